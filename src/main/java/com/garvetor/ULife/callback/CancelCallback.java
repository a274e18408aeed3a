/*
 * One-method callback; BankListPresenter passes one to showLoading to cancel its request on close.
 */
package com.garvetor.ULife.callback;

public interface CancelCallback {

    void onClose();
}
