/*
 * Lets a user pick profile tags and save them to the server, then returns to the calling screen.
 * onCreate binds the views and starts LoadTags, which downloads the tag catalogue, marks the tags
 * the user already holds (passed in as intent extras) and calls initGridView to put one
 * RegistTagAdapter-backed grid per tag group into user_tag_layout. VIP users, flagged by the "vip"
 * preference equal to "1", get a service-tag grid allowing up to three picks, plus a recommended
 * tag chosen from those picks; other users get only the single-choice person-tag grid. Save runs
 * checkUserTAG, then SaveTag posts the selections and, on status 200, startToMainActivity logs in
 * and finishes.
 */
package com.telnolor.audio.bbs.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnolor.R;
import com.telnolor.audio.bbs.bean.GridviewItem;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.homepage.activity.AddressActivity;
import com.telnolor.audio.bbs.homepage.calendar.DatePickerDialog;
import com.telnolor.audio.bbs.im.IMMessage;
import com.telnolor.audio.bbs.im.MessageProto;
import com.telnolor.audio.bbs.network.HttpGetData;
import com.telnolor.audio.bbs.service.DoshowService;
import com.telnolor.audio.bbs.task.CardPictureUploadTask;
import com.telnolor.audio.bbs.util.BitmapUtil;
import com.telnolor.base.BaseFragmentActivity;
import com.telnolor.connect.DoShowConnectImpl;
import com.telnolor.util.PromptManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the click listener for the views wired in initView and as the date listener for the
 * birthday picker.
 */
public class EditTAGActivity extends BaseFragmentActivity implements View.OnClickListener, View.OnKeyListener, DatePickerDialog.OnDateSetListener {

