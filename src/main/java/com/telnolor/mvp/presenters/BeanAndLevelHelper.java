/*
 * Fetches the signed-in user's bean balance, user and anchor levels, and noble rank and member
 * role over HTTP. It caches each result in UserInfo before passing it to the view. loadBean sends
 * the balance request and the level request at once, without waiting, so their answers may arrive
 * in either order. Only the balance request reports failure to the view; a failed level or noble
 * request is dropped silently.
 */
package com.telnolor.mvp.presenters;

import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.mvp.presenters.viewinterface.BeanAndLevelInterface;
import com.telnolor.network.OkHttpApiCallBack;
import com.telnolor.network.OkHttpApiHelper;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 我的主页：秀豆余额、用户和主播等级、贵族和紫钻，结果交给 BeanAndLevelInterface
 */
public class BeanAndLevelHelper {
    /**
     * Called from every success path without a null check, so it must be set.
     */
    private BeanAndLevelInterface view;

    public BeanAndLevelHelper(BeanAndLevelInterface view) {
        this.view = view;
    }

    /** 余额（GET_USER_MONEY）和等级（USER_HOST_LEVEL） */
    public void loadBean() {
        HashMap<String, String> params = new HashMap<String, String>();
        // The balance request is a POST signed with the user's uin and skey; the level request
        // sends only the uin.
        params.put("uin", UserInfo.getInstance().getUin());
        params.put("skey", UserInfo.getInstance().getKey());
        OkHttpApiHelper.postAsync(DoshowConfig.GET_USER_MONEY, OkHttpApiHelper.buildSimpleRequestBody(params),
                new OkHttpApiCallBack<JSONObject>() {
                    @Override
                    public JSONObject convertResponse(String response) throws Exception {
                        return new JSONObject(response);
                    }

                    @Override
                    public void onSuccess(JSONObject result) {
                        // isNull is true both when "bean" is missing and when it is JSON null;
                        // either case counts as a failure.
                        if (result.isNull("bean")) {
                            view.getBeanFail();
                            return;
                        }
                        long bean = result.optLong("bean");
                        // Cached as text, for example 1500 becomes "1500".
                        UserInfo.getInstance().setBean(bean + "");
                        view.getBean(bean);
                    }

                    @Override
                    public void onError(Exception e) {
                        view.getBeanFail();
                    }
                });
        // The level request is sent straight after the balance request, not after its answer.
        OkHttpApiHelper.getAsync(DoshowConfig.USER_HOST_LEVEL + "?uin=" + UserInfo.getInstance().getUin(),
                new OkHttpApiCallBack<JSONObject>() {
                    @Override
                    public JSONObject convertResponse(String response) throws Exception {
                        // getJSONObject throws JSONException when "data" is missing, unlike the
                        // optInt reads below.
                        return new JSONObject(response).getJSONObject("data");
                    }

                    @Override
                    public void onSuccess(JSONObject data) {
                        // Only the user level is cached; the anchor level goes only to the view.
                        UserInfo.getInstance().setUserLevel(data.optInt("userLevel"));
                        view.getAnchorAndUserLevel(data.optInt("anchorLevel"), data.optInt("userLevel"));
                    }

                    @Override
                    public void onError(Exception e) {
                    }
                });
    }

    /** 贵族爵位和紫钻（NOBLE_DIAMOND） */
    public void initNoble() {
        OkHttpApiHelper.getAsync(DoshowConfig.NOBLE_DIAMOND + "?uin=" + UserInfo.getInstance().getUin(),
                new OkHttpApiCallBack<JSONObject>() {
                    @Override
                    public JSONObject convertResponse(String response) throws Exception {
                        return new JSONObject(response);
                    }

                    @Override
                    public void onSuccess(JSONObject result) {
                        // Any code other than 0 leaves the cache and the view untouched.
                        if (result.optInt("code") != 0) {
                            return;
                        }
                        JSONObject role = result.optJSONObject("role");
                        // A missing "role" object gives member 0.
                        int member = role == null ? 0 : role.optInt("member");
                        int noble = result.optInt("noble");
                        // Cached before the view is told, so the view reads current values.
                        UserInfo.getInstance().setNoble(noble);
                        UserInfo.getInstance().setMember(member);
                        view.getNobleAndRole(noble, member);
                    }

                    @Override
                    public void onError(Exception e) {
                    }
                });
    }
}
