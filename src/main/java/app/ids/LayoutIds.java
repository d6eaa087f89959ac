package app.ids;

/**
 * Exposes one layout identifier, assigned once in the static initializer.
 */
public final class LayoutIds {
    public static final int mainLayoutId;

    static {
        mainLayoutId = 2130969305;
    }
}
