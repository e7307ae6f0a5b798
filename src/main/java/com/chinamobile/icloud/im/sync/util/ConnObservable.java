package com.chinamobile.icloud.im.sync.util;

import java.util.ArrayList;
import java.util.List;

/** The open connections of one sync; notifyObservers cuts them all. */
public class ConnObservable {

    private final List<ConnObserver> observers = new ArrayList<ConnObserver>();

    /**
     * The same observer can be attached twice; detach removes one occurrence.
     */
    public synchronized void attach(ConnObserver observer) {
        observers.add(observer);
    }

    public synchronized void detach(ConnObserver observer) {
        observers.remove(observer);
    }

    /**
     * Observers are called on a copy, outside the lock, so one can detach itself inside
     * connChange.
     */
    public void notifyObservers() {
        List<ConnObserver> copy;
        synchronized (this) {
            copy = new ArrayList<ConnObserver>(observers);
        }
        for (ConnObserver o : copy) {
            o.connChange();
        }
    }
}
