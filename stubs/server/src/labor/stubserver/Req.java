// Stand-in for the app's backend server, which cannot be had: one parsed HTTP request
// (query string, url-encoded form body and multipart parts).
package labor.stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Req {
    /** One multipart part: a form field (filename null) or a file. */
    static final class Part {
        String name, filename, contentType;
        byte[] data;
    }

    final String method, path, query;
    String host = "";
    final Map<String, String> p = new LinkedHashMap<>();
    final List<Part> parts = new ArrayList<>();

    Req(String method, String path, String query) {
        this.method = method;
        this.path = path == null ? "/" : path;
        this.query = query == null ? "" : query;
        parseForm(this.query, p);
    }

    static Req read(HttpExchange ex) throws IOException {
        Req r = new Req(ex.getRequestMethod(), ex.getRequestURI().getPath(), ex.getRequestURI().getRawQuery());
        String h = ex.getRequestHeaders().getFirst("Host");
        r.host = h == null ? "" : h.replaceAll(":\\d+$", "").toLowerCase();
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (ct.toLowerCase().startsWith("multipart/")) {
            r.parseMultipart(body, ct);
        } else if (body.length > 0 && !ct.toLowerCase().contains("json")) {
            parseForm(new String(body, StandardCharsets.UTF_8), r.p);
        }
        return r;
    }

    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            try {
                into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                into.put(k, v);
            }
        }
    }

    private void parseMultipart(byte[] body, String contentType) {
        String boundary = null;
        for (String s : contentType.split(";")) {
            s = s.trim();
            if (s.startsWith("boundary=")) boundary = s.substring(9).replace("\"", "");
        }
        if (boundary == null) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) break;
            Part part = new Part();
            for (String line : new String(body, start, headEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                String low = line.toLowerCase();
                if (low.startsWith("content-disposition:")) {
                    part.name = attr(line, "name");
                    part.filename = attr(line, "filename");
                } else if (low.startsWith("content-type:")) {
                    part.contentType = line.substring(13).trim();
                }
            }
            int dataEnd = next - 2; // CRLF before the delimiter
            part.data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, dataEnd));
            if (part.filename == null && part.name != null
                    && (part.contentType == null || part.contentType.startsWith("text/"))) {
                p.put(part.name, new String(part.data, StandardCharsets.UTF_8));
            }
            parts.add(part);
            pos = next;
        }
    }

    private static String attr(String header, String name) {
        for (String s : header.split(";")) {
            s = s.trim();
            if (s.startsWith(name + "=")) return s.substring(name.length() + 1).replace("\"", "");
        }
        return null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** The uploaded file: the first part with a file name, else the first part that is not a form field. */
    Part file() {
        for (Part part : parts) if (part.filename != null) return part;
        for (Part part : parts) if (part.data.length > 0 && !p.containsKey(part.name)) return part;
        return null;
    }

    String get(String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    /** First non-blank value of the given keys. */
    String any(String... keys) {
        for (String k : keys) if (!get(k).isEmpty()) return get(k);
        return "";
    }

    int num(int def, String... keys) {
        try {
            String v = any(keys);
            return v.isEmpty() ? def : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The routing key: flow from the action param (servlet style) or the last path segment. */
    String flow() {
        String f = get("action");
        if (f.isEmpty()) f = path.substring(path.lastIndexOf('/') + 1);
        return f.endsWith(".flowc") ? f.substring(0, f.length() - 6) : f;
    }

    String op() {
        return get("flowActionName");
    }
}
