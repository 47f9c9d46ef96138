// Stand-in for ksoap2-android's KvmSerializable (org.ksoap2.serialization): an object that lists its
// properties by index so it can be written into a SOAP body.
package org.ksoap2.serialization;

import java.util.Hashtable;

public interface KvmSerializable {
    Object getProperty(int index);

    int getPropertyCount();

    void setProperty(int index, Object value);

    @SuppressWarnings("rawtypes")
    void getPropertyInfo(int index, Hashtable properties, PropertyInfo info);
}
