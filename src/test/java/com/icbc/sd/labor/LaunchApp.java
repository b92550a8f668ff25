/*
 * Launches one activity chosen by the launch system property and lets it run for three seconds of
 * wall time. It then prints every visible non-empty text in the view tree, indented by depth, and
 * renders the decor view into a PNG file.
 */
package com.icbc.sd.labor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.icbc.sd.labor.fragment.HomeTabs;
import com.icbc.sd.labor.main.MainActivity;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (not part of `mvn test`): the launcher under Robolectric, with the backend
 * replacement answering. Prints what the first screen shows and writes target/launch.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp extends AppTestBase {

	@Test
	public void launch() throws Exception {
		String name = System.getProperty("launch", "labors.ui.LaborMainActivity");
		// Names starting with "labors." get the com.icbc.sd. prefix and all others
		// com.icbc.sd.labor.; for example, main.MainActivity becomes
		// com.icbc.sd.labor.main.MainActivity. asSubclass fails at once on a class that is not an
		// activity.
		Class<? extends Activity> launcher = Class.forName((name.startsWith("labors.") ? "com.icbc.sd." : "com.icbc.sd.labor.") + name)
				.asSubclass(Activity.class);
		// the older home starts as in its tests (HomeTabs): the clock moves while the looper idles
		Activity activity = (launcher == MainActivity.class ? HomeTabs.startHome() : Robolectric.buildActivity(launcher).setup())
				.visible().get();
		long end = System.currentTimeMillis() + 3000;
		// waitUntil idles the looper throughout, so answers from the stub server arrive during
		// these three seconds.
		waitUntil(() -> System.currentTimeMillis() > end);
		View root = activity.getWindow().getDecorView();
		System.out.println("== " + launcher.getSimpleName() + " shows:");
		print(root, "");
		// The root must already be laid out, since createBitmap throws on a zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The target directory must exist; try-with-resources closes the stream even if
		// compression fails.
		try (OutputStream out = new FileOutputStream("target/launch.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== picture: target/launch.png");
	}

	private static void print(View view, String indent) {
		// A hidden view hides its whole subtree, so nothing below it is printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
