/*
 * Holds one claim as three nested parts, Response, DrugCost and Pharmacy. Each part is built from
 * the child element of the same name and exposed to ksoap2 at indexes 0 to 2.
 */
package com.jalmeren.jalmeren.familywize;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class RxClaim implements KvmSerializable{

	public Response response;
	public DrugCost drugCost;
	public Pharmacy pharmacy;
	
	public RxClaim(){}
	
	public RxClaim(SoapObject soapObject)
	{
		if (soapObject == null)
			return;
		if (soapObject.hasProperty("Response"))
		{
			// The child is cast to SoapObject without a check, so a primitive child throws
			// ClassCastException out of this constructor. A missing child leaves the field null.
			SoapObject j  =(SoapObject)soapObject.getProperty("Response");
			response = new Response(j);
		} 
		if (soapObject.hasProperty("DrugCost"))
		{
			SoapObject j  =(SoapObject)soapObject.getProperty("DrugCost");
			drugCost = new DrugCost(j);
		} 
		if (soapObject.hasProperty("Pharmacy"))
		{
			SoapObject j  =(SoapObject)soapObject.getProperty("Pharmacy");
			pharmacy = new Pharmacy(j);
		} 
	}
	
	@Override
	public Object getProperty(int arg0) {
		// Out-of-range indexes return null. The order 0 to 2 must match getPropertyInfo.
		switch(arg0){
		case 0:
			return response;
		case 1:
			return drugCost;
		case 2:
			return pharmacy;
		} 
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 3;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		// Names and types per index mirror getProperty, so reordering one requires reordering the
		// other.
		switch(index){
		case 0:
			info.type = Response.class;
			info.name = "Response";
			break;
		case 1:
			info.type = DrugCost.class;
			info.name = "DrugCost";
			break;
		case 2:
			info.type = Pharmacy.class;
			info.name = "Pharmacy";
			break;
		default:
			break;
		} 
	}

	@Override
	public void setProperty(int arg0, Object obj) {
 
	}


}
