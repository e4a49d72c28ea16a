/*
 * Builds the two-part styled nickname used for chat display. getNickSpannableString returns a list
 * whose first SpannableString is a one-character badge placeholder covered by an ImageSpan, or
 * empty when no badge applies, and whose second is the nickname with a UserNickSpan and a fixed
 * foreground color. The badge comes from agent or VIP flags, read from the caller's arguments or
 * from the HallUser that RoomListHelper holds for the id. getAgentSpanned loads the badge as an
 * asset drawable. One shared instance keeps the application context these helpers need for
 * resources and dp conversion.
 */
package com.telnolor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.telnolor.R;
import com.telnolor.audio.bbs.util.DensityUtil;
import com.telnolor.conn.room.HallUser;
import com.telnolor.conn.util.EmojiCharacterUtil;
import com.telnolor.jni.IMjniJavaToC;
import com.telnolor.room.presenter.RoomListHelper;

import java.util.ArrayList;
import java.util.List;

public class NickSpanUtil2 {

	private static NickSpanUtil2 instance; 
	private Context mContext;
	
	private NickSpanUtil2 (Context context) {
		this.mContext = context;
	}
	
	/**
	 * Stores the application context rather than the caller's, so the static instance does not
	 * keep an Activity alive. The first caller's context is the one kept for the life of the
	 * process.
	 */
	public static NickSpanUtil2 getInstance (Context context){
		if (instance == null) {
			instance = new NickSpanUtil2(context.getApplicationContext());
		}
		return instance;
	}
	
	// 半角转全角  
    public  String halfToFull(String halfStr) {  
        // Converts ASCII to the Unicode fullwidth forms. A space (32) becomes the ideographic
        // space U+3000 (12288), and printable characters 33 to 126 shift by 65248, so 'A' (65)
        // becomes 65313, the fullwidth A. An empty string comes back empty.
        char[] c = halfStr.toCharArray();  
        for (int i = 0; i < c.length; i++) {  
        	// Only the first two positions are converted; later characters are copied unchanged,
        	// so "ab c" becomes fullwidth a and b followed by " c".
        	if (i < 2) {
        		if (c[i] == 32) // 半角空格  
                	c[i] = (char) 12288;  
        		else if (c[i] > 32 && c[i] < 127) // 其他符号都转换为全角  
                	c[i] = (char) (c[i] + 65248);  
            } 
        }  
        return new String(c);  
    } 
	
