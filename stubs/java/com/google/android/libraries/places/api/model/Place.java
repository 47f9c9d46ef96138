// Stand-in for the Places SDK's Place (com.google.android.libraries.places.api.model): a chosen place
// (id, name, address and its components); Field names what a caller asks for.
package com.google.android.libraries.places.api.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class Place implements Parcelable {
    /**
     * Only five fields are defined here, while the SDK's Place.Field has many more, such as
     * PHONE_NUMBER. LAT_LNG can be named, but this Place has no coordinates to give back, unlike
     * the SDK's getLatLng.
     */
    public enum Field { ID, NAME, ADDRESS, LAT_LNG, ADDRESS_COMPONENTS }

    private final String id;
    private final String name;
    private final String address;
    private final AddressComponents addressComponents;

    public Place(String id, String name, String address, AddressComponents addressComponents) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.addressComponents = addressComponents;
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public String getAddress() { return address; }
    public AddressComponents getAddressComponents() { return addressComponents; }

    public static final Creator<Place> CREATOR = new Creator<Place>() {
        @Override
        public Place createFromParcel(Parcel in) {
            return new Place(in.readString(), in.readString(), in.readString(),
                    in.readInt() == 1 ? AddressComponents.CREATOR.createFromParcel(in) : null);
        }

        @Override
        public Place[] newArray(int size) {
            return new Place[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeInt(addressComponents == null ? 0 : 1);
        if (addressComponents != null) addressComponents.writeToParcel(dest, flags);
    }
}
