/*
 * Shows a reward-for-sharing dialog with the user's avatar and the bean reward, and shares the
 * current live room to one of five social platforms through ShareSDK. A tap on a platform icon
 * records the site code in share and calls share(), which builds the share parameters and
 * registers the dialog as the platform's listener. A completed share triggers a toast through
 * resultHandle, a background statistics post, a ShareEvent broadcast, a reward claim to the server
 * and, for viewers who are not the host, a native action sent to the host. The server reply can
 * overwrite bean and switch the dialog to its confirmation layout.
 */
package com.telnolor.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.telnolor.EventBusBean.ShareBean;
import com.telnolor.EventBusBean.ShareEvent;
import com.telnolor.R;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.network.HttpGetData;
import com.telnolor.audio.bbs.util.DensityUtil;
import com.telnolor.conn.room.HallUser;
import com.telnolor.conn.util.EmojiCharacterUtil;
import com.telnolor.jni.IMjniJavaToC;
import com.telnolor.network.OkHttpApiCallBack;
import com.telnolor.network.OkHttpApiHelper;
import com.telnolor.util.FrescoImageLoad;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.qcloud.suixinbo.model.CurLiveInfo;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog that is also its own click listener and ShareSDK result listener, so every platform
 * result comes back to onComplete, onError or onCancel here.
 */
public class ShareBonusDialog extends Dialog implements View.OnClickListener, PlatformActionListener {
    /**
     * Message codes for resultHandle; they differ from the codes in SharedMenuDialog, so the two
     * handlers are not interchangeable.
     */
    public static final int SUCCESS = 1;
    public static final int FAILED = 2;
    public static final int CANCLE = 3;
    SimpleDraweeView iv_head;
    TextView tv_nick;
    ImageView iv_wechat_comment;
    ImageView iv_wechat;
    ImageView iv_qzone;
    ImageView iv_qq;
    ImageView iv_weibo;
    TextView tv_text1;
    TextView tv_text2;
    Button btn_ensure;
    RelativeLayout rl_redpacket;
    ImageView iv_close;
    Context mContext;
    private HallUser hallUser;
    private int roomId;
    /**
     * Site code of the last platform tapped, from 1 to 5; resultHandle reads it later for the
     * statistics post, so it must be set before share() runs.
     */
    int share;
    LinearLayout ll_ensure;
    LinearLayout ll_share_icon;
    private String shareTitle;
    /**
     * Reward amount shown in the texts; set by the constructor and replaced by the server's "bean"
     * value after a successful claim.
     */
    private int bean;
    private String roomName;
    private int hostUin;
    private String hostNick;
    private String photo;

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    /**
     * The context is later cast to Activity in shareGetBonusUpdateUI, so callers must pass an
     * Activity. Every argument is only stored here; views are looked up in onCreate.
     */
    public ShareBonusDialog(Context context, int resId, HallUser hallUser, int bean, int roomId, String roomName, int hostUin, String hostNick, String photo) {
        super(context,resId);
        this.mContext = context;
        this.hallUser = hallUser;
        this.roomId = roomId;
        this.bean = bean;
        this.roomName = roomName;
        this.hostUin = hostUin;
        this.hostNick = hostNick;
        this.photo = photo;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView, because each findViewById there depends on
        // it.
        setContentView(R.layout.dialog_share_bonus);
        setCanceledOnTouchOutside(true);
        initView();
        initData();
    }

    private void initView() {
        rl_redpacket = (RelativeLayout) findViewById(R.id.rl_redpacket);
        iv_head = (SimpleDraweeView) findViewById(R.id.iv_head);
        tv_nick = (TextView) findViewById(R.id.tv_nick);
        ll_ensure = (LinearLayout) findViewById(R.id.ll_ensure);
        ll_share_icon = (LinearLayout) findViewById(R.id.ll_share_icon);
        tv_text1 = (TextView) findViewById(R.id.tv_text1);
        tv_text2 = (TextView) findViewById(R.id.tv_text2);
        btn_ensure = (Button) findViewById(R.id.btn_ensure);
        iv_close = (ImageView)findViewById(R.id.iv_close);

        iv_wechat_comment = (ImageView) findViewById(R.id.iv_wechat_comment);
        iv_wechat = (ImageView) findViewById(R.id.iv_wechat);
        iv_qzone = (ImageView) findViewById(R.id.iv_qzone);
        iv_qq = (ImageView) findViewById(R.id.iv_qq);
        iv_weibo = (ImageView) findViewById(R.id.iv_weibo);
    }


