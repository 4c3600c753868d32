/*
 * Holds one shared static int, state, that any code may read or set.
 */
package app.common;

public final class Flags {
    public static int state;

    private Flags() {
    }
}
