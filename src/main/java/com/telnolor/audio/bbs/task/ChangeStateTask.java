/*
 * Singleton background thread that keeps polling a user-state endpoint in a loop. Each round it
 * POSTs the current user's own state together with a list of watched uins. It parses the
 * uin-to-state JSON reply and publishes each entry on EventBus and to an optional listener. After
 * each round it runs a per-minute gift routine for paid calls. getInstance creates and starts the
 * one thread on its first call, setIsRun(false) ends the loop at its next check, addUin replaces
 * the watched list and setStateChange installs a listener and resets its change cache. While the
 * watched list is empty, only the user's own state is reported.
 */
package com.telnolor.audio.bbs.task;

import android.content.Context;

import com.telnolor.EventBusBean.UserStateEvent;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.im.IMCore;
import com.telnolor.audio.bbs.im.IMMessage;
import com.telnolor.audio.bbs.im.MessageProto;
import com.telnolor.audio.bbs.service.DoshowService;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONObject;

public class ChangeStateTask extends Thread {
    /**
     * State codes. The requests built in run only ever send 0, 1 or 4.
     */
    public static final byte STATE_IDLE = 0;  //空闲
    public static final byte STATE_BUSY = 1;  //忙碌
    public static final byte STATE_ONHOOK = 2; //挂机
    public static final byte STATE_TALKING = 3;
    public static final byte STATE_OFFLINE = 4;  //离线

    /**
     * The watched uins. An empty list switches run to self-report only.
     */
    ArrayList<String> uins = new ArrayList<>();
    /**
     * Kept from the first getInstance call that passes in a context; later contexts are ignored.
     */
    public static Context context;
    public static ChangeStateTask changeStateTask;
    static boolean isRun;
    /**
     * When true, every polled state goes to the listener. When false, only states that differ from
     * map do. Each getInstance call overwrites it.
     */
    public static boolean isMastChange = false;

    /**
     * Only the first call creates and starts the thread; later calls just update isMastChange and
     * return the same instance.
     */
    public static ChangeStateTask getInstance(Context ctx, boolean isMastChange) {
        if (ChangeStateTask.context == null)
            context = ctx;
        if (changeStateTask == null) {
            changeStateTask = new ChangeStateTask();
            isRun = true;
            changeStateTask.start();
        }
        ChangeStateTask.isMastChange = isMastChange;

        return changeStateTask;
    }

    /**
     * The flag is read only at the top of the loop, so the current round, including its sleeps and
     * gift check, finishes first.
     */
    public static void setIsRun(boolean isrun) {

        isRun = isrun;
    }

    /**
     * Last state delivered to the listener for each uin. It is used to skip repeats when
     * isMastChange is false.
     */
    LinkedHashMap<Integer, Integer> map = new LinkedHashMap<>();

    /**
     * Pause in milliseconds between rounds.
     */
    int SLEEP_TIME = 5000;

