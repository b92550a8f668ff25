// Stand-in for the ExplosionField library, which cannot be had: only the members the app calls.
// explode(View) plays a short fade-and-shrink animation that leaves the view hidden.
package tyrantgit.explosionfield;

import android.app.Activity;
import android.view.View;

/**
 * attach2Window attaches no overlay here, unlike the library.
 */
public class ExplosionField {

	public static ExplosionField attach2Window(Activity activity) {
		return new ExplosionField();
	}

	public void explode(View view) {
		view.animate().alpha(0f).scaleX(0f).scaleY(0f).setDuration(150).start();
	}
}
