/*
 * Parses a prop catalogue from an XML stream with the DOM parser and publishes the results through
 * static setters on DoshowApplication. readXML makes three passes over the document: nested "root"
 * elements give a version number, "category" elements give id/name pairs, and "prop" elements are
 * sorted into per-category lists plus a list of recommended props. Each list is created fresh per
 * call and handed to its setter after every add, so the application holds the same list object
 * while it grows. readInitFile separately reads a stream line by line into a buffer.
 */
package com.telnolor.util;

import android.annotation.SuppressLint;
import android.content.Context;

import com.telnolor.bean.PropCateBean;
import com.telnolor.bean.PropVersion;
import com.telnolor.bean.PropXMLBean;
import com.telnolor.bean.prop.EmotionPropBean;
import com.telnolor.bean.prop.FestivalPropBean;
import com.telnolor.bean.prop.FoodPropBean;
import com.telnolor.bean.prop.MoodPropBean;
import com.telnolor.bean.prop.RecoPropBean;
import com.telnolor.bean.prop.VipPropBean;
import com.telnolor.bean.prop.WealthPropBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * "UseValueOf" matches the new Integer(...) parsing used throughout readXML.
 */
@SuppressLint({ "ParserError", "UseValueOf", "ParserError" }) 
public class ReadFile implements Runnable {
	private Context context;
	private ArrayList<PropXMLBean> proBeanList;

	public ReadFile(Context context) {
		this.context = context;
	}

	public void run() {
	}

	/**
	 * 读取xmlini文件
	 * 
	 * @param in
	 */
	public void readInitFile(InputStream in) {
		// InputStreamReader is built without a charset, so bytes are decoded with the platform
		// default.
		BufferedReader lReadFile = new BufferedReader(new InputStreamReader(in));
		StringBuffer sb = new StringBuffer();
		String s = null;
		try {
			// readLine strips line terminators, so lines are joined with no separator; "a\nb"
			// becomes "ab".
			while ((s = lReadFile.readLine()) != null) {
				sb.append(s);
			}
		} catch (IOException e) {
			// An IOException ends the loop, leaving whatever was read so far in sb.
			e.printStackTrace();
		}

	}

