/*
 * Binds trade records to list rows showing trade time, trader, a state line and an evaluation
 * line. The trade state string is either -1 for a frozen order or a remaining time in
 * milliseconds, where 0 means the trade is completed and a positive time becomes days, hours and
 * minutes text. An evaluation of 1 or 2 marks the row good or bad and forces the state to
 * completed; any other value reads as not yet evaluated.
 */
package com.telnolor.audio.bbs.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.audio.bbs.bean.ServiceTradeBean;

import java.util.ArrayList;

public class ServiceTradeAdapter extends BaseAdapter {

	/**
	 * Held by reference, so the count and rows follow the caller's list.
	 */
	ArrayList<ServiceTradeBean> tradeBeans;
	Context context;

	public ServiceTradeAdapter(Context context, ArrayList<ServiceTradeBean> tradeBeans) {
		this.context = context;
		this.tradeBeans = tradeBeans;
	}

	@Override
	public int getCount() {
		return tradeBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.service_trade_item, null);
			viewHolder.tradeTime = (TextView) convertView.findViewById(R.id.tv_service_trade_time);
			viewHolder.trader = (TextView) convertView.findViewById(R.id.tv_service_trader);
			viewHolder.tradeState = (TextView) convertView.findViewById(R.id.tv_service_trade_state);
			viewHolder.tradeEvaluation = (TextView) convertView.findViewById(R.id.tv_service_trade_evaluation);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ServiceTradeBean tradeBean = tradeBeans.get(position);
		viewHolder.tradeTime.setText(tradeBean.getTradeTime());
		viewHolder.trader.setText(tradeBean.getTrader());

		String tradeState = null;
		// parseInt throws NumberFormatException if the evaluation is null or not an integer; the
		// same holds for the trade state below unless it is -1.
		int evaluation = Integer.parseInt(tradeBean.getEvaluation());
		String evaluation2 = "";
		if ("-1".equals(tradeBean.getTradeState())) {
			tradeState = "订单冻结";
		} else {
			int leftTime = Integer.parseInt(tradeBean.getTradeState());
			if (leftTime == 0) {
				tradeState = "交易已完成";
			} else {
				int hours;
				int minutes;
				int days;
				// Integer division: for example, 3,720,000 ms gives 0 days, 1 hour and 2 minutes,
				// shown as 1小时2分钟.
				days = leftTime / (1000 * 24 * 3600); //get diffDays
				leftTime = leftTime - (days * (1000 * 24 * 3600));
				hours = leftTime / (3600 * 1000); // get diffHours
				minutes = (leftTime - hours * (3600 * 1000)) / (60 * 1000); //get diffMinutes
				if (days != 0) {
					tradeState = days + "天" + hours + "小时" + minutes + "分钟";
				} else if (hours != 0) {
					tradeState = hours + "小时" + minutes + "分钟";
				} else {
					// Less than a minute left shows as 1分 rather than 0.
					if (minutes == 0) {
						minutes = 1;
					}
					tradeState = minutes + "分";
				}
			}
		}
		//根据是否被评价显示评价和订单状态
		if (evaluation == 1) {
			evaluation2 = "好评";
			tradeState = "交易已完成";
		} else if (evaluation == 2) {
			evaluation2 = "差评";
			tradeState = "交易已完成";
		} else {
			evaluation2 = "尚未评价";
		}
		viewHolder.tradeState.setText(tradeState);
		viewHolder.trader.setText(tradeBean.getTrader());
		viewHolder.tradeEvaluation.setText(evaluation2);
		return convertView;
	}

	static class ViewHolder {
		public TextView tradeTime;
		public TextView trader;
		public TextView tradeState;
		public TextView tradeEvaluation;
	}
}
