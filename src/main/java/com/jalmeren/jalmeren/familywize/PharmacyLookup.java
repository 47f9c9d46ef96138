/*
 * Wraps five SOAP 1.1 operations of a remote pricing service, each offered as a blocking call and
 * as an AsyncTask wrapper around that call. Every blocking call builds a request object from its
 * arguments and posts it to url with the configured timeOut. It then turns the first child of the
 * response into a typed result: VectorPharmacy, AdjResponse, VectorDrug or Drug. Faults and
 * exceptions go to eventHandler when one is set, and the call then returns null. The async
 * variants bracket the blocking call with the handler's started, ended and finished callbacks, so
 * eventHandler is state that both paths read.
 */
package com.jalmeren.jalmeren.familywize;

import android.os.AsyncTask;

import java.util.List;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class PharmacyLookup {
    public String NAMESPACE = "http://familywize.org/";
    /**
     * Endpoint address given to each new HttpTransportSE; it starts empty, so one of the Url
     * constructors or setUrl has to supply it before requests can reach the service.
     */
    public String url = "";
    /**
     * Timeout handed to every HttpTransportSE, in milliseconds; the default 60000 is one minute.
     * Assigning this field directly skips the seconds-to-milliseconds conversion that setTimeOut
     * applies.
     */
    public int timeOut = 60000;
    /**
     * Receives lifecycle, result and error callbacks. The blocking calls skip notification when it
     * is null, but every async wrapper dereferences it.
     */
    public IWsdl2CodeEvents eventHandler;
    public WS_Enums.SoapProtocolVersion soapVersion;

    public PharmacyLookup() {
    }
    public PharmacyLookup(IWsdl2CodeEvents eventHandler) {
        this.eventHandler = eventHandler;
    }
    public PharmacyLookup(IWsdl2CodeEvents eventHandler, String Url) {
        this.eventHandler = eventHandler;
        this.url = Url;
    }

    /**
     * Only this constructor converts its timeout argument, so passing 30 stores 30000 ms, while
     * the other constructors keep the 60000 default.
     */
    public PharmacyLookup(IWsdl2CodeEvents eventHandler, String Url, int TimeOut) {
        this.eventHandler = eventHandler;
        this.url = Url;
       this.setTimeOut(TimeOut);
    }



    /** Timeout is given in seconds and stored in milliseconds. */
    public void setTimeOut(int newTimeOut) {
        // Example: 45 becomes 45000. The product is computed in int, so inputs above 2147483
        // seconds overflow and wrap around.
        this.timeOut = newTimeOut * 1000;
    }

    public void setUrl(String newUrl) {
        this.url = newUrl;
    }

    /**
     * Runs GetPharmacies in the background and reports the result to the event handler.
     */
    public void GetPharmaciesAsync(final int vendorId,final String sharedSecret,final String ZipCode,final int Distance) 
    		throws Exception {
         // Only this shorter overload checks for a handler. The overload it delegates to calls
         // eventHandler in onPreExecute without checking, so callers who use that overload
         // directly must supply a handler themselves.
         if (eventHandler == null) 
        	 throw new Exception("Async Methods Requires IWsdl2CodeEvents");

         GetPharmaciesAsync(vendorId,sharedSecret,ZipCode,Distance,null);
    }

    public void GetPharmaciesAsync(final int vendorId,final String sharedSecret,final String ZipCode,final int Distance,final List<HeaderProperty> wsHeaders) 
    		throws Exception {
        
    	// The task captures the final parameters and runs the blocking GetPharmacies on a worker
    	// thread. AsyncTask runs onPreExecute and onPostExecute on the main thread, so the task
    	// has to be created and started from there.
    	AsyncTask<Void, Void, VectorPharmacy> task = new AsyncTask<Void, Void, VectorPharmacy>(){
        

    	@Override 
		protected void onPreExecute()
		{
			// Runs before any network work, so the handler always sees StartedRequest first.
			eventHandler.Wsdl2CodeStartedRequest();
		}

		@Override 
		protected VectorPharmacy doInBackground(Void... params) {
    	
        	// A fault or exception inside GetPharmacies is reported through
        	// Wsdl2CodeFinishedWithException from this worker thread, before onPostExecute calls
        	// EndedRequest on the main thread.
        	return GetPharmacies(vendorId,sharedSecret,ZipCode,Distance,wsHeaders);
        }

		@Override 
		protected void onPostExecute(VectorPharmacy result)   
		{
			eventHandler.Wsdl2CodeEndedRequest();
			 // A null result, whether from a fault, an exception or an empty response, produces
			 // only EndedRequest. The tag string tells the handler which operation produced a
			 // non-null result.
			 if (result != null)
				 eventHandler.Wsdl2CodeFinished("GetPharmacies", result);

		}
    	};
    	 // execute() returns at once; the result reaches the caller only through the handler
    	 // callbacks.
    	 task.execute();  
    }
    /**
     * Looks up the pharmacies for a zip code and distance; returns null on a fault or error.
     */
    public VectorPharmacy GetPharmacies(int vendorId,String sharedSecret,String ZipCode,int Distance) {
                // Passing null for the headers makes the transport send no extra HTTP headers.
                return GetPharmacies(vendorId,sharedSecret,ZipCode,Distance,null); 
    }

    public VectorPharmacy GetPharmacies(int vendorId,String sharedSecret,String ZipCode,int Distance,List<HeaderProperty> wsHeaders) {

         // SOAP 1.1 envelope. dotNet makes ksoap2 encode the parameters the way .NET services
         // expect, and implicitTypes leaves out xsi:type attributes.
         SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);


        envelope.implicitTypes = true;
        envelope.dotNet = true;

        // The operation name, the namespace and the property names below form the wire contract
        // with the service. Renaming them breaks the request, although the Java parameter names
        // can change freely.
        SoapObject request = new SoapObject("http://familywize.org/", "GetPharmacies");

        request.addProperty("vendorId",vendorId);
	    request.addProperty("sharedSecret",sharedSecret);
	    request.addProperty("ZipCode",ZipCode);
	    request.addProperty("Distance",Distance);

        envelope.setOutputSoapObject(request);




        // A fresh transport is built per call, so a changed url or timeOut takes effect on the
        // next request.
        HttpTransportSE androidHttpTransport =
                new HttpTransportSE(url, this.timeOut);




        try {

            // The SOAPAction is the namespace followed by the operation name. Extra HTTP headers
            // are sent only when the caller supplied a list.
            if (wsHeaders != null)
                androidHttpTransport.call("http://familywize.org/GetPharmacies", envelope, wsHeaders);
            else
                androidHttpTransport.call("http://familywize.org/GetPharmacies", envelope);
            // After the call, bodyIn holds the parsed response body. A SoapFault there is turned
            // into an Exception carrying its faultstring and reported, and control then falls
            // through to return null.
            Object retObj = envelope.bodyIn;
             if (retObj instanceof org.ksoap2.SoapFault){
                     SoapFault fault =(org.ksoap2.SoapFault)retObj;
                    Exception ex = new Exception(fault.faultstring);
                    if (this.eventHandler != null)
                        eventHandler.Wsdl2CodeFinishedWithException(ex);
                }
                else
                {
                // The response element carries the payload as its first child, and that child
                // becomes the VectorPharmacy. A response with no children returns null without any
                // handler callback. A first child that is not a SoapObject throws
                // ClassCastException, which lands in the catch below.
                SoapObject result=(SoapObject)retObj;
    			if (result.getPropertyCount() > 0) {
    				SoapObject j =(SoapObject) result.getProperty(0);
    				VectorPharmacy resultVector = new VectorPharmacy(j);
    				return resultVector;
                }

            }
	    
        } catch (Exception e) {
            // Transport errors, parse errors and cast failures all end here. Each is reported to
            // the handler when one is present, printed, and turned into the null return, so
            // callers never receive the exception itself.
            if (this.eventHandler != null)
               this.eventHandler.Wsdl2CodeFinishedWithException(e);
            e.printStackTrace();
        }

       // Reached alike on a fault, an exception or an empty response; only the handler callbacks
       // tell these cases apart.
       return null;
    }
    /**
     * Runs GetDrugPricingByZipCode in the background and reports the result to the event handler.
     */
    public void GetDrugPricingByZipCodeAsync(final int vendorId,final String sharedSecret,final String ZipCode,final int Distance,
                                              final String NDC,final int Quantity)
                                              throws Exception {
    // Same handler guard as GetPharmaciesAsync; the seven-argument overload relies on it being
    // done here.
    if (eventHandler == null) throw new Exception("Async Methods Requires IWsdl2CodeEvents");

                GetDrugPricingByZipCodeAsync(vendorId,sharedSecret,ZipCode,Distance,NDC,Quantity,null);
    }
    public void GetDrugPricingByZipCodeAsync(final int vendorId,final String sharedSecret,final String ZipCode,final int Distance,
                                              final String NDC,final int Quantity,final List<HeaderProperty> wsHeaders)
                                              throws Exception {
    	// Same lifecycle as the pharmacy task: StartedRequest, then the blocking call on a worker
    	// thread, then EndedRequest, then Finished only for a non-null AdjResponse.
    	AsyncTask<Void, Void, AdjResponse> task = new AsyncTask<Void, Void, AdjResponse>(){
        

    	@Override 
		protected void onPreExecute()
		{
			eventHandler.Wsdl2CodeStartedRequest();
		}

		@Override 
		protected AdjResponse doInBackground(Void... params) {
    	
    		// Errors inside this call reach the handler from the worker thread, ahead of
    		// EndedRequest.
    		return GetDrugPricingByZipCode( vendorId, sharedSecret, ZipCode, Distance,
                                              NDC, Quantity, wsHeaders);
        }

		@Override 
		protected void onPostExecute(AdjResponse result)   
		{
			eventHandler.Wsdl2CodeEndedRequest();
			 if (result != null)
				 eventHandler.Wsdl2CodeFinished("GetDrugPricingByZipCode", result);

		}
    	};
    	 task.execute();  
    }

    /**
     * Looks up drug pricing for an NDC and quantity near a zip code; returns null on a fault or error.
     */
    public AdjResponse GetDrugPricingByZipCode(int vendorId,String sharedSecret,String ZipCode,int Distance,
     		   String NDC,int Quantity) {

     return GetDrugPricingByZipCode(vendorId, sharedSecret, ZipCode, Distance,
     		 NDC, Quantity,null);
    }
