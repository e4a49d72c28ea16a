package com.telnolor.dao;

/**
 * 旧版 IM 的好友资料表。DoshowApplication 留着一个这个类型的静态字段，没有谁给它赋值或读它；
 * 好友的读写在 IM_FriendDao 和 DoShowPrivate 里。
 */
public class FriendsInfoDao {
}
