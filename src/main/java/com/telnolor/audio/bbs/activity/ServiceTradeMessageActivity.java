/*
 * Shows two pages in a ViewPager, each an OrderedServiceFragment (built with 1 and with 2), and
 * keeps a two-tab header in step with them. Tapping a tab moves the pager to that index. Swiping
 * fires onPageSelected, which restyles the tabs. The page index is the shared link: fList order,
 * the onClick targets and the onPageSelected cases must all agree. The activity registers itself
 * with AllActivity in onCreate and removes itself in onDestroy.
 */
package com.telnolor.audio.bbs.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.audio.bbs.adapter.FragmentAdapter;
import com.telnolor.audio.bbs.fragment.OrderedServiceFragment;
import com.telnolor.audio.bbs.util.AllActivity;

import java.util.ArrayList;

public class ServiceTradeMessageActivity extends FragmentActivity implements View.OnClickListener,ViewPager.OnPageChangeListener {
	RelativeLayout nick_back,ordered_service,order_service;
	FragmentManager mFM=null;
	ViewPager pager;
	ArrayList<Fragment> fList;
	TextView tv_ordered_service,tv_order_service;
	ImageView ordered_line,order_line;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.fragment_servicetrade_message);
		AllActivity.getInatance().addActivity(this);
		// initView must run first, because initData sets the adapter and listener on pager, which
		// is null until findViewById fills it.
		initView();
		initData();
		pager.setCurrentItem(0);
	}
	private void initData() {
		fList=new ArrayList<Fragment>();
		if(mFM==null){
			mFM=getSupportFragmentManager();
		}
		// List position is the page index: 0 holds the fragment built with 1 and 1 holds the one
		// built with 2, matching the tabs in onClick and onPageSelected.
		Fragment orderedServiceFragment=new OrderedServiceFragment(1);
		fList.add(orderedServiceFragment);
		Fragment orderServiceFragment=new OrderedServiceFragment(2);
		fList.add(orderServiceFragment);
		pager.setAdapter(new FragmentAdapter(mFM, fList));
		// Registering here makes swipes, not only tab taps, update the header through
		// onPageSelected.
		pager.setOnPageChangeListener(this);
		pager.setCurrentItem(0);
	}

	private void initView() {
		nick_back=(RelativeLayout) findViewById(R.id.nick_back);
		ordered_service=(RelativeLayout) findViewById(R.id.ordered_service);
		order_service=(RelativeLayout) findViewById(R.id.order_service);
		nick_back.setOnClickListener(this);
		ordered_service.setOnClickListener(this);
		order_service.setOnClickListener(this);
		tv_ordered_service=(TextView) findViewById(R.id.tv_ordered_service);
		ordered_line=(ImageView) findViewById(R.id.ordered_line);
		tv_order_service=(TextView) findViewById(R.id.tv_order_service);
		order_line=(ImageView) findViewById(R.id.order_line);
		pager=(ViewPager) findViewById(R.id.pager);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.nick_back:
			finish();
			break;
		// Tab taps only move the pager; the restyling happens in onPageSelected when the page
		// changes.
		case R.id.ordered_service:
			pager.setCurrentItem(0);
			break;
		case R.id.order_service:
			pager.setCurrentItem(1);
			break;
		}
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	@Override
	public void onPageSelected(int item) {
		switch(item){
		case 0:
			tv_ordered_service.setTextColor(Color.parseColor("#333333"));
			tv_order_service.setTextColor(Color.parseColor("#787878"));
			ordered_line.setVisibility(View.VISIBLE);
			order_line.setVisibility(View.GONE);
			break;
		case 1:
			tv_ordered_service.setTextColor(Color.parseColor("#787878"));
			tv_order_service.setTextColor(Color.parseColor("#333333"));
			ordered_line.setVisibility(View.GONE);
			order_line.setVisibility(View.VISIBLE);
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the addActivity in onCreate, so AllActivity drops this finished activity.
		AllActivity.getInatance().removeActivity(this);
	}

}
