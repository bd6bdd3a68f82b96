/*
 * Holds one person's role in an event as plain strings and derives two values from them: a
 * one-line display text, and whether the entry belongs to the user who is logged in.
 */
package com.dramerio.model.event.db.bean;

import com.dramerio.model.event.utils.EventMgrUtils;
import com.dramerio.model.thridpart.module.bean.IUserInfo;

public class CEventRoleList implements IEventRoleList {
	
	private String user_id;
	private String real_name;
	private String mobile;
	private String role_auto_id;
	private String roles_name;

	@Override
	public void setUserID(String userID) {
		this.user_id = userID;
	}

	@Override
	public String getUserID() {
		return this.user_id;
	}

	@Override
	public void setRealName(String realName) {
		this.real_name = realName;
	}

	@Override
	public String getRealName() {
		return this.real_name;
	}

	@Override
	public void setMobile(String mobiles) {
		this.mobile = mobiles;
	}

	@Override
	public String getMobile() {
		return this.mobile;
	}

	@Override
	public void setRoleAutoID(String roleAutoID) {
		this.role_auto_id = roleAutoID;
	}

	@Override
	public String getRoleAutoID() {
		return this.role_auto_id;
	}

	@Override
	public void setRolesName(String rolesName) {
		this.roles_name = rolesName;
	}

	@Override
	public String getRolesName() {
		return this.roles_name;
	}

	@Override
	public String getRoleInfo() {
		// A null field shows as the text null. Role "R", name "N" and mobile "M" give "R  N M",
		// with two spaces after the role and one after the name.
		return this.roles_name +"  "+ this.real_name +" "+ this.mobile;
	}

	@Override
	public boolean isLoaginUser() {
		IUserInfo userinfo = EventMgrUtils.getInstance().getUserFactory().deliveryUserInfo();
		// Gives false when no user info is delivered or user_id is null. Only an exact string
		// match of the two ids gives true.
		if(userinfo!=null && user_id!=null && user_id.equals(userinfo.getUserId())) {
			return true;
		}
		return false;
	}

}
