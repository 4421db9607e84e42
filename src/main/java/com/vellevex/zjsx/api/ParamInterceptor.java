/*
 * Adds fixed parameters to outgoing OkHttp requests. The Builder collects form fields, and
 * intercept copies them into each POST body before passing the request on. Form-encoded bodies are
 * rebuilt with the added fields first and the original fields after, and multipart bodies the same
 * way using form-data parts. The header and query maps are applied when filled, but the Builder
 * fills only formParams, so GET requests and other POST bodies pass through unchanged.
 */
package com.vellevex.zjsx.api;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParamInterceptor implements Interceptor {

    Map<String, String> queryParams = new HashMap<>();
    /**
     * A HashMap, so the order of the added fields in the body is not fixed, and adding the same
     * name twice through the Builder keeps only the last value.
     */
    Map<String, String> formParams = new HashMap<>();
    Map<String, String> headers = new HashMap<>();
    List<String> removeHeaders = new ArrayList<>();

    private ParamInterceptor() {
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request original = chain.request();
        Request.Builder requestBuilder = original.newBuilder();
        Headers.Builder headerBuilder = original.headers().newBuilder();

        if (headers.size() > 0) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                headerBuilder.add(header.getKey(), header.getValue());
            }
        }
        if (removeHeaders.size() > 0) {
            for (String header : removeHeaders) {
                headerBuilder.removeAll(header);
            }
            requestBuilder.headers(headerBuilder.build());
        }

        if (queryParams.size() > 0) {
            HttpUrl.Builder urlBuilder = original.url().newBuilder();
            original = applyQueryParams(urlBuilder, requestBuilder, queryParams);
        }

        // Only POST bodies are changed; original is already the rebuilt request when query params
        // were applied, so its body is the one copied.
        if (formParams != null && formParams.size() > 0 && original.method()
                .equals("POST")) {
            if (original.body() instanceof FormBody) {
                FormBody.Builder formBuilder = new FormBody.Builder();
                if (formParams.size() > 0) {
                    for (Map.Entry<String, String> formParam : formParams.entrySet()) {
                        formBuilder.add(formParam.getKey(), formParam.getValue());
                    }
                }
                FormBody oldFormBody = (FormBody) original.body();
                int oldBodySize = oldFormBody.size();
                // Example: with version=2 and type=2 set, the body phone=p&code=c is sent as
                // version=2&type=2&phone=p&code=c, the first two in map order. An original field
                // with the same name is kept as well, so names can repeat.
                if (oldBodySize > 0) {
                    for (int i = 0; i < oldBodySize; i++) {
                        formBuilder.add(oldFormBody.name(i), oldFormBody.value(i));
                    }
                }
                requestBuilder.post(formBuilder.build());
                original = requestBuilder.build();
            } else if (original.body() instanceof MultipartBody) {
                // A new builder gets a fresh boundary and is forced to multipart/form-data. The
                // added fields become text parts ahead of the original parts, which are reused
                // unchanged, file parts included.
                MultipartBody.Builder formBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (Map.Entry<String, String> formParam : formParams.entrySet()) {
                    formBuilder.addFormDataPart(formParam.getKey(), formParam.getValue());
                }
                MultipartBody oldFormBody = (MultipartBody) original.body();
                List<MultipartBody.Part> oldParts = oldFormBody.parts();
                if (oldParts != null && oldParts.size() > 0) {
                    for (MultipartBody.Part part : oldParts) {
                        formBuilder.addPart(part);
                    }
                }
                requestBuilder.post(formBuilder.build());
                original = requestBuilder.build();
            }
        }
        return chain.proceed(original);
    }

    private Request applyQueryParams(HttpUrl.Builder urlBuilder,
                                    Request.Builder requestBuilder,
                                    Map<String, String> queryParams) {
        Request request = null;
        if (queryParams.size() > 0) {
            for (Map.Entry<String, String> queryParam : queryParams.entrySet()) {
                urlBuilder.addQueryParameter(queryParam.getKey(), queryParam.getValue());
            }
            requestBuilder.url(urlBuilder.build());
            request = requestBuilder.build();
        }
        return request;
    }

    /**
     * The interceptor is created once in the Builder constructor, so build returns that same
     * object and any later addFormParam call still changes it.
     */
    public static class Builder {
        ParamInterceptor interceptor;

        public Builder() {
            interceptor = new ParamInterceptor();
        }


        public Builder addFormParam(String name, String value) {
            interceptor.formParams.put(name, value);
            return this;
        }

        public ParamInterceptor build() {
            return interceptor;
        }
    }
}
