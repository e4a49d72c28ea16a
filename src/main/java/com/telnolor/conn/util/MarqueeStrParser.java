/*
 * Turns one raw marquee line into an HTML snippet for display. The input carries space-separated
 * key=value fields in a fixed order (SendUIN, ReceiveUIN, IsStealth, Action, RoomId, RoomName,
 * SendNick, RecvNick, PropId, PropCount), optionally followed by HTML markup. Each small getter
 * uses a lazy regex to pull one field, taking the text up to the name of the field that follows
 * it. The two parseMarquee overloads read the Action field first and use it to pick an HTML
 * template, then fill that template through the getters. The class keeps no state, so calls can
 * come in any order.
 */
package com.telnolor.conn.util;

import android.text.TextUtils;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers only; every lookup that fails returns an empty string instead of null.
 */
public class MarqueeStrParser {

	/**
	 * Captures the text between "ReceiveUIN=" and " IsStealth", so it depends on IsStealth coming
	 * right after it. The indexOf guard only skips the regex work when the key is absent; a key
	 * without its following field also yields "".
	 */
	public static String getReceiveUIN(String str) {
		if (str.indexOf("ReceiveUIN=") != -1) {
			Matcher matcher = Pattern.compile("ReceiveUIN=(.*?) IsStealth")
					.matcher(str);
			if (matcher.find()) {
				return matcher.group(1);
			} else {
				return "";
			}
		} else {
			return "";
		}
	}

	/**
	 * Returns everything after the last '>'; for "x>y>3" that is "3". With no '>' present,
	 * lastIndexOf gives -1, the start becomes 0, and the whole string comes back.
	 */
	public static String getMultiple(String str){
		return str.subSequence(str.lastIndexOf(">")+1,str.length()).toString();
	}
	
	/**
	 * Stops at " ReceiveUIN", so the value must not contain that text; for "SendUIN=42
	 * ReceiveUIN=7" the result is "42".
	 */
	public static String getSendUIN(String str) {
		if (str.indexOf("SendUIN=") != -1) {
			Matcher matcher = Pattern.compile("SendUIN=(.*?) ReceiveUIN")
					.matcher(str);
			if (matcher.find()) {
				return matcher.group(1);
			} else {
				return "";
			}
		} else {
			return "";
		}
	}

	/**
	 * RoomName is expected to follow directly; otherwise the result is "".
	 */
	public static String getRoomId(String str) {
		if (str.indexOf("RoomId=") != -1) {
			Matcher matcher = Pattern.compile("RoomId=(.*?) RoomName").matcher(
					str);
			if (matcher.find()) {
				return matcher.group(1);
			} else {
				return "";
			}
		} else {
			return "";
		}
	}

	/**
	 * The lazy group ends at the first " SendNick", so a room name that itself contains "
	 * SendNick" is cut short.
	 */
	public static String getRoomName(String str) {
		if (str.indexOf("RoomName=") != -1) {
			Matcher matcher = Pattern
					.compile("RoomName=(.*?) SendNick").matcher(str);
			if (matcher.find()) {
				return matcher.group(1);
			} else {
				return "";
			}
		} else {
			return "";
		}
	}

	/**
	 * Ends at " RecvNick"; the raw value is returned, and the callers HTML-encode it before they
	 * insert it.
	 */
	public static String getSendNick(String str) {
		if (str.indexOf("SendNick=") != -1) {
			Matcher matcher = Pattern.compile("SendNick=(.*?) RecvNick")
					.matcher(str);
			if (matcher.find()) {
				return matcher.group(1);
			} else {
				return "";
			}
		} else {
			return "";
		}
	}

	/**
	 * Ends at " PropId"; the raw nickname is returned unescaped.
	 */
	public static String getRecvNick(String str) {
		if (str.indexOf("RecvNick=") != -1) {
			Matcher matcher = Pattern.compile("RecvNick=(.*?) PropId").matcher(
					str);
			if (matcher.find()) {
				return matcher.group(1);
			} else {
				return "";
			}
		} else {
			return "";
		}
	}

