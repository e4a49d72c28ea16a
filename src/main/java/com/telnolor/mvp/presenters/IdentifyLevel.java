/*
 * Fetches the current user's diamond, noble and verification status, and separately their user and
 * anchor level, from two HTTP endpoints, then hands the parsed values to two view interfaces. Each
 * init method shows a progress dialog, builds a GET URL with the user's uin and passes one of the
 * two callback fields. Each callback keeps the raw body in its own str field from convertResponse,
 * and onSuccess closes the dialog, parses that stored text and calls the view. onSuccess therefore
 * depends on convertResponse having been called first; an empty str is treated as a network
 * failure.
 */
package com.telnolor.mvp.presenters;

import android.content.Context;
import android.widget.Toast;

import com.telnolor.R;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.mvp.presenters.viewinterface.IdentifyView;
import com.telnolor.mvp.presenters.viewinterface.LevelView;
import com.telnolor.network.OkHttpApiCallBack;
import com.telnolor.network.OkHttpApiHelper;
import com.telnolor.util.PromptManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 贵族头衔和等级的模型层
 */
public class IdentifyLevel {
    /**
     * Used for the progress dialog, for string resources and for the failure toasts in both
     * callbacks.
     */
    private Context context;
    private IdentifyView identifyView;
    private LevelView levelView;

    public IdentifyLevel(Context context, IdentifyView identifyView, LevelView levelView) {
        this.context = context;
        this.identifyView = identifyView;
        this.levelView = levelView;
    }

    /**
     * Starts the noble and diamond request; the answer goes to callBack, which reports to
     * identifyView.
     */
    public void initIdentifyData() {
        PromptManager.showProgressDialog(context,context.getString(R.string.skip));
        String url = DoshowConfig.NOBLE_DIAMOND + "?uin=" + UserInfo.getInstance().getUin();
        OkHttpApiHelper.getAsync(url, callBack);
    }

    /**
     * Starts the level request; the answer goes to levelCallBack, which reports to levelView.
     */
    public void initLevelData() {
        PromptManager.showProgressDialog(context,context.getString(R.string.skip));
        String url = DoshowConfig.USER_HOST_LEVEL + "?uin=" + UserInfo.getInstance().getUin();
        OkHttpApiHelper.getAsync(url, levelCallBack);
    }

