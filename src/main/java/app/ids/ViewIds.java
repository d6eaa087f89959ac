package app.ids;

/**
 * Exposes three consecutive view identifiers, each assigned once in the static initializer.
 */
public final class ViewIds {
    public static final int firstViewId;
    public static final int secondViewId;
    public static final int thirdViewId;

    static {
        firstViewId = 2131165336;
        secondViewId = 2131165337;
        thirdViewId = 2131165338;
    }
}
