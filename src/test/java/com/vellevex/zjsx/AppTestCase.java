/*
 * Gives every app test one shared in-process stub server and points the app at it before each
 * test. The server is started lazily on the first test and reused for the rest of the run through
 * the static field, and the JVM's plain-http proxy is aimed at it as well. The helpers drive the
 * UI as a user would: they type, click, follow started activities, read toasts and text, and pump
 * the main looper until an asynchronous result lands. serverDown swaps the app's client between
 * the stub and a closed port; the next client built picks up whichever base URL is set.
 */
package com.vellevex.zjsx;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.vellevex.zjsx.activity.LoginActivity;
import com.vellevex.zjsx.api.ApiClient;
import com.vellevex.zjsx.util.PrefsUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import stubserver.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * Base of the app's tests: Robolectric as the host, the stub server (stubs/server) on a free
 * 127.0.0.1 port, and the app pointed at it by its zjsx.server setting; plain-http fetches (images,
 * downloads) go there through the JVM's proxy settings, so nothing leaves this machine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestCase {

    /**
     * Static so it outlives each test instance, since JUnit creates a fresh instance per test
     * method; port 0 lets the server take any free port, once per run.
     */
    protected static StubServer server;

    @Before
    public void pointAppAtStubServer() throws Exception {
        if (server == null) {
            server = new StubServer();
            server.start(0);
        }
        // Set before every test, not only on first start, because serverDown and earlier tests may
        // have changed the property; the proxy pair sends plain-http fetches to the stub's port.
        System.setProperty("zjsx.server", server.baseUrl());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    /** Points the app's client at a closed port (the server unreachable), or back at the stub server. */
    protected static void serverDown(boolean down) {
        // Clearing the cached client makes the next ApiClient.getInstance build one from the new
        // property; without this the old base URL would stay in use.
        ApiClient.instance = null;
        System.setProperty("zjsx.server", down ? "http://127.0.0.1:1" : server.baseUrl());
    }

    /** A pull on the frame released past its refresh line while the server can't be reached; the header must close again. */
    protected static void pullWithTheServerDown(PtrFrameLayout frame) {
        // The finally block restores the server even when an assertion fails, so later tests are
        // not left pointing at the closed port.
        try {
            serverDown(true);
            frame.autoRefresh(true, 0);
            assertTrue(frame.isRefreshing());
            // Each round advances the paused looper clock by 100 ms so the frame's timed header
            // work can run out.
            idleUntil(() -> {
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
                return !frame.isRefreshing();
            });
        } finally {
            serverDown(false);
        }
    }

    /** Runs the main looper (where RxAndroid delivers results) until the condition holds. */
    public static void idleUntil(BooleanSupplier condition) {
        // Up to 400 rounds with a 25 ms real sleep each gives background threads about ten
        // seconds; the sleep lets them progress while the looper only moves when idled here.
        for (int i = 0; i < 400; i++) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("condition not met in time");
    }

    /** Starts the activity that the given one asked for, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T startNext(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        try {
            // Unchecked: the caller's expected type decides T, so a wrong expectation fails with a
            // ClassCastException at the call site, not here.
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String latestToast() {
        // String.valueOf turns a missing toast into the text "null", so callers can compare with
        // equals without a null check.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(View parent, int id) {
        return String.valueOf(((TextView) parent.findViewById(id)).getText());
    }

    /** A pull released past the refresh line, as the frame reports it to its handler (its scroll animation can't end under a paused clock). */
    public static void pull(PtrFrameLayout frame) {
        try {
            // Reaches the frame's private handler by the field name "mPtrHandler"; if that field
            // is absent the failure surfaces as an IllegalStateException.
            Field handler = PtrFrameLayout.class.getDeclaredField("mPtrHandler");
            handler.setAccessible(true);
            ((PtrHandler) handler.get(frame)).onRefreshBegin(frame);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }

    /** Logs in by phone through the app's own LoginActivity with the code the server sent. */
    public static void login(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_input_phoneNumber, phone);
        click(login, R.id.tv_get_sms_verify_code);
        // The code request runs asynchronously, so this waits until the stub has recorded a code
        // for this phone before typing it back.
        idleUntil(() -> server.lastSms(phone) != null);
        type(login, R.id.et_input_verify_code, server.lastSms(phone));
        click(login, R.id.tv_login);
        // Login counts as done only once the app has stored its isLogined flag; callers rely on
        // PrefsUtil holding the user after this returns.
        idleUntil(() -> PrefsUtil.getBoolean("isLogined"));
    }
}
