package app.browser2;

public final class StringDecoder {
    private StringDecoder() {
    }

    // Hands back the text it is given
    public static String decode(String text) {
        return text;
    }
}
