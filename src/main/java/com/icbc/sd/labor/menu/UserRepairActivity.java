package com.icbc.sd.labor.menu;

import android.os.Bundle;

import com.icbc.sd.labor.base.BaseActivity;
import com.icbc.sd.labor.utils.NavigationHelper;

/**
 * 物业报修：打开报修记录页面（不限状态）
 */
public class UserRepairActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NavigationHelper.openMyRepairs(this, "");
		finish();
	}
}
