/*
 * Builds the chat display for a room user as two SpannableStrings: a prefix of spaces carrying
 * image badges, and the nickname carrying a UserNickSpan and a color. A lazily created singleton
 * keeps the application context. The two getNickSpannableString overloads look the user up with
 * VideoRoomActivity.getUserByUin and send id 10000 and official ids to fixed builders. For
 * everyone else they pick a level badge, an agent or VIP badge, and a stamp or protection badge
 * from the user's fields. Level bitmaps come from LevelUtil2 and are scaled here; the other badges
 * come from drawable resources, ImageGetterUtil or stamp files.
 */
package com.telnolor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.telnolor.room.views.VideoRoomActivity;
import com.telnolor.R;
import com.telnolor.audio.bbs.util.DensityUtil;
import com.telnolor.conn.constant.Contants;
import com.telnolor.conn.room.HallUser;
import com.telnolor.jni.IMjniJavaToC;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NickSpanUtil {
	private Context mContext;
	private static NickSpanUtil instance;

	private NickSpanUtil(Context context) {
		this.mContext = context;
	}

	public static NickSpanUtil getInstance(Context context) {
		if (instance == null) {
			instance = new NickSpanUtil(context.getApplicationContext());
		}
		return instance;
	}
	/**
	 * 半角转全角（仅前两个字符）
	 * @param str
	 * @return
	 */
	public String halfToFull(String str)  
	{  
	    // Only indices 0 and 1 change. A space (32) becomes the ideographic space 12288, and
	    // printable ASCII 33 to 126 moves by 65248 into the fullwidth block. So "ab c" becomes "ａｂ
	    // c", and other characters pass through unchanged.
	    char[] c = str.toCharArray();  
	    for (int i = 0; i< c.length; i++)  
	    {  
	    	if(i<2){
		        if (c[i] == 32) //半角空格  
		        {  
		            c[i] = (char) 12288;  
		        }  
		        else if (c[i]<127&&c[i]>32)  
		            c[i] = (char) (c[i] + 65248);  
	    	}
	    }   
	    return new String(c);  
	} 
	
		/**
		 * Builds the entry for an official account. The prefix is a one-character string covered
		 * by the official logo. The name is the room user's name with a leading space, or the
		 * fixed official label when the user is not in the room. The name span is built with id
		 * 10000 and the default color.
		 */
		private List<SpannableString> getDoshowOfficalSpannableString(int useriid)
		{
			List<SpannableString> list = new ArrayList<SpannableString>();
			HallUser vip = VideoRoomActivity.getUserByUin(useriid);
	
			String nickName = vip!=null?" "+vip.getName():"官方管理";
			
			String mike = ""+"大";
			
			ImageSpan levelSpan = getDoshowOfficalSpanned();//logo
			SpannableString levelSpanS = new SpannableString(mike);
			SpannableString nameS = new SpannableString(nickName);
			
			if(levelSpan != null){
				// The image span replaces the single character at [0,1), so that character is not
				// drawn when the logo exists.
				levelSpanS.setSpan(levelSpan, 0,1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}
			
			nameS.setSpan(new UserNickSpan(10000, nickName,mContext),0, nickName.length() + 0, 0x11);
			nameS.setSpan(new ForegroundColorSpan(Color.parseColor("#B3FF9C00")), 0, nickName.length() + 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
			list.add(levelSpanS);
			list.add(nameS);
			return list;
		}
		/**
		 * Same layout for the fixed id 10000, but with the patrol icon and always the fixed label,
		 * and no room lookup.
		 */
		private List<SpannableString> getDoshowSpannableString()
		{
			List<SpannableString> list = new ArrayList<SpannableString>();
		
	
			String nickName = "官方管理";
			
			String mike = ""+"大";
			
			ImageSpan levelSpan = getPatrolSpanned();
			SpannableString levelSpanS = new SpannableString(mike);
			SpannableString nameS = new SpannableString(nickName);
			
			if(levelSpan != null){
				levelSpanS.setSpan(levelSpan, 0,1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}
			
			nameS.setSpan(new UserNickSpan(10000, nickName,mContext),0, nickName.length() + 0, 0x11);
			nameS.setSpan(new ForegroundColorSpan(Color.parseColor("#B3FF9C00")), 0, nickName.length() + 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
			list.add(levelSpanS);
			list.add(nameS);
			return list;
		}
	/**
	 * Returns a badge prefix followed by the nickname. It returns null when the id is neither
	 * 10000 nor official and no room user matches. Id 10000 and official ids are checked before
	 * the null test, so they get an entry even when no such user is in the room.
	 */
	public List<SpannableString> getNickSpannableString(int hashCode) {
		List<SpannableString> list = new ArrayList<SpannableString>();
		ImageSpan levelSpan = null;
		ImageSpan protectSpan = null;
		ImageSpan agentSpan = null;
		
		HallUser vip = VideoRoomActivity.getUserByUin(hashCode);
		
		
		if (hashCode == 10000) {
			return getDoshowSpannableString();
		}
		if(RoomInfoUtil.isDoshowOfficial(hashCode)){
			return getDoshowOfficalSpannableString(hashCode);
		}
		
		if (vip == null)
			return null;
		
		String nickName = vip.getName();
		
		// A hidden user shows a fixed name and loses every badge below. The highlight choice
		// further down does not check hiding.
		if(vip.isHide())
			nickName = "神秘人";
		
		// mike is a run of spaces, one per slot an image span will cover: two for the level badge,
		// one for the agent or VIP badge, three for the stamp or protection badge.
		String mike = "";
		if (vip.getAnchorLevel() != 0 && !vip.isHide()) {
			mike += " ";
			levelSpan = getLevelSpanned(vip.getvMikeFlag(), vip.getAnchorLevel());
			mike += " ";
		}
		// The agent badge takes priority over the VIP badge; the VIP image is chosen by the path
		// vip_sign/ plus the vip value.
		if (getAgentImageID(vip.getVip(), vip.getChiefRoomManager())&& !vip.isHide()) {
			String  agentImageID = "agent_sign/0";
			{
				agentSpan = getAgentSpanned(agentImageID);
			}
		}else if(vip.getVip() != 0&& !vip.isHide()){
			agentSpan = getAgentSpanned("vip_sign/"+vip.getVip());
		}
		// The agent slot's space is added only when a drawable was found, and s advances only in
		// the same case, so a missing image shifts no later span.
		if (agentSpan != null) {
			mike += " ";
		}
		// A stamp takes priority over the nickname protection badge; both use the same three-space
		// slot.
		if (vip.getStampId() != 0 && !vip.isHide()) {
			protectSpan = getStampSpanned(vip.getStampId());
			mike += "   ";
		}else if(UserPermissionUtil.nickProtected(vip.getAnchorLevel(), RoomInfoUtil.getNoble(vip.getVip()), vip.getvMikeFlag())&& !vip.isHide()){
			protectSpan = getNickProtectedSpanned();
			mike += "   ";
		}
		
		SpannableString levelSpanS = new SpannableString(mike);
		SpannableString nameS = new SpannableString(nickName);

		// s tracks the next free slot. With all three badges mike has six characters: level at 0,
		// agent at 2, protection at 4. With only agent and protection it has four: agent at 0,
		// protection at 2. With protection alone it has three, and the span sits at 1.
		int s = 0;
		if (vip.getAnchorLevel() != 0 && !vip.isHide()) {
			levelSpanS.setSpan(levelSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			s = 2;
		}
		if(agentSpan != null){
			levelSpanS.setSpan(agentSpan, s, s + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			s = s + 1;
		}
		if (protectSpan != null) {
			levelSpanS.setSpan(protectSpan, s + 1, s + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		// A lit nickname gets UserNickSpan's extra argument 3 and the color #fddb1e; otherwise the
		// shorter constructor and #B3FF9C00 are used.
		if(UserPermissionUtil.nickLight(RoomInfoUtil.getNoble(vip.getVip()), vip.getAnchorLevel(), vip.getvMikeFlag()))
			nameS.setSpan(new UserNickSpan(vip.getUser_id(), nickName,mContext,3),0, nickName.length() + 0, 0x11);
		else
			nameS.setSpan(new UserNickSpan(vip.getUser_id(), nickName,mContext),0, nickName.length() + 0, 0x11);
		
		if(UserPermissionUtil.nickLight(RoomInfoUtil.getNoble(vip.getVip()), vip.getAnchorLevel(), vip.getvMikeFlag()))
			nameS.setSpan(new ForegroundColorSpan(Color.parseColor("#fddb1e")), 0, nickName.length() + 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		else
			nameS.setSpan(new ForegroundColorSpan(Color.parseColor("#B3FF9C00")), 0, nickName.length() + 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		list.add(levelSpanS);
		list.add(nameS);
		return list;
	}

	/**
	 * Works like the one-argument form, except that the caller's color goes to UserNickSpan. The
	 * agent slot's space is also reserved whenever the agent or VIP branch is taken, even if no
	 * drawable is found.
	 */
	public List<SpannableString> getNickSpannableString(int hashCode, int color) {
		List<SpannableString> list = new ArrayList<SpannableString>();
		ImageSpan levelSpan = null;
		ImageSpan protectSpan = null;
		ImageSpan agentSpan = null;
		
		HallUser vip = VideoRoomActivity.getUserByUin(hashCode);
		
		
		if (hashCode == 10000) {
			return getDoshowSpannableString();
		}
		if(RoomInfoUtil.isDoshowOfficial(hashCode)){
			return getDoshowOfficalSpannableString(hashCode);
		}
		
		if (vip == null)
			return null;
		
		String nickName = vip.getName();
		
		if(vip.isHide())
			nickName = "神秘人";
		
		String mike = "";
		if (vip.getAnchorLevel() != 0 && !vip.isHide()) {
			mike += " ";
			levelSpan = getLevelSpanned(vip.getvMikeFlag(), vip.getAnchorLevel());
			mike += " ";
		}
		if (getAgentImageID(vip.getVip(), vip.getChiefRoomManager())&& !vip.isHide()) {
			String  agentImageID = "agent_sign/0";
			{
				agentSpan = getAgentSpanned(agentImageID);
				mike += " ";
			}
		}else if(vip.getVip() != 0&& !vip.isHide()){
			agentSpan = getAgentSpanned("vip_sign/"+vip.getVip());
			mike += " ";
		}
		if (vip.getStampId() != 0 && !vip.isHide()) {
			protectSpan = getStampSpanned(vip.getStampId());
			mike += "   ";
		}else if(UserPermissionUtil.nickProtected(vip.getAnchorLevel(), RoomInfoUtil.getNoble(vip.getVip()), vip.getvMikeFlag())&& !vip.isHide()){
			protectSpan = getNickProtectedSpanned();
			mike += "   ";
		}
		
		SpannableString levelSpanS = new SpannableString(mike);
		SpannableString nameS = new SpannableString(nickName);

		int s = 0;
		if (vip.getAnchorLevel() != 0 && !vip.isHide()) {
			levelSpanS.setSpan(levelSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			s = 2;
		}
		// This test repeats the branch conditions above instead of checking agentSpan. That way s
		// advances past the reserved space whenever that slot's space was added, keeping the stamp
		// slot in step with mike.
		if (getAgentImageID(vip.getVip(), vip.getChiefRoomManager())||vip.getVip() != 0) {
			if(!vip.isHide()){
				levelSpanS.setSpan(agentSpan, s, s + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				s = s + 1;
			}
		}
		if (protectSpan != null) {
			levelSpanS.setSpan(protectSpan, s + 1, s + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		nameS.setSpan(new UserNickSpan(vip.getUser_id(), nickName,mContext,color),0, nickName.length() + 0, 0x11);
		
			if(UserPermissionUtil.nickLight(RoomInfoUtil.getNoble(vip.getVip()), vip.getAnchorLevel(), vip.getvMikeFlag()))
		nameS.setSpan(new ForegroundColorSpan(Color.parseColor("#fddb1e")), 0, nickName.length() + 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			else
				nameS.setSpan(new ForegroundColorSpan(Color.parseColor("#B3FF9C00")), 0, nickName.length() + 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		list.add(levelSpanS);
		list.add(nameS);
		return list;
	}

	/**
	 * True when the vip value's agent bits equal either agent constant, or when the second value
	 * has the agent flag bit set. Callers pass the chief room manager value as that second
	 * argument.
	 */
	private boolean getAgentImageID(int vip, int agent) {
		return  (vip & IMjniJavaToC.VIP_MASKAGENT) == IMjniJavaToC.VIP_AGENT_1
				 || (vip & IMjniJavaToC.VIP_MASKAGENT) == IMjniJavaToC.VIP_AGENT_2
				||(agent & IMjniJavaToC.USER_FLAG_AGENT_UIN) == IMjniJavaToC.USER_FLAG_AGENT_UIN;

	}

	private ImageSpan getAgentSpanned(String path) {
		// ImageGetterUtil is set up with a 14dp size before the drawable is fetched at 15dp; a
		// missing drawable gives a null span.
		ImageGetterUtil.getInstance(mContext, DensityUtil.dip2px(mContext, 14),
				DensityUtil.dip2px(mContext, 14));
		Drawable d = ImageGetterUtil.getExperssionID(path,
				DensityUtil.dip2px(mContext, 15), DensityUtil.dip2px(mContext, 15));
		ImageSpan span = null;
		if (d != null) {
			span = new ImageSpan(d,ImageSpan.ALIGN_BASELINE);
		}
		return span;
	}

	/**
	 * Returns a null span when the level icon is null or createBitmap returns null.
	 */
	private ImageSpan getLevelSpanned(int vMikeFlag, int level) {
		// vMikeFlag 0 picks the user icon set; any other value picks the host set.
		Bitmap map = vMikeFlag == 0 ? LevelUtil2.getInstance(mContext).getUserLevelIcon(level)
				: LevelUtil2.getInstance(mContext).getHostLevelIcon(level);
		if (map == null) {
			return null;
		}
		int w = map.getWidth();
		int h = map.getHeight();
		// set parameters
		int newWidth = DensityUtil.dip2px(mContext, 28);
		int newHeight = DensityUtil.dip2px(mContext, 14);
		ImageSpan span = null;
		float scaleWidth = ((float) newWidth) / w;
		float scaleHeight = ((float) newHeight) / h;
		Matrix matrix = new Matrix();
		// The scale aims at a 28 by 14 dp box, then is tripled when the width ratio exceeds 0.4
		// and doubled otherwise. With a target width of 84 px and a 60 px icon, the ratio 1.4
		// becomes 4.2 and the bitmap is 252 px wide. A 300 px icon gives 0.28, doubled to 0.56, so
		// the bitmap is 168 px wide.
		if (scaleWidth > 0.4) {
			matrix.postScale(scaleWidth * 3, scaleHeight * 3);
		} else {
			matrix.postScale(scaleWidth * 2, scaleHeight * 2);
		}
		Bitmap bmp = Bitmap.createBitmap(map, 0, 0, w, h, matrix, true);

		if (bmp != null) {
			span = new ImageSpan(bmp,ImageSpan.ALIGN_BASELINE);
		}
		return span;

	}
	// 官方图标
	private ImageSpan getPatrolSpanned() {
		Drawable drawable = mContext.getResources().getDrawable(R.drawable.mobiler_patrol_icon);
		// setBounds is required because ImageSpan draws the drawable within its bounds, and a
		// drawable fresh from resources has empty bounds.
		drawable.setBounds(0, 0,DensityUtil.dip2px(mContext, 15), DensityUtil.dip2px(mContext, 15));
		
		return  new ImageSpan(drawable,ImageSpan.ALIGN_BASELINE);
	}
	// 官方图标
		private ImageSpan getDoshowOfficalSpanned() {
			Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_doshowoffical);
			drawable.setBounds(0, 0,DensityUtil.dip2px(mContext, 15), DensityUtil.dip2px(mContext, 15));
			
			return  new ImageSpan(drawable,ImageSpan.ALIGN_BASELINE);
		}
	// 昵称保护
	private ImageSpan getNickProtectedSpanned() {
		Drawable drawable = mContext.getResources().getDrawable(R.drawable.nickname_protect);
		drawable.setBounds(0, 0,DensityUtil.dip2px(mContext, 15), DensityUtil.dip2px(mContext, 15));
		
		return  new ImageSpan(drawable,ImageSpan.ALIGN_BASELINE);
	}
	private ImageSpan getStampSpanned(int id) {
		Bitmap bitmap=null;
		try {
			// Stamps are read from files named by id under Contants.STAMP_PATH. When the file is
			// missing or decoding throws, bitmap stays null and is still passed on.
			if(new File(Contants.STAMP_PATH+id+".png").exists())  {
				 bitmap=BitmapFactory.decodeFile(Contants.STAMP_PATH+id+".png");
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	  
		Drawable drawable = FormatBitmapUtil.getInstance().bitmap2Drawable(bitmap);
		// The stamp is drawn at 20 by 25 dp, larger than the 15 dp square of the other badges.
		drawable.setBounds(0, 0,DensityUtil.dip2px(mContext, 20), DensityUtil.dip2px(mContext, 25));
		
		return  new ImageSpan(drawable,ImageSpan.ALIGN_BASELINE);
	}
}
