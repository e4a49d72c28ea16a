/*
 * Shows a feed of user posts and activity banners in a RecyclerView, using one inflated layout
 * whose sections are shown or hidden per row by the numeric item type (1, 3 and 4 are posts, of
 * which 1 carries audio and the others a picture strip; 5 is a banner). Rows pass their data to
 * the single onClick through view tags set at bind time (the bean, the row position, or strings
 * such as "id,uin" and "id&url&seconds"), and onClick picks its action by view id. A main-thread
 * Handler does a debounced full refresh (what 0) and a once-per-second playback countdown on the
 * audio label (what 1, ending in what 2). State shared across calls is the adapter's own copy of
 * the list, click_id naming the post whose audio is playing, and recorderPlayer, which the
 * audio-player callbacks set so that online-status refreshes are skipped during playback.
 */
package com.telnolor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.telnolor.AcWebActivity;
import com.telnolor.ActivityWvAC;
import com.telnolor.EventBusBean.OpenLiveEvent;
import com.telnolor.R;
import com.telnolor.SigninAboutAC;
import com.telnolor.audio.bbs.activity.Mike_RedActivity;
import com.telnolor.audio.bbs.activity.MyRoomFragment;
import com.telnolor.audio.bbs.activity.NewAcActivity;
import com.telnolor.audio.bbs.activity.NewOtherHomeActivity;
import com.telnolor.audio.bbs.activity.P2PchatActivity;
import com.telnolor.audio.bbs.activity.PrivateChatImagePagerActivity;
import com.telnolor.audio.bbs.activity.TargetCommentActivity;
import com.telnolor.audio.bbs.bean.OtherUserPhotoBean;
import com.telnolor.audio.bbs.bean.TargetListBean;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.db.IMPrivate;
import com.telnolor.audio.bbs.log.DoShowLog;
import com.telnolor.audio.bbs.task.UserAddGoodTask;
import com.telnolor.audio.bbs.task.UserAddShareTask;
import com.telnolor.audio.bbs.util.DensityUtil;
import com.telnolor.audio.bbs.util.OnlinePlayer;
import com.telnolor.conn.util.EmojiCharacterUtil;
import com.telnolor.util.BeanNumberFormat;
import com.telnolor.util.EnterRoomUtil;
import com.telnolor.util.FrescoImageLoad;
import com.telnolor.util.ImageGetterUtil;
import com.telnolor.util.LevelUtil;
import com.telnolor.util.WindowParamsUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DynamicAdapter extends RecyclerView.Adapter<DynamicAdapter.ViewHolder> implements View.OnClickListener,OnlinePlayer.AudioStateListener,UserAddGoodTask.AddGoodListener,PlatformActionListener,UserAddShareTask.AddShareListener{
    Context context;
    List<TargetListBean> list;
    /**
     * Filled with three default background drawables by the constructor.
     */
    List<Integer> audioBg=new ArrayList<Integer>();
    /**
     * Parsed once from the current user's uin at construction, so a non-numeric uin makes the
     * constructor throw NumberFormatException.
     */
    int myUin;
    /**
     * Id of the post whose audio was last started, as a string; "-1" means none, and the
     * audio-label click compares it with the first field of the label's "id&url&seconds" tag to
     * decide between stop and start.
     */
    String click_id="-1";
    /**
     * Shared field that every bind overwrites; each view keeps its own bean through its tag, not
     * through this field.
     */
    OtherUserPhotoBean photoBean;
    /**
     * One listener serves every thumbnail, because it reads the index from the image's tag and the
     * photo list from the parent container's tag.
     */
    PhotoClick pic_click=new PhotoClick();
    /**
     * True between onAudioPrepared and completion or error; while set, refreshDynamic changes
     * nothing, so a status update does not trigger a full rebind during playback.
     */
    boolean recorderPlayer=false;
    View shareView;
    /**
     * Copies the references into a new ArrayList, so later adds or removes on the caller's list do
     * not change the rows here, while edits to a bean are seen by both.
     */
    public DynamicAdapter(Context context,List<TargetListBean> beanList){
        this.context=context;
        this.list=new ArrayList<TargetListBean>();
        this.list.addAll(beanList);
        audioBg.add(R.drawable.audio_default_bg1);
        audioBg.add(R.drawable.audio_default_bg2);
        audioBg.add(R.drawable.audio_default_bg3);
        myUin=Integer.parseInt(UserInfo.getInstance().getUin());
    }
    /**
     * Sets the new online state on every entry whose uin matches, then schedules one full refresh
     * a second later; a pending refresh is removed first, so five status updates within a second
     * give a single notifyDataSetChanged.
     */
    public void refreshDynamic(int uin, int status){
       if(!recorderPlayer) {
           int position = -1;
           //更新在线状态，刷新界面
           for (int i = 0; i < list.size(); i++) {
               // Entries with a null uin or the literal text "null" are skipped, since
               // Integer.parseInt would throw on them; any other non-numeric uin still throws.
               if (list.get(i).getUin() != null && !list.get(i).getUin().equals("null") && Integer.parseInt(list.get(i).getUin()) == uin) {
                   list.get(i).setState(status + "");
                   position = i;
               }
           }
           // position is only used as a found flag here, because the what 0 branch of the handler
           // refreshes every row.
           if (position!=-1){
               handler.removeMessages(0);
               Message msg= Message.obtain();
               msg.what=0;
               msg.arg1=position;
               handler.sendMessageDelayed(msg, 1000);
           }

       }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Every view type inflates the same layout; onBindViewHolder decides which sections are
        // visible, so a recycled row must have all of them reset there.
        View view=View.inflate(context,R.layout.new_targetlist2,null);
        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's type string is the view type; RecyclerView also calls this outside the bind
        // try block, where a non-numeric type throws.
        return Integer.parseInt(list.get(position).getType());
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {
        // Any exception while binding is printed and swallowed, which leaves that row holding
        // whatever its recycled views last showed.
        try {
            final int type=getItemViewType(i);
            TargetListBean bean = list.get(i);
            if (bean == null) {
                return;
            }
            //点击头像进入个人主页
            viewHolder.head_img.setOnClickListener(this);
            viewHolder.head_img.setTag(bean);
            //点击聊天
            viewHolder.chat_with_her.setOnClickListener(this);
            viewHolder.chat_with_her.setTag(bean);
            //点击进入评论
            viewHolder.large_share.setOnClickListener(this);
            viewHolder.large_share.setTag(bean);
            //点击内容跳转详情
            viewHolder.title.setOnClickListener(this);
            viewHolder.title.setTag(bean);
            //点击点赞
            viewHolder.large_good.setOnClickListener(this);
            // Types 1, 3 and 4 use the post layout and 5 uses the banner layout; any other type
            // leaves every section as the recycled row had it.
            if (type==1||type==3||type==4){
                viewHolder.comment_yuyin.setVisibility(View.VISIBLE);
                viewHolder.target_pic.setVisibility(View.GONE);
                viewHolder.ll_activity.setVisibility(View.GONE);
                viewHolder.target_layout.setVisibility(View.VISIBLE);
                //自己列表不能私聊自己
                if (bean.getUin().equals(UserInfo.getInstance().getUin())) {
                    viewHolder.chat_with_her.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.chat_with_her.setVisibility(View.VISIBLE);
                    // A user in a room (room status 1) gets the online icon; otherwise state "0",
                    // "1" or "3" gets the normal chat icon and any other state, null included,
                    // gets the grey one.
                    if (bean.getRoomStatus()==1){
                        viewHolder.chat_with_her.setImageResource(R.drawable.btn_onlin);
                    }else {
                        String state=bean.getState();
                        if ("0".equals(state)||"1".equals(state)||"3".equals(state)){
                            viewHolder.chat_with_her.setImageResource(R.drawable.btn_chat);
                        }else{
                            viewHolder.chat_with_her.setImageResource(R.drawable.btn_chat_gray);
                        }
                    }
                }
                //发表时间
                viewHolder.post_time.setText(bean.getTime());
                viewHolder.age.setText(bean.getAge());
                viewHolder.nick.setMaxWidth(DensityUtil.dip2px(context,80));
                // When the bean has no remark nick, the nick is shown first and then the remark
                // table is queried by uin; a non-empty result replaces the shown nick and is
                // stored on the bean, so later binds of the same bean skip the query.
                if (BeanNumberFormat.isBlank(bean.getRemarkNick())) {
                    viewHolder.nick.setText(bean.getNick());
                    Cursor cursor = context.getContentResolver().query(IMPrivate.UserRemarkColums.CONTENT_URI, null, "id = ?", new String[]{bean.getUin() + ""}, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int i1 = cursor.getColumnIndex("remark_nick");
                        if (i1 != -1) {
                            String remark_nick = cursor.getString(i1);
                            if (remark_nick != null && !"".equals(remark_nick)) {
                                viewHolder.nick.setText(remark_nick);
                                bean.setRemarkNick(remark_nick);
                            }
                        }
                    }
                    // The cursor is closed whether or not a row was found, since the query can
                    // return an empty but open cursor.
                    if (cursor != null) {
                        cursor.close();
                    }
                } else {
                    viewHolder.nick.setText(bean.getRemarkNick());
                }

                //标题
                String sTitle=bean.getTitle();
                if(BeanNumberFormat.isBlank(sTitle)){
                    viewHolder.title.setVisibility(View.GONE);
                }else{
                    viewHolder.title.setVisibility(View.VISIBLE);
                    // Titles are passed through EmojiCharacterUtil.reverse before display, and a
                    // blank title hides the title view entirely.
                    viewHolder.title.setText(EmojiCharacterUtil.reverse(sTitle));
                }
                //年龄和性别图标
                if(bean.getSex().equals("1")){
                    viewHolder.age.setBackgroundResource(R.drawable.icon_boy);
                }else{
                    viewHolder.age.setBackgroundResource(R.drawable.icon_girl);
                }
                // The like icon carries "id,uin", e.g. "12,345"; onClick reads it back and sends
                // it unchanged to UserAddGoodTask.
                viewHolder.good.setTag(bean.getId()+","+bean.getUin());
                viewHolder.good_count.setTag(viewHolder.good);
                viewHolder.good_count.setText(""+bean.getReadings());
                viewHolder.share_count.setText(bean.getComments());
                // Already-liked posts get tag 1 on the like area, which onClick ignores, so a row
                // cannot be liked twice from the list.
                if(bean.getIsPraise()==1){
                    viewHolder.good_count.setTextColor(0xFFF99BB5);
                    viewHolder.large_good.setTag(1);
                    viewHolder.good.setImageResource(R.drawable.btn_love_sel);
                }else{
                    viewHolder.good_count.setTextColor(0xFFCACACA);
                    viewHolder.large_good.setTag(0);
                    viewHolder.good.setImageResource(R.drawable.btn_love_nor);
                }

                int anchorLevel = bean.getAnchorLevel();

                // A non-zero anchor level shows the host level icon; only otherwise is the user
                // level icon used.
                if (anchorLevel != 0) {
                    Drawable drawable = LevelUtil.getInstance(context).getHostLevelIcon(anchorLevel);
                    viewHolder.iv_level.setImageDrawable(drawable);
                } else {

                    viewHolder.iv_level.setImageDrawable(LevelUtil.getInstance(context).getUserLevelIcon(bean.getUserLevel()));
                }
                if (bean.getNoble() != 0) {
                    int nobility = ImageGetterUtil.getNobleID(bean.getNoble());
                    viewHolder.iv_noble.setImageResource(nobility);
                    viewHolder.iv_noble.setVisibility(View.VISIBLE);
                } else {
                    // The bitmap is cleared as well as hidden, so a recycled row never keeps
                    // another user's badge image.
                    viewHolder.iv_noble.setImageBitmap(null);
                    viewHolder.iv_noble.setVisibility(View.GONE);
                }
                if (bean.getRole() != 0) {
                    int nobility = ImageGetterUtil.getRoleID(bean.getRole());
                    viewHolder.iv_vip.setImageResource(nobility);
                    viewHolder.iv_vip.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.iv_vip.setImageBitmap(null);
                    viewHolder.iv_vip.setVisibility(View.GONE);
                }
                // The avatar is loaded as a circle at 40dp square from prefix plus avatar path.
                int iconSize=DensityUtil.dip2px(context,40);
                FrescoImageLoad.getInstance().loadNetImageAsCircle(context, bean.getPreFix()+bean.getAvatar(), viewHolder.head_img,
                        180f, iconSize, iconSize);
                // For type 1 the audio label carries "id&url&seconds", e.g. id 12, prefix "P",
                // path "a" and 8 seconds give "12&Pa&8"; onClick splits on '&', so the url must
                // not contain '&'.
                if(type==1){
                    viewHolder.yuyin_text.setText(bean.getTimes()+"s");
                    viewHolder.yuyin_text.setOnClickListener(this);
                    viewHolder.yuyin_text.setTag(bean.getId()+"&"+bean.getPreFix()+bean.getPath()+"&"+bean.getTimes());//设置点击的id和路径地址
                    String picPath=bean.getImgPath();
                    int screenWidth= WindowParamsUtil.getWindowWidth(context);
                    int widthHeight=  DensityUtil.dip2px(context,200);
                    // The cover takes half the screen width and 200dp of height; a 1080px screen
                    // gives a 540px-wide cover.
                    RelativeLayout.LayoutParams param1=new RelativeLayout.LayoutParams(screenWidth/2,widthHeight);
                    viewHolder.audio_bg.setLayoutParams(param1);
                    FrescoImageLoad.getInstance().loadNetImageForRoomList(context, bean.getPreFix() + picPath, viewHolder.audio_bg, screenWidth / 2, widthHeight);
                    photoBean=new OtherUserPhotoBean();
                    // The post id is parsed to an int for the photo bean; a non-numeric id throws
                    // into the catch before the click listener is set.
                    photoBean.setId(Integer.parseInt(bean.getId()));
                    photoBean.setPath(bean.getPreFix()+picPath);
                    AudioPhotoClick audioPhotoClick=new AudioPhotoClick();
                    viewHolder.audio_bg.setOnClickListener(audioPhotoClick);
                    viewHolder.audio_bg.setTag(photoBean);
                }else{
                    viewHolder.comment_yuyin.setVisibility(View.GONE);
                    viewHolder.target_pic.setVisibility(View.VISIBLE);
                    viewHolder.ll_activity.setVisibility(View.GONE);
                    String picPath=bean.getImgPath();
                    // Paths are comma separated; an empty string still splits into one element,
                    // giving one image whose url is the prefix alone.
                    String[] picArray = picPath.split(",");
                    // Recycled rows still hold the previous post's images, so the strip is emptied
                    // before rebuilding.
                    viewHolder.target_pic.removeAllViews();
                    //图片列表,供点击查看大图
                    ArrayList<OtherUserPhotoBean> infos=new ArrayList<OtherUserPhotoBean>();
                    for(int j=0;j<picArray.length;j++){//根据图片的数量,添加imgaeview
                        ViewGroup.LayoutParams param;
                        int  size=0;
                        photoBean=new OtherUserPhotoBean();
                        SimpleDraweeView img=new SimpleDraweeView(context);
                        // A single picture is shown half the screen wide by 200dp; two or more are
                        // 100dp squares, and the load request uses size by size in both cases.
                        if(picArray.length==1){
                            size=DensityUtil.dip2px(context,200);
                            param = new LinearLayout.LayoutParams(WindowParamsUtil.getWindowWidth(context)/2, size);
                            img.setLayoutParams(param);
                        }else{
                            size=DensityUtil.dip2px(context,100);
                            param = new ViewGroup.LayoutParams(size,size);
                            img.setLayoutParams(param);
                        }
                        FrescoImageLoad.getInstance().loadNetImageForRoomList(context, bean.getPreFix()+picArray[j], img, size, size);
                        photoBean.setId(Integer.parseInt(bean.getId()));
                        photoBean.setPath(bean.getPreFix()+picArray[j]);
                        infos.add(photoBean);
                        img.setOnClickListener(pic_click);
                        // The image's tag is its index j, which PhotoClick uses to pick the
                        // matching entry from the list stored on the strip.
                        img.setTag(j);
                        viewHolder.target_pic.addView(img);
                        // A 5dp by 45dp empty TextView follows each image as a spacer, so the
                        // strip holds two children per picture.
                        TextView textView=new TextView(context);
                        ViewGroup.LayoutParams param2 = new ViewGroup.LayoutParams(DensityUtil.dip2px(context,5),DensityUtil.dip2px(context,45));
                        textView.setLayoutParams(param2);

                        viewHolder.target_pic.addView(textView);
                    }
                    // The photo list is stored on the strip itself, where PhotoClick finds it
                    // through the clicked image's parent.
                    viewHolder.target_pic.setTag(infos);
                }
                //青春图标或vip标识
                if(bean.getYouthIcon()!=0){
                    viewHolder.target_list_vip.setVisibility(View.VISIBLE);
                    switch (bean.getYouthIcon()){
                        case 1:
                            viewHolder.target_list_vip.setImageResource(R.drawable.youth_icon_1);
                            break;
                        case 2:
                            viewHolder.target_list_vip.setImageResource(R.drawable.youth_icon_2);
                            break;
                        case 3:
                            viewHolder.target_list_vip.setImageResource(R.drawable.youth_icon_3);
                            break;
                        case 4:
                            viewHolder.target_list_vip.setImageResource(R.drawable.youth_icon_4);
                            break;
                        case 5:
                            viewHolder.target_list_vip.setImageResource(R.drawable.youth_icon_5);
                            break;
                        case 6:
                            viewHolder.target_list_vip.setImageResource(R.drawable.youth_icon_6);
                            break;
                    }
                }else{
                    // Without a youth icon the badge shows only when vip parses to 1; a
                    // non-numeric vip throws into the catch.
                    if(Integer.parseInt(bean.getVip())==1){
                        viewHolder.target_list_vip.setVisibility(View.VISIBLE);
                    }else{
                        viewHolder.target_list_vip.setVisibility(View.GONE);
                    }
                }
            }else if(type==5){//活动或广告
                viewHolder.comment_yuyin.setVisibility(View.GONE);
                viewHolder.target_pic.setVisibility(View.GONE);
                viewHolder.ll_activity.setVisibility(View.VISIBLE);
                viewHolder.target_layout.setVisibility(View.GONE);
                viewHolder.turn_off.setOnClickListener(this);
                // The close button carries the adapter position at bind time, which onClick
                // removes from the list.
                viewHolder.turn_off.setTag(i);
                viewHolder.activity_layout.setOnClickListener(this);
                viewHolder.activity_layout.setTag(bean);
                int picWidth=WindowParamsUtil.getWindowWidth(context);
                // Load size keeps a 36:7 ratio, so a 720px-wide screen requests 720 by 140.
                int picHeight=picWidth*7/36;
                FrescoImageLoad.getInstance().loadNetImage(context, bean.getActivityImage(), viewHolder.activity_image, picWidth, picHeight);
                // The context must be an Activity here; otherwise the cast throws and the catch
                // ends the bind.
                int screenWidth= ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
                // Display size is 150/720 of the screen width, so a 720px screen shows the banner
                // 720 by 150 and a 1080px screen 1080 by 225.
                int payHeight = screenWidth * 150 / 720;
                RelativeLayout.LayoutParams infoparams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                infoparams.height = payHeight;
                infoparams.width = screenWidth;
                viewHolder.activity_image.setLayoutParams(infoparams);
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Created with no Looper argument, so it runs on the thread that constructs the adapter, which
     * must be a Looper thread for these UI updates.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // Debounced refresh posted by refreshDynamic; it rebinds every row.
                case 0:
                    notifyDataSetChanged();
                    break;
                // Shows arg1 seconds on the label in obj, counts down and reposts itself a second
                // later while the count is 0 or more; a 3-second clip shows 3, 2, 1, 0 and then
                // sends what 2 at once.
                case 1:
                    int time = msg.arg1;
                    int allTime = msg.arg2;
                    DoShowLog.fanOutLog("time" + time + "allTime" + allTime);
                    TextView yuyin=(TextView)msg.obj;
                    yuyin.setText(time+"s");
                    time--;
                    Message message=Message.obtain();
                    message.obj=yuyin;
                    message.arg2=allTime;
                    if(time>-1){
                        message.what=1;
                        message.arg1=time;
                        handler.sendMessageDelayed(message, 1000);
                    }else{
                        message.what=2;
                        handler.sendMessage(message);
                    }
                    break;
                // Ends the countdown by putting the full length from arg2 back on the label.
                case 2:
                    DoShowLog.fanOutLog("handler 2");
                    int time2=msg.arg2;
                    TextView yuyin2=(TextView)msg.obj;
                    yuyin2.setText(time2 + "s");
                    break;
            }
        }
    };
    @Override
    public int getItemCount() {
        // Returns zero for a null list, although the constructor always sets one.
        if(list==null) return 0;
        return list.size();
    }

    /**
     * Looks up every view of the shared layout once, whatever the row type.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView yuyin_text, age, nick, good_count, title, share_count, post_time;
        public ImageView chat_with_her, gender, good,share,target_list_vip,iv_level, iv_noble,iv_vip, turn_off;
        public SimpleDraweeView audio_bg,head_img,activity_image;
        public LinearLayout target_pic,ll_activity;
        public RelativeLayout comment_yuyin,large_share,large_good,activity_layout,target_layout;
        public ViewHolder(View itemView) {
            super(itemView);
            yuyin_text = (TextView) itemView.findViewById(R.id.text);
            age = (TextView) itemView.findViewById(R.id.user_age);
            nick = (TextView) itemView.findViewById(R.id.user_nick);
            good_count = (TextView) itemView.findViewById(R.id.tv_good_count);
            title = (TextView) itemView.findViewById(R.id.title);
            share_count = (TextView) itemView.findViewById(R.id.tv_comment_count);
            post_time = (TextView) itemView.findViewById(R.id.post_time);
            chat_with_her = (ImageView) itemView.findViewById(R.id.chat_with_her);
            good = (ImageView) itemView.findViewById(R.id.gif_target_good);
            gender = (ImageView) itemView.findViewById(R.id.user_gender);//每个人的性别
            target_list_vip = (ImageView) itemView.findViewById(R.id.target_list_vip);//是否是vip
            iv_level = (ImageView) itemView.findViewById(R.id.iv_level);//主播或用户的等级
            iv_noble = (ImageView) itemView.findViewById(R.id.iv_noble);//显示爵位
            iv_vip = (ImageView) itemView.findViewById(R.id.iv_vip);//显示vip
            turn_off = (ImageView) itemView.findViewById(R.id.turn_off);//关闭活动按钮
            head_img= (SimpleDraweeView) itemView.findViewById(R.id.head_img);//头像
            audio_bg=(SimpleDraweeView)itemView.findViewById(R.id.iv_target_audio_bg);
            activity_image=(SimpleDraweeView)itemView.findViewById(R.id.activity_image);//广告或者活动的图片
            large_share=(RelativeLayout)itemView.findViewById(R.id.large_share);
            large_good= (RelativeLayout) itemView.findViewById(R.id.large_good);
            activity_layout=(RelativeLayout)itemView.findViewById(R.id.activity_layout);//添加单独的广告
            comment_yuyin=(RelativeLayout)itemView.findViewById(R.id.comment_yuyin);
            target_layout=(RelativeLayout)itemView.findViewById(R.id.target_layout);//格式正常的说说
            target_pic= (LinearLayout) itemView.findViewById(R.id.target_pic);//添加图片
            ll_activity=(LinearLayout)itemView.findViewById(R.id.ll_activity);

        }
    }

    /**
     * Clicks are dispatched by view id, and each case reads what it needs from the tag set during
     * binding.
     */
    @Override
    public void onClick(View view)
    {
        Intent intent;
        switch (view.getId()){
            // A like only runs when the area's tag is 0; the like icon and count are found as
            // children of the clicked area, so the layout must keep them inside it.
            case R.id.large_good:
                int tag=(Integer)view.getTag();
                if(tag==0){
                    String tagString=view.findViewById(R.id.gif_target_good).getTag().toString();
                    int id=Integer.parseInt(tagString.split(",")[0]);
                    TextView good_count= (TextView)view.findViewById(R.id.tv_good_count);
                    ImageView gif_target_good=(ImageView)view.findViewById(R.id.gif_target_good);
                        // The bean is found by post id, its count is raised by one (e.g. "5"
                        // becomes "6") and marked as liked, and the row is updated at once without
                        // waiting for the server.
                        for(int i=0;i<list.size();i++){
                            if(list.get(i).getId()!=null&&!list.get(i).getId().equals("null")&&Integer.parseInt(list.get(i).getId())==id){
                                list.get(i).setReadings((Integer.parseInt(list.get(i).getReadings())+1)+"");
                                list.get(i).setIsPraise(1);
                                good_count.setText(""+Integer.parseInt(list.get(i).getReadings()));
                                good_count.setTextColor(0xFFF99BB5);
                                gif_target_good.setImageResource(R.drawable.btn_love_sel);
                                view.setTag(1);
                                break;
                            }
                        }
                    // The request runs whether or not a matching bean was found, and addGoodResult
                    // does nothing, so the raised count stays as shown.
                    UserAddGoodTask addGood = new UserAddGoodTask(context, view.findViewById(R.id.gif_target_good).getTag().toString());
                    addGood.setListener(this);
                    addGood.execute();
                }
                break;
            // Comment area and title both open the comment screen with request code 7, which needs
            // the context to be an Activity.
            case R.id.large_share:
                TargetListBean bean=(TargetListBean) view.getTag();
                DoShowLog.fanOutLog("comment click" + bean);
                if(bean==null)return;
                intent = new Intent(context, TargetCommentActivity.class);
                intent.putExtra("targetBean", bean);
                ((Activity)context).startActivityForResult(intent, 7);
                break;
            case R.id.title:
                TargetListBean bean1=(TargetListBean) view.getTag();
                if(bean1==null)return;
                intent = new Intent(context, TargetCommentActivity.class);
                intent.putExtra("targetBean", bean1);
                ((Activity)context).startActivityForResult(intent, 7);
                break;
            // Banner type 1 and 5 do nothing; 2 opens sign-in, 6 and 7 the same activity screen, 8
            // the web activity, 9 and 10 the red-packet screen with tag 1 or 2, and any other type
            // opens the banner url in a web view.
            case R.id.activity_layout:
                TargetListBean activityBean = (TargetListBean) view.getTag();
                if (activityBean.getActivityType() == 1) {
                } else if (activityBean.getActivityType() == 2) {
                    intent = new Intent(context, SigninAboutAC.class);
                    context.startActivity(intent);
                } else if (activityBean.getActivityType() == 5) {
                } else if (activityBean.getActivityType() == 6) {
                    intent = new Intent(context, NewAcActivity.class);
                    context.startActivity(intent);
                } else if (activityBean.getActivityType() == 7) {
                    intent = new Intent(context, NewAcActivity.class);
                    context.startActivity(intent);
                } else if (activityBean.getActivityType() == 8) {
                    intent = new Intent(context, AcWebActivity.class);
                    context.startActivity(intent);
                } else if (activityBean.getActivityType() == 9) {
                    //金额红包说明
                    intent = new Intent(context, Mike_RedActivity.class);
                    intent.putExtra("tag", 1);
                    context.startActivity(intent);
                } else if (activityBean.getActivityType() == 10) {
                    // 房间红包说明
                    intent = new Intent(context, Mike_RedActivity.class);
                    intent.putExtra("tag", 2);
                    context.startActivity(intent);
                } else {
                    // 默认情况,打开活动网页
                    intent = new Intent(context, ActivityWvAC.class);
                    intent.putExtra("load_url", activityBean.getActivityUrl());
                    intent.putExtra("activityName", activityBean.getActivityName());
                    context.startActivity(intent);
                }
                break;
            // The current user's own avatar opens MyRoomFragment; anyone else's opens their home
            // page with the uin as a string.
            case R.id.head_img:
                TargetListBean bean2=(TargetListBean)view.getTag();
                if(bean2.getUin().toString().equals(UserInfo.getInstance().getUin())){
                    intent= new Intent(context, MyRoomFragment.class);
                    context.startActivity(intent);
                }else{
                    intent = new Intent(context, NewOtherHomeActivity.class);
                    intent.putExtra("other_uin", bean2.getUin().toString());
                    context.startActivity(intent);
                }
                break;
            // Room status 0 opens a private chat unless the post is the user's own; otherwise the
            // user enters the post owner's room, or, if they own that room, an OpenLiveEvent is
            // posted instead.
            case R.id.chat_with_her:
                TargetListBean item = (TargetListBean) view.getTag();
                if (item == null)
                    return;
                if (item.getRoomStatus() == 0) {
                    if (UserInfo.getInstance() == null || item.getUin() == null || UserInfo.getInstance().getUin() == null) {
                        return;
                    }
                    if (!UserInfo.getInstance().getUin().equals(item.getUin())) {
                        intent = new Intent(context, P2PchatActivity.class);
                        intent.putExtra("other_uin", Integer.parseInt(item.getUin()));
                        context.startActivity(intent);
                    }
                } else {
                    int ownUin = item.getOwnuin();
                    if (ownUin == Integer.parseInt(UserInfo.getInstance().getUin())) {
                        EventBus.getDefault().post(new OpenLiveEvent());
                        return;
                    }
                    int roomID = item.getRoomId();
                    String roomName = item.getName();
                    int service = item.getService();
                    int port = item.getPort();
                    String photoPath = item.getPreFix() + item.getPhoto();
                    EnterRoomUtil.getInstance(context).startEnter(ownUin, roomID, roomName, service, port, photoPath, "");
                }
                break;
            // The position comes from bind time; the full refresh right after removal rebinds
            // every row, so the stored positions stay correct.
            case R.id.turn_off://点击关闭活动
                int potion=(Integer)view.getTag();
                list.remove(potion);
                notifyDataSetChanged();
                break;
            // Tapping the playing post's label stops the player and countdown; tapping another
            // post's label cancels both countdown messages, releases the player, loads the new url
            // and starts a countdown from the clip length.
            case R.id.text:
                String audio_msg=(String) view.getTag();
                if(audio_msg==null) return;
                String[] msg_array=audio_msg.split("&");
                // The final refresh rebinds each label to its full length, which also resets a
                // label whose countdown was stopped mid-way.
                if(click_id.equals(msg_array[0])){
                    click_id="-1";
                    OnlinePlayer.getInstance().stop_player();
                    handler.removeMessages(1);
                }else{
                    click_id=msg_array[0];
                    handler.removeMessages(1);
                    handler.removeMessages(2);
                    OnlinePlayer.getInstance().release();
                    OnlinePlayer.getInstance().addUrl(msg_array[1]);
                    OnlinePlayer.getInstance().setAudioStateListener(this);
                    Message message=Message.obtain();
                    message.what=1;
                    message.obj=view;
                    message.arg1=Integer.parseInt(msg_array[2]);
                    message.arg2=Integer.parseInt(msg_array[2]);
                    handler.sendMessage(message);
                }
                notifyDataSetChanged();
                break;
        }
    }

    /**
     * Marks no audio as playing and rebinds all rows.
     */
    public void clearClickAudio(){
        click_id="-1";
        notifyDataSetChanged();
    }

    /**
     * Player prepared: status refreshes are held off from here on.
     */
    @Override
    public void onAudioPrepared(String fileName) {
        recorderPlayer=true;

    }

    /**
     * Playback finished: the selection is cleared and status refreshes are allowed again.
     */
    @Override
    public void onAudioCompletion(String fileName) {
        clearClickAudio();
        recorderPlayer=false;

    }

    /**
     * A player error ends playback in the same way as completion.
     */
    @Override
    public void onAudioError(String fileName) {
        clearClickAudio();
        recorderPlayer=false;
    }

    @Override
    public void addGoodResult(int result) {

    }

    @Override
    public void onCancel(Platform platform, int i) {
        handler.sendEmptyMessage(2);
    }

    /**
     * Cookies are cleared after authorizing, then the platform and action code are posted to the
     * handler.
     */
    @Override
    public void onComplete(Platform platform, int i, final HashMap<String, Object> hashMap) {
        ShareSDK.removeCookieOnAuthorize(true);
        Message msg=new Message();
        msg.what=1;
        msg.arg1=1;
        msg.arg2=i;
        msg.obj=platform;
        handler.sendMessage(msg);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        throwable.printStackTrace();
        handler.sendEmptyMessage(3);
    }

    /**
     * Reads the index from the clicked image and the list from its parent strip, then opens the
     * image pager at that index with the whole list; it returns when the strip holds no list.
     */
    public class PhotoClick implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            int tag=(Integer) view.getTag();
            if(((LinearLayout) view.getParent()).getTag()==null) return;
            ArrayList<OtherUserPhotoBean> array=(ArrayList<OtherUserPhotoBean>)((LinearLayout) view.getParent()).getTag();
            if(array==null||array.size()==0) return;
            Intent intent=new Intent(context,PrivateChatImagePagerActivity.class);
            intent.putExtra("url_array", array);
            intent.putExtra("photo_id", array.get(tag).getId());
            intent.putExtra("picPath", array.get(tag).getPath());
            intent.putExtra("position", tag);
            intent.putExtra("show_complaint", 1);
            intent.putExtra("type", 4);
            context.startActivity(intent);
        }
    }
    /**
     * Opens the image pager with a one-item list holding the audio post's cover.
     */
    public class AudioPhotoClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            OtherUserPhotoBean photoBean = (OtherUserPhotoBean) view.getTag();
            ArrayList<OtherUserPhotoBean> items = new ArrayList<>();
            items.add(photoBean);
            String picPath = photoBean.getPath();
            // Prefix plus a null path concatenates to text containing "null", so such covers open
            // nothing.
            if (photoBean == null || picPath.contains("null")) {
                return;
            }
            Intent intent = new Intent(context, PrivateChatImagePagerActivity.class);
            intent.putExtra("url_array", items);
            intent.putExtra("photo_id", photoBean.getId());
            intent.putExtra("picPath", photoBean.getPath());
            intent.putExtra("position", 0);
            intent.putExtra("show_complaint", 1);
            intent.putExtra("type", 4);
            context.startActivity(intent);
        }
    }
    //更新数目
    @Override
    public void addShareResult(int result) {
        try {
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
