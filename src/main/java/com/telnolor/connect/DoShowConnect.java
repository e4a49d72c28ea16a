package com.telnolor.connect;

import android.content.Context;

import com.telnolor.conn.audio.Audio;
import com.telnolor.conn.im.Chat;
import com.telnolor.conn.im.LoginRep;
import com.telnolor.conn.im.UserInfo;
import com.telnolor.conn.room.Room;

/**
 * The app's connection to the chat server (through the native client IMjniJavaToC): logging in,
 * the user's profile, the room, the friend chat store, room audio and simple saved settings.
 */
public interface DoShowConnect {

	/** Prepares the phone for the chat server, then tells the listener on the main thread. */
	void initEnverment(Context context, InitPhoneEvermentListener listener);

	Room getRoom();

	Chat getDoshowChat();

	LoginRep getLoginRep();

	Audio getAudio();

	UserInfo getUserInfo();

	/** Logs in by uin; the answer comes to the LoginRep listener and as a LoginReplyEvent. */
	short logIn2Int(int uin, String password, int status, byte type, byte rememberPwd);

	/**
	 * mode goes to the native login as given, and the five-argument form passes 0. Both forms set
	 * the own uin first.
	 */
	short logIn2Int(int uin, String password, int status, byte type, byte rememberPwd, byte mode);

	/** Logs in by account name (an empty name asks for a guest uin). */
	short logIn2Str(String accName, String password, int status, byte type, byte rememberPwd);

	int logout();

	/** 3 = logged in to the chat server, 0 = not. */
	int getLoginStatus();

	/** Its callers give the age before the gender; the native call takes the gender first. */
	short modifyUser(short sysHead, short faceFlag, String nick, short age, short gender, String country,
			String province, String city, String sign, short netstatus);

	int modifySignature(String sign);

	int updateUser(short update);

	/**
	 * This and getData use the context kept by preparing, so call them only after initEnverment or
	 * initEnvermentSync.
	 */
	void saveSimpleData(String key, String value);

	/** A saved value; a key never saved reads "1". */
	String getData(String key);
}
