package com.vellevex.zjsx.api;

import c.ab;
import c.p;
import c.r;
import c.s;
import c.t;
import c.v;
import c.z;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParamInterceptor implements t {

    Map<String, String> queryParams = new HashMap<>();
    Map<String, String> formParams = new HashMap<>();
    Map<String, String> headers = new HashMap<>();
    List<String> removeHeaders = new ArrayList<>();

    private ParamInterceptor() {
    }

    @Override
    public ab a(t.a_2 chain) throws IOException {
        z original = chain.a();
        z.a_2 requestBuilder = original.e();
        r.a_2 headerBuilder = original.c().b();

        if (headers.size() > 0) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                headerBuilder.a(header.getKey(), header.getValue());
            }
        }
        if (removeHeaders.size() > 0) {
            for (String header : removeHeaders) {
                headerBuilder.b(header);
            }
            requestBuilder.headers(headerBuilder.a());
        }

        if (queryParams.size() > 0) {
            s.a_2 urlBuilder = original.a().n();
            original = applyQueryParams(urlBuilder, requestBuilder, queryParams);
        }

        if (formParams != null && formParams.size() > 0 && original.b()
                .equals("POST")) {
            if (original.d() instanceof p) {
                p.a_2 formBuilder = new p.a_2();
                if (formParams.size() > 0) {
                    for (Map.Entry<String, String> formParam : formParams.entrySet()) {
                        formBuilder.a(formParam.getKey(), formParam.getValue());
                    }
                }
                p oldFormBody = (p) original.d();
                int oldBodySize = oldFormBody.a();
                if (oldBodySize > 0) {
                    for (int i = 0; i < oldBodySize; i++) {
                        formBuilder.a(oldFormBody.b(i), oldFormBody.d(i));
                    }
                }
                requestBuilder.post(formBuilder.a());
                original = requestBuilder.build();
            } else if (original.d() instanceof v) {
                v.a_2 formBuilder = new v.a_2().a(v.e);
                for (Map.Entry<String, String> formParam : formParams.entrySet()) {
                    formBuilder.a(formParam.getKey(), formParam.getValue());
                }
                v oldFormBody = (v) original.d();
                List<v.b_2> oldParts = oldFormBody.a();
                if (oldParts != null && oldParts.size() > 0) {
                    for (v.b_2 part : oldParts) {
                        formBuilder.a(part);
                    }
                }
                requestBuilder.post(formBuilder.a());
                original = requestBuilder.build();
            }
        }
        return chain.a(original);
    }

    private z applyQueryParams(s.a_2 urlBuilder,
                                    z.a_2 requestBuilder,
                                    Map<String, String> queryParams) {
        z request = null;
        if (queryParams.size() > 0) {
            for (Map.Entry<String, String> queryParam : queryParams.entrySet()) {
                urlBuilder.a(queryParam.getKey(), queryParam.getValue());
            }
            requestBuilder.url(urlBuilder.c());
            request = requestBuilder.build();
        }
        return request;
    }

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
