/*
 * Static pass-throughs to the Google Play services Preconditions checks; checkNotNull returns the
 * same reference, so it can be used inline.
 */
package apisupport;

import com.google.android.gms.common.internal.Preconditions;

public final class Checks {

    private Checks() {
    }

    public static <T> T checkNotNull(T reference, Object errorMessage) {
        return Preconditions.checkNotNull(reference, errorMessage);
    }

    public static void checkArgument(boolean expression, Object errorMessage) {
        Preconditions.checkArgument(expression, errorMessage);
    }
}
