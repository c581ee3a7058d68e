package com.elvania.openapis.model;

/**
 * 开放平台接口的通用返回结果。
 */
public class GenericResult {

    private final String code;
    private final String msg;
    private final String data;

    /**
     * @param code 平台返回码
     * @param msg  平台返回信息
     * @param data 业务数据文本
     */
    public GenericResult(String code, String msg, String data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    /**
     * 获取平台返回码
     * @return 返回码
     */
    public String getCode() {
        return code;
    }

    /**
     * 获取平台返回信息
     * @return 返回信息
     */
    public String getMsg() {
        return msg;
    }

    /**
     * 获取业务数据文本
     * @return 业务数据
     */
    public String getData() {
        return data;
    }
}