	/**
	 * 读取xml文件以及xml树，获取属性值
	 * 
	 * @param in
	 */
	public void readXML(InputStream in) {
		// IOException, SAXException and ParserConfigurationException are caught at the end, so a
		// malformed stream just ends parsing early, keeping any lists already published.
		try {
			/**
			 * 创建工厂实例
			 */
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
			// 禁止解析外部实体；解析器不支持时保持默认行为
			try {
				docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException e) {
			}
			/**
			 * 将工厂实例创建的解析对象赋值给解析对象
			 */
			DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
			/**
			 * 将输入流传给解析器
			 */
			Document doc = docBuilder.parse(in);
			/**
			 * 取出根元素
			 */
			Element root = doc.getDocumentElement();
			/**
			 * 从解析对象中获取特定元素
			 */
			NodeList nodePropVersionList = root.getElementsByTagName("root");
			/**
			 * 根据标签的长度遍历出每个标签的文本
			 */
			for (int i = 0; i < nodePropVersionList.getLength(); i++) {
				/**
				 * 取得当前标签的实例
				 */
				PropVersion versionBean = new PropVersion();
				// getElementsByTagName searches descendants of the document element, so only
				// nested "root" elements are visited.
				Node nd = nodePropVersionList.item(i);
				/**
				 * 取得当前标签的属性
				 */
				int version = (new Integer(nd.getAttributes().getNamedItem("version").getNodeValue())).intValue();
				// Each matched element overwrites the stored version, so with several the last one
				// wins.
				DoshowApplication.setPropVersion(version);
			}
			
			// Categories are read in document order, so list positions follow the XML.
			NodeList nodePropCateList = root.getElementsByTagName("category");
			/**
			 * 用来存放提取出的属性值
			 */
			ArrayList<PropCateBean> propCateList = new ArrayList<PropCateBean>();
			/**
			 * 根据标签的长度遍历出每个标签的文本
			 */
			for (int i = 0; i < nodePropCateList.getLength(); i++) {
				/**
				 * 取得当前标签的实例
				 */
				PropCateBean propBean = new PropCateBean();
				Node nd = nodePropCateList.item(i);
				/**
				 * 取得当前标签的属性
				 */
				int id = (new Integer(nd.getAttributes().getNamedItem("id").getNodeValue())).intValue();
				// getNamedItem returns null for a missing attribute, and the chained call then
				// throws NullPointerException; no catch in readXML covers that here.
				String name = nd.getAttributes().getNamedItem("name").getNodeValue();
				/**
				 * 将数据保存到实体Bean中
				 */
				propBean.setId(id);
				propBean.setName(name);
				/**
				 * 将单个属性加入到数组列表中
				 */
				propCateList.add(propBean);
				// The setter gets the same list after every add; with no category elements it is
				// never called and any earlier list stays in place.
				DoshowApplication.setStaticPropCBeanList(propCateList);
			}
			// Every prop needs id, name, price, unit and category attributes; a non-numeric id,
			// price or category throws NumberFormatException, which readXML does not catch.
			NodeList nodeList = root.getElementsByTagName("prop");
			/**
			 * 用来存放提取出的属性值
			 */
			ArrayList<RecoPropBean> recoPTreeList = new ArrayList<RecoPropBean>();
			ArrayList<EmotionPropBean> emotBeanList = new ArrayList<EmotionPropBean>();
			ArrayList<FestivalPropBean> festBeanList = new ArrayList<FestivalPropBean>();
			ArrayList<FoodPropBean> foodBeanList = new ArrayList<FoodPropBean>();
			ArrayList<MoodPropBean> moodBeanList = new ArrayList<MoodPropBean>();
			ArrayList<VipPropBean> vipBeanList = new ArrayList<VipPropBean>();
			ArrayList<WealthPropBean> wealthBeanList = new ArrayList<WealthPropBean>();
			/**
			 * 根据标签的长度遍历出每个标签的文本
			 */
			for (int i = 0; i < nodeList.getLength(); i++) {
				/**
				 * 取得当前标签的实例
				 */
				Node nd = nodeList.item(i);
				// New beans are made per prop; only the one matching the category, and the
				// recommended one if flagged, are kept.
				RecoPropBean recoPBean = new RecoPropBean();
				WealthPropBean wealthBean = new WealthPropBean();
				EmotionPropBean emotBean = new EmotionPropBean();
				VipPropBean vipBean = new VipPropBean();
				FestivalPropBean festBean = new FestivalPropBean();
				FoodPropBean foodBean = new FoodPropBean();
				MoodPropBean moodBean = new MoodPropBean();
				/**
				 * 取得当前标签的属性
				 */
				int id = (new Integer(nd.getAttributes().getNamedItem("id").getNodeValue())).intValue();
				String name = nd.getAttributes().getNamedItem("name").getNodeValue();
				int price = (new Integer(nd.getAttributes().getNamedItem("price").getNodeValue())).intValue();
				String unit = nd.getAttributes().getNamedItem("unit").getNodeValue();
				int category = (new Integer(nd.getAttributes().getNamedItem("category").getNodeValue())).intValue();
				// Every bean built here gets pos 0.
				int pos = 0;
				try {
					// A prop with no recommended attribute throws NullPointerException at this
					// call; the catch below swallows it and the finally block still files the prop
					// by category.
					int recommended = (new Integer(nd.getAttributes().getNamedItem("recommended").getNodeValue())).intValue();
					// Only the value 1 counts; recommended="0" or "2" leaves the prop out of the
					// recommended list.
					if (1 == recommended) {
						recoPBean.setId(id);
						recoPBean.setName(name);
						recoPBean.setPrice(price);
						recoPBean.setUnit(unit);
						recoPBean.setCategory(category);
						recoPBean.setPos(pos);
						/**
						 * 将单个属性加入到数组列表中
						 */
						recoPTreeList.add(recoPBean);
						DoshowApplication.setStaticRecoProList(recoPTreeList);
					}
				} catch (NullPointerException e) {
					// 没有 recommended 属性
				} finally {
					// Running the switch in finally means a recommended prop lands in both the
					// recommended list and its category list.
					switch (category) {
					// Category values map to lists as 1 wealth, 2 emotion, 5 vip, 6 festival, 7
					// food, 8 mood.
					case 1:
						wealthBean.setCategory(category);
						wealthBean.setId(id);
						wealthBean.setName(name);
						wealthBean.setPos(pos);
						wealthBean.setPrice(price);
						wealthBean.setUnit(unit);
						wealthBeanList.add(wealthBean);
						DoshowApplication.setStaticWealthProList(wealthBeanList);
						break;
					case 2:
						emotBean.setCategory(category);
						emotBean.setId(id);
						emotBean.setName(name);
						emotBean.setPos(pos);
						emotBean.setPrice(price);
						emotBean.setUnit(unit);
						emotBeanList.add(emotBean);
						DoshowApplication.setStaticEmoProList(emotBeanList);
						break;
					case 5:
						vipBean.setCategory(category);
						vipBean.setId(id);
						vipBean.setName(name);
						vipBean.setPos(pos);
						vipBean.setPrice(price);
						vipBean.setUnit(unit);
						vipBeanList.add(vipBean);
						DoshowApplication.setStaticVipProList(vipBeanList);
						break;
					case 6:
						festBean.setCategory(category);
						festBean.setId(id);
						festBean.setName(name);
						festBean.setPos(pos);
						festBean.setPrice(price);
						festBean.setUnit(unit);
						festBeanList.add(festBean);
						DoshowApplication.setStaticFesProList(festBeanList);
						break;
					case 7:
						foodBean.setCategory(category);
						foodBean.setId(id);
						foodBean.setName(name);
						foodBean.setPos(pos);
						foodBean.setPrice(price);
						foodBean.setUnit(unit);
						foodBeanList.add(foodBean);
						DoshowApplication.setStaticFoodProList(foodBeanList);
						break;
					case 8:
						moodBean.setCategory(category);
						moodBean.setId(id);
						moodBean.setName(name);
						moodBean.setPos(pos);
						moodBean.setPrice(price);
						moodBean.setUnit(unit);
						moodBeanList.add(moodBean);
						DoshowApplication.setStaticMoodProList(moodBeanList);
						break;
					// Categories 3, 4 or any other value fall through here; such a prop appears
					// only in the recommended list, if flagged.
					default:
						break;
					}
				}

			}

		} catch (IOException e) {
		} catch (SAXException e) {
		} catch (ParserConfigurationException e) {

		}
	}
}
