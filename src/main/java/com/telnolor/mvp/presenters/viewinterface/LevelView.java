/*
 * Callbacks for the user level and the anchor level; both pass the level, beat and three
 * experience values in the same order.
 */
package com.telnolor.mvp.presenters.viewinterface;

/**
 * 用户等级和主播等级的显示（IdentifyLevel.initLevelData 的结果）
 */
public interface LevelView {
    void getUserLevel(int level, int beat, int experience, int nextExperience, int levelExperience);

    void isHost(int level, int beat, int experience, int nextExperience, int levelExperience);

    /** 不是主播：是否已认证、是否满足天数、头像是否需要优化 */
    void notHost(boolean userAuth, boolean validDay, boolean hdPhoto);
}
