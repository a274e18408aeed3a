/*
 * Carries the values for a partial repayment of a cash loan, copied from an
 * OrderCashDetailResponse and passed between components as a Parcel. These are the order number,
 * loan amount, accumulated principal and the two partial-repayment amounts.
 */
package com.garvetor.ULife.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.garvetor.ULife.net.model.response.OrderCashDetailResponse;

public class PartRepayInfo implements Parcelable {
    public String withdraw_no;//现金借款 订单号
    public String amt_apply; //贷款金额
    public String count_money; //累计应还本金
    public String amt_part_repay; //最低部分还款金额
    public String min_amt_repay; //最小部分还款金额

    /**
     * This is the only public constructor and it needs a non-null response; with no empty
     * constructor, new instances come only from a response or from a Parcel.
     */
    public PartRepayInfo(OrderCashDetailResponse response) {
        this.amt_apply = response.amt_apply;
        this.withdraw_no = response.withdraw_no;
        this.count_money = response.count_money;
        this.amt_part_repay = response.amt_part_repay;
        this.min_amt_repay = response.min_amt_repay;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // These five writes must stay in the same order as the reads in the Parcel constructor.
        dest.writeString(this.withdraw_no);
        dest.writeString(this.amt_apply);
        dest.writeString(this.count_money);
        dest.writeString(this.amt_part_repay);
        dest.writeString(this.min_amt_repay);
    }

    protected PartRepayInfo(Parcel in) {
        this.withdraw_no = in.readString();
        this.amt_apply = in.readString();
        this.count_money = in.readString();
        this.amt_part_repay = in.readString();
        this.min_amt_repay = in.readString();
    }

    public static final Parcelable.Creator<PartRepayInfo> CREATOR = new Parcelable.Creator<PartRepayInfo>() {
        @Override
        public PartRepayInfo createFromParcel(Parcel source) {
            return new PartRepayInfo(source);
        }

        @Override
        public PartRepayInfo[] newArray(int size) {
            return new PartRepayInfo[size];
        }
    };
}
