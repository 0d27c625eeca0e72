package com.welmerex.crt.interfaces;

import java.io.Serializable;

/**
 * Where a terminal session connects: the target host and port, and the optional telnet proxy
 * (host, port and its login) that the session goes through. Kept in the local expansion-tool
 * settings under "telnet_proxyinfo".
 */
public class ConnectParamBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String host;

    private int port = 23;

    private String proxyHost;

    private int proxyPort = 23;

    private String userName;

    private String password;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getProxyHost() {
        return proxyHost;
    }

    public void setProxyHost(String proxyHost) {
        this.proxyHost = proxyHost;
    }

    public int getProxyPort() {
        return proxyPort;
    }

    public void setProxyPort(int proxyPort) {
        this.proxyPort = proxyPort;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /** True when the session goes through a proxy. */
    public boolean isUseProxy() {
        return proxyHost != null && !proxyHost.trim().isEmpty();
    }
}
