// Stand-in for ksoap2-android's PropertyInfo (org.ksoap2.serialization): name, namespace, type and
// value of one property of a SOAP object.
package org.ksoap2.serialization;

import java.util.Vector;

public class PropertyInfo {
    public static final Class<?> STRING_CLASS = String.class;
    public static final Class<?> VECTOR_CLASS = Vector.class;
    public static final Object OBJECT_CLASS = new Object();

    public String name;
    public String namespace;
    public Object type = OBJECT_CLASS;
    public Object value;

    @Override
    public String toString() {
        return name + " : " + value;
    }
}
