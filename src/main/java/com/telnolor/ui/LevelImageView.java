/*
 * An ImageView that caches its drawable level so it can be read back and stepped, with nextLevel
 * wrapping from maxLevel minus 1 back to 0.
 */
package com.telnolor.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 带level Image can be used by animation
 */
public class LevelImageView extends ImageView {

    private int imageLevel = 0;
    private int maxLevel = 10;

    public LevelImageView(Context context) {
        super(context);
    }

    public LevelImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LevelImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setImageLevel(int imageLevel) {
        // Repeated values are skipped; the cached level starts at 0 whatever the drawable holds.
        if (this.imageLevel == imageLevel) return;
        super.setImageLevel(imageLevel);
        this.imageLevel = imageLevel;

    }

    public int getImageLevel() {
        return imageLevel;
    }

    public void nextLevel() {
        // With the default maxLevel of 10, level 9 steps to 0; a maxLevel of 0 makes the modulo
        // throw.
        this.setImageLevel((imageLevel + 1) % maxLevel);
    }

    public void setMaxLevel(int maxLevel) {
        this.maxLevel = maxLevel;
    }
}
