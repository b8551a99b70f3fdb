/*
 * Plain holder that pairs a game server id with the SDK user id; both start as empty strings, not
 * null.
 */
package com.teldanex.proxy.classs;

/**
 * The game's role: its server and the SDK user it belongs to.
 */
public class RoleInfo {
    private String serverID = "";
    private String sdkUID = "";     // the uid of the login token

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getSdkUID() {
        return sdkUID;
    }

    public void setSdkUID(String sdkUID) {
        this.sdkUID = sdkUID;
    }
}
