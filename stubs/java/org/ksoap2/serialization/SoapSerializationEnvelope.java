// Stand-in for ksoap2-android's SoapSerializationEnvelope (org.ksoap2.serialization): writes bodyOut
// (a SoapObject or other KvmSerializable) as a SOAP 1.1 envelope and reads a response envelope into
// bodyIn: a SoapFault, or a SoapObject tree whose text leaves are SoapPrimitives.
// dotNet: the request's parameters are written in the request's namespace (as .NET services expect);
// implicitTypes: no xsi:type attributes are written.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

public class SoapSerializationEnvelope extends SoapEnvelope {
    public boolean implicitTypes;
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The request envelope as UTF-8 bytes. */
    public byte[] createRequestData() {
        // Builds the envelope text itself; in the library the transport writes the envelope
        // through an XML serializer, which also adds id and root attributes to the body element.
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<v:Envelope xmlns:i=\"").append(XSI).append("\" xmlns:d=\"").append(XSD)
                .append("\" xmlns:v=\"").append(ENV).append("\"><v:Header /><v:Body>");
        if (bodyOut instanceof SoapObject) {
            SoapObject body = (SoapObject) bodyOut;
            String ns = body.getNamespace() == null ? "" : body.getNamespace();
            if (dotNet) {
                sb.append('<').append(body.getName()).append(" xmlns=\"").append(escape(ns)).append("\">");
                writeProperties(sb, body);
                sb.append("</").append(body.getName()).append('>');
            } else {
                sb.append("<n0:").append(body.getName()).append(" xmlns:n0=\"").append(escape(ns)).append("\">");
                writeProperties(sb, body);
                sb.append("</n0:").append(body.getName()).append('>');
            }
        } else if (bodyOut != null) {
            writeValue(sb, "body", bodyOut);
        }
        return sb.append("</v:Body></v:Envelope>").toString().getBytes(StandardCharsets.UTF_8);
    }

    private void writeProperties(StringBuilder sb, KvmSerializable obj) {
        Hashtable<Object, Object> unused = new Hashtable<>();
        for (int i = 0; i < obj.getPropertyCount(); i++) {
            PropertyInfo info = new PropertyInfo();
            obj.getPropertyInfo(i, unused, info);
            writeValue(sb, info.name, obj.getProperty(i));
        }
    }

    private void writeValue(StringBuilder sb, String name, Object value) {
        sb.append('<').append(name);
        if (value == null) {
            sb.append(" i:nil=\"true\" />");
            return;
        }
        if (value instanceof KvmSerializable) {
            sb.append('>');
            writeProperties(sb, (KvmSerializable) value);
        } else {
            if (!implicitTypes) sb.append(" i:type=\"d:").append(xsdType(value)).append('"');
            sb.append('>').append(escape(String.valueOf(value)));
        }
        sb.append("</").append(name).append('>');
    }

    private static String xsdType(Object value) {
        if (value instanceof Integer) return "int";
        if (value instanceof Long) return "long";
        if (value instanceof Boolean) return "boolean";
        if (value instanceof Double) return "double";
        if (value instanceof Float) return "float";
        return "string";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Reads a response envelope into bodyIn. */
    public void parse(InputStream in) throws IOException {
        Document doc;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            doc = f.newDocumentBuilder().parse(in);
        } catch (Exception e) {
            // Parse failures become IOException here; the library reads the response with an
            // XmlPullParser and lets XmlPullParserException reach the caller of
            // HttpTransportSE.call.
            throw new IOException("not a SOAP envelope: " + e.getMessage(), e);
        }
        Element envelope = doc.getDocumentElement();
        Element body = null;
        for (Element e : children(envelope)) {
            if ("Body".equals(e.getLocalName())) body = e;
        }
        if (!"Envelope".equals(envelope.getLocalName()) || body == null) throw new IOException("not a SOAP envelope");
        List<Element> content = children(body);
        if (content.isEmpty()) {
            bodyIn = null;
            return;
        }
        Element first = content.get(0);
        if ("Fault".equals(first.getLocalName()) && ENV.equals(first.getNamespaceURI())) {
            bodyIn = new SoapFault(childText(first, "faultcode"), childText(first, "faultstring"), childText(first, "faultactor"));
        } else {
            Object value = read(first);
            bodyIn = value instanceof SoapObject ? value : new SoapObject(first.getNamespaceURI(), first.getLocalName());
        }
    }

    /** An element with child elements, or an empty one, is a SoapObject; one with text a SoapPrimitive; xsi:nil is null. */
    private Object read(Element e) {
        if ("true".equals(e.getAttributeNS(XSI, "nil"))) return null;
        List<Element> kids = children(e);
        String text = e.getTextContent();
        if (kids.isEmpty() && text.trim().length() > 0) {
            return new SoapPrimitive(e.getNamespaceURI(), e.getLocalName(), text);
        }
        SoapObject obj = new SoapObject(e.getNamespaceURI(), e.getLocalName());
        for (Element k : kids) obj.addProperty(k.getLocalName(), read(k));
        return obj;
    }

    private static List<Element> children(Element parent) {
        List<Element> out = new ArrayList<>();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) out.add((Element) nodes.item(i));
        }
        return out;
    }

    private static String childText(Element parent, String localName) {
        for (Element e : children(parent)) {
            if (localName.equals(e.getLocalName())) return e.getTextContent();
        }
        return null;
    }
}
