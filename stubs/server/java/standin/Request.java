/*
 * Stand-in server (test source root): one HTTP request as a route handler sees it.
 * The app's backends are unreachable here; see StandInServer.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Request {
    public final String method;
    public final String host;
    /** the raw (still encoded) request path, starting with "/" */
    public final String path;
    public final Map<String, String> query = new HashMap<>();
    /** header names in lower case */
    public final Map<String, String> headers = new HashMap<>();
    public final byte[] body;
    /** the values of the route's {name} segments */
    public final Map<String, String> params = new HashMap<>();
    public final Store store;

    Request(String method, String host, String path, String rawQuery, Map<String, List<String>> headers,
            byte[] body, Store store) {
        this.method = method;
        this.host = host;
        this.path = path;
        this.body = body;
        this.store = store;
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        headers.forEach((k, v) -> {
            if (k != null && !v.isEmpty()) this.headers.put(k.toLowerCase(), v.get(0));
        });
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** a {name} path segment of the route */
    public String param(String name) {
        return params.get(name);
    }

    public String header(String name) {
        return headers.get(name.toLowerCase());
    }

    public String text() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** one part of a multipart/form-data body */
    public static class Part {
        public String name;
        public String filename;
        public String contentType;
        public byte[] data;
    }

    /** the parts of a multipart body (empty when the body is not multipart) */
    public List<Part> parts() {
        List<Part> parts = new ArrayList<>();
        String type = header("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) return parts;
        String boundary = type.substring(b + 9).replace("\"", "");
        if (boundary.contains(";")) boundary = boundary.substring(0, boundary.indexOf(';'));
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delimiter, start);
            if (headerEnd < 0 || next < 0) break;
            Part part = new Part();
            for (String line : new String(body, start, headerEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-type:")) part.contentType = line.substring(13).trim();
                if (lower.startsWith("content-disposition:")) {
                    part.name = attribute(line, "name");
                    part.filename = attribute(line, "filename");
                }
            }
            part.data = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
            parts.add(part);
            pos = next;
        }
        return parts;
    }

    private static String attribute(String header, String name) {
        for (String piece : header.split(";")) {
            String p = piece.trim();
            if (p.startsWith(name + "=")) return p.substring(name.length() + 1).replace("\"", "");
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** the body as a JSON object; an empty or non-object body gives an empty object */
    public JsonObject json() {
        String t = text().trim();
        if (t.isEmpty()) return new JsonObject();
        JsonElement e = JsonParser.parseString(t);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }
}
