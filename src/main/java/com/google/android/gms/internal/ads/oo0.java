package com.google.android.gms.internal.ads;

import java.util.Arrays;

public final class oo0 {

    public final int b;
    public final String a;
    public final z8_2[] c;
    public int d;

    static {
        Integer.toString(0, 36);
        Integer.toString(1, 36);
    }

    public oo0(String name, z8_2... entries) {
        this.a = name;
        this.c = entries;
        int b = d70.b(entries[0].k);
        this.b = b == -1 ? d70.b(entries[0].j) : b;
        String label = entries[0].c;
        if (label != null) {
            label.equals("");
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj != null && oo0.class == obj.getClass() && this.a.equals(((oo0) obj).a) && Arrays.equals(this.c, ((oo0) obj).c);
    }

    @Override
    public final int hashCode() {
        if (this.d == 0) {
            this.d = ((this.a.hashCode() + 527) * 31) + Arrays.hashCode(this.c);
        }
        return this.d;
    }
}
