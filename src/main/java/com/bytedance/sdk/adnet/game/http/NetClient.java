package com.bytedance.sdk.adnet.game.http;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

/**
 * The shared client of the request builders: the OkHttp client, the retry limit and the headers
 * and params that every request may carry. Builders read it once, when they are created.
 */
public class NetClient {
    /** Set by a builder's timeouts: "read_write_connect" in seconds, -1 for unset. */
    public static final String HEADER_TIMEOUT = "h_out_time_rwc";
    /** Set by a body builder's enableGzip(true): the request body is sent gzipped. */
    public static final String HEADER_GZIP = "h_gzip_control";

    private static final NetClient INSTANCE = new NetClient();

    private final OkHttpClient okHttpClient = new OkHttpClient.Builder().addInterceptor(new MarkerInterceptor()).build();
    private volatile int retryCount = 2;
    private volatile Map<String, String> commonHeaders;
    private volatile Map<String, String> commonParams;

    public static NetClient getInstance() {
        return INSTANCE;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /** The most retries a failed request gets; 0 turns retrying off. */
    public int retryCount() {
        return retryCount;
    }

    public NetClient setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public Map<String, String> commonHeaders() {
        return commonHeaders;
    }

    public NetClient setCommonHeaders(Map<String, String> commonHeaders) {
        this.commonHeaders = commonHeaders;
        return this;
    }

    public Map<String, String> commonParams() {
        return commonParams;
    }

    public NetClient setCommonParams(Map<String, String> commonParams) {
        this.commonParams = commonParams;
        return this;
    }

    /**
     * Acts on the builders' two marker headers and takes them off the request.
     */
    static final class MarkerInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Request.Builder builder = request.newBuilder().removeHeader(HEADER_TIMEOUT).removeHeader(HEADER_GZIP);
            String timeouts = request.header(HEADER_TIMEOUT);
            if (timeouts != null) {
                String[] rwc = timeouts.split("_");
                int read = Integer.parseInt(rwc[0]);
                int write = Integer.parseInt(rwc[1]);
                int connect = Integer.parseInt(rwc[2]);
                if (read > 0) {
                    chain = chain.withReadTimeout(read, TimeUnit.SECONDS);
                }
                if (write > 0) {
                    chain = chain.withWriteTimeout(write, TimeUnit.SECONDS);
                }
                if (connect > 0) {
                    chain = chain.withConnectTimeout(connect, TimeUnit.SECONDS);
                }
            }
            if ("1".equals(request.header(HEADER_GZIP)) && request.body() != null) {
                builder.header("Content-Encoding", "gzip").method(request.method(), gzip(request.body()));
            }
            return chain.proceed(builder.build());
        }

        private static RequestBody gzip(final RequestBody body) {
            return new RequestBody() {
                @Override
                public MediaType contentType() {
                    return body.contentType();
                }

                @Override
                public long contentLength() {
                    return -1;
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
                    body.writeTo(gzipSink);
                    gzipSink.close();
                }
            };
        }
    }
}
