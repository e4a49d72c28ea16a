package com.telnolor.mvp.presenters.viewinterface;

import com.telnolor.bean.NewRoomBean;
import com.telnolor.bean.SearchRoomResultBean;

import java.util.List;

/**
 * The room search screen as SearchRoomHelper sees it.
 */
public interface SearchRoomView {
    /** The rooms found, or null when the request failed. */
    void refreshSearchResult(List<NewRoomBean> list);

    /** The recommended anchors shown before a search. */
    void refreshCommendAnchorList(List<SearchRoomResultBean> list);
}
