// Stand-in for the AdMob SDK: the media of a native ad (empty here).
package com.google.android.gms.ads;

public class MediaContent {
}
