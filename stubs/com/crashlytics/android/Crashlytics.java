// Stand-in for Crashlytics (Fabric; not served here): the kit that Splash hands to Fabric at start.
package com.crashlytics.android;

public class Crashlytics {
}
