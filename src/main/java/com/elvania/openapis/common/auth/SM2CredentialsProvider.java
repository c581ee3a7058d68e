/*
 * Implements the credential provider with SM2 for signing, verification and asymmetric encryption,
 * and SM4 in ECB mode with zero padding for symmetric work under a key the caller passes in.
 * Signing and asymmetric decryption use the caller private key. Verification and asymmetric
 * encryption use the platform public key, normalized at construction.
 */
package com.elvania.openapis.common.auth;

import cn.hutool.crypto.BCUtil;
import cn.hutool.crypto.Mode;
import cn.hutool.crypto.Padding;
import cn.hutool.crypto.asymmetric.SM2;
import cn.hutool.crypto.symmetric.SM4;

import com.elvania.openapis.common.utils.SM2Utils;

import java.util.Objects;
import java.util.SortedMap;

public class SM2CredentialsProvider implements CredentialsProvider {

    private Credentials creds;

    /**
     * 使用 SM2 签名算法创建凭证提供程序
     * @param appId     AppId
     * @param providerPublicKey {@link String} 平台HEX格式的SM2公钥
     * @param callerPrivateKey {@link String} 调用方HEX格式的SM2私钥
     */
    public SM2CredentialsProvider(String appId, String providerPublicKey, String callerPrivateKey) {
        // 统一公钥去掉04前缀 ,为130位则去掉
        if (providerPublicKey.length() == 130) {
            // A 130-char key is the uncompressed point: 04, then 64 hex chars of X and 64 of Y.
            // Dropping two chars leaves the 128-char form that asymmetricEncrypt splits. Other
            // lengths pass through unchanged, and a null key throws NullPointerException here.
            providerPublicKey = providerPublicKey.substring(2);
        }
        this.setCredentials(new DefaultCredentials(appId, providerPublicKey, callerPrivateKey, "SM2"));
    }

    @Override
    public synchronized void setCredentials(Credentials creds) {
        // Rejecting null keeps creds non-null for the crypto methods, which dereference it
        // unchecked.
        if(Objects.isNull(creds)){
            throw new IllegalArgumentException("参数错误：credentials为null");
        }
        this.creds = creds;
    }

    @Override
	public synchronized Credentials getCredentials() {
		return creds;
	}

	@Override
	public String sign(SortedMap<String, String> params) {
		return SM2Utils.sign(params, creds.getCallerPrivateKey());
	}

	@Override
	public boolean verify(String content, String sign) {
		return SM2Utils.verify(content, sign, creds.getProviderPublicKey());
	}

	@Override
	public byte[] encrypt(byte[] content, byte[] key) throws Exception {
        SM4 sm4 = new SM4(Mode.ECB, Padding.ZeroPadding, key);
        return sm4.encrypt(content);
    }

	@Override
	public byte[] decrypt(byte[] content, byte[] key) throws Exception {
        SM4 sm4 = new SM4(Mode.ECB, Padding.ZeroPadding, key);
        return sm4.decrypt(content);
	}

	@Override
	public byte[] asymmetricEncrypt(byte[] content) throws Exception {
        String publicKeyHex = creds.getProviderPublicKey();
        // For a 128-char key, chars 0–63 form X and 64–127 form Y. A key shorter than 128 chars
        // makes substring throw StringIndexOutOfBoundsException.
        SM2 sm2 = new SM2(null, BCUtil.toSm2Params(publicKeyHex.substring(0,64),publicKeyHex.substring(64,128)));
        return sm2.encrypt(content);
	}

	@Override
	public byte[] asymmetricDecrypt(byte[] content) throws Exception {
        String privateKeyHex = creds.getCallerPrivateKey();
        SM2 sm2 = new SM2(privateKeyHex, null);
        return sm2.decrypt(content);
	}

}
