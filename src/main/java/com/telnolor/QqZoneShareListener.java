package com.telnolor;

/**
 * QQ 空间上传图片（photo/upload_pic）的结果，交给 SharedAC 的 qqHandler：ret 为 0 时 131，其余和各种异常 132。
 */
class QqZoneShareListener extends QqWeiboShareListener {

	QqZoneShareListener(SharedAC activity, String scope, boolean needReAuth) {
		// 131 on success and 132 on failure, by the doneWhat + 1 rule.
		super(activity, scope, needReAuth, 131);
	}
}