	/**
	 * The result is spliced into an IMG SRC path under gift/, with no encoding.
	 */
	public static String getPropId(String str) {
		if (str.indexOf("PropId=") != -1) {
			Matcher matcher = Pattern.compile("PropId=(.*?) PropCount").matcher(
					str);
			if (matcher.find()) {
				return matcher.group(1);
			} else {
				return "";
			}
		} else {
			return "";
		}
	}

	/**
	 * Unlike the other getters, this one ends at "FMT_END#" with no leading space, so any text
	 * between the count and that marker, trailing spaces included, ends up in the result.
	 */
	public static String getPropCount(String str) {
		if (str.indexOf("PropCount=") != -1) {
			Matcher matcher = Pattern.compile("PropCount=(.*?)FMT_END#")
					.matcher(str);
			if (matcher.find()) {
				return matcher.group(1);
			}
		}
		return "";
	}

	/**
	 * Dispatches on the Action value. The four gift actions build templates that show sender,
	 * receiver or room, count and a local "MM.dd HH:mm" timestamp; "自定义" builds only a red-packet
	 * line. An empty action gives "", and an unknown one returns the text after the last '>'.
	 */
	public static String parseMarquee(String str) {
		String str2 = "";
		// The regex "\\\\" matches one literal backslash, so every backslash is removed before any
		// field lookup runs.
		str = str.replaceAll("\\\\", "");
		Pattern p = Pattern.compile("SendUIN=(.*?) ReceiveUIN=(.*?) IsStealth=0 Action=&(.*?)& FlagExt=1 RoomId=(.*?) RoomName=(.*?) SendNick=(.*?) RecvNick=(.*?) PropId=(.*?) PropCount=(.*?)");
		Matcher m = p.matcher(str);
		String action = getAction(str);
		if (!"".equals(action)) {
			// Nicknames and room names pass through TextUtils.htmlEncode, while UINs, counts and
			// the prop id are inserted raw. &PropUnit& and &PropName& stay in the output as
			// literal tokens.
			if("无动作".equals(action)){
				str2 = "<IMG SRC='gift/"
						+ getPropId(str)
						+ "'></IMG><FONT size=\"24px\" face='微软雅黑' color=\"#fd5858\">"
						+ TextUtils.htmlEncode(getSendNick(str))
						+ "("
						+ getSendUIN(str)
						+ ")</FONT><FONT size=\"17px\" face='微软雅黑' color=\"#666666\">送给</FONT><FONT size=\"24px\" face='微软雅黑' color=\"#fc74b8\">"
						+ TextUtils.htmlEncode(getRecvNick(str))
						+ "("
						+ getReceiveUIN(str)
						+ ")</FONT><FONT size=\"17px\" face='微软雅黑' color=\"#666666\">"
						+ getPropCount(str)
						+ "&PropUnit&</FONT><FONT size=\"24px\" face='微软雅黑' color=\"#fd5858\" >&PropName&</FONT><FONT size=\"13px\" face='宋体' color=\"#003399\">["
						+ (TextUtils.htmlEncode(getRoomName(str)) + "(" + getRoomId(str)) + ") "
						+ new SimpleDateFormat("MM.dd HH:mm").format(new Date())
						+ "]</FONT>";
			}else if("烟花".equals(action)){
				str2 = "<IMG SRC='gift/"
						+ getPropId(str)
						+ "'></IMG><FONT size=\"24px\" face='微软雅黑' color=\"#fd5858\">"
						+ TextUtils.htmlEncode(getSendNick(str))
						+ "("
						+ getSendUIN(str)
						+ ")</FONT><FONT size=\"17px\" face='微软雅黑' color=\"#666666\">在</FONT><FONT size=\"24px\" face='微软雅黑' color=\"#fc74b8\">"
						+ (TextUtils.htmlEncode(getRoomName(str)) + "(" + getRoomId(str))
						+ ")</FONT><FONT size=\"17px\" face='微软雅黑' color=\"#666666\">绽放了"
						+ getPropCount(str)
						+ "&PropUnit&</FONT><FONT size=\"24px\" face='微软雅黑' color=\"#fd5858\">&PropName&</FONT><FONT size=\"17px\" face='微软雅黑' color=\"#666666\">，房间内顿时星光四射，五彩斑斓</FONT><FONT size=\"13px\" face='微软雅黑' color=\"#003399\">["
						+ new SimpleDateFormat("MM.dd HH:mm").format(new Date())
						+ "]</FONT>";
			}else if("幸运".equals(action)){
				// The multiplier comes from getMultiple, meaning the text after the last '>' of
				// the whole input.
				str2 = "<IMG SRC='gift/"
						+ getPropId(str)
						+ "'></IMG><FONT color='#ff7504' size='5'>"
						+ TextUtils.htmlEncode(getSendNick(str))
						+ "("
						+ getSendUIN(str)
						+ ")</FONT><FONT size='5'>送出的</FONT><FONT color='#a87037' size='5'>"
						+ getPropCount(str)
						+ "&PropUnit&</FONT><FONT color='#fc718e' size='5'>&PropName&</FONT><FONT size='5'>赢得</FONT><FONT color='#fc718e' size='5'>"
						+ getMultiple(str)
						+ "</FONT><FONT size='5'>倍奖励，真让人羡慕</FONT><FONT color='#0c348b' size='2'>[ "
						+ (TextUtils.htmlEncode(getRoomName(str)) + "(" + getRoomId(str)) + ") "
						+ new SimpleDateFormat("MM.dd HH:mm").format(new Date())
						+ "]</FONT>";
			}else if("娃娃".equals(action)){
				str2 = "<IMG SRC='gift/"
						+ getPropId(str)
						+ "'></IMG><FONT color='#ff7504' size='5'>"
						+ TextUtils.htmlEncode(getSendNick(str))
						+ "("
						+ getSendUIN(str)
						+ ")</FONT><FONT size='5'>送出了</FONT><FONT color='#a87037' size='5'>"
						+ getPropCount(str)
						+ "&PropUnit&</FONT><FONT color='#fc718e' size='5'>&PropName&</FONT><FONT size='5'>，现在是包场时间</FONT><FONT color='#0c348b' size='2'>[ "
						+ (TextUtils.htmlEncode(getRoomName(str)) + "(" + getRoomId(str)) + ") "
						+ new SimpleDateFormat("MM.dd HH:mm").format(new Date())
						+ "]</FONT>";
			}else if("自定义".equals(action)){
				// A "自定义" message without "红包" leaves str2 empty, so the method returns "".
				if(str.contains("红包")){
					// The marker literal is 52 characters long, so adding 52 moves the cut to just
					// past the marker. str is overwritten here, and the nickname, room and amount
					// are then read from the remaining markup.
					str = str.substring(str.indexOf("<strong style=\"color:#F6526A ; font-weight:normal;\">")+52);
					str2 = "<IMG SRC='bonus/'></IMG><FONT size=\"24px\" face='微软雅黑' color=\"#F6526A\">" + getNickAndUin(str) 
							+ "</FONT><FONT size=\"17px\" face='微软雅黑' color=\"#666666\">在</FONT></FONT><FONT size=\"13px\" face='宋体' color=\"#003399\">" 
							+ getRoomNameAndId(str) + "</FONT><FONT size=\"17px\" face='微软雅黑' color=\"#666666\">发送了一个</FONT></FONT><FONT size=\"17px\" face='微软雅黑' color=\"#F6526A\">" 
							+ getBonusNum(str) + "</FONT></FONT><FONT size=\"17px\" face='微软雅黑' color=\"#666666\">，速度来抢！先到先得！</FONT>";
				}
			}else{
				// Any action not named above falls back to the trailing text after the last '>'.
				return getMultiple(str);
			}
		}

		return str2;
	}
	
