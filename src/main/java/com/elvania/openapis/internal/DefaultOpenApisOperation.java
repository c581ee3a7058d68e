package com.elvania.openapis.internal;

import cn.hutool.core.date.DateUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.elvania.openapis.common.auth.Credentials;
import com.elvania.openapis.common.auth.CredentialsProvider;
import com.elvania.openapis.common.comm.ResponseMessage;
import com.elvania.openapis.common.comm.ServiceClient;
import com.elvania.openapis.model.GenericResult;
import com.elvania.openapis.parser.ResponseParseException;

import java.io.IOException;
import java.net.URI;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 开放平台接口的签名、请求与验签。
 */
public class DefaultOpenApisOperation {

    private final ServiceClient serviceClient;
    private final CredentialsProvider credsProvider;
    private volatile URI endpoint;

    /**
     * @param serviceClient 用于发送请求的客户端
     * @param credsProvider Provider，用于签名与验签
     */
    public DefaultOpenApisOperation(ServiceClient serviceClient, CredentialsProvider credsProvider) {
        this.serviceClient = serviceClient;
        this.credsProvider = credsProvider;
    }

    /**
     * 设置服务器地址
     * @param endpoint 服务器地址
     */
    public void setEndpoint(URI endpoint) {
        this.endpoint = endpoint;
    }

    /**
     * 获取已签名的接口请求地址
     *
     * @param method     接口名称
     * @param bizContent 业务参数
     * @param version    接口版本
     * @return 请求地址
     */
    public String getRequestUrl(String method, Map<String, String> bizContent, String version) {
        HttpUrl.Builder url = HttpUrl.get(endpoint.toString()).newBuilder();
        for (Map.Entry<String, String> param : signedParams(method, JSONUtil.toJsonStr(bizContent), version).entrySet()) {
            url.addQueryParameter(param.getKey(), param.getValue());
        }
        return url.build().toString();
    }

    /**
     * 以表单POST请求接口，并用平台公钥验证回包签名
     *
     * @param method     接口名称
     * @param bizContent 业务参数文本
     * @param version    接口版本
     * @return 接口结果，平台的错误码同样返回
     * @throws IOException            请求失败
     * @throws ResponseParseException 回包无法解析或验签失败
     */
    public GenericResult requestApis(String method, String bizContent, String version) throws IOException, ResponseParseException {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : signedParams(method, bizContent, version).entrySet()) {
            form.add(param.getKey(), param.getValue());
        }
        Request request = new Request.Builder().url(endpoint.toString()).post(form.build()).build();
        ResponseMessage responseMessage = serviceClient.sendRequest(request);
        String body;
        try (Response response = responseMessage.getHttpResponse()) {
            body = response.body().string();
        }
        JSONObject result;
        try {
            result = JSONUtil.parseObj(body);
        } catch (RuntimeException e) {
            throw new ResponseParseException("无法解析回包，HTTP状态码: " + responseMessage.getStatusCode(), e);
        }
        String data = result.getStr("data");
        if (!credsProvider.verify(data, result.getStr("sign"))) {
            throw new ResponseParseException("回包验签失败，HTTP状态码: " + responseMessage.getStatusCode());
        }
        return new GenericResult(result.getStr("code"), result.getStr("msg"), data);
    }

    private SortedMap<String, String> signedParams(String method, String bizContent, String version) {
        Credentials creds = credsProvider.getCredentials();
        SortedMap<String, String> params = new TreeMap<>();
        params.put("app_id", creds.getAppId());
        params.put("method", method);
        params.put("version", version);
        params.put("sign_type", creds.getSignType());
        params.put("timestamp", DateUtil.now());
        params.put("biz_content", bizContent);
        String sign = credsProvider.sign(params);
        if (sign != null) {
            params.put("sign", sign);
        }
        return params;
    }
}
