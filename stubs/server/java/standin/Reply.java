/*
 * Stand-in server (test source root): an answer with a status, a content type and a body.
 * Handlers may also return a JsonElement (sent as 200 JSON), a String (200 text) or null (200 "{}").
 */
package standin;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

public class Reply {
    public final int status;
    public final String contentType;
    public final byte[] body;

    public Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    public static Reply json(int status, Object jsonElementOrText) {
        return new Reply(status, "application/json; charset=utf-8",
                String.valueOf(jsonElementOrText).getBytes(StandardCharsets.UTF_8));
    }

    public static Reply text(int status, String contentType, String text) {
        return new Reply(status, contentType, text.getBytes(StandardCharsets.UTF_8));
    }

    /** an error the client sees as unsuccessful, with a message the app may show */
    public static Reply error(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("errorCode", status);
        o.addProperty("errorMessage", message);
        o.addProperty("message", message);
        return json(status, o);
    }
}
