/*
 * Builds the screen where a user titles and publishes a post: either up to three images, or a
 * single image with a voice recording. The intent supplies the mode in type, the image list and
 * the recording, and the shared field url holds the image addresses that every later step reads
 * and edits. A background task loads optional activity tags into a radio group, and the chosen
 * tag's id is kept in activityTopicId. Pressing publish validates the title and images, then
 * PostTask runs httpPostTarget off the main thread and sets an activity result for the caller
 * based on type.
 */
package com.telnolor.audio.bbs.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnolor.EventBusBean.PressBack;
import com.telnolor.R;
import com.telnolor.audio.bbs.application.BBSApplication;
import com.telnolor.audio.bbs.bean.AlertActivityInfo;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.classInteface.PictureUploadListener;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.log.DoShowLog;
import com.telnolor.audio.bbs.network.HttpGetData;
import com.telnolor.audio.bbs.ui.InputMethodRelativeLayout;
import com.telnolor.audio.bbs.ui.InputMethodRelativeLayout.OnSizeChangedListener;
import com.telnolor.audio.bbs.util.BitmapUtil;
import com.telnolor.audio.bbs.util.DensityUtil;
import com.telnolor.audio.bbs.util.OnlinePlayer;
import com.telnolor.audio.bbs.util.OnlinePlayer.AudioStateListener;
import com.telnolor.audio.bbs.task.PictureUploadTask;
import com.telnolor.base.BaseActivity;
import com.telnolor.conn.util.EmojiCharacterUtil;
import com.telnolor.conn.util.HttpPool;
import com.telnolor.util.BeanNumberFormat;
import com.telnolor.util.PromptManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑目标界面
 */
