/*
 * Shows a paged list of posts for one user: another user's when a non-zero "otherUin" extra is
 * given, otherwise the signed-in user's own. TargetAsy fetches the page for other_uid and
 * nextPage. ParserStr appends the parsed entries to list and binds a new adapter over it.
 * Scrolling to the bottom while idle loads the next page as long as the last page had PAGE_NUMBER
 * or more entries. In manage mode (flag 1), taps and select-all keep idList in step with each
 * entry's checked state, and DeleteTarget posts those ids, removes the matches locally and leaves
 * manage mode. Leaving the screen returns complete to the caller.
 */
package com.telnolor.audio.bbs.homepage.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnolor.R;
import com.telnolor.audio.bbs.activity.MyRoomFragment;
import com.telnolor.audio.bbs.adapter.DynamicUserAdapter;
import com.telnolor.audio.bbs.bean.UserDynamicBean;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.network.HttpGetData;
import com.telnolor.audio.bbs.util.OnlinePlayer;
import com.telnolor.base.BaseFragmentActivity;
import com.telnolor.util.PromptManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyTargetActivity extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    ListView listView;
    DynamicUserAdapter adapter;
    /**
     * Ids of the entries checked in manage mode; DeleteTarget sends them, and the "selected" label
     * shows their count.
     */
    ArrayList<String> idList = new ArrayList<String>();
    /**
     * Every entry loaded so far across pages, in reply order; each adapter is built over this same
     * list object.
     */
    ArrayList<UserDynamicBean> list = new ArrayList<UserDynamicBean>();
    /**
     * 0 is normal mode and 1 is manage mode, where a tap toggles an entry's selection instead of
     * doing nothing.
     */
    int flag;
    /**
     * Scratch reference that every loop reassigns before use.
     */
    UserDynamicBean target;
    /**
     * Comma-joined idList, built on the UI thread in DeleteTarget.onPreExecute and read in its
     * doInBackground.
     */
    StringBuffer buffer;
    /**
     * Whether select-all was the last action applied, so the next press clears instead of
     * checking.
     */
    boolean allChoose = false;

    // 底部的布局
    LinearLayout programBar;
    /**
     * Mirrors flag; while it is 1, scrolling hides the footer and loads nothing.
     */
    int sliding;
    // 管理状态下的界面控件
    TextView manage_text, title, choose_already;
    RelativeLayout all_choose, delete;
    LinearLayout manage;
    /**
     * Zero-based page index put into the list URL; it is set back to 0 before a reload from the
     * start.
     */
    int nextPage;
    /**
     * A reply with fewer entries than this is treated as the last page.
     */
    public static final int PAGE_NUMBER = 10;
    /**
     * Count of entries parsed from the latest reply; it ends up as the footer's tag.
     */
    int number;
    int other_uid;
    /**
     * Sent back to the caller; it becomes 1 once any delete request gets a non-null reply.
     */
    int complete;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreUtil.saveLocInt("MyTargetActivity", 0);
        setContentView(R.layout.my_target);
        findViewById(R.id.target_back).setOnClickListener(this);
        initView();
        // initView must run first so that other_uid is set before the task builds its URL.
        new TargetAsy().execute();
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.target_list);
        listView.setOnItemClickListener(this);
        manage_text = (TextView) findViewById(R.id.manage_text);
        manage_text.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        choose_already = (TextView) findViewById(R.id.choose_already);
        all_choose = (RelativeLayout) findViewById(R.id.all_choose);
        delete = (RelativeLayout) findViewById(R.id.delete);
        all_choose.setOnClickListener(this);
        delete.setOnClickListener(this);
        manage = (LinearLayout) findViewById(R.id.manage);

        // The footer row is inflated without a parent and added to the list; its tag later carries
        // the size of the last page.
        programBar = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.list_program, null);
        listView.setOnScrollListener(this);
        listView.addFooterView(programBar);
        list = new ArrayList<UserDynamicBean>();

        // With a non-zero otherUin the list is read-only, with the manage button hidden. Zero or a
        // missing extra falls back to the signed-in uin, and Integer.parseInt throws
        // NumberFormatException if that uin is not numeric.
        if (getIntent().getIntExtra("otherUin", 0) != 0) {
            other_uid = getIntent().getIntExtra("otherUin", 0);
            manage_text.setVisibility(View.GONE);
            title.setText("TA的发布");
        } else {
            other_uid = Integer.parseInt(UserInfo.getInstance().getUin());
            manage_text.setVisibility(View.VISIBLE);
            title.setText("我的发布");
        }

    }

    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            // 返回
            case R.id.target_back:
                // Hands complete back through setResult before finishing; onKeyDown does the same
                // for the hardware back key.
                Intent intent = new Intent(this, MyRoomFragment.class);
                intent.putExtra("complete", complete);
                setResult(RESULT_OK, intent);
                finish();
                break;
            // 管理
            case R.id.manage_text:
                // With nothing loaded the button does nothing. Entering manage mode clears the
                // selection, shows every entry's checkbox unchecked and hides the footer. Leaving
                // it hides the checkboxes and panel but keeps idList and the checked states until
                // the next entry.
                if (list.size() == 0) {
                    break;
                } else {
                    if (flag == 0) {
                        idList.clear();
                        manage_text.setText("取消");
                        choose_already.setVisibility(View.VISIBLE);
                        choose_already.setText("已选择0条内容");
                        for (int i = 0; i < list.size(); i++) {
                            target = list.get(i);
                            target.setShow(true);
                            target.setChecked(false);
                        }
                        adapter.notifyDataSetChanged();
                        manage.setVisibility(View.VISIBLE);
                        flag = 1;
                        sliding = 1;
                        programBar.setVisibility(View.GONE);
                    } else {
                        manage_text.setText("管理");
                        choose_already.setVisibility(View.GONE);
                        for (int i = 0; i < list.size(); i++) {
                            target = list.get(i);
                            target.setShow(false);
                        }
                        adapter.notifyDataSetChanged();
                        manage.setVisibility(View.GONE);
                        flag = 0;
                        sliding = 0;
                    }
                }
                break;
            // 全选
            case R.id.all_choose:
                // Toggles on allChoose rather than on the current checks. With 3 entries, the
                // first press checks all of them and the label reads 3; the next press unchecks
                // all and it reads 0.
                idList.clear();
                if (!allChoose) {
                    for (int i = 0; i < list.size(); i++) {
                        target = list.get(i);
                        target.setChecked(true);
                        idList.add(target.getId());
                    }
                    allChoose = true;
                } else {
                    for (int i = 0; i < list.size(); i++) {
                        target = list.get(i);
                        target.setChecked(false);
                    }
                    idList.clear();
                    allChoose = false;
                }
                choose_already.setText("已选择" + idList.size() + "条内容");
                adapter.notifyDataSetChanged();
                break;
            // 删除
            case R.id.delete:
                // An empty selection only shows a toast; otherwise DeleteTarget sends idList.
                if (idList == null || idList.size() == 0) {
                    Toast.makeText(this, "请选择帖子", Toast.LENGTH_LONG).show();
                    return;
                }
                new DeleteTarget().execute();
                break;
            default:
                break;
        }
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        // Stops shared playback, and calls clearClickAudio only when an adapter exists; it is null
        // until the first page has parsed.
        OnlinePlayer.getInstance().stop_player();
        if (adapter != null) {
            adapter.clearClickAudio();
        }

        MobclickAgent.onPause(this);
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position at or past list.size() is the footer row, so it is ignored. Outside manage
        // mode taps change nothing here.
        if (position >= list.size()) {
            return;
        }
        target = list.get(position);
        if (flag == 1) {
            // Unchecking removes only the first matching id; checking appends it, so idList stays
            // equal to the checked entries.
            if (target.isChecked()) {
                target.setChecked(false);
                for (int i = 0; i < idList.size(); i++) {
                    if (target.getId().equals(idList.get(i))) {
                        idList.remove(i);
                        break;
                    }
                }
            } else {
                target.setChecked(true);
                idList.add(target.getId());
            }
            choose_already.setText("已选择" + idList.size() + "条内容");
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads one page. The progress dialog opened in onPreExecute is closed in ParserStr only after
     * a successful parse.
     */
    class TargetAsy extends AsyncTask<Void, Integer, String> {

        protected void onPreExecute() {
            super.onPreExecute();
            PromptManager.showProgressDialog(MyTargetActivity.this, getString(R.string.target_list));

        }

        protected String doInBackground(Void... params) {
            // For example, user 42 on page 1 requests USER_DYNAMIC_LIST + "42/1?uin=" followed by
            // the signed-in uin.
            String url = DoshowConfig.USER_DYNAMIC_LIST + other_uid + "/" + nextPage + "?uin=" + UserInfo.getInstance().getUin();
            return new HttpGetData().getStringForGet(url);
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            ParserStr(result);
        }
    }

    /**
     * Appends the reply's entries to list and rebinds. On a null reply, or on any exception, it
     * returns without rebinding, and entries added before the failure stay in list.
     */
    private void ParserStr(String str) {
        // The size before appending is saved so that setSelection lands on the first new row; with
        // 10 loaded and 10 new, it selects row 10.
        int header = list.size();
        number = 0;
        if (str != null) {
            try {
                try {
                    JSONObject obj = new JSONObject(str);
                    JSONArray array = obj.getJSONArray("data");
                    // curDate and preFix are per reply and are copied into every entry parsed from
                    // it.
                    String curDate = obj.getString("curDate");
                    String preFix = obj.getString("preFix");
                    for (int i = 0; i < array.length(); i++) {
                        UserDynamicBean entry = new UserDynamicBean();
                        JSONObject obj1 = (JSONObject) array.opt(i);
                        entry.setId(obj1.getString("id"));
                        entry.setUin(obj1.getString("uin"));
                        entry.setTitle(obj1.getString("title"));
                        entry.setReadings(obj1.getString("readings"));
                        // A null or absent "sharings" becomes "0"; every other field is read with
                        // getString or getInt, and a missing one throws JSONException.
                        if (obj1.isNull("sharings")) {
                            entry.setShare("0");
                        } else {
                            entry.setShare(obj1.getString("sharings"));
                        }
                        entry.setCreateTime(obj1.getString("createTime"));
                        entry.setNick(obj1.getString("nick"));
                        entry.setPath(obj1.getString("path"));
                        entry.setType(obj1.getInt("type"));
                        entry.setGood(obj1.getInt("iszan"));
                        entry.setImgPath(obj1.getString("imgPath"));
                        entry.setCurDate(curDate);
                        entry.setPreFix(preFix);
                        entry.setTimes(obj1.getString("times"));
                        entry.setComments(obj1.getString("comments"));
                        list.add(entry);
                        number++;
                    }

                    // A new adapter is built over the same list each time and set on the ListView.
                    adapter = new DynamicUserAdapter(MyTargetActivity.this, list, 1);
                    if (adapter == null) {
                        return;
                    }
                    if (list == null || list.size() == 0) {
                        manage_text.setClickable(false);
                    }
                    // A short page (the literal 10 equals PAGE_NUMBER) removes the footer, so no
                    // loading row shows after the last page.
                    if (number < 10) {
                        listView.removeFooterView(programBar);
                    }
                    adapter.notifyDataSetChanged();
                    PromptManager.closeProgressDialog();
                    listView.setAdapter(adapter);
                    listView.setSelection(header);
                    // onScrollStateChanged reads this tag to decide whether another page exists.
                    programBar.setTag(number);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The back key returns complete the same way as the on-screen back button.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, MyRoomFragment.class);
            intent.putExtra("complete", complete);
            setResult(RESULT_OK, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Sends the selected ids as one comma-joined string; for example, ids 5 and 9 become "5,9"
     * under topicIds, along with the uin.
     */
    class DeleteTarget extends AsyncTask<Void, Integer, String> {

        protected void onPreExecute() {
            buffer = new StringBuffer();
            for (int i = 0; i < idList.size(); i++) {
                if (idList.size() - 1 == i) {
                    buffer.append(idList.get(i));
                } else {
                    buffer.append(idList.get(i) + ",");
                }
            }
            PromptManager.showProgressDialog(MyTargetActivity.this, getString(R.string.skip));
            super.onPreExecute();
        }

        protected String doInBackground(Void... params) {
            String[] key = {"uin", UserInfo.getInstance().getUin(), "topicIds", buffer.toString()};
            String str = new HttpGetData().getStringForPost(DoshowConfig.DELETE_TAGRET, key);
            return str;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {
                // A null reply shows a failure toast and keeps the selection and manage mode.
                if (result == null) {
                    PromptManager.closeProgressDialog();
                    Toast.makeText(MyTargetActivity.this, "删除失败，请重试", Toast.LENGTH_LONG).show();
                } else {
                    // Set for any non-null reply, before the status is checked.
                    complete = 1;
                    JSONObject obj = new JSONObject(result);
                    int status = obj.getInt("status");
                    if (status == 200) {
                        // On status 200, entries whose id is in idList are removed locally, then
                        // the screen leaves manage mode as the manage toggle does, with the
                        // selection cleared.
                        for (int i = 0; i < idList.size(); i++) {
                            for (int j = 0; j < list.size(); j++) {
                                target = list.get(j);
                                if (target.getId().equals(idList.get(i))) {
                                    list.remove(j);
                                }
                            }
                        }
                        for (int i = 0; i < list.size(); i++) {
                            target = list.get(i);
                            target.setShow(false);
                        }
                        adapter.notifyDataSetChanged();
                        manage_text.setText("管理");
                        idList.clear();
                        choose_already.setText("已选择0条内容");
                        choose_already.setVisibility(View.GONE);
                        manage.setVisibility(View.GONE);
                        flag = 0;
                        sliding = 0;
                        PromptManager.closeProgressDialog();
                        // If every post was deleted, reloads from the first page so the screen is not
                        // left empty.
                        if (list.size() == 0) {
                            nextPage = 0;
                            new TargetAsy().execute();
                        }
                    } else {
                        PromptManager.closeProgressDialog();
                        Toast.makeText(MyTargetActivity.this, "删除失败，请重试", Toast.LENGTH_LONG).show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // In manage mode the footer stays hidden and nothing loads.
        if (sliding == 1) {
            programBar.setVisibility(View.GONE);
        } else {
            programBar.setVisibility(View.VISIBLE);
            // A load is considered only once scrolling has stopped with the last row, the footer
            // while it is attached, in view.
            if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                // Loads the next page only when the last one was full; the tag is set after the
                // first load, so scrolling before it does nothing.
                if (programBar.getTag() == null) {
                    return;
                }
                // A full last page means more may exist. For example, a tag of 10 advances
                // nextPage from 0 to 1 before the request; a smaller tag only shows the "all
                // loaded" toast.
                if ((Integer) programBar.getTag() >= PAGE_NUMBER) {
                    nextPage++;
                    new TargetAsy().execute();
                } else {
                    Toast.makeText(this, "数据全部加载完成", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 triggers a reload of the list from the first page.
        if (requestCode == 1) {
            // list is replaced rather than cleared, so the current adapter keeps the old entries
            // until ParserStr binds a new one over the new list.
            list = new ArrayList<UserDynamicBean>();
            nextPage = 0;
            new TargetAsy().execute();
        }
    }


}
