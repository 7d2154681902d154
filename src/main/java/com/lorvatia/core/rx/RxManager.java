/*
 * Each instance owns one CompositeSubscription for its whole life. Callers add each subscription
 * and call clear when the owner goes away, because nothing here unsubscribes on its own.
 */
package com.lorvatia.core.rx;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Keeps the subscriptions of a screen or presenter so they can be cancelled together.
 */
public class RxManager {
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    public void add(Subscription subscription) {
        mSubscriptions.add(subscription);
    }

    /**
     * Unsubscribes everything added so far; the manager stays usable.
     */
    public void clear() {
        mSubscriptions.clear();
    }
}
