/*
 * Runs two room requests: a GET for the recommended room list keyed by the user's uin, and a POST
 * search that sends the text and page number. Each start method first replaces its result list,
 * the matching callback fills that list in convertResponse, and onSuccess passes it to the
 * SearchRoomView. Because both lists are fields, a second search started before the first reply
 * returns shares the same list with it.
 */
package com.telnolor.mvp.presenters;

import android.content.Context;
import android.widget.Toast;

import com.telnolor.R;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.log.DoShowLog;
import com.telnolor.bean.NewRoomBean;
import com.telnolor.bean.SearchRoomResultBean;
import com.telnolor.mvp.presenters.viewinterface.SearchRoomView;
import com.telnolor.network.OkHttpApiCallBack;
import com.telnolor.network.OkHttpApiHelper;
import com.telnolor.util.PromptManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchRoomHelper {
    private Context mContext;
    private SearchRoomView mView;

    /**
     * Replaced with a new empty list by getCommendList and searchRoom before each request, and
     * filled only by the parsers.
     */
    private List<SearchRoomResultBean> commendListBean;
    private List<NewRoomBean> resultListBean;

    private OkHttpApiCallBack getCommendListCallBack = new OkHttpApiCallBack() {
        @Override
        public Object convertResponse(String string) throws Exception {
            // Parsing happens here, before onSuccess, so the list is complete when it reaches the
            // view.
            parseStr(string);
            return null;
        }

        @Override
        public void onSuccess(Object obj) {
            // Also closes any progress dialog left open by searchRoom, although getCommendList
            // does not open one.
            PromptManager.closeProgressDialog();
            mView.refreshCommendAnchorList(commendListBean);
        }

        @Override
        public void onError(Exception e) {
            PromptManager.closeProgressDialog();

        }
    };
    private OkHttpApiCallBack searchCallBack = new OkHttpApiCallBack() {
        @Override
        public Object convertResponse(String string) throws Exception {
            parseResult(string);
            return null;
        }

        @Override
        public void onSuccess(Object obj) {
            PromptManager.closeProgressDialog();
            mView.refreshSearchResult(resultListBean);
        }

        @Override
        public void onError(Exception e) {
            // On failure the view receives null rather than a list, so refreshSearchResult must
            // accept null.
            Toast.makeText(mContext, "加载失败请重试！", Toast.LENGTH_SHORT).show();
            mView.refreshSearchResult(null);
            PromptManager.closeProgressDialog();
        }
    };

    public SearchRoomHelper(Context context, SearchRoomView view) {
        mContext = context;
        mView = view;
    }

    private void parseStr(String str) {
        DoShowLog.liuOutLog("parseStr::" + str);
        try {
            JSONObject json = new JSONObject(str);
            int status = json.optInt("status");
            // A non-200 status leaves the list empty, and onSuccess still passes that empty list
            // to the view.
            if (status == 200) {
                JSONArray list = json.optJSONArray("list");
                // With status 200 the reply must contain a "list" array, because optJSONArray
                // returns null when it is missing.
                int length = list.length();
                for (int i = 0; i < length; i++) {
                    // Each entry is cast to JSONObject, so every element of "list" must be an
                    // object.
                    JSONObject people = (JSONObject) list.opt(i);
                    SearchRoomResultBean bean = new SearchRoomResultBean();
                    bean.setService(people.optInt("service"));
                    bean.setPreFix(people.optString("preFix"));
                    bean.setId(people.optInt("id"));
                    bean.setAnchorLevel(people.optInt("anchorLevel"));
                    bean.setUserLevel(people.optInt("userLevel"));
                    bean.setAvatar(people.optString("avatar"));
                    bean.setCuruser(people.optInt("curuser"));
                    bean.setGameStatus(people.optInt("gameStatus"));
                    bean.setLiveStatus(people.optInt("liveStatus"));
                    bean.setName(people.optString("name"));
                    bean.setNick(people.optString("nick"));
                    bean.setNoble(people.optInt("noble"));
                    bean.setRole(people.optInt("role"));
                    bean.setPhoto(people.optString("photo"));
                    bean.setPort(people.optInt("port"));
                    bean.setUin(people.optInt("uin"));
                    commendListBean.add(bean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void parseResult(String str) {
        DoShowLog.liuOutLog("parseStr::" + str);
        try {
            JSONObject json = new JSONObject(str);
            int status = json.optInt("status");
            if (status == 200) {
                JSONArray list = json.optJSONArray("list");
                int length = list.length();
                for (int i = 0; i < length; i++) {
                    JSONObject people = (JSONObject) list.opt(i);
                    NewRoomBean bean = new NewRoomBean();
                    bean.service = people.optInt("service");
                    // Prefix and photo are joined into one string, so "p/" and "a.jpg" give
                    // "p/a.jpg"; recommended entries keep them as separate fields.
                    bean.photo = people.optString("preFix")
                            + people.optString("photo");
                    bean.id = people.optInt("id");
                    bean.name = people.optString("name");
                    bean.curuser = people.optInt("curuser");
                    bean.liveStatus = people.optInt("liveStatus");
                    bean.nick = people.optString("nick");
                    bean.port = people.optInt("port");
                    // The uin is kept as a string here, while parseStr stores it as an int.
                    bean.uin = people.optString("uin");
                    resultListBean.add(bean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void getCommendList() {
        // A new list is created before the request so that results from an earlier call are not
        // kept.
        commendListBean =  new ArrayList<>();
        OkHttpApiHelper.getAsync(DoshowConfig.GAT_COMMEND_ROOMLIST + "?uin="
                + UserInfo.getInstance().getUin(), getCommendListCallBack);
    }

    public void searchRoom(String str, int curPage) {
        // The dialog shown here is closed by both onSuccess and onError of searchCallBack.
        PromptManager.showProgressDialog(mContext, mContext.getString(R.string._prompt_searchroom_prompt));
        resultListBean = new ArrayList<>();
        String url = DoshowConfig.NEW_MOBILE_SEARCH_ROOM;
        Map<String, String> map = new HashMap<>();
        map.put("txt", str);
        // The page number is sent as a decimal string, for example 2 becomes "2".
        map.put("curPage", "" + curPage);
        OkHttpApiHelper.postAsync(url,
                OkHttpApiHelper.buildSimpleRequestBody(map), searchCallBack);
    }
}
