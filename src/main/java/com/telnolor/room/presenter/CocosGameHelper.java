/*
 * Reads per-game server addresses and ports from a remote config text on a background thread,
 * keeps them in fields and in SharedPreUtil, then starts a numbered game through AnimationManager
 * with the matching address. getGameIpPort fills the niuniu, sanguo, bonus and zombie fields.
 * startGame reads those fields first and falls back to the saved values when either is empty, so a
 * start made before a fetch finishes can still use values stored by an earlier fetch. closeGame
 * passes shutdown to AnimationManager.
 */
package com.telnolor.room.presenter;

import android.content.Context;

import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.log.DoShowLog;
import com.telnolor.conn.util.HttpGetData;
import com.telnolor.game.AnimationManager;
import com.telnolor.room.model.CurRoomInfo;
import com.telnolor.room.presenter.viewinterface.CocosGameView;
import com.telnolor.util.JsonUtil;
import com.tencent.qcloud.suixinbo.model.CurLiveInfo;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CocosGameHelper {
    private CocosGameView view;
    private Context context;
    private String niuniuIp;
    private String niuniuPort;
    private String sanguoIp;
    private String sanguoPort;
    private String bonusIp;
    private String bonusPort;
    private String zombieIp;
    private String zombiePort;


    public CocosGameHelper(CocosGameView view,Context context){
        this.view = view;
        this.context = context;
    }

    /**
     * 获取游戏的ip和端口
     */
    public void getGameIpPort(){
        // The fetch runs on a new thread, so the method returns at once and the fields are filled
        // later.
        new Thread(){
            @Override
            public void run() {
                HttpGetData g = new HttpGetData();
                String sss = g.getHttpStr_Get("http://config.example/client/updateurl/eph.cfg", "utf-8");
                // A null response leaves both the fields and the saved values as they were.
                if (sss == null){
                    return;
                }
                Matcher ma_1=Pattern.compile("GAME_NIUNIU_IP=(.*?\\s)").matcher(sss);
                Matcher ma_2=Pattern.compile("GAME_NIUNIU_PORT=(.*?\\s)").matcher(sss);
                if(ma_1.find()){
                    niuniuIp = ma_1.group(1);
                }
                if(ma_2.find()){
                    niuniuPort = ma_2.group(1);
                }
                ma_1=Pattern.compile("GAME_SANGUO_IP=(.*?\\s)").matcher(sss);
                ma_2=Pattern.compile("GAME_SANGUO_PORT=(.*?\\s)").matcher(sss);
                if(ma_1.find()){
                    sanguoIp = ma_1.group(1);
                }
                if(ma_2.find()){
                    sanguoPort = ma_2.group(1);
                }
                ma_1=Pattern.compile("GAME_HONGBAO_IP=(.*?\\s)").matcher(sss);
                ma_2=Pattern.compile("GAME_HONGBAO_PORT=(.*?\\s)").matcher(sss);
                if(ma_1.find()){
                    bonusIp = ma_1.group(1);
                }
                if(ma_2.find()){
                    bonusPort = ma_2.group(1);
                }
                ma_1=Pattern.compile("GAME_ZOMBIE_IP=(.*?\\s)").matcher(sss);
                ma_2=Pattern.compile("GAME_ZOMBIE_PORT=(.*?\\s)").matcher(sss);
                if(ma_1.find()){
                    zombieIp = ma_1.group(1);
                }
                if(ma_2.find()){
                    zombiePort = ma_2.group(1);
                }
                DoShowLog.liuOutLog("niuniuIp"+niuniuIp+"niuniuPort"+niuniuPort+"zombieIp::"+zombieIp+",zombiePort::"+zombiePort);
                // Every field is saved, including any still null, because startGame falls back to
                // these keys.
                SharedPreUtil.save("niuniuIp",niuniuIp);
                SharedPreUtil.save("niuniuPort",niuniuPort);
                SharedPreUtil.save("sanguoIp",sanguoIp);
                SharedPreUtil.save("sanguoPort",sanguoPort);
                SharedPreUtil.save("bonusIp",bonusIp);
                SharedPreUtil.save("bonusPort",bonusPort);
                SharedPreUtil.save("zombieIp",zombieIp);
                SharedPreUtil.save("zombiePort",zombiePort);
            }
        }.start();
    }

    /**
     * 开始游戏
     * @param index 游戏编号
     */
    public void startGame(int index){
        // Marks the AnimationManager state and records the chosen game id before the address
        // lookup.
        AnimationManager.setRelaeseState(true);
        CurLiveInfo.setGameId(index);

        try{
            // Index 1 to 4 selects niuniu, sanguo, bonus or zombie. Each case prefers the
            // in-memory pair and reads SharedPreUtil, with an empty default, when either value is
            // empty per JsonUtil.isNull. Any other index keeps gameIp and gamePort from the
            // previous call.
            switch (index){
                case 1:
                    gameIp = niuniuIp;
                    gamePort = niuniuPort;
                    if (JsonUtil.isNull(gameIp) || JsonUtil.isNull(gamePort)){
                        gameIp = SharedPreUtil.get("niuniuIp","");
                        gamePort = SharedPreUtil.get("niuniuPort","");
                    }
                    break;
                case 2:
                    gameIp = sanguoIp;
                    gamePort = sanguoPort;
                    if (JsonUtil.isNull(gameIp) || JsonUtil.isNull(gamePort)){
                        gameIp = SharedPreUtil.get("sanguoIp","");
                        gamePort = SharedPreUtil.get("sanguoPort","");
                    }
                    break;
                case 3:
                    gameIp = bonusIp;
                    gamePort = bonusPort;
                    if (JsonUtil.isNull(gameIp) || JsonUtil.isNull(gamePort)){
                        gameIp = SharedPreUtil.get("bonusIp","");
                        gamePort = SharedPreUtil.get("bonusPort","");
                    }
                    break;
                case 4:
                    gameIp = zombieIp;
                    gamePort = zombiePort;
                    if (JsonUtil.isNull(gameIp) || JsonUtil.isNull(gamePort)){
                        gameIp = SharedPreUtil.get("zombieIp","");
                        gamePort = SharedPreUtil.get("zombiePort","");
                    }
                    break;
            }
            // getBytes with a named charset declares UnsupportedEncodingException, which is why
            // this block sits in the try.
            gamePort =  new String(gamePort.getBytes("UTF-8"));
            gameIp =new String(gameIp.getBytes("UTF-8"));
            DoShowLog.liuOutLog(UserInfo.getInstance().getUin()+"*"+CurRoomInfo.getRoomId()+"*"+CurLiveInfo.getHostID()+"*"+gameIp.trim()+"*"+gamePort.trim());

            if(gameIp != null &&  gamePort !=null){
                // The room id and index go in as strings. The address and port are trimmed to drop
                // the whitespace kept by the config patterns.
                AnimationManager.initGame(UserInfo.getInstance().getUin(),UserInfo.getInstance().getAuthCode(),CurRoomInfo.getRoomId() +"", "0",gameIp.trim(),gamePort.trim(), index + "","0");
            }
            // 显示游戏视图
            AnimationManager.setShowGameView(true, false);
        }catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }
    /**
     * Hold the address and port chosen by the latest startGame call. As fields, they persist into
     * the next call.
     */
    private String gameIp;
    private String gamePort;

    /**
     * 关闭游戏
     */
    public void closeGame(){
        // Shutdown is delegated to AnimationManager with argument 0.
        AnimationManager.closeGame(0);
    }

    /**
     * These accessors read or override the in-memory values from getGameIpPort. The setters change
     * memory only, not the saved copies, and the zombie pair has no accessors.
     */
    public String getNiuniuIp() {
        return niuniuIp;
    }

    public void setNiuniuIp(String niuniuIp) {
        this.niuniuIp = niuniuIp;
    }

    public String getNiuniuPort() {
        return niuniuPort;
    }

    public void setNiuniuPort(String niuniuPort) {
        this.niuniuPort = niuniuPort;
    }

    public String getSanguoIp() {
        return sanguoIp;
    }

    public void setSanguoIp(String sanguoIp) {
        this.sanguoIp = sanguoIp;
    }

    public String getSanguoPort() {
        return sanguoPort;
    }

    public void setSanguoPort(String sanguoPort) {
        this.sanguoPort = sanguoPort;
    }

    public String getBonusIp() {
        return bonusIp;
    }

    public void setBonusIp(String bonusIp) {
        this.bonusIp = bonusIp;
    }

    public String getBonusPort() {
        return bonusPort;
    }

    public void setBonusPort(String bonusPort) {
        this.bonusPort = bonusPort;
    }


}
