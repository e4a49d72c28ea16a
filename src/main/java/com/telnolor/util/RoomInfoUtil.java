/*
 * Maps the packed status integers and numeric IDs that the rest of the app receives into Android
 * drawable resource IDs and Chinese display labels: rank badges, agent and admin icons, avatar
 * faces, mount images and names, emoticon names and lucky-star levels. Most methods are stateless
 * lookups that test bits against IMjniJavaToC constants or switch on a number, returning 0 or an
 * empty string when nothing matches. The only shared state is the lazily built emoticon table.
 * Mount names come from gift XML stored in shared preferences, falling back to the bundled
 * prop.xml asset when the stored text is missing or empty.
 */
package com.telnolor.util;

import android.content.Context;
import android.util.SparseArray;

import com.telnolor.R;
import com.telnolor.audio.bbs.log.DoShowLog;
import com.telnolor.conn.dao.SimpleData;
import com.telnolor.jni.IMjniJavaToC;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RoomInfoUtil {

	/**
	 * Built on the first getExprissionName call from the two parallel arrays below, then reused
	 * for every later lookup; it stays null until then.
	 */
	private static SparseArray<String> exprissionNames;
	
	//表情ID，与 common_emotionstip 一一对应
	static int[] common_emotionsmap = {15, 137, 3, 136, 7, 135, 134, 10, 133, 12, 138, 20, 1, 16, 5, 11, 26, 131, 140,
			139, 132, 67, 130, 129, 18, 128, 127, 126, 22, 125, 124, 123, 122, 32, 79, 121, 120, 119, 118, 117, 116,
			115, 114, 113, 112, 17, 111, 78, 109, 108, 53, 107, 106, 105, 104, 103, 102, 101, 100, 95, 84, 94, 85, 86,
			87, 88, 60, 57, 56, 54, 52, 49, 38, 81, 80, 92, 89};

	/**
	 * Must keep exactly the same length and order as common_emotionsmap (77 entries each), because
	 * the table is built by pairing index i of both arrays; for example ID 15 at index 0 gets the
	 * first label and 137 at index 1 the second.
	 */
	static String[] common_emotionstip = {"微笑", "撇嘴", "钟情", "流泪",
			"害羞", "闭嘴", "睡", "痛哭", "尴尬", "愤怒", "调皮",
			"龇牙", "吃惊", "难过", "酷", "汗", "抓狂", "吐",
			"偷笑", "可爱", "白眼", "傲慢", "饥饿", "困", "惊恐",
			"大兵", "奋斗", "咒骂", "疑问", "嘘", "晕", "衰",
			"骷髅", "敲打", "再见", "擦汗", "抠鼻", "鼓掌",
			"糗大了", "坏笑", "左哼哼", "右哼哼", "鄙视",
			"快哭了", "阴险", "亲亲", "可怜", "欢迎", "强", "弱",
			"合作愉快", "胜利", "抱拳", "勾引", "拳头", "差劲",
			"爱你", "NO", "OK", "超人", "亲密", "亲一个", "花开",
			"花谢", "爱心", "心碎了", "闪电", "星月", "太阳",
			"冷", "停止", "庆祝的气球", "怕怕", "踢", "抱抱",
			"干杯", "咖啡"};

	/**
	 * Returns the agent badge when either the masked data bits equal one of the two agent values,
	 * or every bit of the agent flag is set in uid; the data test runs first, and 0 means no
	 * badge.
	 */
	public static int getAgentImageID(int data, int uid){
		if ((data & IMjniJavaToC.VIP_MASKAGENT) ==IMjniJavaToC.VIP_AGENT_1 || (data & IMjniJavaToC.VIP_MASKAGENT)==IMjniJavaToC.VIP_AGENT_2){
			return   R.drawable.agents;
		} else if ( (uid &IMjniJavaToC.USER_FLAG_AGENT_UIN)== IMjniJavaToC.USER_FLAG_AGENT_UIN){
			return   R.drawable.agents;
		}
		return 0;
	}

	/**
	 * The first six tests compare the data masked with VF_MASKVIP, and the last three use a
	 * different mask, VIP_NOBLEBASE. Because the chain stops at the first match, a value that
	 * satisfies a noble test never reaches the diamond tests. Keep this order in step with
	 * getNoble and getVipName, which walk the same checks.
	 */
	public static int getVipImageID(int data){
		if (( data & IMjniJavaToC.VF_MASKVIP)== IMjniJavaToC.VIP_NOBLE_1){       //国王
			return   R.drawable.noble0;
		} else if (( data & IMjniJavaToC.VF_MASKVIP)==IMjniJavaToC.VIP_NOBLE_2){   //公爵
			return   R.drawable.noble1;
		} else if (( data &IMjniJavaToC.VF_MASKVIP)== IMjniJavaToC.VIP_NOBLE_3){    //侯爵
			return   R.drawable.noble2;
		} else if ((data & IMjniJavaToC.VF_MASKVIP)==IMjniJavaToC.VIP_NOBLE_4){  //伯爵
			return   R.drawable.noble3;
		} else if ((data & IMjniJavaToC.VF_MASKVIP)== IMjniJavaToC.VIP_NOBLE_5){   //子爵 
			return   R.drawable.noble4;
		} else if ((data & IMjniJavaToC.VF_MASKVIP)== IMjniJavaToC.VIP_NOBLE_6){   //男爵 
			return   R.drawable.noble5;
		//VIP紫钻
		}else if ((data &  IMjniJavaToC.VIP_NOBLEBASE) == IMjniJavaToC.VF_PURPLEVIP){
    		return  R.drawable.purple_vip_diamond;
    	}else if ((data &  IMjniJavaToC.VIP_NOBLEBASE) == IMjniJavaToC.VF_BLUEVIP){
    		return  R.drawable.private_mike_zuanshi;
    		//青钻
    	}else if ((data &  IMjniJavaToC.VIP_NOBLEBASE) == IMjniJavaToC.VF_BLUE){
            return  R.drawable.blue_diamond;
		}
		// 0 tells callers there is no badge to show.
		return 0;
	}
	
	///贵族级别
	public static int getNoble(int data){
		if (( data & IMjniJavaToC.VF_MASKVIP)== IMjniJavaToC.VIP_NOBLE_1){       //国王
			return   1;
		} else if (( data & IMjniJavaToC.VF_MASKVIP)==IMjniJavaToC.VIP_NOBLE_2){   //公爵
			return   2;
		} else if (( data &IMjniJavaToC.VF_MASKVIP)== IMjniJavaToC.VIP_NOBLE_3){    //侯爵
			return   3;
		} else if ((data & IMjniJavaToC.VF_MASKVIP)==IMjniJavaToC.VIP_NOBLE_4){  //伯爵
			return   4;
		} else if ((data & IMjniJavaToC.VF_MASKVIP)== IMjniJavaToC.VIP_NOBLE_5){   //子爵 
			return   5;
		} else if ((data & IMjniJavaToC.VF_MASKVIP)== IMjniJavaToC.VIP_NOBLE_6){   //男爵 
			return   6;
		//VIP紫钻
		}else if ((data &  IMjniJavaToC.VIP_NOBLEBASE) == IMjniJavaToC.VF_PURPLEVIP){
    		return  7;
    	}else if ((data &  IMjniJavaToC.VIP_NOBLEBASE) == IMjniJavaToC.VF_BLUEVIP){
    		return  8;
    		//青钻
    	}else if ((data &  IMjniJavaToC.VIP_NOBLEBASE) == IMjniJavaToC.VF_BLUE){
            return  9;
		}
        return 0;
	}

	/**
	 * Level 1 maps to noble0, shifting by one through level 6 to noble5; anything else, including
	 * the diamond levels 7 to 9 from getNoble, returns 0.
	 */
	public static int getNobleImageID(int level){
		
		switch (level) {
		case 1:
			return   R.drawable.noble0;
		case 2:
			return   R.drawable.noble1;
		case 3:
			return   R.drawable.noble2;
		case 4:
			return   R.drawable.noble3;
		case 5:
			return   R.drawable.noble4;
		case 6:
			return   R.drawable.noble5;

		default:
			return 0;
		}
	}




	/**
	 * Mirrors getVipImageID and getNoble test by test and returns an empty string, not null, when
	 * no rank applies, so callers can concatenate the result directly.
	 */
	public  static String getVipName(int data) {
		String value ="";
		if (( data & IMjniJavaToC.VF_MASKVIP)== IMjniJavaToC.VIP_NOBLE_1){       //国王
			value= "国王";
		} else if (( data & IMjniJavaToC.VF_MASKVIP)==IMjniJavaToC.VIP_NOBLE_2){   //公爵
			value= "公爵";
		} else if (( data &IMjniJavaToC.VF_MASKVIP)== IMjniJavaToC.VIP_NOBLE_3){    //侯爵
			value=  "侯爵";
		} else if ((data & IMjniJavaToC.VF_MASKVIP)==IMjniJavaToC.VIP_NOBLE_4){  //伯爵
			value= "伯爵";
		} else if ((data & IMjniJavaToC.VF_MASKVIP)== IMjniJavaToC.VIP_NOBLE_5){   //子爵 
			value= "子爵";
		} else if ((data & IMjniJavaToC.VF_MASKVIP)== IMjniJavaToC.VIP_NOBLE_6){   //男爵 
			value= "男爵";
		//VIP紫钻
		}else if ((data &  IMjniJavaToC.VIP_NOBLEBASE) == IMjniJavaToC.VF_PURPLEVIP){
    		value= "紫钻VIP";
    	}else if ((data &  IMjniJavaToC.VIP_NOBLEBASE) == IMjniJavaToC.VF_BLUEVIP){
    		value="蓝钻VIP";
    		//青钻
    	}else if ((data &  IMjniJavaToC.VIP_NOBLEBASE) == IMjniJavaToC.VF_BLUE){
            value="靓号";
        }
        return  value;
	}
	 

	//管理员或者房主
	public static int getMemberImageID(int uid){
		// Each test requires all bits of the flag to be set in uid. The root flag is checked
		// first, so a uid carrying the root bits falls through to return 0 even if the manager or
		// member bits are also present.
		if ( (uid & IMjniJavaToC.USER_FLAG_ROOT)== IMjniJavaToC.USER_FLAG_ROOT){
			//房主不显示图标
		}else if ( (uid & IMjniJavaToC.USER_FLAG_MANAGER)== IMjniJavaToC.USER_FLAG_MANAGER){   //版主
			// Manager and member share the same icon; only the branch order distinguishes them.
			return  R.drawable.gl05;
		}else if ( (uid & IMjniJavaToC.USER_FLAG_MEMBER)== IMjniJavaToC.USER_FLAG_MEMBER){  //管理员
			return  R.drawable.gl05;
		}
		return 0;
	}
	
	
	//头像图片
	public static int getFaceImageID(int  iconID) {
		// Uses the first face set (the _1 drawables); see the two-argument overload.
		return getFaceImageID(iconID, true);
	}
	
	/**
	 * Looks a mount name up by ID in the mobile gift XML. The stored text is read from shared
	 * preferences under "mobiler_gift_file" and replaced by the prop.xml asset when empty.
	 */
	public static String getMobileCarName(Context context, int faceID){
		String data = SimpleData.getSharedPreference(context).getString("mobiler_gift_file","");
		if (data==null || data.equals("")){
			data = getGiftLocalFileXML(context);
		}
		String carName ="";
		//按属性顺序匹配坐骑节点，group(6) 为名称
	 String matchStr="<autostyle_car buyInfo=\"(.*?)\" buyLevel=\"(.*?)\" cat=\"(.*?)\" enterInfo=\"(.*?)\" flash=\"(.*?)\" id=\""+faceID+"\" name=\"(.*?)\"";
		Matcher captureRegexMatcher = Pattern.compile(matchStr).matcher(data);
		// Only the first matching element is used; if none matches, the empty string is returned.
		if(captureRegexMatcher.find()){
			carName = captureRegexMatcher.group(6);
		}
		return carName;
	}
	
	/**
	 * Same lookup as getMobileCarName but against the "gift_file" preference, where the name
	 * attribute directly follows the id attribute, so the name is group 1.
	 */
	public static String getPcCarName(Context context, int faceID){
		String data = SimpleData.getSharedPreference(context).getString("gift_file","");
		if (data==null || data.equals("")){
			data = getGiftLocalFileXML(context);
		}
		String carName ="";
	     // Because the ID is inserted as plain digits followed by a closing quote, id 1 cannot
	     // accidentally match an element whose id is 10 or 101.
	     String matchStr="<autostyle_car id=\""+faceID+"\" name=\"(.*?)\"";   //group(1)
		Matcher captureRegexMatcher = Pattern.compile(matchStr).matcher(data);
		if(captureRegexMatcher.find()){
			carName = captureRegexMatcher.group(1);
		}
		return carName;
	}
	
	/**
	 * Reads the bundled prop.xml asset as UTF-8 and returns its whole text, or null when the asset
	 * cannot be opened or read.
	 */
	private static String getGiftLocalFileXML(Context context) {
		try {
			StringBuffer xmlData = new StringBuffer();
			BufferedReader fileld = new BufferedReader(new InputStreamReader(
					context.getAssets().open("prop.xml"),"utf-8"));
			String line;
			while ((line = fileld.readLine()) != null) {
				// readLine strips line terminators and nothing is added back, so the returned text
				// is one continuous line; the regexes in the car-name lookups rely only on
				// attribute order, not on line structure.
				xmlData.append(line);
			}
			return xmlData.toString();
		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		}
	}
	
	//表情文件名
	public static String getExprissionName(int iconID) {
		// The table is filled only once; later calls reuse it, so editing the arrays at run time
		// after the first call has no effect on lookups.
		if(exprissionNames == null){
			exprissionNames = new SparseArray<String>();
			for(int i=0; i<common_emotionsmap.length;i++){
				// Index i of both arrays forms one pair, so the loop bound taken from
				// common_emotionsmap also requires common_emotionstip to be at least as long.
				exprissionNames.put(common_emotionsmap[i], common_emotionstip[i]);
			}
		}
		// SparseArray.get returns null for an ID not in the table, and that null is logged and
		// returned unchanged.
		String exprissionName = exprissionNames.get(iconID);
	    DoShowLog.liuOutLog("exprissionName::"+exprissionName);
		return exprissionName;
	}
	
	/**
	 * Turns a lucky-star value into a tier name plus a star count counted from 1 within the tier.
	 * Examples: 0 gives the silver name with no count, 5 gives silver 5, 15 gives gold 15-10+1 =
	 * 6, 45 gives platinum 45-30+1 = 16, 75 gives diamond 6, and 90 or more gives the top title
	 * without a count. A negative value matches no branch and yields an empty string.
	 */
	public static String getLuckyStarLevel(long lucklyValue){
		StringBuilder stringBuilder = new StringBuilder();
		//白银
		if (lucklyValue>=0 && lucklyValue<=9){
			stringBuilder.append("白银幸运星");
			// The silver tier starts its count at 0, so value 0 shows just the tier name instead
			// of a 0-star suffix.
			if(lucklyValue>0)
				stringBuilder.append(String.format("%d星", lucklyValue));
		}//黄金   
		else if (lucklyValue>=10 && lucklyValue<=29){
			stringBuilder.append("黄金幸运星");
			stringBuilder.append(String.format("%d星", lucklyValue-10+1)); 
		}//铂金   
		 else if (lucklyValue>=30 && lucklyValue<=69){
				stringBuilder.append("铂金幸运星");
				stringBuilder.append(String.format("%d星", lucklyValue-30+1)); 
		//钻石       
		 }else if (lucklyValue>=70){
			 // The diamond tier covers 70 to 89, giving counts 1 to 20; from 90 on the same branch
			 // switches to a single label with no count.
			 if (lucklyValue<90){
				stringBuilder.append("钻石幸运星");
				stringBuilder.append(String.format("%d星", lucklyValue-70+1)); 
			 }else{
				 stringBuilder.append("神圣钻石");
			 }
		 }
		return stringBuilder.toString();
	}

	
	//幸运星当前等级的最大经验值
	public  static int  getMaxLuckyStarExp(long lucklyValue){
		//白银
		if (lucklyValue>=0 && lucklyValue<=9){
			return  80;
		}//黄金   
		else if (lucklyValue>=10 && lucklyValue<=29){
			return  100;
		}//铂金   
		 else if (lucklyValue>=30 && lucklyValue<=69){
			return  300;
		//钻石                   
		 }else if (lucklyValue>=70 ){
			return 7000;
		 }
		return 0;
	}

	//"管理员级别"
		  public static   int getAdminLevelImageID(int level){
			   // Levels 1 to 5 all share gl04 across two branches, 6 and 7 give gl03, 8 gives
			   // gl02, and any other level, including 0, returns 0.
			   if (level==1 || level==2 || level==3){    //低级版住、版主、管理员
					   return  R.drawable.gl04;   
			   }else if (level==4|| level==5 ){         //中级版主、管理员
					   return  R.drawable.gl04;   //版主
			   }else if (level==6|| level==7 ){        //高级版主、管理员
				   return  R.drawable.gl03;
			   }else if (level==8){        //总管理员
				   return  R.drawable.gl02;
			   }
			   return 0;
		  }
		  
		  //坐骑图片
		  public static   int getCar(int typeID){
			   // Stays 0 for any type ID without a case, which callers read as no mount image.
			   int carImageID = 0;
			   switch(typeID){   //坐骑
			      case 1:    carImageID =R.drawable.car_1;	break;    
			      case 2:    carImageID =R.drawable.car_2;	break;
			      case 4:    carImageID =R.drawable.car_4;	break;
			      
			      case 101:    carImageID =R.drawable.car_101;	break; 
			      case 102:    carImageID =R.drawable.car_102;	break;
			      case 103:    carImageID =R.drawable.car_103;	break; 
			      case 104:    carImageID =R.drawable.car_104;	break;
			      case 105:    carImageID =R.drawable.car_105;	break; 
			      case 106:    carImageID =R.drawable.car_106;	break;
			      case 107:    carImageID =R.drawable.car_107;	break; 
			      case 201:    carImageID =R.drawable.car_201;	break;
			      case 202:    carImageID =R.drawable.car_202;	break; 
			      case 203:    carImageID =R.drawable.car_203;	break;
			      case 204:    carImageID =R.drawable.car_204;	break; 
			      case 205:    carImageID =R.drawable.car_205;	break;
			      
			      case 301:    carImageID =R.drawable.car_301;	break;
			      case 302:    carImageID =R.drawable.car_302;	break;
			      case 303:    carImageID =R.drawable.car_303;	break;
			      case 401:    carImageID =R.drawable.car_401;	break; 
			      case 402:    carImageID =R.drawable.car_402;	break;
			      case 501:    carImageID =R.drawable.car_501;	break; 
			      
			      case 601:    carImageID =R.drawable.car_601;	break;
			      case 615:    carImageID =R.drawable.car_615;	break;
			      case 618:    carImageID =R.drawable.car_618;	break;
			      case 632:    carImageID =R.drawable.car_632;	break;
			      
			      
			      // The six IDs 10001 to 10006 fall through to a single shared drawable.
			      case 10001:
			      case 10002:
			      case 10003:
			      case 10004:
			      case 10005:
			      case 10006:    carImageID =R.drawable.car_10001;	break; 
			      
			   }
			   return carImageID;
		  }
		  
		  
		  /**
		   * b picks between two parallel drawable sets, the _1 images when true and the _2 images
		   * when false, for icon IDs 0 to 89. Unlike the other lookups this never returns 0: an ID
		   * outside 0 to 89 keeps the face_0_1 starting value in the true branch and hits the
		   * default face_0_2 in the false branch.
		   */
		  public  static int getFaceImageID(int iconID, boolean b){
		   // This starting value is what the true branch returns for unknown IDs, since its switch
		   // has no default.
		   int faceImageID=R.drawable.face_0_1;
		   if (b) {
			   switch (iconID) {
			   	case 0:faceImageID =R.drawable.face_0_1;	break;
			      case 1:    faceImageID =R.drawable.face_1_1;	break;
			      case 2:    faceImageID =R.drawable.face_2_1;	break;
			      case 3:	faceImageID =R.drawable.face_3_1;	break; 
			      case 4:	faceImageID =R.drawable.face_4_1;	break;
			      case 5:	faceImageID =R.drawable.face_5_1;	break; 
			      case 6:	faceImageID =R.drawable.face_6_1;	break;
			      case 7:	faceImageID =R.drawable.face_7_1;	break; 
			      case 8:	faceImageID =R.drawable.face_8_1;	break;
			      case 9:	faceImageID =R.drawable.face_9_1;	break; 
			      case 10:	faceImageID =R.drawable.face_10_1;	break;
			      case 11:	faceImageID =R.drawable.face_11_1;	break; 
			      case 12:	faceImageID =R.drawable.face_12_1;	break;
			      case 13:	faceImageID =R.drawable.face_13_1;	break;
			      case 14:	faceImageID =R.drawable.face_14_1;	break; 
			      case 15:	faceImageID =R.drawable.face_15_1;	break;
			      case 16:	faceImageID =R.drawable.face_16_1;	break; 
			      case 17:	faceImageID =R.drawable.face_17_1;	break;
			      case 18:	faceImageID =R.drawable.face_18_1;	break; 
			      case 19:	faceImageID =R.drawable.face_19_1;	break;
			      case 20:	faceImageID =R.drawable.face_20_1;	break;
			      case 21:	faceImageID =R.drawable.face_21_1;	break; 
			      case 22:	faceImageID =R.drawable.face_22_1;	break;
			      case 23:	faceImageID =R.drawable.face_23_1;	break; 
			      case 24:	faceImageID =R.drawable.face_24_1;	break;
			      case 25:	faceImageID =R.drawable.face_25_1;	break; 
			      case 26:	faceImageID =R.drawable.face_26_1;	break;
			      case 27:	faceImageID =R.drawable.face_27_1;	break;
			      case 28:	faceImageID =R.drawable.face_28_1;	break;
			      case 29:	faceImageID =R.drawable.face_29_1;	break;
			      case 30:	faceImageID =R.drawable.face_30_1;	break; 
			      case 31:	faceImageID =R.drawable.face_31_1;	break;
			      case 32:	faceImageID =R.drawable.face_32_1;	break; 
			      case 33:	faceImageID =R.drawable.face_33_1;	break;
			      case 34:	faceImageID =R.drawable.face_34_1;	break; 
			      case 35:	faceImageID =R.drawable.face_35_1;	break;
			      case 36:	faceImageID =R.drawable.face_36_1;	break; 
			      case 37:	faceImageID =R.drawable.face_37_1;	break;
			      case 38:	faceImageID =R.drawable.face_38_1;	break;
			      case 39:	faceImageID =R.drawable.face_39_1;	break;
			      case 40:	faceImageID =R.drawable.face_40_1;	break;
			      case 41:	faceImageID =R.drawable.face_41_1;	break; 
			      case 42:	faceImageID =R.drawable.face_42_1;	break;
			      case 43:	faceImageID =R.drawable.face_43_1;	break; 
			      case 44:	faceImageID =R.drawable.face_44_1;	break;
			      case 45:	faceImageID =R.drawable.face_45_1;	break; 
			      case 46:	faceImageID =R.drawable.face_46_1;	break;
			      case 47:	faceImageID =R.drawable.face_47_1;	break; 
			      case 48:	faceImageID =R.drawable.face_48_1;	break;
			      case 49:	faceImageID =R.drawable.face_49_1;	break; 
			      case 50:	faceImageID =R.drawable.face_50_1;	break;
			      case 51:	faceImageID =R.drawable.face_51_1;	break;
			      case 52:	faceImageID =R.drawable.face_52_1;	break;
			      case 53:	faceImageID =R.drawable.face_53_1;	break;
			      case 54:	faceImageID =R.drawable.face_54_1;	break; 
			      case 55:	faceImageID =R.drawable.face_55_1;	break;
			      case 56:	faceImageID =R.drawable.face_56_1;	break; 
			      case 57:	faceImageID =R.drawable.face_57_1;	break;
			      case 58:	faceImageID =R.drawable.face_58_1;	break; 
			      case 59:	faceImageID =R.drawable.face_59_1;	break;
			      case 60:	faceImageID =R.drawable.face_60_1;	break; 
			      case 61:	faceImageID =R.drawable.face_61_1;	break;
			      case 62:	faceImageID =R.drawable.face_62_1;	break;
			      case 63:	faceImageID =R.drawable.face_63_1;	break; 
			      case 64:	faceImageID =R.drawable.face_64_1;	break;
			      case 65:	faceImageID =R.drawable.face_65_1;	break; 
			      case 66:	faceImageID =R.drawable.face_66_1;	break;
			      case 67:	faceImageID =R.drawable.face_67_1;	break; 
			      case 68:	faceImageID =R.drawable.face_68_1;	break;
			      case 69:	faceImageID =R.drawable.face_69_1;	break;
			      case 70:	faceImageID =R.drawable.face_70_1;	break;
			      case 71:	faceImageID =R.drawable.face_71_1;	break;
			      case 72:	faceImageID =R.drawable.face_72_1;	break;
			      case 73:	faceImageID =R.drawable.face_73_1;	break;
			      case 74:	faceImageID =R.drawable.face_74_1;	break;
			      case 75:	faceImageID =R.drawable.face_75_1;	break;
			      case 76:	faceImageID =R.drawable.face_76_1;	break;
			      case 77:	faceImageID =R.drawable.face_77_1;	break; 
			      case 78:	faceImageID =R.drawable.face_78_1;	break;
			      case 79:	faceImageID =R.drawable.face_79_1;	break; 
			      case 80:	faceImageID =R.drawable.face_80_1;	break;
			      case 81:	faceImageID =R.drawable.face_81_1;	break; 
			      case 82:	faceImageID =R.drawable.face_82_1;	break;
			      case 83:	faceImageID =R.drawable.face_83_1;	break;
			      case 84:	faceImageID =R.drawable.face_84_1;	break;
			      case 85:	faceImageID =R.drawable.face_85_1;	break;
			      case 86:	faceImageID =R.drawable.face_86_1;	break;
			      case 87:	faceImageID =R.drawable.face_87_1;	break;
			      case 88:	faceImageID =R.drawable.face_88_1;	break;
			      case 89:	faceImageID =R.drawable.face_89_1;	break;
			   }
		   }else {
			   switch (iconID) {
			   case 0:faceImageID = R.drawable.face_0_2;break;
	            case 1:    faceImageID = R.drawable.face_1_2;break;
	            case 2:    faceImageID = R.drawable.face_2_2;break;
	            case 3:     faceImageID = R.drawable.face_3_2;break;
	            case 4:     faceImageID = R.drawable.face_4_2;break;
	            case 5:     faceImageID = R.drawable.face_5_2;break;
	            case 6:     faceImageID = R.drawable.face_6_2;break;
	            case 7:     faceImageID = R.drawable.face_7_2;break;
	            case 8:     faceImageID = R.drawable.face_8_2;break;
	            case 9:     faceImageID = R.drawable.face_9_2;break; 
	            case 10:     faceImageID = R.drawable.face_10_2;break;
	            case 11:     faceImageID = R.drawable.face_11_2;break;
	            case 12:     faceImageID = R.drawable.face_12_2;break;
	            case 13:     faceImageID = R.drawable.face_13_2;break;
	            case 14:     faceImageID = R.drawable.face_14_2;break;
	            case 15:     faceImageID = R.drawable.face_15_2;break;
	            case 16:     faceImageID = R.drawable.face_16_2;break;
	            case 17:     faceImageID = R.drawable.face_17_2;break;
	            case 18:     faceImageID = R.drawable.face_18_2;break;
	            case 19:     faceImageID = R.drawable.face_19_2;break;
	            case 20:     faceImageID = R.drawable.face_20_2;break;
	            case 21:     faceImageID = R.drawable.face_21_2;break;
	            case 22:     faceImageID = R.drawable.face_22_2;break;
	            case 23:     faceImageID = R.drawable.face_23_2;break;
	            case 24:     faceImageID = R.drawable.face_24_2;break;
	            case 25:     faceImageID = R.drawable.face_25_2;break;
	            case 26:     faceImageID = R.drawable.face_26_2;break;
	            case 27:     faceImageID = R.drawable.face_27_2;break;
	            case 28:     faceImageID = R.drawable.face_28_2;break;
	            case 29:     faceImageID = R.drawable.face_29_2;break;
	            case 30:     faceImageID = R.drawable.face_30_2;break;
	            case 31:     faceImageID = R.drawable.face_31_2;break; 
	            case 32:     faceImageID = R.drawable.face_32_2;break;
	            case 33:     faceImageID = R.drawable.face_33_2;break;
	            case 34:     faceImageID = R.drawable.face_34_2;break;
	            case 35:     faceImageID = R.drawable.face_35_2;break;
	            case 36:     faceImageID = R.drawable.face_36_2;break;
	            case 37:     faceImageID = R.drawable.face_37_2;break;
	            case 38:     faceImageID = R.drawable.face_38_2;break;
	            case 39:     faceImageID = R.drawable.face_39_2;break;
	            case 40:     faceImageID = R.drawable.face_40_2;break;
	            case 41:     faceImageID = R.drawable.face_41_2;break;
	            case 42:     faceImageID = R.drawable.face_42_2;break;
	            case 43:     faceImageID = R.drawable.face_43_2;break;
	            case 44:     faceImageID = R.drawable.face_44_2;break;
	            case 45:     faceImageID = R.drawable.face_45_2;break;
	            case 46:     faceImageID = R.drawable.face_46_2;break;
	            case 47:     faceImageID = R.drawable.face_47_2;break; 
	            case 48:     faceImageID = R.drawable.face_48_2;break;
	            case 49:     faceImageID = R.drawable.face_49_2;break; 
	            case 50:     faceImageID = R.drawable.face_50_2;break;
	            case 51:     faceImageID = R.drawable.face_51_2;break;
	            case 52:     faceImageID = R.drawable.face_52_2;break; 
	            case 53:     faceImageID = R.drawable.face_53_2;break;
	            case 54:     faceImageID = R.drawable.face_54_2;break;
	            case 55:     faceImageID = R.drawable.face_55_2;break;
	            case 56:     faceImageID = R.drawable.face_56_2;break;
	            case 57:     faceImageID = R.drawable.face_57_2;break;
	            case 58:     faceImageID = R.drawable.face_58_2;break; 
	            case 59:     faceImageID = R.drawable.face_59_2;break;
	            case 60:     faceImageID = R.drawable.face_60_2;break; 
	            case 61:     faceImageID = R.drawable.face_61_2;break;
	            case 62:     faceImageID = R.drawable.face_62_2;break;
	            case 63:     faceImageID = R.drawable.face_63_2;break;
	            case 64:     faceImageID = R.drawable.face_64_2;break;
	            case 65:     faceImageID = R.drawable.face_65_2;break;
	            case 66:     faceImageID = R.drawable.face_66_2;break;
	            case 67:     faceImageID = R.drawable.face_67_2;break;
	            case 68:     faceImageID = R.drawable.face_68_2;break;
	            case 69:     faceImageID = R.drawable.face_69_2;break;
	            case 70:     faceImageID = R.drawable.face_70_2;break;
	            case 71:     faceImageID = R.drawable.face_71_2;break;
	            case 72:     faceImageID = R.drawable.face_72_2;break;
	            case 73:     faceImageID = R.drawable.face_73_2;break;
	            case 74:     faceImageID = R.drawable.face_74_2;break;
	            case 75:     faceImageID = R.drawable.face_75_2;break;
	            case 76:     faceImageID = R.drawable.face_76_2;break;
	            case 77:     faceImageID = R.drawable.face_77_2;break;
	            case 78:     faceImageID = R.drawable.face_78_2;break;
	            case 79:     faceImageID = R.drawable.face_79_2;break;
	            case 80:     faceImageID = R.drawable.face_80_2;break;
	            case 81:     faceImageID = R.drawable.face_81_2;break;
	            case 82:     faceImageID = R.drawable.face_82_2;break;
	            case 83:     faceImageID = R.drawable.face_83_2;break;
	            case 84:     faceImageID = R.drawable.face_84_2;break;
	            case 85:     faceImageID = R.drawable.face_85_2;break;
	            case 86:     faceImageID = R.drawable.face_86_2;break; 
	            case 87:     faceImageID = R.drawable.face_87_2;break; 
	            case 88:     faceImageID = R.drawable.face_88_2;break; 
	            case 89:     faceImageID = R.drawable.face_89_2;break; 
	            // Out-of-range IDs fall back to the ID 0 image of the same set.
	            default:     faceImageID = R.drawable.face_0_2;break;
	        }
		   }
  		  return faceImageID;
		}

	/**
	 * 是否为官方 ID（90000-90099）
	 */ 
	public static boolean isDoshowOfficial(int uin) {
		// Both bounds are exclusive, so 90000 and 90099 return true while 89999 and 90100 return
		// false.
		return ((uin>89999) && (uin<90100));
	}	
	
	/**
	 * 移动闪的用户，和PC闪的用户ID范围，来区分
	 * @param id 用户ID
	 * @return 是否在移动端ID范围内
	 */
	public static boolean isMobileOrPc(int id){
		
		// Returns true only for IDs 460000 to 469999, both bounds exclusive in the test; every
		// other ID, including negatives, is treated as outside the mobile range.
		return ((id>459999) && (id<470000));   //移动闪的ID范围在（460000-469999）中间
	}

	}
