package com.google.android.gms.internal.ads;

import java.util.Arrays;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.util.MimeTypes;

public final class oo0 {

    public final int b;
    public final String a;
    public final Format[] c;
    public int d;

    static {
        Integer.toString(0, 36);
        Integer.toString(1, 36);
    }

    public oo0(String name, Format... entries) {
        this.a = name;
        this.c = entries;
        int b = MimeTypes.getTrackType(entries[0].sampleMimeType);
        this.b = b == -1 ? MimeTypes.getTrackType(entries[0].containerMimeType) : b;
        String label = entries[0].language;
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
