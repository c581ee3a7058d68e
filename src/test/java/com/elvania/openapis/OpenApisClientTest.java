package com.elvania.openapis;

import static org.junit.jupiter.api.Assertions.*;

import cn.hutool.core.util.HexUtil;
import cn.hutool.crypto.SecureUtil;

import com.elvania.openapis.common.auth.RSA2CredentialsProvider;
import com.elvania.openapis.common.auth.SM2CredentialsProvider;
import com.elvania.openapis.common.comm.ResponseMessage;
import com.elvania.openapis.model.GenericResult;
import com.elvania.openapis.parser.ResponseParseException;

import java.security.KeyPair;
import java.util.Collections;
import java.util.Properties;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import openplatform.PlatformServer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class OpenApisClientTest {

    private static PlatformServer platform;
    private static Properties keys;
    private static final KeyPair OTHER = SecureUtil.generateKeyPair("RSA", 2048);

    @BeforeAll
    static void start() throws Exception {
        platform = new PlatformServer(0);
        keys = platform.handout();
    }

    @AfterAll
    static void stop() {
        platform.stop();
    }

    private static OpenApisClient rsa2Client(String platformPublicKey, String callerPrivateKey) {
        return new OpenApisClient(keys.getProperty("endpoint"), new RSA2CredentialsProvider("rsa2-app",
                platformPublicKey, callerPrivateKey));
    }

    private static OpenApisClient rsa2Client() {
        return rsa2Client(keys.getProperty("rsa2.platform_public_key"), keys.getProperty("rsa2.caller_private_key"));
    }

    @Test
    void requestApisWithBothAppsIsEchoed() throws Exception {
        OpenApisClient sm2 = new OpenApisClient(keys.getProperty("endpoint"), new SM2CredentialsProvider("sm2-app",
                keys.getProperty("sm2.platform_public_key"), keys.getProperty("sm2.caller_private_key")));
        for (OpenApisClient client : new OpenApisClient[] { rsa2Client(), sm2 }) {
            GenericResult result = client.requestApis("demo.echo", "{\"greeting\":\"hello 你好\"}", "1.0");
            assertEquals("0", result.getCode(), result.getMsg());
            assertTrue(result.getData().contains("demo.echo"));
            assertTrue(result.getData().contains("hello 你好"));
        }
    }

    @Test
    void signedUrlIsAcceptedOnGet() throws Exception {
        OpenApisClient client = rsa2Client();
        String url = client.getRequestUrl("demo.query", Collections.singletonMap("note", "a b+c&d"), "1.0");
        ResponseMessage message = client.httpReqeust(new Request.Builder().url(url).build());
        try (Response response = message.getHttpResponse()) {
            String body = response.body().string();
            assertTrue(body.contains("\"code\":\"0\""), body);
            assertTrue(body.contains("a b+c&d"), body);
        }
    }

    @Test
    void wrongKeysAndUnreadableAnswers() throws Exception {
        GenericResult refused = rsa2Client(keys.getProperty("rsa2.platform_public_key"),
                HexUtil.encodeHexStr(OTHER.getPrivate().getEncoded())).requestApis("demo.echo", "{}", "1.0");
        assertEquals("40002", refused.getCode());

        OpenApisClient distrusting = rsa2Client(HexUtil.encodeHexStr(OTHER.getPublic().getEncoded()),
                keys.getProperty("rsa2.caller_private_key"));
        assertThrows(ResponseParseException.class, () -> distrusting.requestApis("demo.echo", "{}", "1.0"));

        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setResponseCode(502).setBody("<html>bad gateway</html>"));
            OpenApisClient client = rsa2Client();
            client.setEndpoint(server.url("/gateway").toString());
            ResponseParseException e = assertThrows(ResponseParseException.class,
                    () -> client.requestApis("demo.echo", "{}", "1.0"));
            assertTrue(e.getMessage().contains("502"));
        }
    }

    @Test
    void httpRequestCarriesUserAgentAndMeasuresTime() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setResponseCode(201).setBody("ok"));
            ClientConfiguration config = new ClientConfiguration();
            config.setUserAgent("test-agent/1");
            OpenApisClient client = new OpenApisClient(server.url("/").toString(), null, config);
            ResponseMessage message = client.httpReqeust(new Request.Builder().url(server.url("/ping")).build());
            message.getHttpResponse().close();
            assertEquals("test-agent/1", server.takeRequest().getHeader("User-Agent"));
            assertEquals(201, message.getStatusCode());
            assertTrue(message.getUsageTime() >= 0);
        }
    }

    @Test
    void proxyIsUsedAndAuthenticated() throws Exception {
        try (MockWebServer proxy = new MockWebServer()) {
            proxy.enqueue(new MockResponse().setResponseCode(407).addHeader("Proxy-Authenticate", "Basic realm=\"p\""));
            proxy.enqueue(new MockResponse().setBody("via proxy"));
            ClientConfiguration config = new ClientConfiguration();
            config.setProxyHost(proxy.getHostName());
            config.setProxyPort(proxy.getPort());
            config.setProxyUsername("user");
            config.setProxyPassword("secret");
            OpenApisClient client = new OpenApisClient("http://platform.invalid/", null, config);
            ResponseMessage message = client.httpReqeust(new Request.Builder().url("http://platform.invalid/ping").build());
            message.getHttpResponse().close();
            assertEquals(200, message.getStatusCode());
            assertNull(proxy.takeRequest().getHeader("Proxy-Authorization"));
            RecordedRequest retried = proxy.takeRequest();
            assertEquals("http://platform.invalid/ping", retried.getRequestLine().split(" ")[1]);
            assertEquals(okhttp3.Credentials.basic("user", "secret"), retried.getHeader("Proxy-Authorization"));
        }
    }
}
