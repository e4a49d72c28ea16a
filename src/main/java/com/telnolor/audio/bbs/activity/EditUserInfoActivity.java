/*
 * Shows the user's profile values from intent extras and shared preferences, and lets each row
 * open a picker: a chooser activity, the address or nickname screen, a date dialog or the image
 * gallery. Each picker is started with its own request code, and onActivityResult routes the
 * result back to its row; most rows are also written to preferences at once. Saving runs
 * SaveUserInfo. Its onPreExecute copies the view text on the UI thread, doInBackground posts the
 * fields, and onPostExecute stores them and finishes with RESULT_OK when the server status is 200.
 * Tag data from LoadTags is a flat list of alternating id and tag strings, which RegistTagAdapter
 * reads in pairs.
 */
package com.telnolor.audio.bbs.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telnolor.R;
import com.telnolor.audio.bbs.bean.ChooseBean;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.homepage.activity.AddressActivity;
import com.telnolor.audio.bbs.homepage.activity.MyNickActivity;
import com.telnolor.audio.bbs.homepage.calendar.DatePickerDialog;
import com.telnolor.audio.bbs.network.HttpGetData;
import com.telnolor.audio.bbs.task.CardPictureUploadTask;
import com.telnolor.audio.bbs.util.BitmapUtil;
import com.telnolor.base.BaseFragmentActivity;
import com.telnolor.conn.util.EmojiCharacterUtil;
import com.telnolor.util.PromptManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改用户信息
 *
 */
