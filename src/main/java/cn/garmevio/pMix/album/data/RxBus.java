/*
 * A small event bus: post pushes events into one shared subject, and observe returns only events
 * of a given class. Wrapping the subject in a SerializedSubject lets several threads post. Events
 * posted before a subscription are not replayed.
 */
package cn.garmevio.pMix.album.data;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

import cn.garmevio.pMix.album.callback.AlbumCallback;

public class RxBus {
    private final Subject<Object, Object> subject;
    public static RxBus instance;

    public RxBus() {
        subject = new SerializedSubject<>(PublishSubject.create());
    }

    public static RxBus getInstance() {
        if (instance == null) {
            instance = new RxBus();
        }
        return instance;
    }

    public void post(AlbumCallback callback) {
        subject.onNext(callback);
    }

    public <T> Observable<T> observe(Class<T> eventType) {
        return subject.ofType(eventType);
    }

    /**
     * Drops only the static reference; existing subscriptions stay on the old subject and miss
     * posts made through the next instance.
     */
    public void reset() {
        instance = null;
    }
}
