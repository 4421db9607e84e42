/*
 * Launches the app twice in Robolectric: the first time through the splash, the guide pages and
 * the main tabs, and the second time from the splash straight to the tabs. launch() builds the
 * launcher activity, next() builds whatever the previous activity started, tabs() clicks the
 * bottom tabs, and show() lays out and draws every screen into a numbered PNG. The server address
 * comes from a system property and is also set as the HTTP proxy, so the app's requests reach that
 * server.
 */
package com.vellevex.zjsx;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;

import stubserver.StubServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: runs it in Robolectric as Android would (CharityApplication, then the
 * manifest's launcher activity) against the stub server, taps through as a new user does, names
 * each screen it reaches and saves a screenshot of it under target/start/.
 * Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 * With -Dzjsx.server=http://127.0.0.1:PORT it uses a stub server started on its own.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    /**
     * Relative to the working directory, so the screenshots land under the project's target
     * folder.
     */
    private final File shots = new File("target/start");
    /**
     * Counts screenshots, so the file names sort in the order the screens were reached.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        // Port 0 lets the OS pick a free port, and the chosen base URL is then published under the
        // same property an outside server would use.
        if (System.getProperty("zjsx.server") == null) {
            StubServer server = new StubServer();
            server.start(0);
            System.setProperty("zjsx.server", server.baseUrl());
        }
        String server = System.getProperty("zjsx.server");
        System.setProperty("http.proxyHost", server.replaceAll("^https?://([^:/]+).*$", "$1"));
        // Pulls out the port from the same address, giving "8080".
        System.setProperty("http.proxyPort", server.replaceAll("^.*:(\\d+).*$", "$1"));
        shots.mkdirs();
        System.out.println("server: " + server);

        System.out.println("-- first run");
        // The activity the splash started on a first run is the guide.
        Activity guide = next(launch());
        ViewPager pager = guide.findViewById(R.id.guide_vp);
        // Starts at 1 because next() has already shot page 0; with four pages this shoots pages 2
        // to 4.
        for (int page = 1; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page);
            show(guide, "guide page " + (page + 1));
        }
        // The start button on the guide leads to the activity that tabs() clicks through.
        guide.findViewById(R.id.guide_ib_start).performClick();
        Activity main = next(guide);
        tabs(main);

        System.out.println("-- later run");
        // On the second launch, whatever the splash starts is handed straight to tabs().
        tabs(next(launch()));
    }

    private Activity launch() throws Exception {
        // Has the same shape as the home-screen launch intent, restricted to this package so only
        // the app's own launcher activity resolves.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(intent, 0);
        // The first launcher entry in the manifest is taken.
        Class<?> cls = Class.forName(launchers.get(0).activityInfo.name);
        // setup() runs create, start and resume, as a real launch does.
        Activity splash = Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup().get();
        show(splash, "splash");
        // Moves the main looper's clock on 3 seconds, so timed work the splash posted runs before
        // next() asks what it started.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        return splash;
    }

    private Activity next(Activity from) throws Exception {
        // Takes the intent the activity started and removes it from the queue, so each started
        // activity is built only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // visible() attaches the window, so its decor view can be measured and drawn in show().
        Activity activity = Robolectric.buildActivity(cls, intent).setup().visible().get();
        show(activity, activity.getClass().getSimpleName());
        return activity;
    }

    private void tabs(Activity main) throws Exception {
        // The tabs load their data from the server, so answers get time to arrive before each
        // shot.
        settle();
        show(main, "home tab");
        main.findViewById(R.id.radio_mall).performClick();
        settle();
        show(main, "mall tab");
        main.findViewById(R.id.radio_mine).performClick();
        settle();
        show(main, "mine tab");
    }

    /** Lets the server's answers arrive: RxAndroid delivers them on the main looper. */
    private void settle() throws InterruptedException {
        // 40 rounds of 25 ms give about one second of real time; answers produced on other threads
        // are run by the idle in the next round.
        for (int i = 0; i < 40; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    private void show(Activity activity, String name) throws IOException {
        // Runs pending main-thread work first, so the shot shows the state after the last click.
        shadowOf(getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // The display is 360×640 dp at xhdpi (2×), so the decor view is forced to exactly 720×1280
        // pixels.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // a picture that has just arrived starts fading in at its first draw: let the fade end
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        // The second draw onto the same bitmap replaces the first frame with the finished one.
        root.draw(new Canvas(bitmap));
        // The counter is padded to two digits and spaces become dashes, so the fifth shot, "home
        // tab", is saved as "05-home-tab.png".
        File file = new File(shots, String.format("%02d-%s.png", ++shot, name.replace(' ', '-')));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + name + " (" + activity.getClass().getSimpleName() + ") -> " + file);
    }
}
