/*
 * Serves two paths from a JDK HttpServer on a free local port and runs the request builders
 * against it. The first request is a synchronous GET whose result is printed. The second is an
 * async download whose callbacks print progress by quarters, then either a CRC32 of the saved file
 * or the error. Callbacks come through the main looper, so the test thread idles that looper until
 * onNetEnd sets the shared flag or 30 seconds pass. It then deletes the temp file, and the finally
 * block stops the server.
 */
package com.bytedance.sdk.adnet.game.http;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkDownloadBuilder;
import com.bytedance.sdk.adnet.game.http.req.OkGetBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.CRC32;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts a server on 127.0.0.1, makes a GET (-Dname=...) and downloads a file of -Dsize=... bytes
 * with the request builders, and prints what came back.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestExample {

    @Test
    public void run() throws Exception {
        String name = System.getProperty("name", "Ada");
        int size = Integer.getInteger("size", 2500000);
        // Port 0 lets the OS pick a free port; the real port is read back through getAddress()
        // below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // /greet?name=X answers a greeting; /file?size=N answers N bytes counting up from 0.
        server.createContext("/", exchange -> {
            // The whole raw query is decoded first, and value is everything after the first '='.
            // For example, name=a%3Db decodes to name=a=b, which gives the value a=b.
            String query = URLDecoder.decode(exchange.getRequestURI().getRawQuery(), "UTF-8");
            String value = query.substring(query.indexOf('=') + 1);
            byte[] body;
            if (exchange.getRequestURI().getPath().equals("/greet")) {
                body = ("Hello, " + value + "! Your name has " + value.length() + " letters.").getBytes(StandardCharsets.UTF_8);
            } else {
                // Any path other than /greet is handled as a file request, and parseInt throws on
                // a non-numeric value. Each byte is the low 8 bits of its index, so the pattern
                // repeats every 256 bytes: byte 300 is 44.
                body = new byte[Integer.parseInt(value)];
                for (int i = 0; i < body.length; i++) {
                    body[i] = (byte) i;
                }
            }
            send(exchange, body);
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            // string() returns the converted body on this thread. httpCode holds the HTTP status,
            // while code holds the library's own result code.
            NetResponse<String, OkGetBuilder> greeting = new OkGetBuilder().url(base + "/greet").urlParam("name", name).string();
            System.out.println("GET " + greeting.httpCode + " code " + greeting.code + ": " + greeting.data);

            final File file = File.createTempFile("example", ".bin");
            // A one-element array, because the anonymous callback can't assign a local variable;
            // the wait loop below reads it.
            final boolean[] done = {false};
            new OkDownloadBuilder().url(base + "/file").urlParam("size", String.valueOf(size)).download(file, new NetCallback<File, OkDownloadBuilder>() {
                int quartersShown;

                @Override
                public void onNetProgress(OkDownloadBuilder builder, float current, float total, float progress) {
                    // one line each time another quarter is reached
                    if (progress * 4 >= quartersShown + 1) {
                        quartersShown = (int) (progress * 4);
                        System.out.printf("download progress %.0f / %.0f bytes (%.1f %%)%n", current, total, progress * 100);
                    }
                }

                @Override
                public void onNetSuccess(OkDownloadBuilder builder, NetResponse<File, OkDownloadBuilder> response) {
                    CRC32 crc = new CRC32();
                    try {
                        // The body depends only on size, so equal sizes must give equal CRC32
                        // values across runs.
                        crc.update(Files.readAllBytes(response.data.toPath()));
                    } catch (java.io.IOException e) {
                        // The callback can't throw a checked exception, so the IOException is
                        // wrapped.
                        throw new RuntimeException(e);
                    }
                    System.out.printf("download %d code %d: %d bytes in %s, CRC32 %08x%n", response.httpCode, response.code, response.data.length(), response.data.getName(), crc.getValue());
                }

                @Override
                public void onNetError(OkDownloadBuilder builder, NetResponse<File, OkDownloadBuilder> response) {
                    System.out.println("download failed, code " + response.code + ": " + response.message);
                }

                @Override
                public void onNetEnd(OkDownloadBuilder builder) {
                    done[0] = true;
                }
            });
            // The wait is capped at 30 seconds. If onNetEnd never arrives, the loop simply ends
            // and the file is still deleted.
            long deadline = System.currentTimeMillis() + 30000;
            while (!done[0] && System.currentTimeMillis() < deadline) {
                // Runs callbacks posted to the main looper on this thread; the short sleep lets
                // the download progress between passes.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
            file.delete();
        } finally {
            server.stop(0);
        }
    }

    private static void send(HttpExchange exchange, byte[] body) throws java.io.IOException {
        // The length is sent up front as Content-Length. In HttpServer a length of 0 means chunked
        // encoding, so size=0 goes out chunked.
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
