/*
 * Shows tags in a grid from a LinkedList of GridviewItem and lets the user add one through an
 * inline EditText. An item whose getAdd() is 1 is the add slot: its background routes clicks to
 * onClick, which reveals that row's EditText, opens the soft keyboard, creates a fresh item and,
 * through initClick, makes a tap on the activity's tag_layout commit the entry. A non-blank entry
 * is posted by TagAsy in the background; on a success reply the new tag goes to the front of the
 * list and is appended to tagList in the JSON cached under "result". The fields add_tag, tag and
 * item are shared across these steps, so onClick must run before the tag_layout listener or TagAsy
 * read them.
 */
package com.telnolor.audio.bbs.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnolor.R;
import com.telnolor.audio.bbs.bean.GridviewItem;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.homepage.activity.MyTagActivity;
import com.telnolor.audio.bbs.network.HttpGetData;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tag2Adapter extends BaseAdapter implements View.OnClickListener, View.OnKeyListener {
    /**
     * Drawable table for tag backgrounds; getView picks the drawables directly rather than reading
     * this array.
     */
    int[] color = {R.drawable.my_tag01, R.drawable.my_tag02, R.drawable.my_tag03, R.drawable.my_tag04};

    /**
     * Set by onClick from the tapped add slot and read later by the tag_layout listener and
     * TagAsy.
     */
    ImageView add_tag;
    EditText tag;
    /**
     * The tag being composed: postTag sends its name, and TagAsy fills it from the reply and
     * inserts it into the list.
     */
    GridviewItem item;

    private LinkedList<GridviewItem> gList;

    private Context context;
    private MyTagActivity activity;
    LayoutInflater inflater;

    public Tag2Adapter(LinkedList<GridviewItem> gList, Context context) {
        super();
        this.gList = gList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Only this constructor sets activity, which initClick, onClick's toast and TagAsy depend on.
     */
    public Tag2Adapter(LinkedList<GridviewItem> gList, MyTagActivity context) {
        super();
        this.gList = gList;
        this.activity = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Installs a listener on the activity's tag_layout. A tap there while the EditText has focus
     * clears the focus, then either rejects blank input by hiding the EditText, showing the add
     * icon and a toast, or stores the text in item and starts TagAsy with the tapped layout.
     */
    private void initClick(final View v) {

        activity.tag_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                if (tag.isFocused()) {
                    tag.clearFocus();
                    Log.e("click", "click");
                    // Trimming makes whitespace-only input such as "   " count as empty.
                    if (tag.getText().toString().trim().length() <= 0 || tag.getText().toString().trim().equals("")) {
                        tag.setText("");
                        tag.setVisibility(View.INVISIBLE);
                        add_tag.setVisibility(View.VISIBLE);
                        Toast.makeText(activity, "标签不能为空", Toast.LENGTH_LONG).show();
                    } else {
                        item.setName(tag.getText().toString());
                        (new TagAsy(v1)).execute();

                    }
                }
                // Each tap registers this focus listener again; whichever view loses focus is made
                // unclickable.
                tag.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            v.setClickable(false);
                        }

                    }
                });
            }
        });
    }

    @Override
    public int getCount() {
        return gList.size();
    }

    @Override
    public Object getItem(int position) {
        return gList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returning true consumes the Enter key so it does not reach the EditText; any other key
        // passes through.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            return true;
        }
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.tag_item, null);
            holder.text = (TextView) convertView.findViewById(R.id.tagitem_text);
            holder.item = (RelativeLayout) convertView.findViewById(R.id.tagitem_background);
            holder.add_tag = (ImageView) convertView.findViewById(R.id.add_tag);

            holder.tag_name = (EditText) convertView.findViewById(R.id.input_tag);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GridviewItem item = gList.get(position);
        holder.text.setText(item.getName());
        // The position modulo 4 picks the background for remainders 0 to 2; for example position 5
        // gives r 1 and my_tag02.
        int r = position % 4;
        if (r == 0) {
             holder.item.setBackgroundResource(R.drawable.my_tag01);
            holder.add_tag.setVisibility(View.GONE);
        } else if (r == 1) {
             holder.item.setBackgroundResource(R.drawable.my_tag02);
            holder.add_tag.setVisibility(View.GONE);
        } else if (r == 2) {
             holder.item.setBackgroundResource(R.drawable.my_tag03);
            holder.add_tag.setVisibility(View.GONE);
        }

        // The add slot overrides the background with my_tag00, shows the add icon and wires clicks
        // and keys to this adapter; other items hide the icon and the EditText.
        if (item.getAdd() == 1) {
             holder.item.setBackgroundResource(R.drawable.my_tag00);
            holder.add_tag.setVisibility(View.VISIBLE);

            holder.item.setOnClickListener(this);
            holder.tag_name.setOnKeyListener(this);
        } else {
            holder.add_tag.setVisibility(View.GONE);
            holder.item.setClickable(false);
            holder.tag_name.setVisibility(View.GONE);

        }

        // The holder is attached on every call, so a recycled view always carries one.
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * Posts the pending item off the UI thread, then applies the reply to the list, the cached
     * JSON and the input views on the UI thread.
     */
    class TagAsy extends AsyncTask<Void, Integer, String> {
        View v = null;

        public TagAsy(View v) {
            super();
            this.v = v;
        }

        @Override
        protected String doInBackground(Void... params) {
            String json = postTag();
            return json;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            JSONObject joresult = null;
            try {
                // A null or non-JSON reply throws JSONException, which is caught and printed,
                // leaving the list unchanged.
                joresult = new JSONObject(result);
                // Success requires both status 200 and code 1; the reply's tag and id then replace
                // the typed name and set the item id.
                if ((joresult.getInt("status") == 200) && (joresult.getInt("code") == 1)) {
                    item.setName(joresult.getString("tag"));
                    item.setAdd(0);
                    item.setId(joresult.getInt("id"));
                    // addFirst puts the new tag at the front, and notifyDataSetChanged redraws the
                    // grid.
                    gList.addFirst(item);
                    notifyDataSetChanged();

                    // The cached JSON is read with default "0"; that default is not a JSON object,
                    // so the constructor throws and the steps below are skipped, though the list
                    // was already updated.
                    JSONObject baseResult = new JSONObject(SharedPreUtil.getObject(activity, "result", "0"));
                    JSONArray taglist = baseResult.getJSONArray("tagList");
                    JSONObject newTag = new JSONObject();
                    newTag.put("id", joresult.getInt("id"));
                    newTag.put("tag", joresult.getString("tag"));
                    taglist.put(newTag);
                    SharedPreUtil.saveObject(activity, "result", baseResult.toString());

                    // Clears and hides the EditText and shows the add icon found inside the view
                    // handed to TagAsy.
                    tag.setText("");
                    tag.setVisibility(View.INVISIBLE);
                    v.findViewById(R.id.add_tag).setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs a blocking POST to ADD_TAG from doInBackground; the array alternates names and values:
     * uin, skey, and label set to the item's name.
     */
    private String postTag() {

        String s = new HttpGetData().getStringForPost(DoshowConfig.ADD_TAG, new String[]{
                "uin", UserInfo.getInstance().getUin(), "skey", UserInfo.getInstance().getKey(), "label",
                item.getName()});
        return s;

    }

    @Override
    public void onClick(View v) {
        // With more than three entries in the list a long toast is shown and nothing opens.
        if (gList.size() > 3) {
            Toast.makeText(activity, "最多三个标签，点击可删除", Toast.LENGTH_LONG).show();
            return;
        }

        // Both views are looked up inside the clicked background, so they belong to the add slot's
        // row.
        add_tag = (ImageView) (v.findViewById(R.id.add_tag));
        add_tag.setVisibility(View.GONE);

        tag = (EditText) v.findViewById(R.id.input_tag);

        tag.setVisibility(View.VISIBLE);
        tag.requestFocus();

        InputMethodManager inputManager = (InputMethodManager) tag.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(tag, 0);

        // A new item is created each time the add slot opens, replacing any earlier unsent one.
        item = new GridviewItem();

        initClick(v);
    }

    public static class ViewHolder {
        RelativeLayout item;
        TextView text;
        ImageView add_tag;
        EditText tag_name;
    }

}
