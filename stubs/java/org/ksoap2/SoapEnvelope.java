// Stand-in for ksoap2-android's SoapEnvelope (org.ksoap2): the SOAP version and the body sent (bodyOut)
// and received (bodyIn) by a call.
package org.ksoap2;

public class SoapEnvelope {
    /** SOAP 1.1, the version the callers use. */
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    public static final String XSD = "http://www.w3.org/2001/XMLSchema";

    public final int version;
    public Object bodyIn;
    public Object bodyOut;

    public SoapEnvelope(int version) {
        // Rejects VER10 and VER12, which ksoap2 accepts.
        if (version != VER11) throw new IllegalArgumentException("only SOAP 1.1 (VER11) is supported");
        this.version = version;
    }
}
