/*
 * Signs in one test account through User.signIn before each test, after RestStandIn.start() has
 * run once for the class, and keeps the signed-in user in the public field.
 */
package br.com.rentevia.test.jalmeren.api.models;

import br.com.rentevia.test.jalmeren.api.RestStandIn;
import org.junit.BeforeClass;

import br.com.rentevia.jalmeren.api.models.User;

import org.junit.Before;
import org.junit.Test;

public class MedicationTest {

    @BeforeClass
    public static void standIn() throws Exception {
        RestStandIn.start();
    }
    
    public User user;
    
    public MedicationTest() {
    }
    
    @Before
    public void setUp() {
        user = new User();
        user.setEmail("tester@app.example");
        user.setPassword("PASSWORD_PLACEHOLDER");
        user.signIn();
    }
    
    @Test
    public void testCreateUpdateListAndDeleteBatch() {
    }
    
}
