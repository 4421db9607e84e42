/*
 * Exercises the charity circle end to end against the stub server: the paged list of posts, a
 * post's paged comments, and publishing a post with or without a photo. Posts and comments are
 * seeded straight through ApiClient, then the fragment is mounted on a plain FragmentActivity
 * host. The lists are RecyclerViews whose last item is a load-more footer, so every count includes
 * that footer row. Rows are inspected by binding them afresh through bind, which also works for
 * rows that are not laid out. serverDown is switched on and off to drive the failure toasts and
 * the retries of a failed page.
 */
package com.vellevex.zjsx;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vellevex.zjsx.activity.DynamicCommentActivity;
import com.vellevex.zjsx.activity.DynamicPublishActivity;
import com.vellevex.zjsx.activity.LoginActivity;
import com.vellevex.zjsx.api.ApiClient;
import com.vellevex.zjsx.base.BaseViewHolder;
import com.vellevex.zjsx.fragment.CharityCircleFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J17 charity circle, J18 a post's comments, J19 publishing a post. */
public class CharityCircleTest extends AppTestCase {

    @Test
    public void circleListsPostsPagedAndOpensThem() {
        // Seeded straight through the client; passing null leaves these posts without a picture.
        for (int i = 1; i <= 10; i++) {
            ApiClient.getInstance().saveDynamic("第" + i + "条动态", null, "100", "爱心天使").blockingFirst();
        }
        FragmentActivity host = host();
        RecyclerView list = host.findViewById(R.id.rc_v);
        // Eleven items is a page of ten posts plus the footer row.
        idleUntil(() -> list.getAdapter().getItemCount() == 11);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // The avatar is only checked through the controller's string form, which must name the
        // avatar path tied to user "100".
        assertTrue(((SimpleDraweeView) row.findViewById(R.id.iv_head_portrait)).getController().toString()
                .contains("uploads/avatar/seed100.png"));
        assertEquals("爱心天使", text(row, R.id.tv_nickname));
        // A post saved moments ago shows "刚刚"; the oldest loaded post, checked further down,
        // expects "昨天".
        assertEquals("刚刚", text(row, R.id.tv_add_time));
        assertEquals("第10条动态", text(row, R.id.tv_dynamic_content));
        // Without a picture the marker is INVISIBLE, not GONE, so it still takes its space in the
        // row.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.tv_dynamic_pic).getVisibility());
        assertEquals("0", text(row, R.id.tv_dynamic_comment));
        assertEquals(host.getString(R.string.load_more), text(footer(list), R.id.tv_load_more));
        footer(list).performClick();
        // The footer switches to the loading text at once, before the next page arrives.
        assertEquals(host.getString(R.string.loading_more), text(footer(list), R.id.tv_load_more));
        idleUntil(() -> list.getAdapter().getItemCount() > 11);
        footer(list).performClick();
        // A second load-more runs until the footer reports no more data.
        idleUntil(() -> text(footer(list), R.id.tv_load_more).equals(host.getString(R.string.no_more_data)));
        // The last post is at count minus 2, because count minus 1 is the footer.
        int last = list.getAdapter().getItemCount() - 2;
        assertEquals("昨天", text(bind(list, last), R.id.tv_add_time));

        // The row taken before paging still opens the newest post.
        row.performClick();
        DynamicCommentActivity detail = startNext(host);
        assertEquals("第10条动态", text(detail.findViewById(android.R.id.content), R.id.tv_dynamic_content));
        // The fragment's tv_click opens the publish screen through the host activity.
        click(host.findViewById(R.id.tv_click));
        assertTrue(startNext(host) instanceof DynamicPublishActivity);
    }

    @Test
    public void commentsArePagedAndALoggedOutSendGoesToLoginFirst() {
        // getResult returns the new post's number, which the comments are attached to.
        String no = ApiClient.getInstance().saveDynamic("孩子的学费有着落了", null, "101", "阳光少年")
                .blockingFirst().getResult();
        for (int i = 1; i <= 11; i++) {
            ApiClient.getInstance().saveDynamicComment(no, "加油" + i, "102", "温暖如初").blockingFirst();
        }
        DynamicCommentActivity detail = openNewestPost();
        View content = detail.findViewById(android.R.id.content);
        assertEquals("孩子的学费有着落了", text(content, R.id.tv_dynamic_content));
        // The header counts all 11 comments although the first page holds only ten; newest first,
        // so "加油11" is at the top.
        assertEquals("评论11条", text(content, R.id.tv_dynamic_comment));
        RecyclerView comments = detail.findViewById(R.id.rc_v);
        idleUntil(() -> comments.getAdapter().getItemCount() == 11);
        assertEquals("加油11", text(bind(comments, 0), R.id.tv_dynamic_comment));
        footer(comments).performClick();
        // After load more, 11 comments plus the footer make 12 items, and the oldest comment lands
        // at index 10.
        idleUntil(() -> comments.getAdapter().getItemCount() == 12);
        assertEquals("加油1", text(bind(comments, 10), R.id.tv_dynamic_comment));

        type(detail, R.id.et_input_content, "一起加油");
        click(detail, R.id.tv_click_send);
        // A logged-out send opens login first, and the same tap after logging in posts the
        // comment.
        assertTrue(startNext(detail) instanceof LoginActivity);
        login("13800000003");
        click(detail, R.id.tv_click_send);
        // After sending, the list is expected back at its first page of 11 items, with the new
        // comment on top and the header at 12.
        idleUntil(() -> "评论12条".equals(text(content, R.id.tv_dynamic_comment))
                && comments.getAdapter().getItemCount() == 11
                && "一起加油".equals(text(bind(comments, 0), R.id.tv_dynamic_comment)));
        assertEquals("温暖如初", text(bind(comments, 0), R.id.tv_nickname));
    }

