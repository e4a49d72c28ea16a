package com.telnolor.room.presenter.viewinterface;

/**
 * 房间界面, 房间里的游戏 (CocosGameHelper) 在它上面运行.
 */
public interface CocosGameView {
}
