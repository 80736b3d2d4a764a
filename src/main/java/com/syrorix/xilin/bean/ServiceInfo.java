/*
 * Holds a name, a chat type and an optional nested ServiceInfo, forming a chain that is written to
 * a Parcel and read back recursively. toString packs the whole chain into bytes and returns them
 * as Base64.
 */
package com.syrorix.xilin.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import java.nio.ByteBuffer;

public class ServiceInfo implements Parcelable {
    private String name;

    public ChatType type;

    private ServiceInfo nested;

    protected ServiceInfo(Parcel in) {
        name = in.readString();
        type = ChatType.fromCode(in.readInt());
        // Fields are read in the order writeToParcel writes them; the nested object reads itself
        // the same way until a null ends the chain.
        nested = in.readParcelable(ServiceInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(type.code);
        dest.writeParcelable(nested, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ServiceInfo> CREATOR = new Creator<ServiceInfo>() {
        @Override
        public ServiceInfo createFromParcel(Parcel in) {
            return new ServiceInfo(in);
        }

        @Override
        public ServiceInfo[] newArray(int size) {
            return new ServiceInfo[size];
        }
    };

    private byte[] toBytes() {
        byte[] nameBytes = name.getBytes();
        int length = 8 + nameBytes.length;
        byte[] nestedData = null;
        if (nested != null) {
            nestedData = nested.toBytes();
            length += nestedData.length;
        }
        // Layout: a 4-byte name length, the name bytes, a 4-byte type code, then the nested
        // chain's bytes. For example, the name "ab" with no nested object gives 4+2+4 = 10 bytes.
        ByteBuffer buf = ByteBuffer.allocate(length).putInt(nameBytes.length).put(nameBytes).putInt(type.code);
        if (nestedData != null) {
            buf.put(nestedData);
        }
        return buf.array();
    }

    @Override
    public String toString() {
        return Base64.encodeToString(toBytes(), Base64.DEFAULT);
    }
}
