/*
 * Holds the request paths and server addresses the client uses, and builds the signed XML request
 * bodies sent to them. Each builder in HttpPostParameters writes a requestBody element whose data
 * child carries an xsi:type and the call's fields. It then computes a ticket with MD5.crypt over
 * that body text followed by md5Token, and wraps a header and the body in a dsRequest element. The
 * header holds sendTime, formatted to the second, and the ticket; getRoomAd also adds a version.
 * All builders are static and keep no state between calls apart from the shared formatter.
 */
package com.telnolor.conn.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.telnolor.conn.config.NetWorkConfig;

/**
 * Every field declared in an interface is implicitly public, static and final, including those
 * written without final such as isReduce and the download addresses, so none of them can be
 * reassigned at run time.
 */
public interface HttpPool
{
	public static final boolean DEVELOPER_MODE = false;//开发模式

	// 新的动态资讯的URL接口
	public static final String URL_ACTIVITY_LIST = "/activity/getNewActivityList";

	// 热门推荐房间
	public static final String URL_GetRecommendRoom = "/hall/getRecommendRoomList";

	// 验证是否有登陆用户名和密码
	public static final String URL_GETDSLOGININFO = "/login/getDsLoginInfo";

	// 加入收藏
	public static final String URL_AddFavor = "/user/addFavoriteRoom";

	// 删除收藏
	public static final String URL_DelFavorite = "/user/delFavoriteRoom";

	// 查询收藏
	public static final String URL_FindFavoRooms = "/user/findFavoriteRooms";

	/**
	 * Unlike the relative paths around it, this full address goes through NetWorkConfig.server
	 * once, when the interface is initialised, and keeps that result from then on.
	 */
	public static final String URL_First = NetWorkConfig.server("http://3gs.vendor.example/mobile_server/webs");

	// 搜索房间
	public static final String SEARCH_ROOM = "/user/queryLiveRoomByProperty";

	// 按房间号查询房间
	public static final String URL_QueryRoomByRoomid = "/user/querRoomByPropertyOfNew";

	// 按房主查询房间
	public static final String URL_QueryRoomByUin = "/user/querRoomByOwnuin";

	public static final String URL_ALL_ACTIVITY_LIST = "/activity/getNewAllActivityList";

	// 签到活动接口
	public static final String URL_SIGNIN_SIGNININFO = "/signin/getSigninInfo";
	// 签到
	public static final String URL_SIGNIN_DOSIGNIN = "/signin/doSignin";
	// 签到翻牌
	public static final String URL_SIGNIN_FLIP_CARD = "/activity/checkUser";
	// 新的签到接口
	public static final String NEW_URL_SIGN_DOSIGNIN = "/signin/doSign";
	// 新翻牌接口
	public static final String NEW_URL_SIGN_OPEN_CARD = "/signin/doLottery";
	// 新签到属性接口
	public static final String NEW_URL_SIGNIN_SIGNININFO = "/signin/getSignInfo";

	// 获取账户信息
	public static final String URL_GETUSERCHARMLEVEL = "/user/loadUser";

	// 修改用户扩展属性
	public static final String URL_MODIFYUSEREXTENDINFO = "/user/edit";

	public static final String URL_ROOMRANKLIST = "/hall/getRoomRankList";// 房间排行榜

	// 礼品资源下载地址前缀
	public static String DOWNLOAD_GIFT_PREFIX = NetWorkConfig.server("http://download.vendor.example/res_mobile/");
	// 礼品资源Md5文件下载地址
	public static String DOWNLOAD_GIFT_MD5_FILE = NetWorkConfig.server("http://download.vendor.example/res_mobile/ResourceMd5.xml");

	// apk下载测试地址
	public static String DOWNLOAD_TEST_FILE = NetWorkConfig.server("http://www.vendor.example/client/updateurl/");
	// 喷枪获取资费的路径
	public static String SPRAY_GUN_MONEY = NetWorkConfig.server("http://mapi.vendor.example/present/presentSys/sendPresentPQQ");

	/***
	 * 构造各接口的请求参数
	 * 
	 */
	public static class HttpPostParameters
	{
		// 请求签名用的盐值
		private static final String md5Token = "MD5_SALT_PLACEHOLDER";

