package com.garvetor.ULife.model;

import com.garvetor.ULife.net.model.response.CurStreamQueryResponse;

/**
 * The cash-loan progress state of a CurStreamQueryResponse.
 */
public class WithdrawStreamInfo {
    public String withdraw_status;
    public String flag_repay_off;

    public WithdrawStreamInfo(CurStreamQueryResponse response) {
        this.withdraw_status = response.withdraw_status;
        this.flag_repay_off = response.flag_repay_off;
    }
}