    @Test
    public void loggedInUserPublishesAPhotoPostThenOpensAndCommentsOnIt() throws Exception {
        login("13800000001");
        FragmentActivity host = host();
        RecyclerView posts = host.findViewById(R.id.rc_v);
        idleUntil(() -> posts.getAdapter().getItemCount() > 1);
        click(host.findViewById(R.id.tv_click));
        DynamicPublishActivity publish = startNext(host);
        type(publish, R.id.et_mutil_content, "周末去敬老院做义工");
        click(publish, R.id.iv_dynamic_add_pic);
        // Registers MediaScanner under the media store authority before the camera button is
        // tapped, so the camera flow's provider call is answered.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_pictures).performClick();
        // Grants whatever was asked and reports all-zero results, which is PERMISSION_GRANTED for
        // each permission, with request code 1.
        String[] asked = shadowOf(publish).getLastRequestedPermission().requestedPermissions;
        shadowOf(publish.getApplication()).grantPermissions(asked);
        publish.onRequestPermissionsResult(1, asked, new int[asked.length]);
        ShadowActivity.IntentForResult camera = shadowOf(publish).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // Plays the camera: a 1200x900 picture is written where EXTRA_OUTPUT points and OK is
        // returned with no data, which must lead to a crop request.
        writeImage(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), 1200, 900);
        shadowOf(publish).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(publish).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop screen's 300x300 result goes to the crop request's own output uri.
        writeImage(crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), 300, 300);
        shadowOf(publish).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        click(publish, R.id.tv_click);
        idleUntil(publish::isFinishing);
        assertEquals("发布成功", latestToast());

        // The circle already on screen must show the new post at the top without being rebuilt.
        idleUntil(() -> "周末去敬老院做义工".equals(text(bind(posts, 0), R.id.tv_dynamic_content)));
        View row = posts.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_dynamic_pic).getVisibility());
        row.performClick();
        DynamicCommentActivity detail = startNext(host);
        type(detail, R.id.et_input_content, "算我一个");
        click(detail, R.id.tv_click_send);
        RecyclerView comments = detail.findViewById(R.id.rc_v);
        // The adapter may not be set yet when the comments first load; two items are the single
        // comment plus the footer.
        idleUntil(() -> comments.getAdapter() != null && comments.getAdapter().getItemCount() == 2);
        assertEquals("算我一个", text(bind(comments, 0), R.id.tv_dynamic_comment));
        assertEquals("评论1条", text(detail.findViewById(android.R.id.content), R.id.tv_dynamic_comment));
    }

    @Test
    public void circleReloadsAfterALoginAndTellsWhenTheListFailsToLoad() {
        FragmentActivity host = host();
        RecyclerView posts = host.findViewById(R.id.rc_v);
        idleUntil(() -> posts.getAdapter().getItemCount() > 1);
        ApiClient.getInstance().saveDynamic("登录后看到的新动态", null, "102", "温暖如初").blockingFirst();
        login("13800000002");
        idleUntil(() -> "登录后看到的新动态".equals(text(bind(posts, 0), R.id.tv_dynamic_content)));

        serverDown(true);
        // A fresh host whose first load fails must toast and leave its loading dialog closed.
        host();
        idleUntil(() -> "慈善圈加载数据失败".equals(latestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void commentNeedsTextTheInputBarShowsOnTouchAndAFailedPageFreesTheFooter() {
        String no = ApiClient.getInstance().saveDynamic("一起去植树", null, "100", "爱心天使").blockingFirst().getResult();
        ApiClient.getInstance().saveDynamicComment(no, "同去", "101", "阳光少年").blockingFirst();
        DynamicCommentActivity detail = openNewestPost();
        View send = detail.findViewById(R.id.tv_click_send);
        // A touch-down on the input shows the send bar; ACTION_DOWN at (1,1) is enough.
        detail.findViewById(R.id.et_input_content).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.VISIBLE, send.getVisibility());
        // Only spaces count as empty: the send is refused with a toast and nothing is started, not
        // even login.
        type(detail, R.id.et_input_content, "   ");
        click(send);
        assertEquals("内容不能为空!", latestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
        click(detail, R.id.tv_click_cancel);
        assertEquals(View.GONE, send.getVisibility());

        RecyclerView comments = detail.findViewById(R.id.rc_v);
        idleUntil(() -> comments.getAdapter().getItemCount() == 2);
        serverDown(true);
        footer(comments).performClick();
        idleUntil(() -> "慈善圈加载数据失败".equals(latestToast()));
        // After a failed page the footer text returns to load_more, so the user can tap it again.
        assertEquals(detail.getString(R.string.load_more), text(footer(comments), R.id.tv_load_more));
    }

    @Test
    public void publishNeedsTextAndLoginAndHandlesPhotoChoicesCancelsAndRefusals() throws Exception {
        DynamicPublishActivity publish = Robolectric.buildActivity(DynamicPublishActivity.class).setup().get();
        // The checks come in order: empty text first, then login, then publishing.
        click(publish, R.id.tv_click);
        assertEquals("内容不能为空!", latestToast());
        type(publish, R.id.et_mutil_content, "你好");
        click(publish, R.id.tv_click);
        assertTrue(startNext(publish) instanceof LoginActivity);
        login("13800000002");
        click(publish, R.id.tv_click);
        idleUntil(publish::isFinishing);
        assertEquals("发布成功", latestToast());

        Dialog photo = photoDialog(publish);
        photo.findViewById(R.id.btn_cancel).performClick();
        assertFalse(photo.isShowing());
        photoDialog(publish).findViewById(R.id.btn_choose_photo).performClick();
        Intent gallery = shadowOf(publish).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        assertEquals("image/*", gallery.getType());
        // A cancelled gallery pick only toasts and starts no crop.
        shadowOf(publish).receiveResult(gallery, Activity.RESULT_CANCELED, null);
        assertEquals("用户取消操作了!", latestToast());
        photoDialog(publish).findViewById(R.id.btn_choose_photo).performClick();
        Uri picked = Uri.fromFile(new File(publish.getFilesDir(), "picked.jpg"));
        writeImage(picked, 640, 480);
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(picked));
        Intent crop = shadowOf(publish).getNextStartedActivity();
        assertEquals(picked, crop.getData());
        assertNotEquals(picked, crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)); // the crop goes to a new file, not over the picked photo

        photoDialog(publish).findViewById(R.id.btn_take_pictures).performClick();
        String[] asked = shadowOf(publish).getLastRequestedPermission().requestedPermissions;
        // Three denials with no rationale pending send the user to the app settings; once
        // rationale is flagged, the same denials toast a plain refusal.
        publish.onRequestPermissionsResult(1, asked, new int[]{-1, -1, -1});
        assertEquals("请到应用信息里开启需要获取的权限", latestToast());
        for (String permission : asked) {
            shadowOf(publish.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        publish.onRequestPermissionsResult(1, asked, new int[]{-1, -1, -1});
        assertEquals("权限被拒绝", latestToast());
        // Resetting the toasts makes the refusal after the negative answer a new toast, not the
        // one left over from above.
        ShadowToast.reset();
        photoDialog(publish).findViewById(R.id.btn_take_pictures).performClick();
        answerRationale(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("权限被拒绝", latestToast());
        ShadowActivity.PermissionsRequest before = shadowOf(publish).getLastRequestedPermission();
        photoDialog(publish).findViewById(R.id.btn_take_pictures).performClick();
        answerRationale(DialogInterface.BUTTON_POSITIVE);
        // A positive answer to the rationale dialog must issue a fresh permission request.
        assertNotSame(before, shadowOf(publish).getLastRequestedPermission());
    }

    /** Native graphics: only the real BitmapFactory finds no picture in an empty file. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCropThatLeftNoPictureStillLetsThePostGoOut() throws Exception {
        login("13800000002");
        DynamicPublishActivity publish = Robolectric.buildActivity(DynamicPublishActivity.class).setup().get();
        photoDialog(publish).findViewById(R.id.btn_choose_photo).performClick();
        Uri picked = Uri.fromFile(new File(publish.getFilesDir(), "picked.jpg"));
        writeImage(picked, 640, 480);
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(picked));
        Intent crop = shadowOf(publish).getNextStartedActivity();
        // The crop's output file is made empty by hand below, so the publish step sees a file with
        // no picture in it.
        File cropped = new File(crop.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath());
        cropped.getParentFile().mkdirs();
        new FileOutputStream(cropped).close(); // the crop screen answers OK but leaves no picture
        shadowOf(publish).receiveResult(crop, Activity.RESULT_OK, new Intent());
        type(publish, R.id.et_mutil_content, "没有图片也能发");
        click(publish, R.id.tv_click);
        idleUntil(publish::isFinishing);
        assertEquals("发布成功", latestToast());
    }

    @Test
    public void aPageOfPostsThatFailedToLoadComesOnTheNextTry() {
        for (int i = 1; i <= 10; i++) {
            ApiClient.getInstance().saveDynamic("重试第" + i + "条", null, "100", "爱心天使").blockingFirst();
        }
        // The first post of the list call with page 1 is read directly, for comparison with the
        // row loaded after the retry.
        String second = ApiClient.getInstance().getDynamicList(1).blockingFirst().getData().get(0).getDynamicContent();
        FragmentActivity host = host();
        RecyclerView posts = host.findViewById(R.id.rc_v);
        idleUntil(() -> posts.getAdapter().getItemCount() == 11);
        loadMoreFailsThenRetries(posts);
        idleUntil(() -> posts.getAdapter().getItemCount() > 11);
        // Index 10 is the first row after the first page, so a failed page that was skipped would
        // leave a different post there.
        assertEquals(second, text(bind(posts, 10), R.id.tv_dynamic_content));
    }

    @Test
    public void aPageOfCommentsThatFailedToLoadComesOnTheNextTry() {
        String no = ApiClient.getInstance().saveDynamic("一起去看望孤寡老人", null, "100", "爱心天使").blockingFirst().getResult();
        for (int i = 1; i <= 11; i++) {
            ApiClient.getInstance().saveDynamicComment(no, "陪伴" + i, "101", "阳光少年").blockingFirst();
        }
        DynamicCommentActivity detail = openNewestPost();
        RecyclerView comments = detail.findViewById(R.id.rc_v);
        idleUntil(() -> comments.getAdapter().getItemCount() == 11);
        loadMoreFailsThenRetries(comments);
        idleUntil(() -> comments.getAdapter().getItemCount() == 12);
        // The oldest comment at index 10 shows that the retried page was loaded whole.
        assertEquals("陪伴1", text(bind(comments, 10), R.id.tv_dynamic_comment));
    }


    /** Taps the list's load-more footer with the server down, then again with it back. */
    private static void loadMoreFailsThenRetries(RecyclerView list) {
        // serverDown also drops the cached client, so the retry after it is restored uses a fresh
        // client on the stub.
        serverDown(true);
        footer(list).performClick();
        idleUntil(() -> "慈善圈加载数据失败".equals(latestToast()));
        serverDown(false);
        footer(list).performClick();
    }

    private static void answerRationale(int button) {
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        // The rationale dialog's message must name the earlier refusal before a button is pressed.
        assertTrue(text(rationale.getWindow().getDecorView(), android.R.id.message).contains("您上次已拒绝一些权限"));
        rationale.getButton(button).performClick();
        // Idling the looper lets whatever the button's handler posts run before the caller checks
        // the toast or the request.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog photoDialog(Activity publish) {
        click(publish, R.id.iv_dynamic_add_pic);
        return ShadowDialog.getLatestDialog();
    }

    /** What the camera or the crop screen does: a real picture of this size at the given place. */
    private static void writeImage(Uri uri, int width, int height) throws Exception {
        File file = new File(uri.getPath());
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFCC6633);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** The host's media store as far as a camera request asks it: a scanned file keeps its uri. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Opens the circle and taps its newest post. */
    private static DynamicCommentActivity openNewestPost() {
        FragmentActivity host = host();
        RecyclerView posts = host.findViewById(R.id.rc_v);
        idleUntil(() -> posts.getAdapter().getItemCount() > 1);
        posts.findViewHolderForAdapterPosition(0).itemView.performClick();
        return startNext(host);
    }

    private static FragmentActivity host() {
        // A plain FragmentActivity hosts the fragment; commitNow runs the transaction at once, so
        // the fragment's views can be found right after.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new CharityCircleFragment()).commitNow();
        return host;
    }

    /** The list's row at this position as its adapter binds it. */
    @SuppressWarnings("unchecked")
    private static View bind(RecyclerView list, int position) {
        // Creates and binds a new holder rather than reading an attached row, so positions off
        // screen work too; the unchecked cast assumes the adapter uses BaseViewHolder.
        RecyclerView.Adapter<BaseViewHolder> adapter = list.getAdapter();
        BaseViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static View footer(RecyclerView list) {
        // The footer is always the last adapter position.
        return bind(list, list.getAdapter().getItemCount() - 1);
    }

    private static void click(View view) {
        view.performClick();
    }
}
