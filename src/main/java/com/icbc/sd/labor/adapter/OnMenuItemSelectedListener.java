/*
 * Callback that reports a chosen menu entry by its position.
 */
package com.icbc.sd.labor.adapter;

public interface OnMenuItemSelectedListener {
    void onMenuSelected(int position);
}
