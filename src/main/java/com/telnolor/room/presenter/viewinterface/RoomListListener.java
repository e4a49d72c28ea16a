/*
 * Callbacks for the room's lists. Whole lists of users, managers, mike order and private mikes
 * arrive through the rcv methods, each with a matching change method. The remaining methods report
 * single results such as queueing for the mike, bans and kicks.
 */
package com.telnolor.room.presenter.viewinterface;

import com.telnolor.bean.roombean.MessageBean;
import com.telnolor.conn.bean.PrivateMike;
import com.telnolor.conn.room.HallUser;

import java.util.List;

/**
 * 房间界面, 由 RoomListHelper 交给它房间的在线用户, 管理员, 排麦与私麦列表及其变化.
 */
public interface RoomListListener {
	void rcvUserList(List<HallUser> users);

	void changeUser(int userType, int operationType);

	void rcvManagerList(List<HallUser> users);

	void changeManager();

	void firstMikeInfo();

	void rcvMikeOrderList(List<HallUser> mikeUsers);

	void changeMikeOrder();

	void rcvPrivateMiekList(List<PrivateMike> listHallUsers);

	void changePrivateMike();

	/** 有人上了私麦. */
	void hasMike();

	void addPublicMessage(MessageBean messageBean);

	/** 排麦成功. */
	void paiMaiSuccess();

	/** 禁言的结果: 1 已禁言, 其他值已解除. */
	void banUserResult(int type);

	/** 踢人成功. */
	void knickUser();

	void initOwnerFlowerState(HallUser hallUser);
}
