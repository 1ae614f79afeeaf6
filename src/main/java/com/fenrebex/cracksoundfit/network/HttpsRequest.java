/*
 * Builds, once per process, a Retrofit ApiService on OkHttp with fixed timeouts, the RxJava call
 * adapter and a fastjson response converter. Later calls return the same instance, so every caller
 * shares one client.
 */
package com.fenrebex.cracksoundfit.network;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * Retrofit 接口：Constants.httpHost 下的 ApiService，返回 rx.Observable，响应体由 fastjson 解析
 */
public class HttpsRequest {
    private static ApiService apiService;

    /**
     * synchronized keeps two threads from building two clients during the first call.
     */
    public static synchronized ApiService provideClientApi() {
        if (apiService == null) {
            // 15 s to connect and 20 s per read or write; a timeout arrives in subscribers'
            // onError as an IOException, which RxSubscriber classes as a connection failure.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .build();
            // Retrofit requires the base URL to end in "/" and throws while building if it does
            // not.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Constants.httpHost)
                    .client(client)
                    .addConverterFactory(new FastJsonConverterFactory())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
            apiService = retrofit.create(ApiService.class);
        }
        return apiService;
    }

    /**
     * 响应体 -> fastjson（JSONObject 或声明的类型）。
     * RequestBody 参数由 Retrofit 自己处理，@Field 用默认的 toString。
     */
    static final class FastJsonConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
            return new Converter<ResponseBody, Object>() {
                @Override
                public Object convert(ResponseBody value) throws IOException {
                    try {
                        // The whole body is read into memory as a string before parsing. A parse
                        // failure throws fastjson's JSONException, which RxSubscriber maps to
                        // PARSE_ERROR. The finally block closes the body even when parsing throws.
                        return JSON.parseObject(value.string(), type);
                    } finally {
                        value.close();
                    }
                }
            };
        }
    }
}
