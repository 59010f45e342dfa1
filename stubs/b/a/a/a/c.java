// Stand-in for Fabric's entry point (b.a.a.a.c, not served here): Splash starts it with the
// Crashlytics kit; nothing is reported anywhere.
package b.a.a.a;

import android.content.Context;

public class c {
    public static void a(Context context, Object... kits) {
    }
}
