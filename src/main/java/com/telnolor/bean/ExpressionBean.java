package com.telnolor.bean;

/**
 * Pairs a drawable's name with its resource id.
 */
public class ExpressionBean {
	private String expreName;
	/**
	 * The resource id that expreName maps to; no getters read these here.
	 */
	private int number;

	public void setExpreName(String expreName) {
		this.expreName = expreName;
	}

	public void setNumber(int number) {
		this.number = number;
	}
}
