/*
 * Holds a drug and its claim list read from a ksoap2 SoapObject, and exposes them to the ksoap2
 * serializer as two indexed properties. The constructor looks up each child element by name.
 * getProperty and getPropertyInfo map index 0 to the drug and index 1 to the claims vector, so the
 * two switches and getPropertyCount must stay in step.
 */
package com.jalmeren.jalmeren.familywize;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class AdjResponse implements KvmSerializable
{
	public Drug drug;
	public VectorRxClaim rxClaims;



    public AdjResponse(){};

    /**
     * A null object leaves both fields null, and a missing element leaves its own field null too.
     */
    public AdjResponse(SoapObject soapObject) 
    { 
        if (soapObject == null)
            return;



	     if (soapObject.hasProperty("Drug"))
	     {
	    	 SoapObject property =(SoapObject) soapObject.getProperty("Drug");
			 drug = new Drug(property);
	     }


	     if (soapObject.hasProperty("RxClaims"))
	     {
	    	 SoapObject property =(SoapObject) soapObject.getProperty("RxClaims");
			 rxClaims = new VectorRxClaim(property);
	     }

    } 
    @Override
    public Object getProperty(int index) {
        switch(index){
        case 0:
            return this.drug;
        case 1:
            return this.rxClaims;
        }
        return null;
    }
    @Override
    public int getPropertyCount() {
        return 2;
    }
    @Override
    public void getPropertyInfo(int index, @SuppressWarnings("rawtypes") Hashtable properties, PropertyInfo info) {
        switch(index){
        case 0:
            info.type = Drug.class;
            info.name = "Drug";
            break;
        case 1:
            info.type = PropertyInfo.VECTOR_CLASS;
            info.name = "RxClaims";
            break;
        }
    }
    @Override
    public void setProperty(int index, Object value) 
    {
    } 
}
