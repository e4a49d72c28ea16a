/*
 * Loads the user's relationship list (request flag "3") from the server on a background task, each
 * time the view is created and each time the fragment resumes. The JSON reply is parsed into
 * PrivateChatBean rows, bonus totals from the same reply are posted on EventBus, and the rows are
 * ordered by the first letter of their nickname's pinyin before being bound to the list. The
 * ordered list is kept in a field so a tapped row can open that user's home page.
 */
package com.telnolor.audio.bbs.homepage.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.audio.bbs.activity.NewOtherHomeActivity;
import com.telnolor.audio.bbs.adapter.PrivateChatListAdapter;
import com.telnolor.audio.bbs.bean.PrivateChatBean;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.network.HttpGetData;
import com.telnolor.audio.bbs.util.Pinyin4j;
import com.telnolor.bean.BonusBean;
import com.telnolor.util.PromptManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FansFragment extends Fragment implements AdapterView.OnItemClickListener {
    private ListView listView;
    private PrivateChatListAdapter adapter;
    /**
     * list holds rows in server order; newList holds the displayed order and is the list
     * onItemClick indexes, so it must stay the same list the adapter was given.
     */
    private ArrayList<PrivateChatBean> list, newList;
    private TextView tv_empty;
    /**
     * Set to 1 before each adapter is built and passed to PrivateChatListAdapter.
     */
    int flag;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.my_target_listview, null);
        listView = (ListView) v.findViewById(R.id.target_list);
        listView.setOnItemClickListener(this);
        tv_empty = (TextView) v.findViewById(R.id.tv_empty);
        tv_empty.setVisibility(View.GONE);
        tv_empty.setText(getString(R.string.no_fans));
        // onResume also starts a load, so the first display normally sends two requests.
        FansAsy async = new FansAsy();
        async.execute();
        return v;
    }


    @Override
    public void onResume() {
        super.onResume();
        FansAsy async = new FansAsy();
        async.execute();
    }

    class FansAsy extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Without an attached activity no dialog is shown, but the task still runs.
            if (getActivity() == null)
                return;
            PromptManager.showProgressDialog(getActivity(), getString(R.string.target_list));
        }

        @Override
        protected String doInBackground(Void... params) {
                // Runs off the main thread; getFans blocks on the network.
                return getFans();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Closed before the null check so a failed request does not leave the dialog open.
            PromptManager.closeProgressDialog();
            if (result == null)
                return;
            JSONObject obj;
            try {
                if (getActivity() == null)
                    return;
                // Reset on every load; if status is not 200 the list stays empty and the empty
                // text is shown.
                list = new ArrayList<>();
                obj = new JSONObject(result);
                if (obj.getInt("status") == 200) {
                    // Top-level totals are sent to EventBus subscribers; a missing totalSum gives
                    // NaN and missing integers give 0 under org.json opt rules.
                    BonusBean bean = new BonusBean();
                    bean.setTotalBean(obj.optInt("totalBean"));
                    bean.setTotalSum(obj.optDouble("totalSum"));
                    bean.setTime(obj.optInt("time"));
                    EventBus.getDefault().post(bean);
                    JSONArray array = obj.getJSONArray("data");
                    JSONObject item;
                    for (int i = 0; i < array.length(); i++) {
                        // The getInt and getString calls throw JSONException on a missing key,
                        // which ends parsing and leaves the list view unchanged.
                        item = (JSONObject) array.opt(i);
                        PrivateChatBean bean2 = new PrivateChatBean();
                        bean2.setUin(item.getInt("uin"));
                        bean2.setNick(item.getString("nick"));
                        bean2.setAge(item.getInt("age"));
                        bean2.setSex(item.getInt("sex"));
                        bean2.setConstellation(item.getString("constellation"));
                        bean2.setAvatar(item.getString("avatar"));
                        bean2.setSignature(item.getString("signature"));
                        bean2.setVip(item.getInt("vip"));
                        bean2.setInvite(item.optInt("invite"));
                        // The nickname's first pinyin character becomes the group head, for
                        // example a pinyin of "wang" gives "w"; an empty result leaves the head
                        // unset.
                        String name = Pinyin4j.getHanyuPinyin(bean2.getNick());
                        if (name.length() > 0) {
                            char head = name.charAt(0);
                            bean2.setNickHead(String.valueOf(head));
                        }
                        // youthIcon is only set when the key is present and not JSON null.
                        if (!item.isNull("youthIcon"))
                            bean2.setYouthIcon(item.getInt("youthIcon"));
                        list.add(bean2);
                    }
                }
                // For each letter a to z in turn, rows whose head matches are appended in server
                // order; heads "b", "a", "#" end up as a, b, then #.
                newList = new ArrayList<>();
                for (int x = 0; x < first_word.length; x++) {
                    String a = first_word[x];
                    for (int i = 0; i <list.size(); i++) {
                        String d = list.get(i).getNickHead();
                        if (a.equals(d)) {
                            newList.add(list.get(i));
                        }
                    }

                }
                // Appends every row not placed by the letter pass, such as digits, uppercase or
                // unset heads, keeping server order.
                for (int i=0;i<list.size();i++){
                    if (!newList.contains(list.get(i))){
                        newList.add(list.get(i));
                    }
                }

                flag = 1;
                // The empty text is shown only when no row was parsed.
                if (newList.size() != 0)
                    tv_empty.setVisibility(View.GONE);
                else
                    tv_empty.setVisibility(View.VISIBLE);
                // A new adapter is built for each load and replaces the previous one.
                adapter = new PrivateChatListAdapter(getActivity(), newList, flag);
                adapter.notifyDataSetChanged();
                listView.setAdapter(adapter);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Only exact lowercase letters match; any other head goes to the tail pass.
     */
    String[] first_word = {"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l",
            "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z"};
    /**
     * Sends alternating key and value strings with the current user's uin and skey; flag "3"
     * selects this list from the shared relationship endpoint.
     */
    private String getFans() {
        HttpGetData get = new HttpGetData();
        String[] params = {
                "uin",
                UserInfo.getInstance().getUin(),
                "skey",
                UserInfo.getInstance().getKey(),
                "flag",
                "3"
        };
        String url = DoshowConfig.USER_RELATIONSHIP;
        String result = get.getStringForPost(url, params);
        return result;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes newList, which matches the adapter's order.
        if (getActivity() == null)
            return;
        Intent intent = new Intent(getActivity(), NewOtherHomeActivity.class);
        // If the home activity is already in the task, activities above it are cleared.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The uin is passed as a string extra.
        intent.putExtra("other_uin", "" + newList.get(position).getUin());
        getActivity().startActivity(intent);
    }
}
