package com.icbc.sd.labor.adapter;

/**
 * Receives the global menu entry index, which is the page number times five plus the slot.
 */
public interface OnMenuItemClickListener {
	
	/**
	 * 菜单项选择的回调方法
	 * @param itemPostion 选中位置
	 */
	public void onMenuItemClick(int itemPostion);
}
