/*
 * Shows a "fans group" dialog for one user: their avatar, their nickname with a fixed suffix, an
 * optional level badge, and a vertical list of contributing fans. The caller must build the dialog
 * with the themed constructor, because that constructor is the only one that binds the views, and
 * then call initData. initData fills the header and starts an async GET keyed by the uin. The
 * callback parses the reply into dataList and then hands it to a new adapter. The close button
 * also posts a DialogDismiss event, so other subscribers can react to the dialog going away.
 */
package com.telnolor.audio.bbs.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnolor.EventBusBean.DialogDismiss;
import com.telnolor.R;
import com.telnolor.audio.bbs.adapter.FansContributeAdapter;
import com.telnolor.audio.bbs.bean.FansContributeBean;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.network.OkHttpApiCallBack;
import com.telnolor.network.OkHttpApiHelper;
import com.telnolor.util.ImageLoaderUtil;
import com.telnolor.util.LevelUtil;
import com.telnolor.util.MyLinearLayoutManager;
import com.telnolor.util.PromptManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rrtoyewx.recyclerviewlibrary.RrtoyewxRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FansContributeDialog extends Dialog implements View.OnClickListener{

    private TextView        tv_level;
    private TextView        tv_nick;
    private ImageView       user_head;
    private ImageView       back;
    private ImageView       close;
    private Context         context;
    private ArrayList<FansContributeBean> dataList;
    private FansContributeAdapter adapter;
    private RrtoyewxRecyclerView fansView;

    public FansContributeDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Calls initView right after super, so the views exist before initData runs; the other two
     * constructors skip this step.
     */
    public FansContributeDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
        initView();
    }

    protected FansContributeDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    /**
     * Binds the views and wires both buttons to this dialog's onClick. It also sets up the list
     * with a vertical layout manager, no item animator and a fixed size.
     */
    private void initView(){
        setContentView(R.layout.fans_contribute_dialog);
        tv_level = (TextView) findViewById(R.id.tv_level);
        tv_nick = (TextView) findViewById(R.id.user_nick);
        user_head = (ImageView) findViewById(R.id.user_head);
        back = (ImageView) findViewById(R.id.back);
        close = (ImageView) findViewById(R.id.close);
        fansView = (RrtoyewxRecyclerView) findViewById(R.id.fans_list);
        back.setOnClickListener(this);
        close.setOnClickListener(this);

        MyLinearLayoutManager manager = new MyLinearLayoutManager(context);
        manager.setOrientation(MyLinearLayoutManager.VERTICAL);
        fansView.setItemAnimator(null);
        fansView.setLayoutManager(manager);
        fansView.setHasFixedSize(true);
    }

    // levelType 0 shows the user level icon, any other value the host level icon
    public void initData(String uin, String nick, String headUrl, int level, int levelType){
        ImageLoader.getInstance().displayImage(headUrl,user_head, ImageLoaderUtil.more_circle_options,ImageLoaderUtil.animateFirstListener);
        tv_nick.setText(nick+"的粉丝团");
        if (level == 0){
            tv_level.setVisibility(View.GONE);
        }else {
            tv_level.setVisibility(View.VISIBLE);
            if (levelType == 0){
                tv_level.setBackground(LevelUtil.getInstance(context).getUserLevelIcon(level));
            }else {
                tv_level.setBackground(LevelUtil.getInstance(context).getHostLevelIcon(level));
            }
        }

        getFansData(uin);
    }

    /**
     * Shows a progress dialog; both onSuccess and onError close it again. The uin goes into the
     * query string as given.
     */
    private void getFansData(String uin){
        String url = DoshowConfig.FANS_CONTRIBUTE + "?uin="+uin;
        PromptManager.showProgressDialog(context,context.getString(R.string.skip));
        OkHttpApiHelper.getAsync(url,loadCallBack);
    }

    /**
     * The response is parsed inside convertResponse, which fills dataList and returns null.
     * onSuccess therefore ignores its argument and reads the dataList field instead.
     */
    OkHttpApiCallBack loadCallBack = new OkHttpApiCallBack() {
        @Override
        public Object convertResponse(String s) throws Exception {
            parseData(s);
            return null;
        }

        @Override
        public void onSuccess(Object o) {
            PromptManager.closeProgressDialog();
            // When the list is empty, no adapter is set, so the list keeps whatever it showed
            // before.
            if (dataList != null && dataList.size()>0){
                adapter = new FansContributeAdapter(dataList,context);
                fansView.setAdapter(adapter);
            }
        }

        @Override
        public void onError(Exception e) {
            e.printStackTrace();
            PromptManager.closeProgressDialog();
        }
    };

    /**
     * dataList is replaced on every call. It stays empty if status is not 200. On a JSONException
     * the entries added before the failure are kept, and a missing "data" array also throws.
     */
    private void parseData(String s){
        dataList = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(s);
            if (object.optInt("status")==200){
                String prefix = object.optString("preFix");
                JSONArray array = object.getJSONArray("data");
                int length = array.length();
                for (int i = 0; i < length; i ++){
                    FansContributeBean bean = new FansContributeBean();
                    JSONObject obj = array.getJSONObject(i);
                    bean.setContributeScore(obj.optDouble("contribute"));
                    bean.setNick(obj.optString("nick"));
                    bean.setHostLevel(obj.optInt("anchorLevel"));
                    bean.setUserLevel(obj.optInt("userLevel"));
                    bean.setNoble(obj.optInt("noble"));
                    // Each avatar URL is the top-level "preFix" joined to the entry's "avatar".
                    // For example, prefix "p/" and avatar "a.png" give "p/a.png".
                    bean.setHeadUrl(prefix+obj.optString("avatar"));
                    dataList.add(bean);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                dismiss();
                break;
            // Unlike back, close also broadcasts DialogDismiss after dismissing.
            case R.id.close:
                dismiss();
                EventBus.getDefault().post(new DialogDismiss());
                break;
        }
    }
}
