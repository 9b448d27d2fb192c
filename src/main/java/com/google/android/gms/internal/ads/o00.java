package com.google.android.gms.internal.ads;

public abstract class o00 extends sf implements p00 {
    public static final int l = 0;

    protected o00() {
        super(null);
    }
}
