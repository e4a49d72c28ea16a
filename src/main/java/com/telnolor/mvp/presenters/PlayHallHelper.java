/*
 * Loads a page of topic posts for the game hall, turns each element into a TargetListBean,
 * registers the posters' uins with ChangeStateTask and hands the list to the view. refreshDynamic
 * sends the GET request. convertResponse then runs ParserStr, which clears a content provider
 * table and refills targetListBeanList. After that, onSuccess collects the uins and calls the
 * view. The list is created once in the constructor and reused, and the view receives that same
 * object, so a later refresh changes the list the view already holds.
 */
package com.telnolor.mvp.presenters;

import android.content.Context;
import android.widget.Toast;

import com.telnolor.audio.bbs.bean.TargetListBean;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.db.IMPrivate;
import com.telnolor.audio.bbs.log.DoShowLog;
import com.telnolor.audio.bbs.task.ChangeStateTask;
import com.telnolor.mvp.presenters.viewinterface.PlayHallView;
import com.telnolor.network.OkHttpApiCallBack;
import com.telnolor.network.OkHttpApiHelper;
import com.telnolor.util.BeanNumberFormat;
import com.telnolor.util.PromptManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述:游戏大厅首页模块的模型层
 */

public class PlayHallHelper implements ChangeStateTask.StateChangeListener{
    private Context mContext;
    private PlayHallView mView;
    /**
     * Single list instance filled by ParserStr and handed to the view. It is cleared and refilled
     * in place, never replaced.
     */
    private List<TargetListBean> targetListBeanList;
    /**
     * Last batch of uins given to ChangeStateTask, rebuilt by onSuccess and updateState.
     */
    private String[] toBeStored;

    public PlayHallHelper(Context context,PlayHallView playHallView){
        mContext = context;
        mView = playHallView;
        targetListBeanList = new ArrayList<>();
    }

    public void refreshDynamic(){
        // Appends "-2/1" to the topic endpoint and adds the user's uin and isAc=false as query
        // parameters.
        String targetListUrl = DoshowConfig.TOPIC_LIST + "-2/1?uin=" + UserInfo.getInstance().getUin()+"&isAc=false";
        OkHttpApiHelper.getAsync(targetListUrl, dynamicCallBack);
    }

    private OkHttpApiCallBack dynamicCallBack = new OkHttpApiCallBack() {
        @Override
        public Object convertResponse(String response) throws Exception {
            DoShowLog.fanOutLog("dynamic*"+response);
            // Parsing runs here, before onSuccess, so the list is already rebuilt when onSuccess
            // reads it.
            ParserStr(response);
            return null;
        }

        @Override
        public void onSuccess(Object o) {
            //向状态池中添加数据
            if (targetListBeanList!=null && targetListBeanList.size()>0){
                List<String> states = new ArrayList<String>();
                for (int i=0;i<targetListBeanList.size();i++){
                    states.add(targetListBeanList.get(i).getUin());
                }
                toBeStored = states.toArray(new String[states.size()]);
                // Uses the application context so the shared task does not keep the caller's
                // context.
                ChangeStateTask.getInstance(mContext.getApplicationContext(), false).addUin(toBeStored);
            }
            PromptManager.closeProgressDialog();
            mView.refreshDynamic(targetListBeanList);
        }

        @Override
        public void onError(Exception e) {
            Toast.makeText(mContext,"加载失败请重试！",Toast.LENGTH_SHORT).show();
            // On failure the view gets null instead of a list, so refreshDynamic on the view must
            // accept null.
            mView.refreshDynamic(null);
        }
    };

    /**
     * 状态变化数据监听回调
     */
    @Override
    public void StatChange(int begin, int end) {
    }

