/*
 * Shows the outcome of claiming a red packet, or asks for its password first. For type 0 packets
 * the result is already in the RedPacket, so initData shows it at once. For other types it shows
 * the password or a hint and checks the typed text locally. On a match it sends a GetBonus request
 * through the native bridge and shows a progress dialog. The caller must then update the packet's
 * result and call grabResult to switch to the result panel. The confirm button's tag "1" marks
 * that result state, so the next tap only dismisses. The packet box moves up while typing and is
 * centred again on confirm or back.
 */
package com.telnolor.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.audio.bbs.util.DensityUtil;
import com.telnolor.conn.room.HallUser;
import com.telnolor.conn.room.RedPacket;
import com.telnolor.conn.util.EmojiCharacterUtil;
import com.telnolor.jni.IMjniJavaToC;
import com.telnolor.util.FrescoImageLoad;
import com.telnolor.util.PromptManager;
import com.telnolor.util.WindowParamsUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ipaynow.utils.MD5;

import java.io.UnsupportedEncodingException;

/**接受红包弹框*/
public class RedPacketReceiverDialog extends Dialog implements
		View.OnClickListener {

	ImageView iv_close;
	Button btn_ensure;
	Context mContext;
	/**
	 * Only the first constructor sets this; the others leave it 0.
	 */
	int avater_id;
	public RedPacket redPacket;
	RelativeLayout rl_redpacket;
	EditText et_pwd;
	TextView tv_congratulation,tv_bean_num,tv_title,tv_nick,tv_prompt;
	LinearLayout ll_ensure,ll_command;
	SimpleDraweeView iv_head;
	int getBeanNum;
	/**
	 * Stays null unless the HallUser constructor is used; then the sender nick comes from the
	 * packet and no avatar is loaded.
	 */
	private HallUser hallUser;
	private Handler handler;
	
	public RedPacketReceiverDialog(Context context, int theme, RedPacket redPacket, int avater_id, Handler handler) {
		super(context, theme);
		this.mContext = context;
		this.redPacket = redPacket;
		this.avater_id = avater_id;
		this.handler = handler;
	}

	public RedPacketReceiverDialog(Context context, int theme, RedPacket redPacket,  Handler handler) {
		super(context, theme);
		this.mContext = context;
		this.redPacket = redPacket;
		this.handler = handler;
	}

	public RedPacketReceiverDialog(Context context, int theme, RedPacket redPacket, HallUser hallUser, Handler handler) {
		super(context, theme);
		this.mContext = context;
		this.redPacket = redPacket;
		this.handler = handler;
		this.hallUser = hallUser;
	}

	public RedPacketReceiverDialog(Context context, RedPacket packet, Handler handler) {
		super(context);
		this.mContext = context;
		this.redPacket = packet;
		this.handler = handler;
	}

	public static final int REMOVE_DISMISS_DIALOG = 44;
	 
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.redpacket_receive_dialog);
		// Together with the back-key override below, the dialog can only be closed by the close
		// icon or the confirm button.
		this.setCanceledOnTouchOutside(false);
		this.setCancelable(false);
		// initView must run first because initData writes into the views it looks up.
		initView();
		initData();
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		rl_redpacket = (RelativeLayout) findViewById(R.id.rl_redpacket);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_head = (SimpleDraweeView) findViewById(R.id.iv_head);
		tv_nick = (TextView) findViewById(R.id.tv_nick);
		ll_command = (LinearLayout) findViewById(R.id.ll_command);
		
		tv_prompt = (TextView) findViewById(R.id.tv_prompt);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		ll_ensure = (LinearLayout) findViewById(R.id.ll_ensure);
		tv_congratulation = (TextView) findViewById(R.id.tv_congratulation);
		tv_bean_num = (TextView) findViewById(R.id.tv_bean_num);
		
		btn_ensure = (Button) findViewById(R.id.btn_confirm);
		iv_close = (ImageView) findViewById(R.id.iv_close);
		btn_ensure.setOnClickListener(this);
		et_pwd.setOnClickListener(this);
		iv_close.setOnClickListener(this);
	}

	private void initData() {
		// Type 0 packets arrive with their result already set. Result 0 is a win with a bean
		// count, 2 means all packets are taken, 3 a wrong password, 4 no permission, and any other
		// value a generic failure.
		if (redPacket.getType() == 0){
			tv_title.setText(R.string.bonus_fortune_word);
			ll_command.setVisibility(View.GONE);
			ll_ensure.setVisibility(View.VISIBLE);
			// The tag tells onClick to dismiss on confirm instead of checking a password.
			btn_ensure.setTag("1");
			if (redPacket.getResult() == 0) {
				tv_congratulation.setText("恭喜你");
				tv_bean_num.setText("获得" + redPacket.getGetBeanNum() + "秀豆");
			}else if(redPacket.getResult() == 4 ){
				tv_congratulation.setText("对不起");
				tv_bean_num.setText("您没有抢该红包的权限");
			}else if(redPacket.getResult() == 3 ){
				tv_congratulation.setText("对不起");
				tv_bean_num.setText("口令输入错误");
			}else if( redPacket.getResult() == 2){
				tv_congratulation.setText("手慢了");
				tv_bean_num.setText("所有红包已被抢光");
			}else{
				tv_congratulation.setText("对不起");
				tv_bean_num.setText("没有抢到");
			}
		}else{
			tv_title.setText(R.string.bonus_command_word);
			ll_ensure.setVisibility(View.GONE);
			ll_command.setVisibility(View.VISIBLE);
			
			// When hide is 0 the password itself is shown; otherwise only a prompt is shown and
			// the stored password is compared as a digest.
			if (redPacket.getHide() == 0) {// 0，不隐藏口令
				tv_prompt.setText("口令：" + redPacket.getPwd());
			} else {// 1，隐藏口令
				tv_prompt.setText("提示：" + redPacket.getPrompt());
			}
			btn_ensure.setBackgroundResource(R.drawable.redpacket_grab_selector);
		}
		// An anonymous user gets a fixed label and no avatar request, so iv_head keeps what the
		// layout gives it.
		if(hallUser != null && hallUser.isHide()){
			tv_nick.setText("神秘人");
		}else{
			tv_nick.setText(EmojiCharacterUtil.reverse(redPacket.getSenderNick()));
		}
		if(hallUser != null && !hallUser.isHide()){
			// The 40 dp size is converted to pixels and used as both the width and height of the
			// circular image.
			int s = DensityUtil.dip2px(mContext, 40);
			FrescoImageLoad.getInstance().loadNetImageAsCircle(mContext, "http://fds.example/" + hallUser.getFaceUrl(), iv_head, 180,s,s);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_close:
			this.dismiss();
			break;
		case R.id.et_pwd:
			showSoftView();
			break;
		case R.id.btn_confirm:
			hideSoftView();
			if (redPacket.getType() == 0) {// 红包类型，0，抢财运红包，1，口令红包
				this.dismiss();
			} else {
				// For password packets the tag is only "1" after grabRedPacketUpdateUI has run, so
				// the first tap checks the password and later taps close the dialog.
				if ("1".equals(btn_ensure.getTag())) {// 完成时用户再次点击，不用check口令
					this.dismiss();
				} else {
					String string = et_pwd.getText().toString();
					Log.e("XIAOZHI","redPacket::" + redPacket.toString());
					if (redPacket.getHide() == 0) {// 0，不隐藏口令
						checkPwd(string);
					} else {// 1，隐藏口令
						// Hidden passwords are compared as the MD5 of the input's GBK bytes; if
						// hashing throws, md5 stays null.
						String md5 = null;
						try {
							md5 = MD5.md5(string, "GBK");
						} catch (Exception e) {
							e.printStackTrace();
						}
						checkPwd(md5);
					}
				}
			}
			// Runs on every confirm path, including right after dismiss.
			hideSoftKey();
			break;
		default:
			break;
		}
		
	}
	//验证口令
	public void checkPwd(String string){
		// The match is exact and case-sensitive. The request sends the raw typed text through
		// toGBK, not the digest, and the panel does not change until grabResult is called.
		if(string.equals(redPacket.getPwd())){
			IMjniJavaToC.GetInstance().GetBonus(redPacket.getBonus_id(), (byte)redPacket.getType(), toGBK(et_pwd.getText().toString()));
			PromptManager.showProgressDialog(mContext, "正在领取..");
		}else{
			// A mismatch keeps the dialog open, clears the input and shows a red error hint.
			et_pwd.setHintTextColor(Color.parseColor("#EF4854"));
			et_pwd.setHint("对不起，口令错误");
			et_pwd.setText("");
		}
	}

	/**
	 * Only the last assignment reaches the return value: the UTF-8 bytes of str decoded with the
	 * platform default charset. The lines before it only print, and the method returns null if an
	 * encoding is unsupported.
	 */
	public String toGBK(String str) {
        String strGBK = null;
        try {
            String strUTF=new String(str.getBytes(),"UTF-8");
            System.out.println(strUTF);
            strUTF=new String(strUTF.getBytes("GBK"));
            System.out.println(strUTF);

            strGBK=new String(str.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return strGBK;
    }
	/**
	 * 更新抢红包弹窗ui
	 */
	public void grabRedPacketUpdateUI(){
		ll_command.setVisibility(View.GONE);
		ll_ensure.setVisibility(View.VISIBLE);
		btn_ensure.setTag("1");
		btn_ensure.setBackgroundResource(R.drawable.redpacket_ensure_selector);
		if (redPacket.getResult() == 0) {
			tv_congratulation.setText("恭喜你");
			tv_bean_num.setText("获得" + redPacket.getGetBeanNum() + "秀豆");
		}else if(redPacket.getResult() == 4 ){
			tv_congratulation.setText("对不起");
			tv_bean_num.setText("您没有抢该红包的权限");
		}else if(redPacket.getResult() == 3 ){
			tv_congratulation.setText("对不起");
			tv_bean_num.setText("口令输入错误");
		}else if( redPacket.getResult() == 2){
			tv_congratulation.setText("手慢了");
			tv_bean_num.setText("所有红包已被抢光");
		}else{
			tv_congratulation.setText("对不起");
			tv_bean_num.setText("没有抢到");
		}
	}
	//抢到红包的回调
	public void grabResult(){
		// Reads the public redPacket field, so the caller must store the server's result and bean
		// count there before calling.
		grabRedPacketUpdateUI();
	}
	/**
	 * 隐藏键盘
	 */
	private void hideSoftKey() {
		try{
			 // Uses the focused view's window token; any exception, such as when nothing has
			 // focus, is caught and only printed.
			 InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			 if(imm != null){
				 imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	//显示软键盘弹窗
	public void showSoftView(){
		// The box keeps its 250 x 320 dp size. In portrait it sits 40 dp from the top; in
		// landscape a -150 dp margin lifts it above the top edge so it can stay clear of the
		// keyboard.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dip2px(mContext, 250), DensityUtil.dip2px(mContext, 320));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        
        if(!WindowParamsUtil.isLANDSCAPE(mContext)){
        	params.topMargin = DensityUtil.dip2px(mContext, 40);
        }else{
        	params.topMargin = DensityUtil.dip2px(mContext, -150);
        }
        rl_redpacket.setLayoutParams(params);
	}
	//隐藏软键盘弹窗
	public void hideSoftView(){
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dip2px(mContext, 250), DensityUtil.dip2px(mContext, 320));
        // Restores the centred position that showSoftView replaced.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        rl_redpacket.setLayoutParams(params);
	}
	
	@Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Back is always consumed and only re-centres the box, so it never closes the dialog;
        // other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK){
        	hideSoftView();
        	return true;
        }
		return super.dispatchKeyEvent(event);
    }
}