    /**
     * 贵族头衔请求接口的回调
     */
    OkHttpApiCallBack callBack = new OkHttpApiCallBack() {

        // Raw response body shared between convertResponse and onSuccess; it is null until a
        // response has been stored.
        String str = null;

        @Override
        public Object convertResponse(String response) throws Exception {
            // Returns null, so onSuccess ignores its argument and works only from str.
            str = response;
            return null;
        }

        @Override
        public void onSuccess(Object o) {
            PromptManager.closeProgressDialog();
            // A null body is reported with the same toast as onError, and no view method is
            // called.
            if (str == null){
                Toast.makeText(context,context.getString(R.string.network_failed),Toast.LENGTH_SHORT).show();
                return;
            }

            try {
                JSONObject jsonObject = new JSONObject(str);
                // Only code 0 is handled. Any other code closes the dialog with no toast and no
                // view call; optInt gives 0 when code is missing, so that case is handled too.
                if (jsonObject.optInt("code") == 0) {
                    //每次都走
                    if (!jsonObject.isNull("role")) {
                        // getJSONObject throws if role is present but is not an object, which
                        // skips every later view call through the catch below.
                        JSONObject obj = jsonObject.getJSONObject("role");
                        //是否是钻石会员
                        if (obj.optInt("member") == 3) {
                            //开始时间，结束时间
                            String startDate = obj.optString("startDate");
                            String endDate = obj.optString("endDate");
                            // member 3 is the only value that reports diamond, with the two date
                            // strings. Any other member value, and a missing role, leads to
                            // noDiamond.
                            identifyView.isDiamond(startDate, endDate);
                        } else {
                            //不是钻石
                            identifyView.noDiamond();
                        }
                    } else {
                        identifyView.noDiamond();
                    }

                    //是否是贵族
                    if (jsonObject.isNull("noble")) {
                        // A null or missing noble key calls neverPay, which is kept apart from a
                        // noble value below 2.
                        identifyView.neverPay();
                    } else {
                        int noble = jsonObject.optInt("noble");

                        // noble below 2, including 0 or 1, calls noNoble with the five counters
                        // read from sheng6 down to sheng2. Values 2 to 6 each pick one tier, and a
                        // value above 6 calls no tier method at all.
                        if (noble < 2) {
                            int vis1 = jsonObject.optInt("sheng6");
                            int vis2 = jsonObject.optInt("sheng5");
                            int vis3 = jsonObject.optInt("sheng4");
                            int vis4 = jsonObject.optInt("sheng3");
                            int vis5 = jsonObject.optInt("sheng2");
                            identifyView.noNoble(vis1, vis2, vis3, vis4, vis5);
                        } else {
                            //男爵
                            if (noble == 6) {
                                // Higher noble numbers pass more fields. For example, 6 passes
                                // bao, sheng5 to sheng2 and timeStr, while 2 passes only bao and
                                // timeStr.
                                int customCartoon = jsonObject.optInt("bao");
                                int bnsms = jsonObject.optInt("sheng5");
                                int fxymc = jsonObject.optInt("sheng4");
                                int txmc = jsonObject.optInt("sheng3");
                                int fileNum = jsonObject.optInt("sheng2");
                                String timeStr = jsonObject.optString("timeStr");
                                identifyView.baron(customCartoon, bnsms, fxymc, txmc, fileNum, timeStr);
                            } else if (noble == 5) {
                                //子爵
                                int customCartoon = jsonObject.optInt("bao");
                                int fxymc = jsonObject.optInt("sheng4");
                                int txmc = jsonObject.optInt("sheng3");
                                int filemm = jsonObject.optInt("sheng2");
                                //有效时间
                                String timeStr = jsonObject.optString("timeStr");
                                identifyView.viscount(customCartoon, fxymc, txmc, filemm, timeStr);
                            } else if (noble == 4) {
                                //伯爵
                                int customCartoon = jsonObject.optInt("bao");
                                int txmc = jsonObject.optInt("sheng3");
                                int filemm = jsonObject.optInt("sheng2");
                                String timeStr = jsonObject.optString("timeStr");
                                // Argument order differs between the tier methods: earl and
                                // marquis take timeStr before the counters, while baron and
                                // viscount take it last.
                                identifyView.earl(customCartoon, timeStr, txmc, filemm);
                            } else if (noble == 3) {
                                //侯爵
                                int customCartoon = jsonObject.optInt("bao");
                                String timeStr = jsonObject.optString("timeStr");
                                int filemm = jsonObject.optInt("sheng2");
                                identifyView.marquis(customCartoon, timeStr, filemm);
                            } else if (noble == 2) {
                                //公爵
                                int customCartoon = jsonObject.optInt("bao");
                                String timeStr = jsonObject.optString("timeStr");
                                identifyView.duke(customCartoon, timeStr);
                            }
                        }
                    }
                    //是否是认证
                    int auth = jsonObject.optInt("auth");
                    // Reported after the role and noble calls whenever code is 0, whichever noble
                    // branch ran. A missing auth key is sent as 0.
                    identifyView.auth(auth);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Exception e) {
            PromptManager.closeProgressDialog();
            // A failed request closes the dialog and shows the network failure toast, without
            // calling the view.
            Toast.makeText(context,context.getString(R.string.network_failed),Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * 等级请求接口的回调
     */
    OkHttpApiCallBack levelCallBack = new OkHttpApiCallBack() {
        // Raw body for the level request, kept apart from the noble callback's str so the two
        // requests can run side by side.
        String str = null;
        @Override
        public Object convertResponse(String response) throws Exception {
            str = response;
            return null;
        }

        @Override
        public void onSuccess(Object o) {
            PromptManager.closeProgressDialog();
            if (str == null){
                Toast.makeText(context,context.getString(R.string.network_failed),Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(str);
                // Only status 200 is handled. A missing data object makes getJSONObject throw, and
                // the catch below then skips every view call.
                if (jsonObject.optInt("status") == 200) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    //用户等级
                    int userExperience = data.optInt("userExp");
                    int userLevel = data.optInt("userLevel");
                    int userNextLevel = data.optInt("userNextExp");
                    int userUpgLevel = data.optInt("userCurLvlNeedExp");

                    int beatUser = data.optInt("beatUser");

                    // The order here differs from the read order: level, beatUser, userExp,
                    // userNextExp, then userCurLvlNeedExp.
                    levelView.getUserLevel(userLevel,beatUser,userExperience, userNextLevel, userUpgLevel);

                    // optBoolean gives false when the key is missing, so such a response takes the
                    // non-anchor branch.
                    boolean userOrAnchor = data.optBoolean("userOrAnchor");
                    //true-主播
                    if (userOrAnchor) {
                        //当前经验
                        int hostexperience = data.optInt("anchorExp");
                        //主播等级
                        int supportCount = data.optInt("anchorLevel");
                        //距离下一级经验
                        int nextLevel = data.optInt("anchorNextExp");

                        int fansCount = data.optInt("beatAnchor");

                        //当前等级所需经验
                        int nextCurrentLevel = data.optInt("anchorCurLvlNeedExp");

                        // supportCount carries anchorLevel and fansCount carries beatAnchor,
                        // passed with anchor exp, next exp and current-level exp in that order.
                        levelView.isHost(supportCount,fansCount,hostexperience,nextLevel,nextCurrentLevel);
                    } else {
                        //用户是否认证
                        boolean userAuth = data.optBoolean("userAuth");
                        //头像是否需要优化
                        boolean hdPhoto = data.optBoolean("hdPhoto");
                        boolean validDay = data.optBoolean("validDay");
                        // Passed as userAuth, validDay, hdPhoto, which is not the read order; each
                        // is false when its key is missing.
                        levelView.notHost(userAuth,validDay,hdPhoto);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Exception e) {
            PromptManager.closeProgressDialog();
            Toast.makeText(context,context.getString(R.string.network_failed),Toast.LENGTH_SHORT).show();
        }
    };


}
