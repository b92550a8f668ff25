/*
 * Drives the map point picker and the point viewer under Robolectric. Each test starts an activity
 * with lat and lon extras, simulates presses on the map view and the right button, and idles the
 * main looper so posted work settles. It then checks what the activity returns or shows. The
 * picker returns code 100 with lat and lon only after a long press has chosen a point, and it adds
 * the address once reverse geocoding has answered.
 */
package com.icbc.sd.labor.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.icbc.sd.labor.AppTestBase;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.login.UserTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Jobs 52-53: choosing a point on the map (long press, reverse geocode, confirm) and showing one. */
// the JDK's own TLS talks to the backend replacement
public class LocationMapsTest extends AppTestBase {

	@Test
	public void choosesPointOnMap() {
		Intent start = new Intent().putExtra("lat", 36.65).putExtra("lon", 117.01);
		LocationChooseActivity a = Robolectric.buildActivity(LocationChooseActivity.class, start).setup().get();
		// Confirming before any long press shows a prompt and keeps the activity open, so a point
		// must be chosen first.
		a.findViewById(R.id.right_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(UserTestBase.shows(a, "请选择位置"));
		assertTrue(!a.isFinishing());

		// The long press takes the map's current target; the map has not moved, so the target is
		// the start point 36.65, 117.01 that the result extras are later compared against.
		a.findViewById(R.id.bmapView).performLongClick();
		shadowOf(Looper.getMainLooper()).idle();
		// A system property can override the expected address so the test follows whatever the
		// geocoder answers; the default is used when the property is unset.
		String address = System.getProperty("baidu.location.address", "山东省济南市历下区泉城路1号");
		assertTrue(UserTestBase.shows(a, address));
		a.findViewById(R.id.right_btn).performClick();
		assertEquals(100, shadowOf(a).getResultCode());
		Intent result = shadowOf(a).getResultIntent();
		assertEquals(36.65, result.getDoubleExtra("lat", 0), 1e-9);
		assertEquals(117.01, result.getDoubleExtra("lon", 0), 1e-9);
		assertEquals(address, result.getStringExtra("address"));
	}

	@Test
	public void confirmsSecondPointBeforeItsAddress() {
		LocationChooseActivity a = Robolectric.buildActivity(LocationChooseActivity.class,
				new Intent().putExtra("lat", 36.65).putExtra("lon", 117.01)).setup().get();
		a.findViewById(R.id.bmapView).performLongClick();
		shadowOf(Looper.getMainLooper()).idle();
		// the user moves the map to another place, presses it and confirms at once
		a.baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(new LatLng(36.70, 117.10)).zoom(18).build()));
		a.findViewById(R.id.bmapView).performLongClick();
		// No looper idle runs between the second press and the click, so no geocode answer for
		// 36.70, 117.10 has arrived yet. The result carries the new latitude with no address, and
		// the first point's address is not carried over.
		a.findViewById(R.id.right_btn).performClick();
		Intent result = shadowOf(a).getResultIntent();
		assertEquals(36.70, result.getDoubleExtra("lat", 0), 1e-9);
		assertEquals(null, result.getStringExtra("address"));
	}

	@Test
	public void showsPointOnMap() {
		Intent start = new Intent().putExtra("lat", 36.66).putExtra("lon", 117.02).putExtra("zoom", 16).putExtra("address", "泉城广场");
		PoiShowMapActivity a = Robolectric.buildActivity(PoiShowMapActivity.class, start).setup().get();
		// The viewer centres on the passed point, and the int zoom extra 16 reads back as the
		// float zoom 16.
		MapStatus status = a.baiduMap.getMapStatus();
		assertEquals(36.66, status.target.latitude, 1e-9);
		assertEquals(16f, status.zoom, 0f);
	}
}