    private void initData() {
        // Uses the constructor's bean value; for bean = 50 the second line reads the reward text
        // with 50 in it.
        tv_text2.setText("分享可得" +bean+"秀豆");
        // With no user, the name and avatar stay as the layout defines them, but the click
        // listeners below are still attached.
        if (hallUser != null) {
            tv_nick.setText(EmojiCharacterUtil.reverse(hallUser.getName()));
            int w = DensityUtil.dip2px(mContext,40);
            // The avatar URL is a fixed host prefix joined to the user's face path; w is 40dp in
            // pixels, used as both the width and height of the circular image.
            FrescoImageLoad.getInstance().loadNetImageAsCircle(mContext,"http://images.liveapp.example/"+ hallUser.getFaceUrl(),iv_head,180,w,w);
        }
        btn_ensure.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        iv_wechat_comment.setOnClickListener(this);
        iv_wechat.setOnClickListener(this);
        iv_qzone.setOnClickListener(this);
        iv_qq.setOnClickListener(this);
        iv_weibo.setOnClickListener(this);
    }

    /**
     * 修改头像
     *
     * @param faceUrl
     */
    public void updateHead(String faceUrl) {
        // Changes the stored user's face path and then reloads the name and avatar the same way
        // initData does; it does nothing when there is no user.
        if (hallUser != null) {
            this.hallUser.setFaceUrl(faceUrl);
            tv_nick.setText(EmojiCharacterUtil.reverse(hallUser.getName()));
            int w = DensityUtil.dip2px(mContext,40);
            FrescoImageLoad.getInstance().loadNetImageAsCircle(mContext,"http://images.liveapp.example/"+ hallUser.getFaceUrl(),iv_head,180,w,w);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //关闭对话框
            case R.id.iv_close:
            // iv_close has no statements of its own and falls through, so the close icon and the
            // confirm button both just dismiss.
            case R.id.btn_ensure:
                dismiss();
                break;
            //分享到微信朋友圈
            case R.id.iv_wechat_comment:
                // Each platform case stores its site code in the share field first, so the later
                // statistics post reports which platform was used.
                share = 1;
                share(share);
                break;
            //分享到微信好友
            case R.id.iv_wechat:
                share = 2;
                share(share);
                break;
            //分享到qq空间
            case R.id.iv_qzone:
                share = 3;
                share(share);
                break;
            //分享到qq
            case R.id.iv_qq:
                share = 4;
                share(share);
                break;
            //分享到微博
            case R.id.iv_weibo:
                share = 5;
                share(share);
                break;
            default:
                break;
        }
    }

    /**
     * 分享获取秀豆UI改变
     */
    public void shareGetBonusUpdateUI() {
        // Swaps the platform icons for the confirm row and shows the credited amount. It then
        // calls show() again, but only while the host Activity is not finishing.
        ll_ensure.setVisibility(View.VISIBLE);
        ll_share_icon.setVisibility(View.INVISIBLE);
        tv_text1.setText("分享成功");
        tv_text2.setText(bean+"秀豆已到账");
        btn_ensure.setVisibility(View.VISIBLE);
        if (!((Activity) mContext).isFinishing()) {
            show();
        }
    }

    /**
     * 通知服务端分享成功。
     * @params uin 用户id
     * @params roomid 房间id
     */

