/*
 * Lets the user pick a province and a city on two linked wheels. The province list is loaded once
 * from CityDao. Each time the province wheel changes, the city wheel is rebuilt for that province,
 * and the city list it shows is kept in the cities field. On save, the fixed country name plus the
 * two current wheel items are returned as the activity result.
 */
package com.telnolor.audio.bbs.homepage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telnolor.R;
import com.telnolor.audio.bbs.homepage.address.OnWheelChangedListener;
import com.telnolor.audio.bbs.homepage.address.WheelAdapter;
import com.telnolor.audio.bbs.homepage.address.WheelView;
import com.telnolor.base.BaseActivity;
import com.telnolor.dao.CityDao;

import java.util.List;

/**
 * 选择所在地区：省份和城市两个滚轮，保存时把 country、province、city 交回
 */
public class AddressActivity extends BaseActivity implements View.OnClickListener, OnWheelChangedListener {
	private WheelView provinceWheel;
	private WheelView cityWheel;
	private List<String> provinces;
	private List<String> cities;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.p7_address);
		provinceWheel = (WheelView) findViewById(R.id.wheel_province);
		cityWheel = (WheelView) findViewById(R.id.wheel_city);
		findViewById(R.id.address_back).setOnClickListener(this);
		findViewById(R.id.address_save).setOnClickListener(this);
		// Loaded once; the province wheel's index always refers to this list.
		provinces = CityDao.getProvince();
		provinceWheel.setAdapter(new ListWheelAdapter(provinces));
		provinceWheel.addChangingListener(this);
		// Fills the city wheel for whatever province the wheel starts on, before any change event
		// has fired.
		showCities();
	}

	private void showCities() {
		// Maps the selected province name to its ID, then loads that province's cities. Replacing
		// the cities field here keeps the list read on save in step with what the city wheel
		// shows.
		cities = CityDao.getCity(CityDao.getProID(provinces.get(provinceWheel.getCurrentItem())));
		cityWheel.setAdapter(new ListWheelAdapter(cities));
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Only the province wheel has this listener, so only province changes rebuild the cities.
		// The old and new values are ignored because showCities reads the current item itself.
		showCities();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.address_back:
			finish();
			break;
		case R.id.address_save:
			Intent data = new Intent();
			// The country is always the string resource; only the province and city come from the
			// wheels.
			data.putExtra("country", getString(R.string._chinaName));
			data.putExtra("province", provinces.get(provinceWheel.getCurrentItem()));
			data.putExtra("city", cities.get(cityWheel.getCurrentItem()));
			setResult(RESULT_OK, data);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Read-only view of a list for a wheel; the list passed in is held, not copied.
	 */
	private static class ListWheelAdapter implements WheelAdapter {
		private final List<String> items;

		ListWheelAdapter(List<String> items) {
			this.items = items;
		}

		@Override
		public int getItemsCount() {
			return items.size();
		}

		@Override
		public String getItem(int index) {
			return items.get(index);
		}

		@Override
		public int getMaximumLength() {
			return -1;
		}
	}
}
