/*
 * Runs a one-shot card draw: seven face-down cards are shown, and tapping one starts a background
 * sign-in lottery request. The response's resCode picks which of seven fixed presents is won. The
 * won present is placed under the tapped card, the other presents are shuffled into the remaining
 * slots, and all seven cards are flipped with a two-stage scale animation. Two seconds after a
 * flip finishes, the screen closes. The click handler, the AsyncTask and changeCard share
 * clickPos, type and presents. presents is built once in initData, after initView has bound the
 * views.
 */
package com.telnolor;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.network.HttpGetData;
import com.telnolor.audio.bbs.util.AllActivity;
import com.telnolor.conn.util.HttpPool;
import com.telnolor.util.ErrorSharedPre;
import com.telnolor.util.PromptManager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SignExtraPresentActivity extends Activity implements
		View.OnClickListener {

	RelativeLayout relativeLayout1;
	RelativeLayout relativeLayout2;
	ImageView iv_card1;
	ImageView iv_card2;
	ImageView iv_card3;
	ImageView iv_card4;
	ImageView iv_card5;
	ImageView iv_card6;
	ImageView iv_card7;
	ImageView iv_present1;
	ImageView iv_present2;
	ImageView iv_present3;
	ImageView iv_present4;
	ImageView iv_present5;
	ImageView iv_present6;
	ImageView iv_present7;
	TextView tv_present1;
	TextView tv_present2;
	TextView tv_present3;
	TextView tv_present4;
	TextView tv_present5;
	TextView tv_present6;
	TextView tv_present7;
	ImageView iv_select1;
	ImageView iv_select2;
	ImageView iv_select3;
	ImageView iv_select4;
	ImageView iv_select5;
	ImageView iv_select6;
	ImageView iv_select7;
	/**
	 * One-based slot of the last tapped card, from 1 to 7. changeCard uses clickPos - 1 as the
	 * list index where the won present is inserted.
	 */
	int clickPos = 1;
	/**
	 * resCode parsed from the lottery response. It stays 0 until a response carries a resCode, and
	 * changeCard treats 0 as a failed draw.
	 */
	int type = 0;
	/**
	 * Holds one present's label, its bitmap and whether it is the one the lottery returned.
	 */
	class ExtraPresent {
		public String text;
		public Bitmap bmp;
		public boolean selected;
		/**
		 * Combines the enclosing activity, bitmap, selected flag and text with the usual prime-31
		 * scheme.
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + getOuterType().hashCode();
			result = prime * result + ((bmp == null) ? 0 : bmp.hashCode());
			result = prime * result + (selected ? 1231 : 1237);
			result = prime * result + ((text == null) ? 0 : text.hashCode());
			return result;
		}
		/**
		 * Compares the enclosing activity, bitmap and text but not selected. Because every present
		 * in initData has distinct text, presents.remove in changeCard finds exactly the chosen
		 * entry.
		 */
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			ExtraPresent other = (ExtraPresent) obj;
			if (!getOuterType().equals(other.getOuterType()))
				return false;
			if (bmp == null) {
				if (other.bmp != null)
					return false;
			} else if (!bmp.equals(other.bmp))
				return false;
			if (text == null) {
				if (other.text != null)
					return false;
			} else if (!text.equals(other.text))
				return false;
			return true;
		}
		private SignExtraPresentActivity getOuterType() {
			return SignExtraPresentActivity.this;
		}
	}

	/**
	 * Seven presents in the order built by initData until the first draw reorders them. It stays
	 * null if any asset fails to load.
	 */
	ArrayList<ExtraPresent> presents;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the content view is set so that the dialog-style open transition
		// replaces the default one.
		overridePendingTransition( R.anim.dialog_ac_open, R.anim.dialog_ac_close);
		setContentView(R.layout.sign_extra_present_layout);
		// Registers in the shared activity registry; onDestroy removes it again.
		AllActivity.getInatance().addActivity(this);
		initView();
		initData();
	}

	/**
	 * Decodes seven bitmaps from the assets folder and pairs each with a fixed label. The list is
	 * only created after every decode succeeds, so a failed open leaves presents null and
	 * changeCard then skips the flip.
	 */
	private void initData() {
		AssetManager am = getAssets();// 获得该应用的AssetManager
		try {
			InputStream is = am.open("gift_3512.png");
			Bitmap type1_bmp = BitmapFactory.decodeStream(is);
			is = am.open("gift_3522.png");
			Bitmap type2_bmp = BitmapFactory.decodeStream(is);
			is = am.open("gift_3518.png");
			Bitmap type3_bmp = BitmapFactory.decodeStream(is);
			is = am.open("gift_3511.png");
			Bitmap type4_bmp = BitmapFactory.decodeStream(is);
			is = am.open("gift_3520.png");
			Bitmap type5_bmp = BitmapFactory.decodeStream(is);
			is = am.open("gift_3505.png");
			Bitmap type6_bmp = BitmapFactory.decodeStream(is);
			is = am.open("gift_3503.png");
			Bitmap type7_bmp = BitmapFactory.decodeStream(is);
			presents = new ArrayList<ExtraPresent>();
			ExtraPresent present = new ExtraPresent();
			present.text = "蓝色妖姬";
			present.bmp = type1_bmp;
			ExtraPresent present2 = new ExtraPresent();
			present2.text = "鹊桥飞舞";
			present2.bmp = type2_bmp;
			ExtraPresent present3 = new ExtraPresent();
			present3.text = "发财树";
			present3.bmp = type3_bmp;
			ExtraPresent present4 = new ExtraPresent();
			present4.text = "招财猫";
			present4.bmp = type4_bmp;
			ExtraPresent present5 = new ExtraPresent();
			present5.text = "圣诞雪橇";
			present5.bmp = type5_bmp;
			ExtraPresent present6 = new ExtraPresent();
			present6.text = "我爱你";
			present6.bmp = type6_bmp;
			ExtraPresent present7 = new ExtraPresent();
			present7.text = "香唇";
			present7.bmp = type7_bmp;
			presents.add(present);
			presents.add(present2);
			presents.add(present3);
			presents.add(present4);
			presents.add(present5);
			presents.add(present6);
			presents.add(present7);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Binds each card's back image, present image, label and selection marker, and listens for
	 * taps on the seven cards and both layouts.
	 */
	private void initView() {
		relativeLayout1 = (RelativeLayout) findViewById(R.id.relativeLayout1);
		relativeLayout2 = (RelativeLayout) findViewById(R.id.relativeLayout2);
		relativeLayout1.setOnClickListener(this);
		relativeLayout2.setOnClickListener(this);

		iv_card1 = (ImageView) findViewById(R.id.iv_card1);
		iv_card2 = (ImageView) findViewById(R.id.iv_card2);
		iv_card3 = (ImageView) findViewById(R.id.iv_card3);
		iv_card4 = (ImageView) findViewById(R.id.iv_card4);
		iv_card5 = (ImageView) findViewById(R.id.iv_card5);
		iv_card6 = (ImageView) findViewById(R.id.iv_card6);
		iv_card7 = (ImageView) findViewById(R.id.iv_card7);
		iv_present1 = (ImageView) findViewById(R.id.iv_present1);
		iv_present2 = (ImageView) findViewById(R.id.iv_present2);
		iv_present3 = (ImageView) findViewById(R.id.iv_present3);
		iv_present4 = (ImageView) findViewById(R.id.iv_present4);
		iv_present5 = (ImageView) findViewById(R.id.iv_present5);
		iv_present6 = (ImageView) findViewById(R.id.iv_present6);
		iv_present7 = (ImageView) findViewById(R.id.iv_present7);
		tv_present1 = (TextView) findViewById(R.id.tv_present1);
		tv_present2 = (TextView) findViewById(R.id.tv_present2);
		tv_present3 = (TextView) findViewById(R.id.tv_present3);
		tv_present4 = (TextView) findViewById(R.id.tv_present4);
		tv_present5 = (TextView) findViewById(R.id.tv_present5);
		tv_present6 = (TextView) findViewById(R.id.tv_present6);
		tv_present7 = (TextView) findViewById(R.id.tv_present7);
		iv_select1 = (ImageView) findViewById(R.id.iv_select1);
		iv_select2 = (ImageView) findViewById(R.id.iv_select2);
		iv_select3 = (ImageView) findViewById(R.id.iv_select3);
		iv_select4 = (ImageView) findViewById(R.id.iv_select4);
		iv_select5 = (ImageView) findViewById(R.id.iv_select5);
		iv_select6 = (ImageView) findViewById(R.id.iv_select6);
		iv_select7 = (ImageView) findViewById(R.id.iv_select7);

		iv_card1.setOnClickListener(this);
		iv_card2.setOnClickListener(this);
		iv_card3.setOnClickListener(this);
		iv_card4.setOnClickListener(this);
		iv_card5.setOnClickListener(this);
		iv_card6.setOnClickListener(this);
		iv_card7.setOnClickListener(this);
	}

	/**
	 * A tap on relativeLayout1 closes the screen. A tap on a card records its slot and starts a
	 * new lottery request, so repeated taps each start their own request.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relativeLayout1:
			finish();
			break;
		case R.id.iv_card1:
			clickPos = 1;
			new SelectInfo().execute();
			break;
		case R.id.iv_card2:
			clickPos = 2;
			new SelectInfo().execute();
			break;
		case R.id.iv_card3:
			clickPos = 3;
			new SelectInfo().execute();
			break;
		case R.id.iv_card4:
			clickPos = 4;
			new SelectInfo().execute();
			break;
		case R.id.iv_card5:
			clickPos = 5;
			new SelectInfo().execute();
			break;
		case R.id.iv_card6:
			clickPos = 6;
			new SelectInfo().execute();
			break;
		case R.id.iv_card7:
			clickPos = 7;
			new SelectInfo().execute();
			break;
		}
		if (!bool) {
		}
	}
	/**
	 * Shows a progress dialog, posts the sign-in lottery request off the main thread, then reads
	 * resCode from the reply on the main thread.
	 */
	class SelectInfo extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			PromptManager.showProgressDialog(SignExtraPresentActivity.this,
					SignExtraPresentActivity.this
							.getString(R.string._text_videoroomAC_loadingMike));
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			String dataString = null;
			int uin = Integer
					.parseInt(UserInfo.getInstance().getUin());
			try {
				HttpGetData getData = new HttpGetData();
				dataString = getData
						.getRoomData(
								"http://mobile.example/mobile_server/webs/signin/doLottery",
								HttpPool.HttpPostParameters.getSignIn(
										uin,
										ErrorSharedPre.getDeviceID(SignExtraPresentActivity.this)));
				return dataString;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
		/**
		 * Closes the progress dialog before handling the result. Exceptions from parsing or from
		 * changeCard are caught here, leaving the screen open.
		 */
		protected void onPostExecute(String result) {
			try {
				PromptManager.closeProgressDialog();
				if(result!=null){
					Pattern pattern=Pattern.compile("<resCode>(.*?)</resCode>");
					Matcher matcher=pattern.matcher(result);
					// Loops over every resCode element, so with several matches the last one wins.
					// If there is no match, type keeps its previous value.
					while(matcher.find()){
						type = Integer.parseInt(matcher.group(1));
					}
					changeCard();
				}else {
					Toast.makeText(SignExtraPresentActivity.this, "加载失败请重试！", 0).show();
				}
			} catch (Exception e) {

			}
		}
	}
	
	/**
	 * Turns type and clickPos into the final card layout and flips all seven cards. For example,
	 * with type 3 and clickPos 5, the entry at index 2 is marked selected, the list is shuffled,
	 * and that entry is pulled out and reinserted at index 4, so card 5 reveals it while the other
	 * six get the shuffled rest.
	 */
	public void changeCard() {
		if(type == 0) {
			Toast.makeText(this, "加载失败请重试！", 0).show();
		} else {
			if (presents != null) {
				// type indexes the list's current order, which matches initData's order only
				// before the first shuffle. Values from 1 to 7 map to indices 0 to 6.
				ExtraPresent type_present = presents.get(type-1);
				type_present.selected = true;
				Collections.shuffle(presents);
				// Removing after the shuffle, and not before, keeps the other six in random order
				// around the fixed slot.
				presents.remove(type_present);
				presents.add(clickPos - 1, type_present);
				startAnim(iv_card1, iv_present1, tv_present1, iv_select1,
						presents.get(0));
				startAnim(iv_card2, iv_present2, tv_present2, iv_select2,
						presents.get(1));
				startAnim(iv_card3, iv_present3, tv_present3, iv_select3,
						presents.get(2));
				startAnim(iv_card4, iv_present4, tv_present4, iv_select4,
						presents.get(3));
				startAnim(iv_card5, iv_present5, tv_present5, iv_select5,
						presents.get(4));
				startAnim(iv_card6, iv_present6, tv_present6, iv_select6,
						presents.get(5));
				startAnim(iv_card7, iv_present7, tv_present7, iv_select7,
						presents.get(6));
			}
		}
	}

	boolean bool = true;

	/**
	 * Plays back_scale on the card, then front_scale with the opened card image, and only after
	 * the second stage fills in the present's bitmap, label and marker. Both animations are loaded
	 * fresh per call, so the seven cards run independently.
	 */
	public void startAnim(final ImageView iv_card,
			final ImageView iv_present, final TextView tv_present,
			final ImageView iv_select, final ExtraPresent present) {
		final Animation back = AnimationUtils.loadAnimation(
				SignExtraPresentActivity.this, R.anim.back_scale);
		final Animation front = AnimationUtils.loadAnimation(
				SignExtraPresentActivity.this, R.anim.front_scale);
		back.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				iv_card.startAnimation(front);
				// The image is swapped as the front half starts, so the card face changes while it
				// is scaled away.
				iv_card.setImageResource(R.drawable.extra_present_card_open);
			}
		});
		front.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (present != null) {
					iv_present.setImageBitmap(present.bmp);
					tv_present.setText(present.text);
					// The selection marker is shown only on the present chosen by the lottery and
					// hidden on the others.
					if (present.selected) {
						iv_select.setVisibility(View.VISIBLE);
					} else {
						iv_select.setVisibility(View.GONE);
					}
					// Each of the seven revealed cards queues its own close message, so the screen
					// finishes about 2000 ms after the first reveal ends.
					handler.sendEmptyMessageDelayed(1, 2000);
				}
				bool = false;
			}
		});
		iv_card.startAnimation(back);
	}

	/**
	 * Message code 1 is the delayed close request queued by startAnim.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				finish();
				break;
			}
		};
	};

	/**
	 * Removes the activity from the shared registry that onCreate added it to.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AllActivity.getInatance().removeActivity(this);
	}
}
