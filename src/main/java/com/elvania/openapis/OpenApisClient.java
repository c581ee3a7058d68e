package com.elvania.openapis;

import com.elvania.openapis.common.auth.CredentialsProvider;
import com.elvania.openapis.common.comm.DefaultServiceClient;
import com.elvania.openapis.common.comm.ResponseMessage;
import com.elvania.openapis.common.comm.ServiceClient;
import com.elvania.openapis.internal.DefaultOpenApisOperation;
import com.elvania.openapis.model.GenericResult;
import com.elvania.openapis.parser.ResponseParseException;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;

import okhttp3.Request;

public class OpenApisClient implements IOpenApis {
	private URI endpoint;
	private CredentialsProvider credsProvider;
	private ServiceClient serviceClient;
	private DefaultOpenApisOperation openApisOperation;

	/**
	 * 根据认证参数构造一个OpenApis Client 。
	 *
	 * @param endpoint       服务器地址
	 * @param credsProvider  Provider，用于生成签名
	 */
	public OpenApisClient(String endpoint, CredentialsProvider credsProvider) {
		this(endpoint, credsProvider, new DefaultServiceClient());
	}
	/**
	 * 根据认证参数构造一个OpenApis Client 。
	 *
	 * @param endpoint       服务器地址
	 * @param credsProvider  Provider，用于生成签名
	 * @param config         Client配置 {@link ClientConfiguration} 。
	 */
	public OpenApisClient(String endpoint, CredentialsProvider credsProvider, ClientConfiguration config) {
		this(endpoint, credsProvider, new DefaultServiceClient(config));
	}
	/**
	 * 根据认证参数构造一个OpenApis Client 。
	 *
	 * @param endpoint       服务器地址
	 * @param credsProvider  Provider，用于生成签名
	 * @param serviceClient  用于发送请求的客户端
	 */
	public OpenApisClient(String endpoint, CredentialsProvider credsProvider, ServiceClient serviceClient) {
		this.credsProvider = credsProvider;
		this.serviceClient = serviceClient;
		this.openApisOperation = new DefaultOpenApisOperation(this.serviceClient, this.credsProvider);
		this.setEndpoint(endpoint);
	}
	
    /**
     * 发起HTTP请求。
     * 
	 * @param request
     * @return  回包信息
     * @throws IOException
     */
    @Override
    public ResponseMessage httpReqeust(Request request) throws IOException {
    	return this.serviceClient.sendRequest(request);
    }
    
    /**
     * 获取开放平台接口的请求地址信息
     * 
	 * @param method
	 * @param bizContent
	 * @param version
     * @return  返回请求地址
     * @throws IOException
     */
    @Override
    public String getRequestUrl(String method, Map<String, String> bizContent, String version) throws IOException {
    	return this.openApisOperation.getRequestUrl(method, bizContent, version);
    }
    /**
     * 请求接口
     * 
	 * @param method
	 * @param bizContent
	 * @param version
     * @return  返回接口结果
     * @throws IOException
     * @throws ResponseParseException 
     */
    @Override
    public GenericResult requestApis(String method, String bizContent, String version) throws IOException, ResponseParseException {
    	return this.openApisOperation.requestApis(method, bizContent, version);
    }
    
    public synchronized URI getEndpoint() {
        return endpoint;
    }
    public synchronized void setEndpoint(String endpoint) {
        URI uri = toURI(endpoint);
        this.endpoint = uri;
        this.openApisOperation.setEndpoint(uri);
    }
    private URI toURI(String endpoint) {
        try {
            return new URI(endpoint);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
