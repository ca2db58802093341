package cn.garmevio.pMix.album.data;

import rx.e;
import rx.subjects.PublishSubject;
import rx.subjects.c;
import rx.subjects.d;

import cn.garmevio.pMix.album.callback.AlbumCallback;

/**
 * Events go only to subscribers already observing. Nothing is replayed to a later observe() call.
 */
public class RxBus {
    private final d<Object, Object> subject;
    public static RxBus instance;

    public RxBus() {
        subject = new c<>(PublishSubject.K());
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

    public <T> e<T> observe(Class<T> eventType) {
        return subject.b(eventType);
    }

    /**
     * Existing subscribers stay on the old subject and miss events posted through the new
     * instance.
     */
    public void reset() {
        instance = null;
    }
}
