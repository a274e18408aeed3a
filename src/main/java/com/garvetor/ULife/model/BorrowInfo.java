/*
 * Gathers one borrowing request's values so they can pass between components as a Parcel: product
 * code, amount, days, rate details, a float amount, a face-auth flag and the chosen bank card.
 */
package com.garvetor.ULife.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 借款信息
 */

public class BorrowInfo implements Parcelable {
    public String pro_code;
    public int money;
    public int day;
    public RateInfo rateInfo;
    public float amt;
    public boolean hasFaceAuth;
    public BankCard bankCard;

    public BorrowInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pro_code);
        dest.writeInt(this.money);
        dest.writeInt(this.day);
        // Nested Parcelables are written together with their class name; a null rateInfo or
        // bankCard is written as null and read back as null.
        dest.writeParcelable(this.rateInfo, flags);
        dest.writeFloat(this.amt);
        // The flag goes as one byte, 1 or 0, and the constructor treats any nonzero byte as true.
        dest.writeByte(this.hasFaceAuth ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.bankCard, flags);
    }

    protected BorrowInfo(Parcel in) {
        this.pro_code = in.readString();
        this.money = in.readInt();
        this.day = in.readInt();
        // The class loader lets the Parcel find RateInfo when it rebuilds the nested object;
        // bankCard below uses BankCard's loader the same way.
        this.rateInfo = in.readParcelable(RateInfo.class.getClassLoader());
        this.amt = in.readFloat();
        this.hasFaceAuth = in.readByte() != 0;
        this.bankCard = in.readParcelable(BankCard.class.getClassLoader());
    }

    public static final Parcelable.Creator<BorrowInfo> CREATOR = new Parcelable.Creator<BorrowInfo>() {
        @Override
        public BorrowInfo createFromParcel(Parcel source) {
            return new BorrowInfo(source);
        }

        @Override
        public BorrowInfo[] newArray(int size) {
            return new BorrowInfo[size];
        }
    };
}
