/*
 * Runs a one-shot three-card flip: tapping a card locks all three cards, marks the tapped one, and
 * sends a signed request on a worker thread. The reply is handled on the UI thread and checked
 * against the current user's uin. The returned prize goes on the tapped card, while the other two
 * prize ids are shuffled onto the remaining cards. Each card flips out, shows its prize drawable,
 * and flips back in.
 */
package com.telnolor;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.telnolor.EventBusBean.BeanShouldRefreshEvent;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.base.BaseActivity;
import com.telnolor.conn.util.DES;
import com.telnolor.conn.util.HttpGetData;
import com.telnolor.conn.util.MD5;
import com.telnolor.util.ErrorSharedPre;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SignFlipCardActivity extends BaseActivity implements View.OnClickListener
{

	private ImageView card1,card2,card3;
	private ImageView card1_check,card2_check,card3_check;

	/**
	 * Prize ids that the decrypted propId is matched against; the same values 1, 2 and 3 select
	 * the drawable in _doFilp.
	 */
	private static final int GIFT_TPYE_BEAN_1000 = 1;
	private static final int GIFT_TPYE_BEAN_10000 = 2;
	private static final int GIFT_TPYE_CAR = 3;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_flip_card);

		card1 = (ImageView) findViewById(R.id.iv_card_1);
		card2 = (ImageView) findViewById(R.id.iv_card_2);
		card3 = (ImageView) findViewById(R.id.iv_card_3);
		card1_check = (ImageView) findViewById(R.id.iv_card_1_check);
		card2_check = (ImageView) findViewById(R.id.iv_card_2_check);
		card3_check = (ImageView) findViewById(R.id.iv_card_3_check);

		card1.setOnClickListener(this);
		card2.setOnClickListener(this);
		card3.setOnClickListener(this);
	}

	/**
	 * Maps the clicked card to position 0, 1 or 2 and starts the flip. It then disables all three
	 * cards, so later taps start no second request.
	 */
	@Override
	public void onClick(View v)
	{

		// Stays -1 only if the id matches none of the cards; in that case doFlip's switch shows no
		// marker.
		int pos = -1;

		switch (v.getId())
		{
			case R.id.iv_card_1:

				pos = 0;

				break;
			case R.id.iv_card_2:

				pos = 1;

				break;
			case R.id.iv_card_3:

				pos = 2;

				break;
		}

		doFlip(pos);

		card1.setClickable(false);
		card2.setClickable(false);
		card3.setClickable(false);

	}


	/**
	 * Shows the marker on the chosen card, then performs the blocking HTTP call off the UI thread.
	 * The result is handed back through card1.post, so handleHttpResult runs on the main thread.
	 */
	private void doFlip(final int pos){

		switch (pos){
			case 0:

				card1_check.setVisibility(View.VISIBLE);

				break;
			case 1:

				card2_check.setVisibility(View.VISIBLE);

				break;
			case 2:

				card3_check.setVisibility(View.VISIBLE);

				break;
		}

		//request the flip result from the server
		Thread thread_sever = new Thread(new Runnable()
		{
			@Override
			public void run()
			{

				//server request;
				String uin = UserInfo.getInstance().getUin();

				HashMap<String, String> map = new HashMap<String, String>();
				DES des = new DES();
				StringBuffer xml = new StringBuffer();
				xml.append("<requestBody><data xsi:type=\"signinCheck\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">");
				xml.append("<uin>" + des.encrypt(uin, "YOUR_DES_KEY") + "</uin>");
				xml.append("<deviceID>"
						+ des.encrypt(ErrorSharedPre.getDeviceID(SignFlipCardActivity.this),
						"YOUR_DES_KEY") + "</deviceID>");
				xml.append("<terminal>" + des.encrypt("android", "YOUR_DES_KEY")
						+ "</terminal>");
				xml.append("</data></requestBody>");
				// The ticket is an MD5 of the body text plus a salt. The same xml buffer is
				// appended unchanged below, which keeps the body and the ticket in step.
				String s = xml + "YOUR_TICKET_SALT";
				String crypt = MD5.crypt(s);
				StringBuffer request = new StringBuffer();
				request.append("<dsRequest>");
				request.append("<header><sendTime>"
						+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())
						+ "</sendTime>");
				request.append("<ticket>" + crypt + "</ticket></header>");
				request.append(xml + "</dsRequest>");

				HttpGetData hd = new HttpGetData();

				// Blocking call on this worker thread. A null result is reported by
				// handleHttpResult as a failed request.
				final String result = hd.getRoomData("http://server.example/mobile_server/webs/activity/checkUser", request.toString());

				card1.post(new Runnable()
				{
					@Override
					public void run()
					{

						//handle result
						handleHttpResult(pos,result);

					}
				});

			}
		});
		thread_sever.start();

	}

	/**
	 * Decrypts propId and uin from the reply and rejects it unless the uin matches the logged-in
	 * user and propId is non-zero. It then gives the prize to flipPos and the two other ids to the
	 * other cards. The locals are named by slot: position1Reward is card1, positionFinalReward is
	 * card2, and position3Reward is card3.
	 */
	private void handleHttpResult(int flipPos,String s){

		int positionFinalReward = 0;
		int position1Reward = 0;
		int position3Reward = 0;

		if(s != null){

			DES des = new DES();

			int propId = 0;
			String realUin = "";

			Pattern idPe = Pattern.compile("<propId>(.*?)</propId>");
			Matcher idMatcher = idPe.matcher(s);
			// If several propId tags appear, each is decrypted and the last one wins. Any decrypt
			// or parse failure aborts with a toast.
			while(idMatcher.find()){

				try{
					propId = Integer.parseInt(des.decrypt(idMatcher.group(1),"YOUR_DES_KEY"));
				}catch (Exception e){
					e.printStackTrace();
					Toast.makeText(SignFlipCardActivity.this,"解析失败",Toast.LENGTH_SHORT).show();
					return;
				}

			}

			Pattern uinPe = Pattern.compile("<uin>(.*?)</uin>");
			Matcher uinMatcher = uinPe.matcher(s);
			while(uinMatcher.find()){

				try{
					realUin = des.decrypt(uinMatcher.group(1),"YOUR_DES_KEY");
				}catch (Exception e){
					e.printStackTrace();
					Toast.makeText(SignFlipCardActivity.this,"解析失败",Toast.LENGTH_SHORT).show();
					return;
				}

			}

			// A missing propId tag leaves propId at 0, and a missing uin tag leaves realUin empty,
			// so a reply lacking either is rejected here.
			if(TextUtils.isEmpty(realUin) || !TextUtils.equals(realUin, UserInfo.getInstance().getUin()) || propId == 0){
				Toast.makeText(SignFlipCardActivity.this,"数据校验失败",Toast.LENGTH_SHORT).show();
				return;
			}

			List<Integer> list = new ArrayList<>(3);
			list.add(GIFT_TPYE_BEAN_1000);
			list.add(GIFT_TPYE_BEAN_10000);
			list.add(GIFT_TPYE_CAR);

			// Removes by value via Integer.valueOf, not by index; with propId 2, the list becomes
			// [1, 3].
			list.remove(Integer.valueOf(propId));

			//handle the other two Card
			Random r = new Random();

			// Example: flipPos 0 with propId 2 gives card1 the value 2. From [1, 3] a random pick,
			// say 3, goes to card2, and the remaining 1 goes to card3.
			switch (flipPos){
				case 0:

					positionFinalReward = list.get(r.nextInt(list.size()));
					list.remove(Integer.valueOf(positionFinalReward));
					position3Reward = list.get(0);
					position1Reward = propId;

					break;
				case 1:


					position1Reward = list.get(r.nextInt(list.size()));
					list.remove(Integer.valueOf(position1Reward));
					position3Reward = list.get(0);
					positionFinalReward = propId;

					break;
				case 2:

					position1Reward = list.get(r.nextInt(list.size()));
					list.remove(Integer.valueOf(position1Reward));
					positionFinalReward = list.get(0);
					position3Reward = propId;

					break;
			}

			_doFilp(card1,position1Reward);
			_doFilp(card2,positionFinalReward);
			_doFilp(card3,position3Reward);

			// Posted right after the animations start, not after they finish.
			EventBus.getDefault().post(new BeanShouldRefreshEvent());
		}else{

			Toast.makeText(SignFlipCardActivity.this,"请求失败",Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Plays flip_right_out on the view, swaps in the prize drawable when it ends, then plays
	 * flip_left_in on the same view. An id other than 1, 2 or 3 keeps the current image.
	 */
	private void _doFilp(final ImageView iv, final int prizeId){

		// Animators are inflated fresh on each call, so the three cards never share an animator
		// instance.
		AnimatorSet mRightOutSet = (AnimatorSet) AnimatorInflater.loadAnimator(this,
				R.animator.flip_right_out);
		final AnimatorSet mLeftInSet = (AnimatorSet) AnimatorInflater.loadAnimator(this,
				R.animator.flip_left_in);

		mRightOutSet.setTarget(iv);
		mLeftInSet.setTarget(iv);

		mRightOutSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {

			}

			@Override
			public void onAnimationEnd(Animator animator) {
				switch (prizeId){
					case 1:
						iv.setImageResource(R.drawable.ic_flip_result_bean_1000);
						break;
					case 2:
						iv.setImageResource(R.drawable.ic_flip_result_bean_10000);
						break;
					case 3:
						iv.setImageResource(R.drawable.ic_flip_result_car);
						break;
				}
				mLeftInSet.start();

			}

			@Override
			public void onAnimationCancel(Animator animator) {

			}

			@Override
			public void onAnimationRepeat(Animator animator) {

			}
		});

		mRightOutSet.start();
	}
}
