/*
 * Exercises the posting screens: Publish3Activity for a new thread and Publish2Activity for a
 * reply, with pictures picked through ImageBucketChooseActivity and ImageChooseActivity. A content
 * provider registered under the "media" authority serves two files that the @Before method writes
 * into the cache, and the picker's cached albums are reset so each test sees fresh pictures.
 * choosePictures walks the add-image button, album list, picture grid and finish button, and
 * returns the picker's result intent, which tests deliver through controller.newIntent. reply
 * builds a reply screen, send presses its forward button and returns the progress dialog, and
 * refused waits for that dialog to close with a given alert; thread reads back what the forum
 * holds.
 */
package com.welvolor.bbwnzw.other_developer_unkonw_recouce.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.milario.base.callback.JSONCallback;
import com.milario.base.net.ThreadHttp;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.welvolor.bbwnzw.AppTestBase;
import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.lj.ArticlesOriginActivity;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.lj.ForumPagesTest;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.model.ImageItem;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** Publishing (jobs P1 to P3): a new thread, a reply with its quote, pictures from the media store. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest extends AppTestBase {

    /** The device's media store: two pictures in the album "Camera". */
    public static class MediaStoreProvider extends ContentProvider {
        static File[] files;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // uri, selection and sort are ignored, and every query gets one row per file in the
            // order id (1-based), album "Camera", path, under the caller's column names.
            // MatrixCursor.addRow throws if the projection does not have three columns. With two
            // files the rows are ("1", "Camera", path0) and ("2", "Camera", path1).
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < files.length; i++) {
                cursor.addRow(new Object[]{String.valueOf(i + 1), "Camera", files[i].getPath()});
            }
            return cursor;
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

    @Before
    public void mediaStore() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The screens here are built directly, not through MainActivity, so the loader must be
        // initialised before any picture is shown.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app)); // as MainActivity does at start
        MediaStoreProvider.files = new File[2];
        for (int i = 0; i < 2; i++) {
            // Both files are rewritten before each test, so a file emptied by an earlier test is
            // restored and non-empty again.
            MediaStoreProvider.files[i] = new File(app.getCacheDir(), "photo" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(MediaStoreProvider.files[i])) {
                out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', (byte) i});
            }
        }
        ShadowContentResolver.registerProviderInternal("media", Robolectric.setupContentProvider(MediaStoreProvider.class));
        // The picker's album cache would keep an earlier test's pictures: each test reads its own.
        java.lang.reflect.Field albums = com.welvolor.bbwnzw.util.other.ImageFetcher.class.getDeclaredField("instance");
        albums.setAccessible(true);
        albums.set(null, null);
    }

    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Pops the latest intent that from started, checks its target and starts it with full
        // setup; it fails with a NullPointerException if nothing was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Chooses the first n pictures of the first album and hands back the intent the picker sends. */
    private static Intent choosePictures(Activity publish, int n) {
        publish.findViewById(R.id.publish_add_image).performClick();
        ImageBucketChooseActivity buckets = next(publish, ImageBucketChooseActivity.class);
        ListView albums = (ListView) buckets.findViewById(R.id.listview);
        // Position 0 is the first album; all rows carry "Camera", so every picture is in it.
        albums.performItemClick(null, 0, 0);
        ImageChooseActivity grid = next(buckets, ImageChooseActivity.class);
        GridView pictures = (GridView) grid.findViewById(R.id.gridview);
        for (int i = 0; i < n; i++) {
            // Selects pictures 0 to n-1; n should not exceed the two files served.
            pictures.performItemClick(null, i, i);
        }
        grid.findViewById(R.id.finish_btn).performClick();
        // The finish button's intent targets the publish screen; callers deliver it with
        // newIntent.
        return shadowOf(grid).getNextStartedActivity();
    }

    private static JSONObject thread(String tid) {
        final String[] body = new String[1];
        // Asks for page 1, ten posts a page, of thread tid. Only onSuccess is handled, so a failed
        // request leaves body null and the wait runs out.
        ThreadHttp.getThreadDetail(RuntimeEnvironment.getApplication(), tid, "", "1", "10", "", new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String s) {
                body[0] = s;
            }
        });
        waitFor(() -> body[0] != null);
        try {
            return new JSONObject(body[0]).getJSONObject("Variables");
        } catch (org.json.JSONException e) {
            // A malformed answer fails the test instead of throwing a checked exception.
            throw new AssertionError(e);
        }
    }

    @Test
    public void pickerHandsTwoPicturesBackToThePublishScreen() {
        login("aqiang");
        // Presets the static articles answer with an auth value and allowpost "1", the shape of
        // the forum's permission check.
        Publish3Activity.articles = "{\"Variables\":{\"auth\":\"x\",\"allowperm\":{\"allowpost\":\"1\"}}}";
        ActivityController<Publish3Activity> controller = Robolectric.buildActivity(Publish3Activity.class,
                new Intent().putExtra("ModuleID", "39")).setup();
        Intent back = choosePictures(controller.get(), 2);
        assertEquals(Publish3Activity.class.getName(), back.getComponent().getClassName());
        // Delivers the picker's result as onNewIntent; the screen then holds two images, keeps fid
        // from the "ModuleID" extra and shows two child views in publish_images.
        controller.newIntent(back);
        List<ImageItem> images = controller.get().images;
        assertEquals(2, images.size());
        assertEquals("39", controller.get().fid);
        assertEquals(2, ((android.view.ViewGroup) controller.get().findViewById(R.id.publish_images)).getChildCount());
    }

    @Test
    public void newThreadWithAPictureFromTheForumPage() {
        login("aqiang");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ArticlesOriginActivity.class).putExtra("fid", "44");
        ArticlesOriginActivity forum = ForumPagesTest.build(ArticlesOriginActivity.class, open);
        android.support.v7.widget.RecyclerView list = forum.findViewById(R.id.swipe_target);
        // Waits until the forum page has loaded at least two threads before pressing send.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        forum.findViewById(R.id.btn_send_article).performClick();
        // The publish screen is started only after an asynchronous step, so the test polls for it.
        waitFor(() -> shadowOf(forum).peekNextStartedActivity() != null);
        Intent publishIntent = shadowOf(forum).getNextStartedActivity();
        ActivityController<Publish3Activity> controller = Robolectric.buildActivity(Publish3Activity.class, publishIntent).setup();
        Publish3Activity publish = controller.get();
        controller.newIntent(choosePictures(publish, 1));
        ((EditText) publish.findViewById(R.id.publish_subject)).setText("珠乡新帖带图");
        ((EditText) publish.findViewById(R.id.publish_message)).setText("一张照片");
        publish.findViewById(R.id.button_forward).performClick();
        // After sending, the publish screen starts the forum page again for forum 44 and finishes
        // itself.
        waitFor(() -> shadowOf(publish).peekNextStartedActivity() != null);
        Intent forumAgain = shadowOf(publish).getNextStartedActivity();
        assertEquals(ArticlesOriginActivity.class.getName(), forumAgain.getComponent().getClassName());
        assertEquals("44", forumAgain.getStringExtra("fid"));
        assertTrue(publish.isFinishing());
        // The forum's list, as the forum page asks for it, starts with the new thread and its picture.
        final String[] body = new String[1];
        // Requests page 1 of forum 44 as the forum page does; the body must hold the new subject
        // and the text "upload".
        ThreadHttp.getThreadList(publish, "44", "", "1", "", "", "", new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String s) {
                body[0] = s;
            }
        });
        waitFor(() -> body[0] != null);
        assertTrue(body[0], body[0].contains("珠乡新帖带图"));
        assertTrue(body[0], body[0].contains("upload"));
    }

    @Test
    public void replyWithItsQuoteIsOnTheThread() throws Exception {
        login("xiaomei");
        // The extras a floor's reply button hands on (ArticleDetialListItemAdapter).
        Intent intent = new Intent().putExtra("fid", "39").putExtra("tid", "2").putExtra("pid", "9")
                .putExtra("dateline", "2026-12-17 08:00").putExtra("message", "大家觉得新线路应该经过哪里?")
                .putExtra("author", "aqiang").putExtra("authorid", "2");
        Publish2Activity reply = Robolectric.buildActivity(Publish2Activity.class, intent).setup().get();
        ((EditText) reply.findViewById(R.id.publish_message)).setText("经过火车站最好");
        reply.findViewById(R.id.button_forward).performClick();
        // Waits for the reply screen to finish before reading the toast it leaves.
        waitFor(reply::isFinishing);
        assertEquals("评论成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(thread("2").toString().contains("经过火车站最好"));
        // The thread is fetched a second time so that only its postlist array is searched for the
        // quote header.
        String posts = thread("2").getJSONArray("postlist").toString();
        assertTrue(posts, posts.contains("aqiang 发表于 2026-12-17 08:00"));
    }

    /** A reply to thread 2, quoting floor 9 when quote is set, with the first n pictures of the album. */
    private static Publish2Activity reply(boolean quote, int n) {
        Intent intent = new Intent().putExtra("fid", "39").putExtra("tid", "2");
        if (quote) {
            // With quote set, the same floor extras as the quoting test are passed; without it
            // only fid and tid.
            intent.putExtra("pid", "9").putExtra("dateline", "2026-12-17 08:00").putExtra("message", "新线路")
                    .putExtra("author", "aqiang").putExtra("authorid", "2");
        }
        ActivityController<Publish2Activity> controller = Robolectric.buildActivity(Publish2Activity.class, intent).setup();
        if (n > 0) {
            // Chosen pictures reach the screen the same way as in the picker test.
            controller.newIntent(choosePictures(controller.get(), n));
        }
        ((EditText) controller.get().findViewById(R.id.publish_message)).setText("发不出去的回复");
        return controller.get();
    }

    /** Sends the reply; returns its progress dialog. */
    private static Dialog send(Publish2Activity reply) {
        // Cleared so that the failure test can tell when the permission check's answer has
        // arrived: the field becomes non-null then.
        Publish2Activity.articles = null;
        reply.findViewById(R.id.button_forward).performClick();
        // The progress dialog is taken to be the latest dialog right after the click.
        return ShadowDialog.getLatestDialog();
    }

    /** The progress closes and a dialog says why. */
    private static void refused(Dialog progress, String why) {
        waitFor(() -> {
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            // Polls until the progress is no longer showing and the latest alert's message equals
            // why.
            return !progress.isShowing() && latest != null && why.equals(String.valueOf(shadowOf(latest).getMessage()));
        });
    }

    @Test
    public void aReplyThatCannotGoOutClosesItsProgressAndSaysWhy() throws Exception {
        // A guest: the forum's check gives no auth.
        refused(send(reply(true, 0)), "没有评论权限噢!");
        login("xiaomei");
        forumDown(true);
        try {
            // With forumDown(true) the check fails and the network-failure alert shows; the
            // finally block restores the forum even if the wait fails.
            refused(send(reply(true, 0)), "网络连接失败");
        } finally {
            forumDown(false);
        }
        // Of two pictures, one is empty: the forum refuses its upload.
        new FileOutputStream(MediaStoreProvider.files[1]).close();
        refused(send(reply(false, 2)), "文件为空");
        // The connection goes while the picture uploads, for a plain and a quoting reply.
        for (boolean quote : new boolean[]{false, true}) {
            Publish2Activity reply = reply(quote, 1);
            Dialog progress = send(reply);
            // The check's answer, and nothing after it, is let through; its upload is then under way.
            for (int i = 0; i < 500 && Publish2Activity.articles == null; i++) {
                if (shadowOf(Looper.getMainLooper()).isIdle()) {
                    Thread.sleep(20);
                } else {
                    shadowOf(Looper.getMainLooper()).runOneTask();
                }
            }
            forumDown(true);
            try {
                refused(progress, "网络连接失败");
            } finally {
                forumDown(false);
            }
        }
        // None of the refused replies reached the thread.
        assertFalse(thread("2").toString().contains("发不出去的回复"));
    }

    @Test
    public void emptySubjectIsRefused() {
        login("aqiang");
        Publish3Activity publish = Robolectric.buildActivity(Publish3Activity.class,
                new Intent().putExtra("ModuleID", "39")).setup().get();
        ((EditText) publish.findViewById(R.id.publish_message)).setText("只有内容");
        publish.findViewById(R.id.button_forward).performClick();
        // The subject is empty, so the toast is checked at once, with no wait and before any
        // request.
        assertEquals("标题和内容不能为空", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
