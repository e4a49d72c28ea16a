/*
 * Base fragment that turns each visibility-hint change into onVisible or onInvisible, and
 * onVisible runs the subclass's lazyLoad.
 */
package com.telnolor.audio.bbs.fragment;

import android.support.v4.app.Fragment;

/**
 * 懒加载Fragment
 *
 */
public abstract class LasyFragment extends Fragment {

    /**
     * Mirrors the last hint received, but starts true, so it reads as visible before any hint
     * arrives.
     */
    protected boolean isVisible = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    protected void onVisible() {
        lazyLoad();
    }

    protected abstract void lazyLoad() ;

    protected void onInvisible() {}
}