	/**
	 * Same field extraction as the one-argument version, but with a light-on-dark palette and no
	 * timestamp; the room shows only its id. An empty action also falls back to getMultiple here,
	 * not to "".
	 */
	public static String parseMarquee(String str,int size) {
		Log.e("MarqueeLog", "parseMarquee::" + str);
		String str2 = "";
		// Backslashes are stripped after the raw line has been logged, so the log shows the input
		// unchanged.
		str = str.replaceAll("\\\\", "");
		Pattern p = Pattern.compile("SendUIN=(.*?) ReceiveUIN=(.*?) IsStealth=0 Action=&(.*?)& FlagExt=1 RoomId=(.*?) RoomName=(.*?) SendNick=(.*?) RecvNick=(.*?) PropId=(.*?) PropCount=(.*?)");
		Matcher m = p.matcher(str);
		String action = getAction(str);
		if (!"".equals(action)) {
			if("无动作".equals(action)){
				// Here the room appears only as "[id]", with an empty FONT element before it.
				str2 = "<IMG SRC='gift/"
						+ getPropId(str)
						+ "'></IMG><FONT size=\"24px\" face='微软雅黑' color=\"#2FE9E5\">"
						+ TextUtils.htmlEncode(getSendNick(str))
						+ "("
						+ getSendUIN(str)
						+ ")</FONT><FONT size=\"17px\" face='微软雅黑' color=\"#FFFFFF\">送给</FONT><FONT size=\"24px\" face='微软雅黑' color=\"#FFAC26\">"
						+ TextUtils.htmlEncode(getRecvNick(str))
						+ "("
						+ getReceiveUIN(str)
						+ ")</FONT><FONT size=\"17px\" face='微软雅黑' color=\"#FFFFFF\">"
						+ getPropCount(str)
						+ "&PropUnit&</FONT><FONT size=\"24px\" face='微软雅黑' color=\"#FFFFFF\" >&PropName&</FONT><FONT size=\"13px\" face='宋体' color=\"#FFFFFF\"></FONT><FONT size=\"13px\" face='宋体' color=\"#FFFFFF\">["
						+ getRoomId(str) + "]</FONT>";
			}else if("烟花".equals(action)){
				str2 = "<IMG SRC='gift/"
						+ getPropId(str)
						+ "'></IMG><FONT size=\"24px\" face='微软雅黑' color=\"#2FE9E5\">"
						+ TextUtils.htmlEncode(getSendNick(str))
						+ "("
						+ getSendUIN(str)
						+ ")</FONT><FONT size=\"17px\" face='微软雅黑' color=\"#FFFFFF\">在</FONT><FONT size=\"24px\" face='微软雅黑' color=\"#FFFFFF\">"
						+ getRoomId(str)
						+ "</FONT><FONT size=\"17px\" face='微软雅黑' color=\"#FFFFFF\">绽放了"
						+ getPropCount(str)
						+ "&PropUnit&</FONT><FONT size=\"24px\" face='微软雅黑' color=\"#FFFFFF\">&PropName&</FONT><FONT size=\"17px\" face='微软雅黑' color=\"#FFFFFF\">，房间内顿时星光四射，五彩斑斓</FONT><FONT size=\"13px\" face='微软雅黑' color=\"#FFFFFF\"></FONT>";
			}else if("幸运".equals(action)){
				str2 = "<IMG SRC='gift/"
						+ getPropId(str)
						+ "'></IMG><FONT color='#2FE9E5' size='5'>"
						+ TextUtils.htmlEncode(getSendNick(str))
						+ "("
						+ getSendUIN(str)
						+ ")</FONT><FONT color='#FFFFFF' size='5'>送出的</FONT><FONT color='#a87037' size='5'>"
						+ getPropCount(str)
						+ "&PropUnit&</FONT><FONT color='#fc718e' size='5'>&PropName&</FONT><FONT size='5'>赢得</FONT><FONT color='#fc718e' size='5'>"
						+ getMultiple(str)
						+ "</FONT><FONT size='5'>倍奖励，真让人羡慕</FONT><FONT color='#0c348b' size='2'>[("
						+ getRoomId(str) + ") ]</FONT>";
			}else if("娃娃".equals(action)){
				str2 = "<IMG SRC='gift/"
						+ getPropId(str)
						+ "'></IMG><FONT color='#2FE9E5' size='5'>"
						+ TextUtils.htmlEncode(getSendNick(str))
						+ "("
						+ getSendUIN(str)
						+ ")</FONT><FONT color='#FFFFFF' size='5'>送出了</FONT><FONT color='#a87037' size='5'>"
						+ getPropCount(str)
						+ "&PropUnit&</FONT><FONT color='#fc718e' size='5'>&PropName&</FONT><FONT size='5'>，现在是包场时间</FONT><FONT color='#0c348b' size='2'>[ "
						+ getRoomId(str) + "]</FONT>";
			}else if("自定义".equals(action)){
				// Each branch below reads from a copy named body cut after a marker, leaving str
				// whole for the later contains checks. Any text holding "花溪红包" also holds "红包", so
				// the red-packet branch is taken first for it.
				if(str.contains("红包")){
					String body = str.substring(str.indexOf("<strong style=\"color:#F6526A ; font-weight:normal;\">")+52);
					str2 = "<IMG SRC='bonus/'></IMG><FONT size=\"24px\" face='微软雅黑' color=\"#2FE9E5\">" + getNickAndUin(body) 
							+ "</FONT><FONT size=\"17px\" face='微软雅黑' color=\"#FFFFFF\">在</FONT></FONT><FONT size=\"13px\" face='宋体' color=\"#003399\">" 
							+ getRoomNameAndId(body) + "</FONT><FONT size=\"17px\" face='微软雅黑' color=\"#FFFFFF\">发送了一个</FONT></FONT><FONT size=\"17px\" face='微软雅黑' color=\"#F6526A\">" 
							+ getBonusNum(body) + "</FONT></FONT><FONT size=\"17px\" face='微软雅黑' color=\"#FFFFFF\">，速度来抢！先到先得！</FONT>";
				}else if(str.contains("花溪奇兵")){
					// This marker is also 52 characters long, so the same +52 offset skips past
					// it.
					String body = str.substring(str.indexOf("<strong style=\"color:#A52528 ; font-weight:normal;\">")+52);
					str2 = "<FONT size=\"17px\" face='微软雅黑' color=\"#FFFFFF\">恭喜</FONT><FONT size=\"24px\" face='微软雅黑' color=\"#2FE9E5\">" + getNickAndUin(body) 
							+ "</FONT><FONT size=\"17px\" face='微软雅黑' color=\"#FFFFFF\">在</FONT></FONT><FONT size=\"13px\" face='宋体' color=\"#FFAC26\">花溪奇兵</FONT><FONT size=\"17px\" face='微软雅黑' color=\"#FFFFFF\">游戏中获得</FONT><FONT size=\"17px\" face='微软雅黑' color=\"#FF0000\">" 
							+ getNiuNiuGameBean(body) + "</FONT></FONT><FONT size=\"17px\" face='微软雅黑' color=\"#FFFFFF\">。</FONT>";
				} else if(str.contains("花溪三国")){
					String body = str.substring(str.indexOf("<strong style=\"color:#A52528 ; font-weight:normal;\">")+52);
					str2 = "<FONT size=\"17px\" face='微软雅黑' color=\"#FFFFFF\">恭喜</FONT><FONT size=\"24px\" face='微软雅黑' color=\"#2FE9E5\">" + getNickAndUin(body) 
							+ "</FONT><FONT size=\"17px\" face='微软雅黑' color=\"#FFFFFF\">在</FONT></FONT><FONT size=\"13px\" face='宋体' color=\"#FFAC26\">花溪三国</FONT><FONT size=\"17px\" face='微软雅黑' color=\"#FFFFFF\">游戏中获得</FONT><FONT size=\"17px\" face='微软雅黑' color=\"#FF0000\">" 
							+ getNiuNiuGameBean(body) + "</FONT></FONT><FONT size=\"17px\" face='微软雅黑' color=\"#FFFFFF\">。</FONT>";
				} else if(str.contains("花溪红包")){
					String body = str.substring(str.indexOf("<strong style=\"color:#A52528 ; font-weight:normal;\">")+52);
					str2 = "<FONT size=\"17px\" face='微软雅黑' color=\"#FFFFFF\">恭喜</FONT><FONT size=\"24px\" face='微软雅黑' color=\"#2FE9E5\">" + getNickAndUin(body) 
							+ "</FONT><FONT size=\"17px\" face='微软雅黑' color=\"#FFFFFF\">在</FONT></FONT><FONT size=\"13px\" face='宋体' color=\"#FFAC26\">花溪红包</FONT><FONT size=\"17px\" face='微软雅黑' color=\"#FFFFFF\">游戏中获得</FONT><FONT size=\"17px\" face='微软雅黑' color=\"#FF0000\">" 
							+ getNiuNiuGameBean(body) + "</FONT></FONT><FONT size=\"17px\" face='微软雅黑' color=\"#FFFFFF\">。</FONT>";
				}
				// This runs after the if-chain, not as part of it, so any text containing "游戏中获得"
				// replaces whatever a branch above built. The game name is then read from the
				// markup instead of being hardcoded.
				if(str.contains("游戏中获得")){
					String body = str.substring(str.indexOf("<strong style=\"color:#A52528 ; font-weight:normal;\">")+52);
					str2 = "<FONT size=\"17px\" face='微软雅黑' color=\"#FFFFFF\">恭喜</FONT><FONT size=\"24px\" face='微软雅黑' color=\"#2FE9E5\">" + getNickAndUin(body) 
							+ "</FONT><FONT size=\"17px\" face='微软雅黑' color=\"#FFFFFF\">在</FONT></FONT><FONT size=\"13px\" face='宋体' color=\"#FFAC26\">" + getGameName(body) + "</FONT><FONT size=\"17px\" face='微软雅黑' color=\"#FFFFFF\">游戏中获得</FONT><FONT size=\"17px\" face='微软雅黑' color=\"#FF0000\">" 
							+ getNiuNiuGameBean(body) + "</FONT></FONT><FONT size=\"17px\" face='微软雅黑' color=\"#FFFFFF\">。</FONT>";
				}
			}else{
				// Unknown actions, like an empty action below, return the text after the last '>'.
				return getMultiple(str);
			}
		} else {
			return getMultiple(str);
		}

		return str2;
	}
	
