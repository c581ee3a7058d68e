/*
 * Implements the credential provider with RSA signing, verification and asymmetric encryption
 * handed to RSA2Utils, and AES in ECB mode with zero padding for symmetric work under a key the
 * caller passes in. Signing and asymmetric decryption use the caller private key; verification and
 * asymmetric encryption use the platform public key.
 */
package com.elvania.openapis.common.auth;

import cn.hutool.crypto.Mode;
import cn.hutool.crypto.Padding;
import cn.hutool.crypto.symmetric.AES;

import com.elvania.openapis.common.utils.RSA2Utils;

import java.util.SortedMap;

public class RSA2CredentialsProvider implements CredentialsProvider {

    private Credentials creds;

    /**
     * 使用 RSA2 签名算法创建凭证提供程序
     * @param appId     AppId
     * @param providerPublicKey {@link String} 平台HEX格式的RSA公钥
     * @param callerPrivateKey {@link String} 调用方HEX格式的RSA私钥
     */
    public RSA2CredentialsProvider(String appId, String providerPublicKey, String callerPrivateKey) {
        this.setCredentials(new DefaultCredentials(appId, providerPublicKey, callerPrivateKey));
    }

    /**
     * Credentials can be replaced at runtime, and each crypto method reads the field on every
     * call, so new keys take effect on the next call.
     */
    @Override
    public synchronized void setCredentials(Credentials creds) {
        this.creds = creds;
    }

    @Override
	public synchronized Credentials getCredentials() {
		return creds;
	}

	@Override
	public String sign(SortedMap<String, String> params) {
		return RSA2Utils.sign(params, creds.getCallerPrivateKey());
	}

	@Override
	public boolean verify(String content, String sign) {
		return RSA2Utils.verify(content, sign, creds.getProviderPublicKey());
	}

	@Override
	public byte[] encrypt(byte[] content, byte[] key) throws Exception {
		// A fresh AES instance is built per call, and the key must be 16, 24 or 32 bytes or
		// construction fails.
		AES aes = new AES(Mode.ECB, Padding.ZeroPadding, key);
        return aes.encrypt(content);
	}

	@Override
	public byte[] decrypt(byte[] content, byte[] key) throws Exception {
		AES aes = new AES(Mode.ECB, Padding.ZeroPadding, key);
		return aes.decrypt(content);
	}

	@Override
	public byte[] asymmetricEncrypt(byte[] content) throws Exception {
		return RSA2Utils.encrypt(content, creds.getProviderPublicKey());
	}

	@Override
	public byte[] asymmetricDecrypt(byte[] content) throws Exception {
		return RSA2Utils.decrypt(content, creds.getCallerPrivateKey());
	}

}
