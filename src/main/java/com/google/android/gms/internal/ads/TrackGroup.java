/*
 * Holds an id and the formats of one track group. The type comes from the first format's sample
 * MIME type, or from its container MIME type when that is unknown. equals compares the id and each
 * format, and hashCode caches a hash of the same two.
 */
package com.google.android.gms.internal.ads;

import java.util.Arrays;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.util.MimeTypes;

public final class TrackGroup {

    public final int type;
    public final String id;
    public final Format[] formats;
    /**
     * 0 means not yet computed, so a hash that really is 0 is recomputed on each call.
     */
    public int hashCode;

    static {
        Integer.toString(0, 36);
        Integer.toString(1, 36);
    }

    public TrackGroup(String id, Format... formats) {
        this.id = id;
        this.formats = formats;
        // formats must hold at least one entry; with an empty array, formats[0] throws.
        int type = MimeTypes.getTrackType(formats[0].sampleMimeType);
        this.type = type == C.TRACK_TYPE_UNKNOWN ? MimeTypes.getTrackType(formats[0].containerMimeType) : type;
        String language = formats[0].language;
        if (language != null) {
            language.equals("");
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj != null && TrackGroup.class == obj.getClass() && this.id.equals(((TrackGroup) obj).id) && Arrays.equals(this.formats, ((TrackGroup) obj).formats);
    }

    @Override
    public final int hashCode() {
        if (this.hashCode == 0) {
            // For id "a" (hash 97) this is (97 + 527) * 31 = 19344, plus the formats' array hash.
            this.hashCode = ((this.id.hashCode() + 527) * 31) + Arrays.hashCode(this.formats);
        }
        return this.hashCode;
    }
}
