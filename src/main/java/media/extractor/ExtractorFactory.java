package media.extractor;

import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.HeartRating;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.ListenerSet;

/**
 * Serves three roles: it provides only the AC-3 extractor, it creates HeartRating from a bundle, and
 * it acts as a listener event.
 */
public final class ExtractorFactory implements ExtractorsFactory, Bundleable.Creator, ListenerSet.Event {
    @Override
    public final void invoke(Object innerExtractorsInstance) {
        ((AnalyticsListener) innerExtractorsInstance).getClass();
    }

    @Override
    public final Extractor[] createExtractors() {
        return new Extractor[]{new Ac3Extractor()};
    }

    public ExtractorFactory() {}

    /**
     * Both arguments are ignored.
     */
    public ExtractorFactory(AnalyticsListener.EventTime eventTime, boolean enabled) {}

    @Override
    public final Bundleable fromBundle(Bundle data) {
        // The bundle must carry type 0 under key "0" (Rating's type field). A missing type reads as -1
        // and fails the check.
        Assertions.checkArgument(data.getInt("0", -1) == 0);
        // Without key "1" (rated) the result is an unset HeartRating. Key "2" (is heart) defaults to false.
        return data.getBoolean("1", false) ? new HeartRating(data.getBoolean("2", false)) : new HeartRating();
    }
}
