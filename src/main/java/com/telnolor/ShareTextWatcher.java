/*
 * Passes edits in SharedAC's share text to updateCharCount after every change. The before and
 * during callbacks do nothing.
 */
package com.telnolor;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * SharedAC 的分享文字一改，就重算还能输入的字数。
 */
class ShareTextWatcher implements TextWatcher {
	private final SharedAC activity;

	ShareTextWatcher(SharedAC activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.updateCharCount();
	}
}
