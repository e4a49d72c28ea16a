package com.telnolor.jni;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.telnolor.conn.EventBusBean.BeanChangeEvent;
import com.telnolor.conn.EventBusBean.CountTimeMessage;
import com.telnolor.conn.EventBusBean.EnterRoomReplyEvent;
import com.telnolor.conn.EventBusBean.ExBonusInfoEvent;
import com.telnolor.conn.EventBusBean.FreezeRoomEvent;
import com.telnolor.conn.EventBusBean.OpenFuCardEvent;
import com.telnolor.conn.EventBusBean.PackageCouponRcvEvent;
import com.telnolor.conn.EventBusBean.PackageGiftRcvEvent;
import com.telnolor.conn.EventBusBean.PackageStampRcvEvent;
import com.telnolor.conn.EventBusBean.PackageUseCouponCarEvent;
import com.telnolor.conn.EventBusBean.PackageUseCouponFuncEvent;
import com.telnolor.conn.EventBusBean.PackageUseCouponGiftEvent;
import com.telnolor.conn.EventBusBean.PackageUseStampEvent;
import com.telnolor.conn.EventBusBean.RcvAppSigEvent;
import com.telnolor.conn.EventBusBean.TenMinPrizeBean;
import com.telnolor.conn.EventBusBean.UpGradeEvent;
import com.telnolor.conn.EventBusBean.UserTicketEvent;
import com.telnolor.conn.log.Logger;
import com.telnolor.conn.room.BackRedPacketResult;
import com.telnolor.conn.room.GrabRedOutResult;
import com.telnolor.conn.room.GrabRedResult;
import com.telnolor.conn.room.PropInPackageBean;
import com.telnolor.conn.room.RedPacket;
import com.telnolor.conn.util.LoginLog;
import com.telnolor.connect.DoShowConnectImpl;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class IMjniJavaToC {

	long count;
	public int ownUin;

	// 发红包返回
	public void OnReciveSendBonusRes(byte[] base) {
		Log.e("IMjniJavaToC", "OnReciveSendBonusRes 222222222222222222222222");
		// Each handler uses a fresh StreamOperater and reads fields strictly in the order the
		// sender wrote them. Reordering or skipping a read corrupts every field after it.
		StreamOperater s = new StreamOperater();
		short shResultCode = s.GetShort(base);
		int orderId = s.GetInt(base);
		DoShowConnectImpl.getInstance().getRoom()
				.receiveSendRedPacketResult(shResultCode, orderId);
	}

	// 接收到有红包了
	public void OnReciveBonusArrival(byte[] base) {
		Log.e("IMjniJavaToC", "OnReciveBonusArrival  33333333333333333333333333");
		RedPacket redPacket = new RedPacket();
		redPacket.parseStream(base);
		DoShowConnectImpl.getInstance().getRoom()
				.receiveRedPacketBroadcast(redPacket);
	}

	// 抢红包回应，当前用户是否成功
	public void OnReciveGetBonusRes(byte[] base) {
		StreamOperater s = new StreamOperater();
		short shGetBonusResult = s.GetShort(base);
		short shIdx = s.GetShort(base);
		int bid = s.GetInt(base);
		int bean = s.GetInt(base);
		int nBonusNum = s.GetInt(base);
		// content and shIdx are only logged. They must still be read in this order, or nBonusID
		// would be taken from the wrong bytes.
		String content = s.GetString(base);
		int nBonusID = s.GetInt(base);
		Logger.e("IMjniJavaToC", "OnReciveGetBonusRes" + shIdx + bean + nBonusNum + content);
		DoShowConnectImpl.getInstance().getRoom()
				.grabRedPacketResult(shGetBonusResult, bid, nBonusID, nBonusNum);
		// bean is posted as the new balance after every grab reply, whatever shGetBonusResult
		// says.
		EventBus.getDefault().post(new BeanChangeEvent(bean));
	}

	// 抢到红包后广播系统有人抢到
	public void OnReciveBonusToSomeOne(byte[] base) {
		GrabRedResult grabRed = new GrabRedResult();
		grabRed.parseStream(base);
		DoShowConnectImpl.getInstance().getRoom().someoneGrabRedPacket(grabRed);
	}

	public void OnReciveBonusOut(byte[] base) {
		GrabRedOutResult grabRedOut = new GrabRedOutResult();
		grabRedOut.parseStream(base);
		DoShowConnectImpl.getInstance().getRoom().grabRedOut(grabRedOut);
	}

	// 退红包返回
	public void OnReciveBonusRollBack(byte[] base) {
		BackRedPacketResult result = new BackRedPacketResult();
		result.parseStream(base);
	}

	// 进入房间结果
	public void OnRcvEnterRoomReply(byte[] base) {
		StreamOperater streamOpt = new StreamOperater();
		// The result is written to the log file, handed to the room and then broadcast, in that
		// order.
		int loginResult = streamOpt.GetInt(base);
		Log.e("IMjniJavaToC", "loginResult..." + loginResult);
		LoginLog.writeFile("IMjniJavaToC", "enter doshow room result=="
				+ loginResult, "enterRoom.txt");
		DoShowConnectImpl.getInstance().getRoom()
				.OnRcvEnterRoomReply(loginResult);
		EventBus.getDefault().post(new EnterRoomReplyEvent(loginResult));
	}

	/**
	 * 收到手机的文本信息
	 */
	public void OnRcvJson(String json) {
		try {
			Log.e("IMjniJavaToC", json);
			JSONObject jsonObject = new JSONObject(json);
			// optString gives an empty string when "type" is missing, so such messages fall
			// through to receiverMobileMessage instead of throwing.
			String type = jsonObject.optString("type");
			if (type.equals("freezeRoom")) {
				FreezeRoomEvent event = new FreezeRoomEvent(
						jsonObject.optString("reason"));
				EventBus.getDefault().post(event);
			} else if (type.equals("TenMinPrize")) {
				TenMinPrizeBean bean = new TenMinPrizeBean(
						jsonObject.optInt("bean"),
						jsonObject.optInt("remainbean"));
				EventBus.getDefault().post(bean);
			} else if (type.equals("UserLvlUp")) {
				UpGradeEvent bean = new UpGradeEvent(
						jsonObject.optInt("userType"),
						jsonObject.optInt("level"),
						jsonObject.optInt("uin"),
						true);
				EventBus.getDefault().post(bean);
			} else if (type.equals("UserTickets")) {
				Log.e("IMjniJavaToC", json);
				UserTicketEvent event = new UserTicketEvent(
						jsonObject.optInt("uin"),
						jsonObject.optInt("tickets"),
						jsonObject.optInt("ticketsranking"),
						jsonObject.optInt("cruin1"), jsonObject.optInt("cruin2"), jsonObject.optInt("cruin3"),
						jsonObject.optLong("score1"),
						jsonObject.optLong("score2"),
						jsonObject.optLong("score3"));
				EventBus.getDefault().post(event);
			} else if (type.equals("UserTicketsRanking")) {
				Log.e("IMjniJavaToC", json);
				// A ranking-only update carries no ticket count, so 0 is passed in its place.
				UserTicketEvent event = new UserTicketEvent(
						jsonObject.optInt("uin"), 0,
						jsonObject.optInt("ticketsranking"),
						jsonObject.optInt("cruin1"), jsonObject.optInt("cruin2"), jsonObject.optInt("cruin3"),
						jsonObject.optLong("score1"),
						jsonObject.optLong("score2"),
						jsonObject.optLong("score3"));
				EventBus.getDefault().post(event);
			} else if (type.equals("GuardianInfo")) {
				EventBus.getDefault().post(new CountTimeMessage(json));
			} else{
				DoShowConnectImpl.getInstance().getRoom()
						.receiverMobileMessage(json);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void OwnerStat(String json) {
		Log.e("IMjniJavaToC", "OwnerStat:" + json);
	}
	
	public void onRcvAppSig(byte[] base) {
		StreamOperater streamOperater = new StreamOperater();
		// result is only logged. The signature is posted whatever the result is.
		int result = streamOperater.GetInt(base);
		String sig = streamOperater.GetString(base);
		Log.e("IMjniJavaToC", "result::" + result);
		Log.e("IMjniJavaToC", "sig::" + sig);
		EventBus.getDefault().post(new RcvAppSigEvent(sig));
	}
	
	/**
	 * 收到礼物包裹
	 */
	public void OnRcvGiftInPackage(byte[] buffer){
		Logger.e("IMjniJavaToC", "OnRcvGiftInPackage.......start ");
		StreamOperater streamOperater = new StreamOperater();
		try {
			int count = streamOperater.GetInt(buffer);
			Logger.e("OnRcvGiftInPackage", "count:" + count);
			List<PropInPackageBean> pros = new ArrayList<PropInPackageBean>();
			List<PropInPackageBean> removePros = new ArrayList<PropInPackageBean>();
			// A count of zero or less yields an empty list. That empty list is still stored and
			// posted, so the package is cleared rather than left unchanged.
			if(count > 0){
				for(int i = 0; i < count; i++){
					PropInPackageBean propInPackageBean = new PropInPackageBean();
					propInPackageBean.setPackageIndex(streamOperater.GetInt(buffer));
					propInPackageBean.setPropId(streamOperater.GetInt(buffer));
					propInPackageBean.setPropNum(streamOperater.GetInt(buffer));
					propInPackageBean.setStartTime(streamOperater.GetString(buffer));
					propInPackageBean.setEndTime(streamOperater.GetString(buffer));
					propInPackageBean.setLeftTime(streamOperater.GetInt(buffer));
					// A later entry with the same package index replaces an earlier one. For
					// indices 3, 5, 3 the result is [5, 3], where the 3 is the second entry read.
					// removePros keeps growing across iterations, but entries already removed are
					// not in pros any more.
					for(int j = 0; j < pros.size(); j++){
						if(propInPackageBean.getPackageIndex() == pros.get(j).getPackageIndex()){
							removePros.add(pros.get(j));
						}
					}
					pros.removeAll(removePros);
					pros.add(propInPackageBean);
				}
			}
			DoShowConnectImpl.getInstance().getRoom().setPackageGifts(pros);
			EventBus.getDefault().post(new PackageGiftRcvEvent(pros));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 收到功能道具包裹
	 */
	public void OnRcvFuncPropInPackage(byte[] buffer){
		Logger.e("IMjniJavaToC", "OnRcvFuncPropInPackage.......start ");
		StreamOperater streamOperater = new StreamOperater();
		try {
			int count = streamOperater.GetInt(buffer);
			Logger.e("OnRcvFuncPropInPackage", "count:" + count);
			List<PropInPackageBean> pros = new ArrayList<PropInPackageBean>();
			List<PropInPackageBean> removePros = new ArrayList<PropInPackageBean>();
			if(count > 0){
				for(int i = 0; i < count; i++){
					PropInPackageBean propInPackageBean = new PropInPackageBean();
					propInPackageBean.setPackageIndex(streamOperater.GetInt(buffer));
					propInPackageBean.setPropId(streamOperater.GetInt(buffer));
					propInPackageBean.setPropNum(streamOperater.GetInt(buffer));
					propInPackageBean.setStartTime(streamOperater.GetString(buffer));
					propInPackageBean.setEndTime(streamOperater.GetString(buffer));
					propInPackageBean.setLeftTime(streamOperater.GetInt(buffer));
					for(int j = 0; j < pros.size(); j++){
						if(propInPackageBean.getPackageIndex() == pros.get(j).getPackageIndex()){
							removePros.add(pros.get(j));
						}
					}
					pros.removeAll(removePros);
					pros.add(propInPackageBean);
				}
			}
			
			DoShowConnectImpl.getInstance().getRoom().setPackageGifts(pros);
			EventBus.getDefault().post(new PackageGiftRcvEvent(pros));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 收到印章包裹
	 */
	public void OnRcvStampInPackage(byte[] buffer){
		Logger.e("IMjniJavaToC", "OnRcvStampInPackage.......start ");
		StreamOperater streamOperater = new StreamOperater();
		try {
			int count = streamOperater.GetInt(buffer);
			Logger.e("OnRcvStampInPackage", "count:" + count);
			List<PropInPackageBean> pros = new ArrayList<PropInPackageBean>();
			// Unlike the gift lists, stamps are not deduplicated by package index. Every entry
			// read is appended.
			if(count > 0){
				for(int i = 0; i < count; i++){
					PropInPackageBean propInPackageBean = new PropInPackageBean();
					propInPackageBean.setPackageIndex(streamOperater.GetInt(buffer));
					propInPackageBean.setPropId(streamOperater.GetInt(buffer));
					propInPackageBean.setPropNum(streamOperater.GetInt(buffer));
					propInPackageBean.setStartTime(streamOperater.GetString(buffer));
					propInPackageBean.setEndTime(streamOperater.GetString(buffer));
					propInPackageBean.setLeftTime(streamOperater.GetInt(buffer));
					pros.add(propInPackageBean);
				}
			}
			DoShowConnectImpl.getInstance().getRoom().setPackageStamps(pros);
			EventBus.getDefault().post(new PackageStampRcvEvent(pros));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 收到优惠券包裹
	 */
	public void OnRcvCouponInPackage(byte[] buffer){
		Logger.e("IMjniJavaToC", "OnRcvCouponInPackage.......start ");
		StreamOperater streamOperater = new StreamOperater();
		try {
			int count = streamOperater.GetInt(buffer);
			Logger.e("OnRcvCouponInPackage", "count:" + count);
			List<Pair<PropInPackageBean,Integer>> prosCoupons=new ArrayList<Pair<PropInPackageBean,Integer>>();
			if(count > 0){
				for(int i = 0; i < count; i++){
					PropInPackageBean propInPackageBean = new PropInPackageBean();
					propInPackageBean.setPackageIndex(streamOperater.GetInt(buffer));
					propInPackageBean.setPropId(streamOperater.GetInt(buffer));
					propInPackageBean.setPropNum(streamOperater.GetInt(buffer));
					propInPackageBean.setStartTime(streamOperater.GetString(buffer));
					propInPackageBean.setEndTime(streamOperater.GetString(buffer));
					propInPackageBean.setLeftTime(streamOperater.GetInt(buffer));
					// Each coupon entry has one extra trailing int, its prop type, kept as the
					// pair's second value. The use-coupon handlers match on it: 2 for the car
					// reply and 1 for the function-prop reply.
					int propType = streamOperater.GetInt(buffer);
					prosCoupons.add(new Pair<PropInPackageBean,Integer>(propInPackageBean, propType));
				}
			}
			DoShowConnectImpl.getInstance().getRoom().setPackageCoupons(prosCoupons);
			EventBus.getDefault().post(new PackageCouponRcvEvent(prosCoupons));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 包裹使用印章反馈
	 */
	public void onRcvPackageUseStamp(byte[] buffer){
		PackageUseStampEvent event=new PackageUseStampEvent();
		StreamOperater streamOperater=new StreamOperater();
		event.res=streamOperater.GetInt(buffer);
		event.index=streamOperater.GetInt(buffer);
		event.num=streamOperater.GetInt(buffer);
		event.dstUin=streamOperater.GetInt(buffer);
		event.stampId=streamOperater.GetInt(buffer);
		// Only result codes 0 and 1 update the cached stamp list. Other codes are still posted so
		// the UI can show the failure.
		if (event.res==0||event.res==1) {
			for (PropInPackageBean b:DoShowConnectImpl.getInstance().getRoom().getPackageStamps()) {
				if (b.getPackageIndex()==event.index) {
					// The server sends the new remaining count, not a delta. A count of 0 drops
					// the entry.
					b.setPropNum(event.num);
					if (b.getPropNum()==0) {
						DoShowConnectImpl.getInstance().getRoom().getPackageStamps().remove(b);
					}
					// Leaving the loop right after a match is also what keeps the for-each from
					// advancing over a list it has just removed from.
					break;
				}
			}
		}
		EventBus.getDefault().post(event);
	}
	
	/**
	 * 包裹使用优惠券(坐骑)的反馈
	 */
	public void onRcvPackageUseCouponCar(byte[] buffer){
		PackageUseCouponCarEvent event=new PackageUseCouponCarEvent();
		StreamOperater streamOperater=new StreamOperater();
		event.res=streamOperater.GetInt(buffer);
		event.index=streamOperater.GetInt(buffer);
		event.leftCouponNum=streamOperater.GetInt(buffer);
		event.carId=streamOperater.GetInt(buffer);
		event.sUseDeadline=streamOperater.GetString(buffer);
		if (event.res==0||event.res==1) {
			for (Pair<PropInPackageBean,Integer> cp:DoShowConnectImpl.getInstance().getRoom().getPackageCoupons()) {
				// The package index alone is not enough to find the entry. The coupon type must
				// also be 2, so a function coupon sharing the same index is not touched.
				if (cp.second==2&&cp.first.getPackageIndex()==event.index) {
					cp.first.setPropNum(event.leftCouponNum);
					if (cp.first.getPropNum()==0) {
						DoShowConnectImpl.getInstance().getRoom().getPackageCoupons().remove(cp);
					}
					break;
				}
			}
		}
		EventBus.getDefault().post(event);
	}
	
	/**
	 * 包裹使用优惠券(功能道具)的反馈
	 */
	public void onRcvPackageUseCouponFunc(byte[] buffer){
		PackageUseCouponFuncEvent event=new PackageUseCouponFuncEvent();
		StreamOperater streamOperater=new StreamOperater();
		event.res=streamOperater.GetInt(buffer);
		event.index=streamOperater.GetInt(buffer);
		event.leftCouponNum=streamOperater.GetInt(buffer);
		event.funcId=streamOperater.GetInt(buffer);
		event.funcNewNum=streamOperater.GetInt(buffer);
		if (event.res==0||event.res==1) {
			for (Pair<PropInPackageBean,Integer> cp:DoShowConnectImpl.getInstance().getRoom().getPackageCoupons()) {
				// This matches only coupons of type 1, the function-prop kind.
				if (cp.second==1&&cp.first.getPackageIndex()==event.index) {
					cp.first.setPropNum(event.leftCouponNum);
					if (cp.first.getPropNum()==0) {
						DoShowConnectImpl.getInstance().getRoom().getPackageCoupons().remove(cp);
					}
					break;
				}
			}
		}
		EventBus.getDefault().post(event);
	}
	
	/**
	 * 包裹使用优惠券(礼物组)的反馈
	 */
	public void onRcvPackageUseCouponGift(byte[] buffer){
		PackageUseCouponGiftEvent event=new PackageUseCouponGiftEvent();
		StreamOperater streamOperater=new StreamOperater();
		event.res=streamOperater.GetInt(buffer);
		event.index=streamOperater.GetInt(buffer);
		event.leftNum = streamOperater.GetInt(buffer);
		event.leftBean = streamOperater.GetInt(buffer);
		event.count=streamOperater.GetInt(buffer);
		for(int i=0;i<event.count;i++){
			PackageUseCouponGiftEvent.Gift gift=new PackageUseCouponGiftEvent.Gift();
			gift.id = streamOperater.GetInt(buffer);
			gift.type = streamOperater.GetInt(buffer);
			gift.num = streamOperater.GetInt(buffer);
			event.gifts.add(gift);
		}
		// The event is posted before the re-query requests go out. Subscribers therefore see the
		// reply before any refreshed package lists arrive.
		EventBus.getDefault().post(event);
		//使用优惠券成功后，重新查询包裹
		if (event.res==0||event.res==1) {
			SendQueryFuncPropInPackage();
			SendQueryGiftInPackage();
			SendQueryStampInPackage();
			SendQueryCouponInPackage();
		}
	}
	
	/**
	 * 收到额外奖金信息
	 */
	public void onRcvExBonusInfo(byte[] buffer){
		ExBonusInfoEvent event = new ExBonusInfoEvent();
		StreamOperater streamOperater = new StreamOperater();
		event.hasDetail = streamOperater.GetInt(buffer) != 0;
		event.hasAward = streamOperater.GetInt(buffer) != 0;
		event.totalRatioCu = streamOperater.GetInt(buffer);
		event.userCnt = streamOperater.GetInt(buffer);
		event.users = new ArrayList<>();
		for (int i = 0; i < event.userCnt; i++){
			ExBonusInfoEvent.User user = new ExBonusInfoEvent.User();
			user.uin = streamOperater.GetInt(buffer);
			user.ratio = streamOperater.GetInt(buffer);
			// The three detail fields appear in the stream only when hasDetail is set. Reading
			// them unconditionally would shift every later field.
			if (event.hasDetail){
				user.faceindex = streamOperater.GetInt(buffer);
				user.nick = streamOperater.GetString(buffer);
				user.avatar = streamOperater.GetString(buffer);
			}
			event.users.add(user);
		}
		// The winner and bean fields are present only when hasAward is set. When it is clear,
		// winnerIndex keeps its default and the bean posts below are skipped.
		if(event.hasAward){
			event.winnerIndex = streamOperater.GetInt(buffer);
			event.bonusBean = streamOperater.GetInt(buffer);
			event.remainBean = streamOperater.GetInt(buffer);
		}
		event.beans = new ArrayList<>();
		// The per-user bean list comes after the optional award block. It holds exactly userCnt
		// ints, in the same order as the users read above.
		for (int i = 0; i < event.userCnt; i++){
			event.beans.add(Long.valueOf(streamOperater.GetInt(buffer)));
		}
		event.exFlags = streamOperater.GetString(buffer);
		// The rest of this message is read only when the exFlags string equals "exFlags".
		// Otherwise the stream ends here and the ag, anchor, au, level and golden-time fields keep
		// their defaults.
		if (TextUtils.equals(event.exFlags, "exFlags")){
			event.totalRatioAg = streamOperater.GetInt(buffer);
			if (event.hasAward){
				event.anchorUin = streamOperater.GetInt(buffer);
				event.subBonusBean = streamOperater.GetInt(buffer);
				event.subRemainBean = streamOperater.GetInt(buffer);
				event.anchorFace = streamOperater.GetInt(buffer);
				event.anchorNick = streamOperater.GetString(buffer);
				event.anchorAvatar = streamOperater.GetString(buffer);
			}
			event.totalRatioAu = streamOperater.GetInt(buffer);
			event.prizeLevel = streamOperater.GetInt(buffer);
			event.inGoldenTime = streamOperater.GetInt(buffer);
		}
		EventBus.getDefault().post(event);
		// winnerIndex comes from the stream, so it is bounds-checked before indexing users. The
		// remaining-bean balance is posted only when the winner is this client, so ownUin must
		// already hold the own uin when this message arrives.
		if (event.hasAward && event.winnerIndex >= 0 && event.winnerIndex < event.users.size()
				&& ownUin == event.users.get(event.winnerIndex).uin){
			// 存豆数
			EventBus.getDefault().post(new BeanChangeEvent(event.remainBean));
		}
		// The anchor's share is checked separately. It can only apply when the extended block was
		// read, because anchorUin is filled only there.
		if (event.hasAward && TextUtils.equals(event.exFlags, "exFlags") && ownUin == event.anchorUin){
			EventBus.getDefault().post(new BeanChangeEvent(event.subRemainBean));
		}
	}

	//开福卡结果
	public void OnRcvSendComposeFuCard(byte[] buffer) {
		OpenFuCardEvent event = new OpenFuCardEvent();
		StreamOperater streamOperater = new StreamOperater();
		event.setResult(streamOperater.GetInt(buffer));
		event.setType(streamOperater.GetInt(buffer));
		event.setBean(streamOperater.GetInt(buffer));
		event.setRemainbean(streamOperater.GetInt(buffer));
		event.setLastFuCardType(streamOperater.GetInt(buffer));
		int cardNum = streamOperater.GetInt(buffer);
		for (int i = 0 ; i < cardNum;i++) {
			OpenFuCardEvent.FuCardType cardType = new OpenFuCardEvent.FuCardType();
			cardType.setCardtype(streamOperater.GetInt(buffer));
			cardType.setNum(streamOperater.GetInt(buffer));
			event.getFuCards().add(cardType);
			boolean alreadyHas = false;
			//更新包裹
			for (PropInPackageBean bean:DoShowConnectImpl.getInstance().getRoom().getPackageGifts()) {
				if (bean.getPropId() == cardType.getCardtype()) {
					bean.setPropNum(cardType.getNum());
					if (bean.getPropNum() == 0) {
						DoShowConnectImpl.getInstance().getRoom().getPackageGifts().remove(bean);
					}
					alreadyHas = true;
					break;
				}
			}
			if (!alreadyHas) {
				PropInPackageBean newCard = new PropInPackageBean();
				newCard.setPropNum(cardType.getNum());
				newCard.setPropId(cardType.getCardtype());
				DoShowConnectImpl.getInstance().getRoom().getPackageGifts().add(newCard);
			}
		}
		// The bean balance is broadcast only for result 0. The event itself is posted for every
		// result.
		if (event.getResult() == 0 ) {
			//豆数改变
			EventBus.getDefault().post(new BeanChangeEvent(event.getRemainbean()));
		}

		EventBus.getDefault().post(event);
	}
	
}