public AdjResponse GetDrugPricingByZipCode(int vendorId,String sharedSecret,String ZipCode,int Distance,
		   String NDC,int Quantity, List<HeaderProperty> wsHeaders) {
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);




		    envelope.implicitTypes = true;
		    envelope.dotNet = true;

		    // Sends six parameters in this order: vendorId, sharedSecret, ZipCode, Distance, NDC,
		    // Quantity. NDC travels as a string, so leading zeros in a drug code are kept.
		    SoapObject request = new SoapObject("http://familywize.org/", "GetDrugPricingByZipCode");

		    request.addProperty("vendorId",vendorId);
		    request.addProperty("sharedSecret",sharedSecret);
		    request.addProperty("ZipCode",ZipCode);
		    request.addProperty("Distance",Distance);
		    request.addProperty("NDC",NDC);
		    request.addProperty("Quantity",Quantity);
		    envelope.setOutputSoapObject(request);




		    HttpTransportSE androidHttpTransport =
		            new HttpTransportSE(url, this.timeOut);




		    try {

		         // The SOAPAction pairs the namespace with this operation's name. Headers are
		         // optional, exactly as in GetPharmacies.
		         if (wsHeaders != null)
		            androidHttpTransport.call("http://familywize.org/GetDrugPricingByZipCode", envelope, wsHeaders);
		        else
		           androidHttpTransport.call("http://familywize.org/GetDrugPricingByZipCode", envelope);
		        Object retObj = envelope.bodyIn;
		         // The fault text becomes an Exception for the handler, and the method then
		         // returns null.
		         if (retObj instanceof org.ksoap2.SoapFault){
		                     SoapFault fault =(org.ksoap2.SoapFault)retObj;
		                    Exception ex = new Exception(fault.faultstring);
		                    if (this.eventHandler != null)
		                    	this.eventHandler.Wsdl2CodeFinishedWithException(ex);
		                }
		                else
		                {
		                    SoapObject result=(SoapObject)retObj;
			    			// The first child of the response is parsed into an AdjResponse. No
			    			// children means null with no callback.
			    			if (result.getPropertyCount() > 0) {
			    				SoapObject j =(SoapObject) result.getProperty(0);
			    				return new AdjResponse(j);
			                }

			            }
	            	
	        } catch (Exception e) {
	        	if (this.eventHandler != null)
	        		this.eventHandler.Wsdl2CodeFinishedWithException(e);
	            e.printStackTrace();
	        }

	       // A null here is indistinguishable from an empty response unless the handler received
	       // an exception.
	       return null;
	    }
	    /**
	     * Runs GetDrugByName in the background and reports the result to the event handler.
	     */
	    public void GetDrugByNameAsync(final int vendorId,final String sharedSecret,final String drugName) 
	    		throws Exception {
	         // Guard for the handler, which the four-argument overload dereferences without
	         // checking.
	         if (eventHandler == null) 
	        	 throw new Exception("Async Methods Requires IWsdl2CodeEvents");

	         GetDrugByNameAsync(vendorId,sharedSecret,drugName,null);
	    }
	public void GetDrugByNameAsync(final int vendorId,final String sharedSecret,final String drugName, final List<HeaderProperty> wsHeaders) 
			throws Exception {
	    	// Wraps GetDrugByName in the same Started, Ended, Finished sequence, with the tag
	    	// GetDrugByName.
	    	AsyncTask<Void, Void, VectorDrug> task = new AsyncTask<Void, Void, VectorDrug>(){
	        

	    	@Override 
			protected void onPreExecute()
			{
				eventHandler.Wsdl2CodeStartedRequest();
			}

			@Override 
			protected VectorDrug doInBackground(Void... params) {
	    	
	    		return GetDrugByName( vendorId, sharedSecret, drugName,wsHeaders);
	        }

			@Override 
			protected void onPostExecute(VectorDrug result)   
			{
				eventHandler.Wsdl2CodeEndedRequest();
				 if (result != null)
					 eventHandler.Wsdl2CodeFinished("GetDrugByName", result);

			}
	    	};
	    	 task.execute();  
	    }
	
	    /**
	     * Looks up drugs by trade or generic name; returns null on a fault or error.
	     */
	    public VectorDrug GetDrugByName(int vendorId,String sharedSecret,String drugName) {

	     return GetDrugByName(vendorId, sharedSecret, drugName, null);
	    }
	public VectorDrug GetDrugByName(int vendorId,String sharedSecret,String drugName, List<HeaderProperty> wsHeaders) {
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);




			    envelope.implicitTypes = true;
			    envelope.dotNet = true;

			    SoapObject request = new SoapObject("http://familywize.org/", "GetDrugByName");

			    request.addProperty("vendorId",vendorId);
			    request.addProperty("sharedSecret",sharedSecret);
			    // The element name sent is DrugName with a capital D, which differs from the Java
			    // parameter; the service sees only this element name.
			    request.addProperty("DrugName",drugName);
			    envelope.setOutputSoapObject(request);




			    HttpTransportSE androidHttpTransport =
			            new HttpTransportSE(url, this.timeOut);




			    try {

			         if (wsHeaders != null)
			            androidHttpTransport.call("http://familywize.org/GetDrugByName", envelope, wsHeaders);
			        else
			           androidHttpTransport.call("http://familywize.org/GetDrugByName", envelope);
			        // A SoapFault in bodyIn is reported to the handler, and the method then falls
			        // through to return null.
			        Object retObj = envelope.bodyIn;
			         if (retObj instanceof org.ksoap2.SoapFault){
			                     SoapFault fault =(org.ksoap2.SoapFault)retObj;
			                    Exception ex = new Exception(fault.faultstring);
			                    if (this.eventHandler != null)
			                    	this.eventHandler.Wsdl2CodeFinishedWithException(ex);
			                }
			                else
			                {
			                    SoapObject result=(SoapObject)retObj;
				    			// The first child holds the matching drugs and becomes a
				    			// VectorDrug. A first child without drug entries gives an empty,
				    			// non-null VectorDrug, while a response with no children gives
				    			// null.
				    			if (result.getPropertyCount() > 0) {
				    				SoapObject j =(SoapObject) result.getProperty(0);
				    				return new VectorDrug(j);
				                }

				            }
		            	
		        } catch (Exception e) {
		        	if (this.eventHandler != null)
		        		this.eventHandler.Wsdl2CodeFinishedWithException(e);
		            e.printStackTrace();
		        }

		       return null;
		    }
	    /**
 * Runs GetGenericEquivalentByBrandNDC in the background and reports the result to the event handler.
 */
