/*
 * Lets the user pick from a string array passed in the launching intent, preselecting values
 * stored in SharedPreUtil. initData must run before initView, because the adapter is built from
 * chooseList. Type 4 allows several selections and every other type allows at most one. The sure
 * button returns the choice under "str" with result code 200: the selected beans for type 4,
 * otherwise the first selected name.
 */
package com.telnolor.audio.bbs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telnolor.R;
import com.telnolor.adapter.PersonalAdapter;
import com.telnolor.audio.bbs.bean.ChooseBean;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class StringArrayChooseActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	private String[] strArray;
	private ArrayList<ChooseBean> chooseList, secondChooseList;
	ChooseBean choose;
	int type; // 1 身高 2 体重 3 职业 4 爱好 5 性爱部位偏好
	ListView listview;
	TextView title;
	PersonalAdapter strAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		listview = (ListView) findViewById(R.id.province_listview);

		initData();
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	private void initView() {

		strAdapter = new PersonalAdapter(this, chooseList);
		listview.setAdapter(strAdapter);
		listview.setOnItemClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText(getIntent().getStringExtra("title"));
		findViewById(R.id.iv_selloc_back).setOnClickListener(this);
		findViewById(R.id.sure).setOnClickListener(this);
	}

	private void initData() {
		type = getIntent().getIntExtra("type", 0);
		// Precondition: the intent must carry "strArray", because its length is read without a
		// null check.
		strArray = getIntent().getStringArrayExtra("strArray");

		chooseList = new ArrayList<ChooseBean>();
		for (int i = 0; i < strArray.length; i++) {
			choose = new ChooseBean();
			choose.setName(strArray[i]);
			// Types 1, 2, 3 and 5 compare against the stored keys height, weight, duty and
			// pleasurePart. Any other type never calls setSelected.
			if (type == 1) {
				if (choose.getName().equals(
						SharedPreUtil.get(StringArrayChooseActivity.this,
								"height", ""))) {
					choose.setSelected(true);
				} else {
					choose.setSelected(false);
				}
			} else if (type == 2) {
				if (choose.getName().equals(
						SharedPreUtil.get(StringArrayChooseActivity.this,
								"weight", ""))) {
					choose.setSelected(true);
				} else {
					choose.setSelected(false);
				}
			} else if (type == 3) {
				if (choose.getName().equals(
						SharedPreUtil.get(StringArrayChooseActivity.this,
								"duty", ""))) {
					choose.setSelected(true);
				} else {
					choose.setSelected(false);
				}
			} else if (type == 4) {
				String favorites = "";
				favorites = SharedPreUtil.get(StringArrayChooseActivity.this,
						"favorites", "");

				// Favorites are stored comma-separated; for example "a,b" marks the items named a
				// and b. The break keeps a match from being overwritten by a later false.
				String favorite[] = favorites.split(",");
				for (int len = 0; len < favorite.length; len++) {
					if (choose.getName().equals(favorite[len])) {
						choose.setSelected(true);
						break;
					} else {
						choose.setSelected(false);
					}
				}

			} else if (type == 5) {
				if (choose.getName().equals(
						SharedPreUtil.get(StringArrayChooseActivity.this,
								"pleasurePart", ""))) {
					choose.setSelected(true);
				} else {
					choose.setSelected(false);
				}
			}

			chooseList.add(choose);
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Type 4 toggles only the tapped item. Other types clear every other item and toggle the
		// tapped one, so tapping the selected item again leaves nothing selected.
		if(type==4){
			choose = chooseList.get(position);
			if (choose.isSelected()) {
				choose.setSelected(false);
			} else {
				choose.setSelected(true);
			}
		}else{
			for (int i = 0; i < chooseList.size(); i++) {

				choose = chooseList.get(i);
				if (position != i) {
					if (choose.isSelected()) {
						choose.setSelected(false);
					}
				} else {
					if (choose.isSelected()) {
						choose.setSelected(false);
					} else {
						choose.setSelected(true);
					}
				}
			}
		}

		strAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_selloc_back:
			finish();
			break;
		case R.id.sure:
			secondChooseList = new ArrayList<ChooseBean>();
			for (int i = 0; i < chooseList.size(); i++) {
				choose = chooseList.get(i);
				if (choose.isSelected()) {
					secondChooseList.add(choose);
				}
			}

			// With nothing selected, a toast is shown and the activity stays open.
			if (secondChooseList == null || secondChooseList.size() == 0) {
				Toast.makeText(StringArrayChooseActivity.this, "请选择", Toast.LENGTH_LONG).show();
				return;
			}

			Intent intent = new Intent();
			if (type == 4) {
				intent.putExtra("str", secondChooseList);
			} else {
				intent.putExtra("str", secondChooseList.get(0).getName());
			}
			// The result code is 200, not RESULT_OK, so callers must check for 200.
			setResult(200, intent);

			finish();
			break;
		}

	}
}
