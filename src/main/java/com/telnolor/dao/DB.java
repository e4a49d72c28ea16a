package com.telnolor.dao;

/**
 * 旧版 IM 的本地库（BaseDao.DB_NAME）。DoshowApplication 留着一个这个类型的静态字段，
 * 没有谁给它赋值或读它。
 */
public class DB {
}
