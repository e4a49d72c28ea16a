/*
 * Shows the current user's shake winning records. On create, a background thread posts the user's
 * uin to a server and parses the text response with a regex into WinningBean items held in the
 * shared winningList. It then sends a message code to the main-thread handler. The handler shows a
 * no-records or connection-failed text, or hides the loading label and binds an adapter that reads
 * winningList directly.
 */
package com.telnolor;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.base.BaseActivity;
import com.telnolor.conn.util.HttpGetData;
import com.telnolor.conn.util.HttpPool;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneShakeRecoderActivity extends BaseActivity {
	ListView shake_winning_recoder_list;

	TextView loading;

	ShakeWinningRecoderAdapter shakeWinningRecoder;

	class WinningBean {
		String time;
		String money;
		public String getTime() {
			return time;
		}
		public void setTime(String time) {
			this.time = time;
		}
		public String getMoney() {
			return money;
		}
		public void setMoney(String money) {
			this.money = money;
		}

	}

	class ViewHolder {
		  TextView time;
		  TextView money;
		  LinearLayout ll_win_recoder;
	}

	List<WinningBean> winningList;

	Thread loadRecoder = new Thread() {
		@Override
		public void run() {
			int uin = Integer.parseInt(UserInfo.getInstance().getUin());

			// A uin of 0 ends the thread without sending any message, so the loading text stays as
			// it was.
			if (uin == 0) {
				return;
			}
			String url = "http://mobile.shake.example/mobile_server/webs/shake/getShakeWinRecord";
			HttpGetData http = new HttpGetData();
			String postParameters = HttpPool.HttpPostParameters.getShankRecoder(uin);

			String res = http.getRoomData(url, postParameters);
			// A null response is reported as a connection failure with code 1.
			if(res == null){
				myHandler.sendEmptyMessage(1);
				return;
			}

			// This is a plain substring search, so the tag is matched anywhere in the response.
			if(res.indexOf("<resCode>2</resCode>") != -1){
				// resCode=2 没有获取到记录
				myHandler.sendEmptyMessage(0);
				return;
			}
			winningList = new ArrayList<PhoneShakeRecoderActivity.WinningBean>();
			// Each match is one record, and the lazy groups keep a match inside a single record.
			// For example,
			// "<winAmount>5</winAmount><winDate>x</winDate><winDateStr>y</winDateStr>" gives money
			// "5" and time "y". The winDate group is captured but not used.
			Pattern pt = Pattern.compile("<winAmount>(.*?)</winAmount><winDate>(.*?)</winDate><winDateStr>(.*?)</winDateStr>");

			Matcher ma = pt.matcher(res);
			while (ma.find()) {
				WinningBean bean = new WinningBean();
				bean.setMoney(ma.group(1));
				bean.setTime(ma.group(3));
				winningList.add(bean);
			}
			// Code 10 reaches the handler's default branch. It is sent even when nothing matched,
			// which leaves an empty list.
			myHandler.sendEmptyMessage(10);
		}
	};

	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 0 means no records, 1 means connection failure, and any other code shows the list.
			switch (msg.what) {
			case 0:
				loading.setText(getString(R.string.ad_un_winning_recoder));
				break;
			case 1:
				loading.setText(getString(R.string.connect_failed));
				break;
			default:
				loading.setVisibility(View.GONE);
				shakeWinningRecoder = new ShakeWinningRecoderAdapter(PhoneShakeRecoderActivity.this);
				shake_winning_recoder_list.setAdapter(shakeWinningRecoder);
				shakeWinningRecoder.notifyDataSetChanged();
				shake_winning_recoder_list.setVisibility(View.VISIBLE);
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_shake_recoder);
		shake_winning_recoder_list = (ListView) findViewById(R.id.shake_winning_recoder_list);
		loading = (TextView) findViewById(R.id.loading);
		// The thread starts only after the views are looked up, because the handler writes to
		// loading and the list.
		loadRecoder.start();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public class ShakeWinningRecoderAdapter extends BaseAdapter {
		Context context;

		ShakeWinningRecoderAdapter(Context context){
			this.context = context;
		}
		@Override
		public int getCount() {
			return winningList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int pos, View v, ViewGroup par) {
			ViewHolder holder = null;
			// A new row is inflated, and its holder is stored by setTag below so recycled rows
			// skip the view lookups.
			if(v == null) {
				holder = new ViewHolder();
				v = View.inflate(context, R.layout.shake_winning_recoder_item, null);

			    holder.time = (TextView) v.findViewById(R.id.time);
		        holder.money = (TextView) v.findViewById(R.id.money);
		        holder.ll_win_recoder = (LinearLayout) v.findViewById(R.id.ll_win_recoder);

			} else {
				holder = (ViewHolder) v.getTag();
			}
			holder.time.setText(winningList.get(pos).getTime());
			holder.money.setText(winningList.get(pos).getMoney());
			// Rows alternate backgrounds: position 0 gets #F1F1F1 and position 1 gets #E5E3E4.
			if(pos % 2 == 0) {
				holder.ll_win_recoder.setBackgroundColor(Color.parseColor("#F1F1F1"));
			} else {
				holder.ll_win_recoder.setBackgroundColor(Color.parseColor("#E5E3E4"));
			}
			v.setTag(holder);
			return v;
		}
	}
}
