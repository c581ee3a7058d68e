// Example: calls the open platform (here the stand-in in stubs/) with its RSA2 app, then its SM2 app.
import com.elvania.openapis.ClientConfiguration;
import com.elvania.openapis.OpenApisClient;
import com.elvania.openapis.common.auth.RSA2CredentialsProvider;
import com.elvania.openapis.common.auth.SM2CredentialsProvider;
import com.elvania.openapis.common.comm.ResponseMessage;
import com.elvania.openapis.model.GenericResult;

import java.io.FileReader;
import java.io.Reader;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import okhttp3.Request;
import okhttp3.Response;

public class Example {

    /** args: the endpoint and the properties file the stand-in wrote */
    public static void main(String[] args) throws Exception {
        Properties keys = new Properties();
        try (Reader in = new FileReader(args[1])) {
            keys.load(in);
        }
        ClientConfiguration config = new ClientConfiguration();
        config.setReadTimeout(5000);
        run(new OpenApisClient(args[0], new RSA2CredentialsProvider(keys.getProperty("rsa2.app_id"),
                keys.getProperty("rsa2.platform_public_key"), keys.getProperty("rsa2.caller_private_key")), config));
        run(new OpenApisClient(args[0], new SM2CredentialsProvider(keys.getProperty("sm2.app_id"),
                keys.getProperty("sm2.platform_public_key"), keys.getProperty("sm2.caller_private_key"))));
    }

    private static void run(OpenApisClient client) throws Exception {
        GenericResult result = client.requestApis("demo.echo", "{\"greeting\":\"hello\"}", "1.0");
        System.out.println("code=" + result.getCode() + " msg=" + result.getMsg() + " data=" + result.getData());

        Map<String, String> bizContent = new TreeMap<>();
        bizContent.put("order_id", "1001");
        bizContent.put("note", "a b+c");
        String url = client.getRequestUrl("demo.query", bizContent, "1.0");
        System.out.println("url=" + url);
        ResponseMessage message = client.httpReqeust(new Request.Builder().url(url).get().build());
        try (Response response = message.getHttpResponse()) {
            System.out.println("status=" + message.getStatusCode() + " usageTime=" + message.getUsageTime()
                    + "ms body=" + response.body().string());
        }
    }
}
