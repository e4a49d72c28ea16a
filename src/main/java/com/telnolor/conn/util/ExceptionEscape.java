/*
 * Converts emoticon sign codes in chat text to HTML img tags and back. changeToIMAGE replaces each
 * sign with a tag numbered from the parallel arrayIndex table, or 65536 plus its position for
 * high_Exception_Str signs. changeToSign strips a few formatting tags and maps each tag number
 * back to its sign through the same tables, so the three arrays must stay in step.
 */
package com.telnolor.conn.util;

import com.telnolor.conn.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExceptionEscape	{

	/**
	 * 表情标志字符串数组，与arrayIndex按下标一一对应
	 */
	private static String[] arrayStr={
		"/TX","/KA","/TP","/PZ","/LL","/BZ","/SHUI","/GG","/BAIY","/TUU","/JIE","/KUN","/DB","/FD",
		"/ZHM","/XU","/YUN","/SHUAI","/KL","/CH","/KB","/GZ","/QD","/HX","/ZHH","/YHH","/BS","/KK",
		"/YX","/KL","/YB","/QIANG","/RUO","/SHL","/BQ","/GY","/QT","/CJ","/AINI","/BU","/HD",
		"/ZJ","/AM","/SD","/XY","/SUN","/LEN","/YK","/TZ","/QQ","/PP","/QD","/ZK","/YW","/ZY",
		"/JK","/:Q","/NG","/:)","/:@","/:-|","/:'(","/:$","/8-)","/:*","/:O"
	};
	
	/**
	 * Paired with arrayStr by position, so both arrays need the same length and order.
	 */
	private static int[] arrayIndex = {
		140,139,138,137,136,135,134,133,
		132,131,130,129,128,127,126,125,
		124,123,122,121,120,119,118,117,
		116,115,114,113,112,111,110,109,
		108,107,106,105,104,103,102,101,100,
		79,67,60,57,56,54,53,52,
		49,38,32,26,22,20,18,17,16,15,12,11,10,7,5,3,1
	};
	
	/**
	 * Signs in this array get tag numbers above 65535: position 0 maps to 65536 and position 1
	 * ("/88") to 65537. Matching is case-sensitive, so these differ from same-letter entries in
	 * arrayStr.
	 */
	private static String[] high_Exception_Str = {
			"/72b",
			"/88",
			"/bs",
			"/bf",
			"/bhl",
			"/cqdance",
			"/cq",
			"/cm",
			"/ks",
			"/dd",
			"/dc",
			"/ding",
			"/come",
			"/doing",
			"/jiayo",
			"/ja",
			"/jy",
			"/look",
			"/la",
			"/han",
			"/star",
			"/qg",
			"/slshow",
			"/tg",
			"/tx",
			"/wzk",
			"/wll",
			"/like",
			"/miss",
			"/mussic",
			"/ym",
			"/zsn",
			"/zjw",
			"/zyzl",
			"/en"
	};

	/**
	 * @param message 需要进行转化的字符串
	 */
	public static String changeToIMAGE(String message) {
		String message_cloned=message;
		for(int i=0;i<arrayStr.length;i++)
		{
			int flagIndex=-1;
			// Each pass replaces the first remaining match, then searches again from the start
			// until no match is left.
			while((flagIndex=message_cloned.indexOf(arrayStr[i]))!=-1){
				message_cloned=message_cloned.substring(0,flagIndex)
						+ "<img src=\"emotions/"+arrayIndex[i] +"\">"
							+ message_cloned.substring(flagIndex+arrayStr[i].length());
			}	
		}
		// A longer sign must come before any sign that is its prefix, as "/cqdance" precedes
		// "/cq"; otherwise "/cqdance" would become the "/cq" tag followed by "dance".
		for(int j=0;j<high_Exception_Str.length;j++){
			int flagIndex=-1;
			while((flagIndex=message_cloned.indexOf(high_Exception_Str[j]))!=-1){
				message_cloned=message_cloned.substring(0,flagIndex)
						+ "<img src=\"emotions/"+ (65535+j+1) +"\">"
							+ message_cloned.substring(flagIndex+high_Exception_Str[j].length());
			}	
		}
		return message_cloned;
	}
	
	/**
	 * 是上面changeToIMAGE()的逆转化
	 */
	public static String changeToSign(String message){
		String message_cloned = message.replaceAll("<p dir=ltr>", "")
		.replaceAll("</p>", "")
		.replaceAll("<font color =\"#000000\">", "")
		.replaceAll("</font>", "")
		.replaceAll("<u>", "")
		.replaceAll("</u>", "");
		Logger.e("Logger", "最后"+message_cloned);
		
		List<String> exceptionList = new ArrayList<String>();
		List<String> tempList = new ArrayList<String>();
		Pattern p = Pattern.compile("<img src=\"emotions/(.*?)\">");
		Matcher m = p.matcher(message_cloned);
		// Codes over 65535 index high_Exception_Str directly (65537 gives "/88"), and smaller ones
		// are looked up in arrayIndex. A non-numeric code makes parseInt throw
		// NumberFormatException.
		while (m.find()) {
			int i = Integer.parseInt(m.group(1));
			if (i > 65535) {
				exceptionList.add(m.group(0));
				tempList.add(high_Exception_Str[i - 65535 - 1]);
			} else {
				exceptionList.add(m.group(0));
				for (int j = 0; j < arrayIndex.length; j++) {
					if (arrayIndex[j] == i) {
						tempList.add(arrayStr[j]);
						break;
					}
				}
			}
		}
		
		// The matches were collected in document order, so replacing the first occurrence of each
		// tag in turn puts every sign back in place.
		for (int i = 0; i < exceptionList.size(); i++) {
			int beginIndex;
			beginIndex = message_cloned.indexOf(exceptionList.get(i));
			message_cloned = message_cloned.substring(0, beginIndex)
					+ tempList.get(i) + message_cloned.substring(beginIndex+exceptionList.get(i).length());
		}
		
		return message_cloned;
	}
}
