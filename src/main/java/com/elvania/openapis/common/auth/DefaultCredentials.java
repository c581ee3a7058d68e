package com.elvania.openapis.common.auth;

public class DefaultCredentials implements Credentials {
	private String appId;
	private String providerPublicKey;
	private String callerPrivateKey;
	private final String signType;

	/**
	 * 默认签名类型为rsa2时此构造函数创建凭证。
	 *
	 * @param appId           {@link String} AppId
	 * @param providerPublicKey {@link String} 平台HEX格式的RSA公钥
	 * @param callerPrivateKey {@link String} 调用方HEX格式的RSA私钥
	 */
	public DefaultCredentials(String appId, String providerPublicKey, String callerPrivateKey) {
		this(appId, providerPublicKey, callerPrivateKey, "RSA2");
	}

	/**
	 * 使用跟签名算法对应的密钥创建凭证
	 *
	 * @param appId           {@link String} AppId
	 * @param providerPublicKey {@link String} 平台HEX格式公钥
	 * @param callerPrivateKey {@link String} 调用方HEX格式私钥
	 * @param signType        {@link String} 签名类型
	 */
	public DefaultCredentials(String appId, String providerPublicKey, String callerPrivateKey, String signType) { 
		this.appId = appId;
		this.providerPublicKey = providerPublicKey;
		this.callerPrivateKey = callerPrivateKey;
		this.signType = signType;
    }

	@Override
	public String getAppId() {
		return appId;
	}

	@Override
	public String getProviderPublicKey() {
		return providerPublicKey;
	}

	@Override
	public String getCallerPrivateKey() {
		return callerPrivateKey;
	}

	@Override
	public String getSignType() {
		return signType;
	}
}
