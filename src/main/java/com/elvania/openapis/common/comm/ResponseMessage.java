package com.elvania.openapis.common.comm;

import okhttp3.Request;
import okhttp3.Response;

/**
 * HTTP请求的回包信息。
 */
public class ResponseMessage {

    private final Request request;
    private String uri;
    private int statusCode;
    private Response httpResponse;
    private long usageTime;

    /**
     * 为已发送的请求创建回包信息
     * @param request 已发送的请求
     */
    public ResponseMessage(Request request) {
        this.request = request;
    }

    /**
     * 获取已发送的请求
     * @return 请求
     */
    public Request getRequest() {
        return request;
    }

    /**
     * 获取请求地址
     * @return 请求地址
     */
    public String getUri() {
        return uri;
    }

    /**
     * 设置请求地址
     * @param uri 请求地址
     */
    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * 获取HTTP状态码
     * @return HTTP状态码
     */
    public int getStatusCode() {
        return statusCode;
    }

    /**
     * 设置HTTP状态码
     * @param statusCode HTTP状态码
     */
    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * 获取HTTP回包，回包内容从其body读取
     * @return HTTP回包
     */
    public Response getHttpResponse() {
        return httpResponse;
    }

    /**
     * 设置HTTP回包
     * @param httpResponse HTTP回包
     */
    public void setHttpResponse(Response httpResponse) {
        this.httpResponse = httpResponse;
    }

    /**
     * 获取请求耗时（毫秒）
     * @return 请求耗时
     */
    public long getUsageTime() {
        return usageTime;
    }

    /**
     * 设置请求耗时（毫秒）
     * @param usageTime 请求耗时
     */
    public void setUsageTime(long usageTime) {
        this.usageTime = usageTime;
    }
}
