/* Stand-in for the vivo union SDK, which no registry serves. */
package com.vivo.unionsdk.open;

public class VivoRoleInfo {

	public final String roleId, roleLevel, roleName, serverId, serverName;

	public VivoRoleInfo(String roleId, String roleLevel, String roleName, String serverId, String serverName) {
		this.roleId = roleId;
		this.roleLevel = roleLevel;
		this.roleName = roleName;
		this.serverId = serverId;
		this.serverName = serverName;
	}
}
