/*
 * Stand-in server (test source root): the leaflet pages of the health information screens on the REST host.
 * The lists themselves (Search/Penp, Videos, the interaction and food interaction searches) are the
 * REST library's routes (RestApiRoutes) over the tables seeded for them in seed.json: restPenp
 * (category 1 conditions encyclopedia, 3 healthy living), restVideoCategories, restVideos,
 * restInteractions (kind drug / allergy / condition, by the drug ids of the drugs table, the allergy
 * ids of the allergies table and the condition ids of the conditions table) and restFoodInteractions.
 * Here: the page a leaflet row links to (its url), made from its row.
 */
package standin;

import com.google.gson.JsonObject;

public class InfoRoutes {

    public static void register(Routes r) {
        r.add(RestApiRoutes.HOST, "GET", "leaflets/{page}", InfoRoutes::leaflet);
    }

    /** the leaflet whose id is the page name without ".htm", as a page with its title */
    private static Object leaflet(Request q) {
        JsonObject row = q.store.find("restPenp", "id", q.param("page").replaceFirst("\\.htm$", ""));
        if (row == null) return Reply.text(404, "text/html; charset=utf-8", "<html><body><p>Not found</p></body></html>");
        String title = escape(Store.text(row, "title"));
        return Reply.text(200, "text/html; charset=utf-8", "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>");
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
