/*
 * Lets the user choose a PK opponent from a horizontal list, then shows a 30-second wait screen.
 * onCreate runs on the first show. It requests the target list with the current user's uin and
 * roomId, so setRoomId must come before show. The dialog is on EventBus only while shown,
 * receiving PkObjectSelect events that mark the chosen target. Confirming posts a PkConnect with
 * that uin. It then swaps the chooser layout for a lazily inflated wait layout with a countdown
 * text and a progress ring.
 */
package com.telnolor.audio.bbs.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnolor.EventBusBean.PkConnect;
import com.telnolor.EventBusBean.PkObjectSelect;
import com.telnolor.R;
import com.telnolor.audio.bbs.adapter.PkInviteAdapter;
import com.telnolor.audio.bbs.bean.PkObjectBean;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.network.OkHttpApiCallBack;
import com.telnolor.network.OkHttpApiHelper;
import com.telnolor.ui.CommonToast;
import com.telnolor.util.MyLinearLayoutManager;
import com.telnolor.util.PromptManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rrtoyewx.recyclerviewlibrary.RrtoyewxRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendPkInviteDialog extends Dialog implements View.OnClickListener{

    private int roomId;
    private RrtoyewxRecyclerView objectListView;
    /**
     * Holds the targets loaded from the server. The PkObjectSelect handler updates each entry's
     * pking flag in place.
     */
    private List<PkObjectBean> list;
    private PkInviteAdapter adapter;
    /**
     * The target most recently chosen through PkObjectSelect; it stays null until the user picks
     * one.
     */
    private PkObjectBean pkBean;
    public RelativeLayout rl_choose;
    public View waitResponseView;
    TextView tv_wait_nick;
    TextView tv_countdown;
    TextView tv_back;
    public CountDownTimer timer;
    SimpleDraweeView headView;
    CircleProgressBar countDownProgress;

    public SendPkInviteDialog(@NonNull Context context) {
        super(context);
    }

    public SendPkInviteDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected SendPkInviteDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_pk_layout);
        initView();
        initData();
        initEvent();
    }

    /**
     * Registers after super.show(), so onCreate has already built the views before any event
     * arrives. dismiss unregisters again.
     */
    @Override
    public void show() {
        super.show();
        EventBus.getDefault().register(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        EventBus.getDefault().unregister(this);
    }

    private void initView(){
        rl_choose = (RelativeLayout) findViewById(R.id.choose_layout);
        objectListView = (RrtoyewxRecyclerView) findViewById(R.id.pkObject_list);
        MyLinearLayoutManager manager = new MyLinearLayoutManager(getContext());
        manager.setOrientation(MyLinearLayoutManager.HORIZONTAL);
        objectListView.setItemAnimator(null);
        objectListView.setLayoutManager(manager);
        objectListView.setHasFixedSize(true);
    }

    private void initEvent(){
        findViewById(R.id.send_pk_cancle).setOnClickListener(this);
        findViewById(R.id.send_pk_sure).setOnClickListener(this);
    }

    private void initData(){
        list = new ArrayList<>();
        String url = DoshowConfig.PK_LIST+ "?uin=" +UserInfo.getInstance().getUin()+"&roomId="+roomId;
        PromptManager.showProgressDialog(getContext(),getContext().getString(R.string.target_list));
        OkHttpApiHelper.getAsync(url,callBack);
    }

    public void setRoomId(int roomId){
        this.roomId = roomId;
    }

    /**
     * convertResponse only stores the raw body in str, and the parsing happens in onSuccess. A
     * null body shows a network_bad toast instead.
     */
    OkHttpApiCallBack callBack = new OkHttpApiCallBack() {
        String str;
        @Override
        public Object convertResponse(String s) throws Exception {
            str = s;
            return null;
        }

        @Override
        public void onSuccess(Object o) {
            PromptManager.closeProgressDialog();
            if (str == null){
                CommonToast.show(getContext(),R.string.network_bad);
                return;
            }
            try {
                JSONObject object = new JSONObject(str);
                if (object.optInt("status") == 200){
                    JSONArray array = object.optJSONArray("data");
                    int length = array.length();
                    for (int i = 0; i<length;i++){
                        JSONObject json = array.optJSONObject(i);
                        PkObjectBean bean = new PkObjectBean();
                        // Here the prefix is read from each entry, not from the top level of the
                        // reply.
                        bean.setHeadUrl(json.optString("preFix")+json.optString("avatar"));
                        bean.setNick(json.optString("nick"));
                        bean.setUin(json.optString("uin"));
                        bean.setRoomId(json.optString("id"));
                        list.add(bean);
                    }
                    if (list.size()>0){
                        adapter = new PkInviteAdapter(getContext(),list);
                        objectListView.setAdapter(adapter);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Exception e) {
            e.printStackTrace();
            PromptManager.closeProgressDialog();
            CommonToast.show(getContext(),R.string.network_failed);
        }
    };

    /**
     * Marks the entry whose uin matches the chosen bean as pking and clears the flag on every
     * other entry. Then it redraws the list, but only if an adapter was set, which needs a
     * non-empty reply.
     */
    public void onEventMainThread(PkObjectSelect object){
        pkBean = object.bean;
        int size = list.size();
        for (int i = 0; i < size; i ++){
            PkObjectBean bean = list.get(i);
            if (object.bean.getUin().equals(bean.getUin())){
                bean.setPking(true);
            }else {
                bean.setPking(false);
            }
        }
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The timer is created once, for 30000 ms with 1000 ms ticks, and reused. Each
     * waitingResponseLayout call restarts it with start().
     */
    private void initTimer(){
        if (timer == null){
            timer = new CountDownTimer(30000,1000) {
                @Override
                public void onTick(long l) {
                    showEffect(l);
                }

                @Override
                public void onFinish() {
                    showEffect(0);
                    if (timer != null){
                        timer.cancel();
                    }
                }
            };
        }
    }

    /**
     * Shows the whole seconds left, with the number and the "s" enlarged and tinted. For l =
     * 29500, times is 29 and str is "倒计时：29s". The span then covers indices 4 to 7, and the
     * progress ring is set to 29.
     */
    private void showEffect(long l){
        long times = l/1000;
        String tim = times+ "s";
        String str = "倒计时："+tim;
        int start = str.indexOf(tim);
        int stop = start+tim.length();
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new ForegroundColorSpan(0xffffd699),start,stop,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(40),start,stop,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_countdown.setText(spannableString);
        countDownProgress.setProgress(times);
    }

    /**
     * Needs the wait layout to be inflated first, because it hides the countdown views that only
     * exist after inflation. It then shows the refusal text.
     */
    private void refusedLayout(){
        countDownProgress.setVisibility(View.GONE);
        tv_countdown.setVisibility(View.GONE);
        nickText(0);
    }

    private void waitingResponseLayout(){
        // A ViewStub can be inflated only once, so after the first call the stored view and child
        // references are reused.
        if (waitResponseView == null){
            waitResponseView = ((ViewStub)findViewById(R.id.invite_result_layout)).inflate();
            headView = (SimpleDraweeView) findViewById(R.id.host_head);
            countDownProgress = (CircleProgressBar) findViewById(R.id.countDownProgress);
            tv_wait_nick = (TextView) findViewById(R.id.tv_wait_nick);
            tv_countdown = (TextView) findViewById(R.id.tv_countdown);
            tv_back = (TextView) findViewById(R.id.tv_back);
            tv_back.setOnClickListener(this);
        }
        waitResponseView.setVisibility(View.VISIBLE);
        rl_choose.setVisibility(View.GONE);
        nickText(1);
        initTimer();
        timer.start();
    }

    /**
     * Mode 1 builds "等待…接受邀请" and colours just the nick. For nick "Ann", that is indices 2 to 5.
     * Any other mode builds "…拒绝了您的请求", which starts with the nick, so the span runs from 0 to the
     * nick's length. pkBean and tv_wait_nick must already be set.
     */
    private void nickText(int i){
        String nick = pkBean.getNick();
        String text;
        int start;
        int stop;
        if (i == 1){
            text = "等待"+nick+"接受邀请";
            start = text.indexOf(nick);
            stop = start + nick.length();
        }else {
            text = nick+"拒绝了您的请求";
            start = 0;
            stop = text.indexOf(nick)+ nick.length();
        }
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(0xffaa80e0),start,stop, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_wait_nick.setText(spannableString);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.send_pk_cancle:
                dismiss();
                break;
            case R.id.send_pk_sure:
                // Confirm does nothing until a target has been chosen.
                if (pkBean != null){
                    EventBus.getDefault().post(new PkConnect(pkBean.getUin()));
                    waitingResponseLayout();
                }
                break;
            // tv_back exists, and gets this listener, only after the wait layout has been
            // inflated.
            case R.id.tv_back:
                dismiss();
                break;
        }
    }
}
