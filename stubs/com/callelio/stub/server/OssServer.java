// Stand-in for Aliyun OSS (the upload endpoint https://oss-cn-zhangjiakou.aliyuncs.com, buckets as
// virtual hosts): an HTTPS server on port 443 of a loopback address that stores each PUT object and
// answers 200 with an ETag. Reached through JVM settings only (see pom.xml's surefire argLine):
// jdk.net.hosts.file maps the OSS host names to it, javax.net.ssl.trustStore trusts its key
// (both written by scripts/aar-aapt.sh into target/). The same server answers WeChat's OAuth host
// (WeChatOAuth) and Tencent IM's REST host (ImRest).
package com.callelio.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class OssServer {
    static final String HOST = "oss-cn-zhangjiakou.aliyuncs.com";
    private static OssServer running;
    /** Stored objects by "bucket/key". */
    public final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    /** When above 0, each PUT is refused with this status (an OSS error document). */
    public volatile int failWith;

    private OssServer() {
    }

    /** Starts the stand-in once per JVM (key store from -Doss.keystore); null when it cannot start. */
    public static synchronized OssServer startOnce() {
        if (running != null) return running;
        try {
            char[] pwd = "changeit".toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (FileInputStream in = new FileInputStream(System.getProperty("oss.keystore", "target/oss-tls.p12"))) {
                ks.load(in, pwd);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pwd);
            // Under Robolectric, Conscrypt is the first provider and the JDK's own TLS cannot start beside it.
            SSLContext ssl = java.security.Security.getProvider("Conscrypt") != null
                    ? SSLContext.getInstance("TLS", "Conscrypt") : SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer https = null;
            // Test JVMs running side by side each take their own loopback address.
            for (int n = 1; https == null; n++) {
                try {
                    https = HttpsServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[]{127, 0, 0, (byte) n}), 443), 0);
                } catch (IOException e) {
                    if (n == 250) throw e;
                }
            }
            String hosts = System.getProperty("jdk.net.hosts.file");
            String ip = https.getAddress().getAddress().getHostAddress();
            if (hosts != null) Files.write(Paths.get(hosts), ("127.0.0.1 localhost\n" + ip + " " + HOST + " dsfimgs." + HOST
                    + " example-bucket." + HOST + " " + WeChatOAuth.HOST + " " + ImRest.HOST + "\n").getBytes(StandardCharsets.UTF_8));
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            OssServer s = new OssServer();
            https.createContext("/", s::exchange);
            https.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "oss-stand-in");
                t.setDaemon(true);
                return t;
            }));
            https.start();
            return running = s;
        } catch (Exception e) {
            System.err.println("[oss-server] not started: " + e);
            return null;
        }
    }

    private void exchange(HttpExchange x) throws IOException {
        String host = String.valueOf(x.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        if (host.equals(WeChatOAuth.HOST)) {
            WeChatOAuth.exchange(x);
            return;
        }
        if (host.equals(ImRest.HOST)) {
            ImRest.exchange(x);
            return;
        }
        String bucket = host.endsWith("." + HOST) ? host.substring(0, host.length() - HOST.length() - 1) : "";
        String key = bucket + x.getRequestURI().getPath();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = x.getRequestBody().read(b)) > 0; ) buf.write(b, 0, n);
        byte[] out = new byte[0];
        int code = 200;
        String auth = x.getRequestHeaders().getFirst("Authorization");
        if (!"PUT".equals(x.getRequestMethod()) || bucket.isEmpty() || auth == null || !auth.startsWith("OSS ")
                || x.getRequestHeaders().getFirst("x-oss-security-token") == null || failWith > 0) {
            code = failWith > 0 ? failWith : 403;
            out = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>AccessDenied</Code><Message>refused by the stand-in</Message>"
                    + "<RequestId>0</RequestId><HostId>" + host + "</HostId></Error>").getBytes(StandardCharsets.UTF_8);
            x.getResponseHeaders().set("Content-Type", "application/xml");
        } else {
            objects.put(key, buf.toByteArray());
            try {
                StringBuilder etag = new StringBuilder("\"");
                for (byte d : MessageDigest.getInstance("MD5").digest(buf.toByteArray())) etag.append(String.format("%02X", d));
                x.getResponseHeaders().set("ETag", etag.append('"').toString());
            } catch (Exception e) {
                throw new IOException(e);
            }
        }
        x.getResponseHeaders().set("x-oss-request-id", Long.toHexString(System.nanoTime()));
        x.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = x.getResponseBody()) {
            os.write(out);
        }
    }
}
