/*
 * Stand-in server (test source root): the partner and clinic-specific screens' endpoints (issue 15),
 * computed from the request and the Store: receipts (PaymentTransactions/GetTransactions), Parkway
 * payment history, the clinic's Health Plus web links, saving a card as a Stripe customer (the
 * customer id is made here: the payment service is a stand-in; the card token comes from the Stripe
 * stand-in, which declines unless a test sets a token), the Parkway medications of the user's
 * consultations and a pharmacy's store products.
 * Tables: transactions (userID, transactionTime, type, amount, transactionData, ...),
 * payments (userID, paymentdate, currency, amount, description), webLinks (clinicID, title, url),
 * customers (as sent, with id), oemUserData (oemID, userID, data, meditems),
 * storeProducts (clinicID, pharmacyID, name, price).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

public class PartnerRoutes {

    public static void register(Routes r) {
        r.post("PaymentTransactions/GetTransactions", q -> {
            String user = Store.text(q.json(), "userID");
            return listOf("list", q.store.findAll("transactions", "userID", user));
        });
        r.get("Payment/History/{username}/{email}", q ->
                listOf("paymentHistoryList", q.store.findAll("payments", "userID", q.param("username"))));
        r.get("Web/WebLinks/{clinicID}", q ->
                listOf("webLinkList", q.store.findAll("webLinks", "clinicID", q.param("clinicID"))));
        r.post("Stripe/CreateCustomer", PartnerRoutes::createCustomer);
        r.get("OemData/OemUserData/{oemID}/{username}", q -> listOf("oemData", q.store.where("oemUserData",
                row -> q.param("oemID").equals(Store.text(row, "oemID")) && q.param("username").equals(Store.text(row, "userID")))));
        r.get("StoreProducts/List/{clinicID}/{pharmacyID}", q -> listOf("list", q.store.where("storeProducts",
                row -> q.param("clinicID").equals(Store.text(row, "clinicID")) && q.param("pharmacyID").equals(Store.text(row, "pharmacyID")))));
    }

    private static JsonObject listOf(String name, List<JsonObject> rows) {
        JsonObject reply = new JsonObject();
        reply.add(name, Store.array(rows));
        return reply;
    }

    /** a customer for the card token; refused without a token */
    private static Object createCustomer(Request q) {
        JsonObject body = q.json();
        String token = Store.text(body, "token");
        if (token == null || token.isEmpty()) return Reply.error(400, "No such token");
        JsonObject customer = body.deepCopy();
        long number = q.store.nextId("customers", "number");
        customer.addProperty("number", number);
        customer.addProperty("id", "cus_" + number);
        q.store.insert("customers", customer);
        JsonObject reply = new JsonObject();
        reply.addProperty("id", Store.text(customer, "id"));
        reply.addProperty("email", Store.text(customer, "email"));
        reply.addProperty("description", Store.text(customer, "description"));
        reply.add("sources", new JsonArray());
        return reply;
    }
}
