package standin;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.google.gson.JsonParser;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

/**
 * Stands in for every HTTPS host the app calls (SSO, region ERP/webshop, mall, admin, geocoder,
 * Stripe checkout): a CONNECT proxy on 127.0.0.1 that the JVM's https.proxyHost/https.proxyPort
 * point at; inside each tunnel it is the TLS server (keytool-made certificate, see
 * tools/make-standin-tls.sh) and answers through {@link Router}. Nothing is forwarded.
 */
public final class StandIn {

    private static final Logger LOG = Logger.getLogger(MockWebServer.class.getName());
    private static MockWebServer server;
    private static Router router;
    /** Hosts of the requests served, in order (tests check where a call went). */
    public static final java.util.List<String> HOSTS = new java.util.concurrent.CopyOnWriteArrayList<>();

    private StandIn() {
    }

    /**
     * Starts on https.proxyPort when set (surefire argLine), else on a free loopback port, and sets
     * the proxy and trust-store properties so the app's default OkHttp clients reach it.
     */
    public static synchronized int start() throws Exception {
        if (server != null) {
            return server.getPort();
        }
        String dir = System.getProperty("standin.tls.dir", "target/standin-tls");
        char[] pw = System.getProperty("standin.tls.password", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(dir + "/server.p12")) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        try (InputStream in = new FileInputStream(System.getProperty("standin.seed", "stubs/server/standin/seed.json"))) {
            router = new Router(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        }
        LOG.setLevel(Level.WARNING);
        server = new MockWebServer();
        server.useHttps(ctx.getSocketFactory(), true);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                if ("CONNECT".equals(r.getMethod())) {
                    return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
                }
                String host = r.getHeader("Host") != null ? r.getHeader("Host") : r.getHeader(":authority");
                HOSTS.add(host.replaceFirst(":\\d+$", ""));
                return router.route(host.replaceFirst(":\\d+$", ""), r);
            }

            @Override
            public MockResponse peek() {
                return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), Integer.getInteger("https.proxyPort", 0));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.getPort()));
        if (System.getProperty("javax.net.ssl.trustStore") == null) {
            System.setProperty("javax.net.ssl.trustStore", dir + "/truststore.p12");
            System.setProperty("javax.net.ssl.trustStorePassword", new String(pw));
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        }
        return server.getPort();
    }

    public static synchronized void stop() throws Exception {
        if (server != null) {
            server.shutdown();
            server = null;
        }
    }

    public static int port() {
        return server.getPort();
    }

    /** The verification code the SSO stand-in accepts (no code is ever sent). */
    public static String code() {
        return router.code();
    }

    /** Marks the webshop order paid, so its Stripe checkout page reports success. */
    public static void markPaid(long orderId) {
        router.markPaid(orderId);
    }

    /** Sets a product's stock (as when others buy it). */
    public static void stock(long productId, double n) {
        router.stock(productId, n);
    }

    /** Answers the next such request ("GET /path") with a server error. */
    public static void failOnce(String request) {
        router.failOnce(request);
    }

    /** Publishes an app version (and the lowest one still allowed) in the version data. */
    public static void release(int versionCode, int minVersionCode) {
        router.release(versionCode, minVersionCode);
    }
}
