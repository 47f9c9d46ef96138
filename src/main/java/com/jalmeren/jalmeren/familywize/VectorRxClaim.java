/*
 * Builds a Vector of RxClaim objects from the element children of a SOAP list and exposes it to
 * ksoap2 as an indexed collection.
 */
package com.jalmeren.jalmeren.familywize;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class VectorRxClaim  extends Vector<RxClaim> implements KvmSerializable{
	

	public  VectorRxClaim(){}
	public  VectorRxClaim(SoapObject soapObject){
		if (soapObject == null)
			return;
		if (soapObject!= null)
		{	
			int n =soapObject.getPropertyCount();
			for (int i=0; i<n; i++){
				Object obj = soapObject.getProperty(i);
				// Non-element children are skipped. Each kept child goes through the RxClaim
				// constructor, whose unchecked casts can throw out of this loop.
				if (obj!= null&&obj .getClass().equals(SoapObject.class)){
					SoapObject j =(SoapObject) soapObject.getProperty(i);
					this.add(new RxClaim(j));
				}
			}
		}
	}
	@Override
	public Object getProperty(int index) {
		// Uses Vector.get, which throws for an index at or beyond size().
		return this.get(index);
	}

	@Override
	public int getPropertyCount() {
		return this.size();
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
			 // One name and type serve every index, since all entries are RxClaim elements.
			 info.name = "RxClaim";
			 info.type = RxClaim.class;
	}

	@Override
	public void setProperty(int arg0, Object arg1) {
	}




}
