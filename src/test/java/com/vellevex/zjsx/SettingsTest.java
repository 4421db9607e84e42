package com.vellevex.zjsx;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadMonitor;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.vellevex.zjsx.activity.MainActivity;
import com.vellevex.zjsx.config.AppConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J4 update at start, J36 settings, J37 about, J38 feedback. */
public class SettingsTest extends AppTestCase {

    /** Tasks FileDownloader reports finished, seen through its own monitor hook. */
    private final List<BaseDownloadTask> over = new ArrayList<>();

    /** Watches FileDownloader's tasks through the library's own monitor hook. */
    private void watchDownloads() {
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
                over.add(task);
            }
        });
    }

    /** The host's part: runs the download service FileDownloader asked for (the system would). */
    private static void runDownloadService() {
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FileDownloadService.SharedMainProcessService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, started).create().startCommand(0, 1);
    }

    /** True once FileDownloader reported the task over; its callbacks come through a 10 ms queue. */
    private boolean downloaded() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        return !over.isEmpty();
    }

    private static View popup() {
        shadowOf(getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void updateAtStartDownloadsAndChecksThePackage() {
        watchDownloads();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        assertEquals("有新版本，是否更新？", ((android.widget.TextView) popup().findViewById(R.id.tv_dialog_content)).getText().toString());
        popup().findViewById(R.id.tv_cancle).performClick();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        popup().findViewById(R.id.tv_certain).performClick();
        assertEquals("开始下载！", latestToast());
        runDownloadService();
        idleUntil(() -> downloaded() && "下载出错!".equals(latestToast()));
        BaseDownloadTask task = over.get(0);
        assertEquals("http://downloads.example/uploads/android/zjsx.apk", task.getUrl());
        assertEquals(FileDownloadStatus.completed, task.getStatus());
        assertTrue(task.getSmallFileTotalBytes() > 0);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof ProgressDialog).findFirst().get();
        assertFalse(progress.isShowing());
        // the stub's package is not this app's: it fails the name/signature check and is deleted
        assertFalse(new File(AppConstants.apkDir + "charity-app.apk").exists());
        assertFalse(main.isFinishing());
    }
}
