/*
 * Describes one installment of a repayment plan as strings, including the period number, principal
 * due, fees, overdue charges, total, paid-off flag and due date. It is parceled so that lists of
 * installments can nest inside other parcelable objects such as ConsumeRepayInfo.
 */
package com.garvetor.ULife.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Installment implements Parcelable {
    /**
     * seq_periods and aging_period are both noted as period counts, but each is parceled on its
     * own: seq_periods first, aging_period last.
     */
    public String seq_periods;//期数
    public String amt_aging; //应还本金
    public String amt_fee; //应还账户管理费
    public String amt_inter; //逾期费用
    /**
     * The total is stored as received; nothing here checks that it equals the sum of the other
     * amounts.
     */
    public String amt_refund; //合计
    public String flag_repay_off; //是否还清
    public String dt_repay; //应还日期
    public String count_money; //累计借款金额
    public String overdue_info; //违约信息
    public String aging_period; //期数

    public Installment() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in the Parcel constructor exactly.
        dest.writeString(this.seq_periods);
        dest.writeString(this.amt_aging);
        dest.writeString(this.amt_fee);
        dest.writeString(this.amt_inter);
        dest.writeString(this.amt_refund);
        dest.writeString(this.flag_repay_off);
        dest.writeString(this.dt_repay);
        dest.writeString(this.count_money);
        dest.writeString(this.overdue_info);
        dest.writeString(this.aging_period);
    }

    protected Installment(Parcel in) {
        this.seq_periods = in.readString();
        this.amt_aging = in.readString();
        this.amt_fee = in.readString();
        this.amt_inter = in.readString();
        this.amt_refund = in.readString();
        this.flag_repay_off = in.readString();
        this.dt_repay = in.readString();
        this.count_money = in.readString();
        this.overdue_info = in.readString();
        this.aging_period = in.readString();
    }

    /**
     * ConsumeRepayInfo passes this CREATOR to createTypedArrayList, so it must stay public and
     * static.
     */
    public static final Parcelable.Creator<Installment> CREATOR = new Parcelable.Creator<Installment>() {
        @Override
        public Installment createFromParcel(Parcel source) {
            return new Installment(source);
        }

        @Override
        public Installment[] newArray(int size) {
            return new Installment[size];
        }
    };
}
