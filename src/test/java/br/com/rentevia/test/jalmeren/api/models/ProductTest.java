/*
 * Checks the product model's two read paths against fixed data. A search by a generic drug id
 * returns a list of products with summary fields, and load fills a product given only its package
 * product id. The package id loaded in the second test is the one from the first search result.
 * Fields that both tests check, such as display name, synonym id and generic product id, must
 * therefore agree.
 */
package br.com.rentevia.test.jalmeren.api.models;

import br.com.rentevia.test.jalmeren.api.RestStandIn;
import org.junit.BeforeClass;

import br.com.rentevia.jalmeren.api.models.Product;
import br.com.rentevia.jalmeren.api.models.RestfulResource;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ProductTest {

    @BeforeClass
    public static void standIn() throws Exception {
        RestStandIn.start();
    }
    
    @Test
    public void testProductSearch() {
        Product product = new Product();
        // Four matches are expected, but only the first is inspected, so the order of the results
        // matters.
        ArrayList<RestfulResource> foundProducts = product.search("d04105");
        assertEquals(4, foundProducts.size());
        
        // The result is cast back to Product, so search must return Product instances.
        product = (Product)foundProducts.get(0);
        assertEquals("00071015523", product.getPackageProductId());
        assertEquals("atorvastatin 10 mg oral tablet", product.getDisplayName());
        assertEquals("16356", product.getDrugSynonymId());
        assertEquals("5362", product.getGenericProductId());
        assertEquals("false", product.getIsObsolete());
        assertEquals("Lipitor", product.getTradeName());
        assertEquals("00071-0155-23", product.getNdc());
    }
    
    
    @Test
    public void testProductLoadCompleteInfo() {
        // Only the package product id is set before load(), which must return true and fill every
        // getter checked below.
        Product product = new Product();
        product.setPackageProductId("00071015523");
        assertTrue(product.load());
        
        assertEquals("atorvastatin 10 mg oral tablet", product.getDisplayName());
        assertEquals("http://203.0.113.10/monographs/images/Lipitor 10 mg.jpg", product.getImageFileName());
        assertEquals("16356", product.getDrugSynonymId());
        assertEquals("5362", product.getGenericProductId());
        assertEquals("false", product.getIsObsolete());
        assertEquals("true", product.getIsTop200());
        assertEquals("00071015523", product.getPackageProductId());
        assertEquals("Lipitor", product.getTradeName());
        assertEquals("00071-0155-23", product.getFormattedNdc());
        assertEquals("NDC", product.getConceptType());
        assertEquals("false", product.getIsRepackaged());
        assertEquals("7075", product.getOrangeBookId());
        // Every getter returns a String, even for list, numeric and boolean values: an empty list
        // reads as "[]", a pack size as "90.0", and flags as "true" or "false".
        assertEquals("[]", product.getInnerPackagedProducts());
        assertEquals("6419", product.getTradeNameId());
        // Several fields come back as empty strings or "0" rather than null, so these checks fail
        // if load leaves them unset.
        assertEquals("", product.getAdditionalDoseFormDescription());
        assertEquals("0", product.getAdditionalDoseFormId());
        assertEquals("N", product.getBrandGenericCode());
        assertEquals("white", product.getColorDescription());
        assertEquals("8795", product.getColorId());
        assertEquals("000710155", product.getCore9());
        assertEquals("0071015523", product.getCore10());
        // Compared as the exact string received; the value is not parsed here.
        assertEquals("-62135769600000", product.getDateObsolete());
        assertEquals("", product.getFlavorDescription());
        assertEquals("0", product.getFlavorId());
        assertEquals("0071-0155-23", product.getFormattedCore10());
        assertEquals("90.0", product.getInnerPackSize());
        assertEquals("0", product.getInnerPackUnitId());
        assertEquals("", product.getInnerPackUnitDesc());
        assertEquals("PD 155", product.getMarkingSide1());
        assertEquals("10", product.getMarkingSide2());
        assertEquals("A", product.getOrangeBookAbbreviation());
        assertEquals("Therapeutically Equivalent", product.getOrangeBookDescription());
        assertEquals("0.0", product.getOuterPackSize());
        assertEquals("RX", product.getRxotcstatusCode());
        assertEquals("elliptical", product.getShapeDescription());
        assertEquals("8823", product.getShapeId());
        assertEquals("N", product.getUnitDoseCode());
        // matchedName, genProductId and synonymId repeat values already checked under displayName,
        // genericProductId and drugSynonymId.
        assertEquals("atorvastatin 10 mg oral tablet", product.getMatchedName());
        assertEquals("d04105", product.getGenDrugId());
        assertEquals("atorvastatin", product.getGenericName());
        assertEquals("", product.getOrderingInformation());
        assertEquals("5362", product.getGenProductId());
        assertEquals("false", product.getIsProspective());
        assertEquals("", product.getApplicationDrugValue());
        assertEquals("16356", product.getSynonymId());
        assertEquals("59", product.getSynonymTypeId());
        assertEquals("", product.getAllergySeverity());
        assertEquals("", product.getReaction());
    }
    
}
