/*
 * Holds one bank card's details so they can move between Android components as a Parcel, or
 * through Java serialization. writeToParcel writes the nine string fields in a fixed order. The
 * Parcel constructor, reached through CREATOR, reads them back in that same order, so a field that
 * is added or moved must change in both places together.
 */
package com.garvetor.ULife.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class BankCard implements Parcelable, Serializable {
    public String bank_name;//银行名称
    public String card_type;//卡类型
    public String no_agree;//签约协议号
    public String bind_mobile;//绑定手机
    public String card_no;//银行卡号(部分显示)
    public String bank_code;//银行代号
    public String acct_name;//银行账户姓名
    public String no_idcard;//身份证号
    /**
     * Stored and parceled as a plain string like the other fields; nothing here reads or checks
     * it.
     */
    public String flag_petty_withdraw;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bank_name);
        dest.writeString(this.card_type);
        dest.writeString(this.no_agree);
        dest.writeString(this.bind_mobile);
        dest.writeString(this.card_no);
        dest.writeString(this.bank_code);
        dest.writeString(this.acct_name);
        dest.writeString(this.no_idcard);
        dest.writeString(this.flag_petty_withdraw);
    }

    public BankCard() {
    }

    protected BankCard(Parcel in) {
        this.bank_name = in.readString();
        this.card_type = in.readString();
        this.no_agree = in.readString();
        this.bind_mobile = in.readString();
        this.card_no = in.readString();
        this.bank_code = in.readString();
        this.acct_name = in.readString();
        this.no_idcard = in.readString();
        this.flag_petty_withdraw = in.readString();
    }

    /**
     * Android finds this static field by name to rebuild a BankCard from a Parcel; newArray only
     * allocates an empty array of the given size.
     */
    public static final Parcelable.Creator<BankCard> CREATOR = new Parcelable.Creator<BankCard>() {
        @Override
        public BankCard createFromParcel(Parcel source) {
            return new BankCard(source);
        }

        @Override
        public BankCard[] newArray(int size) {
            return new BankCard[size];
        }
    };
}
