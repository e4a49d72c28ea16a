/*
 * Lets the user keep up to three profile tags, using two grids: the user's own tags, ending with a
 * blank add cell, and suggested tags fetched from the server. Tapping a suggestion adds it at once
 * to the front of the user list and posts it through TagAsy, which rolls it back if the server
 * does not confirm. Tapping one of the user's own tags opens a confirm dialog whose DeleteAsy call
 * removes it. Each successful add or delete also rewrites the tagList inside the user JSON cached
 * under "result" in SharedPreUtil, and keeps the suggestion check marks in step by name. On
 * leaving, the user tags minus the add cell go back to the caller as an OK result.
 */
package com.telnolor.audio.bbs.homepage.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.telnolor.R;
import com.telnolor.audio.bbs.activity.MyRoomFragment;
import com.telnolor.audio.bbs.adapter.Tag2Adapter;
import com.telnolor.audio.bbs.adapter.TagAdapter;
import com.telnolor.audio.bbs.bean.GridviewItem;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.network.HttpGetData;
import com.telnolor.base.BaseActivity;
import com.telnolor.util.PromptManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyTagActivity extends BaseActivity implements View.OnClickListener {
    GridView userTagGrid, suggestTagGrid;
    Tag2Adapter userTagAdapter;
    TagAdapter suggestTagAdapter;
    /**
     * initTag appends the add cell first and then prepends real tags, so the add cell sits at the
     * end; both back handlers rely on that and drop the last element.
     */
    LinkedList<GridviewItem> userTags;
    ArrayList<GridviewItem> suggestTags;
    int addingTag, deletingTag;
    /**
     * currentItem is the user tag picked for deletion. exchangeItem is the suggestion being added;
     * it is the same object in both suggestTags and userTags, so edits to it show in both grids.
     */
    GridviewItem currentItem, exchangeItem;
    int itemId;
    public LinearLayout tag_layout;
    String[] tag;
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_tag);
        // The fetch starts before initView and initTag, but onPostExecute is run on the main
        // thread only after onCreate returns, so userTags and suggestTagGrid exist by the time the
        // suggestion grid is filled.
        new GetSuggestTag().execute();
        initView();
        initTag();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        userTagGrid = (GridView) findViewById(R.id.tagGridview1);
        suggestTagGrid = (GridView) findViewById(R.id.tagGridview2);
        tag_layout = (LinearLayout) findViewById(R.id.tag_layout);

        userTagGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                    int posistion, long id) {
                deletingTag = 1;
                currentItem = userTags.get(posistion);
                // itemId is the id that deleteTag sends. currentItem is what DeleteAsy later
                // removes from the list and matches against suggestions by name.
                itemId = currentItem.getId();
                initDialog();
            }
        });

        suggestTagGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                    int posistion, long id) {
                addingTag = 1;
                exchangeItem = suggestTags.get(posistion);
                // A name already among the user tags is ignored without a message, so the same tag
                // cannot be added twice.
                for (GridviewItem g : userTags) {
                    if (g.getName().equals(exchangeItem.getName())) {
                        return;
                    }
                }
                // The size includes the add cell, so with three real tags the size is 4 and the
                // add is refused. The toast duration 1 equals Toast.LENGTH_LONG.
                if (userTags.size() > 3) {
                    Toast.makeText(MyTagActivity.this, "最多三个标签，点击可删除", 1)
                            .show();
                    return;
                }
                // The tag is checked and put at the front before the server answers; TagAsy undoes
                // both if the post is not confirmed.
                exchangeItem.setChecked(true);
                suggestTagAdapter.notifyDataSetChanged();
                userTags.addFirst(exchangeItem);
                new TagAsy().execute();
            }
        });
        findViewById(R.id.myTag_back).setOnClickListener(this);
    }

    private void initDialog() {
        // A new full-screen dialog without a title is built on each tap and stored in the field,
        // so DeleteAsy dismisses the most recent one.
        dialog = new Dialog(this, R.style.DialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.my_tag_delete_dialog);
        dialog.findViewById(R.id.sure_delete).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        new DeleteAsy().execute();
                    }
                });
        dialog.findViewById(R.id.cancle_delete).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    class DeleteAsy extends AsyncTask<Void, Integer, String> {

        @Override
        protected String doInBackground(Void... params) {
            return deleteTag();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                JSONObject jo = new JSONObject(result);
                // Both status 200 and code 1 are needed. Any other answer leaves the list, the
                // cache and the dialog as they were.
                if (jo.getInt("status") == 200) {
                    if (jo.getInt("code") == 1) {
                        // The grid is updated before the cache is read. The cache default "0" is
                        // not a JSON object, so if no cached entry exists a JSONException skips
                        // the cache write, the suggestion uncheck and the dismiss, while the tag
                        // is already gone from the screen.
                        userTags.remove(currentItem);
                        userTagAdapter.notifyDataSetChanged();

                        JSONObject userInfo = new JSONObject(
                                SharedPreUtil.getObject(MyTagActivity.this,
                                        "result", "0"));
                        JSONArray jsarr = userInfo.getJSONArray("tagList");
                        JSONArray ja = new JSONArray();
                        // The tagList is rebuilt with only id and tag kept, leaving out every
                        // entry whose id equals the deleted tag's id.
                        for (int i = 0; i < jsarr.length(); i++) {
                            JSONObject obj = jsarr.getJSONObject(i);
                            if (obj.getInt("id") == currentItem.getId()) {
                                continue;
                            } else {
                                JSONObject jsob = new JSONObject();
                                jsob.put("id", obj.getInt("id"));
                                jsob.put("tag", obj.getString("tag"));
                                ja.put(jsob);
                            }
                        }
                        userInfo.put("tagList", ja);
                        SharedPreUtil.saveObject(MyTagActivity.this, "result",
                                userInfo.toString());

                        if (suggestTags == null || suggestTags.size() == 0) {
                        } else {
                            // Suggestions are matched by name, not id, and only the first match is
                            // unchecked.
                            for (int i = 0; i < suggestTags.size(); i++) {
                                GridviewItem ex = suggestTags.get(i);
                                if (ex.getName().equals(currentItem.getName())) {
                                    ex.setChecked(false);
                                    suggestTagAdapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                        dialog.dismiss();
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.myTag_back) {
            Intent i = new Intent(this, MyRoomFragment.class);
            ArrayList<GridviewItem> items = new ArrayList<GridviewItem>();
            // The loop stops one short of the end to leave out the trailing add cell; for [B, A,
            // add] it returns [B, A]. The result code -1 is Activity.RESULT_OK.
            for (int j = 0; j < userTags.size() - 1; j++) {
                items.add(userTags.get(j));
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("arrayList", items);
            i.putExtras(bundle);
            this.setResult(-1, i);
            finish();
        }

    }

    private String getTag() {
        HttpGetData hgd = new HttpGetData();
        String url = DoshowConfig.TUIJIAN_TAG;
        // Returns the raw body of a GET on the suggestion endpoint; getTagStr treats null as no
        // result.
        String result = hgd.getStringForGet(url);
        return result;
    }

    /**
     * Runs on the GetSuggestTag background thread. Only a status of 200 creates suggestTags and
     * its adapter; otherwise both stay null, and GetSuggestTag's null check on the adapter stops
     * before the grid is filled.
     */
    private void getTagStr(String str) {
        if (str == null)
            return;
        try {
            JSONObject jo = new JSONObject(str);
            GridviewItem item;
            if (jo.getInt("status") == 200) {
                JSONArray jsarr = jo.getJSONArray("data");
                suggestTags = new ArrayList<GridviewItem>();
                for (int i = 0; i < jsarr.length(); i++) {
                    JSONObject obj = (JSONObject) jsarr.opt(i);
                    item = new GridviewItem();
                    item.setName(obj.getString("tag"));
                    item.setId(obj.getInt("id"));
                    item.setFlag(1);
                    item.setChecked(false);
                    suggestTags.add(item);
                }
                suggestTagAdapter = new TagAdapter(suggestTags, this);
            }
        } catch (JSONException erro) {
            erro.printStackTrace();
        }
    }

    private void initTag() {
        userTags = new LinkedList<GridviewItem>();
        // trailing placeholder cell used for adding a tag
        currentItem = new GridviewItem();
        currentItem.setName("");
        currentItem.setAdd(1);
        userTags.add(currentItem);
        // Each incoming tag is copied into a new item and prepended, so the incoming order is
        // reversed ahead of the add cell: [A, B] becomes [B, A, add]. After the loop, currentItem
        // points at the last copy, or at the add cell if none arrived.
        ArrayList<GridviewItem> tags = (ArrayList<GridviewItem>) getIntent()
                .getSerializableExtra("item");
        if (tags != null && tags.size() != 0) {
            for (int i = 0; i < tags.size(); i++) {
                currentItem = new GridviewItem();
                currentItem.setName(tags.get(i).getName());
                currentItem.setId(tags.get(i).getId());
                currentItem.setAdd(0);
                userTags.addFirst(currentItem);
            }
        }
        userTagAdapter = new Tag2Adapter(userTags, this);
        Log.e("size", "" + userTags.size());
        userTagGrid.setAdapter(userTagAdapter);
    }

    private String postTag() {
        // The tag name is posted as "label"; on success the server's reply carries the tag and id
        // that TagAsy stores.
        String[] para = { "uin", UserInfo.getInstance().getUin(), "skey",
                UserInfo.getInstance().getKey(), "label",
                exchangeItem.getName() };
        HttpGetData hgd = new HttpGetData();
        String string = hgd.getStringForPost(DoshowConfig.ADD_TAG, para);
        return string;
    }

    class TagAsy extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            PromptManager.showProgressDialog(MyTagActivity.this,
                    getString(R.string.skip));
        }

        @Override
        protected String doInBackground(Void... arg0) {
            return postTag();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // saved records whether the server confirmed the add. Any other outcome, including a
            // JSONException from an unparsable reply or from the cached-user step, falls through
            // to the rollback below.
            boolean saved = false;
            try {
                JSONObject jo = new JSONObject(result);
                if (jo.getInt("status") == 200) {
                    if (jo.getInt("code") == 1) {
                        // The shared item takes the name and id from the server reply; the id is
                        // what deleteTag later sends.
                        exchangeItem.setName(jo.getString("tag"));
                        exchangeItem.setId(jo.getInt("id"));
                        exchangeItem.setAdd(0);
                        saved = true;

                        JSONObject userInfo = new JSONObject(
                                SharedPreUtil.getObject(MyTagActivity.this,
                                        "result", "0"));
                        JSONArray jsarr = userInfo.getJSONArray("tagList");
                        JSONObject jsob = new JSONObject();
                        jsob.put("id", jo.getInt("id"));
                        jsob.put("tag", jo.getString("tag"));
                        // The new entry is appended to the end of the cached tagList, while the
                        // grid shows it first.
                        jsarr.put(jsob);
                        SharedPreUtil.saveObject(MyTagActivity.this, "result",
                                userInfo.toString());

                        userTagAdapter.notifyDataSetChanged();
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Rollback removes the item from the user list and unchecks it in the suggestion grid,
            // undoing the click handler's changes.
            if (!saved) {
                userTags.remove(exchangeItem);
                exchangeItem.setChecked(false);
                suggestTagAdapter.notifyDataSetChanged();
            }
            userTagAdapter.notifyDataSetChanged();
            PromptManager.closeProgressDialog();
        }
    }

    class GetSuggestTag extends AsyncTask<Void, Integer, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            PromptManager.showProgressDialog(MyTagActivity.this,
                    getString(R.string.target_list));
        }

        @Override
        protected Void doInBackground(Void... params) {
            getTagStr(getTag());
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);
            // A null adapter means getTagStr got no usable response, so the suggestion grid is
            // left without an adapter.
            if (suggestTagAdapter == null)
                return;
            if (userTags == null || userTags.size() == 0) {
            } else {
                GridviewItem gi;
                GridviewItem ex;
                // Each user tag is compared by name with every suggestion, so all suggestions
                // sharing a user tag's name are checked before the adapter is attached.
                for (int i = 0; i < userTags.size(); i++) {
                    gi = userTags.get(i);
                    for (int j = 0; j < suggestTags.size(); j++) {
                        ex = suggestTags.get(j);
                        if (gi.getName().equals(ex.getName())) {
                            ex.setChecked(true);
                        }
                    }
                }
            }
            suggestTagAdapter.notifyDataSetChanged();
            suggestTagGrid.setAdapter(suggestTagAdapter);
            PromptManager.closeProgressDialog();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Sets the same result as the back button in onClick, but leaves finishing to the default
        // back handling in super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent(this, MyRoomFragment.class);
            ArrayList<GridviewItem> items = new ArrayList<GridviewItem>();
            for (int j = 0; j < userTags.size() - 1; j++) {
                items.add(userTags.get(j));
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("arrayList", items);
            i.putExtras(bundle);
            this.setResult(-1, i);
        }
        return super.onKeyDown(keyCode, event);
    }

    private String deleteTag() {
        // The id sent is itemId, taken from the tag tapped in the user grid.
        String[] para = { "uin", UserInfo.getInstance().getUin(), "skey",
                UserInfo.getInstance().getKey(), "id", "" + itemId };
        HttpGetData hgd = new HttpGetData();
        String string = hgd.getStringForPost(DoshowConfig.DELETE_TAG, para);
        return string;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng's analytics agent is given the resume and pause of this screen to track the
        // session.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
