// Stand-in for the Baidu SDK, which cannot be had: only the members the app calls.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
	BitmapDescriptor() { }
}
