/*
 * Tests short forum posts. fromBoard reaches the post screen the way the app does, through
 * openForumPost and the board's right button, so the board's orderkey and title travel with it.
 * addPhoto taps a tile, chooses the album, and feeds a picker result with code 100, which starts
 * an upload. Tile state is read through the grid adapter. The tests cover a successful post,
 * deleting one photo while another uploads, the submit checks in turn, and the exit dialog.
 */
package com.icbc.sd.labor.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.application.AppSession;
import com.icbc.sd.labor.login.UserTestBase;
import com.icbc.sd.labor.photos.PhotoSelectActivity;
import com.icbc.sd.labor.utils.DialogUtils;
import com.icbc.sd.labor.utils.NavigationHelper;
import com.icbc.sd.labor.web.ICBCSDWebActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Job 45: a short post with a photo goes to the forum of its tag; and the post checks. */
public class UserPostTest extends UserTestBase {
	/** Opens the 健康 board (03) as the square does and taps its 发帖 button. */
	private static UserPostActivity fromBoard() {
		// A plain Activity is enough to make the openForumPost call; its started intent opens the
		// 健康 board with key 03.
		Activity square = Robolectric.buildActivity(Activity.class).setup().get();
		NavigationHelper.openForumPost(square, "03", "健康");
		ICBCSDWebActivity board = Robolectric.buildActivity(ICBCSDWebActivity.class, shadowOf(square).getNextStartedActivity()).setup().get();
		click(board, R.id.right_btn);
		return Robolectric.buildActivity(UserPostActivity.class, shadowOf(board).getNextStartedActivity()).setup().visible().get();
	}

	private static View photoTile(UserPostActivity a) {
		// getView with no recycled view builds a fresh tile from the adapter's current state, so
		// each poll sees the latest progress and failure flags.
		return ((GridView) a.findViewById(R.id.post_new_grid_photo)).getAdapter().getView(0, null, null);
	}

	/** Picks one photo through the add button and the album, as the user does. */
	private static void addPhoto(UserPostActivity a) throws Exception {
		addPhoto(a, 0, "post");
	}

	/** Taps the tile at index (the add button) and picks the photo named name; its upload starts. */
	private static void addPhoto(UserPostActivity a, int index, String name) throws Exception {
		((GridView) a.findViewById(R.id.post_new_grid_photo)).getAdapter().getView(index, null, null).performClick();
		click(a, R.id.upload_album_btn);
		IntentForResult album = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(PhotoSelectActivity.class.getName(), album.intent.getComponent().getClassName());
		// Result code 100 with a photos array is what the post screen accepts from the picker; the
		// photo file is created at that moment.
		shadowOf(a).receiveResult(album.intent, 100, new Intent().putExtra("photos", new String[] { StoryTestSupport.photo(name) }));
		// Idling 200 ms lets the upload begin before the caller polls the tile.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	private static boolean submitShows(UserPostActivity a, String message) {
		click(a, R.id.post_new_submit);
		// One second of looper time lets the message or dialog appear before it is looked for.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return shows(a, message);
	}

	@Test
	public void postsWithPhotoToForum() throws Exception {
		newUser();
		UserPostActivity a = fromBoard();
		type(a, R.id.post_new_content, "今天天气不错");
		addPhoto(a);
		// A hidden progress bar on tile 0 means the upload has ended; without a failure tip it has
		// succeeded.
		waitUntil(() -> photoTile(a).findViewById(R.id.photo_layout_progress).getVisibility() == View.GONE);
		click(a, R.id.post_new_submit);
		waitUntil(a::isFinishing);
		Intent forum = shadowOf(a).getNextStartedActivity();
		// After posting, the activity finishes and opens the forum with the same orderkey 03 and
		// title that fromBoard used.
		assertEquals("03", Uri.parse(forum.getStringExtra("url")).getQueryParameter("orderkey"));
		assertEquals("健康", forum.getStringExtra("title"));
	}

	@Test
	public void deletingAPhotoWhileTheNextOneUploadsKeepsThatUpload() throws Exception {
		newUser();
		UserPostActivity a = fromBoard();
		type(a, R.id.post_new_content, "两张照片删一张");
		addPhoto(a);
		waitUntil(() -> photoTile(a).findViewById(R.id.photo_layout_progress).getVisibility() == View.GONE);
		addPhoto(a, 1, "post2"); // its upload is under way when the first photo is deleted
		// Tapping the first photo opens the delete panel for it.
		photoTile(a).performClick();
		click(a, R.id.delete_panel_delete_btn);
		// After the deletion the second photo moves to tile 0. Its upload must still finish
		// without the failure tip, so removing a neighbour neither cancels it nor marks it failed.
		waitUntil(() -> photoTile(a).findViewById(R.id.photo_layout_progress).getVisibility() == View.GONE);
		assertEquals(View.GONE, photoTile(a).findViewById(R.id.photo_failed_tip).getVisibility());
		click(a, R.id.post_new_submit);
		waitUntil(a::isFinishing);
		assertTrue(a.isFinishing());
	}

	@Test
	public void checksBlankRepeatsHasteAndUnuploadedPhotos() throws Exception {
		// Signed out, the first submission fails on the server and photo uploads fail, and the
		// later checks build on both.
		AppSession.getInstance().logout();
		UserPostActivity a = fromBoard();
		// Submitting with no content is refused before any request.
		assertTrue(submitShows(a, "不说点什么嘛？"));
		type(a, R.id.post_new_content, "第一条");
		click(a, R.id.post_new_submit);
		waitUntil(() -> shows(a, "好像出了点小问题，请稍后再试"));
		// Resending the same text is refused even though the first send failed.
		assertTrue(submitShows(a, "这条内容刚刚发过哦～"));
		type(a, R.id.post_new_content, "第二条");
		// New text sent soon after the last attempt is refused as too quick.
		assertTrue(submitShows(a, "不要在短时间内连续发多条内容～"));
		addPhoto(a);
		// With no session the upload ends with the failure tip, and submitting is then blocked.
		waitUntil(() -> photoTile(a).findViewById(R.id.photo_failed_tip).getVisibility() == View.VISIBLE);
		assertTrue(submitShows(a, "存在未上传图片"));
	}

	@Test
	public void backAsksAgainAfterExitDialogClosed() throws Exception {
		UserPostActivity a = fromBoard();
		type(a, R.id.post_new_content, "草稿");
		click(a, R.id.back_btn);
		assertTrue(shows(a, "是否放弃本次编辑并退出？"));
		// The close button dismisses the dialog without leaving, so a later back press must ask
		// again.
		DialogUtils.currentDialog.findViewById(R.id.footer_close_button).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(shows(a, "是否放弃本次编辑并退出？"));
		// The hardware back key takes the same route as the back button and shows the dialog
		// again.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shows(a, "是否放弃本次编辑并退出？"));
		DialogUtils.currentDialog.findViewById(R.id.footer_confirm_button).performClick();
		assertTrue(a.isFinishing());
	}
}
