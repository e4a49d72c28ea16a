/*
 * Carries an int type fixed at construction and a jsonStr string that stays null until setJsonStr
 * runs.
 */
package com.telnolor.bean.roombean;

public class GraffitiComplete {
	public int type;
	public void setJsonStr(String jsonStr) {
		this.jsonStr = jsonStr;
	}
	private String jsonStr;
	
	public String getJsonStr() {
		return jsonStr;
	}

	public GraffitiComplete(int type){
		this.type = type;
	}
}
