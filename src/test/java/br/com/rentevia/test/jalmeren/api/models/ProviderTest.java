/*
 * Runs the same paged, location-based provider query three times, changing only the category
 * constant, and checks the first result's fields for each category. Each query asks for page 1
 * with 10 items around one coordinate within distance 10, and each test expects exactly 10
 * providers back. The healthcare provider result is checked by personal name fields and
 * credentials. The hospital and pharmacy results are checked by name, type and the 24-hour flag.
 */
package br.com.rentevia.test.jalmeren.api.models;

import br.com.rentevia.test.jalmeren.api.RestStandIn;
import org.junit.BeforeClass;

import br.com.rentevia.jalmeren.api.models.Provider;
import br.com.rentevia.jalmeren.api.models.RestfulResource;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ProviderTest {

    @BeforeClass
    public static void standIn() throws Exception {
        RestStandIn.start();
    }
    
    @Test
    public void testHealthCareProviderList() {
        // Every search parameter is passed as a String, including distance, page number,
        // coordinates and item count.
        Provider provider = new Provider();
        provider.setCategoryType(Provider.CATEGORY_HEALTHCAREPROVIDER);
        provider.setDistance("10");
        provider.setPageNumber("1");
        provider.setLongitude("-121.873596");
        provider.setLatitude("37.662498");
        provider.setItemsCount("10");
        // City, state, taxonomy code, name and zip code are set to empty strings rather than left
        // unset.
        provider.setCity("");        
        provider.setState("");
        provider.setTaxonomyCode("");
        provider.setName("");
        provider.setZipcode("");

        ArrayList<RestfulResource> providers = provider.all();
        assertEquals(10, providers.size());
        
        // Elements come back as RestfulResource and are cast to Provider to reach the provider
        // getters; only the first element is checked.
        provider = (Provider)providers.get(0);
        assertEquals("100 SAMPLE AVE STE B", provider.getAddress());
        assertEquals("CA", provider.getState());
        assertEquals("SAMPLE", provider.getLastName());
        assertEquals("ALEX", provider.getFirstName());
        assertEquals("PLEASANTON", provider.getCity());
        assertEquals("94566", provider.getZipcode());
        assertEquals("5550100000", provider.getPhone());
        assertEquals("5550100001", provider.getFax());
        // The expected value ends with a space, and assertEquals compares exactly, so trimming
        // this field in the model would fail the check.
        assertEquals("Dentist Periodontics ", provider.getSpecialty());
        assertEquals("M", provider.getGender());
        // postalCode and zipcode are separate fields with different expected values here.
        assertEquals("6130", provider.getPostalCode());
        assertEquals("1000000001", provider.getNpi());
        assertEquals("TESTER", provider.getMiddleName());
        assertEquals("DR.", provider.getNamePrefix());
        assertEquals("DDS", provider.getCredential());
    }
    
    @Test
    public void testHospitalsList() {
        Provider provider = new Provider();
        provider.setCategoryType(Provider.CATEGORY_HOSPITAL);
        provider.setDistance("10");
        provider.setPageNumber("1");
        provider.setLongitude("-121.873596");
        provider.setLatitude("37.662498");
        provider.setItemsCount("10");
        provider.setCity("");        
        provider.setState("");
        provider.setTaxonomyCode("");
        provider.setName("");
        provider.setZipcode("");        
        
        ArrayList<RestfulResource> providers = provider.all();
        assertEquals(10, providers.size());
        
        provider = (Provider)providers.get(0);
        // Trailing spaces are kept in address and type, as in the healthcare test's specialty.
        assertEquals("200 SAMPLE RD ", provider.getAddress());
        assertEquals("SAMPLE MEDICAL CENTER", provider.getName());
        assertEquals("CA", provider.getState());
        assertEquals("General Acute Care Hospital ", provider.getType());
        assertEquals("1000000002", provider.getNpi());
        // is24Hours() yields a boolean, which assertEquals boxes and compares with false.
        assertEquals(false, provider.is24Hours());
        assertEquals("94566", provider.getZipcode());
        assertEquals("PLEASANTON", provider.getCity());
        assertEquals("5550100002", provider.getPhone());
    }
    
    @Test
    public void testPharmaciesList() {
        Provider provider = new Provider();
        provider.setCategoryType(Provider.CATEGORY_PHARMACY);
        provider.setDistance("10");
        provider.setPageNumber("1");
        provider.setLongitude("-121.873596");
        provider.setLatitude("37.662498");
        provider.setItemsCount("10");
        provider.setCity("");        
        provider.setState("");
        provider.setTaxonomyCode("");
        provider.setName("");
        provider.setZipcode("");
        
        ArrayList<RestfulResource> providers = provider.all();
        assertEquals(10, providers.size());
        
        provider = (Provider)providers.get(0);
        // The pharmacy record is checked on the same fields as the hospital one, including the
        // trailing space in the address and the 24-hour flag.
        assertEquals("1763 SANTA RITA RD ", provider.getAddress());
        assertEquals("WALGREEN CO", provider.getName());
        assertEquals("CA", provider.getState());
        assertEquals("Pharmacy", provider.getType());
        assertEquals("1043225378", provider.getNpi());
        assertEquals(false, provider.is24Hours());
        assertEquals("94566", provider.getZipcode());
        assertEquals("PLEASANTON", provider.getCity());
        assertEquals("9254261562", provider.getPhone());
    }
    
}
