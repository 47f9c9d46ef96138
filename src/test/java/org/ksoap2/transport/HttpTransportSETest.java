/*
 * Runs HttpTransportSE against a local HTTP server that reads the posted SOAP request and answers
 * with a response echoing the requested zip code, or with a 500 fault. call() builds a .NET-style
 * SOAP 1.1 envelope and sends it to the URL that start() returns. The server field is shared by
 * start() and the @After stop(). soapAction is written by the server's handler while the request
 * is served, and is read by the test once call() has returned.
 */
package org.ksoap2.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

/** The SOAP round trip the pharmacy lookup rests on: envelope out over HTTP, answer or fault back in. */
public class HttpTransportSETest {
    private static final String NS = "http://familywize.org/";
    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    private HttpServer server;
    private String soapAction;

    /** Answers GetPharmacies with one pharmacy whose zip code is the one asked for; a zip of 00000 gets a fault. */
    private String start() throws Exception {
        // Port 0 lets the system pick a free port, so start() builds its URL from the port
        // actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/PharmacyLookup.asmx", ex -> {
            // Kept so the test can check the header HttpTransportSE sent, including its quotes.
            soapAction = ex.getRequestHeaders().getFirst("SOAPAction");
            String answer;
            int status = 200;
            try {
                DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
                // getElementsByTagNameNS matches only when the parser records namespaces; without
                // this both lookups find nothing and item(0) is null.
                f.setNamespaceAware(true);
                Document doc = f.newDocumentBuilder().parse(ex.getRequestBody());
                Element call = (Element) doc.getElementsByTagNameNS(NS, "GetPharmacies").item(0);
                String zip = call.getElementsByTagNameNS(NS, "ZipCode").item(0).getTextContent();
                // The zip "00000" selects the fault branch and HTTP status 500; any other zip is
                // echoed back inside one Pharmacy.
                if ("00000".equals(zip)) {
                    status = 500;
                    answer = "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>Unknown zip code</faultstring></soap:Fault>";
                } else {
                    answer = "<GetPharmaciesResponse xmlns=\"" + NS + "\"><GetPharmaciesResult><Pharmacy>"
                            + "<PharmacyName>Main St Pharmacy</PharmacyName><ZipCode>" + zip + "</ZipCode>"
                            + "<Address2 /></Pharmacy></GetPharmaciesResult></GetPharmaciesResponse>";
                }
            } catch (Exception e) {
                // An HttpHandler may only throw IOException, so parse and lookup failures are
                // wrapped.
                throw new java.io.IOException(e);
            }
            byte[] body = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>"
                    + answer + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
            // The length is the byte count of the UTF-8 body, which is what the client reads, not
            // the string's character count.
            ex.sendResponseHeaders(status, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/PharmacyLookup.asmx";
    }

    @After
    public void stop() {
        // The null check covers a test that fails before start() runs; 0 stops without waiting for
        // open exchanges.
        if (server != null) server.stop(0);
    }

    private SoapSerializationEnvelope call(String url, String zip) throws Exception {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // No xsi:type attributes are written, and dotNet sets how child elements are namespaced;
        // the handler looks ZipCode up under NS.
        envelope.implicitTypes = true;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(new SoapObject(NS, "GetPharmacies").addProperty("vendorId", 7)
                .addProperty("ZipCode", zip).addProperty("Distance", 5));
        // The 5000 ms timeout bounds the request; call() leaves the parsed answer in
        // envelope.bodyIn.
        new HttpTransportSE(url, 5000).call(NS + "GetPharmacies", envelope);
        return envelope;
    }

    @Test
    public void requestIsPostedAndAnswerParsedIntoSoapObjects() throws Exception {
        SoapSerializationEnvelope envelope = call(start(), "10001");
        assertEquals("\"" + NS + "GetPharmacies\"", soapAction);
        SoapObject response = (SoapObject) envelope.bodyIn;
        assertEquals("GetPharmaciesResponse", response.getName());
        // Property 0 of the response is GetPharmaciesResult, and its property 0 is the Pharmacy
        // element.
        SoapObject pharmacy = (SoapObject) ((SoapObject) response.getProperty(0)).getProperty(0);
        assertEquals(SoapPrimitive.class, pharmacy.getProperty("PharmacyName").getClass());
        assertEquals("Main St Pharmacy", pharmacy.getProperty("PharmacyName").toString());
        assertEquals("10001", pharmacy.getProperty("ZipCode").toString());
        // The empty Address2 element still becomes a property.
        assertTrue(pharmacy.hasProperty("Address2"));
    }

    @Test
    public void faultAnswerBecomesSoapFaultInBodyIn() throws Exception {
        SoapSerializationEnvelope envelope = call(start(), "00000");
        // A 500 answer carrying a fault ends up as a SoapFault in bodyIn, and call() does not
        // throw here.
        assertTrue(envelope.bodyIn instanceof SoapFault);
        assertEquals("Unknown zip code", ((SoapFault) envelope.bodyIn).faultstring);
    }
}
