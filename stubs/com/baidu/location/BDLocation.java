// Stand-in for the Baidu Location SDK (com.baidu.location, a host service no registry serves): a location result. The stand-in client never
// has a fix, so the results it reports carry no city, no address and no coordinates.
package com.baidu.location;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries one location result. Unlike the Baidu SDK class, which also has setters for the
 * coordinates and the address, only the location type can be set here. All other fields stay 0 or
 * null unless they are read back from a Parcel.
 */
public class BDLocation implements Parcelable {
    public static final int TypeNone = 0;
    public static final int TypeServerError = 167;

    private int locType = TypeNone;
    private double latitude;
    private double longitude;
    private String province;
    private String city;
    private String cityCode;
    private String district;
    private String street;
    private String adCode;

    public BDLocation() {
    }

    protected BDLocation(Parcel in) {
        locType = in.readInt();
        latitude = in.readDouble();
        longitude = in.readDouble();
        province = in.readString();
        city = in.readString();
        cityCode = in.readString();
        district = in.readString();
        street = in.readString();
        adCode = in.readString();
    }

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getAdCode() {
        return adCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(locType);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(cityCode);
        dest.writeString(district);
        dest.writeString(street);
        dest.writeString(adCode);
    }

    public static final Creator<BDLocation> CREATOR = new Creator<BDLocation>() {
        @Override
        public BDLocation createFromParcel(Parcel in) {
            return new BDLocation(in);
        }

        @Override
        public BDLocation[] newArray(int size) {
            return new BDLocation[size];
        }
    };
}
