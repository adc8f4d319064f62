/*
 * Stand-in for the login SDK's configuration: the app's ids, the login server every request goes
 * to, and the switches of the SDK's own log and its analytics (BI) log.
 */
package com.alritra.alonesdk;

public class AloneConfig {
    private String appId = "";
    private String clientId = "";
    private String server = "";
    private boolean logEnable;
    private boolean biLogEnable;
    /** Kept for the analytics log, which this stand-in writes through the tracker's log. */
    private String biLogServer = "";

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setServer(String server) {
        this.server = server;
    }

    /**
     * Switches the login server while the app runs; the next request goes to the new address.
     */
    public void updateServer(String server) {
        setServer(server);
    }

    public void setLogEnable(boolean logEnable) {
        this.logEnable = logEnable;
    }

    public void setBiLogEnable(boolean biLogEnable) {
        this.biLogEnable = biLogEnable;
    }

    public void setBiLogServer(String biLogServer) {
        this.biLogServer = biLogServer;
    }

    public String getAppId() {
        return appId;
    }

    public String getClientId() {
        return clientId;
    }

    public String getServer() {
        return server;
    }

    public boolean isLogEnable() {
        return logEnable;
    }

    public boolean isBiLogEnable() {
        return biLogEnable;
    }
}