public class EditUserInfoActivity extends BaseFragmentActivity implements View.OnClickListener,
        View.OnKeyListener, DatePickerDialog.OnDateSetListener {

    public static final int FIRST_CODE = 1;

    LinearLayout back;
    Button accredition_complete;
    TextView nick_text;
    TextView sex_text;
    TextView register_address;
    TextView register_age;
    TextView precedence;
    TextView user_height;
    TextView user_weight;
    TextView user_work;
    TextView user_like;
    TextView like_self_someone;
    TextView bank_text;
    LinearLayout user_info;
    LinearLayout user_tag_layout;
    LinearLayout recommend_tag;
    LinearLayout upload_card_layout;
    ImageView crad_1;
    ImageView crad_2;
    RegistTagAdapter adapter1;
    RegistTagAdapter adapter2;
    /**
     * Loaded from preferences in initData, replaced by the address picker result, sent by the save
     * task and stored again after a successful save.
     */
    String province;
    String city;
    String country;
    /**
     * Rebuilt from scratch on each hobby result (request code 5) as the chosen names joined by
     * commas.
     */
    StringBuffer favorites;

    int step = 1;
    /**
     * Reused across saves and emptied at the start of each one; holds the comma-joined hobby list
     * that is posted to the server.
     */
    StringBuffer favorites1 = new StringBuffer();

    /**
     * Hobby selection from the last code 5 result; while it is empty, the save task falls back to
     * the "favorites" string in preferences.
     */
    ArrayList<ChooseBean> chooseList = new ArrayList<ChooseBean>();




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, or every findViewById call there returns null.
        setContentView(R.layout.accreditation);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Binds the views and routes clicks on the back button, the save button, the card image, the
     * tag picker and each row to onClick.
     */
    private void initView() {

        user_info = (LinearLayout) findViewById(R.id.user_info);
        user_tag_layout = (LinearLayout) findViewById(R.id.user_tag_layout);
        upload_card_layout = (LinearLayout) findViewById(R.id.upload_card_layout);
        register_address = (TextView) findViewById(R.id.register_address);
        register_age = (TextView) findViewById(R.id.register_age);
        nick_text = (TextView) findViewById(R.id.nick_text);
        sex_text = (TextView) findViewById(R.id.sex_text);

        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        accredition_complete = (Button) findViewById(R.id.accredition_complete);
        accredition_complete.setOnClickListener(this);
        accredition_complete.setText("保存");
        bank_text = (TextView) findViewById(R.id.bank_text);
        bank_text.setText("修改资料");
        crad_1 = (ImageView) findViewById(R.id.crad_1);
        crad_1.setOnClickListener(this);
        user_work = (TextView ) findViewById(R.id.user_work);
        user_like = (TextView ) findViewById(R.id.user_like);
        like_self_someone = (TextView ) findViewById(R.id.like_self_someone);
        precedence = (TextView ) findViewById(R.id.precedence);
        precedence.setOnClickListener(this);
        user_height = (TextView ) findViewById(R.id.user_height);
        user_weight = (TextView ) findViewById(R.id.user_weight);
        recommend_tag = (LinearLayout ) findViewById(R.id.recommend_tag);
        findViewById(R.id.nick_layout).setOnClickListener(this);
        findViewById(R.id.birth_layout).setOnClickListener(this);


        findViewById(R.id.address_layout).setOnClickListener(this);
        findViewById(R.id.height_layout).setOnClickListener(this);
        findViewById(R.id.weight_layout).setOnClickListener(this);
        findViewById(R.id.like_layout).setOnClickListener(this);
        findViewById(R.id.self_layout).setOnClickListener(this);
        findViewById(R.id.work_layout).setOnClickListener(this);
    }
    private void initData() {

        // A "sex" extra of 1 selects the first label; any other value, including the default 0
        // when the extra is missing, selects the second.
        nick_text.setText(getIntent().getStringExtra("nick"));
        if (getIntent().getIntExtra("sex", 0) == 1) {
            sex_text.setText("男");
        } else {
            sex_text.setText("女");
        }
        String birth = SharedPreUtil.get(EditUserInfoActivity.this, "birth",
                "");
        register_age.setText(birth);
        province = SharedPreUtil.get(EditUserInfoActivity.this, "province",
                "");
        city = SharedPreUtil.get(EditUserInfoActivity.this, "city",
                "");
        // Preferences may hold the literal text "null" for either field, so the address is shown
        // only when neither is that text; the two parts are joined with no separator here.
        if (!province.equals("null")&&!city.equals("null")) {
            register_address.setText(province + city);
        }

        // Height is stored as a number plus "CM", so "nullCM" or "0CM" means no height was
        // recorded. In that case height, weight, duty, favorites and pleasurePart all stay blank.
        if (!SharedPreUtil.get(this, "height", "").equals("nullCM")&&!SharedPreUtil.get(this, "height", "").equals("0CM")) {
            String height = SharedPreUtil.get(EditUserInfoActivity.this, "height", "");
            user_height.setText(height);
            user_weight.setText(SharedPreUtil.get(EditUserInfoActivity.this, "weight", ""));
            user_work.setText(SharedPreUtil.get(EditUserInfoActivity.this, "duty", ""));
            user_like.setText(SharedPreUtil.get(EditUserInfoActivity.this, "favorites", ""));
            like_self_someone.setText(SharedPreUtil.get(EditUserInfoActivity.this, "pleasurePart", ""));
        }

    }

    @Override
    public void onClick(View v) {
        // Request codes: 1 address, 2 gallery image for crad_1, 4 duty, 5 hobbies, 6 body part, 7
        // height, 8 weight, 9 nickname; onActivityResult matches on the same numbers.
        switch (v.getId()) {
            case R.id.back:
                // Returns 0, the value of RESULT_CANCELED, without posting anything. Values that
                // onActivityResult has already written to preferences stay written.
                setResult(0);
                finish();
                break;
            case R.id.accredition_complete:
                // A new task is created on every click because an AsyncTask instance can be
                // executed only once.
                new SaveUserInfo().execute();
                break;
            case R.id.birth_layout:
                setCalendar();
                break;
            case R.id.address_layout:
                Intent intent1 = new Intent(this, AddressActivity.class);
                startActivityForResult(intent1,1);
                break;
            case R.id.crad_1:
                // Picks any image from external storage; the result comes back under request code
                // 2 and is handed to the upload task.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, 2);
                break;
            case R.id.work_layout:
                Intent intent2 = new Intent(this,StringArrayChooseActivity.class);
                intent2.putExtra("title","选择职位");
                intent2.putExtra("strArray",new String[]{"学生", "通信/电子", "计算机/互联网",
                        "工业/生产/制造/工艺", "商业/个体经营/贸易", "金融/银行/投资/保险",
                        "房地产/开发商/建筑", "服务业/销售", "娱乐/艺术/表演/模特",
                        "文化/传媒/广告", "农业/加工/畜牧", "医疗/护理/制药", "律师/法务",
                        "教育/专业服务/培训", "其他"});
                // The "type" extra tells the chooser which list it shows: height 1, weight 2, duty
                // 3, hobbies 4, body part 5. Each chooser reports success with result code 200 and
                // an extra named "str".
                intent2.putExtra("type",3);
                startActivityForResult(intent2,4);
                break;
            case R.id.like_layout:
                Intent intent3 = new Intent(this,StringArrayChooseActivity.class);
                intent3.putExtra("title","选择爱好");
                intent3.putExtra("strArray",new String[]{"数码","健身","K歌","玩乐器","电影","游戏","书画","阅读","旅游","逛街","其他"});
                intent3.putExtra("type",4);
                startActivityForResult(intent3, 5);
                break;
            case R.id.height_layout:
                Intent intent4 = new Intent(this,StringArrayChooseActivity.class);
                intent4.putExtra("title","选择身高");
                // Covers 160 to 220 in steps of one. The "CM" suffix stays in the view and in
                // preferences, and stringToInt strips it before posting, so "175CM" is sent as
                // "175".
                intent4.putExtra("strArray",new String[]{"160CM", "161CM", "162CM",
                        "163CM", "164CM", "165CM", "166CM", "167CM",
                        "168CM", "169CM", "170CM", "171CM", "172CM",
                        "173CM", "174CM", "175CM", "176CM", "177CM",
                        "178CM", "179CM", "180CM", "181CM", "182CM",
                        "183CM", "184CM", "185CM", "186CM", "187CM",
                        "188CM", "189CM", "190CM", "191CM", "192CM",
                        "193CM", "194CM", "195CM", "196CM", "197CM",
                        "198CM", "199CM", "200CM", "201CM", "202CM",
                        "203CM", "204CM", "205CM", "206CM", "207CM",
                        "208CM", "209CM", "210CM", "211CM", "212CM",
                        "213CM", "214CM", "215CM", "216CM", "217CM",
                        "218CM", "219CM", "220CM"});
                intent4.putExtra("type",1);
                startActivityForResult(intent4, 7);
                break;
            case R.id.weight_layout:
                Intent intent5 = new Intent(this,StringArrayChooseActivity.class);
                intent5.putExtra("title","选择体重");
                // Covers 40 to 80 in steps of one. As with height, the "KG" suffix is stripped to
                // digits before posting.
                intent5.putExtra("strArray",new String[]{"40KG", "41KG", "42KG", "43KG", "44KG",
                        "45KG", "46KG", "47KG", "48KG", "49KG", "50KG", "51KG",
                        "52KG", "53KG", "54KG", "55KG", "56KG", "57KG", "58KG",
                        "59KG", "60KG", "61KG", "62KG", "63KG", "64KG", "65KG",
                        "66KG", "67KG", "68KG", "69KG", "70KG", "71KG", "72KG",
                        "73KG", "74KG", "75KG", "76KG", "77KG", "78KG", "79KG",
                        "80KG"});
                intent5.putExtra("type",2);
                startActivityForResult(intent5, 8);
                break;
            case R.id.self_layout:
                Intent intent6 = new Intent(this,StringArrayChooseActivity.class);
                intent6.putExtra("title","选择最满意的部位");
                intent6.putExtra("strArray",new String[]{"头发", "眉毛", "眼睛", "嘴巴", "脸庞", "胸", "手", "胳膊", "臀部", "腿", "脚"});
                intent6.putExtra("type",5);
                startActivityForResult(intent6, 6);
                break;
            case R.id.nick_layout:
                Intent intent7 = new Intent(this,MyNickActivity.class);
                intent7.putExtra("nick",nick_text.getText().toString());
                startActivityForResult(intent7, 9);
                break;
            case R.id.precedence:
                // getToList builds a new list, so appending the second adapter's selection does
                // not change the first adapter. The combined list keeps the id, tag, id, tag order
                // that RegistTagAdapter expects.
                List<String> toList = adapter1.getToList();
                toList.addAll(adapter2.getToList());
                if (toList.size() == 0) {
                    Toast.makeText(this,"请选择标签",Toast.LENGTH_SHORT).show();
                    return;
                }
                // With no selections the method returns before the dialog is built, so no empty
                // dialog is shown.
                AlertDialog.Builder bulid = new AlertDialog.Builder(this);
                final ListView stringList = new ListView(this);
                bulid.setView(stringList);
                // The shown dialog is kept in a final local so the item listener can dismiss it
                // after a pick.
                final AlertDialog alertDialog = bulid.show();
                final RegistTagAdapter adapter = new RegistTagAdapter(this,toList);
                stringList.setAdapter(adapter);
                stringList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The visible text is the tag and the view's tag object is the id;
                        // checkUserTAG needs both to be set.
                        precedence.setText(adapter.getPositionTag(position));
                        precedence.setTag(adapter.getPositionID(position));
                        precedence.setBackground(null);
                        alertDialog.dismiss();
                    }
                });

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without a result intent leaves every field unchanged. Codes 1, 2, 3 and
        // 9 do not check resultCode, so any returned intent is applied.
        if (data == null) {
            return;
        }
        if (1 == requestCode) {
            province = data.getStringExtra("province");
            city = data.getStringExtra("city");
            // Here province and city are joined with a space, unlike the joined text in initData;
            // the same two fields are what the save task posts.
            String address = province + " " + city;
            register_address.setText(address);
        } else if (2 == requestCode) {
            try {
                // The gallery URI is turned into a file path and the file is uploaded into crad_1.
                // Any exception while resolving the path or starting the task is printed, and the
                // image stays as it was.
                new CardPictureUploadTask(EditUserInfoActivity.this,crad_1).execute(
                        new File(BitmapUtil.getFilePathFromUri(
                                EditUserInfoActivity.this,
                                data.getData())));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (3 == requestCode) {
            try {
                new CardPictureUploadTask(EditUserInfoActivity.this, crad_2).execute(
                        new File(BitmapUtil.getFilePathFromUri(
                                EditUserInfoActivity.this,
                                data.getData())));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if (4 == requestCode && resultCode == 200) {
            user_work.setText(data.getStringExtra("str"));
            // Saved to preferences right away, before the server save; a successful save writes
            // the same key again.
            SharedPreUtil.save(this,"duty",user_work.getText().toString());
        }else if (5 == requestCode && resultCode == 200) {
            chooseList.clear();
            favorites=new StringBuffer();
            chooseList = (ArrayList<ChooseBean>)data.getSerializableExtra("str");
            // The last name gets no trailing comma: names A, B, C give "A,B,C", and an empty list
            // gives "".
            for(int i=0;i<chooseList.size();i++){
                if(chooseList.size()-1==i){
                    favorites.append(chooseList.get(i).getName());
                }
                else{
                    favorites.append(chooseList.get(i).getName()+",");
                }
            }
            user_like.setText(favorites.toString());
            SharedPreUtil.save(this,"favorites",user_like.getText().toString());
        }else if (6 == requestCode && resultCode == 200) {
            like_self_someone.setText(data.getStringExtra("str"));
            SharedPreUtil.save(this,"pleasurePart",like_self_someone.getText().toString());
        }
        else if (7 == requestCode && resultCode == 200) {
            user_height.setText(data.getStringExtra("str"));
            SharedPreUtil.save(this,"height",user_height.getText().toString());
        }
        else if (8 == requestCode && resultCode == 200) {
            user_weight.setText(data.getStringExtra("str"));
            SharedPreUtil.save(this,"weight",user_weight.getText().toString());
        }
        else if (9 == requestCode) {
            // The nickname is only shown here. It reaches the server and UserInfo only through the
            // save task.
            String nick1 = data.getStringExtra("nick");
            nick_text.setText(nick1);
        }
    }

    /**
     * Hides the profile form, the tag grids, the card upload area and the recommended tag section
     * together.
     */
    private void GoneALLLayout() {
        user_info.setVisibility(View.GONE);
        user_tag_layout.setVisibility(View.GONE);
        upload_card_layout.setVisibility(View.GONE);
        recommend_tag.setVisibility(View.GONE);
    }


    /**
     * Checks the fields in screen order and stops at the first empty one with a prompt. Text is
     * trimmed, so a field holding only spaces counts as empty.
     */
    private boolean checkUserInfo() {
        if (register_age.getText().toString().trim().equals("")) {
            Toast.makeText(this,"请选生日", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (register_address.getText().toString().trim().equals("")) {
            Toast.makeText(this,"请选城市",Toast.LENGTH_SHORT).show();
            return false;
        }
        if (user_height.getText().toString().trim().equals("")) {
            Toast.makeText(this,"请选身高",Toast.LENGTH_SHORT).show();
            return false;
        }
        if (user_weight.getText().toString().trim().equals("")) {
            Toast.makeText(this,"请选体重",Toast.LENGTH_SHORT).show();
            return false;
        }
        if (user_work.getText().toString().trim().equals("")) {
            Toast.makeText(this,"请选工作",Toast.LENGTH_SHORT).show();
            return false;
        }
        if (user_like.getText().toString().trim().equals("")) {
            Toast.makeText(this,"请选爱好",Toast.LENGTH_SHORT).show();
            return false;
        }
        if (like_self_someone.getText().toString().trim().equals("")) {
            Toast.makeText(this,"请选满意的部位",Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * getToJson returns "" when nothing is selected, so an empty service group or an empty
     * personal group fails. The recommended tag needs its id tag and a non-empty text.
     */
    private boolean checkUserTAG() {
        if (adapter1.getToJson().equals("")) {
            Toast. makeText(this,"请选择服务标签", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (adapter2.getToJson().equals("")) {
            Toast.makeText(this,"请选择个性化标签", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (precedence.getTag()==null || precedence.getText()==null || precedence.getText().toString().equals("")) {
            Toast.makeText(this,"请选推荐标签", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Reads each image view's tag as text, the front image first; a tag whose text is empty shows
     * a prompt and returns false.
     */
    private boolean checkUploadCard() {
        try {
            String s = crad_1.getTag().toString();
            if (s == null || s.equals("")) {
                Toast.makeText(this,"请上传身份证照片！",Toast.LENGTH_SHORT).show();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String s = crad_2.getTag().toString();
            if (s == null || s.equals("")) {
                Toast.makeText(this, "请上传手持身份证照片！",Toast.LENGTH_SHORT).show();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return true;
    }

    /**
     * The fields hold copies of the view text taken in onPreExecute on the UI thread, because
     * doInBackground runs on a worker thread and cannot touch views.
     */
    class SaveUserInfo extends AsyncTask<Void, Integer, String> {
        String nick;
        String age;
        String height;
        String weight;
        String work;
        String like;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            PromptManager.showProgressDialog(EditUserInfoActivity.this,
                    getString(R.string.skip));
            // The posted nickname is emoji-escaped; the unescaped text is what goes into UserInfo
            // after a successful save.
            nick = EmojiCharacterUtil.escape(nick_text.getText().toString());
            age=register_age.getText().toString();
            height=user_height.getText().toString();
            weight=user_weight.getText().toString();
            work=user_work.getText().toString();
            // Despite its name, this holds the body-part text sent as pleasurePart; the hobbies go
            // out through favorites1.
            like=like_self_someone.getText().toString();
            // start from an empty list so a repeated save does not duplicate entries
            favorites1.setLength(0);
            // Hobbies chosen this session win. Otherwise the stored string is split and joined
            // again, so "A,B" stays "A,B", and an empty stored value splits into one empty item
            // and gives "".
            if(chooseList!=null && chooseList.size()!=0){
                for(int i=0;i<chooseList.size();i++){
                    if(chooseList.size()-1==i){
                        favorites1.append(chooseList.get(i).getName());
                    }
                    else{
                        favorites1.append(chooseList.get(i).getName()+",");
                    }
                }
            }else {
                String[] favorites2 = SharedPreUtil.get(EditUserInfoActivity.this,"favorites","").split(",");
                for(int i=0;i<favorites2.length;i++){
                    if(favorites2.length-1==i){
                        favorites1.append(favorites2[i]);
                    }
                    else{
                        favorites1.append(favorites2[i]+",");
                    }
                }
            }

        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                HttpGetData getData = new HttpGetData();
                // Parameters alternate name and value. province and city are read from the
                // activity fields on the worker thread, and height and weight are reduced to their
                // digits.
                String[] pairs = new String[]{"uin",
                        UserInfo.getInstance().getUin(),
                        "nick", nick,
                        "birth", age,
                        "province", province,
                        "city", city,
                        "height", stringToInt(height),
                        "weight", stringToInt(weight),
                        "duty", work,
                        "favorites", favorites1.toString(),
                        "pleasurePart", like.toString()};

                // Returns the response body, or null after any exception, which onPostExecute
                // turns into a failure prompt.
                return getData.getStringForPost(DoshowConfig.EDIT_USER_INFO,
                        pairs);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {

                // The progress dialog is closed first so it goes away on every outcome, including
                // a null result.
                PromptManager.closeProgressDialog();
                if (result == null) {
                    Toast.makeText(EditUserInfoActivity.this,"请求失败请重试！",Toast.LENGTH_LONG).show();
                    return;
                }

                JSONObject object = new JSONObject(result);
                String s = user_height.getText().toString();
                // Only status 200 stores the values and closes the screen; any other status leaves
                // the screen open with no prompt. A body that is not JSON throws, and the catch
                // below shows the failure prompt.
                if (object.getInt("status")==200) {
                    Toast.makeText(EditUserInfoActivity.this,"保存成功",Toast.LENGTH_SHORT).show();
                    SharedPreUtil.save(EditUserInfoActivity.this, "birth",
                            register_age.getText().toString());
                    SharedPreUtil.save(EditUserInfoActivity.this, "province",
                            province);
                    SharedPreUtil.save(EditUserInfoActivity.this, "city",
                            city);
                    SharedPreUtil.save(EditUserInfoActivity.this, "height",s);
                    SharedPreUtil.save(EditUserInfoActivity.this, "weight",user_weight.getText().toString());
                    SharedPreUtil.save(EditUserInfoActivity.this, "duty",user_work.getText().toString());
                    SharedPreUtil.save(EditUserInfoActivity.this, "favorites",user_like.getText().toString());
                    SharedPreUtil.save(EditUserInfoActivity.this, "pleasurePart",like_self_someone.getText().toString());
                    // The shared UserInfo singleton gets the plain nickname text, not the escaped
                    // form that was posted.
                    UserInfo.getInstance().setNick(nick_text.getText().toString());
                    Intent intent1 = new Intent();
                    setResult(Activity.RESULT_OK, intent1);
                    finish();
                }

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(EditUserInfoActivity.this, "请求失败请重试！", Toast.LENGTH_LONG).show();
            }


        }
    }

    final String DATEPICKER_TAG = "datepicker";
    /**
     * If no birth year is stored ("yearBirth" is 0), the dialog opens 18 years before today.
     * Otherwise it opens at the stored year, the zero-based month and the day, all written by
     * onDateSet.
     */
    private void setCalendar() {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog;
        if (Integer.parseInt(SharedPreUtil.get(this,"yearBirth","0"))==0) {
            datePickerDialog = DatePickerDialog.newInstance(EditUserInfoActivity.this, calendar.get(Calendar.YEAR) - 18,
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH), isVibrate());
        } else {
            datePickerDialog  = DatePickerDialog.newInstance(this, Integer.parseInt(SharedPreUtil.get(this,"yearBirth","")),Integer.parseInt(SharedPreUtil.get(this,"monthBirth","")),Integer.parseInt(SharedPreUtil.get(this,"dayBirth","")),
                    isVibrate());
        }
        datePickerDialog.setVibrate(isVibrate());
        // The latest year allowed is the current year, taken by formatting today's date with
        // "yyyy"; the earliest is 1950.
        datePickerDialog.setYearRange(1950, Integer.parseInt(new SimpleDateFormat("yyyy").format(new Date())));
        datePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);


    }

    /**
     * Flat lists filled by LoadTags: index 2k holds an id and index 2k+1 holds its tag.
     */
    List<String> serviceTagList = new ArrayList<String>();
    List<String> personTagList = new ArrayList<String>();


    /**
     * Both lists must be non-empty, or the method returns and adapter1 and adapter2 stay unset.
     * Otherwise the tag layout is emptied and rebuilt with two grids.
     */
    private void initGridView() {
        if (serviceTagList.size() == 0 || personTagList.size() == 0) {
            return;
        }
        user_tag_layout.removeAllViews();
        View serviceView = View.inflate(this, R.layout.tag_grid_item, null);
        ((TextView) serviceView.findViewById(R.id.grid_title)).setText("请选择服务标签");
        GridView service_tags = (GridView) serviceView.findViewById(R.id.grid_tags);
        adapter1 = new RegistTagAdapter(this, serviceTagList);
        service_tags.setAdapter(adapter1);
        service_tags.setOnItemClickListener(adapter1);
        user_tag_layout.addView(serviceView);

        // The second grid shows personTagList through adapter2; its title text is set the same way
        // as the first grid's.
        View serviceView2 = View.inflate(this, R.layout.tag_grid_item, null);
        ((TextView) serviceView2.findViewById(R.id.grid_title)).setText("请选择服务标签");
        GridView service_tags2 = (GridView) serviceView2.findViewById(R.id.grid_tags);
        adapter2 = new RegistTagAdapter(this, personTagList);
        service_tags2.setAdapter(adapter2);
        service_tags2.setOnItemClickListener(adapter2);
        user_tag_layout.addView(serviceView2);
    }

    /**
     * Shows one cell per id and tag pair and toggles the cell's position in selectData on each
     * click. For data [id1, t1, id2, t2] there are 2 cells, and position 1 shows t2 and maps to
     * id2.
     */
    class RegistTagAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{
        List<String> data;
        List<Integer> selectData = new ArrayList<Integer>();
        Context context;

        public RegistTagAdapter(Context context, List<String> dataList) {
            this.context = context;
            data = dataList;
        }

        @Override
        public int getCount() {
            // Integer division drops an unpaired trailing entry: 5 strings give 2 cells.
            return data.size()/2;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = null;
            // A recycled view is reused when one is given; otherwise a new TextView is made.
            if (convertView == null) {
                textView = new TextView(context);
            } else {
                textView = (TextView)convertView;
            }

            // Selected cells are green. 0X0000FF00 has a zero alpha byte, so unselected cells are
            // fully transparent.
            if (selectData.contains(new Integer(position))) {
                textView.setBackgroundColor(Color.GREEN);
            } else {
                textView.setBackgroundColor(0X0000FF00);
            }

            textView.setText(data.get((position*2+1)));
            return textView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (selectData.contains(position)) {
                // The position is boxed so that remove drops the matching value. remove(int) would
                // remove by index and could drop the wrong entry or throw.
                selectData.remove(new Integer(position));
            } else {
                selectData.add(position);
            }
            notifyDataSetChanged();
        }

        /**
         * Only the first selection, in click order, goes into the array. Selections [3, 1] give
         * one object with id data[6] and tag data[7]; no selection gives "".
         */
        public String getToJson() {
            try {
                JSONArray jsonArray = new JSONArray();
                if (selectData.size() > 0) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id",data.get(selectData.get(0)*2));
                    jsonObject.put("tag",data.get(selectData.get(0)*2+1));
                    jsonArray.put(jsonObject);
                    return jsonArray.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        /**
         * Returns a new list holding id then tag for each selection, in click order.
         */
        public List<String> getToList() {
            List<String> list = new ArrayList<String>();
            for (int i = 0;i < selectData.size();i++) {
                list.add(data.get(selectData.get(i)*2));
                list.add(data.get(selectData.get(i)*2+1));
            }

            return list;
        }

        public String getPositionTag(int position) {
            return data.get(position*2+1);
        }

        public String getPositionID(int position) {
            return data.get(position*2);
        }
    }

    /**
     * Fetches the tag lists with a GET, adds id and tag pairs from "serviceTag" and "personTag" to
     * the flat lists, then builds the grids. A missing key raises JSONException and shows the
     * failure prompt, and the progress dialog is closed after parsing either way.
     */
    class LoadTags extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            PromptManager.showProgressDialog(EditUserInfoActivity.this,
                    getString(R.string.skip));
        }

        @Override
        protected String doInBackground(Void... params) {
            HttpGetData getData = new HttpGetData();
            return getData.getStringForGet(DoshowConfig.REGIST_TAG);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONArray serviceTagArray = jsonObject.getJSONArray("serviceTag");
                if (serviceTagArray != null && serviceTagArray.length() != 0) {
                    for (int i = 0; i < serviceTagArray.length(); i++) {
                        JSONObject subServiceObject = (JSONObject) serviceTagArray
                                .opt(i);
                        serviceTagList.add(subServiceObject.getString("id"));
                        serviceTagList.add(subServiceObject.getString("tag"));
                    }
                }

                JSONArray personTagArray = jsonObject.getJSONArray("personTag");
                if (personTagArray != null && personTagArray.length() != 0) {
                    for (int i = 0; i < personTagArray.length(); i++) {
                        JSONObject subServiceObject = (JSONObject) personTagArray
                                .opt(i);
                        personTagList.add(subServiceObject.getString("id"));
                        personTagList.add(subServiceObject.getString("tag"));
                    }
                }
                initGridView();
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(EditUserInfoActivity.this,"请求失败请重试！",Toast.LENGTH_LONG).show();
            }
            PromptManager.closeProgressDialog();
        }
    }

    /**
     * Deletes every character that is not a digit and returns the rest as a string: "175CM" gives
     * "175", and "" gives "".
     */
    private String stringToInt(String string) {
        String regEx="[^0-9]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(string);
        return m.replaceAll("").trim();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the analytics session for this screen; onPause ends it.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Rejects a date after today: a later year, or the current year with a later month or a later
     * day in the same month. If today is month 05 day 10, a month index of 5 (June) is rejected,
     * and index 4 with day 11 is rejected.
     */
    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        SimpleDateFormat month_ = new SimpleDateFormat("MM");
        SimpleDateFormat day_ = new SimpleDateFormat("dd");
        String year1 = new SimpleDateFormat("yyyy").format(new Date());
        String month1 = month_.format(new java.util.Date());
        String day1 = day_.format(new java.util.Date());
        // month is zero-based, the formatted current month is one-based
        if (year == Integer.parseInt(year1) && (month + 1 > Integer.parseInt(month1)
                || (month + 1 == Integer.parseInt(month1) && day > Integer.parseInt(day1)))) {
            Toast.makeText(this,"所选日期不符合", 1).show();
            return;
        } else if (year > Integer.parseInt(year1)) {
            Toast.makeText(this,"所选日期不符合", 1).show();
            return;
        }
        // The zero-based month is stored as it is, so setCalendar hands it back to the dialog
        // unchanged.
        SharedPreUtil.save(this,"yearBirth",year+"");
        SharedPreUtil.save(this,"monthBirth",month+"");
        SharedPreUtil.save(this,"dayBirth",day+"");
        String date = year + "-";
        // A month index above 8 means month + 1 has two digits; other months and days below 10 get
        // a leading zero. For example, index 2 and day 7 give the suffix "-03-07".
        if(month>8){
            date = date + (month + 1);
        }else{
            date = date +"0"+ (month + 1);
        }
        if(day>9){
            date = date + "-" + day;
        }
        else{
            date = date + "-0" + day;
        }

        register_age.setText(date);
    }

    private boolean isVibrate() {
        return true;
    }

    @Override
    public  boolean onKey(View v, int keyCode, KeyEvent event) {
        // Key code 66 is the Enter key in Android; returning true consumes it, and every other key
        // passes through.
        if (keyCode == 66) {
            return true;
        }

        return false;
    }


}
