// Stand-in for the MoPub SDK: told when initialization has finished.
package com.mopub.common;

public interface SdkInitializationListener {

    void onInitializationFinished();
}
