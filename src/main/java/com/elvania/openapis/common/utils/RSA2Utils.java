package com.elvania.openapis.common.utils;

import cn.hutool.core.codec.Base64;
import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.SecureUtil;
import cn.hutool.crypto.asymmetric.KeyType;
import cn.hutool.crypto.asymmetric.SignAlgorithm;

import java.util.Map;
import java.util.SortedMap;

/**
 * RSA2（SHA256withRSA）签名验签与RSA加解密工具，密钥为HEX格式：私钥为PKCS#8，公钥为X.509。
 */
public class RSA2Utils {

    /**
     * 生成待签名内容：按键排序，去掉sign与空值，以 key=value 用 &amp; 连接
     *
     * @param params 请求参数
     * @return 待签名内容
     */
    public static String getSignContent(SortedMap<String, String> params) {
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if ("sign".equals(entry.getKey()) || StrUtil.isEmpty(entry.getValue())) {
                continue;
            }
            if (content.length() > 0) {
                content.append('&');
            }
            content.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return content.toString();
    }

    /**
     * 使用调用方私钥对请求参数签名
     *
     * @param params        请求参数
     * @param privateKeyHex 调用方HEX格式私钥
     * @return Base64格式签名值
     */
    public static String sign(SortedMap<String, String> params, String privateKeyHex) {
        byte[] sign = SecureUtil.sign(SignAlgorithm.SHA256withRSA, privateKeyHex, null)
                .sign(StrUtil.utf8Bytes(getSignContent(params)));
        return Base64.encode(sign);
    }

    /**
     * 使用平台公钥验证签名
     *
     * @param content      原待签名内容
     * @param sign         Base64格式签名值
     * @param publicKeyHex 平台HEX格式公钥
     * @return 验证结果，签名缺失或格式错误时为false
     */
    public static boolean verify(String content, String sign, String publicKeyHex) {
        try {
            return SecureUtil.sign(SignAlgorithm.SHA256withRSA, null, publicKeyHex)
                    .verify(StrUtil.utf8Bytes(content), Base64.decode(sign));
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * 使用公钥加密
     *
     * @param content      待加密内容
     * @param publicKeyHex HEX格式公钥
     * @return 加密后内容
     */
    public static byte[] encrypt(byte[] content, String publicKeyHex) {
        return SecureUtil.rsa(null, publicKeyHex).encrypt(content, KeyType.PublicKey);
    }

    /**
     * 使用私钥解密
     *
     * @param content       待解密内容
     * @param privateKeyHex HEX格式私钥
     * @return 解密后内容
     */
    public static byte[] decrypt(byte[] content, String privateKeyHex) {
        return SecureUtil.rsa(privateKeyHex, null).decrypt(content, KeyType.PrivateKey);
    }
}
