/*
 * Checks that the procedure list fetched from the server begins with two known entries, reading
 * each entry as a Penp for its id and title.
 */
package br.com.rentevia.test.jalmeren.api.models;

import br.com.rentevia.test.jalmeren.api.RestStandIn;
import org.junit.BeforeClass;

import br.com.rentevia.jalmeren.api.models.Penp;
import br.com.rentevia.jalmeren.api.models.Procedure;
import br.com.rentevia.jalmeren.api.models.RestfulResource;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Relies on server data order: the first two procedures come back in this fixed order with these
 * ids.
 */
public class ProcedureTest {

    @BeforeClass
    public static void standIn() throws Exception {
        RestStandIn.start();
    }
    
    @Test
    public void testProcedureGetAll() {
        ArrayList<RestfulResource> procedureR = new Procedure().all();
        
        // Entries come back as RestfulResource and are cast to Penp; a list shorter than two
        // entries fails with an index error rather than an assertion.
        Penp procedure = (Penp)procedureR.get(0);
        assertEquals("85601", procedure.getId());
        assertEquals("Peak Flow Meter", procedure.getTitle());

        procedure = (Penp)procedureR.get(1);
        assertEquals("512571", procedure.getId());
        assertEquals("Foley Catheter, Male", procedure.getTitle());
    }
    
}
