/*
 * Callback that TopMenuClickListener calls only while one is registered on the adapter.
 */
package com.icbc.sd.labor.adapter;

/**
 * 顶部分类菜单的点击回调，position 为菜单项在列表中的位置
 */
public interface TopMenuListener {
	void openTypeList(int position);
}
