/*
 * Holds the server id, role id and role name as strings. Each starts as an empty string, so a
 * getter returns null only after a setter has been given null.
 */
package com.bravinex.bean;

/**
 * 角色信息: what the game reports when a role is created, levels up or enters the game.
 */
public class RoleInfoBean {
	private String serverId = "";
	private String roleId = "";
	private String roleName = "";

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
}
