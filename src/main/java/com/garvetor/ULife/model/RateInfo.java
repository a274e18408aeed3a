/*
 * Turns the rate query response's text into numbers: amount and day ranges, defaults, three fee
 * rates, a minimum amount and a description. It then passes them on as a Parcel, including nested
 * inside BorrowInfo.
 */
package com.garvetor.ULife.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.garvetor.ULife.net.model.response.RateQueryResponse;

public class RateInfo implements Parcelable {
    public int minMoney;
    public int maxMoney;
    public int minDay;
    public int maxDay;
    public int defaultMoney;
    public int defaultDay;
    public double rate_fee;
    public double rate_serfee;
    public double rate_account;
    public double amt_minimum;
    public String rateDescription;

    public RateInfo() {

    }

    public RateInfo(RateQueryResponse response) {
        // Ranges arrive as "min-max" text, so "500-3000" gives minMoney 500 and maxMoney 3000. A
        // value with no dash throws ArrayIndexOutOfBoundsException, and a non-numeric part throws
        // NumberFormatException, so one bad field fails the whole constructor.
        String[] moneyRangeStr = response.money_range.split("-");
        this.minMoney = Integer.parseInt(moneyRangeStr[0]);
        this.maxMoney = Integer.parseInt(moneyRangeStr[1]);

        String[] dayRangeStr = response.time_range.split("-");
        this.minDay = Integer.parseInt(dayRangeStr[0]);
        this.maxDay = Integer.parseInt(dayRangeStr[1]);

        // Defaults are parsed as they are; nothing here checks that they fall inside the parsed
        // ranges.
        this.defaultMoney = Integer.parseInt(response.default_money);
        this.defaultDay = Integer.parseInt(response.default_day);

        // Each rate is divided by 10000, so "15" becomes 0.0015; amt_minimum below is parsed
        // without that division.
        this.rate_fee = Double.parseDouble(response.rate_fee) / 10000;
        this.rate_serfee = Double.parseDouble(response.rate_serfee) / 10000;
        this.rate_account = Double.parseDouble(response.rate_account) / 10000;

        this.amt_minimum = Double.parseDouble(response.amt_minimum);
        this.rateDescription = response.fee_info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Ints first, then doubles, then the description string, in exactly the order the Parcel
        // constructor reads them.
        dest.writeInt(this.minMoney);
        dest.writeInt(this.maxMoney);
        dest.writeInt(this.minDay);
        dest.writeInt(this.maxDay);
        dest.writeInt(this.defaultMoney);
        dest.writeInt(this.defaultDay);
        dest.writeDouble(this.rate_fee);
        dest.writeDouble(this.rate_serfee);
        dest.writeDouble(this.rate_account);
        dest.writeDouble(this.amt_minimum);
        dest.writeString(this.rateDescription);
    }

    protected RateInfo(Parcel in) {
        this.minMoney = in.readInt();
        this.maxMoney = in.readInt();
        this.minDay = in.readInt();
        this.maxDay = in.readInt();
        this.defaultMoney = in.readInt();
        this.defaultDay = in.readInt();
        this.rate_fee = in.readDouble();
        this.rate_serfee = in.readDouble();
        this.rate_account = in.readDouble();
        this.amt_minimum = in.readDouble();
        this.rateDescription = in.readString();
    }

    public static final Parcelable.Creator<RateInfo> CREATOR = new Parcelable.Creator<RateInfo>() {
        @Override
        public RateInfo createFromParcel(Parcel source) {
            return new RateInfo(source);
        }

        @Override
        public RateInfo[] newArray(int size) {
            return new RateInfo[size];
        }
    };
}
