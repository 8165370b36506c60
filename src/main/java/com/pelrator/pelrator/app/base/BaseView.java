/*
 * Marker interface with no methods, implemented by BaseActivity and InjectableFragment.
 */
package com.pelrator.pelrator.app.base;

public interface BaseView {
}