    public void shareSuccess() {
        // Posts the user's uin and the room id to the reward endpoint; shareSuccessCallBack
        // handles the reply.
        String httpUrl = DoshowConfig.SHARE_SUCCESS_GET_BONUS;
        HashMap<String, String> params = new HashMap<>();
        params.put("uin", UserInfo.getInstance().getUin());
        params.put("roomid", "" + roomId);
        OkHttpApiHelper.postAsync(httpUrl, OkHttpApiHelper.buildSimpleRequestBody(params), shareSuccessCallBack);
    }
    /**
     * Raw reply body, passed from convertResponse to onSuccess on the callback below.
     */
    String response;
    OkHttpApiCallBack shareSuccessCallBack = new OkHttpApiCallBack() {

        @Override
        public Object convertResponse(String responseBodyStr) throws Exception {
            // Keeps the raw text in the shared field and returns null, so onSuccess ignores its
            // argument and parses response instead.
            response = responseBodyStr;
            return null;
        }

        @Override
        public void onSuccess(Object obj) {
            try {
                JSONObject jo = new JSONObject(response);
                Log.e("ShareBonus", "shareSuccessCallBack::"+response);
                // Only status 200 with code 1 grants the reward: bean is replaced when the reply
                // has a non-null "bean", a ShareBean event is posted, and the confirmation UI is
                // shown. Code 0 closes the dialog and posts ShareEvent(-1). Any other code or
                // status shows the failure toast.
                if (jo.optInt("status") == 200) {
                    if (jo.optInt("code")==1){
                        if (!jo.isNull("bean")) {
                            bean = jo.optInt("bean");
                            EventBus.getDefault().post(new ShareBean(bean));
                        }

                        shareGetBonusUpdateUI();
                    } else if (jo.optInt("code")==0){
                        ShareBonusDialog.this.dismiss();
                        EventBus.getDefault().post(new ShareEvent(-1));
                    }else {
                        Toast.makeText(mContext, "领取失败，请检查网络状况...", Toast.LENGTH_LONG).show();
                    }
                }else if (jo.optInt("status") == 500){
                    Toast.makeText(mContext, "领取失败，请检查网络状况...", Toast.LENGTH_LONG).show();
                }else {
                    Toast.makeText(mContext, "领取失败，请检查网络状况...", Toast.LENGTH_LONG).show();
                }

            }catch (JSONException e) {
                // A body that is not valid JSON is only printed, with no toast and no UI change.
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Exception error) {
            Toast.makeText(mContext, "领取失败，请检查网络状况...", Toast.LENGTH_LONG).show();
        }
    };
    private void share(int site) {

        Platform.ShareParams sp = new Platform.ShareParams();
        // A missing title is replaced once with the default, and the default stays in shareTitle
        // for later shares.
        if (shareTitle == null) shareTitle = "一大波金币来袭，赏金牛牛大挑战！";
        sp.setTitle(shareTitle);
        // Weibo is shared as an image, with the room link added to the text; every other site gets
        // only the host's nickname and the invitation text.
        if (site == 5){
            sp.setShareType(Platform.SHARE_IMAGE);
            sp.setText(hostNick+" "+"正在示例嗨皮直播捞金，快来加入吧~"+ DoshowConfig.ROOM_SHARE+"?uin="+hostUin+"&roomId="+roomId+"&site="+site);
        }else {
            sp.setText(hostNick+" "+"正在示例嗨皮直播捞金，快来加入吧~");
        }
        // With a photo, the two WeChat sites (1 and 2) are set to webpage shares. Without a photo,
        // a fixed image URL is used and their share type is left unset.
        if (photo != null){
            sp.setImageUrl(photo);
            if (site == 1 || site ==2){
                sp.setShareType(Platform.SHARE_WEBPAGE);
            }
        }else {
            sp.setImageUrl("http://www.liveapp.example/assets/images/mobile03.jpg");
        }

        // WeChat sites take the room link as the share URL, the others as the title link. For
        // hostUin 100, roomId 7 and site 3 the link is ROOM_SHARE + "?uin=100&roomId=7&site=3".
        if (site == 1 || site == 2) {
            sp.setUrl(DoshowConfig.ROOM_SHARE+"?uin="+hostUin+"&roomId="+roomId+"&site="+site);
        }else {
            sp.setTitleUrl(DoshowConfig.ROOM_SHARE+"?uin="+hostUin+"&roomId="+roomId+"&site="+site);
        }
        sp.setSite("示例网络");
        sp.setSiteUrl("http://www.liveapp.example/");

        // Each branch picks the platform for the site and marks only that platform's icon as
        // pressed, resetting the other four. Any other site code leaves platform null, so nothing
        // is shared.
        Platform platform = null;
        if (site == 1) {
            platform = ShareSDK.getPlatform(WechatMoments.NAME);
            iv_wechat_comment.setImageResource(R.drawable.liveshare_moment_press);
            iv_wechat.setImageResource(R.drawable.liveshare_wechat_def);
            iv_qzone.setImageResource(R.drawable.liveshare_qzone_def);
            iv_qq.setImageResource(R.drawable.liveshare_qq_def);
            iv_weibo.setImageResource(R.drawable.liveshare_sina_def);
        }
        else if (site == 2) {
            platform = ShareSDK.getPlatform(Wechat.NAME);
            iv_wechat_comment.setImageResource(R.drawable.liveshare_moment_def);
            iv_wechat.setImageResource(R.drawable.liveshare_wechat_press);
            iv_qzone.setImageResource(R.drawable.liveshare_qzone_def);
            iv_qq.setImageResource(R.drawable.liveshare_qq_def);
            iv_weibo.setImageResource(R.drawable.liveshare_sina_def);
        }
        else if (site == 3) {
            platform = ShareSDK.getPlatform(QZone.NAME);
            iv_wechat_comment.setImageResource(R.drawable.liveshare_moment_def);
            iv_wechat.setImageResource(R.drawable.liveshare_wechat_def);
            iv_qzone.setImageResource(R.drawable.liveshare_qzone_press);
            iv_qq.setImageResource(R.drawable.liveshare_qq_def);
            iv_weibo.setImageResource(R.drawable.liveshare_sina_def);
        }
        else if (site == 4) {
            platform = ShareSDK.getPlatform(QQ.NAME);
            iv_wechat_comment.setImageResource(R.drawable.liveshare_moment_def);
            iv_wechat.setImageResource(R.drawable.liveshare_wechat_def);
            iv_qzone.setImageResource(R.drawable.liveshare_qzone_def);
            iv_qq.setImageResource(R.drawable.liveshare_qq_press);
            iv_weibo.setImageResource(R.drawable.liveshare_sina_def);
        }
        else if (site == 5) {
            platform = ShareSDK.getPlatform(SinaWeibo.NAME);
            // Turns off single sign-on for Weibo before the share.
            platform.SSOSetting(false);
            iv_wechat_comment.setImageResource(R.drawable.liveshare_moment_def);
            iv_wechat.setImageResource(R.drawable.liveshare_wechat_def);
            iv_qzone.setImageResource(R.drawable.liveshare_qzone_def);
            iv_qq.setImageResource(R.drawable.liveshare_qq_def);
            iv_weibo.setImageResource(R.drawable.liveshare_sina_press);
        }
        if (platform != null) {
            // The listener must be registered before share(), so the result reaches this dialog's
            // callbacks.
            platform.setPlatformActionListener(this);
            platform.share(sp);
        }
    }

    /**
     * Platform callbacks post message codes here, so the toasts and the statistics thread start on
     * the looper of the thread that created the dialog.
     */
    Handler resultHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUCCESS:
                    Toast.makeText(mContext, "分享成功", Toast.LENGTH_LONG).show();
                    new Thread(){
                        @Override
                        public void run() {
                            super.run();
                            // The statistics post is a blocking HTTP call, so it runs on its own
                            // thread. It sends the uin, the room id and the share field, which is
                            // the site of the most recent tap.
                            new HttpGetData().getStringForPost(DoshowConfig.ROOM_SHARE_STATIS,"uin", UserInfo.getInstance().getUin(),"roomId",""+roomId,"site",""+share);
                        }
                    }.start();
                    break;
                case FAILED:
                    Toast.makeText(mContext, "分享失败", Toast.LENGTH_LONG).show();
                    break;
                case CANCLE:
                    Toast.makeText(mContext, "取消分享", Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Order on success: a toast and a stats post through the handler, a ShareEvent(1)
        // broadcast, the reward claim, and finally a notice to the host.
        resultHandle.sendEmptyMessage(SUCCESS);
        //分享成功做的操作：
        //1.弹出对话框显示秀豆已到账
        //2.同步服务器是否这次分享有效
        EventBus.getDefault().post(new ShareEvent(1));
        shareSuccess();
        //直播间其他人员
        if (!UserInfo.getInstance().getUin().equals(CurLiveInfo.getHostID())){
            IMjniJavaToC.GetInstance().SendActivityAction(Integer.parseInt(CurLiveInfo.getHostID()),2,Integer.parseInt(UserInfo.getInstance().getUin()));
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        resultHandle.sendEmptyMessage(FAILED);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        resultHandle.sendEmptyMessage(CANCLE);
    }
}
