/*
 * Builds a horizontal strip of sound shortcuts. initList makes one bean per label, and addData
 * inflates five items. The first four play sounds 1 to 4 directly through the native bridge. The
 * fifth, labelled 更多, opens a SoundEffectDialog that holds the full list. addData does nothing
 * once the strip has children, so calling it again adds no duplicates.
 */
package com.telnolor.pk;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.audio.bbs.util.DensityUtil;
import com.telnolor.jni.IMjniJavaToC;
import com.telnolor.pk.bean.SoundEffectBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 单个音效播放item
 */

public class SoundLineralayout extends LinearLayout {
    /**
     * Built by initList and passed to the dialog when the dialog is first created.
     */
    private List<SoundEffectBean> mSoundList;
    /**
     * Created on the first 更多 tap and reused on later taps.
     */
    private SoundEffectDialog mDialog;
    /**
     * Label at index i names the sound played from sound/(i+1).mp3.
     */
    private String[] se_desc_arr = {"哄堂大笑",    //1
            "鼓掌喝彩",    //2
            "乌鸦飞过",    //3
            "oh no", //4
            "what",//5
            "宝宝大笑",//6
            "宝宝哭声", //7
            "i love you",  //8
            "超级玛丽",    //9
            "救护车",      //10
            "倍儿爽",      //11
            "救命啊",      //12
            "弹出",        //13
            "踢飞",        //14
            "呼噜",        //15
            "机枪"};

    public SoundLineralayout(Context context) {
        super(context);
    }

    public SoundLineralayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SoundLineralayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The loop count is fixed at 16 and indexes se_desc_arr directly, so the array must keep at
     * least 16 entries or this throws. Sound ids are zero-based.
     */
    public void initList() {
        mSoundList = new ArrayList<>(16);
        for (int i = 0; i < 16; i++) {
            SoundEffectBean bean = new SoundEffectBean();
            bean.setSoundId(i);
            bean.setSoundName(se_desc_arr[i]);
            mSoundList.add(bean);
        }
    }

    public void addData() {
        int childCount = getChildCount();
        // An existing child means the strip was already filled, so it returns before adding a
        // second set of items.
        if (childCount != 0) {
            return;
        }
        setOrientation(HORIZONTAL);
        initList();
        // Indices 0 to 3 become direct play buttons and index 4 becomes the 更多 button.
        for (int i = 0; i < 5; i++) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.room_sound_item, null, false);
            final TextView nameTv = (TextView) itemView.findViewById(R.id.sound_name_tv);
            if (i == 4) {
                nameTv.setText("更多");
                nameTv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The list is handed over only when the dialog is created, so later calls
                        // to initList do not reach an existing dialog.
                        if (mDialog == null) {
                            mDialog = new SoundEffectDialog(getContext());
                            mDialog.setData(mSoundList);
                        }
                        mDialog.show();
                    }
                });
            } else {
                nameTv.setText(mSoundList.get(i).getSoundName());
                // The loop variable changes on each pass, so it is copied into a final local that
                // the anonymous listener can capture.
                final int finalI = i;
                nameTv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same numbering as the dialog: i = 0 plays sound/1.mp3.
                        IMjniJavaToC.GetInstance().soundEffectInput(nameTv.getContext().getAssets(), "sound/"+ String.valueOf(finalI+1)+".mp3");
                    }
                });
            }
            // The cast only succeeds if the text view's parent in room_sound_item is a
            // LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LayoutParams) nameTv.getLayoutParams();
            // Adds a 5 dp left margin, converted to pixels for the current screen density.
            layoutParams.setMargins(DensityUtil.dip2px(getContext(), 5), 0, 0, 0);
            nameTv.setLayoutParams(layoutParams);
            addView(itemView);
        }
    }

}
