package com.lzx.camera;

/**
 * A presenter that starts its work on subscribe and stops it on unsubscribe.
 */
public interface BasePresenter {
    /**
     * Each subscribe should be followed by one unsubscribe.
     */
    void subscribe();

    void unsubscribe();
}