	/**
	 * Returns everything before the first "</strong>", which makes the caller's cut point the
	 * start of the nickname text. Without a closing tag the result is "".
	 */
	public static String getNickAndUin(String str) {
		if(str.contains("</strong>")){
			return str.substring(0, str.indexOf("</strong>"));
		} else {
			return "";
		}
	}
	
	/**
	 * Takes the first ">...</a>" content and keeps it from the first "在" onward, that character
	 * included; the captured text is expected to contain "在".
	 */
	public static String getRoomNameAndId(String str) {
		Matcher matcher = Pattern.compile(">(.*?)</a>").matcher(str);
		if (matcher.find()) {
			return matcher.group(1).substring(matcher.group(1).indexOf("在"));
		} else {
			return "";
		}
	}
	
	/**
	 * The pattern matches the style attribute text exactly as written, quotes included, so any
	 * change in the sender's markup makes the result "".
	 */
	public static String getBonusNum(String str) {
		Matcher matcher = Pattern.compile(
				"<span style=\"color:#F6526A; style=\"font-weight:bold;\">(.*?)</span>").matcher(str);
		if (matcher.find()) {
			return matcher.group(1);
		} else {
			return "";
		}
	}
	
	/**
	 * Returns the content of the first span whose style is exactly font-weight:bold, which the
	 * game branches show as the amount won.
	 */
	public static String getNiuNiuGameBean(String str) {
		Matcher matcher = Pattern.compile(
				"<span style=\"font-weight:bold;\">(.*?)</span>").matcher(str);
		if (matcher.find()) {
			return matcher.group(1);
		} else {
			return "";
		}
	}
	
	/**
	 * Captures the text between the '&' after "Action=" and the next '&'; for "Action=&烟花&" the
	 * result is "烟花".
	 */
	public static String getAction(String str) {
		if (str.indexOf("Action=") != -1) {
			Matcher matcher = Pattern.compile("Action=&(.*?)&").matcher(str);
			if (matcher.find()) {
				return matcher.group(1);
			} else {
				return "";
			}
		} else {
			return "";
		}
	}
	
	/**
	 * Matches the span styled color:#63F in bold, which holds the game name shown in the generic
	 * game-win template.
	 */
	public static String getGameName(String str) {
		Matcher matcher = Pattern.compile("<span style=\"color:#63F; font-weight:bold;\">(.*?)</span>").matcher(str);
		if (matcher.find()) {
			return matcher.group(1);
		} else {
			return "";
		}
	}

}
