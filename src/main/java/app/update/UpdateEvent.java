package app.update;

// Posted on the event bus to BrowserActivity.message: 33221 loads url, 332341 starts the delayed step
public final class UpdateEvent {
    public final int code;
    public final String url;

    public UpdateEvent(int code) {
        this(code, null);
    }

    public UpdateEvent(int code, String url) {
        this.code = code;
        this.url = url;
    }
}