    LinearLayout user_info, user_tag_layout, upload_card_layout, recommend_tag;
    TextView register_address, register_age;
    TextView like_self_someone;
    TextView bank_text;
    LinearLayout back;
    ImageView crad_1, crad_2;
    /**
     * Snapshot of the checked service tags, taken from adapter1 when the recommended-tag box is
     * tapped; null until that first tap.
     */
    List<GridviewItem> list;
    String country, province, city;
    TextView user_work, user_like;
    /**
     * Tags the user already holds. initData replaces both lists with the "service" and "person"
     * intent extras, which may be null, so readers check for null first.
     */
    List<GridviewItem> AlreadyServiceTagList = new ArrayList<GridviewItem>();
    List<GridviewItem> AlreadyPersonTagList = new ArrayList<GridviewItem>();
    TextView precedence;
    TextView user_height, user_weight;
    public static final int FIRST_CODE = 1;
    /**
     * Recommended tag passed in as the "tagItem" extra; shown in the precedence box when present.
     */
    GridviewItem firstItem = new GridviewItem();
    /**
     * Set in initData when the recommended tag's name is found among list.
     */
    boolean have = false;
    Button accredition_complete;
    /**
     * Fragment tag under which the birthday picker is shown.
     */
    final String DATEPICKER_TAG = "datepicker";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accreditation);
        // Views must be bound before initData, which reads them and changes their visibility.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        user_info = (LinearLayout) findViewById(R.id.user_info);
        user_tag_layout = (LinearLayout) findViewById(R.id.user_tag_layout);
        upload_card_layout = (LinearLayout) findViewById(R.id.upload_card_layout);
        register_address = (TextView) findViewById(R.id.register_address);
        register_address.setOnClickListener(this);
        register_age = (TextView) findViewById(R.id.register_age);
        register_age.setOnClickListener(this);
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        accredition_complete = (Button) findViewById(R.id.accredition_complete);
        accredition_complete.setOnClickListener(this);
        bank_text = (TextView) findViewById(R.id.bank_text);
        crad_1 = (ImageView) findViewById(R.id.crad_1);
        crad_1.setOnClickListener(this);
        user_work = (TextView) findViewById(R.id.user_work);
        user_work.setOnClickListener(this);
        user_like = (TextView) findViewById(R.id.user_like);
        user_like.setOnClickListener(this);
        like_self_someone = (TextView) findViewById(R.id.like_self_someone);
        like_self_someone.setOnClickListener(this);
        precedence = (TextView) findViewById(R.id.precedence);
        precedence.setOnClickListener(this);
        user_height = (TextView) findViewById(R.id.user_height);
        user_weight = (TextView) findViewById(R.id.user_weight);
        user_height.setOnClickListener(this);
        user_weight.setOnClickListener(this);
        recommend_tag = (LinearLayout) findViewById(R.id.recommend_tag);
    }

    private void initData() {
        bank_text.setText("选择标签");
        GoneALLLayout();
        user_tag_layout.setVisibility(View.VISIBLE);
        // Only VIP users get the recommended-tag section; the default "-1" counts as non-VIP.
        if (!SharedPreUtil.get("vip", "-1").equals("1")) {
            recommend_tag.setVisibility(View.GONE);
        } else {
            recommend_tag.setVisibility(View.VISIBLE);
        }
        // LoadTags reads the intent extras below in onPostExecute. That runs on the main thread
        // only after this method and onCreate have returned, so the extras are already in place
        // when the catalogue is marked.
        if (serviceTagList.size() == 0 || personTagList.size() == 0){
            new LoadTags().execute();
        }else{
            initGridView();
        }
        accredition_complete.setText("保存");
        // getSerializableExtra returns null for a missing extra, leaving the field null; the casts
        // expect serializable lists of GridviewItem.
        AlreadyServiceTagList = (List<GridviewItem>)getIntent().getSerializableExtra("service");
        AlreadyPersonTagList = (List<GridviewItem>)getIntent().getSerializableExtra("person");
        firstItem = (GridviewItem) getIntent().getSerializableExtra("tagItem");
        if (firstItem != null) {
            precedence.setText(firstItem.getName());
            // The id kept as the view's tag is what SaveTag sends as the recommended tag id, and
            // checkUserTAG requires it for VIP users.
            precedence.setTag(firstItem.getId());
            precedence.setBackgroundResource(R.drawable.my_tag05);
        }
        // When the checked service tags are known, a recommended tag whose name is not among them
        // is cleared and the placeholder background is restored.
        if (list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getName().equals(precedence.getText().toString())) {
                    have = true;
                    break;
                }
            }
            if (!have) {
                precedence.setText("");
                precedence.setBackgroundResource(R.drawable.move_here);
                return;
            } else {
                return;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.register_address:
                Intent addIntent = new Intent(this, AddressActivity.class);
                // Request code 1 is handled in onActivityResult, which writes country, province
                // and city into the address field.
                startActivityForResult(addIntent, 1);
                break;
            case R.id.register_age:
                setCalendar();
                break;
            case R.id.accredition_complete:
                // SaveTag starts only after the selection passes checkUserTAG, which shows its own
                // toast on failure.
                if (checkUserTAG()) {
                    new SaveTag().execute();
                }
                break;
            case R.id.crad_1:
                // Opens the gallery picker; request code 2 sends the chosen image to the upload
                // task for crad_1.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, 2);
                break;
            case R.id.user_work:
                Intent workIntent = new Intent(this, StringArrayChooseActivity.class);
                workIntent.putExtra("title", "选择职位");
                // The chosen string comes back in the "str" extra under request code 4.
                workIntent.putExtra("strArray", new String[]{"计算机/互联网/通信/电子", "工业/生产/制造/工艺", "商业/个体经营/贸易", "金融/银行/投资/保险", "房地产/开发商/建筑", "服务业/销售", "娱乐/艺术/表演/模特", "文化/传媒/广告", "农业/加工/畜牧", "医疗/护理/制药", "律师/法务", "教育/专业服务/培训", "其他"});
                startActivityForResult(workIntent, 4);
                break;
            case R.id.user_like:
                Intent likeIntent = new Intent(this, StringArrayChooseActivity.class);
                likeIntent.putExtra("title", "选择爱好");
                likeIntent.putExtra("strArray", new String[]{"数码", "健身", "K歌", "玩乐器", "电影", "游戏", "书画", "阅读", "旅游", "逛街", "其他"});
                startActivityForResult(likeIntent, 5);
                break;
            case R.id.like_self_someone:
                Intent someInt = new Intent(this, StringArrayChooseActivity.class);
                someInt.putExtra("title", "选择最满意的部位");
                someInt.putExtra("strArray", new String[]{"头发", "\t眉毛", "眼睛", "嘴巴", "脸庞", "胸", "手", "胳膊", "臀部", "腿", "脚"});
                startActivityForResult(someInt, 6);
                break;
            case R.id.precedence:
                //点击，显示优先级选择框
                if (adapter1 == null) {
                    return;
                }
                // Copies the currently checked service tags; the dialog offers only these as
                // recommended-tag choices.
                list = adapter1.getToList();
                if (list.size() == 0) {
                    Toast.makeText(EditTAGActivity.this, "请选择标签", Toast.LENGTH_SHORT).show();
                    return;
                }
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View view1 = LayoutInflater.from(this).inflate(R.layout.first_choose, null);
                ListView listView = (ListView) view1.findViewById(R.id.first_list);
                listView.setBackgroundColor(0xFFC4C4C4);
                builder.setView(view1);
                final AlertDialog alertDialog = builder.show();
                // flag 1 draws every row as selected, with a divider line. The ListView's own
                // listener below handles taps, not the adapter's onItemClick.
                final RegistTagAdapter adapter = new RegistTagAdapter(this, list, 1, precedence, 0);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Stores the name for display and the id as the view's tag, then closes
                        // the dialog.
                        precedence.setText(adapter.getPositionTag(position));
                        precedence.setTag(String.valueOf((adapter.getPositionID(position))));
                        precedence.setBackgroundResource(R.drawable.my_tag05);
                        alertDialog.dismiss();
                    }
                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker that is backed out of often returns no Intent, so null data ends here before
        // any extra is read.
        if (data == null) {
            return;
        }
        if (1 == requestCode) {
            country = data.getStringExtra("country");
            province = data.getStringExtra("province");
            city = data.getStringExtra("city");
            // The extras are joined with single spaces: country "A", province "B" and city "C"
            // give "A B C".
            String str = country + " " + province + " " + city;
            register_address.setText(str);
        } else if (2 == requestCode) {
            try {
                // Resolves the picked content URI to a file path and hands that file to the upload
                // task together with the target image view. Exceptions while resolving the path
                // are printed.
                new CardPictureUploadTask(this, crad_1).execute(new File(BitmapUtil.getFilePathFromUri(this, data.getData())));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (3 == requestCode) {
            try {
                new CardPictureUploadTask(this, crad_2).execute(new File(BitmapUtil.getFilePathFromUri(this, data.getData())));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (4 == requestCode && resultCode == 200) {
            String work = data.getStringExtra("str");
            user_work.setText(work);
        } else if (5 == requestCode && resultCode == 200) {
            String like = data.getStringExtra("str");
            user_like.setText(like);
        } else if (6 == requestCode && resultCode == 200) {
            String someone = data.getStringExtra("str");
            like_self_someone.setText(someone);
        }
    }

    /**
     * Hides all four sections so initData can show just the tag section.
     */
    private void GoneALLLayout() {
        user_info.setVisibility(View.GONE);
        user_tag_layout.setVisibility(View.GONE);
        upload_card_layout.setVisibility(View.GONE);
        recommend_tag.setVisibility(View.GONE);
    }

    //校验个人信息是否完整
    private boolean checkUserInfo() {
        // Checks the fields in display order and stops at the first one that is blank after
        // trimming, showing a toast that names it. Returns true only when all seven fields are
        // filled.
        if (register_age.getText().toString().trim().equals("")) {
            Toast.makeText(this, "请选生日", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (register_address.getText().toString().trim().equals("")) {
            Toast.makeText(this, "请选城市", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (user_height.getText().toString().trim().equals("")) {
            Toast.makeText(this, "请选身高", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (user_weight.getText().toString().trim().equals("")) {
            Toast.makeText(this, "请选体重", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (user_work.getText().toString().trim().equals("")) {
            Toast.makeText(this, "请选工作", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (user_like.getText().toString().trim().equals("")) {
            Toast.makeText(this, "请选爱好", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (like_self_someone.getText().toString().trim().equals("")) {
            Toast.makeText(this, "请选满意的部位", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    //校验是否标签是否完整
    private boolean checkUserTAG() {
        // Non-VIP users need only a person tag. VIP users also need a service tag and a
        // recommended tag with both text and id. An empty selection serialises to "[]", which is
        // the value these checks compare against.
        if (!SharedPreUtil.get("vip", "-1").equals("1")) {
            if (adapter2 == null || adapter2.getToJson().equals("[]")) {
                Toast.makeText(this, "请选择个性化标签", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            if (adapter1 == null || adapter1.getToJson().equals("[]")) {
                Toast.makeText(this, "请选择特殊技", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (adapter2 == null || adapter2.getToJson().equals("[]")) {
                Toast.makeText(this, "请选择个性化标签", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (precedence.getTag() == null || precedence.getText() == null || precedence.getText().toString().equals("")) {
                Toast.makeText(this, "请选推荐标签", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    /**
     * Reads the tag each card image view carries. An empty string stops with a toast; an exception
     * while reading is printed, and the method goes on to the next card.
     */
    private boolean checkUploadCard() {
        try {
            String card1 = crad_1.getTag().toString();
            if (card1 == null || card1.equals("")) {
                Toast.makeText(this, "请上传身份证照片！", Toast.LENGTH_SHORT).show();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String card2 = crad_2.getTag().toString();
            if (card2 == null || card2.equals("")) {
                Toast.makeText(this, "请上传手持身份证照片！", Toast.LENGTH_SHORT).show();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    private void setCalendar() {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog;
        // A stored year of "0", the default, means no birthday has been saved yet, so the picker
        // opens on today's month and day eighteen years back. Otherwise it reopens on the saved
        // date, whose month is stored zero-based, as the picker returns it.
        if (Integer.parseInt(SharedPreUtil.get(this, "yearBirth", "0")) == 0) {
            datePickerDialog = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR) - 18, calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), isVibrate());
        } else {
            datePickerDialog = DatePickerDialog.newInstance(this, Integer.parseInt(SharedPreUtil.get(this, "yearBirth", "")), Integer.parseInt(SharedPreUtil.get(this, "monthBirth", "")), Integer.parseInt(SharedPreUtil.get(this, "dayBirth", "")), isVibrate());
        }
        datePickerDialog.setVibrate(isVibrate());
        // Years run from 1950 to the current year; dates later in the current year are rejected in
        // onDateSet.
        datePickerDialog.setYearRange(1950, Integer.parseInt(new SimpleDateFormat("yyyy").format(new Date())));
        datePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Reports Enter as consumed so it stops there; other keys pass on.
        return keyCode == KeyEvent.KEYCODE_ENTER;
    }

    /**
     * Tag catalogue filled by LoadTags. The grid adapters hold these same lists and toggle each
     * item's checked flag in place.
     */
    List<GridviewItem> serviceTagList = new ArrayList<GridviewItem>();
    List<GridviewItem> personTagList = new ArrayList<GridviewItem>();

    class LoadTags extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                PromptManager.showProgressDialog(EditTAGActivity.this, getString(R.string.skip));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            // The request path is the base URL followed by the user id, a slash and the "sex"
            // preference, which defaults to "2".
            String url = DoshowConfig.REGIST_TAG + UserInfo.getInstance().getUin() + "/" + SharedPreUtil.get("sex", "2");
            return new HttpGetData().getStringForGet(url);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A null body means the request failed, so the dialog is closed and no grid is built.
            if (s == null) {
                Toast.makeText(EditTAGActivity.this, "请求失败请重试！", Toast.LENGTH_LONG).show();
                PromptManager.closeProgressDialog();
                return;
            }
            try {
                PromptManager.closeProgressDialog();
                JSONObject jsonObject = new JSONObject(s);
                // getJSONArray throws JSONException when the key is missing, which lands in the
                // catch below.
                JSONArray serviceArray = jsonObject.getJSONArray("serviceTag");
                if (serviceArray != null && serviceArray.length() != 0) {
                    for (int i = 0; i < serviceArray.length(); i++) {
                        JSONObject object = (JSONObject) serviceArray.opt(i);
                        GridviewItem item = new GridviewItem();
                        item.setName(object.getString("tag"));
                        // Ids arrive as strings and are parsed to int so they can be compared with
                        // the held tags.
                        item.setId(Integer.parseInt(object.getString("id")));
                        serviceTagList.add(item);
                    }
                }
                // Marks each catalogue tag whose id matches a held tag. For n catalogue tags and m
                // held tags this makes n times m comparisons.
                if (AlreadyServiceTagList != null && AlreadyServiceTagList.size() != 0) {
                    for (int i = 0; i < serviceTagList.size(); i++) {
                        GridviewItem item = serviceTagList.get(i);
                        for (int j = 0; j < AlreadyServiceTagList.size(); j++) {
                            if (item.getId() == AlreadyServiceTagList.get(j).getId()) {
                                item.setChecked(true);
                            }
                        }
                    }
                }
                JSONArray personArray = jsonObject.getJSONArray("personTag");
                if (personArray != null && personArray.length() != 0) {
                    for (int i = 0; i < personArray.length(); i++) {
                        JSONObject object = (JSONObject) personArray.opt(i);
                        GridviewItem item = new GridviewItem();
                        item.setName(object.getString("tag"));
                        item.setId(Integer.parseInt(object.getString("id")));
                        personTagList.add(item);
                    }
                }
                if (AlreadyPersonTagList != null && AlreadyPersonTagList.size() != 0) {
                    for (int i = 0; i < personTagList.size(); i++) {
                        GridviewItem item = personTagList.get(i);
                        for (int j = 0; j < AlreadyPersonTagList.size(); j++) {
                            if (item.getId() == AlreadyPersonTagList.get(j).getId()) {
                                item.setChecked(true);
                            }
                        }
                    }
                }
                // The grids are built only after both groups have been parsed and marked.
                initGridView();
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(EditTAGActivity.this, "请求失败请重试！", Toast.LENGTH_LONG).show();
            }
        }
    }

    //保存标签
    class SaveTag extends AsyncTask<Void, Integer, String> {

        String id, tag;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            PromptManager.showProgressDialog(EditTAGActivity.this, getString(R.string.skip));
            // The recommended tag is read on the UI thread before the background work starts. For
            // non-VIP users the tag may be null, and the id is then left empty.
            id = precedence.getTag() == null ? "" : precedence.getTag().toString();
            tag = precedence.getText().toString();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                JSONObject jsonObject = new JSONObject();
                String result = null;
                String[] str;
                // Parameters go as alternating name and value strings. Non-VIP saves send empty
                // service tags and an empty recommended tag. VIP saves send the service selection
                // and the recommended tag as a JSON object, e.g. {"id":"12","tag":"x"}.
                if (!SharedPreUtil.get("vip", "-1").equals("1")) {
                    str = new String[]{"uin", UserInfo.getInstance().getUin(), "serviceTags", "", "personTags", adapter2.getToJson(), "tag", ""};
                    result = new HttpGetData().getStringForPost(DoshowConfig.EDIT_USER_TAG, str);
                } else {
                    jsonObject.put("id", id);
                    jsonObject.put("tag", tag);
                    str = new String[]{"uin", UserInfo.getInstance().getUin(), "serviceTags", adapter1.getToJson(), "personTags", adapter2.getToJson(), "tag", jsonObject.toString()};
                    result = new HttpGetData().getStringForPost(DoshowConfig.EDIT_USER_TAG, str);
                }
                return result;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                PromptManager.closeProgressDialog();
                if (s == null) {
                    Toast.makeText(EditTAGActivity.this, "请求失败请重试！", Toast.LENGTH_LONG).show();
                    return;
                }
                JSONObject jsonObject = new JSONObject(s);

                // Only status 200 moves on; any other status leaves the screen open, with the
                // progress dialog already closed.
                if (jsonObject.getInt("status") == 200) {
                    Toast.makeText(EditTAGActivity.this, "保存成功", Toast.LENGTH_LONG).show();
                    startToMainActivity();
                }


            } catch (Exception e) {
                e.printStackTrace();
                // Covers bodies that do not parse and a missing "status" key.
                Toast.makeText(EditTAGActivity.this, "请求失败请重试！", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * adapter1 backs the VIP service grid and adapter2 the person grid; both stay null until
     * initGridView runs.
     */
    RegistTagAdapter adapter1, adapter2;

    /**
     * Adapter over a GridviewItem list whose checked flags hold the selection. flag 1 forces the
     * selected look on every row. number 0 makes taps single-choice; any other value allows up to
     * three picks and keeps the precedence view in step.
     */
    class RegistTagAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

        Context context;
        List<GridviewItem> data;
        int flag;
        TextView precedence;
        int number;

        public RegistTagAdapter(Context context, List<GridviewItem> data, int flag, TextView precedence, int number) {
            this.context = context;
            this.data = data;
            this.flag = flag;
            this.precedence = precedence;
            this.number = number;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself rather than the item; the code here reads items through
            // data.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Row views are recycled, with their ViewHolder stored as the view's tag.
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.tag_item, null);
                holder.text = (TextView) view.findViewById(R.id.tagitem_text);
                holder.item = (RelativeLayout) view.findViewById(R.id.tagitem_background);
                holder.line = (ImageView) view.findViewById(R.id.line);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            if (data.get(position).isChecked()) {
                holder.item.setBackgroundResource(R.drawable.my_tag05);
            } else {
                holder.item.setBackgroundResource(R.drawable.my_tag06);
            }
            // Runs after the checked-state background, so flag 1 overrides it.
            if (flag == 1) {
                holder.item.setBackgroundResource(R.drawable.my_tag05);
                holder.line.setVisibility(View.VISIBLE);
            } else {
                holder.line.setVisibility(View.GONE);
            }
            holder.text.setText(data.get(position).getName());
            view.setTag(holder);
            return view;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Tapping a checked item leaves every item unchecked. Tapping an unchecked item checks
            // it and clears the rest, so at most one stays checked.
            if (number == 0) {//单选
                for (int j = 0; j < data.size(); j++) {
                    if (j != i) {
                        if (data.get(j).isChecked()) {
                            data.get(j).setChecked(false);
                        }
                    } else {
                        if (data.get(i).isChecked()) {
                            data.get(i).setChecked(false);
                        } else {
                            data.get(i).setChecked(true);
                        }
                    }
                }
            } else {//服务标签，最多选三个
                if (data.get(i).isChecked()) {
                    data.get(i).setChecked(false);
                    // Unchecking a tag that is also the recommended one clears the recommended
                    // box, since the recommendation is picked from the checked tags.
                    if (precedence.getText().toString().equals(data.get(i).getName())) {
                        precedence.setText("");
                        precedence.setBackgroundResource(R.drawable.move_here);
                    }
                } else {
                    // getToList counts the checked items. With three already checked, size 3 > 2,
                    // so a fourth pick is refused with a toast.
                    if (getToList().size() > 2) {
                        Toast.makeText(context, "最多选择三个服务标签...", Toast.LENGTH_LONG).show();
                    } else {
                        data.get(i).setChecked(true);
                    }
                }
            }
            // Redraws the grid so the backgrounds follow the new checked flags.
            notifyDataSetChanged();
        }

        /**
         * Serialises the checked items in list order as an array of {"id", "tag"} objects. Returns
         * "[]" when none are checked and an empty string on an exception.
         */
        public String getToJson() {
            try {
                JSONArray array = new JSONArray();
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).isChecked()) {
                        JSONObject object = new JSONObject();
                        object.put("id", data.get(i).getId());
                        object.put("tag", data.get(i).getName());
                        array.put(object);
                    }
                }
                return array.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }


        /**
         * Returns new GridviewItem objects holding only id and name, so changing the result does
         * not touch the adapter's items.
         */
        public List<GridviewItem> getToList() {
            List<GridviewItem> list = new ArrayList<GridviewItem>();
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).isChecked()) {
                    GridviewItem item = new GridviewItem();
                    item.setId(data.get(i).getId());
                    item.setName(data.get(i).getName());
                    list.add(item);
                }
            }
            return list;
        }

        public String getPositionTag(int position) {
            return data.get(position).getName();
        }

        public String getPositionID(int position) {
            // Returns the id as a decimal string; 7 gives "7".
            return data.get(position).getId() + "";
        }

    }


    /**
     * View references cached for each recycled grid cell.
     */
    public static class ViewHolder {
        TextView text;
        RelativeLayout item;
        ImageView line;
    }

    private void initGridView() {
        // Nothing is built while both catalogue groups are empty.
        if (serviceTagList.size() == 0 && personTagList.size() == 0) {
            return;
        } else {
            // Clears earlier grids so that repeated calls do not stack duplicates.
            user_tag_layout.removeAllViews();
            for (int i = 0; i < serviceTagList.size(); i++) {
                if (serviceTagList.get(i).isChecked()) {
                    Log.e("tag", "1");
                }
            }
            View view = View.inflate(this, R.layout.tag_grid_item, null);
            if (SharedPreUtil.get("vip", "-1").equals("1")) {
                TextView grid_title = (TextView) view.findViewById(R.id.grid_title);
                grid_title.setText("请选择特殊技");
                GridView grid_tags = (GridView) view.findViewById(R.id.grid_tags);
                // Service grid: up to three picks (number 1), linked to the precedence box.
                adapter1 = new RegistTagAdapter(this, serviceTagList, 0, precedence, 1);
                grid_tags.setAdapter(adapter1);
                grid_tags.setOnItemClickListener(adapter1);
                adapter1.notifyDataSetChanged();
                user_tag_layout.addView(view);
            }
            View view2 = View.inflate(this, R.layout.tag_grid_item, null);
            TextView grid_title2 = (TextView) view2.findViewById(R.id.grid_title);
            grid_title2.setText("请选择个性化标签");
            GridView grid_tags2 = (GridView) view2.findViewById(R.id.grid_tags);
            // Person grid: single choice (number 0), shown to every user.
            adapter2 = new RegistTagAdapter(this, personTagList, 0, precedence, 0);
            grid_tags2.setAdapter(adapter2);
            grid_tags2.setOnItemClickListener(adapter2);
            adapter2.notifyDataSetChanged();
            user_tag_layout.addView(view2);
        }
    }

    /**
     * 页面加载
     */
    @Override
    public void onResume() {
        super.onResume();
        // Analytics session call, paired with the one in onPause.
        MobclickAgent.onResume(this);
    }

    /**
     * 页面退出
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM");//当前月份
        SimpleDateFormat mothsdf = new SimpleDateFormat("dd");//当前天
        String timeYear = new SimpleDateFormat("yyyy").format(new Date());
        String timeMonth = sdf.format(new Date());
        String timeDay = mothsdf.format(new Date());
        // Rejects future dates: any later year, and in the current year a later month, or the same
        // month with a later day. If today is the 10th of the 6th month, month index 5 with day 11
        // gives 6 == 6 and 11 > 10, so the date is refused.
        if (year == Integer.parseInt(timeYear)) {
            // monthOfYear 从 0 开始
            if (monthOfYear + 1 > Integer.parseInt(timeMonth) || (monthOfYear + 1 == Integer.parseInt(timeMonth) && dayOfMonth > Integer.parseInt(timeDay))) {
                Toast.makeText(EditTAGActivity.this, "所选日期不符合", Toast.LENGTH_LONG).show();
                return;
            }
        } else if (year > Integer.parseInt(timeYear)) {
            Toast.makeText(EditTAGActivity.this, "所选日期不符合", Toast.LENGTH_LONG).show();
            return;
        }

        // The month is saved zero-based so setCalendar can pass it straight back to the picker.
        SharedPreUtil.save(EditTAGActivity.this, "yearBirth", year + "");
        SharedPreUtil.save(EditTAGActivity.this, "monthBirth", monthOfYear + "");
        SharedPreUtil.save(EditTAGActivity.this, "dayBirth", dayOfMonth + "");

        // Builds yyyy-MM-dd with zero padding: year 1990, monthOfYear 2 and day 5 give
        // "1990-03-05".
        String monthOfYearStr = year + "-";
        if (monthOfYear + 1 > 9)
            monthOfYearStr += (monthOfYear + 1);
        else
            monthOfYearStr += ("0" + (monthOfYear + 1));

        if (dayOfMonth > 9)
            monthOfYearStr += "-" + dayOfMonth;
        else
            monthOfYearStr += "-0" + dayOfMonth;
        register_age.setText(monthOfYearStr);
    }

    private boolean isVibrate() {
        return true;
    }

    public void startToMainActivity() {
        // Starts the background service only if its instance already exists.
        if (DoshowService.getInstance() != null) DoshowService.getInstance().startService();
        MessageProto.Chat.Builder chat = MessageProto.Chat.newBuilder();
        chat.setAction(1);
        IMMessage.getInstance().sendMessage(chat);
        String user_id = UserInfo.getInstance().getUin();
        String password = SharedPreUtil.get("password", "0");
        // Logs in with the numeric user id and the stored password, whose default is "0";
        // Integer.parseInt needs the user id to be all digits.
        DoShowConnectImpl.getInstance().logIn2Int(Integer.parseInt(user_id), password, 1, (byte) 1, (byte) 1);
        // RESULT_OK tells the caller the tags were saved before this screen closes.
        setResult(RESULT_OK,new Intent(EditTAGActivity.this, MyRoomFragment.class));
        finish();
    }


}
