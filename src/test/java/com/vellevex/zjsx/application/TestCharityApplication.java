package com.vellevex.zjsx.application;

import com.facebook.soloader.SoLoader;

/**
 * Robolectric starts this in place of CharityApplication: SoLoader can't read native libraries
 * here, so it is put in test mode before the real start-up runs.
 */
public class TestCharityApplication extends CharityApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
