/*
 * Stand-in server (test source root) for the app's backends, which can't be reached here: the
 * telehealth API (its fixed https hosts), the REST host, the FamilyWize SOAP host and Google's
 * geocoding over plain http. It listens on 127.0.0.1:443 with TLS (key target/standin/server.jks,
 * made by tools/aapt.sh for every name in stubs/server/hosts.txt) and on 127.0.0.1:80, and answers
 * from an in-memory Store seeded from stubs/server/seed.json. Each area's endpoints live in their
 * own *Routes class in this package (see Routes).
 *
 * In a test:   StandInServer server = StandInServer.start();   // starts once, reloads the seed
 *              server.store().insert("users", row); ...         // seed more
 *              server.handled()                                  // what was asked, to wait for or check
 *              StandInServer.stop();                             // optional; the JVM's end stops it
 * Alone:       mvn -q -B -o test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=standin.StandInServer
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.jar.JarEntry;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {
    private static StandInServer running;

    private final Store store = new Store();
    private final List<String> handled = Collections.synchronizedList(new ArrayList<>());
    private final Routes routes = new Routes();
    private HttpsServer https;
    private HttpServer http;
    private ExecutorService executor;
    private volatile boolean stopped;

    public Store store() {
        return store;
    }

    public Routes routes() {
        return routes;
    }

    /** "METHOD host/path status" of every request answered since start(), oldest first */
    public List<String> handled() {
        synchronized (handled) {
            return new ArrayList<>(handled);
        }
    }

    /**
     * Starts the server once per JVM (or returns the running one) and loads the seed again, so each
     * test begins from the seed. A copy of this class in another class loader of the same JVM (another
     * Robolectric sandbox) that holds the ports is asked to stop first.
     */
    public static synchronized StandInServer start() throws Exception {
        if (running == null || running.stopped) {
            StandInServer s = new StandInServer();
            registerAll(s.routes);
            s.routes.add("POST", "standin/stop", s::stopRequest);
            s.listen();
            running = s;
        }
        running.store.load(Store.seedPath());
        running.handled.clear();
        return running;
    }

    public static synchronized void stop() {
        if (running != null) running.shutdown();
        running = null;
    }

    private void shutdown() {
        stopped = true;
        https.stop(0);
        http.stop(0);
        executor.shutdownNow();
    }

    /** stops this server when the request comes from this same process (its pid is the body) */
    private Object stopRequest(Request q) {
        if (!q.text().equals(String.valueOf(ProcessHandle.current().pid()))) return Reply.error(403, "not this process");
        Thread t = new Thread(() -> {
            try {
                Thread.sleep(100);
            } catch (InterruptedException ignored) {
            }
            shutdown();
        });
        t.setDaemon(true);
        t.start();
        return new JsonObject();
    }

    /** asks a server of this process that another class loader started to stop */
    private static void askToStop(int httpPort) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + httpPort + "/standin/stop").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(String.valueOf(ProcessHandle.current().pid()).getBytes(StandardCharsets.UTF_8));
            }
            c.getResponseCode();
            c.disconnect();
        } catch (Exception ignored) {
        }
    }

    public static void main(String[] args) throws Exception {
        StandInServer s = start();
        System.out.println("stand-in server on https://127.0.0.1:" + s.https.getAddress().getPort()
                + " and http://127.0.0.1:" + s.http.getAddress().getPort() + ", seed " + Store.seedPath()
                + "; hosts: " + projectFile("target/standin/hosts"));
        Thread.currentThread().join();
    }

    private void listen() throws Exception {
        InetAddress lo = InetAddress.getByName("127.0.0.1");
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin");
            t.setDaemon(true);
            return t;
        });
        // another test run on this machine may hold the ports for a while: wait for them
        long giveUp = System.currentTimeMillis() + 1000L * Integer.getInteger("standin.bindWaitSeconds", 300);
        int tries = 0;
        while (true) {
            try {
                https = HttpsServer.create(new InetSocketAddress(lo, Integer.getInteger("standin.https.port", 443)), 50);
                http = HttpServer.create(new InetSocketAddress(lo, Integer.getInteger("standin.http.port", 80)), 50);
                break;
            } catch (BindException busy) {
                if (https != null) https.stop(0);
                https = null;
                if (System.currentTimeMillis() > giveUp) throw busy;
                if (tries == 0) askToStop(Integer.getInteger("standin.http.port", 80));
                if (tries == 5) System.err.println("standin: ports 443/80 busy (another run?), waiting");
                tries++;
                Thread.sleep(300);
            }
        }
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/", this::exchange);
        https.setExecutor(executor);
        http.createContext("/", this::exchange);
        http.setExecutor(executor);
        https.start();
        http.start();
    }

    /** the key tools/aapt.sh makes (target/standin/server.jks, password "standin"), with the JDK's own TLS */
    private static SSLContext sslContext() throws Exception {
        char[] pass = "standin".toCharArray();
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(projectFile("target/standin/server.jks"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    /** a project file, found from the working directory or one of its parents */
    static File projectFile(String relative) {
        for (Path d = Paths.get("").toAbsolutePath(); d != null; d = d.getParent()) {
            if (Files.exists(d.resolve(relative))) return d.resolve(relative).toFile();
        }
        return new File(relative);
    }

    private void exchange(HttpExchange ex) {
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host != null && host.contains(":")) host = host.substring(0, host.indexOf(':'));
            byte[] body;
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
            Request req = new Request(ex.getRequestMethod().toUpperCase(), host, ex.getRequestURI().getRawPath(),
                    ex.getRequestURI().getRawQuery(), ex.getRequestHeaders(), body, store);
            Reply reply;
            Routes.Route route = routes.find(req);
            if (route == null) {
                System.err.println("standin: no route for " + req.method + " " + host + req.path);
                reply = Reply.error(404, "no route for " + req.method + " " + req.path);
            } else {
                try {
                    reply = toReply(route.handler.handle(req));
                } catch (Exception e) {
                    e.printStackTrace();
                    reply = Reply.error(500, String.valueOf(e));
                }
            }
            handled.add(req.method + " " + host + req.path + " " + reply.status);
            ex.getResponseHeaders().set("Content-Type", reply.contentType);
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            ex.close();
        }
    }

    private static Reply toReply(Object result) {
        if (result instanceof Reply) return (Reply) result;
        if (result == null) return Reply.json(200, "{}");
        if (result instanceof JsonElement) return Reply.json(200, result);
        if (result instanceof byte[]) return new Reply(200, "application/octet-stream", (byte[]) result);
        return Reply.text(200, "text/plain; charset=utf-8", result.toString());
    }

    /** calls register(Routes) of every class named *Routes in this package */
    private static void registerAll(Routes routes) throws Exception {
        List<String> names = new ArrayList<>();
        String pkg = StandInServer.class.getPackage().getName();
        Enumeration<URL> dirs = StandInServer.class.getClassLoader().getResources(pkg.replace('.', '/'));
        for (URL url : Collections.list(dirs)) {
            if ("file".equals(url.getProtocol())) {
                String[] files = new File(url.toURI()).list();
                if (files != null) Collections.addAll(names, files);
            } else if ("jar".equals(url.getProtocol())) {
                for (JarEntry e : Collections.list(((JarURLConnection) url.openConnection()).getJarFile().entries())) {
                    String n = e.getName();
                    if (n.startsWith(pkg + "/") && n.indexOf('/', pkg.length() + 1) < 0) names.add(n.substring(pkg.length() + 1));
                }
            }
        }
        Collections.sort(names);
        for (String file : names) {
            if (!file.endsWith("Routes.class") || file.contains("$") || file.equals("Routes.class")) continue;
            Class<?> c = Class.forName(pkg + "." + file.substring(0, file.length() - ".class".length()), true,
                    StandInServer.class.getClassLoader());
            Method m = c.getMethod("register", Routes.class);
            if (Modifier.isStatic(m.getModifiers())) m.invoke(null, routes);
        }
    }
}
