package com.telnolor.mvp.views;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telnolor.R;
import com.telnolor.adapter.FamilyRankAdapter;
import com.telnolor.audio.bbs.adapter.WeekRankAdapter;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.base.BaseActivity;
import com.telnolor.bean.FamilyRankBean;
import com.telnolor.bean.WeekRankListBean.WeekRankBean;
import com.telnolor.connect.DoShowConnectImpl;
import com.telnolor.mvp.presenters.RankHideHelper;
import com.telnolor.mvp.presenters.viewinterface.RankHideView;
import com.telnolor.network.OkHttpApiCallBack;
import com.telnolor.network.OkHttpApiHelper;
import com.telnolor.ui.RankingRoomLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 排行榜: the week ranking of users (WeekRankAdapter), the family ranking (FamilyRankAdapter) and the
 * ranking of a room (RankingRoomLayout: the room of the extra "room_id", else the room the user is
 * in), each with the switch that hides the user in it (RankHideHelper, type "week", "family" or
 * "room").
 */
public class RankingActivity extends BaseActivity implements RankHideView, View.OnClickListener {
	static final String WEEK_RANK = DoshowConfig.HTTP_IP + "/mfs/rank/week";
	static final String FAMILY_RANK = DoshowConfig.HTTP_IP + "/mfs/rank/family";

	private TextView tv_week, tv_family, tv_room, tv_rank_hide;
	private RankingRoomLayout rank_room;
	private RecyclerView rv_week;
	private ListView lv_family;
	private final List<WeekRankBean> weekList = new ArrayList<WeekRankBean>();
	private final List<FamilyRankBean> familyList = new ArrayList<FamilyRankBean>();
	private FamilyRankAdapter familyRankAdapter;
	private RankHideHelper rankHideHelper;
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ranking);
		tv_week = (TextView) findViewById(R.id.tv_week);
		tv_family = (TextView) findViewById(R.id.tv_family);
		tv_room = (TextView) findViewById(R.id.tv_room);
		rank_room = (RankingRoomLayout) findViewById(R.id.rank_room);
		tv_rank_hide = (TextView) findViewById(R.id.tv_rank_hide);
		rv_week = (RecyclerView) findViewById(R.id.rv_week);
		lv_family = (ListView) findViewById(R.id.lv_family);
		rv_week.setLayoutManager(new LinearLayoutManager(this));
		rv_week.setAdapter(new WeekRankAdapter(this, weekList));
		familyRankAdapter = new FamilyRankAdapter(this, familyList);
		lv_family.setAdapter(familyRankAdapter);
		findViewById(R.id.back_button).setOnClickListener(this);
		tv_week.setOnClickListener(this);
		tv_family.setOnClickListener(this);
		tv_room.setOnClickListener(this);
		tv_rank_hide.setOnClickListener(this);
		rankHideHelper = new RankHideHelper(this, this);
		String uin = "?uin=" + UserInfo.getInstance().getUin();
		OkHttpApiHelper.getAsync(WEEK_RANK + uin, new RankCallBack(true));
		OkHttpApiHelper.getAsync(FAMILY_RANK + uin, new RankCallBack(false));
		show("week");
	}

	/** Shows the ranking of this type and asks for the user's hide state in it. */
	private void show(String type) {
		this.type = type;
		tv_week.setTextColor(tabColor("week"));
		tv_family.setTextColor(tabColor("family"));
		tv_room.setTextColor(tabColor("room"));
		rv_week.setVisibility("week".equals(type) ? View.VISIBLE : View.GONE);
		lv_family.setVisibility("family".equals(type) ? View.VISIBLE : View.GONE);
		rank_room.setInvisibility();
		if ("room".equals(type)) {
			rank_room.init(getIntent().getIntExtra("room_id", DoShowConnectImpl.getInstance().getRoom().getEnterID()));
		}
		tv_rank_hide.setVisibility(View.INVISIBLE);
		rankHideHelper.getRankState(type);
	}

	private int tabColor(String tab) {
		return getResources().getColor(tab.equals(type) ? R.color.tab_text_select_color : R.color.tab_text_unselect_color);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		case R.id.tv_week:
			show("week");
			break;
		case R.id.tv_family:
			show("family");
			break;
		case R.id.tv_room:
			show("room");
			break;
		case R.id.tv_rank_hide:
			rankHideHelper.setRankState(type);
			break;
		default:
			break;
		}
	}

	/** rankState is what the switch asks for next: 1 hides (the user shows now), 0 shows. */
	@Override
	public void getRankState(int rankState) {
		tv_rank_hide.setText(rankState == 1 ? R.string.p2_rank_shown : R.string.p2_rank_hidden);
		tv_rank_hide.setVisibility(View.VISIBLE);
	}

	/** One ranking's answer: {"status":200,"list":[…]}, filled into its list. */
	private class RankCallBack extends OkHttpApiCallBack<JSONArray> {
		private final boolean week;

		RankCallBack(boolean week) {
			this.week = week;
		}

		@Override
		public JSONArray convertResponse(String response) throws Exception {
			return new JSONObject(response).getJSONArray("list");
		}

		@Override
		public void onSuccess(JSONArray list) {
			for (int i = 0; i < list.length(); i++) {
				JSONObject o = list.optJSONObject(i);
				if (week) {
					WeekRankBean bean = new WeekRankBean();
					bean.uin = o.optInt("uin");
					bean.nick = o.optString("nick");
					bean.avatar = o.optString("avatar");
					bean.res = o.optString("res");
					bean.liveStatus = o.optInt("liveStatus");
					bean.id = o.optInt("id");
					bean.name = o.optString("name");
					bean.service = o.optInt("service");
					bean.port = o.optInt("port");
					bean.photo = o.optString("photo");
					bean.liveDateTime = o.optString("liveDateTime");
					bean.setAnchorLevel(o.optInt("anchorLevel"));
					bean.setUserLevel(o.optInt("userLevel"));
					bean.setNoble(o.optInt("noble"));
					bean.setRole(o.optInt("role"));
					weekList.add(bean);
				} else {
					FamilyRankBean bean = new FamilyRankBean();
					bean.setPreFix(o.optString("preFix"));
					bean.setAvatar(o.optString("avatar"));
					bean.setNick(o.optString("nick"));
					bean.setLiveStatus(o.optString("liveStatus"));
					bean.setTotalRecieveBeans(o.optLong("totalRecieveBeans"));
					familyList.add(bean);
				}
			}
			if (week) {
				rv_week.getAdapter().notifyDataSetChanged();
			} else {
				familyRankAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onError(Exception e) {
			Toast.makeText(RankingActivity.this, "加载失败请重试！", Toast.LENGTH_SHORT).show();
		}
	}
}
