// Stand-in for androidx.core.content.ContextCompat (androidx core library): calls the platform's own permission check.
package androidx.core.content;

import android.content.Context;

public class ContextCompat {

    protected ContextCompat() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
