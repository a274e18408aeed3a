/*
 * Holds what a consumer-loan repayment needs and passes it as a Parcel: display amount, lender
 * side, product name, period, order number and the list of installments. The installment list is
 * nested through Installment's CREATOR.
 */
package com.garvetor.ULife.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.garvetor.ULife.net.model.response.OrderConsumeDetailResponse;

import java.util.List;

public class ConsumeRepayInfo implements Parcelable {
    public String show_amt;
    public String money_side;
    public String pro_name;
    public String period;
    public String no_order;
    public List<Installment> order_repay_list;

    public ConsumeRepayInfo() {
    }

    /**
     * Copies only the lender side and the product name from the response; show_amt, period,
     * no_order and order_repay_list stay null until set.
     */
    public ConsumeRepayInfo(OrderConsumeDetailResponse response) {
        this.money_side = response.funds_side;
        this.pro_name = response.pro_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.show_amt);
        dest.writeString(this.money_side);
        dest.writeString(this.pro_name);
        dest.writeString(this.period);
        dest.writeString(this.no_order);
        // A null list is written as a -1 length marker, and createTypedArrayList then returns null
        // rather than an empty list, so readers must check for null.
        dest.writeTypedList(this.order_repay_list);
    }

    protected ConsumeRepayInfo(Parcel in) {
        this.show_amt = in.readString();
        this.money_side = in.readString();
        this.pro_name = in.readString();
        this.period = in.readString();
        this.no_order = in.readString();
        this.order_repay_list = in.createTypedArrayList(Installment.CREATOR);
    }

    public static final Parcelable.Creator<ConsumeRepayInfo> CREATOR = new Parcelable.Creator<ConsumeRepayInfo>() {
        @Override
        public ConsumeRepayInfo createFromParcel(Parcel source) {
            return new ConsumeRepayInfo(source);
        }

        @Override
        public ConsumeRepayInfo[] newArray(int size) {
            return new ConsumeRepayInfo[size];
        }
    };
}
