/*
 * Collects the RxJava subscriptions that presenters make so they can be cancelled together;
 * start() unsubscribes each one still active.
 */
package com.garvetor.ULife.presenter;

import com.garvetor.ULife.contract.BaseContract;
import com.garvetor.ULife.net.ApiCall;

import java.util.ArrayList;

import rx.Subscription;

public class BasePresenter implements BaseContract.Presenter {

    private ArrayList<Subscription> subscriptions;

    /**
     * Takes the subscription held by an ApiCall; a null one is ignored by the overload below.
     */
    protected void addSubscription(ApiCall call) {
        addSubscription(call.subscription);
    }

    protected void addSubscription(Subscription subscription) {
        if (subscription != null) {
            // The list is created on first use, so a presenter that never subscribes holds none.
            if (subscriptions == null) {
                subscriptions = new ArrayList<>();
            }
            subscriptions.add(subscription);
        }
    }

    @Override
    public void start() {
        // Entries stay in the list after being unsubscribed; later calls skip them through
        // isUnsubscribed.
        if (subscriptions != null) {
            for (Subscription subscription : subscriptions) {
                if (!subscription.isUnsubscribed()) {
                    // 终止网络请求
                    subscription.unsubscribe();
                }
            }
        }
    }

}
