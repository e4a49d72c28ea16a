/*
 * Lists service orders of one type for the current user and opens a chat with the counterpart when
 * a row is tapped. onCreateView restores type from the arguments, wires the click handler, marks
 * the view prepared and calls lazyLoad. lazyLoad starts LoadServiceMessage only when the view
 * exists and the isVisible flag inherited from LasyFragment is set. The task fetches the list by
 * GET, ParserStr turns it into ServiceTradeBean objects with formatted times and a derived order
 * status, and onPostExecute binds them to a new adapter or shows a failure toast.
 */
package com.telnolor.audio.bbs.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.telnolor.R;
import com.telnolor.audio.bbs.activity.P2PchatActivity;
import com.telnolor.audio.bbs.adapter.ServiceOrderAdapter;
import com.telnolor.audio.bbs.bean.ServiceTradeBean;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.network.HttpGetData;
import com.telnolor.util.PromptManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 服务通信
 */
public class OrderedServiceFragment extends LasyFragment {

    private ListView lv_servicelist;
    public ServiceOrderAdapter orderAdapter;
    ArrayList<ServiceTradeBean> serviceTradeBeans;
    /**
     * Read once, when the fragment object is created, and reused for every later request.
     */
    private String uin = UserInfo.getInstance().getUin();
    /**
     * Sent as the type query parameter and passed to the adapter; kept in the arguments so a
     * fragment the system recreates keeps it. Without arguments it stays 1.
     */
    private int type = 1;
    private boolean isPrepared;

    public OrderedServiceFragment() { }

