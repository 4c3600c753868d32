package app.browser2;

public abstract class Defaults {
    public static final int[] EMPTY_INTS = new int[0];

    static {
        emptyText();
    }

    public static void noOp() {
    }

    public static String emptyText() {
        return "";
    }
}
