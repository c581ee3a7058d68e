package com.elvania.openapis.common.auth;

import java.util.SortedMap;

public interface CredentialsProvider {

    /**
     * 设置凭证
     *
     * @param creds {@link Credentials} 凭证
     */
    void setCredentials(Credentials creds);

    /**
     * 获取凭证
     *
     * @return {@link Credentials} 凭证
     */
	Credentials getCredentials();
	/**
	 * 基于签名算法，对指定内容以及私⽅密钥进⾏签名
	 *
	 * @param params 进⾏签名内容
	 * @return {@link String} 返回已签名内容
	 */
	String sign(SortedMap<String, String> params);
	/**
	 * 基于签名算法验证签名
	 *
	 * @param content 原待签名内容
	 * @param sign    签名值
	 * @return 验证结果 true 表示验证通过
	 */
	boolean verify(String content, String sign);
	/**
	 * 基于对称加密算法，对指定内容进⾏加密
	 *
	 * @param content 待加密内容
	 * @param key     密钥
	 * @return 加密后内容
	 * @throws Exception
	 */
	byte[] encrypt(byte[] content, byte[] key) throws Exception;
	/**
	 * 基于对称加密算法，对指定内容进⾏解密
	 *
	 * @param content 待解密内容
	 * @param key     密钥
	 * @return 解密后内容
	 * @throws Exception
	 */
	byte[] decrypt(byte[] content, byte[] key) throws Exception;
	
	
	/**
	 * 基于非对称加密算法，对指定内容以及公⽅密钥进⾏非对称加密
	 *
	 * @param content 待加密内容
	 * @return 加密后内容
	 * @throws Exception
	 */
	byte[] asymmetricEncrypt(byte[] content) throws Exception;
	/**
	 * 基于非对称加密算法，对指定内容以及私⽅密钥进⾏非对称解密
	 *
	 * @param content 待解密内容
	 * @return 解密后内容
	 * @throws Exception
	 */
	byte[] asymmetricDecrypt(byte[] content) throws Exception;

}
