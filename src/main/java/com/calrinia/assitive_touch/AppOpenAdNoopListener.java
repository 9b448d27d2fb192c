/*
 * Empty implementation of AppOpenAdListener, which declares no methods, passed to
 * AppOpenAdShowCallback.
 */
package com.calrinia.assitive_touch;

public final class AppOpenAdNoopListener implements MyApplication.AppOpenAdListener {
    }
