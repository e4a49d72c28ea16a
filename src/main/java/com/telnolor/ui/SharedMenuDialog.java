package com.telnolor.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.telnolor.R;

import java.util.HashMap;

/**
 * Shows a bottom-positioned menu that shares a room to one of five platforms through ShareSDK and
 * reports the outcome as a toast. The layout is set and the views are wired in the constructor, so
 * the dialog is ready as soon as it is built. A platform tap calls share() with a site code from 1
 * to 5; ShareSDK then calls back onComplete, onError or onCancel, each of which posts a message
 * code to handler.
 */
public class SharedMenuDialog extends Dialog implements View.OnClickListener, PlatformActionListener {
    /**
     * Message codes for handler, starting at 0, unlike the codes in ShareBonusDialog.
     */
    public static final int SUCCESS = 0;
    public static final int FAILE = 1;
    public static final int CANCLE = 2;
    private static int default_width = 250;
    private static int default_height = 80;
    private LinearLayout ll_weixinFriend, ll_qqZone, ll_qqWeibo, ll_sinaWeibo;
    private RelativeLayout wechat_comment,wechat, qzone, qq, weibo;
    private Context mContext;
    private String roomName;
    String text;
    private int roomId;
    int share;

    public SharedMenuDialog(Context context, int layout, int styleId) {
        // The short form passes roomId 0 and an empty roomName, so the share title is empty and
        // the text is formatted with "".
        this(context, default_width, default_height, layout, styleId, 0, "");

    }

    public SharedMenuDialog(Context context, int width, int height, int layout, int styleId, int roomId, String roomName) {
        super(context, styleId);
        setContentView(layout);
        mContext = context;
        this.roomId = roomId;
        this.roomName = roomName;
        // The window fills the screen width and wraps its height; the large y offset pushes the
        // dialog toward the lower edge of the screen.
        Window w = getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.y = 2000;
        w.setAttributes(lp);
        setCanceledOnTouchOutside(true);
        initView();
        initEvent();
        // The share text is built once here from a string resource with roomName filled in, so
        // later changes to roomName would not reach it.
        text = mContext.getString(R.string.et_shared_content_default, roomName);
    }

    private void initEvent() {
        wechat_comment.setOnClickListener(this);
        wechat.setOnClickListener(this);
        qzone.setOnClickListener(this);
        qq.setOnClickListener(this);
        weibo.setOnClickListener(this);
    }

    private void initView() {
        wechat_comment = (RelativeLayout) findViewById(R.id.wechat_comment);
        wechat = (RelativeLayout) findViewById(R.id.wechat);
        qzone = (RelativeLayout) findViewById(R.id.qzone);
        qq = (RelativeLayout) findViewById(R.id.qq);
        weibo = (RelativeLayout) findViewById(R.id.weibo);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wechat_comment:
                // The site code is kept in share before share() runs; the values match those used
                // in ShareBonusDialog.
                share = 1;
                share(share);
                break;
            case R.id.wechat:
                share = 2;
                share(share);
                break;
            case R.id.qzone:
                share = 3;
                share(share);
                break;
            case R.id.qq:
                share = 4;
                share(share);
                break;
            case R.id.weibo:
                share = 5;
                share(share);
                break;
            default:
                break;
        }
    }

    private void share(int site) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(roomName);
        sp.setText(text);
        // For the WeChat sites (1 and 2) the share is a webpage with a link; the others get the
        // link as a title link, and Weibo is also set to share an image.
        if (site == 5){
            sp.setShareType(Platform.SHARE_IMAGE);
        }
        if (site == 1 || site ==2){
            sp.setShareType(Platform.SHARE_WEBPAGE);
            sp.setUrl("http://www.liveapp.example/");
        }else {
            sp.setTitleUrl("http://www.liveapp.example/");
        }
        // The image comes from a fixed file in the app's cache directory, which this dialog never
        // writes, so it has to exist before share() is called.
        sp.setImagePath(mContext.getCacheDir() + "/doshowSharedPic.png");
        sp.setSite("示例网络");
        sp.setSiteUrl("http://www.liveapp.example/");
        Platform platform = null;
        if (site == 1) {
            platform = ShareSDK.getPlatform(WechatMoments.NAME);
        }
        else if (site == 2) {
            platform = ShareSDK.getPlatform(Wechat.NAME);
        }
        else if (site == 3) {
            platform = ShareSDK.getPlatform(QZone.NAME);
        }
        else if (site == 4) {
            platform = ShareSDK.getPlatform(QQ.NAME);
        }
        else if (site == 5) {
            platform = ShareSDK.getPlatform(SinaWeibo.NAME);
            // Turns off single sign-on for Weibo before the share.
            platform.SSOSetting(false);
        }
        // The dialog registers as the listener before sharing, so the result reaches the callbacks
        // below.
        platform.setPlatformActionListener(this);
        platform.share(sp);
    }

    /**
     * ShareSDK results arrive as message codes and are turned into toasts on the looper of the
     * thread that created the dialog.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUCCESS:
                    Toast.makeText(mContext, "分享成功", Toast.LENGTH_LONG).show();
                    break;
                case FAILE:
                    Toast.makeText(mContext, "分享失败", Toast.LENGTH_LONG).show();
                    break;
                case CANCLE:
                    Toast.makeText(mContext, "分享取消", Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCancel(Platform platform, int arg1) {
        handler.sendEmptyMessage(CANCLE);
    }

    @Override
    public void onComplete(Platform platform, int arg1,
            HashMap<String, Object> arg2) {
        handler.sendEmptyMessage(SUCCESS);
    }

    @Override
    public void onError(Platform platform, int arg1, Throwable throwable) {
        // Logs the platform's error message before posting the failure code.
        Log.e("SharedMenu", "share error" + throwable.getMessage());
        handler.sendEmptyMessage(FAILE);
    }
}
