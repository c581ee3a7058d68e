package com.elvania.openapis.common.auth;

/**
 * 调用开放平台所需的凭证。
 */
public interface Credentials {

    /**
     * 获取AppId
     *
     * @return {@link String} APPID
     */
    String getAppId();

    /**
     * 获取平台公钥
     * @return  {@link String} 平台HEX格式公钥
     */
    String getProviderPublicKey();

    /**
     * 获取调用方私钥
     * @return  {@link String} 调用方HEX格式私钥
     */
    String getCallerPrivateKey();

    /**
     * 获取签名类型
     * @return  {@link String} 签名类型
     */
    String getSignType();
}
