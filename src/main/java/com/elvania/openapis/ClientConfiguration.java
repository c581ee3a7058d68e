package com.elvania.openapis;

/**
 * OpenApis Client 的配置，时间单位为毫秒。
 */
public class ClientConfiguration {

    private String userAgent = "elvania-openapis-java-sdk/1.0.0";
    private int connectionTimeout = 10000;
    private int readTimeout = 30000;
    private int maxRequests = 64;
    private String proxyHost;
    private int proxyPort = -1;
    private String proxyUsername;
    private String proxyPassword;

    /**
     * 获取请求头 User-Agent 的值
     * @return User-Agent
     */
    public String getUserAgent() {
        return userAgent;
    }

    /**
     * 设置请求头 User-Agent 的值
     * @param userAgent User-Agent
     */
    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    /**
     * 获取建立连接的超时时间（毫秒）
     * @return 超时时间
     */
    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    /**
     * 设置建立连接的超时时间（毫秒）
     * @param connectionTimeout 超时时间
     */
    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    /**
     * 获取读取数据的超时时间（毫秒）
     * @return 超时时间
     */
    public int getReadTimeout() {
        return readTimeout;
    }

    /**
     * 设置读取数据的超时时间（毫秒）
     * @param readTimeout 超时时间
     */
    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    /**
     * 获取最大并发请求数
     * @return 最大并发请求数
     */
    public int getMaxRequests() {
        return maxRequests;
    }

    /**
     * 设置最大并发请求数，至少为1
     * @param maxRequests 最大并发请求数
     */
    public void setMaxRequests(int maxRequests) {
        this.maxRequests = maxRequests;
    }

    /**
     * 获取代理服务器主机
     * @return 代理主机，未设置时为null
     */
    public String getProxyHost() {
        return proxyHost;
    }

    /**
     * 设置代理服务器主机
     * @param proxyHost 代理主机
     */
    public void setProxyHost(String proxyHost) {
        this.proxyHost = proxyHost;
    }

    /**
     * 获取代理服务器端口
     * @return 代理端口，未设置时为-1
     */
    public int getProxyPort() {
        return proxyPort;
    }

    /**
     * 设置代理服务器端口
     * @param proxyPort 代理端口
     */
    public void setProxyPort(int proxyPort) {
        this.proxyPort = proxyPort;
    }

    /**
     * 获取代理服务器用户名
     * @return 用户名
     */
    public String getProxyUsername() {
        return proxyUsername;
    }

    /**
     * 设置代理服务器用户名
     * @param proxyUsername 用户名
     */
    public void setProxyUsername(String proxyUsername) {
        this.proxyUsername = proxyUsername;
    }

    /**
     * 获取代理服务器密码
     * @return 密码
     */
    public String getProxyPassword() {
        return proxyPassword;
    }

    /**
     * 设置代理服务器密码
     * @param proxyPassword 密码
     */
    public void setProxyPassword(String proxyPassword) {
        this.proxyPassword = proxyPassword;
    }
}
