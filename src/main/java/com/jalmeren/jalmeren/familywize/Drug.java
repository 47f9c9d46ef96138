/*
 * Maps a drug record between a ksoap2 SoapObject and six fields. The constructor copies each named
 * child element into a field: text elements become strings, and PackageSize is parsed as a double.
 * For serialization, getPropertyCount, getProperty and getPropertyInfo describe the same six
 * fields by index 0 to 5, so all three must change together when a field is added or reordered.
 */
package com.jalmeren.jalmeren.familywize;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class Drug implements KvmSerializable
{
	public String nDC;
	public String drugName;
	public String strength;
	public String mony;
	public String type;
	/**
	 * Stays 0.0 when PackageSize is absent or null, since a primitive double cannot hold null.
	 */
	public double packageSizeField;



    public Drug(){};

    public Drug(SoapObject soapObject) 
    { 
        // With a null object every string stays null and packageSizeField stays 0.0.
        if (soapObject == null)
            return;


		    // Reused by each block below; it is assigned inside each condition, so the null check
		    // and the branches that follow see the same fetched value.
		    Object property;



	     // An element is copied only when it exists and its value is not null; otherwise the field
	     // keeps its default. The same pattern repeats for every field below.
	     if ((soapObject.hasProperty("NDC")) && (!((property = soapObject.getProperty("NDC")) == null)))
         {
                // The test matches the class exactly, so a subclass of SoapPrimitive is not caught
                // here and falls through to the String check; a value that is neither is ignored.
                if (property.getClass().equals(SoapPrimitive.class))
                {
                 SoapPrimitive primitive =(SoapPrimitive)property;
                 nDC = primitive.toString();
                }
                else if (property instanceof String)
                {
                 nDC = (String)property;
                }
	     }


	     if ((soapObject.hasProperty("DrugName")) && (!((property = soapObject.getProperty("DrugName")) == null)))
         {
                if (property.getClass().equals(SoapPrimitive.class))
                {
                 SoapPrimitive primitive =(SoapPrimitive)property;
                 drugName = primitive.toString();
                }
                else if (property instanceof String)
                {
                 drugName = (String)property;
                }
	     }


	     if ((soapObject.hasProperty("Strength")) && (!((property = soapObject.getProperty("Strength")) == null)))
         {
                if (property.getClass().equals(SoapPrimitive.class))
                {
                 SoapPrimitive primitive =(SoapPrimitive)property;
                 strength = primitive.toString();
                }
                else if (property instanceof String)
                {
                 strength = (String)property;
                }
	     }


	     if ((soapObject.hasProperty("Mony")) && (!((property = soapObject.getProperty("Mony")) == null)))
         {
                if (property.getClass().equals(SoapPrimitive.class))
                {
                 SoapPrimitive primitive =(SoapPrimitive)property;
                 mony = primitive.toString();
                }
                else if (property instanceof String)
                {
                 mony = (String)property;
                }
	     }


	     if ((soapObject.hasProperty("Type")) && (!((property = soapObject.getProperty("Type")) == null)))
         {
                if (property.getClass().equals(SoapPrimitive.class))
                {
                 SoapPrimitive primitive =(SoapPrimitive)property;
                 type = primitive.toString();
                }
                else if (property instanceof String)
                {
                 type = (String)property;
                }
	     }


	     if ((soapObject.hasProperty("PackageSize")) && (!((property = soapObject.getProperty("PackageSize")) == null)))
         {
                if (property.getClass().equals(SoapPrimitive.class))
                {
                 SoapPrimitive primitive =(SoapPrimitive)property;
                 // Text such as "30" parses to 30.0; text that is not a number makes parseDouble
                 // throw NumberFormatException, which escapes the constructor.
                 packageSizeField = Double.parseDouble(primitive.toString());
                }
                else if (property instanceof Number)
                {
                 packageSizeField = (Double)property;
                }
	     }

    } 
    @Override
    public Object getProperty(int index) {
        switch(index){
        case 0:
            return this.nDC;
        case 1:
            return this.drugName;
        case 2:
            return this.strength;
        case 3:
            return this.mony;
        case 4:
            return this.type;
        case 5:
            // The primitive is boxed to a Double on return, because the method returns Object.
            return this.packageSizeField;
        }
        return null;
    }
    @Override
    public int getPropertyCount() {
        return 6;
    }
    @Override
    public void getPropertyInfo(int index, @SuppressWarnings("rawtypes") Hashtable properties, PropertyInfo info) {
        // Indices without a case leave info untouched.
        switch(index){
        case 0:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "NDC";
            break;
        case 1:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "DrugName";
            break;
        case 2:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "Strength";
            break;
        case 3:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "Mony";
            break;
        case 4:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "Type";
            break;
        case 5:
            info.type = Double.class;
            info.name = "PackageSize";
            break;
        }
    }
    @Override
    public void setProperty(int index, Object value) 
    {
    } 
}
