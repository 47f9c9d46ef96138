/*
 * Declares four callbacks, named for a request's start, its result or exception, and its end.
 */
package com.jalmeren.jalmeren.familywize;

public interface IWsdl2CodeEvents {
    public void Wsdl2CodeStartedRequest();
    public void Wsdl2CodeFinished(String methodName, Object Data);
    public void Wsdl2CodeFinishedWithException(Exception ex);
    public void Wsdl2CodeEndedRequest();

}
