package com.icbc.sd.labor.adapter;

/**
 * 政策大厅分类列表条目点击侦听器
 * 
 * @ClassName: OnPolicyClickListener
 * @Description: 政策大厅分类列表条目点击侦听器
 * 
 */
public interface OnPolicyClickListener {
    /**
     * 政策条目点击回调
     * 
     * @param index
     *            列表条目位置索引
     */
    void onPolicyClick(int index);
}
