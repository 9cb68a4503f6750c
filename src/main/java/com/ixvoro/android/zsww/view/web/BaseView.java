/*
 * Marker interface tying a view to its presenter type; it declares no methods.
 */
package com.ixvoro.android.zsww.view.web;

public interface BaseView<T extends BasePresenter> {
}
