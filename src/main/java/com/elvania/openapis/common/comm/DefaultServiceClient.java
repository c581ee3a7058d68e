/*
 * Builds one OkHttp client from a ClientConfiguration and executes each request synchronously,
 * wrapping the response in a ResponseMessage. The constructor applies an optional HTTP proxy and
 * proxy credentials, millisecond timeouts, a TLS socket factory and the dispatcher limit. TLS
 * trust first runs the JVM default checks, then rejects a peer certificate outside its validity
 * dates.
 */
package com.elvania.openapis.common.comm;

import com.elvania.openapis.ClientConfiguration;
import com.elvania.openapis.common.utils.LogUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Authenticator;
import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

public class DefaultServiceClient extends ServiceClient {

    protected OkHttpClient httpClient;

    public DefaultServiceClient() {
        this(new ClientConfiguration());
    }

    public DefaultServiceClient(ClientConfiguration config) {
        super(config);
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        
        //设置代理
        String proxyHost = config.getProxyHost();
        int proxyPort = config.getProxyPort();
        // The proxy is set only when the host is non-blank and the port is positive; otherwise no
        // explicit proxy is configured.
        if (Objects.nonNull(proxyHost) && !proxyHost.trim().isEmpty() && proxyPort > 0) {
        	builder.proxy(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort)));
        }
        
        String proxyUserName = config.getProxyUsername();
        String proxyPassword = config.getProxyPassword();
        // Credentials are registered whenever both are non-null, independent of the proxy check
        // above. When a proxy answers 407, OkHttp retries with a Basic Proxy-Authorization header.
        if (Objects.nonNull(proxyUserName) && Objects.nonNull(proxyPassword)) {
        	builder.proxyAuthenticator(new Authenticator() {
        		@Override
        		public Request authenticate(Route route, Response response) throws IOException {
        			String credential = Credentials.basic(proxyUserName, proxyPassword);
        			return response.request().newBuilder().header("Proxy-Authorization", credential).build();
        		}
        	});
        }
        // Timeouts are taken as milliseconds, so a configured 5000 means five seconds.
        this.httpClient = builder
            .connectTimeout(config.getConnectionTimeout(), TimeUnit.MILLISECONDS)
            .readTimeout(config.getReadTimeout(), TimeUnit.MILLISECONDS)
            .sslSocketFactory(this.createSSLSocketFactory(), trustManager)
            .build();

        // Caps how many asynchronous calls the dispatcher runs at once.
        this.httpClient.dispatcher().setMaxRequests(config.getMaxRequests());
    }
    
    @Override
    protected ResponseMessage sendRequestCore(Request request) throws IOException {
        final Response response = this.httpClient.newCall(request).execute();

        return buildResponse(request, response);
    }

    /**
     * The OkHttp response is stored with its body unread and open, so whoever consumes the
     * ResponseMessage must read and close it.
     */
    protected static ResponseMessage buildResponse(Request request, Response response) {
        ResponseMessage responseMessage = new ResponseMessage(request);
        responseMessage.setUri(request.url().uri().toString());

        responseMessage.setStatusCode(response.code());
        responseMessage.setHttpResponse(response);

        return responseMessage;
    }

    // 获取系统默认的证书信任管理器
    private static X509TrustManager defaultTrustManager() {
        try {
            // A null KeyStore makes the factory load the JVM default trust store, and the first
            // X509TrustManager it offers is returned.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No default X509TrustManager");
    }

    /**
     * As an instance field initializer, this runs after super(config) and before the constructor
     * body. It is therefore ready when the constructor passes it to createSSLSocketFactory and
     * sslSocketFactory.
     */
    private final X509TrustManager trustManager = new X509TrustManager() {
		private final X509TrustManager systemTrustManager = defaultTrustManager();

		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {
			LogUtils.info("checkClientTrusted");
			systemTrustManager.checkClientTrusted(chain, authType);
			// chain[0] is the peer's own certificate, and the system check runs first, so path
			// errors surface before the date check.
			verifyExpiry(chain[0]);
		}

		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {
			LogUtils.info("checkServerTrusted");
			systemTrustManager.checkServerTrusted(chain, authType);
			verifyExpiry(chain[0]);
		}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			return systemTrustManager.getAcceptedIssuers();
		}

		private void verifyExpiry(X509Certificate cert)
				throws CertificateException {
			Date currentDate = new Date();
			Date notBefore = cert.getNotBefore();
			Date notAfter = cert.getNotAfter();
			// Either bound outside the current time throws and fails the handshake. Because after
			// is strict, a notAfter exactly equal to now still passes.
			if (currentDate.before(notBefore)) {
				throw new CertificateException("证书尚未生效 (生效时间: " + notBefore + ")");
			}
			if (currentDate.after(notAfter)) {
				throw new CertificateException("证书已过期 (过期时间: " + notAfter + ")");
			}
		}
	};

    private SSLSocketFactory createSSLSocketFactory() {
        SSLSocketFactory sslSocketFactory = null;
        try {
			SSLContext sslContext = SSLContext.getInstance("TLS"); 
			sslContext.init(null, new TrustManager[] { trustManager }, null);
			sslSocketFactory = sslContext.getSocketFactory();
        } catch (Exception e) {
        	LogUtils.logException("createSSLSocketFactory:", e);
		}
        return sslSocketFactory;
    }
}
