/*
 * Shows the current city and a list of city names from CityFactory; tapping one stores its id and
 * name in preferences and in the static Constants fields, then closes the screen. The tapped
 * position indexes both the name array and the id array, so the two arrays from CityFactory must
 * keep the same length and order.
 */
package com.icbc.sd.labor.location;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.base.BaseActivity;
import com.icbc.sd.labor.beans.CityFactory;
import com.icbc.sd.labor.constants.Constants;
import com.icbc.sd.labor.utils.PreferenceUtils;

/**
 * 选择城市：选中后保存 city_id / city_name 并返回
 */
public class LocationAndSelectCityActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_city);
		((TextView) findViewById(R.id.navbar_title)).setText("选择城市");
		((TextView) findViewById(R.id.select_city_current)).setText(Constants.cityName);

		ListView list = (ListView) findViewById(R.id.select_city_list);
		list.setAdapter(new ArrayAdapter<String>(this, R.layout.item_select_city, R.id.item_select_city_name,
				CityFactory.getInstance().getCityNames()));
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list has no header, so the position maps directly onto the CityFactory arrays.
		String cityId = CityFactory.getInstance().getCityIds()[position];
		String cityName = CityFactory.getInstance().getCityNames()[position];
		// Preferences keep the choice across restarts.
		PreferenceUtils.putString(this, "city_id", cityId);
		PreferenceUtils.putString(this, "city_name", cityName);
		// Constants is set as well, so code reading those static fields sees the new city at once
		// without rereading preferences.
		Constants.cityId = cityId;
		Constants.cityName = cityName;
		finish();
	}
}
