/*
 * Lets the user pick a province and then a city from CityDao on one screen that swaps two list
 * views. Choosing a city writes city and province to the "userinfo" preferences. Then save sends
 * the full stored profile through DoShowConnect.modifyUser on a new thread, and the activity
 * finishes. The back image either closes the screen from the province list or returns from the
 * city list to a reloaded province list.
 */
package com.telnolor;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.telnolor.adapter.LocationAdapter;
import com.telnolor.application.DoShowApplication;
import com.telnolor.audio.bbs.util.AllActivity;
import com.telnolor.connect.DoShowConnect;
import com.telnolor.dao.CityDao;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 选择位置
 */

public class SelectLocationAC extends Activity implements View.OnClickListener {
	private List<String> provinces;
	private List<String> citys;
	private ListView lv_location;
	private ListView lv_city;
	private ImageView backView;
	private SharedPreferences sp;
	private SharedPreferences sp1;
	private SharedPreferences sp2;

	private String proID;

	private DoShowConnect doShowConnect;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_selectlocation);
		AllActivity.getInatance().addActivity(this);
		// Profile fields are read from "userinfo" and the password from "config".
		sp1 = getSharedPreferences("userinfo", 0);
		sp = getSharedPreferences("loginRepInfo", 0);
		sp2 = getSharedPreferences("config", 0);
		doShowConnect = ((DoShowApplication) getApplication()).getDoShowConnect();
		initview();
	}

	private void initview() {
		lv_location = (ListView) findViewById(R.id.lv_selloc_location);
		backView = (ImageView) findViewById(R.id.iv_selloc_back);
		backView.setOnClickListener(this);
		showProvinces();
	}

	private void showProvinces() {
		provinces = CityDao.getProvince();
		// The adapter gets its own CityDao.getProvince call, so a tapped position indexes
		// provinces correctly only if both calls return the same order.
		lv_location.setAdapter(new LocationAdapter(this, CityDao.getProvince()));
		lv_city = (ListView) findViewById(R.id.lv_selloc_city);
		lv_location.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int location, long arg3) {
				showCityList(location);
			}
		});
	}

	/**
	 * Looks the province up by name to get its id, loads its cities and hides the province list;
	 * province_name is captured for the city click.
	 */
	private void showCityList(int location) {
		final String province_name = provinces.get(location);
		proID = CityDao.getProID(province_name);
		citys = CityDao.getCity(proID);
		lv_city.setAdapter(new LocationAdapter(this, CityDao.getCity(proID)));
		lv_location.setVisibility(View.GONE);
		lv_city.setVisibility(View.VISIBLE);
		lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				final String city_name = citys.get(position);
				SharedPreferences.Editor edit = sp1.edit();
				edit.putString("city", city_name);
				edit.putString("province", province_name);
				edit.commit();
				save();
				finish();
			}
		});
	}

	/**
	 * Reads every field after the commit in the city click, so province and city hold the new
	 * choice; missing ints default to 0 and are narrowed to short.
	 */
	private void save() {
		final String password = sp2.getString("password", "");
		final short authmode = (short) sp1.getInt("author", 0);
		final short faceindex = (short) sp1.getInt("face", 0);
		final int int_age = sp1.getInt("age", 0);
		final int int_gender = sp1.getInt("gender", 0);
		final String str_province = sp1.getString("province", "");
		final String str_city = sp1.getString("city", "");
		final String str_nick = sp1.getString("nick", "");
		// The call runs on its own thread so the UI thread does not wait for it; its result is not
		// checked, and finish follows at once.
		new Thread() {

			@Override
			public void run() {
				doShowConnect.modifyUser((short) 1, faceindex, str_nick, (short) int_age, (short) int_gender, SelectLocationAC.this.getString(R.string._chinaName),
						str_province, str_city, password, authmode);
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		// The province list's visibility tells which level is shown.
		if (lv_location.getVisibility() == View.VISIBLE) {
			finish();
		} else {
			lv_city.setVisibility(View.GONE);
			lv_location.setVisibility(View.VISIBLE);
			showProvinces();
		}
	}

	/**
	 * 页面统计 管道
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 页面统计 管道
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AllActivity.getInatance().removeActivity(this);
	}
}
