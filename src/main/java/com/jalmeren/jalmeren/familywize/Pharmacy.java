/*
 * Maps a pharmacy record from a ksoap2 SoapObject onto fields and exposes those fields back to the
 * serializer by index. The constructor reads nine text elements into strings and three numeric
 * elements, Latitude, Longitude and Distance, into doubles parsed from their text.
 * getPropertyCount, getProperty and getPropertyInfo list the same twelve fields in the same order,
 * indices 0 to 11, so all three must be updated together when a field changes.
 */
package com.jalmeren.jalmeren.familywize;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class Pharmacy implements KvmSerializable
{
	public String pharmacyName;
	public String nABP;
	public String chainCode;
	public String address1;
	public String address2;
	public String city;
	public String state;
	public String zipCode;
	public String phone;
	/**
	 * The three doubles stay 0.0 when their elements are absent or null, so a real 0.0 coordinate
	 * cannot be told apart from a missing one.
	 */
	public double latitude;
	public double longitude;
	public double distance;
	public String quantity;



    public Pharmacy(){};

    public Pharmacy(SoapObject soapObject) 
    { 
        // A null object returns at once, leaving every string null and every double 0.0.
        if (soapObject == null)
            return;


		    // Holds the value fetched for the current element; each condition assigns it before
		    // testing it against null, so the branches read the value that was checked.
		    Object property;



	     // Each block copies one element only if it is present with a non-null value; otherwise
	     // the field keeps its earlier value, which is its default here.
	     if ((soapObject.hasProperty("PharmacyName")) && (!((property = soapObject.getProperty("PharmacyName")) == null)))
         {
                // An exact class comparison, not instanceof: a SoapPrimitive subclass skips this
                // branch, and a value that is neither a SoapPrimitive nor a String leaves the
                // field unset.
                if (property.getClass().equals(SoapPrimitive.class))
                {
                 SoapPrimitive primitive =(SoapPrimitive)property;
                 pharmacyName = primitive.toString();
                }
                else if (property instanceof String)
                {
                 pharmacyName = (String)property;
                }
	     }


	     // Same string pattern as above; the element name in quotes must match the name given for
	     // index 1 in getPropertyInfo.
	     if ((soapObject.hasProperty("NABP")) && (!((property = soapObject.getProperty("NABP")) == null)))
         {
                if (property.getClass().equals(SoapPrimitive.class))
                {
                 SoapPrimitive primitive =(SoapPrimitive)property;
                 nABP = primitive.toString();
                }
                else if (property instanceof String)
                {
                 nABP = (String)property;
                }
	     }


	     if ((soapObject.hasProperty("ChainCode")) && (!((property = soapObject.getProperty("ChainCode")) == null)))
         {
                if (property.getClass().equals(SoapPrimitive.class))
                {
                 SoapPrimitive primitive =(SoapPrimitive)property;
                 chainCode = primitive.toString();
                }
                else if (property instanceof String)
                {
                 chainCode = (String)property;
                }
	     }


	     if ((soapObject.hasProperty("Address1")) && (!((property = soapObject.getProperty("Address1")) == null)))
         {
                if (property.getClass().equals(SoapPrimitive.class))
                {
                 SoapPrimitive primitive =(SoapPrimitive)property;
                 address1 = primitive.toString();
                }
                else if (property instanceof String)
                {
                 address1 = (String)property;
                }
	     }


	     if ((soapObject.hasProperty("Address2")) && (!((property = soapObject.getProperty("Address2")) == null)))
         {
                if (property.getClass().equals(SoapPrimitive.class))
                {
                 SoapPrimitive primitive =(SoapPrimitive)property;
                 address2 = primitive.toString();
                }
                else if (property instanceof String)
                {
                 address2 = (String)property;
                }
	     }


	     if ((soapObject.hasProperty("City")) && (!((property = soapObject.getProperty("City")) == null)))
         {
                if (property.getClass().equals(SoapPrimitive.class))
                {
                 SoapPrimitive primitive =(SoapPrimitive)property;
                 city = primitive.toString();
                }
                else if (property instanceof String)
                {
                 city = (String)property;
                }
	     }


	     if ((soapObject.hasProperty("State")) && (!((property = soapObject.getProperty("State")) == null)))
         {
                if (property.getClass().equals(SoapPrimitive.class))
                {
                 SoapPrimitive primitive =(SoapPrimitive)property;
                 state = primitive.toString();
                }
                else if (property instanceof String)
                {
                 state = (String)property;
                }
	     }


	     if ((soapObject.hasProperty("ZipCode")) && (!((property = soapObject.getProperty("ZipCode")) == null)))
         {
                if (property.getClass().equals(SoapPrimitive.class))
                {
                 SoapPrimitive primitive =(SoapPrimitive)property;
                 zipCode = primitive.toString();
                }
                else if (property instanceof String)
                {
                 zipCode = (String)property;
                }
	     }


	     // Phone and ZipCode are kept as text, copied unchanged from the response.
	     if ((soapObject.hasProperty("Phone")) && (!((property = soapObject.getProperty("Phone")) == null)))
         {
                if (property.getClass().equals(SoapPrimitive.class))
                {
                 SoapPrimitive primitive =(SoapPrimitive)property;
                 phone = primitive.toString();
                }
                else if (property instanceof String)
                {
                 phone = (String)property;
                }
	     }


	     // Numeric elements arrive as text inside a SoapPrimitive; for example "40.5" becomes
	     // 40.5, while non-numeric text makes parseDouble throw NumberFormatException out of the
	     // constructor.
	     if ((soapObject.hasProperty("Latitude")) && (!((property = soapObject.getProperty("Latitude")) == null)))
         {
                if (property.getClass().equals(SoapPrimitive.class))
                {
                 SoapPrimitive primitive =(SoapPrimitive)property;
                 latitude = Double.parseDouble(primitive.toString());
                }
                else if (property instanceof Number)
                {
                 latitude = (Double)property;
                }
	     }


	     if ((soapObject.hasProperty("Longitude")) && (!((property = soapObject.getProperty("Longitude")) == null)))
         {
                if (property.getClass().equals(SoapPrimitive.class))
                {
                 SoapPrimitive primitive =(SoapPrimitive)property;
                 longitude = Double.parseDouble(primitive.toString());
                }
                else if (property instanceof Number)
                {
                 longitude = (Double)property;
                }
	     }


	     // Distance is read the same way as the coordinates; its unit is whatever the service
	     // sends, as the code does no conversion.
	     if ((soapObject.hasProperty("Distance")) && (!((property = soapObject.getProperty("Distance")) == null)))
         {
                if (property.getClass().equals(SoapPrimitive.class))
                {
                 SoapPrimitive primitive =(SoapPrimitive)property;
                 distance = Double.parseDouble(primitive.toString());
                }
                else if (property instanceof Number)
                {
                 distance = (Double)property;
                }
	     }

    } 
    @Override
    public Object getProperty(int index) {
        // Case order fixes the serialized order; indices outside 0 to 11 return null.
        switch(index){
        case 0:
            return this.pharmacyName;
        case 1:
            return this.nABP;
        case 2:
            return this.chainCode;
        case 3:
            return this.address1;
        case 4:
            return this.address2;
        case 5:
            return this.city;
        case 6:
            return this.state;
        case 7:
            return this.zipCode;
        case 8:
            return this.phone;
        case 9:
            // Doubles are boxed to Double here because the method returns Object.
            return this.latitude;
        case 10:
            return this.longitude;
        case 11:
            return this.distance;
        }
        return null;
    }
    @Override
    public int getPropertyCount() {
        // Must equal the number of cases handled in getProperty and getPropertyInfo, so the
        // serializer asks only for indices 0 to 11.
        return 12;
    }
    @Override
    public void getPropertyInfo(int index, @SuppressWarnings("rawtypes") Hashtable properties, PropertyInfo info) {
        // Fills the element name and type for one index; the names are the same strings the
        // constructor looks up, so reading and writing use one schema.
        switch(index){
        case 0:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "PharmacyName";
            break;
        case 1:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "NABP";
            break;
        case 2:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "ChainCode";
            break;
        case 3:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "Address1";
            break;
        case 4:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "Address2";
            break;
        case 5:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "City";
            break;
        case 6:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "State";
            break;
        case 7:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "ZipCode";
            break;
        case 8:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "Phone";
            break;
        // Double.class rather than the ksoap2 string type marks the three numeric fields.
        case 9:
            info.type = Double.class;
            info.name = "Latitude";
            break;
        case 10:
            info.type = Double.class;
            info.name = "Longitude";
            break;
        case 11:
            info.type = Double.class;
            info.name = "Distance";
            break;
        }
    }
    @Override
    public void setProperty(int index, Object value) 
    {
    } 
}
