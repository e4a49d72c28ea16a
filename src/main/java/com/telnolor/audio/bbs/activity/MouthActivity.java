/*
 * Shows a ranking screen. On creation it hides the scroll view and fetches the ranking on a
 * background thread. It then pulls nick, uin and voiceTimes triples out of the response with a
 * regex and puts the first five entries in one list and the rest in a second list; each list is
 * stretched to its full height. Tapping the join image chooses a path from the auto-login flag and
 * the stored sex and vip values: it opens login, a dialog or the VIP screen, or sends a join
 * request whose resCode decides which message or dialog follows. mouthStr, joinStr, rankingCount
 * and uin are written on background threads and read afterwards in onPostExecute.
 */
package com.telnolor.audio.bbs.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.telnolor.R;
import com.telnolor.audio.bbs.adapter.MouthRankingAdapter;
import com.telnolor.audio.bbs.bean.MouthRankingBean;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.homepage.activity.VipActivity;
import com.telnolor.audio.bbs.network.HttpGetData;
import com.telnolor.audio.bbs.util.AutoLoginUtil;
import com.telnolor.conn.util.HttpPool;
import com.telnolor.util.ErrorSharedPre;
import com.telnolor.util.PromptManager;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 嘴皮子界面
 */
public class MouthActivity extends Activity implements View.OnClickListener{
	/**
	 * 嘴皮子活动接口
	 */
	public static final String MOUTH_ACTIVITY_URL = "http://mobile.example/mobile_server/webs/mouth/getMouthList";
	/**
	 * 嘴皮子点击加入接口
	 */
	public static final String MOUTH_ACTIVITY_URL_JOIN = "http://mobile.example/mobile_server/webs//mouth/doMouthUser";
	
