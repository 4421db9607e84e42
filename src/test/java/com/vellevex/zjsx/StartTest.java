/*
 * Covers the splash screen, the guide and the main screen using activities driven by Robolectric's
 * paused main looper. splash builds WelcomeActivity and pins the timing of its hand-off. shown
 * idles the looper before reading a tagged fragment. ExitGuard intercepts the process exit caused
 * by the second back press. It is uninstalled in a finally block, so later tests never run under
 * it.
 */
package com.vellevex.zjsx;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.vellevex.zjsx.activity.GuideActicity;
import com.vellevex.zjsx.activity.MainActivity;
import com.vellevex.zjsx.activity.WelcomeActivity;
import com.vellevex.zjsx.fragment.IndexFragment;
import com.vellevex.zjsx.fragment.MallFragment;
import com.vellevex.zjsx.fragment.MineFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1 splash, J2 guide, J3 main shell. */
public class StartTest extends AppTestCase {

    private WelcomeActivity splash() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Idling 2900 ms shows nothing yet, and 200 ms more finishes the screen. Together they pin
        // the hand-off to between 2.9 and 3.1 seconds.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(welcome).peekNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(welcome.isFinishing());
        return welcome;
    }

    @Test
    public void splashOpensGuideOnFirstRunAndMainAfter() {
        // The first splash leads to the guide and the second to main, so the first run is
        // remembered between the two splashes within one test.
        assertTrue(startNext(splash()) instanceof GuideActicity);
        assertTrue(startNext(splash()) instanceof MainActivity);
    }

    @Test
    public void guideShowsStartOnLastPageWhichOpensMain() {
        GuideActicity guide = Robolectric.buildActivity(GuideActicity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.guide_vp);
        View start = guide.findViewById(R.id.guide_ib_start);
        // The guide has four pages, and the start button shows only on the last one, index 3. It
        // hides again when paging back.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(View.GONE, start.getVisibility());
        pager.setCurrentItem(3);
        assertEquals(View.VISIBLE, start.getVisibility());
        pager.setCurrentItem(2);
        assertEquals(View.GONE, start.getVisibility());
        pager.setCurrentItem(3);
        start.performClick();
        assertTrue(guide.isFinishing());
        assertTrue(startNext(guide) instanceof MainActivity);
    }

    @Test
    public void mainSwitchesTabsAndExitsOnSecondBack() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tags "0", "1" and "2" follow the tab order: index, mall, mine.
        assertTrue(shown(main, "0") instanceof IndexFragment);
        click(main, R.id.radio_mall);
        assertTrue(shown(main, "1") instanceof MallFragment);
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("0").isVisible());
        click(main, R.id.radio_mine);
        assertTrue(shown(main, "2") instanceof MineFragment);
        click(main, R.id.radio_index);
        // Returning to the index tab shows the same fragment tagged "0" again.
        assertTrue(shown(main, "0").isVisible());

        KeyEvent volume = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, volume)); // left to the default handling
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed and shows the tip toast, and the screen stays open. A
        // second press with no looper time in between goes on to exit.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(main.getString(R.string.tip), latestToast());
        assertFalse(main.isFinishing());
        // Installed just before the second press, because the exit would otherwise end the JVM
        // running the tests.
        ExitGuard guard = ExitGuard.install();
        try {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        } finally {
            guard.uninstall();
        }
        assertTrue(main.isFinishing());
        // Status 0 was recorded in checkExit, and the screen was already finishing before exit was
        // called.
        assertEquals(Integer.valueOf(0), guard.status);
    }

    private static Fragment shown(MainActivity main, String tag) {
        // Idling commits pending fragment transactions before the lookup by tag.
        shadowOf(getMainLooper()).idle();
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
        assertTrue(fragment.isVisible());
        return fragment;
    }

    /** Catches System.exit so that the app's exit can be seen without ending the test run. */
    @SuppressWarnings("removal")
    static final class ExitGuard extends SecurityManager {
        Integer status;
        private SecurityManager previous;

        /**
         * The previous manager is kept so that uninstall can restore it.
         */
        static ExitGuard install() {
            ExitGuard guard = new ExitGuard();
            guard.previous = System.getSecurityManager();
            System.setSecurityManager(guard);
            return guard;
        }

        void uninstall() {
            System.setSecurityManager(previous);
        }

        /**
         * An empty check allows every other permission, so only exit is intercepted.
         */
        @Override
        public void checkPermission(java.security.Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            this.status = status;
            // Throwing is what stops System.exit from ending the JVM. The status is stored first
            // so the test can read it afterwards.
            throw new SecurityException("exit " + status);
        }
    }
}
