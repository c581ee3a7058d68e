/*
 * Base for request senders: sendRequest adds the configured User-Agent, delegates the exchange to
 * the subclass through sendRequestCore, and records elapsed milliseconds on the returned message.
 */
package com.elvania.openapis.common.comm;

import com.elvania.openapis.ClientConfiguration;

import java.io.IOException;

import okhttp3.Request;

public abstract class ServiceClient {

    protected ClientConfiguration config;

    protected ServiceClient() {
        this.config = new ClientConfiguration();
    }
    
    protected ServiceClient(ClientConfiguration config) {
        this.config = config;
    }

    public ResponseMessage sendRequest(Request request) throws IOException {
        long start = System.currentTimeMillis();
        
        // addHeader appends, so any User-Agent already on the request is kept alongside this one.
        request = request.newBuilder().addHeader("User-Agent", this.config.getUserAgent()).build();

        ResponseMessage responseMessage = sendRequestCore(request);

        long usageTime = (System.currentTimeMillis() - start);
        responseMessage.setUsageTime(usageTime);
        return responseMessage;
    }

    protected abstract ResponseMessage sendRequestCore(Request request) throws IOException;

}
