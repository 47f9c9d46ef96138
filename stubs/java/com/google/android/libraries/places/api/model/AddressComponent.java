// Stand-in for the Places SDK's AddressComponent (com.google.android.libraries.places.api.model): one
// part of an address (its name, short name and types such as "locality" or "postal_code").
package com.google.android.libraries.places.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class AddressComponent implements Parcelable {
    private final String name;
    private final String shortName;
    private final List<String> types;

    public AddressComponent(String name, String shortName, List<String> types) {
        this.name = name;
        this.shortName = shortName;
        this.types = types;
    }

    public String getName() { return name; }
    public String getShortName() { return shortName; }
    public List<String> getTypes() { return types; }

    public static final Creator<AddressComponent> CREATOR = new Creator<AddressComponent>() {
        @Override
        public AddressComponent createFromParcel(Parcel in) {
            String name = in.readString(), shortName = in.readString();
            List<String> types = new ArrayList<>();
            in.readStringList(types);
            return new AddressComponent(name, shortName, types);
        }

        @Override
        public AddressComponent[] newArray(int size) {
            return new AddressComponent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(shortName);
        dest.writeStringList(types);
    }
}
