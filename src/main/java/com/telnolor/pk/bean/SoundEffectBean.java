/*
 * Holds one sound effect's zero-based id and display label, as filled in by
 * SoundLineralayout.initList.
 */
package com.telnolor.pk.bean;

public class SoundEffectBean {
    private int mSoundId;
    private String mSoundName;

    public int getSoundId() {
        return mSoundId;
    }

    public void setSoundId(int mSoundId) {
        this.mSoundId = mSoundId;
    }

    public String getSoundName() {
        return mSoundName;
    }

    public void setSoundName(String mSoundName) {
        this.mSoundName = mSoundName;
    }
}
