/*
 * Offers a winner the chance to send the room host one of three fixed gifts after a game, and
 * shows the won beans and a multiplier taken from tax. The dialog closes itself after five seconds
 * unless the user picks a gift or confirms, since either action cancels that timer. Confirm sends
 * the chosen gift through the shared room connection. The room reports the outcome to
 * onSendGiftResult, which initView registers as its listener, and mHandler turns the result code
 * into dismissal, a recharge prompt or a toast.
 */
package com.telnolor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnolor.PayAC;
import com.telnolor.R;
import com.telnolor.conn.room.GiftBean;
import com.telnolor.conn.room.RoomListener;
import com.telnolor.connect.DoShowConnectImpl;
import com.telnolor.task.GiftTask;
import com.telnolor.ui.CommonToast;
import com.tencent.qcloud.suixinbo.model.CurLiveInfo;

import java.util.List;

public class GameRewardDialog extends Dialog implements View.OnClickListener, RoomListener.PeasChangeListener {


    /**
     * Defaults to the first gift, so a confirm without any pick sends 20002; each of the three ids
     * fits in a short for sendGift.
     */
    private int chooseGiftId = 20002;
    /**
     * winBean, tax and gameId are set only by the five-argument constructor; the other
     * constructors leave them at their defaults.
     */
    private int winBean = 0;
    private int tax;
    private int gameId;
    private Context context;
    private RelativeLayout rl_content;
    private ImageView iv_top;
    private ImageView iv_reward_gift;
    private ImageView iv_gift1;
    private ImageView iv_gift2;
    private ImageView iv_gift3;
    private TextView tv_win_bean;
    private TextView tv_gift_price1;
    private TextView tv_gift_price2;
    private TextView tv_gift_price3;
    private TextView tv_reward_num;
    private Button btn_confirm;
    /**
     * Fetched from the room the first time initData runs and reused after that.
     */
    private List<GiftBean> giftBeanList;
    /**
     * Message 1 closes the dialog; onCreate posts it with a 5000 ms delay, and any gift pick or
     * confirm removes it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                dismiss();
            }
        }
    };

    public GameRewardDialog(Context context) {
        super(context);
        this.context = context;
    }

    public GameRewardDialog(Context context, int themeResId, int winBean, int tax, int gameId) {
        super(context, themeResId);
        this.context = context;
        this.winBean = winBean;
        this.tax = tax;
        this.gameId = gameId;
    }

    public GameRewardDialog(Context context, boolean cancelable,
                            OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_game_reward);
        initView();
        initData();
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        // Starts the auto-close timer after the views are filled.
        handler.sendEmptyMessageDelayed(1, 5000);
    }

    private void initView() {
        rl_content = (RelativeLayout) findViewById(R.id.rl_content);
        iv_top = (ImageView) findViewById(R.id.iv_top);
        iv_reward_gift = (ImageView) findViewById(R.id.iv_reward_gift);
        iv_gift1 = (ImageView) findViewById(R.id.iv_gift1);
        iv_gift2 = (ImageView) findViewById(R.id.iv_gift2);
        iv_gift3 = (ImageView) findViewById(R.id.iv_gift3);
        tv_win_bean = (TextView) findViewById(R.id.tv_win_bean);
        tv_gift_price1 = (TextView) findViewById(R.id.tv_gift_price1);
        tv_gift_price2 = (TextView) findViewById(R.id.tv_gift_price2);
        tv_gift_price3 = (TextView) findViewById(R.id.tv_gift_price3);
        tv_reward_num = (TextView) findViewById(R.id.tv_reward_num);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);


        rl_content.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        iv_gift1.setOnClickListener(this);
        iv_gift2.setOnClickListener(this);
        iv_gift3.setOnClickListener(this);

        // Registers this dialog with the room so gift results arrive in onSendGiftResult.
        DoShowConnectImpl.getInstance().getRoom().setPeasChangeListener(this);
        // Picks the reward image for game 1, 2 or 3; any other id keeps the layout's image.
        switch (gameId) {
            case 1:
                iv_reward_gift.setImageResource(R.drawable.reward_gift);
                break;
            case 2:
                iv_reward_gift.setImageResource(R.drawable.reward_gift_sanguo);
                break;
            case 3:
                iv_reward_gift.setImageResource(R.drawable.reward_gift_bonus);
                break;
            default:
                break;
        }
    }

    private void initData() {
        tv_win_bean.setText(winBean + "");
        if (giftBeanList == null) {
            giftBeanList = DoShowConnectImpl.getInstance().getRoom().getMobilerGift(context);
        }

        if (giftBeanList != null) {
            // Only the three ids that match the three slots are shown; other gifts are skipped,
            // and an id absent from the list leaves its slot as the layout drew it.
            for (int i = 0; i < giftBeanList.size(); i++) {
                if (giftBeanList.get(i).getId() == 20002) {
                    final GiftBean giftBean = giftBeanList.get(i);
                    GiftTask.loadGiftImage(iv_gift1, 20002);
                    tv_gift_price1.setText(giftBean.getPrice() + context.getResources().getString(R.string.money_name_xiudou));
                } else if (giftBeanList.get(i).getId() == 21012) {
                    final GiftBean giftBean = giftBeanList.get(i);
                    GiftTask.loadGiftImage(iv_gift2, 21012);
                    tv_gift_price2.setText(giftBean.getPrice() + context.getResources().getString(R.string.money_name_xiudou));
                } else if (giftBeanList.get(i).getId() == 21015) {
                    final GiftBean giftBean = giftBeanList.get(i);
                    GiftTask.loadGiftImage(iv_gift3, 21015);
                    tv_gift_price3.setText(giftBean.getPrice() + context.getResources().getString(R.string.money_name_xiudou));
                }
            }
        }
        // Integer division drops the remainder: a tax of 250 gives "x4" here, or "x2" when gameId
        // is 3.
        String s = "x" + tax / 60;
        if (gameId == 3) {
            s = "x" + tax / 100;
        }
        tv_reward_num.setText(s);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_content:
                dismiss();
                break;
            case R.id.iv_gift1:
                // Any pick cancels auto-close so the user has time to confirm.
                handler.removeMessages(1);
                chooseGiftId = 20002;
                iv_gift1.setBackgroundResource(R.drawable.reward_gift_check);
                iv_gift2.setBackgroundResource(R.drawable.reward_gift_def);
                iv_gift3.setBackgroundResource(R.drawable.reward_gift_def);
                tv_gift_price1.setTextColor(Color.parseColor("#FFAC25"));
                tv_gift_price2.setTextColor(Color.parseColor("#757575"));
                tv_gift_price3.setTextColor(Color.parseColor("#757575"));
                break;
            case R.id.iv_gift2:
                handler.removeMessages(1);
                chooseGiftId = 21012;
                iv_gift2.setBackgroundResource(R.drawable.reward_gift_check);
                iv_gift1.setBackgroundResource(R.drawable.reward_gift_def);
                iv_gift3.setBackgroundResource(R.drawable.reward_gift_def);
                tv_gift_price2.setTextColor(Color.parseColor("#FFAC25"));
                tv_gift_price1.setTextColor(Color.parseColor("#757575"));
                tv_gift_price3.setTextColor(Color.parseColor("#757575"));
                break;
            case R.id.iv_gift3:
                handler.removeMessages(1);
                chooseGiftId = 21015;
                iv_gift3.setBackgroundResource(R.drawable.reward_gift_check);
                iv_gift1.setBackgroundResource(R.drawable.reward_gift_def);
                iv_gift2.setBackgroundResource(R.drawable.reward_gift_def);
                tv_gift_price3.setTextColor(Color.parseColor("#FFAC25"));
                tv_gift_price1.setTextColor(Color.parseColor("#757575"));
                tv_gift_price2.setTextColor(Color.parseColor("#757575"));
                break;
            case R.id.btn_confirm:
                handler.removeMessages(1);
                // Nothing is sent when there is no host id, and a host id that is not numeric
                // makes parseInt throw NumberFormatException.
                if (CurLiveInfo.getHostID() != null) {
                    DoShowConnectImpl.getInstance().getRoom().sendGift(Integer.parseInt(CurLiveInfo.getHostID()), (short) chooseGiftId, (short) 1, (short) 1);
                }
                break;
        }
    }


    @Override
    public void paseChange(int pease) {

    }

    /**
     * Passes the result to mHandler 50 ms later and drops any result still pending; the short
     * result widens into arg1.
     */
    @Override
    public void onSendGiftResult(short result) {
        mHandler.removeMessages(1);
        Message msg = Message.obtain();
        msg.what = 1;
        msg.arg1 = result;
        mHandler.sendMessageDelayed(msg, 50);
    }


