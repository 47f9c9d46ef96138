/*
 * Calls the pharmacy lookup SOAP client directly, the way the drug search and price screens use
 * it, and checks the objects it parses from the service's replies. Each call returns its parsed
 * result synchronously. Failures are not thrown to the caller: they are reported through the
 * client's event handler, which this test makes collect every exception message. One shared buffer
 * lets a test check both what came back and which faults were reported.
 */
package com.jalmeren.jalmeren.familywize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** The FamilyWize SOAP client as the drug search and drug price screens call it, against the stand-in service. */
@RunWith(RobolectricTestRunner.class)
public class PharmacyLookupTest {

    /**
     * A new client per test, with its address and handler set before any call.
     */
    private PharmacyLookup lookup;
    /**
     * Gets each fault message the handler receives, in order. Empty means no call failed.
     */
    private final StringBuilder failures = new StringBuilder();

    @Before
    public void client() throws Exception {
        // The server is started only for the replies it gives; its handle is not kept.
        StandInServer.start();
        lookup = new PharmacyLookup();
        lookup.url = "https://serv.familywize.org/PharmacyLookup.asmx";
        // Only the exception callback records anything. The start, finish and end callbacks are
        // left empty because these tests read the return values instead.
        lookup.eventHandler = new IWsdl2CodeEvents() {
            public void Wsdl2CodeStartedRequest() {
            }

            public void Wsdl2CodeFinished(String methodName, Object data) {
            }

            public void Wsdl2CodeFinishedWithException(Exception ex) {
                failures.append(ex.getMessage());
            }

            public void Wsdl2CodeEndedRequest() {
            }
        };
    }

    @Test
    public void drugSearchFindsDrugsByName() {
        VectorDrug drugs = lookup.GetDrugByName(1, "YOUR_FAMILYWIZE_KEY", "amox");
        // "amox" matches 2 drugs. The first is checked field by field, including an exact package
        // size of 100.
        assertEquals(2, drugs.size());
        assertEquals("Amoxicillin", drugs.get(0).drugName);
        assertEquals("00093415073", drugs.get(0).nDC);
        assertEquals(100.0, drugs.get(0).packageSizeField, 0);
    }

    @Test
    public void pricesComeFromThePharmaciesWithinTheDistance() {
        // The arguments are the zip code 62701, a distance of 5, the NDC found by the search
        // above, and a quantity of 30. Only one pharmacy lies within that distance, at 1.2.
        AdjResponse prices = lookup.GetDrugPricingByZipCode(1, "YOUR_FAMILYWIZE_KEY", "62701", 5, "00093415073", 30);
        assertEquals("Amoxicillin", prices.drug.drugName);
        assertEquals(1, prices.rxClaims.size());
        RxClaim claim = prices.rxClaims.get(0);
        assertEquals("Main Street Pharmacy", claim.pharmacy.pharmacyName);
        assertEquals(1.2, claim.pharmacy.distance, 0.001);
        assertEquals("10.50", claim.drugCost.copay);
    }

    @Test
    public void equivalentsAndFaults() {
        assertEquals("Amoxil", lookup.GetBrandEquivalentByGenericNDC(1, "YOUR_FAMILYWIZE_KEY", "00093415073").drugName);
        assertEquals("Amoxicillin", lookup.GetGenericEquivalentByBrandNDC(1, "YOUR_FAMILYWIZE_KEY", "43598022505").drugName);
        // A generic NDC has no generic equivalent. The client still returns an object, but with a
        // null drug name, not a null result.
        assertNull(lookup.GetGenericEquivalentByBrandNDC(1, "YOUR_FAMILYWIZE_KEY", "00093415073").drugName);
        // An unknown NDC makes the pricing call return null, and its fault goes to the handler.
        assertNull(lookup.GetDrugPricingByZipCode(1, "YOUR_FAMILYWIZE_KEY", "62701", 5, "99999999999", 30));
        // The buffer holds exactly that one message, which also shows the three equivalent lookups
        // above reported no fault.
        assertEquals("Unknown NDC 99999999999", failures.toString());
    }
}
