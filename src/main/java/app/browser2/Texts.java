/*
 * Passes text through StringDecoder.decode, which returns it unchanged.
 */
package app.browser2;

public final class Texts {
    private Texts() {
    }

    public static String of(String text) {
        return StringDecoder.decode(text);
    }
}
