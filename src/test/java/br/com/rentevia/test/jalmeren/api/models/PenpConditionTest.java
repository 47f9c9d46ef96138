/*
 * Lists conditions through PenpCondition().all() and checks the first two results by id and title,
 * in the order returned.
 */
package br.com.rentevia.test.jalmeren.api.models;

import br.com.rentevia.test.jalmeren.api.RestStandIn;
import org.junit.BeforeClass;

import br.com.rentevia.jalmeren.api.models.Penp;
import br.com.rentevia.jalmeren.api.models.PenpCondition;
import br.com.rentevia.jalmeren.api.models.RestfulResource;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PenpConditionTest {

    @BeforeClass
    public static void standIn() throws Exception {
        RestStandIn.start();
    }
    
    @Test
    public void testProcedureGetAll() {
        // Each element is cast to Penp, so the list must hold Penp instances and at least two of
        // them, or the cast or get(1) throws.
        ArrayList<RestfulResource> procedureR = new PenpCondition().all();
        
        Penp procedure = (Penp)procedureR.get(0);
        assertEquals("493132", procedure.getId());
        assertEquals("Hyponatremia", procedure.getTitle());

        procedure = (Penp)procedureR.get(1);
        assertEquals("366530", procedure.getId());
        assertEquals("Altered Mental Status", procedure.getTitle());
    }
    
}