	protected int uin;
	private ListView lv_mouth_ranking_list1;
	protected ArrayList<MouthRankingBean> mouthRankingBeans1;
	protected ArrayList<MouthRankingBean> mouthRankingBeans2;
	private ListView lv_mouth_ranking_list2;
	private String mouthStr;
	private ScrollView sv_mouth_activity;
	private ImageView iv_mouth_join;
	private ImageView iv_mouth_desc_bg;
	/**
	 * Number of entries matched by the latest parse; the lists are only filled when it reaches 10.
	 */
	private int rankingCount;
	private String joinStr;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mouth);
		initView();
		initData();
	}

	
	private void initView() {
		sv_mouth_activity = (ScrollView) findViewById(R.id.sv_mouth_activity);
		iv_mouth_join = (ImageView) findViewById(R.id.iv_mouth_join);
		iv_mouth_desc_bg = (ImageView) findViewById(R.id.iv_mouth_desc_bg);
		iv_mouth_join.setOnClickListener(this);
		lv_mouth_ranking_list1 = (ListView) findViewById(R.id.lv_mouth_ranking_list1);
		lv_mouth_ranking_list2 = (ListView) findViewById(R.id.lv_mouth_ranking_list2);
	}
	
	/*
	 * 计算Listview 的高度
	 */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // Builds each row through the adapter, measures it and sums the heights, then adds one
        // divider per gap between rows, so a ListView nested in the ScrollView shows every row
        // without scrolling itself.
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int len = listAdapter.getCount();
        for (int i = 0; i < len; i++) {// listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 30);// 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight();// 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Example: 5 rows of 60 px with a 1 px divider give 300 + 1 * 4 = 304 px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));// listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }
	
	/**
	 * The scroll view stays hidden behind a progress dialog until onPostExecute, which runs on the
	 * UI thread after the background fetch and parse.
	 */
	private void initData() {
		//添加loading
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected void onPreExecute() {
				sv_mouth_activity.setVisibility(View.GONE);
				PromptManager.showProgressDialog(MouthActivity.this,"正在加载...");
			}

			@Override
			protected Void doInBackground(Void... params) {
				// Stored in the field so the later join request in upLoadJoinUin sends the same
				// uin; until this runs the field is 0.
				uin = Integer.parseInt(UserInfo.getInstance().getUin());

				mouthStr = new HttpGetData().getRoomData(MOUTH_ACTIVITY_URL,
						HttpPool.HttpPostParameters.getSignIn(uin, ErrorSharedPre.getDeviceID(MouthActivity.this)));
				Log.e("MouthActivity", "mouthStr="+mouthStr);
				// A null response skips parsing, so rankingCount keeps its previous value (0 on
				// first load) and the default background is shown.
				if(mouthStr != null){
					analyzeXML(mouthStr);
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				sv_mouth_activity.setVisibility(View.VISIBLE);
				PromptManager.closeProgressDialog();
				// Both lists are filled only when at least 10 entries were parsed; with 7, for
				// example, they stay empty and the default description image is shown.
				if (mouthStr != null&&rankingCount >= 10) {
					iv_mouth_desc_bg.setImageResource(R.drawable.mouth_activity_desc_bg);
					MouthRankingAdapter adapter = new MouthRankingAdapter(
							MouthActivity.this, mouthRankingBeans1);
					lv_mouth_ranking_list1.setAdapter(adapter);
					setListViewHeightBasedOnChildren(lv_mouth_ranking_list1);
					MouthRankingAdapter adapter2 = new MouthRankingAdapter(
							MouthActivity.this, mouthRankingBeans2);
					lv_mouth_ranking_list2.setAdapter(adapter2);
					setListViewHeightBasedOnChildren(lv_mouth_ranking_list2);
				}else{
					iv_mouth_desc_bg.setImageResource(R.drawable.mouth_activity_desc_bg_def);
				}
			}

		}.execute();
	}

	private void analyzeXML(String xml) {

		// Count and lists are reset on every call, so a second parse does not append to old data.
		rankingCount = 0;

		mouthRankingBeans1 = new ArrayList<MouthRankingBean>(5);
		mouthRankingBeans2 = new ArrayList<MouthRankingBean>(5);

		// Each match needs nick, uin and voiceTimes tags adjacent and in this order; the lazy
		// groups stop at the first matching closing tag.
		Pattern bean_p = Pattern.compile("<nick>(.*?)</nick>"
				+ "<uin>(.*?)</uin>" + "<voiceTimes>(.*?)</voiceTimes>");
		Matcher bean_m = bean_p.matcher(xml);

		while (bean_m.find()) {
			
			String nick = bean_m.group(1);
			int count = isChineseCharacters(nick);
			// Width estimate: each Chinese character counts as one unit and other characters as
			// half. A nick with 7 Chinese characters gives 7 > 6 and becomes its first 5
			// characters plus "..".
			if(count + (nick.length()-count)/2 > 6){
				nick = nick.substring(0, 5)+"..";
			}else if(nick.length() > 12){
				nick = nick.substring(0, 11)+"..";
			}
			
			String uin = bean_m.group(2);
			long voiceTimes = Long.parseLong(bean_m.group(3).trim());
			// Integer division floors to whole minutes: 125 becomes "2分".
			String callTime = voiceTimes / 60 + "分";

			MouthRankingBean mouthRankingBean = new MouthRankingBean();
			mouthRankingBean.setUin(uin);
			mouthRankingBean.setNick(nick);
			mouthRankingBean.setCallTime(callTime);
			// The first five matches go to the first list and every later one to the second, so 10
			// entries split five and five.
			if (rankingCount < 5) {
				mouthRankingBeans1.add(mouthRankingBean);
			} else {
				mouthRankingBeans2.add(mouthRankingBean);
			}
			rankingCount++;
		}
	}
	/**
	 * 判断一个字符是否是中文
	 */
	public static boolean isChinese(char c) {
		return c >= 0x4E00 && c <= 0x29FA5;
	}

	/**
	 * 统计字符串中的中文字符数
	 */
	public int isChineseCharacters(String nick) {
		// Counts the characters isChinese accepts; analyzeXML uses the count to estimate display
		// width.
		int count = 0;
		char[] ch = nick.toCharArray();
		for (int i = 0; i < ch.length; i++) {
			char c = ch[i];
			if (isChinese(c)) {
				count++;
			}
		}
		return count;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_mouth_join:
			switchUser();
			break;
		default:
			break;
		}
	}


	
	private void switchUser() {

		// The checks below run in order. The auto-login flag sends the user to login. Sex "1" uses
		// a local isJoined flag, so only the first tap opens the type 4 dialog. Otherwise vip "0"
		// opens the VIP screen and any other vip value sends the join request.
		String sex = SharedPreUtil.get(MouthActivity.this, "sex", "0");

		if (AutoLoginUtil.isAutoLogin(MouthActivity.this)) {
			Intent intent = new Intent(MouthActivity.this, LoginActivity.class);
			startActivity(intent);
		} else if ("1".equals(sex)) {
			if("1".equals(SharedPreUtil.get("isJoined", "-1"))){
				Toast.makeText(MouthActivity.this, "亲~您已经参加过该活动，请不要重复操作！",Toast.LENGTH_SHORT).show();
			}else{
				// The flag is saved before the dialog opens, so later taps show the repeat toast
				// without contacting the server.
				SharedPreUtil.save("isJoined", "1");	
				Intent intent = new Intent(MouthActivity.this,
				MouthDialogActivity.class);	
				intent.putExtra("type", 4);
				startActivity(intent);
			}
		} else {
			String vip = SharedPreUtil.get(MouthActivity.this, "vip", "-1");
			if (vip.equals("0")) {
				Intent intent = new Intent(MouthActivity.this, VipActivity.class);
				startActivity(intent);
			} else {
				// 发送请求参加嘴皮子活动
				upLoadJoinUin();
			}

		}
	
	}
	
	/**
	 * 上传参与嘴皮子活动的uin
	 */
	private void upLoadJoinUin() {
		// Sends the join with the uin loaded by initData; onPostExecute passes to swicheRegUser on
		// the UI thread, which closes the progress dialog.
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				PromptManager.showProgressDialog(MouthActivity.this, getString(R.string.skip));
			}

			@Override
			protected Void doInBackground(Void... params) {
				joinStr = new HttpGetData().getRoomData(MOUTH_ACTIVITY_URL_JOIN,
						HttpPool.HttpPostParameters.getMouthJoin(uin, ErrorSharedPre.getDeviceID(MouthActivity.this)));
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				swicheRegUser();
			}

		}.execute();
	}
	
	protected void swicheRegUser() {

		PromptManager.closeProgressDialog();
		if (joinStr != null) {
			// analyzeJoinXML replaces joinStr with the resCode text before these comparisons. "-5"
			// shows the already-joined toast and "-7" the one-account-per-device toast. Any other
			// code, or a raw response with no resCode, opens the type 1 dialog.
			analyzeJoinXML(joinStr);
			if("-5".equals(joinStr)){
				Toast.makeText(this, "亲~您已经参加过该活动，请不要重复操作！",Toast.LENGTH_SHORT).show();
			}else if("-7".equals(joinStr)){
				Toast.makeText(this, "每台移动终端只能绑定一个都秀号参加活动，亲~不要错失活动机会哦~！",Toast.LENGTH_SHORT).show();
			}else{
				Intent intent = new Intent(MouthActivity.this,
						MouthDialogActivity.class);
				intent.putExtra("type", 1);
				startActivity(intent);
			}
		} else {
			Toast.makeText(MouthActivity.this, "网络连接失败!", Toast.LENGTH_SHORT)
					.show();
		}
		
	}
	/**
	 * Loops over every match, so joinStr ends up as the last resCode found; with no match joinStr
	 * keeps the raw response.
	 */
	private void analyzeJoinXML(String xml) {

		Pattern bean_p = Pattern
				.compile("<resCode>(.*?)</resCode>");

		Matcher bean_m = bean_p.matcher(xml);

		while (bean_m.find()) {
			joinStr = bean_m.group(1);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
}
