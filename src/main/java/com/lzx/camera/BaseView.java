package com.lzx.camera;

/**
 * A view that is handed its presenter.
 */
public interface BaseView<T> {
    /**
     * T is the type of the presenter this view is bound to.
     */
    void setPresenter(T presenter);
}