    /**
     * This handler is separate from handler, so removing message 1 from one never cancels the
     * other.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Result 0 closes the dialog and result 1 opens the recharge prompt; 3 and every
                // other code show different toasts, and in those cases the dialog stays open.
                switch (msg.arg1) {
                    case 0:
                        dismiss();
                        break;
                    case 1:
                        payDialog();
                        break;
                    case 3:
                        CommonToast.showToast(GameRewardDialog.this.context, context.getString(R.string._toast_videoroomAC_not_rank));
                        break;
                    default:
                        CommonToast.showToast(GameRewardDialog.this.context, context.getString(R.string._toast_videoroomAC_sendgift_error));
                        break;
                }
            }
        }
    };

    /**
     * Builds a new prompt on each call, with a fixed title about an insufficient bean balance.
     */
    private void payDialog() {
        final Dialog finishDialog = new Dialog(context, R.style.dialog);
        finishDialog.setContentView(R.layout.live_finish_dialog);
        TextView roomDialogTitle = (TextView) finishDialog
                .findViewById(R.id.room_dialog_title);
        roomDialogTitle.setText("您的秀豆余额不足，是否充值？");
        finishDialog.findViewById(R.id.cancle).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishDialog.dismiss();
                    }
                });
        finishDialog.findViewById(R.id.sure).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context,
                                PayAC.class);
                        // Sure opens PayAC with type 4 and leaves the prompt showing; cancel only
                        // closes the prompt.
                        intent.putExtra("type", 4);
                        context.startActivity(intent);
                    }
                });
        finishDialog.show();
    }

}
