// Stand-in for the app's backend server, which cannot be had. It listens on 127.0.0.1 for
// HTTPS (443) and HTTP (80); stubs/hosts points every host the app names at this machine, and a
// certificate made here by the JDK's keytool is trusted through javax.net.ssl.trustStore.
package labor.stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    static final String STARTED = "labor.stubserver.started";
    static final String PASS = "changeit";

    private static Flows flows;

    private StubServer() {
    }

    /**
     * Starts the server once per JVM (a system property is the guard, so a second class loader
     * that loads this class finds it started). Returns after the trust store is written and both
     * ports listen.
     */
    public static synchronized void start() {
        synchronized (STARTED) { // a literal: one interned object for every class loader
            if (System.getProperty(STARTED) != null) return;
            RuntimeException[] failure = new RuntimeException[1];
            // Started from a daemon thread so the server threads are daemons and never keep a
            // finished test JVM alive.
            Thread t = new Thread(() -> {
                try {
                    doStart();
                } catch (java.net.BindException e) { // another JVM's replacement holds the ports: it answers
                    System.out.println("[stub-server] ports in use, using the running replacement");
                } catch (Throwable e) {
                    failure[0] = new IllegalStateException("stub server failed to start: " + e, e);
                }
            }, "stub-server-start");
            t.setDaemon(true);
            t.start();
            try {
                t.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException(e);
            }
            if (failure[0] != null) throw failure[0];
            System.setProperty(STARTED, "true");
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("[stub-server] running; stop with Ctrl-C");
        Thread.currentThread().join();
    }

    private static void doStart() throws Exception {
        Path dir = Path.of(System.getProperty("labor.stubserver.dir", "target/stub-server"));
        Path seedFile = Path.of(System.getProperty("labor.stubserver.seed", "stubs/server/seed.json"));
        Path hosts = Path.of(System.getProperty("labor.stubserver.hosts",
                System.getProperty("jdk.net.hosts.file", "stubs/hosts")));
        int httpsPort = Integer.getInteger("labor.stubserver.httpsPort", 443);
        int httpPort = Integer.getInteger("labor.stubserver.httpPort", 80);
        Files.createDirectories(dir);
        makeCertificate(dir, hosts);

        JsonObject seed = JsonParser.parseString(Files.readString(seedFile, StandardCharsets.UTF_8)).getAsJsonObject();
        flows = new Flows(new Store(seed));

        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(dir.resolve("server.p12"))) {
            ks.load(in, PASS.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASS.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        ExecutorService pool = Executors.newFixedThreadPool(8, r -> {
            Thread th = new Thread(r, "stub-server");
            th.setDaemon(true);
            return th;
        });
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 64);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 64);
        for (HttpServer s : new HttpServer[]{https, http}) {
            s.createContext("/", StubServer::serve);
            s.setExecutor(pool);
            s.start();
        }
        System.out.println("[stub-server] listening on 127.0.0.1 https:" + httpsPort + " http:" + httpPort
                + ", trust store " + dir.resolve("truststore.p12"));
    }

    /** Makes server.p12 and truststore.p12 with keytool unless they exist for the same host list. */
    private static void makeCertificate(Path dir, Path hostsFile) throws Exception {
        Set<String> names = new LinkedHashSet<>();
        for (String line : Files.readAllLines(hostsFile, StandardCharsets.UTF_8)) {
            String l = line.replaceAll("#.*", "").trim();
            if (l.isEmpty()) continue;
            String[] f = l.split("\\s+");
            for (int i = 1; i < f.length; i++) names.add(f[i].toLowerCase());
        }
        names.add("localhost");
        StringBuilder san = new StringBuilder();
        for (String n : names) san.append("dns:").append(n).append(',');
        san.append("ip:127.0.0.1");
        Path server = dir.resolve("server.p12"), trust = dir.resolve("truststore.p12"), sanFile = dir.resolve("san.txt");
        if (Files.exists(server) && Files.exists(trust) && Files.exists(sanFile)
                && Files.readString(sanFile).equals(san.toString())) return;
        Files.deleteIfExists(server);
        Files.deleteIfExists(trust);
        Path cer = dir.resolve("server.cer");
        keytool("-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=labor stub server", "-ext", "SAN=" + san, "-keystore", server.toString(),
                "-storetype", "PKCS12", "-storepass", PASS, "-keypass", PASS);
        keytool("-exportcert", "-alias", "stub", "-keystore", server.toString(), "-storepass", PASS,
                "-file", cer.toString());
        keytool("-importcert", "-noprompt", "-alias", "stub", "-file", cer.toString(), "-keystore",
                trust.toString(), "-storetype", "PKCS12", "-storepass", PASS);
        Files.writeString(sanFile, san.toString());
    }

    private static void keytool(String... args) throws Exception {
        List<String> cmd = new ArrayList<>();
        cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool");
        cmd.addAll(List.of(args));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IOException("keytool " + args[0] + " failed: " + out);
    }

    // ---------------------------------------------------------------------------------------
    private static void serve(HttpExchange ex) throws IOException {
        try {
            Req r = Req.read(ex);
            String name = r.path.substring(r.path.lastIndexOf('/') + 1).toLowerCase();
            Flows.Out out;
            if (name.matches(".*\\.(jsp|html?)")) {
                out = Flows.Out.text("text/html", flows.page(r));
            } else if (!r.op().isEmpty() || !r.get("action").isEmpty() || name.endsWith(".flowc")) {
                out = "share".equals(r.flow()) ? Flows.Out.text("text/html", flows.page(r)) : flows.handle(r);
            } else {
                out = staticFile(r, name);
            }
            System.out.println("[stub-server] " + r.method + " " + r.host + r.path + " " + r.flow() + "/" + r.op()
                    + " -> " + out.status() + " " + summary(out));
            ex.getResponseHeaders().set("Content-Type", out.type());
            ex.sendResponseHeaders(out.status(), out.body().length == 0 ? -1 : out.body().length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out.body());
            }
        } catch (Exception e) {
            System.out.println("[stub-server] error: " + e);
            e.printStackTrace(System.out);
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private static String summary(Flows.Out out) {
        if (!out.type().startsWith("application/json")) return out.type() + " " + out.body().length + "B";
        String s = new String(out.body(), StandardCharsets.UTF_8);
        return s.length() > 160 ? s.substring(0, 160) + "..." : s;
    }

    /** GETs that are not backend calls: stored uploads, images, the APK and WebView pages. */
    private static Flows.Out staticFile(Req r, String name) {
        Store.Upload up = flows.upload(r.path);
        if (up != null) return new Flows.Out(200, "image/" + up.imgType.replace("jpg", "jpeg"), up.data);
        // Every .apk path gets the same fixed eight bytes "stub apk" with the Android package MIME
        // type, not an installable package as a real app download would deliver.
        if (name.endsWith(".apk")) return new Flows.Out(200, "application/vnd.android.package-archive",
                "stub apk".getBytes(StandardCharsets.UTF_8));
        if (r.path.equals("/"))
            return Flows.Out.text("text/html", flows.page(r));
        // Any image-like path with no stored upload behind it gets a generated 64x64 solid-colour
        // PNG instead of a real picture; the hue comes from the path's hash, so the same path
        // always gets the same colour, and the .jpg, .gif or other suffix is ignored because the
        // reply is always image/png.
        if (name.matches(".*\\.(png|jpe?g|gif|webp|bmp|ico)") || r.path.contains("/images/")
                || r.path.contains("/img"))
            return new Flows.Out(200, "image/png", png(r.path));
        return new Flows.Out(404, "text/plain;charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
    }

    /** A small solid-colour PNG whose colour follows from the path. */
    static byte[] png(String path) {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((path.hashCode() & 0xffff) / 65536f, 0.45f, 0.9f);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
