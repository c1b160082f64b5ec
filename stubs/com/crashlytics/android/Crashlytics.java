// Stand-in for the Crashlytics crash reporter (not served here): there is nothing to report to.
package com.crashlytics.android;

public class Crashlytics {
}