    /**
	 * 获取官方管理的带图文字
	 * @return
	 */
    private List<SpannableString> getDoshowSpannableString() {
    	// Fixed pair returned for id 10000. The placeholder character is covered by the patrol
    	// icon, and the literal label gets the same click span and color as an ordinary nickname,
    	// with 10000 as its id.
    	List<SpannableString> spannablesrings = new ArrayList<SpannableString>();
    	String nick = "" + "大";
    	ImageSpan levelSpan = getPatrolSpanned();
    	SpannableString levelSpannableString = new SpannableString(nick);
    	SpannableString spannableString = new SpannableString("官方管理");
    	if (levelSpan != null) {
    		levelSpannableString.setSpan(levelSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    	}
    	spannableString.setSpan(new UserNickSpan(10000, "官方管理", mContext), 0, 4,
    			Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    	spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#B3FF9C00")), 0, 4,
    			Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    	spannablesrings.add(levelSpannableString);
    	spannablesrings.add(spannableString);
		return spannablesrings;
	}
    
    /**
	 * 获取带图文字
	 * @param userId 用户id
	 * @param userNick 用户昵称
	 * @return
	 */
    public List<SpannableString> getNickSpannableString(int userId, String userNick) {
    	List<SpannableString> spannablesrings = new ArrayList<SpannableString>();
    	// Id 10000 skips every lookup and returns the fixed pair.
    	if (userId == 10000) {
			return getDoshowSpannableString();
		}
    	// This overload always fetches the HallUser, because it is the only source of badge flags
    	// here. The result may be null when RoomListHelper does not know the id.
    	HallUser hallUser = RoomListHelper.getUserByUin(userId);
    	// The nick passes through EmojiCharacterUtil.reverse before the empty check, so the
    	// fallback below applies to the converted text.
    	userNick = EmojiCharacterUtil.reverse(userNick);
    	// An empty nick falls back to the cached user's name, and then to the decimal id, so id 52
    	// with no name shows 52.
    	if ("".equals(userNick)) {
    		hallUser = RoomListHelper.getUserByUin(userId);
    		if (hallUser!= null && !"".equals(hallUser.getName())) {
    			userNick = hallUser.getName();
    		} else {
    			userNick = "" + userId;
    		}
    	}
		
    	ImageSpan levelSpan = null;
    	// Agent flags take priority over VIP level. A VIP value v selects the asset vip_sign/v, so
    	// vip 3 gives vip_sign/3. If getAgentSpanned finds no drawable, levelSpan stays null and
    	// the badge string stays empty.
    	if (hallUser != null && getAgentImageID(hallUser.getVip(), hallUser.getChiefRoomManager())) {
    		levelSpan = getAgentSpanned("agent_sign/" + 0);
    	} else if (hallUser != null && hallUser.getVip() != 0) {
    		levelSpan = getAgentSpanned("vip_sign/" + hallUser.getVip());
    	}
    	
    	String nick = "";
    	// The placeholder character exists only when a badge was found, so the ImageSpan range
    	// 0..1 always lies inside the text.
    	if (levelSpan != null) {
    		nick = "" + "大";
    	}
    	SpannableString levelSpannableString = new SpannableString(nick);
    	SpannableString spannableString = new SpannableString(userNick);
    	if (levelSpan != null) {
    		levelSpannableString.setSpan(levelSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    	}

		//当textview的内容是SpannableString时，要设置：
    	spannableString.setSpan(new UserNickSpan(userId, userNick, mContext), 0, 0 + userNick.length(),
			Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    	
    	// The click span and the color both cover the whole nick. The INCLUSIVE_EXCLUSIVE click
    	// span grows to take in text inserted at its start, while this EXCLUSIVE_EXCLUSIVE color
    	// span does not.
    	spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#B3FF9C00")), 0, 0 + userNick.length(),
			Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    	
    	// Callers rely on the order: index 0 is the badge, which may be empty, and index 1 is the
    	// nick.
    	spannablesrings.add(levelSpannableString);
    	spannablesrings.add(spannableString);
    	return spannablesrings;
	}
    
    /**
	 * 获取带图文字
	 * @param userId 用户id
	 * @param userNick 用户昵称
	 * @return
	 */
    public List<SpannableString> getNickSpannableString(int userId, String userNick, int vip, int chiefRoomManager) {
    	List<SpannableString> spannablesrings = new ArrayList<SpannableString>();
    	if (userId == 10000) {
			return getDoshowSpannableString();
		}
    	// Here the HallUser is looked up only when the nick is empty, so its flags serve as a
    	// badge fallback only in that case.
    	HallUser hallUser = null;
    	userNick = EmojiCharacterUtil.reverse(userNick);
    	if ("".equals(userNick) || userNick == null) {
    		hallUser = RoomListHelper.getUserByUin(userId);
    		if (hallUser!= null && !"".equals(hallUser.getName())) {
    			userNick = hallUser.getName();
    		} else {
    			userNick = "" + userId;
    		}
    	}
		
    	ImageSpan levelSpan = null;
    	// Badge priority is the caller's agent flags, then the caller's vip, then the looked-up
    	// user's agent flags, then that user's vip.
    	if (getAgentImageID(vip, chiefRoomManager)) {
    		levelSpan = getAgentSpanned("agent_sign/" + 0);
    	} else if (vip != 0) {
    		levelSpan = getAgentSpanned("vip_sign/" + vip);
    	} else if (hallUser != null && getAgentImageID(hallUser.getVip(), hallUser.getChiefRoomManager())) {
    		levelSpan = getAgentSpanned("agent_sign/" + 0);
    	} else if (hallUser != null && hallUser.getVip() != 0) {
    		levelSpan = getAgentSpanned("vip_sign/" + hallUser.getVip());
    	}
    	
    	String nick = "";
    	if (levelSpan != null) {
    		nick = "" + "大";
    	}
    	SpannableString levelSpannableString = new SpannableString(nick);
    	SpannableString spannableString = new SpannableString(userNick);
    	if (levelSpan != null) {
    		levelSpannableString.setSpan(levelSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    	}

		//当textview的内容是SpannableString时，要设置：
    	spannableString.setSpan(new UserNickSpan(userId, userNick, mContext), 0, 0 + userNick.length(),
			Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    	
    	spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#B3FF9C00")), 0, 0 + userNick.length(),
			Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    	
    	spannablesrings.add(levelSpannableString);
    	spannablesrings.add(spannableString);
    	return spannablesrings;
	}
    
    /**
	 * 获取带图文字
	 * @param userId 用户id
	 * @param userNick 用户昵称
	 * @return
	 */
    public List<SpannableString> getNickSpannableString(int userId, String userNick, 
    		int vip, int chiefRoomManager, int userTag) {
    	// Behaves like the four-argument overload, except that userTag is passed on to
    	// UserNickSpan.
    	List<SpannableString> spannablesrings = new ArrayList<SpannableString>();
    	if (userId == 10000) {
			return getDoshowSpannableString();
		}
    	HallUser hallUser = null;
    	userNick = EmojiCharacterUtil.reverse(userNick);
    	if ("".equals(userNick) || userNick == null) {
    		hallUser = RoomListHelper.getUserByUin(userId);
    		if (hallUser!= null && !"".equals(hallUser.getName())) {
    			userNick = hallUser.getName();
    		} else {
    			userNick = "" + userId;
    		}
    	}
		
    	ImageSpan levelSpan = null;
    	if (getAgentImageID(vip, chiefRoomManager)) {
    		levelSpan = getAgentSpanned("agent_sign/" + 0);
    	} else if (vip != 0) {
    		levelSpan = getAgentSpanned("vip_sign/" + vip);
    	} else if (hallUser != null && getAgentImageID(hallUser.getVip(), hallUser.getChiefRoomManager())) {
    		levelSpan = getAgentSpanned("agent_sign/" + 0);
    	} else if (hallUser != null && hallUser.getVip() != 0) {
    		levelSpan = getAgentSpanned("vip_sign/" + hallUser.getVip());
    	}
    	
    	String nick = "";
    	if (levelSpan != null) {
    		nick = "" + "大";
    	}
    	SpannableString levelSpannableString = new SpannableString(nick);
    	SpannableString spannableString = new SpannableString(userNick);
    	if (levelSpan != null) {
    		levelSpannableString.setSpan(levelSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    	}

		//当textview的内容是SpannableString时，要设置：
    	spannableString.setSpan(new UserNickSpan(userId, userNick, mContext, userTag), 0, 0 + userNick.length(),
			Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    	
    	spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#B3FF9C00")), 0, 0 + userNick.length(),
			Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    	
    	spannablesrings.add(levelSpannableString);
    	spannablesrings.add(spannableString);
    	return spannablesrings;
	}
    
    private boolean getAgentImageID(int vip, int chiefRoomManager) {
		// True when vip masked with VIP_MASKAGENT equals either agent code, or when
		// chiefRoomManager has every bit of USER_FLAG_AGENT_UIN set.
		boolean agentTag = (vip & IMjniJavaToC.VIP_MASKAGENT) == IMjniJavaToC.VIP_AGENT_1
				|| (vip & IMjniJavaToC.VIP_MASKAGENT) == IMjniJavaToC.VIP_AGENT_2 ;
		boolean agentTag1 = (chiefRoomManager & IMjniJavaToC.USER_FLAG_AGENT_UIN) == IMjniJavaToC.USER_FLAG_AGENT_UIN;
		return agentTag || agentTag1;
	}
    
    private ImageSpan getAgentSpanned(String assetPath) {
    	// getInstance is called before the static lookup, and its return value is not kept. The
    	// drawable itself is requested at 15dp square.
    	ImageGetterUtil.getInstance(mContext, DensityUtil.dip2px(mContext, 14),
				DensityUtil.dip2px(mContext, 14));
		Drawable experssionID = ImageGetterUtil.getExperssionID(assetPath, DensityUtil.dip2px(mContext, 15), 
				DensityUtil.dip2px(mContext, 15));
		// A missing asset yields null, which callers treat as no badge.
		if (experssionID != null) {
			ImageSpan imageSpan = new ImageSpan(experssionID,
					ImageSpan.ALIGN_BASELINE);
			return imageSpan;
		}
		return null;  
    }
    
	
	/**
	 * lctype 0普通用户等级 1主播用户等级
	 */
	private ImageSpan getLevelSpanned(int lctype, int level) {
		
		// An lctype of 0 picks the user icon and any other value picks the host icon. LevelUtil2
		// must return a non-null bitmap, because its size is read directly.
		Bitmap oldBmp = null;
		
		if (lctype == 0) {
			oldBmp = LevelUtil2.getInstance(mContext).getUserLevelIcon(level);
		} else {
			oldBmp = LevelUtil2.getInstance(mContext).getHostLevelIcon(level);
		}
		
		int oldwidth = oldBmp.getWidth();
		int oldheight = oldBmp.getHeight();
		int newWidth = DensityUtil.dip2px(mContext, 28);
		int newHeight = DensityUtil.dip2px(mContext, 14);

		// 计算缩放比例
		float widthScale = ((float) newWidth)/oldwidth;
		float heightScale = ((float) newHeight)/oldheight;
		Matrix matrix = new Matrix();
		
		// The factors aim at 28x14dp and are then multiplied by 3 or 2. For example, a 100x50 px
		// icon at density 2 targets 56x28, so widthScale is 0.56, which is above 0.4. Both axes
		// then scale by 1.68 and the icon becomes 168x84.
		if (widthScale > 0.4) {
			matrix.postScale(widthScale * 3, heightScale * 3);
		} else {
			matrix.postScale(widthScale * 2, heightScale * 2);
		}

		// Applies the scale matrix with bitmap filtering.
		Bitmap levelBmp = Bitmap.createBitmap(oldBmp, 0, 0, oldwidth,
				oldheight, matrix, true);
		
		if (levelBmp != null) {
			ImageSpan imageSpan = new ImageSpan(levelBmp,
					ImageSpan.ALIGN_BASELINE);
			return imageSpan;
		}
		return null;  
    }
	
	/**
	 * 巡逻员图标
	 */
	private ImageSpan getPatrolSpanned() {
		// An ImageSpan draws a drawable within its bounds, so the bounds are set first, here to
		// 15dp square to match the asset badges.
		Drawable drawable = mContext.getResources().getDrawable(R.drawable.mobiler_patrol_icon);
		drawable.setBounds(0, 0, DensityUtil.dip2px(mContext, 15), DensityUtil.dip2px(mContext, 15));
		ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
		return imageSpan;  
    }
	
}
