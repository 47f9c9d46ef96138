/*
 * Stand-in server (test source root): the endpoints of the health record lists the app reaches through
 * ServiceHandler (allergies, conditions, medications, drug search and details, condition education,
 * GoodRx prices), each computed from the request and the Store. (The FamilyWize SOAP service is
 * PartnerRoutes'.)
 * Catalog tables (seed.json): allergies (category 1 drug class, 2 food, 3 environmental), drugs,
 * conditions, goodRxPrices. The user's rows go to the tables the REST host's
 * interaction routes read too: restUserAllergies, restUserConditions, restMedications.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MedicalListRoutes {

    public static void register(Routes r) {
        // allergies
        r.get("Allergy/List/{category}/{term}", q -> {
            JsonArray list = new JsonArray();
            for (JsonObject a : q.store.findAll("allergies", "category", q.param("category"))) {
                // "*" asks for the whole category (the drug class screen's first load)
                if (!"*".equals(q.param("term")) && !contains(Store.text(a, "allergyName"), q.param("term"))) continue;
                JsonObject row = new JsonObject();
                row.addProperty("allergyName", Store.text(a, "allergyName"));
                row.add("allergyID", a.get("allergyID"));
                list.add(row);
            }
            return counted("allergyList", list);
        });
        r.get("UserAllergies/List/{userID}", q -> counted("userAllergyList",
                Store.array(q.store.findAll("restUserAllergies", "userID", q.param("userID")))));
        r.post("UserAllergies/Add", q -> {
            JsonObject body = q.json();
            // a catalog allergy may come by its id alone: the name is the catalog's
            JsonObject named = q.store.find("allergies", "allergyID", Store.text(body, "allergyID"));
            if (blank(Store.text(body, "allergyName")) && named != null) body.addProperty("allergyName", Store.text(named, "allergyName"));
            if (blank(Store.text(body, "allergyName")) || blank(Store.text(body, "userID"))) {
                return Reply.error(400, "An allergy needs a name and a user");
            }
            body.addProperty("userAllergyID", String.valueOf(q.store.nextId("restUserAllergies", "userAllergyID")));
            return q.store.insert("restUserAllergies", body);
        });
        r.post("UserAllergies/Delete", q -> deleteOwn(q, "restUserAllergies", "userAllergyID"));

        // conditions
        r.get("UserConditions/List/{userID}", q -> counted("userConditionList",
                Store.array(q.store.findAll("restUserConditions", "userID", q.param("userID")))));
        r.post("UserConditions/Add", q -> {
            JsonObject body = q.json();
            if (blank(Store.text(body, "description")) || blank(Store.text(body, "userID"))) {
                return Reply.error(400, "A condition needs a name and a user");
            }
            body.addProperty("userConditionID", String.valueOf(q.store.nextId("restUserConditions", "userConditionID")));
            return q.store.insert("restUserConditions", body);
        });
        r.post("UserConditions/Delete", q -> deleteOwn(q, "restUserConditions", "userConditionID"));
        r.post("MerckContent/Search", q -> {
            String term = Store.text(q.json(), "searchTerm");
            JsonArray list = new JsonArray();
            for (JsonObject c : q.store.table("conditions")) {
                if (!contains(Store.text(c, "name"), term)) continue;
                JsonObject row = new JsonObject();
                row.add("id", c.get("conditionID"));
                row.addProperty("title", Store.text(c, "name"));
                row.addProperty("url", "https://www.clinic-portal.example/ivisit.ComV5.00/resources/Education/Condition/" + Store.text(c, "conditionID"));
                list.add(row);
            }
            return counted("penpList", list);
        });
        r.get("Education/Condition/{id}", q -> {
            JsonObject c = q.store.find("conditions", "conditionID", q.param("id"));
            if (c == null) return Reply.error(404, "Condition " + q.param("id") + " not found");
            return Reply.text(200, "text/html; charset=utf-8", "<html><body><h1>" + Store.text(c, "name")
                    + "</h1><p>ICD-10 " + Store.text(c, "icd10") + "</p></body></html>");
        });

        // drugs
        r.post("Dosespot/SearchDrugs", q -> {
            String term = Store.text(q.json(), "searchText");
            JsonArray items = new JsonArray();
            if (!blank(term)) {
                for (JsonObject d : q.store.table("drugs")) {
                    if (!contains(Store.text(d, "name"), term)) continue;
                    JsonObject item = new JsonObject();
                    item.addProperty("name", Store.text(d, "name"));
                    JsonArray strengths = new JsonArray();
                    for (JsonElement s : d.getAsJsonArray("strength")) {
                        JsonObject strength = new JsonObject();
                        strength.add("strength", s);
                        strengths.add(strength);
                    }
                    item.add("strength", strengths);
                    items.add(item);
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("items", items);
            return reply;
        });
        r.post("Dosespot/GetDrugDetails", q -> {
            JsonObject body = q.json();
            JsonObject d = q.store.find("drugs", "name", Store.text(body, "name"));
            String strength = Store.text(body, "strength");
            int index = d == null ? -1 : indexOf(d.getAsJsonArray("strength"), strength);
            if (index < 0) return Reply.error(404, "No package of " + Store.text(body, "name") + " " + strength);
            String id = Store.text(d, "drugID");
            JsonObject item = new JsonObject();
            item.addProperty("DisplayName", Store.text(d, "name") + " " + strength);
            item.addProperty("GenericProductName", Store.text(d, "name") + " " + strength);
            item.addProperty("GenericDrugName", Store.text(d, "name"));
            item.addProperty("LexiGenProductId", Integer.parseInt(id) * 100 + index + 1);
            item.addProperty("LexiGenDrugId", id);
            item.addProperty("Strength", strength);
            item.addProperty("NDC", Store.text(d, "ndc"));
            item.add("OTC", d.get("otc"));
            item.addProperty("monographUrl", "https://www.clinic-portal.example/ivisit.ComV5.00/resources/Drugs/Monograph/" + id);
            JsonObject result = new JsonObject();
            result.addProperty("ResultCode", "OK");
            JsonObject reply = new JsonObject();
            reply.add("Item", item);
            reply.add("Result", result);
            return reply;
        });
        r.get("Drugs/Monograph/{id}", q -> {
            JsonObject d = q.store.find("drugs", "drugID", q.param("id"));
            if (d == null) return Reply.error(404, "Drug " + q.param("id") + " not found");
            return Reply.text(200, "text/html; charset=utf-8", "<html><body><h1>" + Store.text(d, "name") + "</h1><p>Strengths: "
                    + d.get("strength") + "</p><p>NDC " + Store.text(d, "ndc") + "</p></body></html>");
        });
        r.get("Drugs/List/1/3/true/false/3/{term}", q -> {
            JsonArray list = new JsonArray();
            for (JsonObject d : q.store.table("drugs")) {
                if (!contains(Store.text(d, "name"), q.param("term"))) continue;
                JsonObject row = new JsonObject();
                row.addProperty("drugName", Store.text(d, "name"));
                row.addProperty("genericName", Store.text(d, "name"));
                row.addProperty("drugID", Store.text(d, "drugID"));
                row.addProperty("ndc", Store.text(d, "ndc"));
                list.add(row);
            }
            return counted("drugSearchList", list);
        });

        // medications
        r.get("Medications/{userID}", q -> {
            JsonObject reply = counted("medicationList", Store.array(q.store.findAll("restMedications", "userID", q.param("userID"))));
            reply.add("coun", reply.remove("count"));
            reply.addProperty("userID", q.param("userID"));
            return reply;
        });
        r.post("Medications/Add", q -> {
            JsonObject body = q.json();
            String user = Store.text(body, "userID");
            JsonArray list = body.getAsJsonArray("medicationList");
            if (blank(user) || list == null || list.size() == 0) return Reply.error(400, "No medication to save");
            JsonArray saved = new JsonArray();
            synchronized (q.store) {
                for (JsonElement e : list) {
                    JsonObject m = e.getAsJsonObject();
                    if (blank(Store.text(m, "drugName")) && blank(Store.text(m, "packageName"))) return Reply.error(400, "A medication needs a name");
                    String id = Store.text(m, "medicationID");
                    if (!blank(id) && !"0".equals(id)) {
                        q.store.table("restMedications").removeIf(row -> id.equals(Store.text(row, "medicationID")) && user.equals(Store.text(row, "userID")));
                    } else {
                        m.addProperty("medicationID", q.store.nextId("restMedications", "medicationID"));
                    }
                    m.addProperty("userID", user);
                    if (Store.text(m, "imageURL") == null) m.addProperty("imageURL", ""); // no photo: the list shows its placeholder
                    saved.add(q.store.insert("restMedications", m));
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("medicationList", saved);
            return reply;
        });
        r.post("Medications/Delete", q -> {
            // the app's list screen and the REST library's batch both send {userID, medicationList:[{medicationID ...}]}
            JsonObject body = q.json();
            String user = Store.text(body, "userID");
            JsonArray list = body.getAsJsonArray("medicationList");
            if (blank(user) || list == null || list.size() == 0) return Reply.error(400, "No medication to delete");
            boolean gone = false;
            synchronized (q.store) {
                for (JsonElement e : list) {
                    String id = Store.text(e.getAsJsonObject(), "medicationID");
                    gone |= q.store.table("restMedications").removeIf(row -> id != null && id.equals(Store.text(row, "medicationID")) && user.equals(Store.text(row, "userID")));
                }
            }
            return gone ? new JsonObject() : Reply.error(404, "Nothing to delete");
        });
        r.post("GoodRx/PriceCompare", q -> {
            // the screen sends the package's NDC and no name: the drug is found by its NDC
            JsonObject body = q.json();
            String name = Store.text(body, "name");
            JsonObject drug = q.store.find("drugs", "ndc", Store.text(body, "ndc"));
            if (blank(name) && drug != null) name = Store.text(drug, "name");
            JsonArray pharmacy = new JsonArray(), price = new JsonArray(), url = new JsonArray();
            for (JsonObject p : q.store.table("goodRxPrices")) {
                if (blank(name) || !name.toLowerCase(Locale.ROOT).startsWith(Store.text(p, "name").toLowerCase(Locale.ROOT))) continue;
                pharmacy.add(Store.text(p, "pharmacy"));
                price.add(Store.text(p, "price"));
                url.add(Store.text(p, "url"));
            }
            if (pharmacy.size() == 0) return Reply.error(404, "No prices for " + (blank(name) ? Store.text(body, "ndc") : name));
            JsonObject detail = new JsonObject();
            detail.add("pharmacy", pharmacy);
            detail.add("price", price);
            detail.add("url", url);
            JsonObject data = new JsonObject();
            data.add("priceDetail", detail);
            JsonObject reply = new JsonObject();
            reply.add("data", data);
            return reply;
        });
    }

    // ---- helpers

    private static Object deleteOwn(Request q, String table, String idField) {
        JsonObject body = q.json();
        String id = Store.text(body, idField), user = Store.text(body, "userID");
        int gone;
        synchronized (q.store) {
            List<JsonObject> rows = new ArrayList<>(q.store.findAll(table, idField, id));
            rows.removeIf(row -> user == null || !user.equals(Store.text(row, "userID")));
            q.store.table(table).removeAll(rows);
            gone = rows.size();
        }
        return gone == 0 ? Reply.error(404, "Nothing to delete") : new JsonObject();
    }

    private static JsonObject counted(String key, JsonArray list) {
        JsonObject reply = new JsonObject();
        reply.addProperty("count", list.size());
        reply.add(key, list);
        return reply;
    }

    private static boolean contains(String text, String term) {
        return text != null && term != null && text.toLowerCase(Locale.ROOT).contains(term.trim().toLowerCase(Locale.ROOT));
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static int indexOf(JsonArray array, String value) {
        for (int i = 0; i < array.size(); i++) if (array.get(i).getAsString().equalsIgnoreCase(value)) return i;
        return -1;
    }
}
