// Stand-in for ksoap2-android's SoapFault (org.ksoap2): a SOAP 1.1 Fault read from a response body.
package org.ksoap2;

import java.io.IOException;

/**
 * Lacks ksoap2's detail field.
 */
public class SoapFault extends IOException {
    public String faultcode;
    public String faultstring;
    public String faultactor;

    public SoapFault(String faultcode, String faultstring, String faultactor) {
        super(faultstring);
        this.faultcode = faultcode;
        this.faultstring = faultstring;
        this.faultactor = faultactor;
    }

    @Override
    public String toString() {
        return "SoapFault - faultcode: '" + faultcode + "' faultstring: '" + faultstring + "' faultactor: '" + faultactor + "'";
    }
}
