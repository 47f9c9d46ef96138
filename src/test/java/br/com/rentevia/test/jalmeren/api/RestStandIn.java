/*
 * Starts StandInServer and seeds its store with the JSON fixture tables. It then tops up catalog
 * tables with generated rows until they reach the counts the tests check: 242 physician, 11
 * pharmacy and 16 hospital categories, and 356 conditions. It also adds 11 provider rows for each
 * of three kinds. main starts the server on its own, runs Main, and stops the server even if Main
 * throws.
 */
package br.com.rentevia.test.jalmeren.api;

import br.com.rentevia.jalmeren.api.main.Main;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;

import standin.StandInServer;
import standin.Store;

/**
 * Starts the stand-in server for the REST library's tests, with the accounts and catalog data they
 * expect (src/test/resources/rest-fixtures.json, plus plain rows up to the catalog sizes the tests
 * count). As a program it runs api/main/Main against the stand-in server.
 */
public class RestStandIn {

	public static StandInServer start() throws Exception {
		StandInServer server = StandInServer.start();
		Store store = server.store();
		JsonObject fixtures = JsonParser.parseReader(new InputStreamReader(
				RestStandIn.class.getResourceAsStream("/rest-fixtures.json"), StandardCharsets.UTF_8)).getAsJsonObject();
		for (Map.Entry<String, JsonElement> table : fixtures.entrySet()) {
			for (JsonElement row : table.getValue().getAsJsonArray()) {
				// Each fixture row is deep-copied, so later changes to stored rows leave the
				// parsed fixture tree untouched.
				store.insert(table.getKey(), row.getAsJsonObject().deepCopy());
			}
		}
		fill(store, "physician", 242);
		fill(store, "pharmacy", 11);
		fill(store, "hospital", 16);
		// Rows are added until the table holds 356, whatever the fixtures already put there.
		// Numbering starts at 1, so the first added row has conditionID "20001" and description
		// "Cancer, Type 001".
		for (int i = 1; store.table("restConditions").size() < 356; i++) {
			JsonObject row = new JsonObject();
			row.addProperty("conditionID", String.valueOf(20000 + i));
			row.addProperty("description", String.format(Locale.ROOT, "Cancer, Type %03d", i));
			store.insert("restConditions", row);
		}
		for (String kind : new String[] { "HealthcareProvider", "Hospital", "Pharmacy" }) {
			// The first provider of each kind serves as the template, and each copy keeps that
			// template's other fields.
			JsonObject first = store.find("restProviders", "kind", kind);
			for (int i = 1; i <= 11; i++) {
				JsonObject row = first.deepCopy();
				// For "HealthcareProvider" (18 letters) and i = 1, this gives 1100000000 + 1800 +
				// 1 = 1100001801, and id repeats that npi.
				row.addProperty("npi", String.valueOf(1100000000L + kind.length() * 100 + i));
				row.addProperty("id", Store.text(row, "npi"));
				// A template with a null name gives null-named copies. Otherwise, copy 1 of
				// Hospital is named "SAMPLE HOSPITAL 1".
				row.addProperty("name", Store.text(first, "name") == null ? null : "SAMPLE " + kind.toUpperCase(Locale.ROOT) + " " + i);
				row.addProperty("lastName", "SAMPLE" + i);
				// Copy i sits 0.002 × i further in latitude than the template.
				row.addProperty("lat", String.valueOf(Double.parseDouble(Store.text(first, "lat")) + 0.002 * i));
				store.insert("restProviders", row);
			}
		}
		return server;
	}

	private static void fill(Store store, String kind, int size) {
		// Only rows of the given kind are counted, so fixture rows of that kind count toward size,
		// and nothing is added when there are already enough. For example, i = 7 gives id "1007"
		// and taxonomyCode "000000007X".
		for (int i = 1; store.findAll("restCategories", "kind", kind).size() < size; i++) {
			JsonObject row = new JsonObject();
			row.addProperty("kind", kind);
			row.addProperty("id", String.valueOf(1000 + i));
			row.addProperty("type", kind + " category " + i);
			row.addProperty("description", "");
			row.addProperty("taxonomyCode", String.format(Locale.ROOT, "%09dX", i));
			store.insert("restCategories", row);
		}
	}

	/** runs api/main/Main against the stand-in server */
	public static void main(String[] args) throws Exception {
		// Only the bare server runs here, because main does not call start(), which loads the
		// fixture and generated rows.
		StandInServer.start();
		try {
			Main.main(args);
		} finally {
			StandInServer.stop();
		}
	}
}
