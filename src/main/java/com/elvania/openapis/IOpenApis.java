/*
 * Declares three client operations: send a prepared OkHttp request, build the URL for a method
 * with business parameters and a version, and call a method to get a parsed GenericResult.
 */
package com.elvania.openapis;

import com.elvania.openapis.common.comm.ResponseMessage;
import com.elvania.openapis.model.GenericResult;
import com.elvania.openapis.parser.ResponseParseException;

import java.io.IOException;
import java.util.Map;

import okhttp3.Request;

public interface IOpenApis {
	ResponseMessage httpReqeust(Request request) throws IOException;
	String getRequestUrl(String method, Map<String, String> bizContent, String version) throws IOException;
    GenericResult requestApis(String method, String bizContent, String version) throws IOException, ResponseParseException;
}