    @Override
    public void run() {
        while (isRun) {
            try {
                if (DoshowService.imCore == null)
                    IMCore.getInstalce();
                // While the uin is "0" nothing is sent; the loop only waits.
                if (UserInfo.getInstance().getUin().equals("0")) {
                    Thread.sleep(SLEEP_TIME);
                } else if (uins.isEmpty()) {
                    // With an empty list the thread sleeps both before and after the request, so
                    // own-state reports go out about every 10 s.
                    Thread.sleep(SLEEP_TIME);
                    StringBuffer stringBuffer = new StringBuffer();
                    // The user's own uin is sent as the only uins value. Its reply is not parsed.
                    stringBuffer.append("uins=" + UserInfo.getInstance().getUin() + "&skey=" + UserInfo.getInstance().getKey());
                    stringBuffer.append("&uin=" + UserInfo.getInstance().getUin());
                    // Status selection: state other than "1" sends 4, otherwise audio_state other
                    // than "-1" sends 1, otherwise 0 with flag=1. For example, state "1" with
                    // audio_state "-1" appends "&state=0&flag=1".
                    if (!UserInfo.getInstance().getState().equals("1")) {
                        stringBuffer.append("&state=4");
                        System.out.println("&state=4" + " 离线");
                    } else if (!UserInfo.getInstance().getAudio_state().equals("-1")) {
                        stringBuffer.append("&state=1");//当前忙碌
                        System.out.println("&state=1" + " 忙碌");
                    } else {
                        stringBuffer.append("&state=0&flag=1");//正常空闲状态
                        System.out.println("&state=0&flag=1" + " 空闲");
                    }
                    try {
                        httpConnection(stringBuffer.toString());
                        if (uins.isEmpty()) {
                            Thread.sleep(SLEEP_TIME);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    StringBuffer localStringBuffer = new StringBuffer();
                    // Builds one uins parameter per entry and appends skey after the last one. For
                    // example, ["7","9"] gives "uins=7&uins=9&skey=K".
                    for (int i = 0; i < uins.size(); i++) {
                        if (i != uins.size() - 1)
                            localStringBuffer.append("uins=" + uins.get(i) + "&");
                        else
                            localStringBuffer.append("uins=" + uins.get(i) + "&skey=" + UserInfo.getInstance().getKey());
                    }

                    localStringBuffer.append("&uin=" + UserInfo.getInstance().getUin());
                    if (!UserInfo.getInstance().getState().equals("1")) {
                        localStringBuffer.append("&state=4");
                        System.out.println("&state=4" + " 离线");
                    } else if (!UserInfo.getInstance().getAudio_state().equals("-1")) {
                        localStringBuffer.append("&state=1");//当前忙碌
                        System.out.println("&state=1" + " 忙碌");
                    } else {
                        localStringBuffer.append("&state=0&flag=1");//正常空闲状态
                        System.out.println("&state=0&flag=1" + " 空闲");
                    }
                    try {

                        String str = httpConnection(localStringBuffer.toString());
                        if (str != null) {
                            JSONObject jsonObj = new JSONObject(str);
                            Iterator<String> iterator = jsonObj.keys();
                            while (iterator.hasNext()) {
                                String iteratorData = iterator.next().toString();
                                // Keys spelled "null" are skipped.
                                if (iteratorData != null && !iteratorData.equals("null")) {
                                    // A non-numeric key or value throws NumberFormatException. It
                                    // is caught below and ends processing of the remaining keys
                                    // for this round.
                                    int state = Integer.parseInt(jsonObj.getString(iteratorData));
                                    int uin = Integer.parseInt(iteratorData);
                                    // The EventBus post happens for every parsed entry, whatever
                                    // isMastChange is.
                                    EventBus.getDefault().post(new UserStateEvent(uin,state));
                                    if (isMastChange) {
                                        if (stateChangeListener != null)
                                            stateChangeListener.StatChange(uin, state);
                                    } else {
                                        Integer integer = map.get(uin);
                                        if (integer != null) {
                                            // Integer against int unboxes, so this compares
                                            // values, not references.
                                            if (integer != state) {
                                                map.put(uin, state);
                                                if (stateChangeListener != null)
                                                    stateChangeListener.StatChange(uin, state);
                                            }
                                        } else {
                                            map.put(uin, state);
                                            if (stateChangeListener != null)
                                                stateChangeListener.StatChange(uin, state);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    // Waits 5 s after every watched-list round.
                    Thread.sleep(SLEEP_TIME);
                }
            } catch (Exception e) {
                // This also catches InterruptedException from the sleeps, so an interrupt does not
                // stop the loop.
                e.printStackTrace();
            }
            //计算通话时产生费用逻辑
            sendPayGiftMoney();
        }
    }

    /**
     * Replaces the watched list with the given values, dropping duplicates while keeping their
     * first order. For example, {"5","5","8"} becomes [5, 8]. A null array throws
     * NullPointerException.
     */
    public void addUin(String[] string) {
        synchronized (uins) {
            uins.clear();
            for (int i = 0; i < string.length; i++) {
                if (!uins.contains(string[i]))
                    uins.add(string[i]);
            }
        }

    }

    /**
     * POSTs the given string as the request body to USER_STATE, with a 5 s connect timeout and a
     * 20 s read timeout. It returns the response body, or null on any failure. The streams and the
     * connection are closed in finally whatever happens.
     */
    private String httpConnection(String args) {
        HttpURLConnection httpURLConnection = null;
        OutputStream outputStream = null;
        InputStream inputStream = null;
        try {
            URL url = new URL(DoshowConfig.USER_STATE);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setConnectTimeout(5000);
            httpURLConnection.setReadTimeout(20000);
            httpURLConnection.connect();
            outputStream = httpURLConnection.getOutputStream();
            // PrintWriter encodes the body with the platform default charset.
            PrintWriter printWriter = new PrintWriter(outputStream);
            printWriter.write(args);
            printWriter.flush();
            // Closing the writer also closes outputStream, so the later close in finally only
            // repeats it.
            printWriter.close();
            inputStream = httpURLConnection.getInputStream();
            String strRtn = inputStream2String(inputStream);
            return strRtn;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        } catch (Throwable e3) {
            e3.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        return null;
    }

    public String inputStream2String(InputStream in) throws IOException {
        StringBuffer out = new StringBuffer();
        byte[] b = new byte[1024];
        for (int n; (n = in.read(b)) != -1; ) {
            // Each chunk of up to 1024 bytes is decoded on its own with the default charset.
            out.append(new String(b, 0, n));
        }
        return out.toString();
    }

    public interface StateChangeListener {
        void StatChange(int uin, int state);
    }

    public StateChangeListener stateChangeListener;

    public void setStateChange(StateChangeListener stateChangeListener) {
        this.stateChangeListener = stateChangeListener;
        // The cache is cleared so the new listener receives every uin's state at least once.
        map.clear();
    }


    /**
     * Sends one gift message per elapsed minute of a paid call. Every connection field read from
     * UserInfo must parse as a number, or parsing throws.
     */
    public void sendPayGiftMoney() {
        String audioState = UserInfo.getInstance().getAudio_state();
        String connPayMoney = UserInfo.getInstance().getConn_pay_money();
        String connUin = UserInfo.getInstance().getConn_uin();
        String connStartTime = UserInfo.getInstance().getConn_start_time();
        int pay_money = Integer.parseInt(connPayMoney);
        int cuin = Integer.parseInt(connUin);
        long startTime = Long.parseLong(connStartTime);
        //判断是否处于通话状态，并且通话的价值不为“免费”
        if (pay_money == 0 || !audioState.equals("1") || cuin == 0 || startTime == 0)
            return;
        long currentTime = System.currentTimeMillis();
        // Whole minutes since the call started. Example: started 150 s ago, so minute is 2. With
        // connSendNumber 0, the check 0 <= 2 sends a gift and stores 1. On later rounds 1 <= 2
        // sends again, and 2 <= 2 sends once more, so gifts catch up one per loop round.
        long minute = (currentTime - startTime) / 1000 / 60;
        int connSendNumber = Integer.parseInt(UserInfo.getInstance().getConn_send_number());
        //----------------------------判断是否到了赠送礼物的时间------------------------
        if (connSendNumber <= minute) {
            connSendNumber++;
            // The counter is stored before the message is sent, so a failed send still counts as
            // sent.
            UserInfo.getInstance().setConn_send_number("" + connSendNumber);
            MessageProto.Chat.Builder messageBuilder = MessageProto.Chat.newBuilder();
            messageBuilder.setAction(3);
            messageBuilder.setTouin(cuin);
            messageBuilder.setType(4);
            messageBuilder.setAvatar(SharedPreUtil.get("avatar",""));
            messageBuilder.setToavatar(UserInfo.getInstance().getConn_head());
            messageBuilder.setTonick(UserInfo.getInstance().getConn_nick());
            String mMsg = "1";
            messageBuilder.setMsg(mMsg);
            // A pay amount of exactly 1000 picks one prop id; every other non-zero amount picks
            // the other.
            if (pay_money == 1000) {
                messageBuilder.setPropid(3513);
            } else {
                messageBuilder.setPropid(3514);
            }
            messageBuilder.setPropnum(1);
            IMMessage.getInstance().sendMessage(messageBuilder);
        }
    }
}