    public OrderedServiceFragment(int type) {
        this.type = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        // The type is stored in the arguments because the system recreates fragments through the
        // no-argument constructor, and onCreateView reads it back from there.
        setArguments(args); }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) type = getArguments().getInt("type", type);
        View v = inflater.inflate(R.layout.fragment_orderedservice, null);
        initView(v);
        // Must be set before lazyLoad, whose guard returns early while the view does not exist
        // yet.
        isPrepared = true;
        lazyLoad();
        initData();
        return v;
    }

    private void initView(View v) {
        lv_servicelist= (ListView) v.findViewById(R.id.lv_servicelist);
        lv_servicelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(getActivity() != null){
                    // Positions map straight onto serviceTradeBeans because the list has no header
                    // rows.
                    ServiceTradeBean serviceTradeBean = serviceTradeBeans.get(position);
                    Intent intent = new Intent(getActivity(), P2PchatActivity.class);
                    intent.putExtra("service_flag", 1);
                    intent.putExtra("other_uin", serviceTradeBean.getUin());
                    int order=serviceTradeBean.getId();
                    intent.putExtra("id", order);
                    startActivity(intent);
                }
            }
        });
    }

    private void initData(){
    }
    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }
        new LoadServiceMessage().execute();
    }
  class LoadServiceMessage extends AsyncTask<Void, Void, String> {
      @Override
      protected void onPreExecute() {
          if (getActivity()!=null)PromptManager.showProgressDialog(getActivity(),getString(R.string.target_list));
          super.onPreExecute();
      }

      @Override
      protected String doInBackground(Void... voids) {
          String str = null;
          try {
              String path = DoshowConfig.SERVICE_MESSAGE_LIST+"?uin="+uin+"&type="+type;
              str = new HttpGetData().getStringForGet(path);
              // Parsing runs here, on the background thread, so onPostExecute only has to bind the
              // list that is already built.
              ParserStr(str);
          }catch (Exception ex){
              ex.printStackTrace();
          }
          return str;
      }

      @Override
      protected void onPostExecute(String str) {
          PromptManager.closeProgressDialog();
          // A null body means the request failed or threw. A body that parses badly still reaches
          // the adapter with whatever entries were read.
          if (str == null){if (getActivity()!=null)Toast.makeText(getActivity(), "加载失败请重试！", Toast.LENGTH_SHORT).show();
          }else{
              if(getActivity() != null){
                  orderAdapter = new ServiceOrderAdapter(getActivity(),serviceTradeBeans,type);
                  lv_servicelist.setAdapter(orderAdapter);
              }
          }
      }
    }

    public void ParserStr(String str) {
        if(str != null){
            try {
                // A fresh list on each parse, so a reload replaces rows instead of adding them. A
                // status other than 200 leaves it empty.
                serviceTradeBeans = new ArrayList<>();
                JSONObject jsonObject = new JSONObject(str);
                int status = jsonObject.getInt("status");
                String prefix = jsonObject.getString("prefix");
               if(status == 200){
                   JSONArray jsonArray = jsonObject.getJSONArray("data");
                   for(int i = 0; i<jsonArray.length(); i++){
                       JSONObject jso = (JSONObject)jsonArray.opt(i);
                       ServiceTradeBean tradeBean = new ServiceTradeBean();
                       tradeBean.setType(jso.getInt("type"));
                       tradeBean.setName(jso.getString("typeName"));
                       tradeBean.setId(jso.getInt("id"));
                       tradeBean.setUin(Integer.parseInt(jso.getString("uin")));
                       tradeBean.setPrice(jso.getInt("price"));
                       tradeBean.setVip(jso.getInt("vip"));
                       if(!jso.isNull("youthIcon"))
                       tradeBean.setYouthIcon(jso.getInt("youthIcon"));
                       tradeBean.setServiceTime(jso.getInt("serviceTime"));
                       tradeBean.setNick(jso.getString("nick"));
                       // The response's prefix is prepended to each avatar to form the full path.
                       tradeBean.setAvatar(prefix+jso.getString("avatar"));
                       // Formats in the device's default time zone, for example "2024-01-05
                       // 14:30"-style strings.
                       SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                       if(!jso.isNull("orderTime")){
                       long ordertime = jso.getLong("orderTime");
                       // The finish time is the order time plus serviceTime days. 24L keeps the
                       // product in long: serviceTime 30 gives 2,592,000,000 ms, past the int
                       // maximum of 2,147,483,647.
                       long time = ordertime + jso.getInt("serviceTime")*24L*3600*1000;
                       String finishTime = formatter.format(new Date(time));
                       tradeBean.setFinishTime(finishTime);
                       tradeBean.setOrderTime(formatter.format(new Date(ordertime)));}
                       if(!jso.isNull("createTime")){
                       long createTime = jso.getLong("createTime");
                       tradeBean.setCreateTime(formatter.format(new Date(createTime)));}
                       // The derived status is 4 when finishStatus is 1, and -1 when leftTime is
                       // the literal "null". With finishStatus 2 it is 1 if orderStatus is 2, else
                       // 3 if leftTime is 0, else 2. Any other finishStatus gives 1. For example,
                       // finishStatus 2, orderStatus 1 and leftTime 0 give 3.
                       int finishStatus = jso.getInt("finishStatus");
                       if(finishStatus ==1){
                           tradeBean.setOrderStatus(4);
                       }else{
                           // getString returns "null" for a JSON null, so this catches an absent
                           // remaining time before getLong would fail on it.
                           if("null".equals(jso.getString("leftTime"))){
                               tradeBean.setOrderStatus(-1);
                           }else{
                               long leftTime = jso.getLong("leftTime");
                               tradeBean.setLeftTime(leftTime);
                               int order = jso.getInt("orderStatus");
                               if(finishStatus == 2){//完成中
                                   if(order == 2){//取消服务
                                       tradeBean.setOrderStatus(1);
                                   }else if(leftTime == 0){//过期
                                       tradeBean.setOrderStatus(3);
                                   }else{//进行中
                                       tradeBean.setOrderStatus(2);
                                   }
                               }else{
                                   tradeBean.setOrderStatus(1);
                               }
                           }
                       }
                      serviceTradeBeans.add(tradeBean);
                   }
               }
                Log.e("XIAOZHI", "str::");
            }catch (Exception e){}
        }
    }
}
