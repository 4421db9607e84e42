/*
 * Drives the update prompt at start-up, the settings screen, the about screen and the feedback
 * screen through Robolectric, checking popups, toasts, started intents and files on disk. The
 * download tests share the over list. watchDownloads installs FileDownloader's global monitor,
 * which fills that list. runDownloadService then plays the system's part by creating the service
 * the library asked to start. downloaded advances the main looper and reports whether a task has
 * ended. The monitor has to be in place before a download is triggered, or the finished task is
 * never recorded; settings() gives the other tests a logged-in SettingActivity to start from.
 */
package com.vellevex.zjsx;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.FileDownloadMonitor;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.vellevex.zjsx.activity.AboutCharityActvity;
import com.vellevex.zjsx.activity.MainActivity;
import com.vellevex.zjsx.activity.OpinionFeedbackActivity;
import com.vellevex.zjsx.activity.SettingActivity;
import com.vellevex.zjsx.config.AppConstants;
import com.vellevex.zjsx.util.PrefsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J4 update at start, J36 settings, J37 about, J38 feedback. */
public class SettingsTest extends AccountBase {

    /** Tasks FileDownloader reports finished, seen through its own monitor hook. */
    private final List<BaseDownloadTask> over = new ArrayList<>();

    /** Watches FileDownloader's tasks through the library's own monitor hook. */
    private void watchDownloads() {
        // Only onTaskOver records anything, so over grows just when a task ends. The tests read
        // the task's status themselves to tell a completed download from any other ending.
        FileDownloadMonitor.setGlobalMonitor(new FileDownloadMonitor.IMonitor() {
            public void onRequestStart(int count, boolean serial, FileDownloadListener listener) {
            }

            public void onRequestStart(BaseDownloadTask task) {
            }

            public void onTaskBegin(BaseDownloadTask task) {
            }

            public void onTaskStarted(BaseDownloadTask task) {
            }

            public void onTaskOver(BaseDownloadTask task) {
                // JUnit builds a new test instance for each test, so every test starts with an
                // empty list. The monitor itself is global and is replaced each time
                // watchDownloads runs.
                over.add(task);
            }
        });
    }

