/*
 * Holds credentials made from an app id alone, with both keys null, and stores whatever
 * credentials are set later without checking them. Its signing, verification and crypto methods do
 * no work: each returns null, and verify returns false.
 */
package com.elvania.openapis.common.auth;

import java.util.SortedMap;

public class CustomCredentialsProvider implements CredentialsProvider {

	private Credentials creds;

	/**
	 * 使用默认凭证创建提供程序。
	 *
	 * @param appId   AppId
	 */
	public CustomCredentialsProvider(String appId) {
		// The three-argument DefaultCredentials constructor sets signType to RSA2, so getSignType
		// reports RSA2 although no keys are present.
		this.setCredentials(new DefaultCredentials(appId, null, null));
	}

	@Override
	public void setCredentials(Credentials creds) {
		this.creds = creds;
	}

	@Override
	public Credentials getCredentials() {
		return this.creds;
	}

	@Override
	public String sign(SortedMap<String, String> params) {
		return null;
	}

	@Override
	public boolean verify(String content, String sign) {
		return false;
	}

	@Override
	public byte[] encrypt(byte[] content, byte[] key) throws Exception {
		return null;
	}

	@Override
	public byte[] decrypt(byte[] content, byte[] key) throws Exception {
		return null;
	}

	@Override
	public byte[] asymmetricEncrypt(byte[] content) throws Exception {
		return null;
	}

	@Override
	public byte[] asymmetricDecrypt(byte[] content) throws Exception {
		return null;
	}

}
