/*
 * Keeps one lazily created Observable that callers share, so one call to notifyChanged reaches
 * every observer registered on it.
 */
package com.callerio.jaehyun.wallpaper.observable;

import java.util.Observable;

public class FavoriteObservable extends Observable {

    private static FavoriteObservable instance = null;

    private FavoriteObservable() {
        super();
    }

    public static FavoriteObservable getInstance() {
        if (instance == null) {
            instance = new FavoriteObservable();
        }
        return instance;
    }

    public void notifyChanged() {
        // Observable only notifies observers after its changed flag is set, so without this call
        // notifyObservers would do nothing.
        setChanged();
        notifyObservers();
    }
}
