/*
 * Collects the amounts a cash-loan repayment needs and passes them between components as a Parcel.
 * The response constructor copies the order number and fee amounts, takes the lender side from the
 * response's funds_side, and sets a fixed product name and a period of "1". That constructor never
 * sets show_amt, so it stays null until a caller assigns it.
 */
package com.garvetor.ULife.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.garvetor.ULife.net.model.response.OrderCashDetailResponse;

public class CashRepayInfo implements Parcelable {
    public String show_amt;
    public String withdraw_no;
    public String amt_apply;
    public String amt_fee;
    public String amt_serfee;
    public String amt_account;
    public String over_inter;
    public String amt_part_repay;
    public String money_side;
    public String pro_name;
    public String period;

    public CashRepayInfo() {

    }

    /**
     * The response must not be null, or this throws NullPointerException; the product name and
     * period are fixed, whatever the response holds.
     */
    public CashRepayInfo(OrderCashDetailResponse response) {
        this.withdraw_no = response.withdraw_no;
        this.amt_apply = response.amt_apply;
        this.amt_fee = response.amt_fee;
        this.amt_serfee = response.amt_serfee;
        this.amt_account = response.amt_account;
        this.over_inter = response.over_inter;
        this.amt_part_repay = response.amt_part_repay;
        // The response calls this value funds_side; here it is stored as money_side.
        this.money_side = response.funds_side;
        this.pro_name = "现金借款";
        this.period = "1";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.withdraw_no);
        dest.writeString(this.amt_apply);
        dest.writeString(this.amt_fee);
        dest.writeString(this.amt_serfee);
        dest.writeString(this.amt_account);
        dest.writeString(this.over_inter);
        dest.writeString(this.amt_part_repay);
        // show_amt is written eighth, after amt_part_repay, and the Parcel constructor reads it in
        // that same slot, so both lists must be changed together.
        dest.writeString(this.show_amt);
        dest.writeString(this.money_side);
        dest.writeString(this.pro_name);
        dest.writeString(this.period);
    }

    protected CashRepayInfo(Parcel in) {
        this.withdraw_no = in.readString();
        this.amt_apply = in.readString();
        this.amt_fee = in.readString();
        this.amt_serfee = in.readString();
        this.amt_account = in.readString();
        this.over_inter = in.readString();
        this.amt_part_repay = in.readString();
        this.show_amt = in.readString();
        this.money_side = in.readString();
        this.pro_name = in.readString();
        this.period = in.readString();
    }

    public static final Parcelable.Creator<CashRepayInfo> CREATOR = new Parcelable.Creator<CashRepayInfo>() {
        @Override
        public CashRepayInfo createFromParcel(Parcel source) {
            return new CashRepayInfo(source);
        }

        @Override
        public CashRepayInfo[] newArray(int size) {
            return new CashRepayInfo[size];
        }
    };

}
