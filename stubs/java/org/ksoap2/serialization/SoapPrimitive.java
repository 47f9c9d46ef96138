// Stand-in for ksoap2-android's SoapPrimitive (org.ksoap2.serialization): a text value read from a
// SOAP response; toString() gives the text.
package org.ksoap2.serialization;

public class SoapPrimitive {
    private final String namespace;
    private final String name;
    private final String value;

    public SoapPrimitive(String namespace, String name, String value) {
        this.namespace = namespace;
        this.name = name;
        this.value = value;
    }

    public String getNamespace() { return namespace; }
    public String getName() { return name; }
    public Object getValue() { return value; }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SoapPrimitive)) return false;
        SoapPrimitive p = (SoapPrimitive) o;
        return java.util.Objects.equals(name, p.name) && java.util.Objects.equals(namespace, p.namespace)
                && java.util.Objects.equals(value, p.value);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(namespace, name, value);
    }

    @Override
    public String toString() {
        return value;
    }
}
