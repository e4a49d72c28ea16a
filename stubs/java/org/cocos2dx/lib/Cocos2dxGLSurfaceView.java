/*
 * Stand-in for Cocos2d-x's Cocos2dxGLSurfaceView (org.cocos2dx.lib): the surface the game engine
 * draws on. The engine is not rebuilt (see Cocos2dxActivity): no renderer is set, so the surface
 * stays empty.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    private int roomType;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    /** The kind of room the surface is shown in (0: the video room). */
    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }
}
