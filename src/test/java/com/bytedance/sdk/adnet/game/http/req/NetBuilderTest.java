/*
 * Sends real HTTP requests from the builders to a local MockWebServer, then checks what the server
 * received and what came back. Both kinds of call are tested: the blocking ones that return a
 * NetResponse and the ones that report to a NetCallback. setUp resets the shared NetClient
 * instance for every test: no retries, a common parameter cp=1 and a common header X-Common: c,
 * which is where the cp=1 in the expected paths comes from. Callback results go into seen, and
 * awaitSeen runs the main looper until enough of them have arrived. In these tests code 10000
 * marks success, and 10002, 10003, 10005 and 10006 each mark a different kind of failure.
 */
package com.bytedance.sdk.adnet.game.http.req;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.bytedance.sdk.adnet.game.http.NetClient;
import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.util.ContextHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;

import okhttp3.Response;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetBuilderTest {
    /**
     * The server is started in setUp and shut down in tearDown, so each test gets a new port.
     */
    private final MockWebServer server = new MockWebServer();
    /** How many /flaky requests get no answer before one is answered. */
    private final AtomicInteger flakyFailures = new AtomicInteger();
    /** Everything the callbacks saw, in order, each entry tagged with whether it ran on the main thread. */
    private final List<Object> seen = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws Exception {
        ContextHolder.init(RuntimeEnvironment.getApplication());
        // Some tests raise the retry count on this shared instance, so it is set back to 0 before
        // every test.
        NetClient.getInstance().setRetryCount(0)
                .setCommonParams(Collections.singletonMap("cp", "1"))
                .setCommonHeaders(Collections.singletonMap("X-Common", "c"));
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                String q = request.getRequestUrl().queryParameter("q");
                // HEAD is matched before any path, because a HEAD answer has no body; the path is
                // returned in the X-Path header instead.
                if ("HEAD".equals(request.getMethod())) {
                    return new MockResponse().addHeader("X-Path", path);
                } else if (path.startsWith("/obj")) {
                    // q goes into the body as text. A missing q becomes the word null, so /arr
                    // without q answers ["null"].
                    return new MockResponse().setBody("{\"q\":\"" + q + "\"}");
                } else if (path.startsWith("/arr")) {
                    return new MockResponse().setBody("[\"" + q + "\"]");
                } else if (path.startsWith("/missing")) {
                    return new MockResponse().setResponseCode(404).setBody("nope " + path);
                } else if (path.startsWith("/bytes")) {
                    // /bytes answers with q zero bytes. q must be a number, or parseInt throws.
                    return new MockResponse().setBody(new okio.Buffer().write(new byte[Integer.parseInt(q)]));
                } else if (path.startsWith("/flaky") && flakyFailures.getAndDecrement() > 0) {
                    return new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE);
                }
                // The default echo is method, path with query, and the X-Test header, for example
                // "GET /raw null" when X-Test is missing.
                return new MockResponse().setBody(request.getMethod() + " " + path + " " + request.getHeader("X-Test"));
            }
        });
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private String url(String path) {
        return server.url(path).toString();
    }

    /** Runs the main looper until the callbacks have reported count results. */
    private void awaitSeen(int count) throws InterruptedException {
        // Callbacks posted to the main looper run only when the test idles it, so the loop idles,
        // sleeps briefly and checks again for up to 15 s.
        long deadline = System.currentTimeMillis() + 15000;
        while (seen.size() < count && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("callbacks seen: " + seen, seen.size() >= count);
    }

    private void record(Object event) {
        // On a worker thread with no looper, myLooper returns null and the entry is marked, so any
        // equality check on seen fails.
        seen.add(Looper.myLooper() == Looper.getMainLooper() ? event : "off main thread: " + event);
    }

    @Test
    public void getAnswersEachCallbackTypeOnTheMainThread() throws Exception {
        // "a b" must arrive encoded as a+b, and the header value keeps its slash and colon.
        new OkGetBuilder().url(url("/echo")).urlParam("q", "a b").header("X-Test", "Bearer a/b:c").string(new NetCallback<String, OkGetBuilder>() {
            @Override
            public void onNetStart(OkGetBuilder builder) {
                record("start");
            }

            @Override
            public void onNetSuccess(OkGetBuilder builder, NetResponse<String, OkGetBuilder> response) {
                record(response.data);
            }

            @Override
            public void onNetEnd(OkGetBuilder builder) {
                record("end");
            }
        });
        awaitSeen(3);
        RecordedRequest request = server.takeRequest();
        // The order of q and cp is not fixed, so the pattern accepts both.
        assertTrue(request.getPath(), request.getPath().matches("/echo\\?(q=a\\+b&cp=1|cp=1&q=a\\+b)"));
        assertEquals("c", request.getHeader("X-Common"));
        // The exact list shows that start, success and end arrived in that order and that none was
        // marked as running off the main thread.
        assertEquals(Arrays.asList("start", "GET " + request.getPath() + " Bearer a/b:c", "end"), seen);

        seen.clear();
        new OkGetBuilder().url(url("/obj")).urlParam("q", "x").json(new NetCallback<JSONObject, OkGetBuilder>() {
            @Override
            public void onNetSuccess(OkGetBuilder builder, NetResponse<JSONObject, OkGetBuilder> response) {
                record(response.data.optString("q"));
            }
        });
        new OkGetBuilder().url(url("/arr")).urlParam("q", "y").jsonArray(new NetCallback<JSONArray, OkGetBuilder>() {
            @Override
            public void onNetSuccess(OkGetBuilder builder, NetResponse<JSONArray, OkGetBuilder> response) {
                record(response.data.optString(0));
            }
        });
        // enableCommonParam(false) leaves cp off, so the echoed path is just /raw. The raw
        // Response is closed by try-with-resources once its body is read.
        new OkGetBuilder().url(url("/raw")).enableCommonParam(false).response(new NetCallback<Response, OkGetBuilder>() {
            @Override
            public void onNetSuccess(OkGetBuilder builder, NetResponse<Response, OkGetBuilder> response) {
                try (Response raw = response.data) {
                    record(raw.body().string());
                } catch (Exception e) {
                    record(e);
                }
            }
        });
        awaitSeen(3);
        // The three requests run at the same time and may finish in any order, so only their
        // presence is checked.
        assertTrue(seen.toString(), seen.containsAll(Arrays.asList("x", "y", "GET /raw null")));
    }

    @Test
    public void postSendsFormJsonAndMultipartWithFile() throws Exception {
        NetResponse<String, OkPostBuilder> form = new OkPostBuilder().url(url("/form")).urlParam("u", "1").param("a", 1).param("b", "two").string();
        assertEquals(200, form.httpCode);
        RecordedRequest request = server.takeRequest();
        // urlParam goes into the query, while param and the common cp=1 go into the form body; the
        // body must hold exactly those 3 pairs.
        assertEquals("/form?u=1", request.getPath());
        assertEquals("application/x-www-form-urlencoded", request.getHeader("Content-Type"));
        List<String> pairs = Arrays.asList(request.getBody().readUtf8().split("&"));
        assertTrue(pairs.toString(), pairs.containsAll(Arrays.asList("a=1", "b=two", "cp=1")) && pairs.size() == 3);

        JSONObject json = new JSONObject().put("k", "v");
        // With a JSON body, cp=1 moves to the query. The body is gzipped, and the
        // NetClient.HEADER_GZIP header does not reach the server.
        assertEquals(10000, new OkPostBuilder().url(url("/json")).upJson(json).enableGzip(true).string().code);
        request = server.takeRequest();
        assertEquals("/json?cp=1", request.getPath());
        assertEquals("gzip", request.getHeader("Content-Encoding"));
        assertNull(request.getHeader(NetClient.HEADER_GZIP));
        byte[] unzipped = new GZIPInputStream(request.getBody().inputStream()).readAllBytes();
        assertEquals(json.toString(), new String(unzipped, StandardCharsets.UTF_8));

        File file = File.createTempFile("note", ".txt");
        Files.write(file.toPath(), "file body".getBytes(StandardCharsets.UTF_8));
        // A File param turns the body multipart: the test expects a text/plain part of 9 bytes
        // named after the file, next to the 1-byte part n.
        new OkPostBuilder().url(url("/multi")).param("n", "7").param("f", file).string(new NetCallback<String, OkPostBuilder>() {
            @Override
            public void onNetProgress(OkPostBuilder builder, float current, float total, float progress) {
                record(progress);
            }

            @Override
            public void onNetSuccess(OkPostBuilder builder, NetResponse<String, OkPostBuilder> response) {
                record(response.code);
            }
        });
        awaitSeen(2);
        // Progress may be reported many times, so only the last two entries are checked: progress
        // 1.0, then the success code.
        assertEquals(Arrays.asList(1.0f, 10000), seen.subList(seen.size() - 2, seen.size()));
        String body = server.takeRequest().getBody().readUtf8();
        assertTrue(body, body.contains("name=\"n\"\r\nContent-Length: 1\r\n\r\n7\r\n"));
        assertTrue(body, body.contains("name=\"f\"; filename=\"" + file.getName() + "\"\r\nContent-Type: text/plain\r\nContent-Length: 9\r\n\r\nfile body"));
        file.delete();
    }

    @Test
    public void headAndTraceUseTheirVerbs() throws Exception {
        NetResponse<String, OkHeadBuilder> head = new OkHeadBuilder().url(url("/h")).string();
        assertEquals(10000, head.code);
        // A blocking HEAD call succeeds with an empty string as data, and its headers show the
        // path the server saw, cp=1 included.
        assertEquals("", head.data);
        assertEquals("/h?cp=1", head.headers.get("X-Path"));

        // With allowResponseNull, parsing the empty HEAD body as JSON still reaches onNetSuccess,
        // with null data.
        new OkHeadBuilder().url(url("/h")).allowResponseNull(true).json(new NetCallback<JSONObject, OkHeadBuilder>() {
            @Override
            public void onNetSuccess(OkHeadBuilder builder, NetResponse<JSONObject, OkHeadBuilder> response) {
                record(response.data == null ? "null data" : response.data);
            }
        });
        awaitSeen(1);
        assertEquals("null data", seen.get(0));

        assertEquals("TRACE /t?cp=1 w", new OkTraceBuilder().url(url("/t")).header("X-Test", "w").string().data);
    }

    @Test
    public void downloadWritesTheFileWithProgress() throws Exception {
        final File file = File.createTempFile("download", ".bin");
        // The server sends 300000 bytes. Progress arrives an unknown number of times, so the loop
        // waits for one more entry at a time until "end" appears or 15 s pass.
        new OkDownloadBuilder().url(url("/bytes")).urlParam("q", "300000").download(file, new NetCallback<File, OkDownloadBuilder>() {
            @Override
            public void onNetProgress(OkDownloadBuilder builder, float current, float total, float progress) {
                record(progress);
            }

            @Override
            public void onNetSuccess(OkDownloadBuilder builder, NetResponse<File, OkDownloadBuilder> response) {
                record(response.data);
            }

            @Override
            public void onNetEnd(OkDownloadBuilder builder) {
                record("end");
            }
        });
        long deadline = System.currentTimeMillis() + 15000;
        while (!seen.contains("end") && System.currentTimeMillis() < deadline) {
            awaitSeen(seen.size() + 1);
        }
        // The file must end up exactly 300000 bytes long, and the last callbacks must be progress
        // 1.0, success with the same file, then end.
        assertEquals(Arrays.asList(1.0f, file, "end"), seen.subList(seen.size() - 3, seen.size()));
        assertEquals(300000, file.length());
        assertEquals("/bytes?q=300000", server.takeRequest().getPath());
    }

    @Test
    public void syncCallsConvertTheBody() throws Exception {
        NetResponse<JSONObject, OkGetBuilder> json = new OkGetBuilder().url(url("/obj")).urlParam("q", "s").json();
        assertEquals(10000, json.code);
        assertEquals("s", json.data.getString("q"));
        // httpBody keeps the raw response text next to the parsed data.
        assertEquals("{\"q\":\"s\"}", json.httpBody);
        assertEquals("s", new OkGetBuilder().url(url("/arr")).urlParam("q", "s").jsonArray().data.getString(0));

        File file = File.createTempFile("sync", ".bin");
        NetResponse<File, OkDownloadBuilder> download = new OkDownloadBuilder().url(url("/bytes")).urlParam("q", "1234").download(file);
        assertEquals(10000, download.code);
        // A blocking download returns the very File it was given as data.
        assertSame(file, download.data);
        assertEquals(1234, file.length());
        file.delete();
    }

    @Test
    public void errorCodesTellTheFailure() throws Exception {
        // Even with 2 retries allowed, the 404 is not retried: retryCount stays 0, code is 10006,
        // and the status and body are kept.
        NetClient.getInstance().setRetryCount(2);
        OkGetBuilder notRetried = new OkGetBuilder().url(url("/missing"));
        NetResponse<String, OkGetBuilder> missing = notRetried.string();
        assertEquals(10006, missing.code);
        assertEquals(0, notRetried.retryCount);
        assertEquals(404, missing.httpCode);
        assertEquals("nope /missing?cp=1", missing.httpBody);

        // A JSON object body read as an array gives 10005 while the HTTP status is still 200 OK.
        // The callback below shows the reverse case, ["null"] read as an object.
        NetResponse<JSONArray, OkGetBuilder> unparsable = new OkGetBuilder().url(url("/obj")).jsonArray();
        assertEquals(10005, unparsable.code);
        assertEquals(200, unparsable.httpCode);
        assertEquals("OK", unparsable.httpMessage);
        new OkGetBuilder().url(url("/arr")).json(new NetCallback<JSONObject, OkGetBuilder>() {
            @Override
            public void onNetError(OkGetBuilder builder, NetResponse<JSONObject, OkGetBuilder> response) {
                record(response.code + " " + response.httpBody);
            }
        });
        awaitSeen(1);
        assertEquals("10005 [\"null\"]", seen.get(0));

        // Binding port 0 gets a free port, and closing the socket at once leaves nothing listening
        // there, so the request is refused. That gives 10003 with a ConnectException, also with no
        // retry.
        ServerSocket socket = new ServerSocket(0);
        String refusedUrl = "http://127.0.0.1:" + socket.getLocalPort() + "/";
        socket.close();
        OkGetBuilder refused = new OkGetBuilder().url(refusedUrl);
        NetResponse<String, OkGetBuilder> connected = refused.string();
        assertEquals(10003, connected.code);
        assertTrue(connected.error instanceof ConnectException);
        assertEquals(0, refused.retryCount);

        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Once there is no active network, the same refused URL gives 10002 instead of 10003.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals(10002, new OkGetBuilder().url(refusedUrl).string().code);
    }

    @Test
    public void retriesFollowTheRetryLimit() throws Exception {
        // One retry against two unanswered requests: each attempt hits the 1 s read timeout, so
        // the result is 10003 with a SocketTimeoutException after 2 requests.
        // NetClient.HEADER_TIMEOUT never reaches the server.
        NetClient.getInstance().setRetryCount(1);
        flakyFailures.set(2);
        long start = System.currentTimeMillis();
        OkGetBuilder exhausted = new OkGetBuilder().url(url("/flaky")).timeoutReadSecond(1);
        NetResponse<String, OkGetBuilder> timedOut = exhausted.string();
        assertEquals(10003, timedOut.code);
        assertTrue(timedOut.error instanceof SocketTimeoutException);
        assertEquals(1, exhausted.retryCount);
        assertEquals(2, server.getRequestCount());
        assertNull(server.takeRequest().getHeader(NetClient.HEADER_TIMEOUT));

        NetClient.getInstance().setRetryCount(2);
        // Two retries against two unanswered requests: the third attempt gets the echo and
        // retryCount ends at 2.
        flakyFailures.set(2);
        OkGetBuilder retried = new OkGetBuilder().url(url("/flaky")).timeoutReadSecond(1);
        retried.string(new NetCallback<String, OkGetBuilder>() {
            @Override
            public void onNetSuccess(OkGetBuilder builder, NetResponse<String, OkGetBuilder> response) {
                record(response.data);
            }
        });
        awaitSeen(1);
        assertEquals("GET /flaky?cp=1 null", seen.get(0));
        assertEquals(2, retried.retryCount);
        // start was taken before the first part, so four 1 s timeouts plus overhead must stay
        // under 9 s.
        assertTrue("read timeout of 1 s applied", System.currentTimeMillis() - start < 9000);
    }
}
