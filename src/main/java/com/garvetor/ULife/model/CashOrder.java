/*
 * Carries one cash-loan order, with its application and repayment dates, applied amount, fee
 * amounts, status flags and repayment amounts all kept as strings, and lets it be passed as a
 * Parcel. writeToParcel and the Parcel constructor handle the seventeen fields in the same order.
 * The two must stay aligned, or every later field reads the wrong value.
 */
package com.garvetor.ULife.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CashOrder implements Parcelable {
    public String withdraw_no;//提现申请号
    public String pro_code;//产品订单编号
    public String dt_apply;//申请日期
    public String dt_money;//放款时间
    public String dt_repay;//还款日期
    /**
     * Amounts are kept as text, so any arithmetic on them needs parsing by the caller; no
     * conversion happens in this class.
     */
    public String amt_apply;//申请金额
    public String fee_type;//费用收取方式 1:出借方（结清还）；2:借款方
    public String amt_fee;//平台管理费
    public String amt_serfee;//平台服务费
    public String amt_account;//出款账户管理费
    public String over_inter;//逾期费用
    /**
     * The status is stored exactly as received and is never checked against the listed codes here.
     */
    public String withdraw_status;//订单状态(init:初始状态提现中，complete:成功，fail:失败，finish:完成)
    public String flag_repay_off;//还款状态(0:未还清，1:已还清)
    public String amt_arrival;//提现到账金额
    public String count_money;//累计借款金额
    /**
     * These two amounts have no note, but both directions parcel them last, after count_money.
     */
    public String amt_part_repay;
    public String min_amt_repay;

    public CashOrder() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.withdraw_no);
        dest.writeString(this.pro_code);
        dest.writeString(this.dt_apply);
        dest.writeString(this.dt_money);
        dest.writeString(this.dt_repay);
        dest.writeString(this.amt_apply);
        dest.writeString(this.fee_type);
        dest.writeString(this.amt_fee);
        dest.writeString(this.amt_serfee);
        dest.writeString(this.amt_account);
        dest.writeString(this.over_inter);
        dest.writeString(this.withdraw_status);
        dest.writeString(this.flag_repay_off);
        dest.writeString(this.amt_arrival);
        dest.writeString(this.count_money);
        dest.writeString(this.amt_part_repay);
        dest.writeString(this.min_amt_repay);
    }

    protected CashOrder(Parcel in) {
        this.withdraw_no = in.readString();
        this.pro_code = in.readString();
        this.dt_apply = in.readString();
        this.dt_money = in.readString();
        this.dt_repay = in.readString();
        this.amt_apply = in.readString();
        this.fee_type = in.readString();
        this.amt_fee = in.readString();
        this.amt_serfee = in.readString();
        this.amt_account = in.readString();
        this.over_inter = in.readString();
        this.withdraw_status = in.readString();
        this.flag_repay_off = in.readString();
        this.amt_arrival = in.readString();
        this.count_money = in.readString();
        this.amt_part_repay = in.readString();
        this.min_amt_repay = in.readString();
    }

    /**
     * Lets Android rebuild a CashOrder from a Parcel through the protected constructor.
     */
    public static final Parcelable.Creator<CashOrder> CREATOR = new Parcelable.Creator<CashOrder>() {
        @Override
        public CashOrder createFromParcel(Parcel source) {
            return new CashOrder(source);
        }

        @Override
        public CashOrder[] newArray(int size) {
            return new CashOrder[size];
        }
    };
}
