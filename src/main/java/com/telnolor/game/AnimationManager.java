/*
 * Bridges the Android host and a Cocos2d-x game in both directions through one static helper set
 * by registerWithActivity, which must also be a Cocos2dxActivity because the posting methods cast
 * it to one. Host-to-game calls are queued on the GL thread and either call a native method or
 * call a named Lua global function with one string argument, built as JSON, as a "_"-joined list
 * or as "true"/"false". Game-to-host notifications are forwarded to the AnimationHelper callbacks,
 * most of them queued on the UI thread, while the graffiti ones go out on EventBus instead. One
 * playAnimation overload does not touch the engine at all and plays an SVGA file from disk in a
 * dialog that closes itself.
 */
package com.telnolor.game;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.telnolor.R;
import com.telnolor.audio.bbs.log.DoShowLog;
import com.telnolor.bean.roombean.GraffitiComplete;
import com.telnolor.bean.roombean.GraffitiNum;
import com.telnolor.conn.constant.Contants;
import com.telnolor.conn.util.EmojiCharacterUtil;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class AnimationManager {
    /**
     * The one shared receiver for every callback and the activity whose GL and UI threads the
     * posting methods use; a later registration replaces the earlier one.
     */
    public static AnimationHelper m_instance = null;

    /**
     * Must run before any posting method, since each of them dereferences m_instance;
     * AnimationCompleted, AnimationEvent and shutDownGame are the only ones that check it for null
     * first.
     */
    public static void registerWithActivity(AnimationHelper instance) {
        m_instance = instance;
    }

    /**
     * Defers the native call to the GL thread and catches any exception it throws there, so a
     * failure is only printed and does not escape on the GL thread.
     */
    public static void playAnimation(final String name, final int loop) {
        DoShowLog.fanOutLog("playAnimation name" + name);
        Cocos2dxActivity gameActivity = (Cocos2dxActivity) m_instance;
        gameActivity.runOnGLThread(new Runnable() {

            @Override
            public void run() {

                try {
                    nativePlayAnimation(name, loop);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    //在直播再原生动画显示
    public static void playAnimation(int iId , Context context, Handler handler){
        // Shows a gift animation by id as a transparent dialog; a missing file or any exception
        // before show() means nothing appears.
        try {
            // The path is the constant prefix, the id and ".svga", so id 12 gives the prefix
            // followed by "12.svga".
            File file = new File(Contants.MOBILER_BOTTOM_GIFT_PATH+iId+".svga");
            file.toURI();
            if(!file.exists()){
                return;
            }
            final Dialog dialog = new Dialog(context,R.style.transparent_dialog);
            dialog.setContentView(R.layout.dialog_svga_animation);
            SVGAImageView imageView1 = (SVGAImageView) dialog.findViewById(R.id.iv_svga);
            final SVGAParser parser1 = new SVGAParser(context);
            Log.e("svga",file.toURI().toURL().toString());
            // Parsing completes through the callback; on success the view gets the parsed item and
            // steps to frame 0 with playback on, on error only a log line is written and the
            // dialog stays up empty until it is dismissed.
            parser1.parse(new FileInputStream(file), "", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                    imageView1.setVideoItem(videoItem);
                    imageView1.stepToFrame(0, true);
                }

                @Override
                public void onError() {
                    Log.e("svga","parse fail!");
                }
            });


            // A tap anywhere on the container closes the dialog before the timer does.
            dialog.findViewById(R.id.svga_container).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
            // Auto-close after 4000 ms; the isShowing check skips dismiss when a tap already
            // closed the dialog.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(dialog.isShowing()){
                        dialog.dismiss();
                    }
                }
            },4000);
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    /**
     * The boolean is never read; this overload differs from the first by asking Lua instead of
     * native code, e.g. name "win" and loop 2 are sent as {"name":"win","loop":2} to
     * playLiveVideoAction.
     */
    public static void playAnimation(final String name, final int loop,boolean b) {
        Cocos2dxActivity gameActivity = (Cocos2dxActivity) m_instance;
        gameActivity.runOnGLThread(new Runnable() {

            @Override
            public void run() {

                JSONObject jsobj = new JSONObject();
                // A failed put is only printed, and whatever the object holds so far is still
                // sent.
                try {
                    jsobj.put("name", name);
                    jsobj.put("loop", loop);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("playLiveVideoAction", jsobj.toString());
            }
        });

    }

    /**
     * Like playAnimation(String, int) but without a try/catch, so an exception from the native
     * call is not caught here.
     */
    public static void setSearchPath(final String path) {
        Cocos2dxActivity gameActivity = (Cocos2dxActivity) m_instance;
        gameActivity.runOnGLThread(new Runnable() {

            @Override
            public void run() {
                nativeSetSearchPath(path);
            }
        });
    }


    public static void changeAvatar(final String name, final String image, final int tag) {
        Cocos2dxActivity gameActivity = (Cocos2dxActivity) m_instance;
        gameActivity.runOnGLThread(new Runnable() {

            @Override
            public void run() {
                nativeChangeAvatar(name, image, tag);
            }
        });
    }

    // playAnimation completed
    public static void AnimationCompleted(String name) {
        // Runs on the caller's thread, not the UI thread, and does nothing when no helper is
        // registered.
        if (m_instance != null) {
            m_instance.onAnimationComplete(name);
        }
    }

    // an event occured when playing animation
    public static void AnimationEvent(String name, String event) {

        if (m_instance != null) {
            m_instance.onAnimationEvent(name, event);
        }
    }

    /**
     * Packs the three strings into one JSON object with the keys actionName, uin and roomId, logs
     * it and hands it to the Lua function of the same name.
     */
    public static void playActivityAnimation(final String actionName ,final String uin ,final String roomId) {
        Cocos2dxActivity gameActivity = (Cocos2dxActivity) m_instance;
        gameActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("actionName",actionName);
                    jsonObject.put("uin", uin);
                    jsonObject.put("roomId", roomId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String strJsonObject = jsonObject.toString();
                DoShowLog.fanOutLog("playActivityAnimation"+strJsonObject);
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("playActivityAnimation", strJsonObject);
            }
        });
    }

    /**
     * 需要游戏界面出现或消失。
     *
     * @param isShow   true是出现，false是消失
     * @param isResume 消失时为true则停止
     */
    public static void setShowGameView(final boolean isShow, final boolean isResume) {
        // Maps the two flags to one of three strings: isShow true always sends "up_nostop"
        // whatever isResume is; isShow false sends "down_stop" when isResume is true and
        // "down_nostop" otherwise.
        Cocos2dxActivity gameActivity = (Cocos2dxActivity) m_instance;
        gameActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("setShowGameView", "up_nostop");
                } else {
                    if (isResume) {
                        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("setShowGameView", "down_stop");
                    } else {
                        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("setShowGameView", "down_nostop");
                    }

                }

            }
        });

    }


    /**
     * 初始化游戏，参数以"_"拼接后传给游戏
     * @param okcanbet 能否下注
     * @param isRobot 主播是否为AI
     * @param isExContinuousBet 是否支持连续下注
     * @param isExSelectAllBet 是否支持洗牌
     * @param okcandovoodoo 是否支持魔手
     * @param okcandoublebet 是否支持翻倍
     * @param stakelist 筹码面值配置以空格隔开
     * @param stachebetlist 对应筹码能否下注以空格隔开
     */
    public static void initGame(final String okcanbet, final String isRobot,
                                final String isExContinuousBet, final String isExSelectAllBet,
                                final String okcandovoodoo,
                                final String okcandoublebet,
                                final String stakelist,
                                final String stachebetlist
    ) {
        // Joined on the caller's thread in this fixed order; e.g. "1","0","1","1","0","1","10 50
        // 100","1 1 0" gives "1_0_1_1_0_1_10 50 100_1 1 0", with the spaces inside the two lists
        // kept as they are.
        final String params = okcanbet + "_" + isRobot + "_" + isExContinuousBet + "_" + isExSelectAllBet + "_" +
                              okcandovoodoo + "_" + okcandoublebet + "_" + stakelist + "_" + stachebetlist;
        Cocos2dxActivity gameActivity = (Cocos2dxActivity) m_instance;
        gameActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("initGame", params);
            }
        });
    }

    /**
     * The status goes to Lua as {"closeStatus":n}; the reply from the game arrives separately
     * through gameClosed.
     */
    public static void closeGame(final int closeStatus) {
        Cocos2dxActivity gameActivity = (Cocos2dxActivity) m_instance;
        gameActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsobj = new JSONObject();
                try {
                    jsobj.put("closeStatus", closeStatus);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("closeGame", jsobj.toString());
            }

        });
    }


    public static void initAnimation() {

    }

    /**
     * The only GL-thread wrapper that checks for a registered helper, so calling it before
     * registration or after clearing it does nothing.
     */
    public static void shutDownGame() {
        if (m_instance != null) {
            Cocos2dxActivity gameActivity = (Cocos2dxActivity) m_instance;
            gameActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("shutDownGame", "");
                }
            });
        }
    }


    /**
     * Turns the int into the boolean the callback takes, on the UI thread: any value above 0, e.g.
     * 2, gives true, while 0 or -1 give false.
     */
    public static void gameClosed(final int closeStatus) {
        Cocos2dxActivity gameActivity = (Cocos2dxActivity) m_instance;
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (closeStatus > 0) {
                    m_instance.onGameClosed(true);

                } else {
                    m_instance.onGameClosed(false);
                }

            }
        });
    }

    /**
     * Runs on the GL thread and then calls playAnimation, which queues a second GL task, so the
     * native call with the name "clear all animations" and loop 1 happens one queued task later.
     */
    public static void closeAnimation() {
        Cocos2dxActivity gameActivity = (Cocos2dxActivity) m_instance;
        gameActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                AnimationManager.playAnimation("clear all animations", 1);
            }

        });
    }

    /**
     * Forwards the amount unchanged on the UI thread so the helper can touch views.
     */
    public static void rewardDJ(final int beans) {
        Cocos2dxActivity gameActivity = (Cocos2dxActivity) m_instance;
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                m_instance.onRewardDJ(beans);
            }
        });
    }

    /**
     * Returns whatever EmojiCharacterUtil.reverse makes of the message, with nothing added here.
     */
    public static String emojiReserve(String message) {
        return EmojiCharacterUtil.reverse(message);
    }


    /**
     * Forwarded on the UI thread with the arguments in the same order.
     */
    public static void showMessage(final String uin,final String award , final int iTypeId ) {
        Cocos2dxActivity gameActivity = (Cocos2dxActivity) m_instance;
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                m_instance.onShowMessage(uin, award, iTypeId);
            }
        });
    }

    /**
     * The three amounts and the type id are forwarded as given, with no arithmetic between total,
     * win and tax here.
     */
    public static void  win( final int totalBeans, final int beans, final int tax,final int iTypeId) {
        Cocos2dxActivity gameActivity = (Cocos2dxActivity) m_instance;
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                m_instance.onWin(totalBeans, beans, tax, iTypeId);
            }
        });
    }

    /**
     * Forwarded on the UI thread with all five values in the order the callback declares.
     */
    public static void rewardOwner(final String extra, final String summary, final String winner, final String ticket, final int iTypeId) {
        Cocos2dxActivity gameActivity = (Cocos2dxActivity) m_instance;
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                m_instance.onRewardOwner(extra, summary, winner, ticket, iTypeId);
            }
        });

    }


    // press charge
    public static void pressCharge() {
        // No data travels with this notification; it only triggers the helper's onPressCharge on
        // the UI thread.
        Cocos2dxActivity gameActivity = (Cocos2dxActivity) m_instance;
        gameActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                m_instance.onPressCharge();
            }
        });
    }

    /**
     * Writes the message at error level under the tag "JNI GAME", queued on the UI thread rather
     * than logged on the caller's thread.
     */
    public static void showLog(final String msg) {
        Cocos2dxActivity gameActivity = (Cocos2dxActivity) m_instance;
        gameActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Log.e("JNI GAME", msg);
            }
        });
    }


    /**
     * Reached from the wrappers above on the GL thread through runOnGLThread.
     */
    private static native void nativePlayAnimation(String name, int loop);

    private static native void nativeSetSearchPath(String path);

    private static native void nativeChangeAvatar(String name, String image, int tag);

    public static void reigsterAllCallbacks(int producer) {}

    /**
     * Sends the flag to Lua as the string "true" or "false".
     */
    public static void setCocosVisible(final boolean isVisible) {
        Cocos2dxActivity gameActivity = (Cocos2dxActivity) m_instance;
        gameActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {

                if (isVisible) {
                    Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("setCocosVisible", "true");
                } else if (!isVisible) {
                    Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("setCocosVisible", "false");
                }

            }
        });
    }

    /**
     * 弹窗显示
     *
     * @param type 大于0时显示
     */
    public static void showPop(int type) {
        // Calls the helper directly on the caller's thread with no posting; a type above 0, e.g.
        // 1, shows the pop, while 0 or below hides it.
        if (type > 0) {
            m_instance.onShowPop(true);
        } else {
            m_instance.onShowPop(false);
        }
    }

    /**
     * 设置游戏显示界面的高度
     *
     * @param height 界面的高度
     */
    public static void setGameViewHeight(int height) {
        // Also a direct call on the caller's thread; the height is passed through unchanged.
        m_instance.onSetGameViewHeight(height);
    }


    /**
     * 更新金币
     *
     * @param beans 金币数量
     */
    public static void updateBeans(final String beans) {
        // The amount stays a string and is passed to Lua exactly as received, with no parsing or
        // checks.
        Cocos2dxActivity gameActivity = (Cocos2dxActivity) m_instance;
        gameActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {

                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("updateBeans", beans);

            }
        });
    }

    public static void updatePopViewPosition(final int curHost) {
        Cocos2dxActivity gameActivity = (Cocos2dxActivity) m_instance;
        gameActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // The int is sent as its decimal text, e.g. 3 becomes "3".
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("updatePopViewPosition", curHost + "");
            }

        });

    }

    // 设置发布和正式环境
    public static void setRelaeseState(final boolean isRelease) {
        // Sends the flag as the string "true" or "false" to the Lua function of the same name.
        Cocos2dxActivity gameActivity = (Cocos2dxActivity) m_instance;
        gameActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                if (isRelease) {
                    Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("setRelaeseState", "true");
                } else {
                    Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("setRelaeseState", "false");
                }

            }
        });

    }

    //设置管理员权限
    public static void setRoomManagerStatus(final boolean isAdmin) {
        // Logs the flag before it is queued, so the log line comes before the Lua call.
        DoShowLog.liuOutLog("setRoomManagerStatus::" + isAdmin);
        Cocos2dxActivity gameActivity = (Cocos2dxActivity) m_instance;
        gameActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                if (isAdmin) {
                    Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("setRoomManagerStatus", "true");
                } else {
                    Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("setRoomManagerStatus", "false");
                }

            }
        });
    }


    public static void playActivityDrawAnimation(final String statusId, final String resId, final String totalNum,
                                                 final String jsonStr) {
        Cocos2dxActivity gameActivity = (Cocos2dxActivity) m_instance;
        gameActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // jsonStr is stored as a plain string value, so the Lua side gets it as an escaped
                // string inside the object, not as a nested object.
                JSONObject jsObj = new JSONObject();
                try {
                    jsObj.put("statusId", statusId);
                    jsObj.put("resId", resId);
                    jsObj.put("totalNum", totalNum);
                    jsObj.put("jsonStr", jsonStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String strJsonObject = jsObj.toString();
                DoShowLog.fanOutLog("playActivityDrawAnimation" + strJsonObject);
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("playActivityDrawAnimation", strJsonObject);
            }
        });
    }



    /**
     * The graffiti notifications bypass m_instance and post straight to the default EventBus, so
     * they work without a registered helper and reach subscribers in whatever thread mode each
     * subscriber uses.
     */
    public static void BrushVisitNumChange(final int newNum) {
        EventBus.getDefault().post(new GraffitiNum(newNum));
    }

    public static void BrushVisitSend(final String strNewJson) {
        // Code 1 marks a send and carries the JSON payload, while BrushVisitClose posts code 2
        // with no payload.
        GraffitiComplete mGraffitiComplete = new GraffitiComplete(1);
        mGraffitiComplete.setJsonStr(strNewJson);
        EventBus.getDefault().post(mGraffitiComplete);
    }

    public static void BrushVisitClose() {
        EventBus.getDefault().post(new GraffitiComplete(2));
    }

    /**
     * 直播发红包拆红包之后关闭拆红包动画界面
     */
    public static void closeActivityDrawAnimation() {
        // Takes no data and sends an empty string to Lua.
        Cocos2dxActivity gameActivity = (Cocos2dxActivity) m_instance;
        gameActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("closeActivityDrawAnimation", "");
            }
        });
    }

    /**
     * 直播发红包拆红包之后，清空红包中所有红包数据
     */
    public static void clearActivityDrawAnimationView() {
        // Takes no data and sends an empty string to Lua.
        Cocos2dxActivity gameActivity = (Cocos2dxActivity) m_instance;
        gameActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("clearActivityDrawAnimationView", "");
            }
        });
    }

    /**
     * 活动拆红包之後通过外线送礼物
     */
    public static void sendActivityDrawAnimation() {
        // Takes no data and sends an empty string to Lua.
        Cocos2dxActivity gameActivity = (Cocos2dxActivity) m_instance;
        gameActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("sendActivityDrawAnimation", "");
            }
        });
    }

    /**
     * 游戏内送福卡
     *
     * @param giftName 福卡名称
     * @param giftSum  总数
     */
    public static void gameSendFuka(final String giftName, final int giftSum, int iType) {
        // Forwards the name, the total and the type to the helper on the UI thread.
        Cocos2dxActivity gameActivity = (Cocos2dxActivity) m_instance;
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                m_instance.onGameSendFuka(giftName, giftSum, iType);
            }
        });
    }

    /**
     * 主播进入房间
     */
    public static void anchorEnterRoom() {
        // Takes no data and sends an empty string to the Lua function of the same name on the GL
        // thread.
        Cocos2dxActivity gameActivity = (Cocos2dxActivity) m_instance;
        gameActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("anchorEnterRoom", "");
            }
        });
    }
}
