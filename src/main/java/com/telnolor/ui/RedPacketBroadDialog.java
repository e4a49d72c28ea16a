/*
 * Shows a non-cancellable alert for an incoming red packet and routes the tap according to the
 * packet type. For type 0, the tap sends a native grab request and shows a progress prompt;
 * grabResult later swaps this dialog for a receiver dialog. For other types, the tap at once swaps
 * in a receiver dialog and keeps it in receiverDialog, so that grabResult can forward the result
 * to it. Every dismissal posts REMOVE_DISMISS_DIALOG with the bonus id to the shared handler.
 */
package com.telnolor.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.conn.room.HallUser;
import com.telnolor.conn.room.RedPacket;
import com.telnolor.jni.IMjniJavaToC;
import com.telnolor.util.PromptManager;
import com.telnolor.util.WindowParamsUtil;

/**接受红包弹框*/
public class RedPacketBroadDialog extends Dialog implements
		View.OnClickListener {

	ImageView iv_alertpng;
	Context mContext;
	public RedPacket redPacket;
	TextView tv_redpacket_num;
	private Handler handler;
	private HallUser hallUser;

	int avater_id,redPacketNum;

	public RedPacketBroadDialog(Context context, int theme, RedPacket redPacket, int avater_id,
								int redPacketNum, Handler handler) {
		super(context, theme);
		this.mContext = context;
		this.redPacket = redPacket;
		this.avater_id = avater_id;
		this.redPacketNum = redPacketNum;
		this.handler = handler;
	}

	public RedPacketBroadDialog(Context context, int theme, RedPacket redPacket, HallUser hallUser,
								int redPacketNum, Handler handler) {
		super(context, theme);
		this.mContext = context;
		this.redPacket = redPacket;
		this.hallUser = hallUser;
		this.redPacketNum = redPacketNum;
		this.handler = handler;
	}

	public RedPacketBroadDialog(Context context, Handler handler) {
		super(context);
		this.mContext = context;
		this.handler = handler;
	}

	/**
	 * Sent as message.what on dismissal, with the packet's bonus id in arg1.
	 */
	public static final int REMOVE_DISMISS_DIALOG = 44;
	 
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.redpacket_broad_dialog);
		// Back and outside touches cannot close the dialog, so it closes only through the
		// dismiss() calls in onClick and grabResult.
		this.setCanceledOnTouchOutside(false);
		this.setCancelable(false);
		initView();
		initData();
		// This listener also fires for those internal dismiss() calls, so the handler hears about
		// every close.
		this.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				Message message = Message.obtain();
				message.what = REMOVE_DISMISS_DIALOG;
				message.arg1 = redPacket.getBonus_id();
				handler.sendMessage(message);
			}
		});
	}

	private void initView() {
		iv_alertpng = (ImageView) findViewById(R.id.iv_alertpng);
		iv_alertpng.setOnClickListener(this);
		tv_redpacket_num = (TextView) findViewById(R.id.tv_redpacket_num);
	}

	private void initData() {
		if (redPacket.getType() == 0){
			iv_alertpng.setImageResource(R.drawable.redpacket_fortune_alertpng);
		}else{
			iv_alertpng.setImageResource(R.drawable.redpacket_command_alertpng);
		}
		// Shows one more than the count, e.g. redPacketNum 2 displays "3"; zero or negative hides
		// the badge.
		if(redPacketNum > 0){
			tv_redpacket_num.setVisibility(View.VISIBLE);
			tv_redpacket_num.setText("" + (redPacketNum + 1));
		}else {
			tv_redpacket_num.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.iv_alertpng){
			if (redPacket.getType() == 0){
				IMjniJavaToC.GetInstance().GetBonus(redPacket.getBonus_id(), (byte)redPacket.getType(), redPacket.getPwd());
				PromptManager.showProgressDialog(mContext, "正在领取..");
			}else{
				// The alert is closed before the replacement dialog is shown. The field keeps a
				// reference to that dialog so grabResult can reach it later.
				dismiss();
				// If a hallUser was given, it goes to the receiver dialog; otherwise the avatar id
				// is passed.
				if(hallUser != null){
					receiverDialog = new RedPacketReceiverDialog(mContext, R.style.transparent_dialog, redPacket,hallUser, handler);
				}else{
					receiverDialog = new RedPacketReceiverDialog(mContext, R.style.transparent_dialog, redPacket,avater_id, handler);
				}
				receiverDialog.show();
				// Sizing is applied after show() on the shown dialog's window.
				setDialogParams(receiverDialog); //计算弹窗大小
			}
		}
	}

	/**
	 * Set only in the non-zero-type branch of onClick, which grabResult's else branch depends on.
	 */
	public RedPacketReceiverDialog receiverDialog;

	/**
	 * 设置dialog的布局大小
	 * @param dialog
	 */
	public void setDialogParams(Dialog dialog) {
		// In landscape, the window fills its parent with no decor padding; otherwise it is given
		// the display's width and height in pixels.
		if (WindowParamsUtil.isLANDSCAPE(mContext)) {//横屏状态
			Window dialogWindow = dialog.getWindow();
			Window window =dialogWindow;
			window.getDecorView().setPadding(0, 0, 0, 0);
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.MATCH_PARENT;
			dialogWindow.setAttributes(lp);
		} else {//竖屏状态
			WindowManager m = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
			WindowManager.LayoutParams lp =dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
			int screenWidth = m.getDefaultDisplay().getWidth();//竖屏状态下宽度为屏幕宽度
			int screenHeight = m.getDefaultDisplay().getHeight();//竖屏状态下高度为屏幕高度 
		    lp.width = screenWidth;
		    lp.height = screenHeight;
		    dialog.getWindow().setAttributes(lp);
		}
	} 
	
	//抢到红包的回调
	public void grabResult(){
		if(redPacket.getType() == 0){
			dismiss();
			RedPacketReceiverDialog redPacketReceiverDialog;
			if(hallUser != null){
				redPacketReceiverDialog = new RedPacketReceiverDialog(mContext, R.style.transparent_dialog, redPacket,hallUser, handler);
			}else{
				// This branch uses the constructor without an avatar id, unlike the one in
				// onClick.
				redPacketReceiverDialog = new RedPacketReceiverDialog(mContext, R.style.transparent_dialog, redPacket, handler);
			}
			redPacketReceiverDialog.show();
			setDialogParams(redPacketReceiverDialog); //计算弹窗大小
		}else{
			// Copies the outcome into the receiver dialog's own packet before asking that dialog
			// to show it.
			receiverDialog.redPacket.setResult(redPacket.getResult());
			receiverDialog.redPacket.setGetBeanNum(redPacket.getGetBeanNum());
			receiverDialog.grabResult();
			dismiss();
		}
	}
}
