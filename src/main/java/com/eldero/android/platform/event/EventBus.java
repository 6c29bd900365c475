package com.eldero.android.platform.event;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * App-wide event bus on RxJava 1: {@link #post(Object, Object)} sends a {@link LoginEvent} to the
 * subscribers of {@link #toObservable(Object)} for the same tag.
 */
public class EventBus {

    private static volatile EventBus instance;

    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    private EventBus() {
    }

    public static EventBus getInstance() {
        if (instance == null) {
            synchronized (EventBus.class) {
                if (instance == null) {
                    instance = new EventBus();
                }
            }
        }
        return instance;
    }

    public void post(Object tag, Object content) {
        bus.onNext(new LoginEvent(tag, content));
    }

    /**
     * The events posted under {@code tag} from now on, each as a {@link LoginEvent}.
     */
    @SuppressWarnings("unchecked")
    public <T> Observable<T> toObservable(final Object tag) {
        return bus.ofType(LoginEvent.class)
                .filter(event -> tag == null ? event.tag == null : tag.equals(event.tag))
                .map(event -> (T) event);
    }
}
