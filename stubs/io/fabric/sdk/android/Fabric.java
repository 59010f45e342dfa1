// Stand-in for Fabric's entry point (io.fabric.sdk.android.Fabric, not served here): Splash starts it with the
// Crashlytics kit; nothing is reported anywhere.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    /**
     * The body is empty, unlike Fabric, which starts the kits it is given and returns its
     * instance.
     */
    public static void with(Context context, Object... kits) {
    }
}
