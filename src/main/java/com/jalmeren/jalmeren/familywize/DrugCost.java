/*
 * Maps the two cost fields Copay and PlanPay of a ksoap2 SoapObject onto strings and back. The
 * constructor reads each child element by name, while getPropertyCount, getProperty and
 * getPropertyInfo expose the same two fields at indices 0 and 1 for serialization, so all three
 * must agree on order.
 */
package com.jalmeren.jalmeren.familywize;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class DrugCost implements KvmSerializable
{
	public String copay;
	public String planPay;



    public DrugCost(){};

    public DrugCost(SoapObject soapObject) 
    { 
        // A null object leaves both fields null.
        if (soapObject == null)
            return;


		    Object property;



	     // A missing or null Copay element leaves copay null; a SoapPrimitive is converted with
	     // toString, a plain String is used as is, and any other value type is skipped.
	     if ((soapObject.hasProperty("Copay")) && (!((property = soapObject.getProperty("Copay")) == null)))
         {
                if (property.getClass().equals(SoapPrimitive.class))
                {
                 SoapPrimitive primitive =(SoapPrimitive)property;
                 copay = primitive.toString();
                }
                else if (property instanceof String)
                {
                 copay = (String)property;
                }
	     }


	     if ((soapObject.hasProperty("PlanPay")) && (!((property = soapObject.getProperty("PlanPay")) == null)))
         {
                if (property.getClass().equals(SoapPrimitive.class))
                {
                 SoapPrimitive primitive =(SoapPrimitive)property;
                 planPay = primitive.toString();
                }
                else if (property instanceof String)
                {
                 planPay = (String)property;
                }
	     }

    } 
    @Override
    public Object getProperty(int index) {
        // Any index other than 0 or 1 returns null.
        switch(index){
        case 0:
            return this.copay;
        case 1:
            return this.planPay;
        }
        return null;
    }
    @Override
    public int getPropertyCount() {
        return 2;
    }
    @Override
    public void getPropertyInfo(int index, @SuppressWarnings("rawtypes") Hashtable properties, PropertyInfo info) {
        // Other indices leave info unchanged.
        switch(index){
        case 0:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "Copay";
            break;
        case 1:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "PlanPay";
            break;
        }
    }
    @Override
    public void setProperty(int index, Object value) 
    {
    } 
}
