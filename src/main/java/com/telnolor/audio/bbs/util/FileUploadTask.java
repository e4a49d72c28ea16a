/*
 * Exposes the voice upload task of the fileupload package under this package's name, adding
 * nothing and passing the context straight to the parent.
 */
package com.telnolor.audio.bbs.util;

import android.content.Context;

/**
 * 语音文件上传：与 util.fileupload.FileUploadTask 是同一个任务（FourthRecordButton、SkillGiftRecordButton
 * 用这个名字）。
 */
public class FileUploadTask extends com.telnolor.audio.bbs.util.fileupload.FileUploadTask {

	public FileUploadTask(Context context) {
		super(context);
	}
}
