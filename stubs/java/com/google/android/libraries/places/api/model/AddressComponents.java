// Stand-in for the Places SDK's AddressComponents (com.google.android.libraries.places.api.model): the parts of a place's address.
package com.google.android.libraries.places.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class AddressComponents implements Parcelable {
    private final List<AddressComponent> components;

    public AddressComponents(List<AddressComponent> components) {
        this.components = components;
    }

    public List<AddressComponent> asList() {
        return components;
    }

    public static final Creator<AddressComponents> CREATOR = new Creator<AddressComponents>() {
        @Override
        public AddressComponents createFromParcel(Parcel in) {
            List<AddressComponent> list = new ArrayList<>();
            in.readTypedList(list, AddressComponent.CREATOR);
            return new AddressComponents(list);
        }

        @Override
        public AddressComponents[] newArray(int size) {
            return new AddressComponents[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(components);
    }
}
