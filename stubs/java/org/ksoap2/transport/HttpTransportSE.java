// Stand-in for ksoap2-android's HttpTransportSE (org.ksoap2.transport): posts a SOAP 1.1 envelope to
// the service URL over HttpURLConnection (SOAPAction header, optional extra headers, the timeout for
// connect and read) and reads the answer (HTTP 200, or 500 carrying a Fault) into envelope.bodyIn.
package org.ksoap2.transport;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class HttpTransportSE {
    private final String url;
    private final int timeout;

    public HttpTransportSE(String url) {
        this(url, 20000);
    }

    /** timeout in milliseconds. */
    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException {
        call(soapAction, envelope, null);
    }

    /**
     * Returns nothing; the library's call returns the response headers as a list of
     * HeaderProperty.
     */
    public void call(String soapAction, SoapEnvelope envelope, List<HeaderProperty> headers) throws IOException {
        // A plain SoapEnvelope fails this cast with ClassCastException; the library's transport
        // accepts any SoapEnvelope.
        SoapSerializationEnvelope env = (SoapSerializationEnvelope) envelope;
        byte[] request = env.createRequestData();
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            c.setConnectTimeout(timeout);
            c.setReadTimeout(timeout);
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("User-Agent", "ksoap2-android");
            c.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            if (soapAction != null) {
                c.setRequestProperty("SOAPAction", soapAction.startsWith("\"") ? soapAction : "\"" + soapAction + "\"");
            }
            if (headers != null) {
                for (HeaderProperty h : headers) c.setRequestProperty(h.getKey(), h.getValue());
            }
            c.setFixedLengthStreamingMode(request.length);
            try (OutputStream out = c.getOutputStream()) {
                out.write(request);
            }
            int status = c.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_INTERNAL_ERROR) {
                // Throws a plain IOException; the library throws HttpResponseException, an
                // IOException subclass that also carries the status code.
                throw new IOException("HTTP request failed, HTTP status: " + status);
            }
            InputStream in = status == HttpURLConnection.HTTP_OK ? c.getInputStream() : c.getErrorStream();
            if (in == null) throw new IOException("HTTP request failed, HTTP status: " + status);
            try (InputStream body = in) {
                env.parse(body);
            }
        } finally {
            c.disconnect();
        }
    }
}
