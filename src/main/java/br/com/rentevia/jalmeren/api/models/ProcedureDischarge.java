package br.com.rentevia.jalmeren.api.models;

/**
 * Resource for procedure discharges.
 */
public class ProcedureDischarge extends Penp{
	
	/**
	 * Fixes the category used in both list URIs, here "2".
	 */
	public ProcedureDischarge(){
		categoryId = "2";
	}
}
