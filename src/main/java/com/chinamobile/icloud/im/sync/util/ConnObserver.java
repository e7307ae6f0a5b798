package com.chinamobile.icloud.im.sync.util;

/** Told when the running connections must stop (the user cancelled). */
public interface ConnObserver {
    /**
     * Called from ConnObservable.notifyObservers outside its lock.
     */
    void connChange();
}
