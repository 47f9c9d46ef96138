// Stand-in for MultiTypeFilePicker's ImageFile (com.vincent.filepicker.filter.entity): a picked image.
package com.vincent.filepicker.filter.entity;

import android.os.Parcel;

/**
 * Adds no field; the library's ImageFile also stores the image orientation.
 */
public class ImageFile extends BaseFile {
    public static final Creator<ImageFile> CREATOR = new Creator<ImageFile>() {
        @Override
        public ImageFile createFromParcel(Parcel in) {
            return new ImageFile(in);
        }

        @Override
        public ImageFile[] newArray(int size) {
            return new ImageFile[size];
        }
    };

    public ImageFile() {
    }

    protected ImageFile(Parcel in) {
        super(in);
    }
}
