/*
 * Callback interface through which a picker reports the chosen template index.
 */
package com.icbc.sd.labor.listener;

import android.view.View;

/**
 * 弹出选择项被点击时的回调，index 为选中的模板序号
 */
public interface OnItemClickCallback {
	void onPosterTemplateSelected(View view, int index);
}
