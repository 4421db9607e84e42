/*
 * Runs CharityApplication's start-up in three steps whose order matters. Native loading and the
 * shared statics are reset first, then the real onCreate runs, and Fresco is set up again
 * afterwards with heap buffers.
 */
package com.vellevex.zjsx.application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;
import com.vellevex.zjsx.api.ApiClient;
import com.vellevex.zjsx.util.PrefsUtil;
import com.vellevex.zjsx.util.ToastUtil;

import java.lang.reflect.Field;

/**
 * Robolectric starts this in place of CharityApplication: SoLoader can't read native libraries
 * here, so it is put in test mode before the real start-up runs. The app's static singletons
 * outlive one test, so they are cleared first, as a new process would have them. Fresco's native
 * memory can't load here either, so after the real start-up its pipeline keeps memory on the heap.
 */
public class TestCharityApplication extends CharityApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        ApiClient.instance = null;
        ToastUtil.toast = null;
        try {
            Field prefs = PrefsUtil.class.getDeclaredField("prefs");
            prefs.setAccessible(true);
            // set with a null receiver works only on a static field. A missing field throws
            // NoSuchFieldException, which the catch turns into an unchecked failure that stops
            // start-up.
            prefs.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
    }
}
