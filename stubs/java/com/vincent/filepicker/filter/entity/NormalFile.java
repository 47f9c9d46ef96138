// Stand-in for MultiTypeFilePicker's NormalFile (com.vincent.filepicker.filter.entity): a picked document.
package com.vincent.filepicker.filter.entity;

import android.os.Parcel;

/**
 * Adds no field; the library's NormalFile also stores a MIME type.
 */
public class NormalFile extends BaseFile {
    public static final Creator<NormalFile> CREATOR = new Creator<NormalFile>() {
        @Override
        public NormalFile createFromParcel(Parcel in) {
            return new NormalFile(in);
        }

        @Override
        public NormalFile[] newArray(int size) {
            return new NormalFile[size];
        }
    };

    public NormalFile() {
    }

    protected NormalFile(Parcel in) {
        super(in);
    }
}
