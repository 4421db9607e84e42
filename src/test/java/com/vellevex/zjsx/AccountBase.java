/*
 * Gives the account and settings tests two kinds of host help: a class-wide switch of
 * Robolectric's media provider, and helpers that fetch the latest popup's content or write a small
 * real image file to hand in as a picked or taken photo.
 */
package com.vellevex.zjsx;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** What the account and settings tests share: the host's media store, a picked picture, popups. */
public abstract class AccountBase extends AppTestCase {

    /**
     * Robolectric reads this system property when it sets up the environment for a test class.
     */
    private static final String FAKE_MEDIA = "robolectric.installFakeMediaProvider";

    /**
     * The host's media store as for apps of targetSdk 23: a picture's file path may be inserted
     * (Robolectric's media stand-in answers as for newer apps with scoped storage).
     */
    @BeforeClass
    public static void legacyMediaStore() {
        // Set before the class's tests run, so their environment is built without the fake media
        // provider.
        System.setProperty(FAKE_MEDIA, "false");
    }

    @AfterClass
    public static void defaultMediaStore() {
        // Clearing the property afterwards lets later test classes get Robolectric's default media
        // provider again.
        System.clearProperty(FAKE_MEDIA);
    }

    /** The content of the popup window shown last. */
    static View popup() {
        shadowOf(getMainLooper()).idle();
        // Idles first, so a popup whose show was posted to the main looper is already the latest
        // one.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The host's part of a picture pick or shot: a real image file. */
    static File picture() throws IOException {
        // Every call writes the same file name, so each call overwrites the last picture.
        File file = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "picked.png");
        // A 40×40 all-red PNG: small, but a real decodable image for the upload path.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
