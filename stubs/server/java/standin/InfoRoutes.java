/*
 * Stand-in server (test source root): the pages of the health information screens on the REST host.
 * The lists themselves (Search/Penp, Videos, the interaction and food interaction searches) are the
 * REST library's routes (RestApiRoutes) over the tables seeded for them in seed.json: restPenp
 * (category 1 conditions encyclopedia, 3 healthy living), restVideoCategories, restVideos,
 * restInteractions (kind drug / allergy / condition, by the drug ids of the drugs table, the allergy
 * ids of the allergies table and the condition ids of the conditions table) and restFoodInteractions.
 * Here: the leaflet page a leaflet row links to, and the page of a video, made from those rows.
 */
package standin;

import com.google.gson.JsonObject;

public class InfoRoutes {

    public static void register(Routes r) {
        r.add(RestApiRoutes.HOST, "GET", "leaflets/{page}", q -> page(q, "restPenp", "id", "title", null));
        r.add(RestApiRoutes.HOST, "GET", "videos/{page}", q -> page(q, "restVideos", "videoID", "description", "srouce"));
    }

    /** the row whose id is the page name without ".htm", as a page with its heading (and a line, if named) */
    private static Object page(Request q, String table, String idField, String heading, String line) {
        String id = q.param("page").replaceFirst("\\.htm$", "");
        JsonObject row = q.store.find(table, idField, id);
        if (row == null) return Reply.text(404, "text/html; charset=utf-8", "<html><body><p>Not found</p></body></html>");
        return Reply.text(200, "text/html; charset=utf-8", "<html><head><title>" + escape(Store.text(row, heading))
                + "</title></head><body><h1>" + escape(Store.text(row, heading)) + "</h1>"
                + (line == null ? "" : "<p>" + escape(Store.text(row, line)) + "</p>") + "</body></html>");
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
