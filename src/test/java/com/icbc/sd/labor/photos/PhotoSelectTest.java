package com.icbc.sd.labor.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore.Images.Media;
import android.widget.GridView;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.login.UserTestBase;
import com.icbc.sd.labor.menu.RichTextEditorActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;

/** Job 46: picking photos from the device's media store (at most max), previewing them, and cropping the first. */
public class PhotoSelectTest extends UserTestBase {

	private static String photo(String name) throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return f.getAbsolutePath();
	}

	@Test
	public void picksAtMostMaxPreviewsAndReturns() throws Exception {
		RoboCursor photos = new RoboCursor();
		photos.setColumnNames(Arrays.asList(Media.DATA, Media.DATE_ADDED, Media.SIZE));
		photos.setResults(new Object[][] { { photo("p1"), 1L, 20000L }, { photo("p2"), 2L, 20000L }, { photo("p3"), 3L, 20000L } });
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(Media.EXTERNAL_CONTENT_URI, photos);
		PhotoSelectActivity a = Robolectric.buildActivity(PhotoSelectActivity.class, new Intent().putExtra("max", 2)).setup().visible().get();
		GridView grid = a.findViewById(R.id.photo_select_grid);
		waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);

		click(a, R.id.photo_preview_btn);
		assertTrue(shows(a, "您还未选择图片～"));
		click(a, R.id.photo_success_btn);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(shows(a, "请选择图片"));

		for (int i = 1; i <= 3; i++)
			grid.performItemClick(null, i, 0);
		assertEquals("预览(2/2)", text(a, R.id.photo_preview_btn));
		click(a, R.id.photo_preview_btn);
		Intent preview = shadowOf(a).getNextStartedActivity();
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
		assertTrue(new File(next[0]).length() > 0 && !next[0].equals(picked[0]));
		assertEquals(picked[1], next[1]);
		// 头像：裁剪结果以 100 返回
		PhotoCropActivity icon = Robolectric.buildActivity(PhotoCropActivity.class, new Intent().putExtra("photos", picked).putExtra("icon", true)).setup().get();
		click(icon, R.id.right_btn);
		assertEquals(100, shadowOf(icon).getResultCode());
		assertTrue(new File(shadowOf(icon).getResultIntent().getStringExtra("path")).exists());
	}
}
