// Stand-in for the AdMob SDK: the status passed when initialization completes.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
