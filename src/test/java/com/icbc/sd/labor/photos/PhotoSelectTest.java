/*
 * Tests the photo picker against a content provider that acts as the media store, registered under
 * the "media" authority. The picker loads three JPEGs into a grid with one extra cell ahead of
 * them. It caps the choice at the max extra (9 when absent), shows the count on its preview
 * button, and returns code 100 with the chosen paths. It keeps choices across albums and also
 * returns them when the preview is cancelled. The crop activity then replaces the first photo with
 * a cropped copy, or returns a single path in icon mode.
 */
package com.icbc.sd.labor.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore.Images.Media;
import android.widget.GridView;
import android.widget.ListView;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.login.UserTestBase;
import com.icbc.sd.labor.menu.RichTextEditorActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 46: picking photos from the device's media store (at most max), previewing them, and cropping the first. */
public class PhotoSelectTest extends UserTestBase {

	/** The device's media store: three photos of more than 10 KB, oldest first. */
	public static class MediaStoreFake extends ContentProvider {
		/**
		 * The list is static because Robolectric creates the provider itself; tests clear and fill
		 * it before registering, and query reads it on every call.
		 */
		static final List<String> PHOTOS = new ArrayList<>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The cursor ignores projection, selection and order and always offers the same three
			// columns.
			MatrixCursor c = new MatrixCursor(new String[] { Media.DATA, Media.DATE_ADDED, Media.SIZE });
			for (int i = 0; i < PHOTOS.size(); i++)
				c.addRow(new Object[] { PHOTOS.get(i), (long) i, 20000L });
			return c;
		}

		@Override
		public boolean onCreate() {
			return true;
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

	/**
	 * Each photo is an 80 by 60 JPEG in the cache directory, so the paths point to real, decodable
	 * files.
	 */
	private static String photo(String name) throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return f.getAbsolutePath();
	}

	@Test
	public void picksAtMostMaxPreviewsAndReturns() throws Exception {
		MediaStoreFake.PHOTOS.clear();
		MediaStoreFake.PHOTOS.addAll(Arrays.asList(photo("p1"), photo("p2"), photo("p3")));
		// Registering under "media" routes the picker's media store queries to the provider.
		Robolectric.setupContentProvider(MediaStoreFake.class, "media");
		PhotoSelectActivity a = Robolectric.buildActivity(PhotoSelectActivity.class, new Intent().putExtra("max", 2)).setup().visible().get();
		GridView grid = a.findViewById(R.id.photo_select_grid);
		// A count of 4 is three photos plus one leading cell, which is why photo i sits at grid
		// position i + 1.
		waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);

		// Previewing with nothing chosen shows a message and starts nothing.
		click(a, R.id.photo_preview_btn);
		assertTrue(shows(a, "您还未选择图片～"));
		click(a, R.id.photo_success_btn);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(shows(a, "请选择图片"));

		// With max 2 the third click is refused, so the button reads 2 of 2.
		for (int i = 1; i <= 3; i++)
			grid.performItemClick(null, i, 0);
		assertEquals("预览(2/2)", text(a, R.id.photo_preview_btn));
		click(a, R.id.photo_preview_btn);
		Intent preview = shadowOf(a).getNextStartedActivity();
		// The preview opens on the first of the two chosen photos.
		assertEquals("1/2", text(Robolectric.buildActivity(PhotoPreviewActivity.class, preview).setup().get(), R.id.navbar_title));
		click(a, R.id.photo_success_btn);
		assertEquals(100, shadowOf(a).getResultCode());
		String[] picked = shadowOf(a).getResultIntent().getStringArrayExtra("photos");
		assertEquals(2, picked.length);

		// 写故事：第一张裁剪为封面，连同其余照片交给编辑页
		Intent crop = new Intent().putExtra("photos", picked).putExtra("clazz", RichTextEditorActivity.class.getName());
		PhotoCropActivity c = Robolectric.buildActivity(PhotoCropActivity.class, crop).setup().get();
		click(c, R.id.right_btn);
		Intent editor = shadowOf(c).getNextStartedActivity();
		String[] next = editor.getStringArrayExtra("photos");
		// The first photo is cropped into a new non-empty file, and the second is passed on
		// unchanged.
		assertTrue(new File(next[0]).length() > 0 && !next[0].equals(picked[0]));
		assertEquals(picked[1], next[1]);
		// 头像：裁剪结果以 100 返回
		PhotoCropActivity icon = Robolectric.buildActivity(PhotoCropActivity.class, new Intent().putExtra("photos", picked).putExtra("icon", true)).setup().get();
		click(icon, R.id.right_btn);
		assertEquals(100, shadowOf(icon).getResultCode());
		assertTrue(new File(shadowOf(icon).getResultIntent().getStringExtra("path")).exists());
	}

	@Test
	public void keepsChoicesAcrossAlbumsAndReturnsThemAfterPreview() throws Exception {
		MediaStoreFake.PHOTOS.clear();
		MediaStoreFake.PHOTOS.addAll(Arrays.asList(photo("p1"), photo("p2"), photo("p3")));
		Robolectric.setupContentProvider(MediaStoreFake.class, "media");
		// Without a max extra the limit is 9, as the 1/9 label below shows.
		PhotoSelectActivity a = Robolectric.buildActivity(PhotoSelectActivity.class).setup().visible().get();
		GridView grid = a.findViewById(R.id.photo_select_grid);
		waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
		grid.performItemClick(null, 1, 0);
		grid.performItemClick(null, 2, 0);
		// Position 1 is photos index 0 and position 2 is index 1, so dropped is the first choice.
		String dropped = a.photos.get(0).path, kept = a.photos.get(1).path;
		// the first choice is taken back in its album
		click(a, R.id.photo_select_all);
		((ListView) a.findViewById(R.id.photo_select_list)).performItemClick(null, 1, 1);
		// The photo's index in the newly chosen album differs, so the loop finds it by path and
		// clicks i + 1 to deselect it.
		for (int i = 0; i < a.photos.size(); i++)
			if (a.photos.get(i).path.equals(dropped))
				grid.performItemClick(null, i + 1, 0);
		// One choice left out of 9 shows that the choice made before switching albums survived the
		// switch.
		assertEquals("预览(1/9)", text(a, R.id.photo_preview_btn));
		click(a, R.id.photo_preview_btn);
		// back from the preview, the picker hands on what is chosen
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertEquals(100, shadowOf(a).getResultCode());
		assertEquals(Arrays.asList(kept), Arrays.asList(shadowOf(a).getResultIntent().getStringArrayExtra("photos")));
	}
}
