/*
 * Callback interface reporting which image in a list was tapped.
 */
package com.icbc.sd.labor.listener;

import android.view.View;

/**
 * 图片列表项点击回调，position 为被点击图片的位置
 */
public interface PhotoClickListener {
	void onPhotoClick(View view, int position);
}
