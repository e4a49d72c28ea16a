/*
 * Stand-in for Cocos2d-x's Cocos2dxLuaJavaBridge (org.cocos2dx.lib): calls into the game's Lua
 * scripts. The engine is not rebuilt (see Cocos2dxActivity) and no script is loaded: a call reaches
 * nothing, except the game's close, which the game's script answers as it does through the engine,
 * by calling the host back (AnimationManager.gameClosed) with the close status.
 */
package org.cocos2dx.lib;

import com.telnolor.game.AnimationManager;
import org.json.JSONException;
import org.json.JSONObject;

public class Cocos2dxLuaJavaBridge {
    /**
     * Native in Cocos2d-x, returning an int; here void.
     */
    public static void callLuaGlobalFunctionWithString(String functionName, String value) {
        if ("closeGame".equals(functionName)) {
            try {
                AnimationManager.gameClosed(new JSONObject(value).getInt("closeStatus"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
