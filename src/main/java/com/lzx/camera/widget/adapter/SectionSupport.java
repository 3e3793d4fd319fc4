package com.lzx.camera.widget.adapter;

/**
 * How a SectionAdapter groups its items: by title, each group headed by a row of this layout.
 */
public interface SectionSupport<T> {
    /**
     * Neighbouring items with equal titles share one header.
     */
    String getTitle(T t);

    int sectionHeaderLayoutId();

    int sectionTitleTextViewId();
}
