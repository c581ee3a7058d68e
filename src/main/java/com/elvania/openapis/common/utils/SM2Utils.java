package com.elvania.openapis.common.utils;

import cn.hutool.core.codec.Base64;
import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.BCUtil;
import cn.hutool.crypto.asymmetric.SM2;

import java.util.SortedMap;

/**
 * SM2（SM3withSM2）签名验签工具，私钥为64位HEX的D值，公钥为128位HEX的x‖y。
 */
public class SM2Utils {

    /**
     * 使用调用方私钥对请求参数签名
     *
     * @param params        请求参数
     * @param privateKeyHex 调用方HEX格式私钥
     * @return Base64格式签名值
     */
    public static String sign(SortedMap<String, String> params, String privateKeyHex) {
        SM2 sm2 = new SM2(privateKeyHex, null);
        return Base64.encode(sm2.sign(StrUtil.utf8Bytes(RSA2Utils.getSignContent(params))));
    }

    /**
     * 使用平台公钥验证签名
     *
     * @param content      原待签名内容
     * @param sign         Base64格式签名值
     * @param publicKeyHex 平台HEX格式公钥（去掉04前缀）
     * @return 验证结果，签名缺失或格式错误时为false
     */
    public static boolean verify(String content, String sign, String publicKeyHex) {
        try {
            SM2 sm2 = new SM2(null, BCUtil.toSm2Params(publicKeyHex.substring(0, 64), publicKeyHex.substring(64, 128)));
            return sm2.verify(StrUtil.utf8Bytes(content), Base64.decode(sign));
        } catch (RuntimeException e) {
            return false;
        }
    }
}
