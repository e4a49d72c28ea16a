/*
 * Implements Chat as one shared object that fronts a content provider for user groups, friends,
 * chat rooms and messages, and also holds listener hooks, native calls and network reads.
 * initContentResolver and initSP must run first, since every provider method uses contentResolver
 * and every preference read uses mContext, and both start null. Incoming messages go through
 * insertMessage: gift messages are rewritten using the list from getGift, the logged-in uid is
 * stamped as data_owner, the row is stored, and then the sender's friend row is created or its
 * unread count raised. setUserSelfInfoBean saves the profile to preferences, then merges in fields
 * fetched over HTTP.
 */
package com.telnolor.conn.im;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.telnolor.conn.bean.ChatRoomBean;
import com.telnolor.conn.bean.FriendUserBean;
import com.telnolor.conn.bean.MessageBean;
import com.telnolor.conn.dao.CursorObject;
import com.telnolor.conn.dao.DoShowPrivate;
import com.telnolor.conn.dao.SimpleData;
import com.telnolor.conn.dao.build.FriendUserBuild;
import com.telnolor.conn.room.GiftBean;
import com.telnolor.conn.util.HttpGetData;
import com.telnolor.conn.util.HttpPool;
import com.telnolor.conn.util.StrParse;
import com.telnolor.jni.IMjniJavaToC;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DoshowChat implements Chat {
	/**
	 * Created on the first getInstance call; this class never resets it.
	 */
	private static DoshowChat doshowChat;
	/**
	 * Null until initContentResolver is called; the query, insert, update and delete methods all
	 * dereference it.
	 */
	private ContentResolver contentResolver = null;
	/**
	 * Set by setReceiverAddFriendListener; ReceiverAddFriendResult forwards results only while
	 * this is non-null.
	 */
	ImListener.AddFriendListener addFriendListener;

	/**
	 * Context from initSP, used to open the "loginRepInfo", "config" and "userinfo" preference
	 * files.
	 */
	private Context mContext;
	
	/**
	 * Returns the same object on every call after the first; that object still needs
	 * initContentResolver and initSP before use.
	 */
	public static Chat getInstance() {
		if (doshowChat == null) {
			doshowChat = new DoshowChat();
		}
		return doshowChat;
	}

	@Override
	public void sendMessage(String message) {
	}

	@Override
	public void initContentResolver(ContentResolver contentResolver) {
		this.contentResolver = contentResolver;		
	}
	@Override
	public void initSP(Context context) {
		this.mContext = context;		
	}
	//get UserGroup
	@Override
	public Cursor getAllGroup() {
		// Returns the provider cursor as is; the caller must close it.
		return contentResolver.query(DoShowPrivate.UserGroupColumns.CONTENT_URI, null, null, null, null);
	}

	/**
	 * The id goes into the URI path, so id 7 queries CONTENT_URI/7, rather than using a selection
	 * clause.
	 */
	public Cursor getGroupByID(int id) {
		return contentResolver
				.query(Uri.withAppendedPath(DoShowPrivate.UserGroupColumns.CONTENT_URI,id+""),
						null, null, null, null);
	}

	/**
	 * Deletes every group except group_id 0 to 4; the five placeholders match the five arguments,
	 * so changing the kept ids means changing both together.
	 */
	public void deleteAllGroup() {
		contentResolver.delete(DoShowPrivate.UserGroupColumns.CONTENT_URI, "group_id != ? and group_id != ? and group_id != ? and group_id != ? and group_id != ? ",new String[]{"0","1","2","3","4"});
	}
	public void insertGroup(ContentValues contentValues) {
		contentResolver.insert(DoShowPrivate.UserGroupColumns.CONTENT_URI, contentValues);
	}
	
	//Friend User 好友	
	@Override
	public CursorObject<FriendUserBean> getAllFriendUser() {
		// Wraps the cursor with a FriendUserBuild so the caller can turn rows into FriendUserBean;
		// the cursor stays open inside the wrapper.
		Cursor cursor = contentResolver
		.query(DoShowPrivate.UserColumns.CONTENT_URI, null, null, null, null);
		CursorObject<FriendUserBean> friendLists = new CursorObject<FriendUserBean>();
		friendLists.setmCursor(cursor);
		friendLists.setBuild(new FriendUserBuild());
		return friendLists;
	}
	@Override
	public void getMultiOnline() {
		// Only asks the native layer; nothing is returned or stored here.
		IMjniJavaToC.GetInstance().getMultiOnline();
	}
	@Override
	public CursorObject<FriendUserBean> getOneFriendUser(int usr_id) {
		Cursor cursor = contentResolver
		.query(Uri.withAppendedPath(DoShowPrivate.UserColumns.CONTENT_URI,usr_id+""), null, null, null, null);
		CursorObject<FriendUserBean> frientUser = new CursorObject<FriendUserBean>();
		frientUser.setmCursor(cursor);
		frientUser.setBuild(new FriendUserBuild());
		return frientUser;
	}
	
	/**
	 * Unlike getOneFriendUser, filters on the user_id column instead of the URI path, and returns
	 * a raw cursor the caller must close.
	 */
	public  Cursor getOneFriendCursor(int usr_id){
		Cursor cursor = contentResolver
		.query(DoShowPrivate.UserColumns.CONTENT_URI, null, "user_id = ? ", new String[]{usr_id+""}, null);
		return cursor;
	}
	@Override
	public int deleteOneFriendUser(int id) {
		// Matches the provider row _id, not user_id.
		return contentResolver.delete(DoShowPrivate.UserColumns.CONTENT_URI, "_id = ?",
				new String[] { id + "" });		
	}
	public int deleteAllFriend(){
		// Removes every friend row except the one whose user_id is 10000.
		return contentResolver.delete(DoShowPrivate.UserColumns.CONTENT_URI, "user_id != ?", new String[]{"10000"});
		
	}
	@Override
	public void insertFriend(ContentValues contentValues) {
		//remove the same friends and then insert one
		contentResolver.delete(DoShowPrivate.UserColumns.CONTENT_URI, "user_id = ? ", new String[]{contentValues.getAsInteger("user_id")+""});
		// The delete above runs first, so each user_id has at most one row afterwards; if
		// contentValues has no user_id, getAsInteger gives null and the selection argument becomes
		// the text "null".
		contentResolver.insert(DoShowPrivate.UserColumns.CONTENT_URI, contentValues);		
	}
	public void insertAddFrientRequest(ContentValues contentValues){	
		// data_owner is the int stored under "uid" in "loginRepInfo", or 0 when absent.
		contentValues.put("data_owner",mContext.getSharedPreferences("loginRepInfo", Context.MODE_PRIVATE).getInt("uid", 0)); 
		contentResolver.insert(DoShowPrivate.FriendAddInfoColumns.CONTENT_URI, contentValues);
	}


	public void insertInviteFrientRequest(ContentValues contentValues){		
		contentValues.put("data_owner",mContext.getSharedPreferences("loginRepInfo", Context.MODE_PRIVATE).getInt("uid", 0)); 
		contentResolver.insert(DoShowPrivate.FriendInviteInfoColumns.CONTENT_URI, contentValues);
	}
	//否关注相关主播信息
	@Override
	public CursorObject<ChatRoomBean> getAllChatRoom() {
		// No builder is set, unlike the friend queries, so the wrapper carries only the cursor.
		Cursor cursor = contentResolver.query(DoShowPrivate.RoomColumns.CONTENT_URI, null, null, null, null);
		CursorObject<ChatRoomBean> cursorObject = new  CursorObject<ChatRoomBean>();
		cursorObject.setmCursor(cursor);
		return cursorObject;
	}
	@Override
	public CursorObject<ChatRoomBean> getOneChatRoom(int room_id) {
		Cursor cursor = contentResolver.query(Uri.withAppendedPath(DoShowPrivate.RoomColumns.CONTENT_URI,room_id+""), null, null, null, null);
		CursorObject<ChatRoomBean> cursorObject = new  CursorObject<ChatRoomBean>();
		cursorObject.setmCursor(cursor);
		return cursorObject;
	}
	@Override
	public int deleteOneChatRoom(int id) {
		return contentResolver.delete(DoShowPrivate.RoomColumns.CONTENT_URI, "_id = ?",
				new String[] { id + "" });
	}
	@Override
	public void insertChatRoom(ContentValues contentValues) {
		contentResolver.insert(DoShowPrivate.RoomColumns.CONTENT_URI, contentValues);	
	}
	//聊天室消息
	@Override
	public CursorObject<MessageBean> getAllMessage(int user_id) {
		// The id is written into the selection text, so 42 gives "user_id = 42" with no selection
		// arguments.
		Cursor cursor = contentResolver.query(DoShowPrivate.MessageColumns.CONTENT_URI, null, "user_id = " + user_id, null, null); 
		CursorObject<MessageBean> messageBeans = new CursorObject<MessageBean>();
		messageBeans.setmCursor(cursor);
		return messageBeans;
	}

	@Override
	public int deleteOneMessage(int id) {
		return contentResolver.delete(DoShowPrivate.MessageColumns.CONTENT_URI, "_id = ?",
				new String[] { id + "" });
	}
	@Override
	public int deleteAllMessage(int usr_id){
		return contentResolver.delete(DoShowPrivate.MessageColumns.CONTENT_URI, "user_id = ?", new String[]{usr_id+""});
	}
	ChatListener.HallUserInfoListener hallUserInfoLister;	
	@Override
	public void setIMUserInfoListener(ChatListener.HallUserInfoListener hallUserInfoLister,int uid) {
		// A uid of 0 sends no native request and keeps the previously stored listener.
		if (uid == 0) return;
		IMjniJavaToC.GetInstance().updateContact(uid,0);
		this.hallUserInfoLister = hallUserInfoLister;	
	}	

	/**
	 * Acts once: the listener is cleared after each call, so a later update is dropped until
	 * setIMUserInfoListener registers one again.
	 */
	public void updateHallUserInfo(ContentValues contentValues){
		if (hallUserInfoLister != null){
			hallUserInfoLister.UpdateUserInfo(contentValues);
		}
		hallUserInfoLister = null;
	}
	@Override
	public void setReceiverAddFriendListener(
			ImListener.AddFriendListener addFriendListener) {
		this.addFriendListener = addFriendListener;
		
	}
	/**
	 * Results arriving while no listener is registered are dropped.
	 */
	public void ReceiverAddFriendResult(int uin, int result){
		if(addFriendListener != null){
			addFriendListener.receiverAddFriend(uin, result);
		}
	}
	@Override
	public void setReceiverMessageListener(MessageListener messageListener) {
	}
	
	/**
	 * Reads the downloaded config as GB2312 and joins the lines with no separator; returns null
	 * when no stream was opened or an IOException occurs.
	 */
	String getGiftLocalFileXML(Context context){
		try {                                    
				InputStream is = downLoadTest("http://www.chatapp.example/client/updateurl/eph.cfg");
				if(is == null)
					return null;
				 
				BufferedReader br = new BufferedReader(new InputStreamReader(is, "GB2312"));
		        String readLine = null;
		        StringBuffer sb = new StringBuffer();
		        while((readLine = br.readLine()) != null){
		            sb.append(readLine);
		        }		        
		        return sb.toString();
			} catch (IOException e) {
				e.printStackTrace();
			}
		return null;
	}
		
	/**
	 * Returns null on a malformed URL or an I/O failure; otherwise the caller gets the open
	 * response stream.
	 */
	private InputStream downLoadTest(String urlPath){
		InputStream inStream = null;		
		URL url = null;   
		try {   
		    url = new URL(urlPath);   
		    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		    inStream = conn.getInputStream();
		} catch (MalformedURLException e) {   
		    e.printStackTrace();   
		} catch (IOException e) {   
		    e.printStackTrace();   
		}
		return inStream;
	}	
	
	/**
	 * Uses the "gift_file" preference text first and downloads only when it is empty; returns null
	 * when both are empty, else a list that may be empty.
	 */
	public List<GiftBean> getGift(Context context) {
		String xml = SimpleData.getSharedPreference(context).getString("gift_file", "");
		if(xml == null || xml.equals("")){
			xml = getGiftLocalFileXML(context);
		}
		if(xml == null || xml.equals("")){
			return null;
		}
		List<GiftBean> list = new ArrayList<GiftBean>();
		// The non-greedy pattern takes each self-closing prop element separately; without DOTALL
		// an element split by a line break is not matched. All prop entries come before all
		// flash_prop entries in the list.
		Pattern p = Pattern.compile("<prop.*?/>");
		Matcher m = p.matcher(xml); 
		while(m.find()){
			GiftBean giftBean = new GiftBean();
			giftBean.setId(StrParse.getGiftID(m.group()));
			giftBean.setName(StrParse.getGiftName(m.group()));
			giftBean.setCategory(StrParse.getGiftCategory(m.group()));
			giftBean.setRecommended(StrParse.getGiftRecommended(m.group()));
			giftBean.setPrice(StrParse.getGiftPrice(m.group()));
			giftBean.setRecommended(StrParse.getRecommend(m.group()));
			// pos is parsed only when getGiftRecommended returns 1; other gifts keep GiftBean's
			// default.
			if(1==StrParse.getGiftRecommended(m.group())){
				giftBean.setPos(StrParse.getPos(m.group()));
			}
			list.add(giftBean);
		}	
		Pattern p1 = Pattern.compile("<flash_prop.*?/>");
		Matcher m1 = p1.matcher(xml); 
		while(m1.find()){
			GiftBean giftBean = new GiftBean();
			giftBean.setId(StrParse.getGiftID(m1.group()));
			giftBean.setName(StrParse.getGiftName(m1.group()));
			giftBean.setCategory(StrParse.getGiftCategory(m1.group()));
			giftBean.setRecommended(StrParse.getGiftRecommended(m1.group()));
			giftBean.setPrice(StrParse.getGiftPrice(m1.group()));
			giftBean.setRecommended(StrParse.getRecommend(m1.group()));
			if(1==StrParse.getGiftRecommended(m1.group())){
				giftBean.setPos(StrParse.getPos(m1.group()));
			}
			list.add(giftBean);
		}
		return list;
	}
	
	//聊天消息
	public void insertMessage(ContentValues cvMessage) {
		// Type 20 messages carry space-separated fields id, count and amount, e.g. "105 3 300",
		// which become HTML with the gift name, an image path of gift/105, x3 and 300. The type
		// key must be present, since its Integer is unboxed.
		if(cvMessage.getAsInteger("type") == 20){
			String message = cvMessage.getAsString("message");
			String[] strings = message.split(" ");
			List<GiftBean> list = getGift(mContext);
			// The text stays unchanged with fewer than three fields, no gift list, a non-numeric
			// id or an id matching no gift; every inserted value is HTML-encoded.
			if(list != null && strings.length >= 3){
				try {
					int giftId = Integer.parseInt(strings[0]);
					for(int i = 0; i < list.size(); i ++){
						if(list.get(i).getId() == giftId){
							String name = list.get(i).getName();
							message =   "赠送给您" + (name == null ? null : TextUtils.htmlEncode(name)) + "<IMG SRC='gift/" + TextUtils.htmlEncode(strings[0]) + "'></IMG>" + "x" + TextUtils.htmlEncode(strings[1]) + "，您的秀豆帐户增加了" + TextUtils.htmlEncode(strings[2]);	
						}
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}			
			cvMessage.put("message", message);
		}
		// Same owner stamping as the friend request inserts, so stored messages belong to the
		// logged-in uid.
		cvMessage.put("data_owner",mContext.getSharedPreferences("loginRepInfo", Context.MODE_PRIVATE).getInt("uid", 0)); 
		
		contentResolver.insert(DoShowPrivate.MessageColumns.CONTENT_URI, cvMessage);		
		// The sender lookup runs after the message insert, so the friend row's last_message is the
		// stored, possibly rewritten, text.
		Cursor friend = contentResolver.query(DoShowPrivate.UserColumns.CONTENT_URI, null, "user_id = ? ", new String[]{cvMessage.getAsInteger("user_id")+""}, null);
		// An unknown sender gets a new row in group 1, marked online, with one unread message and
		// its numeric id used as user_name.
		if (friend == null || friend.getCount() == 0) {
			ContentValues cvFriend = new ContentValues();
			cvFriend.put("sms_unread_number", 1);
			cvFriend.put("last_message", cvMessage.getAsString("message"));
			cvFriend.put("user_id", cvMessage.getAsInteger("user_id"));			
			cvFriend.put("group_id", 1);
			cvFriend.put("is_online", 1);//在线
			cvFriend.put("user_name", cvMessage.getAsInteger("user_id"));
			contentResolver.insert(DoShowPrivate.UserColumns.CONTENT_URI, cvFriend);
		} else {
			// The count is read from the first matching row plus one, e.g. 4 becomes 5, and the
			// update applies to every row with that user_id.
			friend.moveToFirst();
			ContentValues cvFriend = new ContentValues();
			cvFriend.put("sms_unread_number", friend.getInt(friend.getColumnIndex("sms_unread_number"))+1);
			cvFriend.put("last_message", cvMessage.getAsString("message"));
			contentResolver.update(DoShowPrivate.UserColumns.CONTENT_URI, cvFriend, "user_id = ? ", new String[]{cvMessage.getAsInteger("user_id")+""});
		}
		// Closed in both branches; a null cursor is treated as no friend.
		if (friend != null) {
			friend.close();
		}
	}
	public Boolean hasLogin() {
		// Reads the "hasLogin" flag from "config", false when unset.
		return mContext.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("hasLogin", false);
	}
	@Override
	public void setUserSelfInfoBean(UserSelfInfoBean userSelfInfoBean) {	
		// loginRepInfo opens the "userinfo" file that receives the profile, while sPreferences
		// opens "loginRepInfo" only to supply the uid.
		SharedPreferences loginRepInfo = mContext.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		SharedPreferences sPreferences = mContext.getSharedPreferences("loginRepInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = loginRepInfo.edit();  
        editor.putInt("ver", userSelfInfoBean.getVer());  
        editor.putInt("face", userSelfInfoBean.getFace());
        editor.putString("nick", userSelfInfoBean.getNick()); 
        editor.putInt("age", userSelfInfoBean.getAge());
        editor.putInt("gender", userSelfInfoBean.getGender());
        editor.putString("country", userSelfInfoBean.getCountry()); 
        editor.putString("province",userSelfInfoBean.getProvince());  
        editor.putString("city", userSelfInfoBean.getCity());  
        editor.putString("email", userSelfInfoBean.getEmail());  
        editor.putString("address", userSelfInfoBean.getAddress());
        editor.putString("zipcode", userSelfInfoBean.getZipcode());
        editor.putString("tel", userSelfInfoBean.getTel()); 
        editor.putString("name", userSelfInfoBean.getName());
        editor.putInt("blood",userSelfInfoBean.getBlood());
        //大学专业
        editor.putString("college",userSelfInfoBean.getCollege()); 
        editor.putString("profession",userSelfInfoBean.getProfession());
        //主页
       editor.putString("homepage",userSelfInfoBean.getHomepage());
       //简介
       editor.putString("intro",userSelfInfoBean.getIntro());
       //是否认证
       editor.putInt("author", userSelfInfoBean.getAuth());
       
        // Committed before the network request, so the local profile is saved even when the
        // request fails or returns null.
        editor.commit(); 
        
        ContentValues values = new ContentValues();
        values.put("face", userSelfInfoBean.getFace());  
        HttpGetData httpGetData = new HttpGetData();
        
        // Posts the uid from "loginRepInfo", or 0 when absent; a null response skips the merge.
        String resString = httpGetData.getRoomData("http://3gs.chatapp.example/mobile_server/webs/user/loadUser", HttpPool.HttpPostParameters.getUserCharmLevel(sPreferences.getInt("uid", 0)));
        if(resString != null){
			// Expects the ten elements in this exact order with nothing between them; groups 1 to
			// 10 follow that order and find takes the first match only.
			Pattern pattern = Pattern.compile("<anchor>(.*?)</anchor><birth>(.*?)</birth><blood>(.*?)</blood><blueVipEndTime>(.*?)</blueVipEndTime><email>(.*?)</email><flower>(.*?)</flower><noble>(.*?)</noble><purpleVipEndTime>(.*?)</purpleVipEndTime><uin>(.*?)</uin><vip>(.*?)</vip>"); 
	        Matcher matcher = pattern.matcher(resString);
	        if(matcher.find()){
	        	 SharedPreferences.Editor editor_1 = loginRepInfo.edit();
	        	 try {
	        	 // vip (group 10) is saved as "viplevel", and the server's blood and email replace
	        	 // the values committed above. Any NumberFormatException skips the commit, so none
	        	 // of these values are saved, including those put before the failing field.
	        	 editor_1.putInt("viplevel", Integer.parseInt(matcher.group(10)));
	        	 editor_1.putInt("anchor", Integer.parseInt(matcher.group(1)));
	        	 editor_1.putString("birth", matcher.group(2));  
	        	 editor_1.putInt("blood", Integer.parseInt(matcher.group(3)));
	        	 editor_1.putString("blueVipEndTime", matcher.group(4));
	        	 editor_1.putString("purpleVipEndTime", matcher.group(8));
	        	 editor_1.putString("email", matcher.group(5));
	        	 editor_1.putInt("noble", Integer.parseInt(matcher.group(7)));
	        	 editor_1.putInt("flower", Integer.parseInt(matcher.group(6)));
	        	 editor_1.commit(); 
	        	 } catch (NumberFormatException e) {
	        		 e.printStackTrace();
	        	 }
	        }        
        }      
	}
}
