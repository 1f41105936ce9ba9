/*
 * Stand-in for com.mediatek.iot.utils.RxBus of the band's sensor SDK: an event bus on RxJava 1.
 */
package com.mediatek.iot.utils;

import rx.Observable;
import rx.subjects.PublishSubject;

public class RxBus {
	private static RxBus sInstance;
	private final PublishSubject<Object> mBus = PublishSubject.create();

	public static synchronized RxBus getInstance() {
		if (sInstance == null)
			sInstance = new RxBus();
		return sInstance;
	}

	public void post(Object event) {
		mBus.onNext(event);
	}

	/**
	 * The events of the given class posted from now on.
	 */
	public <T> Observable<T> toObservable(Class<T> type) {
		return mBus.ofType(type);
	}
}
