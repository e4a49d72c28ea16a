/*
 * Stand-in for Cocos2d-x's Cocos2dxLuaJavaBridge (org.cocos2dx.lib): calls into the game's Lua
 * scripts. The engine is not rebuilt (see Cocos2dxActivity): no script is loaded, so a call
 * reaches nothing.
 */
package org.cocos2dx.lib;

public class Cocos2dxLuaJavaBridge {
    public static void callLuaGlobalFunctionWithString(String functionName, String value) {
    }
}
