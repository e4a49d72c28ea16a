/*
 * Builds the paged gift picker: the gift list and category tabs are both parsed from the bundled
 * asset p2pprop.xml. Each category becomes one ViewPager page holding a GridView backed by a
 * BBSGiftAdapter filtered by that category id. Tab buttons and pages share the index i, carried in
 * each button's tag. The fields position, price and gift_id hold the current page and chosen gift.
 * They are reset on page change and set on grid tap, then read by callers through getGiftPrice and
 * getChooseGiftId.
 */
package com.telnolor.audio.bbs.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.conn.room.GiftBean;
import com.telnolor.conn.room.GiftTitle;
import com.telnolor.conn.util.StrParse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GiftPageAdapter extends PagerAdapter implements AdapterView.OnItemClickListener,ViewPager.OnPageChangeListener,View.OnClickListener{
	Context context = null;
	List<GiftBean> giftBean = null;
	List<GiftTitle> titleBean = null;
	GridView[] listview = null;
	LinearLayout gift_type_button_layout = null;
	ViewPager gift_viewpage = null;
	TextView gift_money_text_view = null;
	TextView gift_number = null;
	private int position=0;
	private int price = 0;
	private int gift_id;
	/**
	 * Gifts and titles must be loaded before listview is sized and before initTitle runs, because
	 * both depend on titleBean; the view fields are also assigned first, since initTitle fills
	 * gift_type_button_layout.
	 */
	public GiftPageAdapter(Context context,LinearLayout gift_type_button_layout, ViewPager gift_viewpage, TextView gift_money_text_view, TextView gift_number) {
		super();
		this.context = context;
		this.giftBean = getGift(context);
		this.titleBean = getGiftTitle(context);
		listview = new GridView[titleBean.size()];
		this.gift_type_button_layout = gift_type_button_layout;
		this.gift_viewpage = gift_viewpage;
		this.gift_money_text_view = gift_money_text_view;
		this.gift_number = gift_number;
		this.initTitle();
	}
	
	/**
	 * Returns null, not an empty list, when the asset is missing or empty; otherwise every prop
	 * tag and then every flash_prop tag becomes a GiftBean, in that order.
	 */
	public List<GiftBean> getGift(Context context) {
		List<GiftBean> gift = null;
		String xml = this.getGiftLocalFileXML(context);
		if (xml != null && !xml.equals("")) {
			gift = new ArrayList<GiftBean>();
			Pattern prop_pattern = Pattern.compile("<prop.*?/>");
			Matcher m = prop_pattern.matcher(xml);
			while (m.find()) {
				GiftBean ptr = new GiftBean();
				ptr.setId(StrParse.getGiftID(m.group()));
				ptr.setName(StrParse.getGiftName(m.group()));
				ptr.setCategory(StrParse.getGiftCategory(m.group()));
				ptr.setRecommended(StrParse.getGiftRecommended(m.group()));
				ptr.setPrice(StrParse.getGiftPrice(m.group()));
				ptr.setRecommended(StrParse.getRecommend(m.group()));
				ptr.setUnit(StrParse.getGiftUint(m.group()));
				// Pos is read only for gifts whose recommended attribute parses as 1; other gifts
				// keep GiftBean's default pos.
				if(1 == StrParse.getGiftRecommended(m.group())){
					ptr.setPos(StrParse.getPos(m.group()));
				}
				gift.add(ptr);
			}
			Pattern flash_pattern = Pattern.compile("<flash_prop.*?/>");
			m = flash_pattern.matcher(xml);
			while (m.find()) {
				GiftBean ptr = new GiftBean();
				ptr.setId(StrParse.getGiftID(m.group()));
				ptr.setName(StrParse.getGiftName(m.group()));
				ptr.setCategory(StrParse.getGiftCategory(m.group()));
				ptr.setRecommended(StrParse.getGiftRecommended(m.group()));
				ptr.setPrice(StrParse.getGiftPrice(m.group()));
				ptr.setUnit(StrParse.getGiftUint(m.group()));
				ptr.setRecommended(StrParse.getRecommend(m.group()));
				if(1 == StrParse.getGiftRecommended(m.group())){
					ptr.setPos(StrParse.getPos(m.group()));
				}
				gift.add(ptr);
			}
		}
		return gift;
	}
	

		/**
		 * Never returns null: a read failure gives an empty list, and if no prop tag exists,
		 * indexOf returns -1, substring throws, and the catch also leaves the list empty.
		 */
		public List<GiftTitle> getGiftTitle(Context context) {
			List<GiftTitle> giftTitle = new ArrayList<GiftTitle>();
			try {
				String xml = this.getGiftLocalFileXML(context);
				if (xml != null && !xml.equals("")) {

					int firstGiftTag = xml.indexOf("<prop");
					// Only the text before the first gift tag is scanned, so category tags placed
					// after the gifts are not picked up.
					xml = xml.substring(0, firstGiftTag);
					Pattern prop_pattern = Pattern
							.compile("<category id=\"(.*?)\" name=\"(.*?)\"/>");
					Matcher m = prop_pattern.matcher(xml);
					// Locations count from 1 in document order, so the third category found gets
					// location 3.
					int i = 1;
					while (m.find()) { // 在正确的xml文件反复执行子模式语句来解析
						GiftTitle ptr = new GiftTitle();
						ptr.setGift_id(Integer.parseInt(m.group(1))); // 将以上得到的属性值保存到临时变量
						ptr.setGift_name(m.group(2));
						ptr.setGift_location(i);
						giftTitle.add(ptr); // 将以上得到的信息放入定义的类对象,添加以解析完成的一组信息到结果集
						i += 1;
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			return giftTitle;
		}
	
	/**
	 * Joins the asset's lines with no separator, because readLine drops line terminators, so each
	 * tag ends up on one line for the regexes; returns null on IOException.
	 */
	String getGiftLocalFileXML(Context context)
	{
		try 
		{
			BufferedReader br = new BufferedReader(new InputStreamReader(context.getAssets().open("p2pprop.xml"), "utf-8"));
	    	StringBuffer sb = new StringBuffer("");
	        String str;
	       while ((str = br.readLine()) != null) {
	          sb.append(str);
	       }
	     
	        return sb.toString();
		} 
		catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	public void initTitle(){
		try {
			gift_type_button_layout.removeAllViews();
			for (int i = 0; i < titleBean.size(); i++) {
				View gift_type_button = View.inflate(context, R.layout.inflate_button_gift, null);
				Button bt_gift_tittle = (Button) gift_type_button.findViewById(R.id.bt_gift_tittle);
				bt_gift_tittle.setText(titleBean.get(i).getGift_name());
				// The tag holds the tab index, which onClick parses back to select the matching
				// page.
				bt_gift_tittle.setTag(i);
				bt_gift_tittle.setBackgroundColor(Color.parseColor("#E5E5E5"));
				bt_gift_tittle.setOnClickListener(this);
				if (i==0) {
					bt_gift_tittle.setBackgroundColor(Color.parseColor("#FFFFFF"));
		        }
				gift_type_button_layout.addView(gift_type_button);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	@Override
	public void onClick(View arg0) {
		// Passing -1 matches no index, so every tab turns grey before the clicked one is set
		// white.
		initGiftTittle(-1);
		((Button)arg0).setBackgroundColor(Color.parseColor("#FFFFFF"));
		gift_viewpage.setCurrentItem(Integer.parseInt(arg0.getTag().toString()),false);
	}
	private void initGiftTittle(int position){
		for (int i = 0; i < gift_type_button_layout.getChildCount(); i++) {
			if (position==i) {
				((Button)gift_type_button_layout.getChildAt(i).findViewById(R.id.bt_gift_tittle)).setBackgroundColor(Color.parseColor("#FFFFFF"));
			}else {
				((Button)gift_type_button_layout.getChildAt(i).findViewById(R.id.bt_gift_tittle)).setBackgroundColor(Color.parseColor("#E5E5E5"));
			}
		}
	
	}
	
	@Override
	public int getCount() {
		if(titleBean == null){
			return 0;
		}
		return titleBean.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		// The GridView is both the page view and the key returned to the ViewPager, so
		// isViewFromObject can match them.
		GridView gv =  (GridView) GridView.inflate(context, R.layout.inflate_gridview, null);
		gv.setOnItemClickListener(this);
		gv.setAdapter(new BBSGiftAdapter(context, giftBean, titleBean.get(position).getGift_id()));
		listview[position] = gv;
		
		container.addView(listview[position]);
		return listview[position];
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {

		((ViewPager) container).removeView(listview[position]);
		// Clearing the slot keeps listview holding only pages that currently exist.
		listview[position]=null;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {

		return arg0.hashCode() == arg1.hashCode();
	}
	
	
	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// Selecting a page drops any earlier choice: the new page's grid is reset with (-1, -1),
		// price and gift_id go to 0 and the money text shows 0.
		position = arg0;
		((BBSGiftAdapter)listview[position].getAdapter()).setCategaryAndPosition(-1, -1);
		((BBSGiftAdapter)listview[position].getAdapter()).notifyDataSetChanged();
		price = 0;
		gift_id = 0;
		this.initGiftTittle(arg0);
		gift_money_text_view.setText(context.getResources().getString(R.string.gift_money,0));
	}
	

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		initClick_Item(arg2);
	}

	/**
	 * arg2 indexes the grid on the current page, so the chosen gift is looked up in that page's
	 * adapter. The total is the quantity held in gift_number's tag times the price: a tag of "3"
	 * and price 10 give 30, shown in the text and kept in the money view's tag.
	 */
	void initClick_Item(int arg2){
		BBSGiftAdapter adapter = ((BBSGiftAdapter)listview[position].getAdapter());
		adapter.setCategaryAndPosition(titleBean.get(position).getGift_id(), arg2);
		adapter.notifyDataSetChanged();
		price = ((GiftBean)adapter.getItem(arg2)).getPrice();
		gift_id = ((GiftBean)adapter.getItem(arg2)).getId();
		gift_money_text_view.setText(context.getResources().getString(R.string.gift_money,Integer.parseInt(gift_number.getTag().toString())*price));
		gift_money_text_view.setTag(Integer.parseInt(gift_number.getTag().toString())*price);
	}
	public int getGiftPrice(){
		return price;
	}
	public int getChooseGiftId(){
		return gift_id;
	}
}