		/**
		 * Shared by every builder except UploadPic; the pattern gives 24-hour time to the second,
		 * and since sendTime is not part of the signed text, two calls with the same input get the
		 * same ticket even when their sendTime differs.
		 */
		private static DateFormat df = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		
		/**
		 * 获取推荐房间
		 * 
		 * @return
		 */
		public static final String GettRecommendRoom()
		{
			// builder holds the body that is signed, and head is filled afterwards with the header
			// followed by that same body.
			StringBuilder builder = new StringBuilder();
			StringBuilder head = new StringBuilder();
			// Takes no input, so the body, and with it the ticket, is the same on every call; only
			// sendTime changes.
			builder.append("<requestBody><data xsi:type=\"favoriteRoom\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"
					+ "<beforeWeek>" + "0" + "</beforeWeek>");
			builder.append("</data></requestBody>");
			// The ticket covers only the body plus md5Token, so the body must be complete before
			// this line and must not be appended to after it, or the ticket would no longer match
			// what is sent.
			String md5 = MD5.crypt(builder + md5Token);
			// Envelope order is header with sendTime then ticket, then the signed body, then the
			// closing dsRequest tag.
			head.append(
					"<dsRequest><header><sendTime>" + df.format(new Date())
							+ "</sendTime>" + "<ticket>" + md5 + "</ticket>"
							+ "</header>").append(builder)
					.append("</dsRequest>");
			return head.toString();
		}

		/**
		 * 删除收藏房间
		 * 
		 * @return
		 */
		public static final String DelFavoriteRoom()
		{
			StringBuilder builder = new StringBuilder();
			StringBuilder head = new StringBuilder();
			// The method has no parameters and the uin and roomInfo values are literals, so every
			// call signs the identical body.
			builder.append("<requestBody><data xsi:type=\"favoriteRoom\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"
					+ "<uin>" + "100021" + "</uin>" + "<roomInfo>" + "10018"
					+ "</roomInfo>");
			builder.append("</data></requestBody>");
			String md5 = MD5.crypt(builder + md5Token);
			head.append(
					"<dsRequest><header><sendTime>" + df.format(new Date())
							+ "</sendTime>" + "<ticket>" + md5 + "</ticket>"
							+ "</header>").append(builder)
					.append("</dsRequest>");
			return head.toString();
		}

		/**
		 * 查询我的收藏房间 其实查的就是房间号
		 * 
		 * @return
		 */
		public static final String FindFavoRoom()
		{
			StringBuilder builder = new StringBuilder();
			StringBuilder head = new StringBuilder();
			// The body carries only the literal uin, so as with DelFavoriteRoom the ticket never
			// changes between calls.
			builder.append("<requestBody><data xsi:type=\"favoriteRoom\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"
					+ "<uin>" + "100021" + "</uin>");
			builder.append("</data></requestBody>");
			String md5 = MD5.crypt(builder + md5Token);
			head.append(
					"<dsRequest><header><sendTime>" + df.format(new Date())
							+ "</sendTime>" + "<ticket>" + md5 + "</ticket>"
							+ "</header>").append(builder)
					.append("</dsRequest>");
			return head.toString();
		}

		/**
		 * 加入收藏房间
		 * 
		 * @return
		 */
		public static final String AddFavoriteRoom()
		{
			StringBuilder builder = new StringBuilder();
			StringBuilder head = new StringBuilder();
			// Uses the accordingRequest type with beforeWeek 0 and no uin or room fields, so this
			// body is also the same on every call.
			builder.append("<requestBody><data xsi:type=\"accordingRequest\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"
					+ "<beforeWeek>" + "0" + "</beforeWeek>");
			builder.append("</data></requestBody>");
			String md5 = MD5.crypt(builder + md5Token);
			head.append(
					"<dsRequest><header><sendTime>" + df.format(new Date())
							+ "</sendTime>" + "<ticket>" + md5 + "</ticket>"
							+ "</header>").append(builder)
					.append("</dsRequest>");
			return head.toString();
		}

