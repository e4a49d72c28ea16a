package com.telnolor.mvp.presenters.viewinterface;

/**
 * The ranking screen as RankHideHelper sees it.
 */
public interface RankHideView {
    /** The state that the next switch asks for: 1 hide, 0 show (so 1 means the user shows now). */
    void getRankState(int rankState);
}
