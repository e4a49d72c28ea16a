/*
 * Lists remembered login accounts from a list the caller passes in and reports choices through
 * SelectUserAccountListener. Tapping a row passes its account. Tapping the delete mark removes the
 * account by user id from the account_info content provider, then from the list, redraws, and
 * passes null so the caller can reset its input.
 */
package com.telnolor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.bean.UserAccoutBean;
import com.telnolor.conn.dao.DoShowPrivate;

import java.util.List;

/**
 * 登录页下拉的记住的账号：每行显示用户名（没有时显示 uid），点一行选它；点行尾的 ✕ 从
 * account_info 表和列表里删掉这个账号，并告诉登录页清空输入框（选中 null）。
 */
public class UserAccountAdapter extends BaseAdapter {

	public interface SelectUserAccountListener {
		void selectUserAccount(UserAccoutBean userAccoutBean);
	}

	private final List<UserAccoutBean> accounts;
	private final Context context;
	private final SelectUserAccountListener listener;

	public UserAccountAdapter(List<UserAccoutBean> accounts, Context context, SelectUserAccountListener listener) {
		this.accounts = accounts;
		this.context = context;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return accounts.size();
	}

	@Override
	public Object getItem(int position) {
		return accounts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_user_account, null);
		}
		// The account is captured per bind. Because convertView is recycled, both listeners are
		// set again on every bind, so a reused row never acts on the account it showed before.
		final UserAccoutBean account = accounts.get(position);
		String name = account.getUsername();
		((TextView) convertView.findViewById(R.id.tv_account_name))
				.setText(name == null || name.equals("") ? String.valueOf(account.getUid()) : name);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.selectUserAccount(account);
			}
		});
		convertView.findViewById(R.id.tv_account_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.getContentResolver().delete(DoShowPrivate.AccountInfoColumns.CONTENT_URI, "user_id = ?",
						new String[] { String.valueOf(account.getUid()) });
				accounts.remove(account);
				notifyDataSetChanged();
				// Null here signals that the deleted account is no longer selected, so listeners
				// must accept null.
				listener.selectUserAccount(null);
			}
		});
		return convertView;
	}
}