public class PostDetailTargetActivity extends BaseActivity implements
        OnClickListener, PictureUploadListener, AudioStateListener,
        OnKeyListener, OnSizeChangedListener {

    // 输入标题栏
    public EditText title;
    // 发布
    public RelativeLayout post;
    // 语音时间提示栏
    public LinearLayout yuyin;
    // 多图显示区
    public LinearLayout showImage;
    /**
     * Container for the multi-image row and its operation button; shown only when type is 3 or 4.
     */
    public RelativeLayout image_layout;
    /**
     * Voice-playback block, shown only in the single-image mode.
     */
    public RelativeLayout target_yuyin;
    public LinearLayout one_image;
    private TextView userName;
    /**
     * path is the recording location sent as the path field, addPath an extra image passed by the
     * caller, and str the title with line breaks removed that httpPostTarget sends.
     */
    public String path, addPath, str;
    public int recordTime;
    /**
     * Image addresses to publish. It holds at most three entries in the multi-image mode and one
     * from the list in the other mode, plus addPath when given. Long-click deletion, camera
     * uploads and picker results all change it in place.
     */
    private ArrayList<String> url = new ArrayList<String>();
    // 语音播放标识栏
    ImageView yuyin_tag, head, add_image;
    private TextView img_orperation, yuyin_time;
    // 语音播放动画
    AnimationDrawable aim;
    AudioManager audio;
    /**
     * Never read in this class.
     */
    int placeholderInt;
    /**
     * 0 while idle and 1 while the voice animation runs; it decides whether a click on the voice
     * bar starts the animation or stops playback.
     */
    int isPlay;
    public InputMethodRelativeLayout Post_target_layout;
    // 新活动
    public RadioGroup newActivityRg;
    private List<AlertActivityInfo> alertActivityTags;
    /**
     * Guards against double publishing: 0 allows a post, and 1 is set once PostTask is started. It
     * returns to 0 on a failed post or when a PressBack event arrives.
     */
    int start;
    /**
     * Content URI handed to the camera, kept so onActivityResult can locate the captured file.
     */
    Uri photoUri;
    /**
     * Mode from the intent. The values 3 and 4 select the multi-image layout, and any other value
     * selects the single-image-with-voice layout. A picker result can replace it.
     */
    int type;
    // 长按对象
    LongClick headClick = new LongClick();
    /**
     * Index of the radio button last clicked, or 10000 when the hidden "none" button was selected.
     * It starts at 0, the index of the first tag.
     */
    private int checkId;
    protected boolean isCancled;
    /**
     * Flipped on every tag click. Together with checkId, it lets a second click on the same tag
     * deselect it.
     */
    protected boolean ischecked = true;
    /**
     * Tag id stored in local preferences. The value 17 makes the matching tag preselected once
     * tags load. It is cleared after a successful post.
     */
    private int joinSchoolAc = 0;
    int id;
    /**
     * Radio button id of the tag whose targetId is 17. It stays 10000, the hidden "none" button,
     * when no such tag exists.
     */
    private int schoolAcId = 10000;
    /**
     * options draws the avatar with rounded corners. otherOptions draws post images with a 300 ms
     * fade, RGB_565 decoding and exact scaling.
     */
    DisplayImageOptions options;
    DisplayImageOptions otherOptions;
    private ImageLoadingListener animateFirstListener = new BBSApplication.AnimateFirstDisplayListener();

    // loadingview
    ProgressBar spinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The transition is set before super.onCreate so it applies to this activity's entrance.
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_target);
        joinSchoolAc = SharedPreUtil.getLocInt("joinSchoolAc", 0);
        // Registers only when not already registered, which keeps a second registration from
        // failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        // Runs after initView because its onPostExecute fills newActivityRg, which initView looks
        // up.
        new LoadAlertActivityInfo().execute();
    }

    private void initView() {
        newActivityRg = (RadioGroup) findViewById(R.id.rg_new_activity);
        Post_target_layout = (InputMethodRelativeLayout) findViewById(R.id.Post_target_layout);
        Post_target_layout.setOnClickListener(this);
        Post_target_layout.setOnSizeChangedListener(this);
        yuyin_time = (TextView) findViewById(R.id.yuyin_time);
        userName = (TextView) findViewById(R.id.userName);
        img_orperation = (TextView) findViewById(R.id.img_orperation);
        img_orperation.setOnClickListener(this);
        post = (RelativeLayout) findViewById(R.id.post_target);
        image_layout = (RelativeLayout) findViewById(R.id.image_layout);
        target_yuyin = (RelativeLayout) findViewById(R.id.target_yuyin);
        yuyin = (LinearLayout) findViewById(R.id.yuyin);
        showImage = (LinearLayout) findViewById(R.id.showImage);
        one_image = (LinearLayout) findViewById(R.id.one_image);
        spinner = (ProgressBar) findViewById(R.id.loading);
        type = getIntent().getIntExtra("type", 0);
        // Multi-image mode: the image row and its operation button are shown, and the voice block
        // and single-image slot are hidden.
        if (type == 3 || type == 4) {
            image_layout.setVisibility(View.VISIBLE);
            showImage.setVisibility(View.VISIBLE);
            spinner.setVisibility(View.VISIBLE);
            img_orperation.setVisibility(View.VISIBLE);
            target_yuyin.setVisibility(View.GONE);
            one_image.setVisibility(View.GONE);
            showImage.removeAllViews();
            url.clear();
            url.addAll(getIntent().getStringArrayListExtra("list"));
            // Removes from the front until three remain, so the last three are kept. For example,
            // five addresses a,b,c,d,e become c,d,e.
            for (int i = url.size(); i > 3; i--) {
                url.remove(0);
            }
            imageUrl();
            if (type == 3) {
                img_orperation.setText("重新选择");
            } else {
                img_orperation.setText("添加");
            }
        } else {
            one_image.setVisibility(View.VISIBLE);
            image_layout.setVisibility(View.GONE);
            showImage.setVisibility(View.GONE);
            spinner.setVisibility(View.GONE);
            img_orperation.setVisibility(View.GONE);
            target_yuyin.setVisibility(View.VISIBLE);
            showImage.removeAllViews();
            // Single-image mode: the list may be missing, and then url stays empty unless addPath
            // adds one below.
            ArrayList<String> list = getIntent().getStringArrayListExtra("list");
            if (list != null) {
                url.clear();
                url.addAll(getIntent().getStringArrayListExtra("list"));
                // Keeps only the last entry. For example, [a,b] becomes [b].
                for (int i = url.size(); i > 1; i--) {
                    url.remove(0);
                }
                imageUrl();
                if (url.size() != 0) {
                    img_orperation.setText("重新选择");
                } else {
                    img_orperation.setText("添加");
                }
            }
        }
        title = (EditText) findViewById(R.id.edit_title);
        title.setOnKeyListener(this);
        // Losing focus checks the title and restores the hint only when it passes, so a failing
        // title leaves the hint blank. Gaining focus stashes the hint in the view's tag and clears
        // it.
        title.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditText view = (EditText) v;
                if (!hasFocus) {
                    if (title.getText().toString().trim().equals("")) {
                        Toast.makeText(PostDetailTargetActivity.this, "标题不能为空",
                                Toast.LENGTH_LONG).show();
                        return;
                    }
                    try {
                        // The length is counted in GBK bytes, where a Chinese character takes 2
                        // bytes and ASCII takes 1. So 6 to 60 bytes means 3 to 30 Chinese
                        // characters. For example, three Chinese characters give 6 bytes and pass,
                        // while "abc" gives 3 bytes and fails.
                        int l = title.getText().toString().getBytes("GBK").length;
                        if (l < 6 || l > 60) {
                            Toast.makeText(PostDetailTargetActivity.this, "请输入3~30个字",
                                    Toast.LENGTH_LONG).show();
                            return;
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    view.setHint("请在此输入标题3~30字");
                } else {
                    view.setTag(view.getHint().toString());
                    view.setHint("");
                }
            }
        });
        yuyin_tag = (ImageView) findViewById(R.id.yuyin_tag);
        head = (ImageView) findViewById(R.id.touxiang);
        add_image = (ImageView) findViewById(R.id.add_image);
        add_image.setOnClickListener(this);

        post.setOnClickListener(this);
        yuyin.setOnClickListener(this);
        findViewById(R.id.add).setOnClickListener(this);
        findViewById(R.id.again_recorder).setOnClickListener(this);
        Intent intent = getIntent();
        // recordTime keeps its current value, 0 on a fresh activity, when the intent has no
        // "recodeTime" extra.
        recordTime = intent.getIntExtra("recodeTime", recordTime);
        path = intent.getStringExtra("path");
        yuyin_time.setText(recordTime + "'");
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading_success)
                .showImageForEmptyUri(R.drawable.loading_success)
                .showImageOnFail(R.drawable.loading_faile).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(100)).build();
        otherOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.loading_success)
                .showImageOnFail(R.drawable.loading_faile)
                .resetViewBeforeLoading(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();
        userName.setText(SharedPreUtil.get(PostDetailTargetActivity.this,
                "nick", "0"));
        ImageLoader.getInstance().displayImage(
                SharedPreUtil.get(PostDetailTargetActivity.this, "avatar", "0"),
                head, options, animateFirstListener);
        audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        addPath = getIntent().getStringExtra("addPath");
        // addPath is appended after the list handling above, so in single-image mode url can end
        // up holding two entries.
        if (addPath != null) {
            ImageLoader.getInstance().displayImage(addPath, add_image, otherOptions,
                    animateFirstListener);
            url.add(addPath);
        }
    }

    /**
     * Appends one 60dp thumbnail per address, each followed by a 5dp spacer view. Each thumbnail's
     * tag is its address, which LongClick uses to find the entry to delete. Callers clear
     * showImage first, otherwise thumbnails would be duplicated.
     */
    private void imageUrl() {
        for (int i = 0; i < url.size(); i++) {
            ImageView image = new ImageView(this);
            loading(url.get(i), image, otherOptions, spinner);
            image.setOnLongClickListener(headClick);
            image.setTag(url.get(i));// 长按删除图片
            image.setLayoutParams(new LayoutParams(DensityUtil.dip2px(this, 60),
                    DensityUtil.dip2px(this, 60)));
            showImage.addView(image);
            // 图片间的间隔
            TextView text = new TextView(this);
            text.setLayoutParams(new LayoutParams(DensityUtil.dip2px(this, 5),
                    DensityUtil.dip2px(this, 45)));
            showImage.addView(text);
        }
    }

    // 图片加载
    private void loading(String url, ImageView image, DisplayImageOptions op,
                         final ProgressBar spinner) {
        ImageLoader.getInstance().displayImage(url, image, op, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(final String imageUri, View view) {
                spinner.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view,
                                        FailReason failReason) {
                String message = null;
                // Failure types without a case leave message null.
                switch (failReason.getType()) {
                    case IO_ERROR:
                        message = "Input/Output error";
                        break;
                    case DECODING_ERROR:
                        message = "Image can't be decoded";
                        break;
                    case NETWORK_DENIED:
                        message = "Downloads are denied";
                        break;
                    case OUT_OF_MEMORY:
                        message = "Out Of Memory error";
                        break;
                    case UNKNOWN:
                        message = "Unknown error";
                        break;
                }
                Toast.makeText(PostDetailTargetActivity.this, message,
                        Toast.LENGTH_SHORT).show();
                spinner.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          Bitmap loadedImage) {
                spinner.setVisibility(View.GONE);
            }
        });
    }

    /**
     * A long press opens a bottom popup. Its delete button removes the first url entry equal to
     * the pressed view's tag and rebuilds the whole row from url. Cancel only closes the popup.
     */
    public class LongClick implements OnLongClickListener {
        @Override
        public boolean onLongClick(final View view) {
            LinearLayout inflate = (LinearLayout) View.inflate(
                    PostDetailTargetActivity.this, R.layout.recoder_chat_menu,
                    null);
            final PopupWindow pop = new PopupWindow(inflate,
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            pop.setOutsideTouchable(true);
            Button photograph = (Button) inflate
                    .findViewById(R.id.bt_photograph);
            photograph.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The view's tag was set to its address in imageUrl, so it matches an entry in
                    // url.
                    String str = view.getTag().toString();
                    if (str != null) {
                        for (int i = 0; i < url.size(); i++) {
                            if (str.equals(url.get(i))) {
                                url.remove(i);
                                break;
                            }
                        }
                    }
                    showImage.removeAllViews();
                    imageUrl();
                    pop.dismiss();
                }
            });
            Button cancel = (Button) inflate.findViewById(R.id.bt_cancel);
            cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pop.dismiss();
                }
            });
            return true;
        }
    }

    public void onEventMainThread(PressBack event) {
        // Re-enables publishing after a back-press event.
        start = 0;
    }

    @Override
    public void onClick(View v) {
        Intent i = null;
        switch (v.getId()) {
            case R.id.post_target:
                // The title is checked here as well as on focus loss, because the user may tap
                // publish while the field still has focus.
                if (title.getText().toString().trim().equals("")) {
                    Toast.makeText(this, "标题不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                try {
                    int l = title.getText().toString().getBytes("GBK").length;
                    if (l < 6 || l > 60) {
                        Toast.makeText(PostDetailTargetActivity.this, "请输入3~30个字",
                                Toast.LENGTH_LONG).show();
                        return;
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Line breaks are removed before the title is stored. The length is then checked
                // again on this stripped text.
                str = title.getText().toString().replaceAll("\n", "");
                DoShowLog.fanOutLog(EmojiCharacterUtil.escape(str));
                // httpPostTarget reads url.get(0) in single-image mode, so an empty list must stop
                // the post here.
                if (url == null || url.size() == 0) {
                    Toast.makeText(this, "请选择图片", Toast.LENGTH_LONG).show();
                    return;
                }
                if (start == 0) {
                    try {
                        int length = str.getBytes("GBK").length;
                        if (length < 6 || length > 60) {
                            Toast.makeText(this, "请输入3~30个字", Toast.LENGTH_LONG)
                                    .show();
                            return;
                        }
                        // Runs on the thread pool executor, so the post is not queued behind other
                        // AsyncTasks such as LoadAlertActivityInfo on the serial executor.
                        new PostTask().executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {});
                        start = 1;
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Returns to the caller instead of starting a new screen; the result extras tell the
            // caller which path it came back from.
            case R.id.add:
                if (type == 3) {
                    i = new Intent(this, ManyPhotoActivity.class);
                    i.putExtra("flag", 0);
                    i.putExtra("upload_or_photo", 1);
                    setResult(RESULT_OK, i);
                } else {
                    // 跳回发表Activity 区分标记
                    i = new Intent(this, PostTargetActivity.class);
                    i.putExtra("back", 1);
                    setResult(RESULT_OK, i);
                }
                finish();
                break;
            case R.id.yuyin:
                // Any earlier player state is released, and this recording is queued with this
                // activity as its listener, before the animation state is toggled.
                aim = (AnimationDrawable) yuyin_tag.getBackground();
                OnlinePlayer.getInstance().release();
                OnlinePlayer.getInstance().addUrl(path);
                OnlinePlayer.getInstance()
                        .setAudioStateListener(
                                PostDetailTargetActivity.this);
                if (isPlay == 0) {
                    aim.start();
                    isPlay = 1;
                } else {
                    clearAllPlaying();
                }
                break;
            case R.id.again_recorder:
                // Request code 100; a recording returned from there is applied in
                // onActivityResult.
                i = new Intent(this, PostTargetActivity.class);
                i.putExtra("flag", 1);
                if (url != null) {
                    if (url.size() != 0) {
                        i.putExtra("addPath", url.get(0));
                    }
                }
                i.putExtra("again_recorder", true);
                startActivityForResult(i, 100);
                break;
            case R.id.Post_target_layout:
                title.clearFocus();
                break;
            case R.id.edit_title:
                title.requestFocus();
                break;
            case R.id.img_orperation:
                // Types 3 and 1 hand the current list back to the picker. Other types capture a
                // new photo with the camera, allowed only while fewer than three images are held.
                if (type == 3 || type == 1) {
                    i = new Intent(this, ManyPhotoActivity.class);
                    i.putStringArrayListExtra("list", url);
                    setResult(RESULT_OK, i);
                    finish();
                } else {
                    if (url.size() >= 3) {
                        Toast.makeText(this, "最多发三张图片", Toast.LENGTH_LONG).show();
                        return;
                    }
                    i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    File f = new File(Environment.getExternalStorageDirectory(),
                            "temp.jpg");
                    // The old temp file is deleted so the camera writes a new capture to the same
                    // name.
                    if (f.exists()) {
                        f.delete();
                    }
                    // The FileProvider authority is the package name, and the read and write grant
                    // flags let the camera app write to this URI.
                    photoUri = FileProvider.getUriForFile(this,
                            getPackageName(), f);
                    i.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    startActivityForResult(i, 1);
                }
                break;
            case R.id.add_image:
                // Request code 2; the picker's returned list replaces url in onActivityResult.
                i = new Intent(this, ManyPhotoActivity.class);
                i.putExtra("recodeTime", recordTime);
                i.putExtra("path", path);
                i.putExtra("type", 1);
                i.putExtra("upload_or_photo", 1);
                startActivityForResult(i, 2);
                break;
            default:
                break;
        }
    }

    /**
     * Blocking HTTP POST that must run off the main thread, as PostTask does. It sends user
     * credentials, the escaped title, the image addresses and type, and for the single-image mode
     * also the recording path and length. It returns the response body, or null when no response
     * was obtained.
     */
    public String httpPostTarget() {
        DefaultHttpClient client = new DefaultHttpClient();
        // 创建HttpPost对象
        HttpPost httpPost = new HttpPost(DoshowConfig.POST_TARGET);
        // 存放请求参数
        ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("uin", UserInfo.getInstance().getUin()));
        pairs.add(new BasicNameValuePair("skey", UserInfo.getInstance().getKey()));
        pairs.add(new BasicNameValuePair("title", EmojiCharacterUtil.escape(str)));
        // Multi-image mode joins all addresses with commas. For example, [a,b,c] becomes "a,b,c".
        if (type == 3 || type == 4) {
            StringBuffer sb = new StringBuffer();
            int size = url.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    String s = url.get(i);
                    if (i != (size - 1)) {
                        sb.append(s + ",");
                    } else {
                        if (s != null) {
                            sb.append(s);
                        }
                    }
                }
            }
            pairs.add(new BasicNameValuePair("imgPath", sb.toString()));
        } else {
            StringBuffer sb = new StringBuffer();
            // Only the first address is sent in this mode, even when addPath added a second one.
            if (url.get(0) != null) {
                sb.append(url.get(0));
            }
            pairs.add(new BasicNameValuePair("imgPath", sb.toString()));
            pairs.add(new BasicNameValuePair("path", path));
            pairs.add(new BasicNameValuePair("times", recordTime + ""));
        }
        pairs.add(new BasicNameValuePair("type", type + ""));
        // The topic field is sent only when a tag is selected; -1 means none.
        if (activityTopicId != -1)
            pairs.add(new BasicNameValuePair("activityTopicIds", activityTopicId
                    + ""));
        try {
            // 将请求参数添加到HttpPost对象
            httpPost.setEntity(new UrlEncodedFormEntity(pairs,
                    "UTF-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        // 创建HttpResponse对象
        HttpResponse httpResponse = null;
        // Network errors are printed and leave httpResponse null, so the method returns null
        // further down.
        try {
            // 执行HttpPost请求，并赋值给HttpResponse对象
            httpResponse = client.execute(httpPost);
            if (httpResponse == null) {
                return null;
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String strResult = null;
        if (httpResponse != null) {
            HttpEntity entity = httpResponse.getEntity();
            String charset = EntityUtils.getContentCharSet(entity);
            System.out.println("charset:" + charset);
            try {
                strResult = EntityUtils.toString(entity);
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The client is created per call, so its connection manager is shut down before returning.
        client.getConnectionManager().shutdown();
        System.out.println(">>>>>>>>>>" + strResult);
        return strResult;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared player and removes this activity as its listener, so no callbacks
        // reach a destroyed screen.
        OnlinePlayer.getInstance().release();
        OnlinePlayer.getInstance().setAudioStateListener(null);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onAudioPrepared(String path) {
        PromptManager.closeProgressDialog();
    }

    /**
     * Stops the player only when the animation is running, then resets the animation to its first
     * frame. isPlay is cleared in every case.
     */
    private void clearAllPlaying() {
        AnimationDrawable aim = (AnimationDrawable) yuyin_tag.getBackground();
        if (aim.isRunning()) {
            aim.stop();
            aim.selectDrawable(0);
            OnlinePlayer.getInstance().stop_player();
        }
        isPlay = 0;
    }

    @Override
    public void onAudioCompletion(String path) {
        clearAllPlaying();
    }

    @Override
    public void onAudioError(String path) {
        Toast.makeText(PostDetailTargetActivity.this, "数据加载失败",
                Toast.LENGTH_LONG).show();
        PromptManager.closeProgressDialog();
    }

    /**
     * Publishes the post in the background. It shows a progress dialog during the request and
     * applies the server's answer on the main thread.
     */
    class PostTask extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            PromptManager.showProgressDialog(PostDetailTargetActivity.this,
                    getString(R.string.skip));
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected String doInBackground(Void... params) {
            DoShowLog.fanOutLog("发布帖子");
            return httpPostTarget();
        }

        @Override
        protected void onPostExecute(String result) {
            // A null result is treated as a network failure, and start is reset so the user can
            // try again.
            try {
                DoShowLog.fanOutLog("发布帖子成功" + result);
                PromptManager.closeProgressDialog();
                if (result == null) {
                    Toast.makeText(PostDetailTargetActivity.this,
                            "访问网络失败请重试！", Toast.LENGTH_LONG).show();
                    start = 0;
                    return;
                }
                JSONObject object = new JSONObject(result);
                // 接口请求成功
                if (object.optInt("status") == 200 && object.optInt("code") == 1) {
                    Toast.makeText(PostDetailTargetActivity.this, "发布成功",
                            Toast.LENGTH_LONG).show();
                    SharedPreUtil.removeLoc("joinSchoolAc");
                    // Types 1 and 3 return flag 1 to the picker. Every other type returns "latest"
                    // 1 aimed at the main screen.
                    if (type == 1) {
                        Intent intent = new Intent(PostDetailTargetActivity.this,
                                ManyPhotoActivity.class);
                        intent.putExtra("flag", 1);
                        setResult(RESULT_OK, intent);
                    } else if (type == 3) {
                        Intent intent = new Intent(PostDetailTargetActivity.this,
                                ManyPhotoActivity.class);
                        intent.putExtra("flag", 1);
                        setResult(RESULT_OK, intent);
                    } else {
                        Intent intent = new Intent(PostDetailTargetActivity.this,
                                MainActivity.class);
                        intent.putExtra("latest", 1);
                        setResult(RESULT_OK, intent);
                    }
                    finish();
                } else {
                    String message = null;
                    if (BeanNumberFormat.isBlank(object, "msg")) {
                        message = "数据库异常";
                    } else
                        message = object.optString("msg");
                    Toast.makeText(PostDetailTargetActivity.this, message,
                            Toast.LENGTH_LONG).show();
                    start = 0;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back sets a result with flag 0 only for types 3 and 1. Other types finish
                // without setting a result.
                if (type == 3) {
                    Intent intent = new Intent(this, ManyPhotoActivity.class);
                    intent.putExtra("flag", 0);
                    setResult(RESULT_OK, intent);
                } else if (type == 1) {
                    Intent intent = new Intent(this, ManyPhotoActivity.class);
                    intent.putExtra("flag", 0);
                    setResult(RESULT_OK, intent);
                }
                finish();
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                // Volume keys always adjust the music stream, so the recording's volume changes
                // even while nothing is playing.
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onSizeChange(boolean shown) {
        if (shown) {
            Post_target_layout.setPadding(0, -120, 0, 0);
        } else {
            Post_target_layout.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This tests the result code, not the request code. A result code of 100 carries a new
        // recording and its length.
        if (resultCode == 100) {
            recordTime = data.getIntExtra("recodeTime", recordTime);
            path = data.getStringExtra("path");
            yuyin_time.setText(recordTime + "'");
        } else if (requestCode == 2) {
            if (data == null) {
                return;
            } else {
                url.clear();
                // The picker's list replaces url completely, and its type replaces the current
                // mode, defaulting to -1.
                url.addAll(data.getStringArrayListExtra("list"));
                type = data.getIntExtra("type", -1);
                ImageLoader.getInstance().displayImage(url.get(0), add_image, otherOptions,
                        animateFirstListener);
            }
        } else {
            // Any other result is checked as a camera return; only a successful result of the
            // capture request uploads the photo file.
            if (requestCode == 1 && resultCode == RESULT_OK && photoUri != null) {
                try {
                    PictureUploadTask put = new PictureUploadTask(this);
                    put.setListener(this);
                    String localPath = BitmapUtil.getFilePathFromUri(this,
                            photoUri);
                    put.execute(localPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (requestCode != 100)
                    Toast.makeText(this, "拍照获取图片失败...", Toast.LENGTH_SHORT)
                            .show();
            }
        }
    }

    @Override
    public void onPictureUploadFinsh(String url) {
        // A null address means the upload failed; url is left unchanged.
        if (url == null) {
            Toast.makeText(this, "上传图片失败...", Toast.LENGTH_SHORT).show();
        } else {
            this.url.add(url);
            ImageView iv = new ImageView(this);
            loading(url, iv, otherOptions, spinner);
            iv.setLayoutParams(new LayoutParams(DensityUtil.dip2px(this, 60),
                    DensityUtil.dip2px(this, 60)));
            showImage.addView(iv);
            if (this.url.size() > 2) {
                img_orperation.setVisibility(View.GONE);
            } else {
                img_orperation.setText("添加");
            }
        }
    }

    /**
     * Builds the tag list from repeated context, id, showContext and title elements, which must
     * appear adjacent and in that order. Each lazy group stops at the next closing tag. A
     * non-numeric id throws out of the loop and leaves only the tags parsed before it.
     */
    private void analyzeXML(String xmlString) {
        alertActivityTags = new ArrayList<AlertActivityInfo>();
        String reg1 = "<context>(.*?)</context><id>(.*?)</id><showContext>(.*?)</showContext><title>(.*?)</title>";
        Pattern p = Pattern.compile(reg1);
        Matcher m = p.matcher(xmlString);
        while (m.find()) {
            AlertActivityInfo info = null;
            String context = m.group(1);
            int targetId = Integer.parseInt(m.group(2));
            String showContext = m.group(3);
            String title = m.group(4);
            // The parsed title is passed for two constructor arguments.
            info = new AlertActivityInfo(targetId, title, title, context,
                    showContext);
            alertActivityTags.add(info);
        }
    }

    /**
     * Rebuilds the tag radio group. A hidden button with id 10000 stands for "no tag". Each tag
     * with a non-empty showContext gets a button whose id is its list index. The group is shown
     * only when at least one such button exists.
     */
    public void initRadioGroup() {
        boolean showRG = false;
        if (alertActivityTags != null && alertActivityTags.size() != 0) {
            newActivityRg.removeAllViews();
            final RadioButton radioButton_none = new RadioButton(
                    PostDetailTargetActivity.this);
            radioButton_none.setId(10000);
            newActivityRg.addView(radioButton_none);
            radioButton_none.setVisibility(View.GONE);
            for (int i = 0; i < alertActivityTags.size(); i++) {
                // Tags with an empty showContext get no button, but their indices are skipped, so
                // button ids still match list positions.
                if (!"".equals(alertActivityTags.get(i).showContext)) {
                    final RadioButton radioButton = new RadioButton(
                            PostDetailTargetActivity.this);
                    final int tempI = i;
                    radioButton.setId(i);
                    if (alertActivityTags.get(i).targetId == 17)
                        schoolAcId = i;
                    radioButton.setText(alertActivityTags.get(i).showContext);
                    radioButton.setTextColor(0xffda70d6);
                    newActivityRg.addView(radioButton);
                    showRG = true;
                    radioButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Repeated clicks on the same button alternate between keeping it and
                            // checking the hidden button. For example, clicking tag 0 twice from
                            // the start leaves it checked after the first click and selects the
                            // hidden button after the second, setting checkId to 10000.
                            ischecked = !ischecked;
                            if (checkId == tempI) {
                                if (ischecked) {
                                    radioButton_none.setChecked(ischecked);
                                    checkId = 10000;
                                } else {
                                    checkId = tempI;
                                }
                            } else {
                                // A click on a different tag selects it and sets ischecked to
                                // false, so the next click on this tag deselects it.
                                checkId = tempI;
                                ischecked = false;
                            }
                        }
                    });
                }
            }
        }

        if (showRG) {
            newActivityRg.setVisibility(View.VISIBLE);
        } else {
            newActivityRg.setVisibility(View.GONE);
        }

        newActivityRg
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup arg0, int checkedId) {
                        // If alertActivityTags is null because loading failed, this loop is
                        // skipped; check(10000) can still fire this listener with no buttons.
                        for (int i = 0; alertActivityTags != null
                                && i < alertActivityTags.size(); i++) {
                            if (checkedId == i) {
                                // A button id is a list index, so it maps straight to that tag's
                                // targetId.
                                activityTopicId = alertActivityTags.get(i).targetId;
                            }
                        }
                        if (checkedId == 10000)
                            activityTopicId = -1;
                    }
                });
    }

    /**
     * Tag id sent with the post, or -1 when no tag is chosen.
     */
    private int activityTopicId = -1;

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Consumes the Enter key in the title field, so no line break is typed there.
        return keyCode == KeyEvent.KEYCODE_ENTER;
    }

    /**
     * Fetches the activity tag list in the background and builds the radio group from it on the
     * main thread. Any failure is printed, and alertActivityTags stays null, or keeps only the
     * tags parsed before the failure.
     */
    class LoadAlertActivityInfo extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                String getActivityXMLString = new HttpGetData().getRoomData(
                        "http://server.example/mobile_server/webs/activityOperation/getAcManagerList",
                        HttpPool.HttpPostParameters.getAcManagerList());
                analyzeXML(getActivityXMLString);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            initRadioGroup();
            // When the stored tag id is 17, the matching button is checked. If no tag had that id,
            // schoolAcId is still 10000, and the hidden "none" button is checked instead.
            if (joinSchoolAc == 17) {
                newActivityRg.check(schoolAcId);
            }
        }
    }

}
