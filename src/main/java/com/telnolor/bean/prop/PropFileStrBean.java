/*
 * Pairs two strings, a path name and fileAb, so they travel together. Either set both through the
 * two-argument constructor or fill an empty instance through the setters.
 */
package com.telnolor.bean.prop;

public class PropFileStrBean {

	private String pathName;
	private String fileAb;
	public String getPathName() {
		return pathName;
	}
	public void setPathName(String pathName) {
		this.pathName = pathName;
	}
	public String getFileAb() {
		return fileAb;
	}
	public void setFileAb(String fileAb) {
		this.fileAb = fileAb;
	}
	public PropFileStrBean(String pathName, String fileAb) {
		super();
		this.pathName = pathName;
		this.fileAb = fileAb;
	}
	
	public PropFileStrBean() {
		super();
	}
	
	
}