		/**
		 * 按房间号查询房间
		 * 
		 * @return
		 */
		public static final String QueryRoomByRoomid(String roomId,
				String searchUin)
		{
			StringBuilder builder = new StringBuilder();
			StringBuilder head = new StringBuilder();
			builder.append("<requestBody><data xsi:type=\"room\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">");
			// The one roomId value is written into id, name and ownuin alike, e.g. roomId 10018
			// gives <id>10018</id><name>10018</name><ownuin>10018</ownuin>; searchUin is the only
			// other field.
			builder.append("<id>" + roomId + "</id>");
			builder.append("<name>" + roomId + "</name>");
			builder.append("<ownuin>" + roomId + "</ownuin>");
			builder.append("<searchUin>" + searchUin + "</searchUin>");
			builder.append("</data></requestBody>");
			String md5 = MD5.crypt(builder + md5Token);
			head.append(
					"<dsRequest><header><sendTime>" + df.format(new Date())
							+ "</sendTime>" + "<ticket>" + md5 + "</ticket>"
							+ "</header>").append(builder)
					.append("</dsRequest>");
			return head.toString();
		}

		/**
		 * 查询频道房间
		 * 
		 * @return
		 */
		public static final String QueryRoomByChannelID(int channedID,
				int curPage, int eachPageNum)
		{
			StringBuilder builder = new StringBuilder();
			StringBuilder head = new StringBuilder();
			builder.append("<requestBody><data xsi:type=\"wantChannel\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">");
			// The ints are written in decimal with no range check; channedID 3, curPage 1 and
			// eachPageNum 20 give
			// <channelId>3</channelId><curPage>1</curPage><eachPageNum>20</eachPageNum>.
			builder.append("<channelId>" + channedID + "</channelId>");
			builder.append("<curPage>" + curPage + "</curPage>");
			builder.append("<eachPageNum>" + eachPageNum + "</eachPageNum>");
			builder.append("</data></requestBody>");
			String md5 = MD5.crypt(builder + md5Token);
			head.append(
					"<dsRequest><header><sendTime>" + df.format(new Date())
							+ "</sendTime>" + "<ticket>" + md5 + "</ticket>"
							+ "</header>").append(builder)
					.append("</dsRequest>");
			return head.toString();
		}

		/**
		 * 按用户查询房间
		 * 
		 * @return
		 */
		public static final String QueryRoomByUin(String uin)
		{
			StringBuilder builder = new StringBuilder();
			StringBuilder head = new StringBuilder();
			builder.append("<requestBody><data xsi:type=\"favoriteRoom\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">");
			// The uin argument goes into an id element of a favoriteRoom body, not into a uin
			// element.
			builder.append("<id>" + uin + "</id>");
			builder.append("</data></requestBody>");
			String md5 = MD5.crypt(builder + md5Token);
			head.append(
					"<dsRequest><header><sendTime>" + df.format(new Date())
							+ "</sendTime>" + "<ticket>" + md5 + "</ticket>"
							+ "</header>").append(builder)
					.append("</dsRequest>");
			return head.toString();
		}

		/**
		 * 查询是否登陆协议
		 * 
		 * @return
		 */
		public static final String QueryLoginReply(String oAuthId,
				String oAuthToken, String nick, int oAuthTypeId)
		{
			StringBuilder builder = new StringBuilder();
			StringBuilder head = new StringBuilder();
			builder.append("<requestBody><data xsi:type=\"oAuthUser\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">");
			builder.append("<uid>" + oAuthId + "</uid>");
			builder.append("<accessToken>" + oAuthToken + "</accessToken>");
			try
			{
				// Only the nick is URL-encoded, as UTF-8, so a space becomes + and each non-ASCII
				// character becomes %XX escapes of its bytes; uid and accessToken are inserted as
				// given.
				builder.append("<nick>" + URLEncoder.encode(nick, "utf-8")
						+ "</nick>");
			}
			catch (UnsupportedEncodingException e)
			{
				// If encoding fails, the nick element is left out entirely and the request is
				// still signed and built without it; UTF-8 is a charset every Java platform must
				// support.
				e.printStackTrace();
			}
			builder.append("<siteNum>" + oAuthTypeId + "</siteNum>");
			builder.append("</data></requestBody>");
			String md5 = MD5.crypt(builder + md5Token);
			head.append(
					"<dsRequest><header><sendTime>" + df.format(new Date())
							+ "</sendTime>" + "<ticket>" + md5 + "</ticket>"
							+ "</header>").append(builder)
					.append("</dsRequest>");
			return head.toString();
		}

		/**
		 * 上传头像图片
		 * 
		 * @param uin
		 * @param encodeBitmapOriginal
		 *            编码后的原图
		 * @param encodeBitmapSmall
		 *            编码后的小图
		 * @return
		 */
		public static final String UploadPic(int uin, String encodeBitmapOriginal,
				String encodeBitmapSmall)
		{
			// The body is a StringBuffer here; concatenating it with md5Token calls toString, so
			// the ticket is computed the same way as in the StringBuilder builders.
			StringBuffer buffer = new StringBuffer();
			buffer.append("<requestBody><data xsi:type=\"photo\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">");
			buffer.append("<type>avatar</type>");
			buffer.append("<from>mobile</from>");
			buffer.append("<uin>" + uin + "</uin>");
			buffer.append("<photoType>png</photoType>");
			// Both encoded image strings sit inside the signed body, so the ticket is computed
			// over the full image text.
			buffer.append("<byteStr>" + encodeBitmapOriginal + "</byteStr>");
			buffer.append("<smallByteStr>" + encodeBitmapSmall
					+ "</smallByteStr>");
			buffer.append("</data></requestBody>");
			String ticket = MD5.crypt(buffer + md5Token);
			StringBuilder head = new StringBuilder();
			// Formats sendTime with its own new SimpleDateFormat of the same pattern as df, which
			// gives identical text.
			head.append(
					"<dsRequest><header><sendTime>"
							+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
									.format(new Date()) + "</sendTime>"
							+ "<ticket>" + ticket + "</ticket>" + "</header>")
					.append(buffer).append("</dsRequest>");
			return head.toString();
		}

		/*** 获取房间广告 ***/
		public static final String getRoomAd(String version)
		{
			StringBuilder builder = new StringBuilder();
			StringBuilder head = new StringBuilder();
			// The body is identical to GettRecommendRoom's, a favoriteRoom with beforeWeek 0; the
			// version argument only affects the header.
			builder.append("<requestBody><data xsi:type=\"favoriteRoom\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"
					+ "<beforeWeek>" + "0" + "</beforeWeek>");
			builder.append("</data></requestBody>");
			String md5 = MD5.crypt(builder + md5Token);
			// version is placed in the header after ticket, outside the signed body, so changing
			// it leaves the ticket unchanged.
			head.append(
					"<dsRequest><header><sendTime>" + df.format(new Date())
							+ "</sendTime>" + "<ticket>" + md5 + "</ticket>"
							+ "<version>" + version + "</version>"
							+ "</header>").append(builder)
					.append("</dsRequest>");
			return head.toString();
		}

		/**
		 * 摇一摇取得摇一摇的次数
		 * 
		 * @param uin
		 *            用户ID
		 * @return
		 */
		public static final String getShankCount(int uin, String deviceID)
		{
			StringBuffer buffer = new StringBuffer();
			// A shakeUser body of uin then deviceID; getShankIsWinners builds the same body, so
			// for equal arguments both produce the same ticket and their output differs at most in
			// sendTime.
			buffer.append("<requestBody><data xsi:type=\"shakeUser\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">");
			buffer.append("<uin>" + uin + "</uin>");
			buffer.append("<deviceID>" + deviceID + "</deviceID>");
			buffer.append("</data></requestBody>");
			String ticket = MD5.crypt(buffer + md5Token);
			StringBuilder head = new StringBuilder();
			head.append(
					"<dsRequest><header><sendTime>" + df.format(new Date())
							+ "</sendTime>" + "<ticket>" + ticket + "</ticket>"
							+ "</header>").append(buffer)
					.append("</dsRequest>");
			return head.toString();
		}

		/**
		 * 摇一摇分享成功
		 * 
		 * @param uin
		 *            用户ID
		 * @return
		 */
		public static final String shareSuccess(int uin, String path,
				String deviceID)
		{
			StringBuffer buffer = new StringBuffer();
			// A mouthUser body with uin, path and deviceID in that order; getMouthJoin uses the
			// same type without path.
			buffer.append("<requestBody><data xsi:type=\"mouthUser\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">");
			buffer.append("<uin>" + uin + "</uin>");
			buffer.append("<path>" + path + "</path>");
			buffer.append("<deviceID>" + deviceID + "</deviceID>");
			buffer.append("</data></requestBody>");
			String ticket = MD5.crypt(buffer + md5Token);
			StringBuilder head = new StringBuilder();
			head.append(
					"<dsRequest><header><sendTime>" + df.format(new Date())
							+ "</sendTime>" + "<ticket>" + ticket + "</ticket>"
							+ "</header>").append(buffer)
					.append("</dsRequest>");
			return head.toString();
		}

		/**
		 * 摇一摇取得摇一摇的中奖记录
		 * 
		 * @param uin
		 *            用户ID
		 * @return
		 */
		public static final String getShankRecoder(int uin)
		{
			StringBuffer buffer = new StringBuffer();
			// Unlike the other shakeUser builders, this one sends no deviceID, only the uin.
			buffer.append("<requestBody><data xsi:type=\"shakeUser\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">");
			buffer.append("<uin>" + uin + "</uin>");
			buffer.append("</data></requestBody>");
			String ticket = MD5.crypt(buffer + md5Token);
			StringBuilder head = new StringBuilder();
			head.append(
					"<dsRequest><header><sendTime>" + df.format(new Date())
							+ "</sendTime>" + "<ticket>" + ticket + "</ticket>"
							+ "</header>").append(buffer)
					.append("</dsRequest>");
			return head.toString();
		}

		/**
		 * 摇一摇领取礼品
		 * 
		 * @param uin
		 *            用户ID
		 * @return
		 */
		public static final String getShankIsWinners(int uin, String deviceID)
		{
			StringBuffer buffer = new StringBuffer();
			buffer.append("<requestBody><data xsi:type=\"shakeUser\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">");
			buffer.append("<uin>" + uin + "</uin>");
			buffer.append("<deviceID>" + deviceID + "</deviceID>");
			buffer.append("</data></requestBody>");
			String ticket = MD5.crypt(buffer + md5Token);
			StringBuilder head = new StringBuilder();
			head.append(
					"<dsRequest><header><sendTime>" + df.format(new Date())
							+ "</sendTime>" + "<ticket>" + ticket + "</ticket>"
							+ "</header>").append(buffer)
					.append("</dsRequest>");
			return head.toString();
		}

		/**
		 * Builds an activityRequestUser body of uin, deviceID and the fixed terminal value
		 * android, then signs and wraps it like the other builders.
		 */
		public static final String getSignIn(int uin, String deviceID)
		{
			StringBuffer buffer = new StringBuffer();
			buffer.append("<requestBody><data xsi:type=\"activityRequestUser\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">");
			buffer.append("<uin>" + uin + "</uin>");
			buffer.append("<deviceID>" + deviceID + "</deviceID>");
			buffer.append("<terminal>android</terminal>");
			buffer.append("</data></requestBody>");
			String ticket = MD5.crypt(buffer + md5Token);
			StringBuilder head = new StringBuilder();
			head.append(
					"<dsRequest><header><sendTime>" + df.format(new Date())
							+ "</sendTime>" + "<ticket>" + ticket + "</ticket>"
							+ "</header>").append(buffer)
					.append("</dsRequest>");
			return head.toString();
		}

		/**
		 * Like getSignIn, but the caller's type string is written straight into the xsi:type
		 * attribute; type activityRequestUser with the same uin and deviceID yields a body and
		 * ticket identical to getSignIn's.
		 */
		public static final String getCommonActivity(int uin, String deviceID,
				String type)
		{
			StringBuffer buffer = new StringBuffer();
			buffer.append("<requestBody><data xsi:type=\""
					+ type
					+ "\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">");
			buffer.append("<uin>" + uin + "</uin>");
			buffer.append("<deviceID>" + deviceID + "</deviceID>");
			buffer.append("<terminal>android</terminal>");
			buffer.append("</data></requestBody>");
			String ticket = MD5.crypt(buffer + md5Token);
			StringBuilder head = new StringBuilder();
			head.append(
					"<dsRequest><header><sendTime>" + df.format(new Date())
							+ "</sendTime>" + "<ticket>" + ticket + "</ticket>"
							+ "</header>").append(buffer)
					.append("</dsRequest>");
			return head.toString();
		}

		public static final String getRoomRankList(int roomId, int type)
		{
			StringBuffer buffer = new StringBuffer();
			buffer.append("<requestBody><data xsi:type=\"roomRank\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">");
			// Both ints are written in decimal; type here is an element of the body, separate from
			// the xsi:type attribute, which stays roomRank.
			buffer.append("<roomId>" + roomId + "</roomId>");
			buffer.append("<type>" + type + "</type>");
			buffer.append("</data></requestBody>");
			String ticket = MD5.crypt(buffer + md5Token);
			StringBuilder head = new StringBuilder();
			head.append(
					"<dsRequest><header><sendTime>" + df.format(new Date())
							+ "</sendTime>" + "<ticket>" + ticket + "</ticket>"
							+ "</header>").append(buffer)
					.append("</dsRequest>");
			return head.toString();
		}

		/**
		 * 获取用户账户信息
		 * 
		 * @param uin
		 * @return
		 */
		public static final String getUserCharmLevel(int uin)
		{
			StringBuffer buffer = new StringBuffer();
			// An ephUser body holding only the uin; modifyUserExtendInfo uses the same type and
			// adds birth, email and blood after it.
			buffer.append("<requestBody><data xsi:type=\"ephUser\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">");
			buffer.append("<uin>" + uin + "</uin>");
			buffer.append("</data></requestBody>");
			String ticket = MD5.crypt(buffer + md5Token);
			StringBuilder head = new StringBuilder();
			head.append(
					"<dsRequest><header><sendTime>" + df.format(new Date())
							+ "</sendTime>" + "<ticket>" + ticket + "</ticket>"
							+ "</header>").append(buffer)
					.append("</dsRequest>");
			return head.toString();
		}

		/**
		 * 修改用户扩展属性
		 * 
		 * @param uin
		 * @param birthday
		 * @param email
		 * @param bloodType
		 * @return
		 */
		public static final String modifyUserExtendInfo(int uin, String birthday,
				String email, String bloodType)
		{
			StringBuffer buffer = new StringBuffer();
			buffer.append("<requestBody><data xsi:type=\"ephUser\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">");
			buffer.append("<uin>" + uin + "</uin>");
			// The three strings are inserted as given in the order birth, email, blood; a null
			// argument becomes the text null through string concatenation.
			buffer.append("<birth>" + birthday + "</birth>");
			buffer.append("<email>" + email + "</email>");
			buffer.append("<blood>" + bloodType + "</blood>");
			buffer.append("</data></requestBody>");
			String ticket = MD5.crypt(buffer + md5Token);
			StringBuilder head = new StringBuilder();
			head.append(
					"<dsRequest><header><sendTime>" + df.format(new Date())
							+ "</sendTime>" + "<ticket>" + ticket + "</ticket>"
							+ "</header>").append(buffer)
					.append("</dsRequest>");
			return head.toString();
		}

		/**
		 * 获取摇一摇参与状态
		 * 
		 * @param uin
		 * @return
		 */
		public static final String getMouthJoin(int uin, String deviceID)
		{
			StringBuffer buffer = new StringBuffer();
			buffer.append("<requestBody><data xsi:type=\"mouthUser\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">");
			buffer.append("<uin>" + uin + "</uin>");
			buffer.append("<deviceID>" + deviceID + "</deviceID>");
			buffer.append("</data></requestBody>");
			String ticket = MD5.crypt(buffer + md5Token);
			StringBuilder head = new StringBuilder();
			head.append(
					"<dsRequest><header><sendTime>" + df.format(new Date())
							+ "</sendTime>" + "<ticket>" + ticket + "</ticket>"
							+ "</header>").append(buffer)
					.append("</dsRequest>");
			return head.toString();
		}

		public static final String getAcManagerList()
		{
			StringBuffer buffer = new StringBuffer();
			// Takes no input and sends an empty mouthUser data element, so the signed body is just
			// the opening and closing tags.
			buffer.append("<requestBody><data xsi:type=\"mouthUser\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">");
			buffer.append("</data></requestBody>");
			String ticket = MD5.crypt(buffer + md5Token);
			StringBuilder head = new StringBuilder();
			head.append(
					"<dsRequest><header><sendTime>" + df.format(new Date())
							+ "</sendTime>" + "<ticket>" + ticket + "</ticket>"
							+ "</header>").append(buffer)
					.append("</dsRequest>");
			return head.toString();
		}
	}

	// 房间类型列表
	public static final String ROOMTYPE_LIST = "/user/queryLiveRoomTypeList";
	/**
	 * 是否增量
	 */
	public static boolean isReduce = true;

	// 商城购vip
	public static final String URL_BUYVIP = NetWorkConfig.server("http://mall.vendor.example/doshowself/mobile-bean-pay-vip.action");

	// 测试的URL
	public static final String TEST_URL = NetWorkConfig.server("http://wap.testsite.example/mobile.php?typeid=7");

	public static final String URL_CHANNELROOM = "/hall/getChannelRoom";

	// 更新照片墙的奖品数量接口
	public static final String URL_UPDATE_PHOTOREWARD = "/shake/doPhotoRewardCount";

	// 摇一摇状态
	public static final String URL_SHAKE_COUNT = "/shake/getShakeCount";

	// 摇一摇领取接口
	public static final String URL_SHAKE_RESULT = "/shake/getShakeDResult";

	// 摇一摇得奖记录
	public static final String URL_SHAKE_RECORD = "/shake/getShakeWinRecord";

}
