/*
 * Shows the sound effects as a four-column grid in a bottom dialog that takes a third of the
 * window height. onCreate builds the grid, and setData then attaches an adapter that uses this
 * dialog as its click listener. setData uses mRecyclerview, which initView assigns, so it depends
 * on onCreate having run first. A tapped cell passes the app's assets and the matching file path
 * to the native bridge.
 */
package com.telnolor.pk;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.telnolor.R;
import com.telnolor.jni.IMjniJavaToC;
import com.telnolor.pk.bean.SoundEffectBean;
import com.telnolor.util.MyGridLayoutManager;
import com.telnolor.util.WindowParamsUtil;
import com.rrtoyewx.recyclerviewlibrary.RrtoyewxRecyclerView;

import java.util.List;

/**
 * Describe: 音效list
 */
public class SoundEffectDialog extends BaseBottomDialog implements SoundEffectAdapter.OnItemClickListener {
    private RrtoyewxRecyclerView mRecyclerview;
    private SoundEffectAdapter mSoundAdapter;

    public SoundEffectDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        initView();
    }

    private void initView() {
        setContentView(R.layout.room_sound_dialog);
        mRecyclerview = (RrtoyewxRecyclerView) findViewById(R.id.room_sound_recyclerview);
        MyGridLayoutManager layoutManager = new MyGridLayoutManager(getContext(), 4);
        // With no item animator set, swapping the adapter or updating cells shows no change
        // animations.
        mRecyclerview.setItemAnimator(null);
        mRecyclerview.setLayoutManager(layoutManager);
        mRecyclerview.setHasFixedSize(true);
        findViewById(R.id.dialog_close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard means a tap on the close icon only dismisses while the dialog is
                // visible.
                if (isShowing()) {
                    dismiss();
                }
            }
        });
    }

    /**
     * Each call builds a new adapter and replaces any earlier one, with this dialog as the item
     * click listener.
     */
    public void setData(List<SoundEffectBean> soundList) {
        mSoundAdapter = new SoundEffectAdapter(soundList, getContext(), this);
        mRecyclerview.setAdapter(mSoundAdapter);
    }

    @Override
    protected int getHeight() {
        // Integer division, for example a 1920 px window gives 640 px.
        return WindowParamsUtil.getWindowHeight(getContext()) / 3;
    }

    /**
     *
     * @param view
     * @param position
     *
     * 音效文件位于 assets 的 sound 目录下，文件名为 position+1
     */
    @Override
    public void onItemClick(View view, int position) {
        // Positions are zero-based but file names start at 1, so position 0 plays sound/1.mp3 and
        // position 15 plays sound/16.mp3.
        IMjniJavaToC.GetInstance().soundEffectInput(getContext().getAssets(), "sound/"+ String.valueOf(position+1) +".mp3");
    }
}
