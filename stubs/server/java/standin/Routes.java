/*
 * Stand-in server (test source root): the route registry. Each area of the app keeps its endpoints in
 * its own class in this package whose name ends in "Routes" and which has
 *     public static void register(Routes routes)
 * StandInServer finds and calls every such class, so areas never edit a shared list.
 *
 * A path template is written as in ApiEndpointInterface ("Clinics/{CLINICID}/{UserID}"). It is matched
 * against the request path after its ".../resources/" prefix (the app's base URLs end in
 * "ivisit.ComV5.00/resources/" or "v5/resources/") and against the whole path, so root paths such as
 * "process-prescription" or a REST host's paths match too. A route may be bound to one host.
 * When several routes match, one bound to the host wins, then the one with more literal segments.
 */
package standin;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Routes {
    public interface Handler {
        /** returns a Reply, a JsonElement (200 JSON), a String (200 text) or null (200 "{}") */
        Object handle(Request request) throws Exception;
    }

    static class Route {
        final String host;
        final String method;
        final String[] segments;
        final Handler handler;
        final int literals;

        Route(String host, String method, String template, Handler handler) {
            this.host = host;
            this.method = method.toUpperCase();
            this.segments = split(template);
            this.handler = handler;
            int n = 0;
            for (String s : segments) if (!isParam(s)) n++;
            this.literals = n;
        }

        boolean matches(Request r, String[] path) {
            if (!method.equals(r.method) || path.length != segments.length) return false;
            if (host != null && !host.equalsIgnoreCase(r.host)) return false;
            for (int i = 0; i < path.length; i++) {
                if (!isParam(segments[i]) && !segments[i].equalsIgnoreCase(path[i])) return false;
            }
            return true;
        }

        void bind(Request r, String[] path) {
            for (int i = 0; i < path.length; i++) {
                if (isParam(segments[i])) r.params.put(segments[i].substring(1, segments[i].length() - 1), path[i]);
            }
        }
    }

    private final List<Route> routes = new ArrayList<>();

    public synchronized Routes add(String method, String template, Handler handler) {
        return add(null, method, template, handler);
    }

    /** a route answered only for requests to this host */
    public synchronized Routes add(String host, String method, String template, Handler handler) {
        routes.add(new Route(host, method, template, handler));
        return this;
    }

    public Routes get(String template, Handler handler) {
        return add("GET", template, handler);
    }

    public Routes post(String template, Handler handler) {
        return add("POST", template, handler);
    }

    public Routes put(String template, Handler handler) {
        return add("PUT", template, handler);
    }

    /** the best route for the request (its params are bound), or null */
    synchronized Route find(Request r) {
        Route best = null;
        String[] bestPath = null;
        for (String[] path : candidates(r.path)) {
            for (Route route : routes) {
                if (!route.matches(r, path)) continue;
                if (best == null || better(route, best)) {
                    best = route;
                    bestPath = path;
                }
            }
        }
        if (best != null) best.bind(r, bestPath);
        return best;
    }

    private static boolean better(Route a, Route b) {
        if ((a.host != null) != (b.host != null)) return a.host != null;
        return a.literals > b.literals;
    }

    /** the path after its "resources" segment, and the whole path */
    private static List<String[]> candidates(String path) {
        List<String[]> list = new ArrayList<>();
        String[] all = split(path);
        for (int i = 0; i < all.length; i++) {
            if (all[i].equalsIgnoreCase("resources")) {
                String[] rest = new String[all.length - i - 1];
                System.arraycopy(all, i + 1, rest, 0, rest.length);
                list.add(rest);
                break;
            }
        }
        list.add(all);
        return list;
    }

    private static String[] split(String path) {
        String p = path;
        while (p.startsWith("/")) p = p.substring(1);
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        if (p.isEmpty()) return new String[0];
        String[] parts = p.split("/", -1);
        for (int i = 0; i < parts.length; i++) {
            parts[i] = URLDecoder.decode(parts[i].replace("+", "%2B"), StandardCharsets.UTF_8);
        }
        return parts;
    }

    private static boolean isParam(String segment) {
        return segment.length() > 2 && segment.startsWith("{") && segment.endsWith("}");
    }
}
