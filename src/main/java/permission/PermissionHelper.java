/*
 * Returns the context's grant result for one permission, as checkSelfPermission reports it.
 */
package permission;

import android.content.Context;

public final class PermissionHelper {
    private PermissionHelper() {
    }

    public static int check(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