    /**
     * Registers the uins at indices begin through end inclusive, but only when end is a valid
     * index. With 10 posts, begin 3 and end 9 add 7 uins, while end 10 adds none. begin is not
     * checked, so a negative value throws.
     */
    private  void updateState(int begin,int end) {
        if (targetListBeanList != null && targetListBeanList.size() - 1 >= end) {
            List<String> states = new ArrayList<String>();
            for (int i = begin; i <= end; i++) {
                states.add(targetListBeanList.get(i).getUin());
            }
            toBeStored = states.toArray(new String[states.size()]);
            ChangeStateTask.getInstance(mContext.getApplicationContext(), false).addUin(toBeStored);
        }
    }
    /**
     * curYear is taken once, when this object is built; calendar is shared and is set to each
     * poster's birth in the age step.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    Calendar calendar = Calendar.getInstance();
    int curYear = Calendar.getInstance().get(Calendar.YEAR);

    /**
     * A null response returns early and leaves the list unchanged. Otherwise every row of the
     * target list table is deleted first, even if the JSON that follows fails to parse.
     */
    private void ParserStr(String response) {
        if (response == null)
            return;
        try {
            DoShowLog.fanOutLog("ParserStr");
            List<TargetListBean> list = new ArrayList<TargetListBean>();
            mContext.getContentResolver().delete(IMPrivate.NewTargetListColumns.CONTENT_URI, null, null);
            // If the body is not a JSON array this throws before the clear below, so the view
            // keeps the previous posts while the table is already empty.
            JSONArray array = new JSONArray(response);
            targetListBeanList.clear();
            for (int i = 0; i < array.length(); i++) {
                // Each element has its own try, so one bad element is dropped and the rest are
                // still parsed.
                try {
                    JSONObject object = (JSONObject) array.opt(i);
                    // Both topicList and userInfo are required. A missing one throws JSONException
                    // and that post is skipped.
                    JSONObject topicList = object.getJSONObject("topicList");
                    JSONObject userInfo = object.getJSONObject("userInfo");
                    TargetListBean bean = new TargetListBean();
                    bean.setPreFix(object.optString("preFix"));
                    bean.setId(topicList.optString("id"));
                    bean.setType(topicList.optString("type"));
                    bean.setTitle(topicList.optString("title"));
                    bean.setComments(topicList.optString("comments"));
                    bean.setUin(topicList.optString("uin"));
                    bean.setReadings(topicList.optString("readings"));
                    // timeStr is used when present and updateTime is the fallback when timeStr is
                    // blank.
                    if (BeanNumberFormat.isBlank(topicList, "timeStr"))
                        bean.setTime(topicList.optString("updateTime"));
                    else
                        bean.setTime(topicList.optString("timeStr"));
                    if (!BeanNumberFormat.isBlank(userInfo, "nick"))
                        bean.setNick(userInfo.optString("nick"));
                    else
                        bean.setNick("");
                    // A level, role or noble value that is not numeric makes parseInt throw, which
                    // drops the whole post. A blank value becomes 0.
                    if (!BeanNumberFormat.isBlank(userInfo, "userLevel"))
                        bean.setUserLevel(Integer.parseInt(userInfo.optString("userLevel")));
                    else
                        bean.setUserLevel(0);
                    if (!BeanNumberFormat.isBlank(userInfo, "anchorLevel"))
                        bean.setAnchorLevel(Integer.parseInt(userInfo.optString("anchorLevel")));
                    else
                        bean.setAnchorLevel(0);

                    if (!BeanNumberFormat.isBlank(userInfo, "role"))
                        bean.setRole(Integer.parseInt(userInfo.optString("role")));
                    else
                        bean.setRole(0);
                    if (!BeanNumberFormat.isBlank(userInfo, "noble"))
                        bean.setNoble(Integer.parseInt(userInfo.optString("noble")));
                    else
                        bean.setNoble(0);

                    // A blank sex becomes "2", and a blank avatar becomes an empty string.
                    if (!BeanNumberFormat.isBlank(userInfo, "sex"))
                        bean.setSex(userInfo.optString("sex"));
                    else
                        bean.setSex("2");

                    if (!BeanNumberFormat.isBlank(userInfo, "avatar"))
                        bean.setAvatar(userInfo.optString("avatar"));
                    else
                        bean.setAvatar("");
                    // Read without a blank check, so a missing state is stored as whatever
                    // optString returns.
                    bean.setState(userInfo.optString("state"));

                    // 年龄的计算一下: year is read from the poster's birth; with no birth it stays 0
                    int year = 0;
                    if (!BeanNumberFormat.isBlank(userInfo, "birth")) {
                        // A birth value not in yyyy-MM-dd form makes parse throw, and the post is
                        // dropped. The shared calendar is overwritten for each post.
                        calendar.setTime(sdf.parse(userInfo.optString("birth")));
                        year = calendar.get(Calendar.YEAR);
                    }
                    // Age is curYear minus the birth year, so a birth 20 years before curYear
                    // gives "20". With no birth, or a year of 0, the age is "18".
                    if (year != 0) {
                        bean.setAge((curYear - year) + "");
                    } else {
                        bean.setAge("18");
                    }
                    // VIP
                    if (!BeanNumberFormat.isBlank(userInfo, "vip"))
                        bean.setVip(userInfo.optString("vip"));
                    else
                        bean.setVip("0");
                    if (!BeanNumberFormat.isBlank(userInfo, "youthIcon"))
                        bean.setYouthIcon(userInfo.optInt("youthIcon"));
                    else
                        bean.setYouthIcon(0);
                    // iszan is read from the outer element, not from topicList, and defaults to 0
                    // when null or missing.
                    if (!object.isNull("iszan"))
                        bean.setIsPraise(object.optInt("iszan"));
                    else
                        bean.setIsPraise(0);
                    // Only the exact text "null" sets imgPath alone. Any other value, including an
                    // empty one from a missing key, also sets path and times.
                    if (topicList.optString("path").equals("null")) {
                        // 设置图片列表
                        bean.setImgPath(topicList.optString("imgPath"));
                    } else {
                        bean.setImgPath(topicList.optString("imgPath"));
                        bean.setPath(topicList.optString("path"));
                        bean.setTimes(topicList.optString("times"));
                    }

                    // Room fields are copied only when roomStatus is 1. A missing roomInfo then
                    // makes the next read throw, and that post is dropped.
                    int state = object.optInt("roomStatus");
                    if (state == 1) {
                        //设置状态广播中字段
                        bean.setRoomStatus(state);
                        JSONObject roomInfo = object.optJSONObject("roomInfo");
                        bean.setRoomId(roomInfo.optInt("id"));
                        bean.setOwnuin(roomInfo.optInt("ownuin"));
                        bean.setName(roomInfo.optString("name"));
                        bean.setPhoto(roomInfo.optString("photo"));
                        bean.setLiveStatus(roomInfo.optInt("liveStatus"));
                        bean.setCuruser(roomInfo.optInt("curuser"));
                        bean.setService(roomInfo.optInt("service"));
                        bean.setPort(roomInfo.optInt("port"));
                        bean.setGameStatus(roomInfo.optInt("gameStatus"));
                    }
                    list.add(bean);
                    // The list is refilled after each parsed post, so it always matches the posts
                    // accepted so far, in array order.
                    targetListBeanList.clear();
                    targetListBeanList.addAll(list);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
