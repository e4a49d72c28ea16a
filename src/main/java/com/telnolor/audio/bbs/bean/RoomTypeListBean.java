/*
 * Turns text made of repeated <id>…</id><name>…</name> pairs into a list of id/name records.
 * toBeanList strips control characters, scans the text with a lazy regular expression and builds
 * one inner RoomTypeBean per match. The public data field is not filled by it.
 */
package com.telnolor.audio.bbs.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RoomTypeListBean {

	public ArrayList<RoomTypeBean>      data;
	String regex = "<id>(.*?)</id><name>(.*?)</name>";
	
	public List<RoomTypeBean> toBeanList(String str){
		List<RoomTypeBean> typeList = null;
		// Null or empty input returns null, while input with no matching pair returns an empty
		// list.
		if( null == str || "".equals(str)){
			return null;
		}
		// Here "\b" is the backspace character, not a word boundary, so this removes backspace,
		// tab, line feed, form feed and carriage return. That lets "<id>3</id>\n<name>" match, but
		// ordinary spaces between the tags still prevent a match.
		str = str.replaceAll("\b|\t|\n|\f|\r", "");
		typeList = new ArrayList<RoomTypeBean>();
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(str);
		while (matcher.find()) {
			RoomTypeBean typeBean = null;
			try {
				typeBean = new RoomTypeBean();
				// An id that is not numeric or falls outside the int range throws here. The catch
				// logs it and skips that pair.
				typeBean.id = Integer.parseInt(matcher.group(1));
				typeBean.name = matcher.group(2);
				
				typeList.add(typeBean);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		
		return typeList;
	}
	
	/**
	 * Inner rather than static, so each instance belongs to the RoomTypeListBean that created it.
	 */
	public class RoomTypeBean{
		public int id;
		public String 	   name;
	}
}
