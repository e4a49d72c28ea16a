/*
 * Keeps a ViewPager of activity pages, one MobilerActivityView per SeedsBean, updated by EventBus
 * events delivered on the main thread. A SeedsActivityEvent whose list is the same size as the
 * current one refreshes the existing pages in place; any other size rebuilds the pages and
 * installs a fresh adapter. Vote counts and host avatar changes go out to every page by index,
 * which relies on viewList and seedsBeanList having the same order and length. The view registers
 * with EventBus when inflated and again on each attach, and unregisters on detach.
 */
package com.telnolor.room.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.telnolor.EventBusBean.SeedsActivityEvent;
import com.telnolor.EventBusBean.VoteCountEvent;
import com.telnolor.adapter.ActivityPagerAdapter;
import com.telnolor.audio.bbs.bean.SeedsBean;
import com.telnolor.audio.bbs.log.DoShowLog;
import com.telnolor.ui.CustomViewPager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MobilerActivityLayout extends CustomViewPager {
	private Context context;
	private List<SeedsBean> seedsBeanList;
	public ArrayList<View> viewList ;
	private String hostAvatar;
	ActivityPagerAdapter adapter;
	public MobilerActivityLayout(Context context) {
		super(context);
		this.context = context;
	}
	
	public MobilerActivityLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	};

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		viewList = new ArrayList<View>();
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Re-registers after a detach; onFinishInflate has already registered before the first
		// attach, and the isRegistered check avoids the exception EventBus throws on a second
		// register.
		if(viewList != null && !EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		EventBus.getDefault().unregister(this);
		super.onDetachedFromWindow();
	}
	
	public void onEventMainThread(SeedsActivityEvent seedsActivityEvent){
		refreshActivity(seedsActivityEvent);
	}
	
	public  void onEventMainThread(VoteCountEvent voteCountEvent){
		if(seedsBeanList!=null){
		for(int i=0;i<seedsBeanList.size();i++){
			// viewList keeps page i for bean i; the pager holds only some pages as children.
			MobilerActivityView itemView = (MobilerActivityView) viewList.get(i);
			if(itemView != null){
				itemView.reFreshTicket(voteCountEvent);			
				}
			}
		}
	}
	
	public void refreshActivity(SeedsActivityEvent seedsActivityEvent){
		DoShowLog.liuOutLog("refreshActivity  SeedsActivityEvent");
		if(getVisibility() != View.VISIBLE){
			setVisibility(View.VISIBLE);
		}
		// Example: a first event with 3 beans finds seedsBeanList null and builds 3 pages; a later
		// event with 3 beans refreshes them in place; one with 5 beans rebuilds every page.
		if(seedsBeanList != null&&seedsActivityEvent.getSeedsBeanList() != null&&seedsBeanList.size() == seedsActivityEvent.getSeedsBeanList().size()){
			//已经添加后的更新操作
			  this.seedsBeanList = seedsActivityEvent.getSeedsBeanList();
			  for(int j=0;j<this.seedsBeanList.size();j++){
			      SeedsBean seedsBean = this.seedsBeanList.get(j); 
				  MobilerActivityView itemView = (MobilerActivityView) viewList.get(j);
				  if(itemView != null){
					itemView.refreshActivity(seedsBean);
				  }
			    }
		}else{
			//第一次添加组件操作
			this.seedsBeanList = seedsActivityEvent.getSeedsBeanList();
			
			// A null bean list leaves the pages as they are but sets seedsBeanList to null, so
			// vote and avatar updates skip the pages until a new list arrives; a list whose size
			// already matches viewList also rebuilds nothing.
			if(this.seedsBeanList != null && this.seedsBeanList.size() != viewList.size()){
				viewList.clear();
				for(int j=0;j<seedsBeanList.size();j++){
					SeedsBean seedsBean2 = this.seedsBeanList.get(j); 
					MobilerActivityView seedsView = new MobilerActivityView(context, seedsBean2);
					seedsView.refreshActivity(seedsBean2);
					viewList.add(seedsView);
				}		
				// An empty list clears viewList but sets no adapter; the previous adapter keeps
				// its now-empty list and is notified of the change.
				if(viewList.size()>0){
					adapter = new ActivityPagerAdapter(viewList);
					setAdapter(adapter);
				}else if(adapter != null){
					adapter.notifyDataSetChanged();
				}
			}
		}		
	}
	public String getHostAvatar() {
		return hostAvatar;
	}
	public void setHostAvatar(String hostAvatar) {
		//更新主播头像
		this.hostAvatar = hostAvatar;
		if(seedsBeanList!=null){
		for(int i=0;i<seedsBeanList.size();i++){
			MobilerActivityView itemView = (MobilerActivityView) viewList.get(i);
			if(itemView != null){
				itemView.refreshHostAvatar(hostAvatar);			
				}
			}
		}
	}
}
