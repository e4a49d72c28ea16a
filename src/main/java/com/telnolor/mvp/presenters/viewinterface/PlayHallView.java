package com.telnolor.mvp.presenters.viewinterface;

import com.telnolor.audio.bbs.bean.TargetListBean;

import java.util.List;

/**
 * The hall screen as PlayHallHelper sees it: it shows the dynamics (posts) of the hall.
 */
public interface PlayHallView {
    /** The dynamics loaded, or null when the request failed. */
    void refreshDynamic(List<TargetListBean> list);
}
