/*
 * Stand-in server (test source root): the partner and clinic-specific screens' endpoints,
 * computed from the request and the Store: receipts (PaymentTransactions/GetTransactions), Parkway
 * payment history, the clinic's Health Plus web links, saving a card as a Stripe customer (the
 * customer id is made here: the payment service is a stand-in; the card token comes from the Stripe
 * stand-in, which declines unless a test sets a token), the Parkway medications of the user's
 * consultations, a pharmacy's store products and the link of a health-screening report (one of the
 * medicalRecords that HealthHistoryRoutes keeps).
 * Tables: transactions (userID, transactionTime, type, amount, transactionData, ...),
 * payments (userID, paymentdate, currency, amount, description), webLinks (clinicID, title, url),
 * customers (as sent, with id), oemUserData (oemID, userID, data, meditems),
 * storeProducts (clinicID, pharmacyID, name, price, quantity), doseSpotPatients (oemID, username, userID, id: one
 * per user, the e-prescription service's patient id, made here).
 * The FamilyWize SOAP service (serv.familywize.org/PharmacyLookup.asmx, SOAP 1.1 as .NET answers it):
 * GetDrugByName finds familywizeDrugs (NDC, DrugName, Strength, Mony, Type, PackageSize; a generic's
 * BrandNDC names its brand) whose name holds the asked text; the generic/brand equivalents follow BrandNDC; GetDrugPricingByZipCode prices the drug (familywizePrices: NDC, NABP, Copay
 * per unit, PlanPay per unit) at the familywizePharmacies (NABP, PharmacyName, ..., ZipCode, Distance
 * from that zip code) within the asked distance, for the asked quantity. Other operations get a Fault.
 * The health-risk assessment (the REST host's system/Assessment and Assessments/* paths, and the last
 * result on www.service.example): a code is valid when hraCodes holds it for the oem; Start gives the
 * assessment's first question (hraQuestions: assessmentID, questionID, categoryID, uniqueID,
 * questionType, question, assessmentAnswerList of {answerType, answer, score, answerID,
 * nextQuestionID}); each posted answer (the question with "value" on the chosen answers, or a
 * calculatedValue, plus userID and hraID) is kept in hraAnswers and answered with the question its
 * first chosen answer leads to; when there is none the run ends: hraResults gets the score of each
 * hraCategories category (the chosen answers' scores as a percentage of the most the answered
 * questions give) and the answer is {endAssessment, reportUrl}, a page served here.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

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
        r.post("Dosespot/AddPatient", PartnerRoutes::addDoseSpotPatient);
        r.post("Parkway/GetMedicalRecord", q -> {
            String url = Store.text(q.json(), "url");
            if (q.store.find("medicalRecords", "url", url) == null) return Reply.error(404, "Medical record not found");
            JsonObject reply = new JsonObject();
            reply.addProperty("url", url);
            return reply;
        });
        r.get("OemData/OemUserData/{oemID}/{username}", q -> listOf("oemData", q.store.where("oemUserData",
                row -> q.param("oemID").equals(Store.text(row, "oemID")) && q.param("username").equals(Store.text(row, "userID")))));
        r.add("serv.familywize.org", "POST", "PharmacyLookup.asmx", PartnerRoutes::familyWize);
        r.get("StoreProducts/List/{clinicID}/{pharmacyID}", q -> listOf("list", q.store.where("storeProducts",
                row -> q.param("clinicID").equals(Store.text(row, "clinicID")) && q.param("pharmacyID").equals(Store.text(row, "pharmacyID")))));
        r.get("system/Assessment/{oemID}/{code}", q -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("valid", String.valueOf(!q.store.where("hraCodes", row -> q.param("oemID").equals(Store.text(row, "oemID"))
                    && q.param("code").equalsIgnoreCase(Store.text(row, "code"))).isEmpty()));
            return reply;
        });
        r.get("Assessments/Start/{assessmentID}", q -> {
            List<JsonObject> questions = q.store.findAll("hraQuestions", "assessmentID", q.param("assessmentID"));
            return questions.isEmpty() ? Reply.error(404, "No such assessment") : questions.get(0);
        });
        r.post("Assessments/PostAnswer", PartnerRoutes::hraAnswer);
        r.get("Assessments/LastAssessment/{userID}", q -> {
            JsonObject last = new JsonObject();
            for (JsonObject result : q.store.findAll("hraResults", "userID", q.param("userID"))) last = result;
            return last;
        });
        r.get("reports/HRA/{id}", q -> {
            JsonObject result = q.store.find("hraResults", "id", q.param("id"));
            if (result == null) return Reply.error(404, "No such report");
            StringBuilder page = new StringBuilder("<html><body><h1>Health Risk Assessment</h1>");
            for (com.google.gson.JsonElement e : result.getAsJsonArray("scoreList")) {
                page.append("<p>").append(Store.text(e.getAsJsonObject(), "CategoryName")).append(": ")
                        .append(Store.text(e.getAsJsonObject(), "score")).append("</p>");
            }
            return Reply.text(200, "text/html; charset=utf-8", page.append("</body></html>").toString());
        });
    }

    /** keeps the answer; the next question, or the end of the run with its scores */
    private static Object hraAnswer(Request q) {
        JsonObject body = q.json();
        String user = Store.text(body, "userID");
        String code = Store.text(body, "hraID");
        if (user == null || user.isEmpty() || q.store.find("hraCodes", "code", code) == null) {
            return Reply.error(400, "A user and a valid assessment code are required");
        }
        JsonArray chosen = new JsonArray();
        int score = 0;
        long next = 0;
        for (com.google.gson.JsonElement e : body.getAsJsonArray("assessmentAnswerList")) {
            JsonObject answer = e.getAsJsonObject();
            if (next == 0 && body.has("calculatedValue")) next = answer.get("nextQuestionID").getAsLong();
            if (!answer.has("value")) continue;
            chosen.add(answer);
            score += answer.get("score").getAsInt();
            if (next == 0) next = answer.get("nextQuestionID").getAsLong();
        }
        if (chosen.size() == 0 && !body.has("calculatedValue")) return Reply.error(400, "No answer given");
        String assessment = Store.text(body, "assessmentID");
        q.store.table("hraAnswers").removeAll(q.store.where("hraAnswers", row -> user.equals(Store.text(row, "userID"))
                && !row.has("resultID") && Store.text(body, "questionID").equals(Store.text(row, "questionID"))));
        JsonObject kept = new JsonObject();
        for (String f : new String[]{"userID", "hraID", "assessmentID", "questionID", "categoryID", "questionType", "calculatedValue"}) {
            if (body.has(f)) kept.add(f, body.get(f));
        }
        kept.add("answers", chosen);
        kept.addProperty("score", score);
        q.store.insert("hraAnswers", kept);
        String nextId = String.valueOf(next);
        List<JsonObject> nextQuestion = q.store.where("hraQuestions", row -> assessment.equals(Store.text(row, "assessmentID"))
                && nextId.equals(Store.text(row, "questionID")));
        if (!nextQuestion.isEmpty()) return nextQuestion.get(0);

        String id = String.valueOf(q.store.nextId("hraResults", "id"));
        JsonArray scoreList = new JsonArray();
        List<JsonObject> run = q.store.where("hraAnswers", row -> user.equals(Store.text(row, "userID")) && !row.has("resultID"));
        for (JsonObject category : q.store.table("hraCategories")) {
            int got = 0, most = 0;
            for (JsonObject answer : run) {
                if (!Store.text(category, "categoryID").equals(Store.text(answer, "categoryID"))) continue;
                JsonObject question = q.store.where("hraQuestions", row -> assessment.equals(Store.text(row, "assessmentID"))
                        && Store.text(answer, "questionID").equals(Store.text(row, "questionID"))).get(0);
                int best = 0, all = 0;
                for (com.google.gson.JsonElement e : question.getAsJsonArray("assessmentAnswerList")) {
                    best = Math.max(best, e.getAsJsonObject().get("score").getAsInt());
                    all += e.getAsJsonObject().get("score").getAsInt();
                }
                got += answer.get("score").getAsInt();
                most += "1".equals(Store.text(question, "questionType")) ? all : best;
            }
            if (most == 0) continue;
            JsonObject entry = new JsonObject();
            entry.add("CategoryName", category.get("CategoryName"));
            entry.addProperty("score", Math.round(100f * got / most));
            scoreList.add(entry);
        }
        for (JsonObject answer : run) answer.addProperty("resultID", id);
        JsonObject result = new JsonObject();
        result.addProperty("id", id);
        result.addProperty("userID", user);
        result.addProperty("hraID", code);
        result.add("scoreList", scoreList);
        result.addProperty("reportUrl", "https://" + RestApiRoutes.HOST + "/reports/HRA/" + id);
        q.store.insert("hraResults", result);
        JsonObject end = new JsonObject();
        end.addProperty("endAssessment", true);
        end.add("reportUrl", result.get("reportUrl"));
        end.add("scoreList", scoreList);
        return end;
    }

    private static JsonObject listOf(String name, List<JsonObject> rows) {
        JsonObject reply = new JsonObject();
        reply.add(name, Store.array(rows));
        return reply;
    }

    /** the user's e-prescription patient: added once, the same id after that */
    private static Object addDoseSpotPatient(Request q) {
        JsonObject body = q.json();
        String user = Store.text(body, "userID");
        if (user == null || user.isEmpty()) return Reply.error(400, "A userID is required");
        JsonObject patient = q.store.find("doseSpotPatients", "userID", user);
        if (patient == null) {
            patient = body.deepCopy();
            patient.addProperty("id", q.store.nextId("doseSpotPatients", "id"));
            q.store.insert("doseSpotPatients", patient);
        }
        JsonObject reply = new JsonObject();
        reply.add("Id", patient.get("id"));
        reply.addProperty("Message", "Patient added");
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

    // ---- FamilyWize SOAP ----

    private static Object familyWize(Request q) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        Element body = first(f.newDocumentBuilder().parse(new ByteArrayInputStream(q.body)).getDocumentElement(), "Body");
        Element call = body == null ? null : first(body, null);
        if (call == null) return fault("No operation in the request");
        String op = call.getLocalName();
        StringBuilder result = new StringBuilder();
        if (op.equals("GetDrugByName")) {
            String name = value(call, "DrugName").toLowerCase(Locale.ROOT);
            for (JsonObject d : q.store.where("familywizeDrugs", row -> !name.isEmpty()
                    && Store.text(row, "DrugName").toLowerCase(Locale.ROOT).contains(name))) {
                result.append("<Drug>").append(fields(d, "NDC", "DrugName", "Strength", "Mony", "Type", "PackageSize")).append("</Drug>");
            }
        } else if (op.equals("GetDrugPricingByZipCode")) {
            JsonObject drug = q.store.find("familywizeDrugs", "NDC", value(call, "NDC"));
            if (drug == null) return fault("Unknown NDC " + value(call, "NDC"));
            double quantity = Double.parseDouble(value(call, "Quantity"));
            double distance = Double.parseDouble(value(call, "Distance"));
            result.append("<Drug>").append(fields(drug, "NDC", "DrugName", "Strength", "Mony", "Type", "PackageSize")).append("</Drug><RxClaims>");
            for (JsonObject price : q.store.findAll("familywizePrices", "NDC", Store.text(drug, "NDC"))) {
                JsonObject pharmacy = q.store.find("familywizePharmacies", "NABP", Store.text(price, "NABP"));
                if (pharmacy == null || !value(call, "ZipCode").equals(Store.text(pharmacy, "ZipCode"))
                        || Double.parseDouble(Store.text(pharmacy, "Distance")) > distance) continue;
                result.append("<RxClaim><Response><Status>A</Status><Message>Approved</Message></Response><DrugCost>")
                        .append(money("Copay", price, quantity)).append(money("PlanPay", price, quantity))
                        .append("</DrugCost><Pharmacy>").append(fields(pharmacy, "PharmacyName", "NABP", "ChainCode", "Address1",
                                "Address2", "City", "State", "ZipCode", "Phone", "Latitude", "Longitude", "Distance"))
                        .append("</Pharmacy></RxClaim>");
            }
            result.append("</RxClaims>");
        } else if (op.equals("GetGenericEquivalentByBrandNDC") || op.equals("GetBrandEquivalentByGenericNDC")) {
            boolean generic = op.equals("GetGenericEquivalentByBrandNDC");
            JsonObject asked = q.store.find("familywizeDrugs", "NDC", value(call, "NDC"));
            if (asked == null) return fault("Unknown NDC " + value(call, "NDC"));
            JsonObject other = generic ? q.store.find("familywizeDrugs", "BrandNDC", Store.text(asked, "NDC"))
                    : q.store.find("familywizeDrugs", "NDC", Store.text(asked, "BrandNDC"));
            if (other != null) result.append(fields(other, "NDC", "DrugName", "Strength", "Mony", "Type", "PackageSize"));
        } else {
            return fault("Operation " + op + " is not offered");
        }
        String ns = call.getNamespaceURI();
        return Reply.text(200, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + "<" + op + "Response xmlns=\"" + ns + "\"><" + op + "Result>" + result + "</" + op + "Result></"
                + op + "Response></soap:Body></soap:Envelope>");
    }

    private static Reply fault(String message) {
        return Reply.text(500, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><soap:Fault>"
                + "<faultcode>soap:Client</faultcode><faultstring>" + escape(message) + "</faultstring>"
                + "</soap:Fault></soap:Body></soap:Envelope>");
    }

    private static String money(String field, JsonObject price, double quantity) {
        return "<" + field + ">" + String.format(Locale.ROOT, "%.2f", Double.parseDouble(Store.text(price, field)) * quantity) + "</" + field + ">";
    }

    private static String fields(JsonObject row, String... names) {
        StringBuilder sb = new StringBuilder();
        for (String n : names) {
            String v = Store.text(row, n);
            if (v != null) sb.append('<').append(n).append('>').append(escape(v)).append("</").append(n).append('>');
        }
        return sb.toString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** the first child element with that local name (any, when null) */
    private static Element first(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) return (Element) n;
        }
        return null;
    }

    private static String value(Element call, String name) {
        Element e = first(call, name);
        return e == null ? "" : e.getTextContent().trim();
    }
}
