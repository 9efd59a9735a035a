/*
 * One process-wide bus. send pushes any object into a PublishProcessor, and each toFlowable or
 * toObservable call filters that stream by type. Subscribers see only the events sent after they
 * subscribe.
 */
package com.braberel.manager.uitls;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

/** An app-wide event bus: send posts an event, toFlowable receives the events of one type. */
public class RxBus {
    private static volatile RxBus instance;
    /**
     * toSerialized lets send be called from several threads at once while keeping the stream's
     * calls in order.
     */
    private final FlowableProcessor<Object> bus = PublishProcessor.create().toSerialized();

    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public void send(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        return bus.ofType(eventType).toObservable();
    }

    public <T> Flowable<T> toFlowable(Class<T> eventType) {
        return bus.ofType(eventType);
    }
}
