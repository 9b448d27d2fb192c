package com.calrinia.assitive_touch;

import v7.b_2;

/**
 * Empty completion callback. Nothing waits on it.
 */
public final class AppInitCallback implements b_2 {
    @Override
    public final void a() {
        /* Do nothing */
    }
}