    /**
     * The host's part: runs the download service FileDownloader asked for, as the system would
     * (once: the service then stays up for the process, here for the test JVM).
     */
    private static void runDownloadService() {
        // Once an earlier test in the same JVM has connected the service, no new start request is
        // issued. Waiting for one would then never succeed.
        if (FileDownloader.getImpl().isServiceConnected()) {
            return;
        }
        // FileDownloader asks for its service asynchronously, so the main looper is idled until
        // the application has recorded the start request.
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Fails at once if something other than the library's shared main-process service was the
        // first to be started.
        assertEquals(FileDownloadService.SharedMainProcessService.class.getName(), started.getComponent().getClassName());
        // create() followed by startCommand does what the system would do on a device, so the
        // library can connect to the service and run the queued download.
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, started).create().startCommand(0, 1);
    }

    /** True once FileDownloader reported the task over; its callbacks come through a 10 ms queue. */
    private boolean downloaded() {
        // 20 ms of looper time covers two rounds of the 10 ms callback queue. A task that ended
        // before this call has therefore reached over by the time the list is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        return !over.isEmpty();
    }

    @Test
    public void updateAtStartDownloadsAndChecksThePackage() {
        // Installed before MainActivity is built, so the download that the prompt starts is
        // recorded.
        watchDownloads();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The prompt only appears after the app's asynchronous version check, so the looper is
        // idled until a popup exists.
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        assertEquals("有新版本，是否更新？", ((android.widget.TextView) popup().findViewById(R.id.tv_dialog_content)).getText().toString());
        popup().findViewById(R.id.tv_cancle).performClick();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        // A fresh MainActivity shows the prompt again, which shows that cancelling is not
        // remembered.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        popup().findViewById(R.id.tv_certain).performClick();
        assertEquals("开始下载！", latestToast());
        runDownloadService();
        // Waits for both the ended task and the error toast, because that toast follows the check
        // made after the download rather than the download itself.
        idleUntil(() -> downloaded() && "下载出错!".equals(latestToast()));
        BaseDownloadTask task = over.get(0);
        assertEquals("http://downloads.example/uploads/android/zjsx.apk", task.getUrl());
        assertEquals(FileDownloadStatus.completed, task.getStatus());
        // A byte count above zero shows that content actually arrived, not just a completed
        // status.
        assertTrue(task.getSmallFileTotalBytes() > 0);
        // getShownDialogs still lists dialogs that have since been dismissed, so the progress
        // dialog can be found here and checked to be closed.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof ProgressDialog).findFirst().get();
        assertFalse(progress.isShowing());
        // the stub's package is not this app's: it fails the name/signature check and is deleted
        assertFalse(new File(AppConstants.apkDir + "charity-app.apk").exists());
        // A rejected package leaves the main screen running.
        assertFalse(main.isFinishing());
    }

    /** Logs in and opens the mine tab's menu item "设置". */
    private static SettingActivity settings(String phone) {
        // Logs in first so the mine tab shows its logged-in menu. Position and id 7 then pick that
        // menu's entry, and no item view is passed.
        login(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.radio_mine);
        // Idling lets the mine fragment attach, so its grid exists before findViewById looks for
        // it.
        shadowOf(getMainLooper()).idle();
        GridView menu = main.findViewById(R.id.mine_gridview);
        menu.performItemClick(null, 7, 7);
        return startNext(main);
    }

    @Test
    public void settingsClearCacheAndUpdateByHand() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.cache");
        // 3072 zero bytes in the app's cache directory make the cache size non-zero, and large
        // enough to be shown in KB.
        Files.write(cached.toPath(), new byte[3072]);
        watchDownloads();
        SettingActivity settings = settings("13912340036");
        assertTrue(text(settings, R.id.tv_cache_size).endsWith("KB"));
        click(settings, R.id.rl_clear_cache);
        assertEquals(settings.getString(R.string.clear_cache_content), ((TextView) popup().findViewById(R.id.tv_dialog_content)).getText().toString());
        popup().findViewById(R.id.tv_certain).performClick();
        assertEquals("清除成功", latestToast());
        assertFalse(cached.exists());
        // After clearing, the size is formatted as "0.0Byte". A second clear with nothing left
        // takes the no-cache toast branch instead of the confirm popup.
        assertEquals("0.0Byte", text(settings, R.id.tv_cache_size));
        click(settings, R.id.rl_clear_cache);
        assertEquals("没有缓存可清除!", latestToast());

        // The version row changes only after the asynchronous version check, and only then is it
        // enabled.
        idleUntil(() -> "有新版本，点击更新".equals(text(settings, R.id.tv_version_update)));
        assertTrue(settings.findViewById(R.id.rl_version_update).isEnabled());
        // the device's storage stays where the app first saw it (the host makes one per test)
        ShadowEnvironment.setExternalStorageDirectory(new File(AppConstants.downloadDir).getParentFile().getParentFile().toPath());
        click(settings, R.id.rl_version_update);
        String[] asked = shadowOf(settings).getLastRequestedPermission().requestedPermissions;
        // Request code 4 is the one the settings screen handles for the update. -1 is
        // PERMISSION_DENIED for each permission, which leads to the toast sending the user to app
        // info.
        settings.onRequestPermissionsResult(4, asked, new int[]{-1, -1});
        assertEquals("请到应用信息里开启需要获取的权限", latestToast());
        // Granted in the application too before the 0 (PERMISSION_GRANTED) results arrive, so the
        // callback and any later permission check agree.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        settings.onRequestPermissionsResult(4, asked, new int[]{0, 0});
        assertEquals("开始下载！", latestToast());
        runDownloadService();
        // Unlike the start-up path, this path ends with the settings screen finishing after it has
        // started an installer.
        idleUntil(() -> downloaded() && settings.isFinishing());
        Intent install = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is handed to the installer through the app's FileProvider authority rather
        // than a plain file URI.
        assertEquals("com.vellevex.zjsx.fileprovider", install.getData().getAuthority());
    }

    @Test
    public void signOutShowsTheMineTabLoggedOut() {
        SettingActivity settings = settings("13912340136");
        // The sign-out must be reflected by this separately built MainActivity with its mine tab
        // showing. The one built inside settings() is not inspected.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.radio_mine);
        shadowOf(getMainLooper()).idle();
        click(settings, R.id.tv_sign_out);
        View signOut = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(settings.getString(R.string.certain_sign_out), text(signOut, R.id.tv_dialog_content));
        // Confirming finishes the screen and resets the stored login: isLogined becomes false and
        // userNo becomes empty.
        signOut.findViewById(R.id.tv_certain).performClick();
        assertTrue(settings.isFinishing());
        assertFalse(PrefsUtil.getBoolean("isLogined"));
        assertEquals("", PrefsUtil.getString("userNo"));
        // The mine tab refreshes only once the main looper runs, so it is idled before its views
        // are read.
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_mine_name_none).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rl_mine_name_login).getVisibility());
    }

    @Test
    public void aboutShowsLogoAndVersion() {
        SettingActivity settings = settings("13912340037");
        click(settings, R.id.rl_about_charity);
        AboutCharityActvity about = startNext(settings);
        assertEquals(settings.getString(R.string.about_charity), text(about, R.id.tv_title));
        // A BitmapDrawable shows that the logo was actually set on the image view.
        assertTrue(((ImageView) about.findViewById(R.id.iv_about)).getDrawable() instanceof BitmapDrawable);
        assertEquals("当前版本 V1.1.0", text(about, R.id.tv_version_code));
        click(about, R.id.iv_title_back);
        assertTrue(about.isFinishing());
    }

    @Test
    public void feedbackWithPictureIsSent() throws Exception {
        SettingActivity settings = settings("13912340038");
        click(settings, R.id.feed_back);
        OpinionFeedbackActivity feedback = startNext(settings);
        // Submitting with empty text is refused with a toast before anything is sent.
        click(feedback, R.id.tv_opinion_feedback_submit);
        assertEquals("意见反馈内容不能为空!", latestToast());

        click(feedback, R.id.iv_upload_picture);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_choose_photo).performClick();
        Intent pick = shadowOf(feedback).getNextStartedActivityForResult().intent;
        Uri picked = Uri.fromFile(picture());
        // Returning the picked file's URI makes the activity start a crop request on that same
        // URI.
        shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(feedback).getNextStartedActivityForResult().intent;
        assertEquals(768, crop.getIntExtra("outputX", 0));
        assertEquals(picked, crop.getData());
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotEquals(picked, cropped); // the picked photo itself stays as it is
        // The activity reads the crop result from the crop's output URI, so the picture's bytes
        // are registered there before RESULT_OK is delivered. It then writes feedback.jpg into its
        // cache directory.
        shadowOf(feedback.getContentResolver()).registerInputStream(cropped, new FileInputStream(picture()));
        shadowOf(feedback).receiveResult(crop, Activity.RESULT_OK, new Intent());
        assertTrue(new File(feedback.getCacheDir(), "feedback.jpg").length() > 0);

        type(feedback, R.id.et_opinion_feedback, "希望增加捐赠记录导出");
        click(feedback, R.id.tv_opinion_feedback_submit);
        idleUntil(() -> "意见反馈成功".equals(latestToast()));
        // The screen finishes on a delay after the success toast, and 1500 ms of looper time lets
        // that delayed step run.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void feedbackCameraWaitsForPermissionAndNeedsALogin() throws Exception {
        // Built without logging in, so the final submit is refused.
        OpinionFeedbackActivity feedback = Robolectric.buildActivity(OpinionFeedbackActivity.class).setup().get();
        click(feedback, R.id.iv_upload_picture);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_pictures).performClick();
        String[] asked = shadowOf(feedback).getLastRequestedPermission().requestedPermissions;
        // Robolectric records the permission request as an activity started for result with
        // request code 2. Taking it here leaves the queue empty for the check that follows.
        assertEquals(2, shadowOf(feedback).getNextStartedActivityForResult().requestCode); // the system's dialog
        // Three -1 (PERMISSION_DENIED) results mean no camera is started.
        feedback.onRequestPermissionsResult(2, asked, new int[]{-1, -1, -1});
        assertEquals(null, shadowOf(feedback).peekNextStartedActivityForResult());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        click(feedback, R.id.iv_upload_picture);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_pictures).performClick();
        Intent camera = shadowOf(feedback).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera writes to the EXTRA_OUTPUT URI, so the picture's bytes are registered there
        // and the result carries no data intent.
        shadowOf(feedback.getContentResolver()).registerInputStream(output, new FileInputStream(picture()));
        shadowOf(feedback).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(feedback).getNextStartedActivityForResult().intent;
        // A cancelled crop produces only the cancel toast.
        shadowOf(feedback).receiveResult(crop, Activity.RESULT_CANCELED, null);
        assertEquals("用户取消操作了!", latestToast());

        type(feedback, R.id.et_opinion_feedback, "没有登录");
        click(feedback, R.id.tv_opinion_feedback_submit);
        // Without a login the submit ends with the log-in toast, and the screen stays open.
        idleUntil(() -> "请先登录".equals(latestToast()));
        assertFalse(feedback.isFinishing());
    }
}
