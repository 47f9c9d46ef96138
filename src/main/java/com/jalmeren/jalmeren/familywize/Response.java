/*
 * Reads a status and a message from a SOAP element and exposes both to ksoap2 through
 * KvmSerializable at indexes 0 and 1.
 */
package com.jalmeren.jalmeren.familywize;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class Response implements KvmSerializable{

	public String status;
	public String message;
	

	public Response(){}
	
	public Response(SoapObject soapObject)
	{
		if (soapObject == null)
			return;
		if (soapObject.hasProperty("Status"))
		{
			Object obj = soapObject.getProperty("Status");
			// Only an exact SoapPrimitive, read through toString, or a String is taken. A missing
			// property, a nested element or null leaves status null.
			if (obj!= null&&obj .getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				status = j.toString();
			}
			else if (obj!= null && obj instanceof String){
				status =(String) obj;
			}
		}
		if (soapObject.hasProperty("Message"))
		{
			Object obj = soapObject.getProperty("Message");
			// Same rule as Status: any other value type leaves message null.
			if (obj!= null&&obj .getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				message = j.toString();
			}
			else if (obj!= null && obj instanceof String){
				message =(String) obj;
			}
		}
		
	}
		
	@Override
	public Object getProperty(int arg0) {
		// This index order must stay in step with getPropertyInfo. Indexes other than 0 and 1
		// return null.
		switch(arg0){
		case 0:
			return status;
		case 1:
			return message;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 2;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		switch(index){
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Status";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Message";
			break;
		default:
			break;
		} 
	}

	@Override
	public void setProperty(int arg0, Object obj) {

	}


}
