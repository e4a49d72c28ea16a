/*
 * Handles two red-envelope server replies: dataCallBack reads an envelope's sum, time and flag and
 * saves its key, and pickCallBack reads the result of a pick, fills the result dialog and updates
 * the user's bean balance and the countdown. Each callback stores the raw reply text in its own
 * field in convertResponse and parses it later in onSuccess, so onSuccess depends on
 * convertResponse having run first for the same reply. The callbacks share the context for toasts,
 * the single resultDialog built by the constructor, and isMyself, which chooses between the own
 * and the other result layouts.
 */
package com.telnolor.mvp.presenters;

import android.content.Context;
import android.widget.Toast;

import com.telnolor.R;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.log.DoShowLog;
import com.telnolor.dialog.RedEnvelopeResultDialog;
import com.telnolor.mvp.presenters.viewinterface.RedEnvelopeInterface;
import com.telnolor.network.OkHttpApiCallBack;
import com.telnolor.util.BeanNumberFormat;
import com.telnolor.util.PromptManager;

import org.json.JSONException;
import org.json.JSONObject;

public class RedEnvelopeHelper {
    /**
     * Package-visible, so code in this package can set it before a pick reply arrives; while
     * false, pickCallBack uses only the initOther layouts.
     */
    boolean isMyself = false;
    private RedEnvelopeInterface redEnvelopeInterface;
    private RedEnvelopeResultDialog resultDialog;
    OkHttpApiCallBack dataCallBack = new OkHttpApiCallBack() {
        // Holds the last reply text for this callback only; onSuccess returns early while it is
        // still null.
        private String str;

        @Override
        public Object convertResponse(String response) throws Exception {
            DoShowLog.fanOutLog("data" + response);
            str = response;
            // Returns null, so onSuccess ignores its argument and parses str instead.
            return null;
        }

        @Override
        public void onSuccess(Object obj) {
            if (str == null) {
                return;
            }
            try {
                JSONObject json = new JSONObject(str);
                // optInt gives 0 when status is missing, so a reply without a status does nothing.
                int status = json.optInt("status");
                if (status == 200) {
                    double touzou = json.optDouble("sum");
                    long time = json.optLong("time");
                    int flag = json.optInt("flag");
                    String redKey = json.optString("redkey");
                    // Stored under the key "redKey"; optString gives "" when the field is missing,
                    // and that empty value is saved as well.
                    SharedPreUtil.save("redKey", redKey);
                    redEnvelopeInterface.friendRed(time, touzou, flag);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Exception e) {

        }
    };
    private Context context;
    OkHttpApiCallBack pickCallBack = new OkHttpApiCallBack() {
        private String str;

        @Override
        public Object convertResponse(String response) throws Exception {
            DoShowLog.fanOutLog("RedEnvelopeHelper" + response);
            str = response;
            return null;
        }

        @Override
        public void onSuccess(Object obj) {
            // Closed before the null check, so the progress dialog also goes away when no reply
            // text was captured.
            PromptManager.closeProgressDialog();
            if (str == null) {
                return;
            }
            try {
                JSONObject json = new JSONObject(str);
                int status = json.optInt("status");
                if (status == 200) {
                    String mBeanSum = json.optString("redpackageSum");
                    int redPackageBean = json.optInt("redpackageBean");
                    long time = json.optLong("time");
                    // A non-null message is shown as a toast, and the dialog, balance and
                    // countdown are all left alone.
                    if (!json.isNull("message")) {
                        Toast.makeText(context, json.optString("message"), Toast.LENGTH_SHORT).show();
                    } else {
                        // There is a result to show when either the bean count is non-zero or the
                        // cash sum is not the exact string "0"; for example bean 0 and sum "0" go
                        // to the toast branch.
                        if (redPackageBean != 0 || !"0".equals(mBeanSum)) {
                            if (isMyself) {
                                // The cash layouts are chosen when
                                // BeanNumberFormat.isBlankWithZero rejects the sum; otherwise the
                                // bean layouts show redPackageBean.
                                if (!BeanNumberFormat.isBlankWithZero(mBeanSum)) {
                                    // 有返现红包时
                                    double touzou = json.optDouble("touzou");
                                    // A positive touzou selects the Steal variant, which also
                                    // receives the avatar and nick from the reply.
                                    if (touzou > 0) {
                                        String avatar = json.optString("avatar");
                                        String nickName = json.optString("nick");
                                        if (resultDialog != null)
                                            resultDialog.initOwnCashLayoutSteal(avatar, nickName, touzou, mBeanSum);
                                    } else {
                                        if (resultDialog != null)
                                            resultDialog.initOwnCashLayout(mBeanSum);
                                    }
                                } else {
                                    // In the bean branch touzou is read as an int, but in the cash
                                    // branch it is read as a double.
                                    int touzou = json.optInt("touzou");
                                    if (touzou > 0) {
                                        String avatar = json.optString("avatar");
                                        String nickName = json.optString("nick");
                                        if (resultDialog != null)
                                            resultDialog.initOwnBeanLayoutSteal(avatar, nickName, touzou, redPackageBean);
                                    } else {
                                        if (resultDialog != null)
                                            resultDialog.initOwnBeanLayout(redPackageBean);
                                    }
                                }

                            } else {
                                if (!BeanNumberFormat.isBlankWithZero(mBeanSum)) {
                                    if (resultDialog != null)
                                        resultDialog.initOtherCashLayout(mBeanSum);
                                } else {
                                    if (resultDialog != null)
                                        resultDialog.initOtherBeanLayout(redPackageBean);
                                }
                            }
                            // The user's stored bean balance is a string, so it is parsed, added
                            // to and written back; for example "150" plus 20 becomes "170".
                            if (redPackageBean != 0) {
                                long bean = redPackageBean + Long.parseLong(UserInfo.getInstance().getBean());
                                UserInfo.getInstance().setBean("" + bean);
                            }
                        } else {
                            Toast.makeText(context, json.optString("message"), Toast.LENGTH_SHORT).show();
                        }
                        // An empty sum is passed as 0; otherwise it is parsed, so "3.5" becomes
                        // 3.5.
                        if (!"".equals(mBeanSum))
                            redEnvelopeInterface.setCountDownTime(time, Double.parseDouble(mBeanSum), redPackageBean);
                        else
                            redEnvelopeInterface.setCountDownTime(time, 0, redPackageBean);
                    }
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Exception e) {
            // On error the only step is closing the progress dialog; the view gets no countdown
            // update.
            PromptManager.closeProgressDialog();
        }
    };

    /**
     * The dialog is built once with the fullscreen transparent style and reused for every pick
     * result.
     */
    public RedEnvelopeHelper(RedEnvelopeInterface redEnvelopeInterface, Context context) {
        this.redEnvelopeInterface = redEnvelopeInterface;
        this.context = context;
        this.resultDialog = new RedEnvelopeResultDialog(context, R.style.fullscreen_translparent_dialog);
    }

    public void loadData() {
    }

    public void pickRedEnvelope(String redKey) {
    }
}
