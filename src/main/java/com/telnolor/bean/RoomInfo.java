/*
 * Serializable record for one room in a listing: total room count, id, name, description, current
 * and maximum user counts, a live address, an icon URL and an owner id. The numeric fields are
 * boxed Integers, so each reads back null until set rather than 0.
 */
package com.telnolor.bean;

import java.io.Serializable;

public class RoomInfo implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable across builds while the fields
	 * stay compatible; changing it makes older serialized forms fail to deserialize.
	 */
	private static final long serialVersionUID = -5038937664497619376L;
	// 房间个数
	private Integer allRoom;
	
	// 房间Id
	private Integer id;
	
	// 房间名称
    private String name;
    
    // 房间描述
    private String description;
	
	// 在线人数
    private Integer curuser;
    
    // 房间最大人数
    private Integer maxuser;
    
    // 直播网址
    private String netName;
    
    // 房间图标URL
    private String roomPhoto;
    
    // 拥有者Id
    private Integer ownuin;

	/**
	 * Like every Integer getter here, this returns null when unset, and unboxing that into an int
	 * throws NullPointerException.
	 */
	public Integer getAllRoom() {
		return allRoom;
	}

	public void setAllRoom(Integer allRoom) {
		this.allRoom = allRoom;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Integer getCuruser() {
		return curuser;
	}

	public void setCuruser(Integer curuser) {
		this.curuser = curuser;
	}

	public Integer getMaxuser() {
		return maxuser;
	}

	public void setMaxuser(Integer maxuser) {
		this.maxuser = maxuser;
	}

	public String getNetName() {
		return netName;
	}

	public void setNetName(String netName) {
		this.netName = netName;
	}

	public String getRoomPhoto() {
		return roomPhoto;
	}

	public void setRoomPhoto(String roomPhoto) {
		this.roomPhoto = roomPhoto;
	}

	public Integer getOwnuin() {
		return ownuin;
	}

	public void setOwnuin(Integer ownuin) {
		this.ownuin = ownuin;
	}
	
}