public void GetGenericEquivalentByBrandNDCAsync(final int vendorId,final String sharedSecret,final String NDC) 
		throws Exception {
     // Guard for the handler, which the longer overload uses unchecked in its callbacks.
     if (eventHandler == null) 
    	 throw new Exception("Async Methods Requires IWsdl2CodeEvents");

     GetGenericEquivalentByBrandNDCAsync(vendorId,sharedSecret,NDC,null);
}
    public void GetGenericEquivalentByBrandNDCAsync(final int vendorId,final String sharedSecret,final String NDC, final List<HeaderProperty> wsHeaders) 
    		throws Exception {
        	// The result type is a single Drug rather than a list; Finished is tagged
        	// GetGenericEquivalentByBrandNDC.
        	AsyncTask<Void, Void, Drug> task = new AsyncTask<Void, Void, Drug>(){
            

        	@Override 
    		protected void onPreExecute()
    		{
    			eventHandler.Wsdl2CodeStartedRequest();
    		}

    		@Override 
    		protected Drug doInBackground(Void... params) {
        	
    			return GetGenericEquivalentByBrandNDC( vendorId, sharedSecret, NDC,wsHeaders);
            }

    		@Override 
    		protected void onPostExecute(Drug result)   
    		{
    			eventHandler.Wsdl2CodeEndedRequest();
    			 if (result != null)
    				 eventHandler.Wsdl2CodeFinished("GetGenericEquivalentByBrandNDC", result);

    		}
        	};
        	 task.execute();  
        }

    /**
     * Looks up the generic equivalent of a brand NDC; returns null on a fault or error.
     */
    public Drug GetGenericEquivalentByBrandNDC(int vendorId,String sharedSecret,String NDC) {

                return GetGenericEquivalentByBrandNDC(vendorId, sharedSecret, NDC,null);
    }

    public Drug GetGenericEquivalentByBrandNDC(int vendorId,String sharedSecret,String NDC, List<HeaderProperty> wsHeaders) {

         SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);


        envelope.implicitTypes = true;
        envelope.dotNet = true;

        SoapObject request = new SoapObject("http://familywize.org/", "GetGenericEquivalentByBrandNDC");

        request.addProperty("vendorId",vendorId);
	    request.addProperty("sharedSecret",sharedSecret);
	    // Only three parameters go out: vendorId, sharedSecret and the brand NDC to look up.
	    request.addProperty("NDC",NDC);
        envelope.setOutputSoapObject(request);


        HttpTransportSE androidHttpTransport = new HttpTransportSE(url, this.timeOut);

        try {

            if (wsHeaders != null)
                androidHttpTransport.call("http://familywize.org/GetGenericEquivalentByBrandNDC", envelope, wsHeaders);
            else
                androidHttpTransport.call("http://familywize.org/GetGenericEquivalentByBrandNDC", envelope);
            // Fault handling matches the other operations: report to the handler, then return
            // null.
            Object retObj = envelope.bodyIn;
             if (retObj instanceof org.ksoap2.SoapFault){
                     SoapFault fault =(org.ksoap2.SoapFault)retObj;
                    Exception ex = new Exception(fault.faultstring);
                    if (this.eventHandler != null)
                    	  this.eventHandler.Wsdl2CodeFinishedWithException(ex);
                }
                else
                {
                    SoapObject result=(SoapObject)retObj;
                    // The single Drug is built from the first child. No children means null with
                    // no handler callback.
                    if (result.getPropertyCount() > 0) {
                        SoapObject j =(SoapObject) result.getProperty(0);
                        return new Drug(j);
                    }
                }
	    
        } catch (Exception e) {
        	if (this.eventHandler != null)
        		 this.eventHandler.Wsdl2CodeFinishedWithException(e);
            e.printStackTrace();
        }

       return null;
    }
    /**
     * Runs GetBrandEquivalentByGenericNDC in the background and reports the result to the event handler.
     */
    public void GetBrandEquivalentByGenericNDCAsync(final int vendorId,final String sharedSecret,final String NDC) 
    		throws Exception {
         // Guard for the handler, which the longer overload uses unchecked.
         if (eventHandler == null) 
        	 throw new Exception("Async Methods Requires IWsdl2CodeEvents");

         GetBrandEquivalentByGenericNDCAsync(vendorId,sharedSecret,NDC,null);
    }
    public void GetBrandEquivalentByGenericNDCAsync(final int vendorId,final String sharedSecret,final String NDC, final List<HeaderProperty> wsHeaders) 
    		throws Exception {
        	// Mirrors the generic-equivalent task but calls GetBrandEquivalentByGenericNDC and
        	// tags Finished with that name.
        	AsyncTask<Void, Void, Drug> task = new AsyncTask<Void, Void, Drug>(){
            

        	@Override 
    		protected void onPreExecute()
    		{
    			eventHandler.Wsdl2CodeStartedRequest();
    		}

    		@Override 
    		protected Drug doInBackground(Void... params) {
        	
    			return GetBrandEquivalentByGenericNDC( vendorId, sharedSecret, NDC,wsHeaders);
            }

    		@Override 
    		protected void onPostExecute(Drug result)   
    		{
    			eventHandler.Wsdl2CodeEndedRequest();
    			 if (result != null)
    				 eventHandler.Wsdl2CodeFinished("GetBrandEquivalentByGenericNDC", result);

    		}
        	};
        	 task.execute();  
        }


    /**
     * Looks up the brand equivalent of a generic NDC; returns null on a fault or error.
     */
    public Drug GetBrandEquivalentByGenericNDC(int vendorId,String sharedSecret,String NDC) {

                return GetBrandEquivalentByGenericNDC(vendorId, sharedSecret, NDC,null);
    }
    public Drug GetBrandEquivalentByGenericNDC(int vendorId,String sharedSecret,String NDC, List<HeaderProperty> wsHeaders) {

         SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);


        envelope.implicitTypes = true;
        envelope.dotNet = true;

        SoapObject request = new SoapObject("http://familywize.org/", "GetBrandEquivalentByGenericNDC");

        request.addProperty("vendorId",vendorId);
	    request.addProperty("sharedSecret",sharedSecret);
	    // Here the NDC sent is a generic code, and the service answers with its brand equivalent.
	    request.addProperty("NDC",NDC);
        envelope.setOutputSoapObject(request);


        HttpTransportSE androidHttpTransport = new HttpTransportSE(url, this.timeOut);

        try {

            if (wsHeaders != null)
                androidHttpTransport.call("http://familywize.org/GetBrandEquivalentByGenericNDC", envelope, wsHeaders);
            else
                androidHttpTransport.call("http://familywize.org/GetBrandEquivalentByGenericNDC", envelope);
            // A fault is reported through the handler, and control falls through to return null.
            Object retObj = envelope.bodyIn;
             if (retObj instanceof org.ksoap2.SoapFault){
                     SoapFault fault =(org.ksoap2.SoapFault)retObj;
                    Exception ex = new Exception(fault.faultstring);
                    if (this.eventHandler != null)
                    	  this.eventHandler.Wsdl2CodeFinishedWithException(ex);
                }
                else
                {
                    SoapObject result=(SoapObject)retObj;
                    // A single Drug is built from the first child. A missing child returns null,
                    // and a non-SoapObject child ends in the catch.
                    if (result.getPropertyCount() > 0) {
                        SoapObject j =(SoapObject) result.getProperty(0);
                        return new Drug(j);
                    }
                }
	    
        } catch (Exception e) {
        	if (this.eventHandler != null)
        		 this.eventHandler.Wsdl2CodeFinishedWithException(e);
            e.printStackTrace();
        }

       // Shared null return for a fault, an exception or an empty response.
       return null;
    }
}
