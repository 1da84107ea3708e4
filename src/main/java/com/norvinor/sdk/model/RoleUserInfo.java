package com.norvinor.sdk.model;

/**
 * 游戏角色资料，由游戏创建后传入支付
 */
public class RoleUserInfo {
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    private int roleLevel;
    private String vipLevel;
    private String roleCreateTime;
    private String coin;

    public RoleUserInfo(String roleId, String roleName, String serverId, String serverName, int roleLevel, String vipLevel,
                        String roleCreateTime, String coin) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleLevel = roleLevel;
        this.vipLevel = vipLevel;
        this.roleCreateTime = roleCreateTime;
        this.coin = coin;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public String getCoin() {
        return coin;
    }
}
