package media.extractor;

import android.os.Bundle;

import analytics.PlaybackListener;
import core.Bundleable;
import core.BundledValue;
import core.FlagValue;
import extraction.Extractor;
import extraction.ExtractorsProvider;
import util.Assertions;
import util.ListenerSet;

/**
 * Serves three roles: it provides only the ADTS extractor, it creates FlagValue from a bundle, and
 * it acts as a listener event.
 */
public final class ExtractorFactory implements ExtractorsProvider, Bundleable.Creator, ListenerSet.Event {
    @Override
    public final void invoke(Object innerExtractorsInstance) {
        ((PlaybackListener) innerExtractorsInstance).getClass();
    }

    @Override
    public final Extractor[] createExtractors() {
        return new Extractor[]{new AdtsExtractor()};
    }

    public ExtractorFactory() {}

    /**
     * Both arguments are ignored.
     */
    public ExtractorFactory(PlaybackListener.EventTime eventTime, boolean enabled) {}

    @Override
    public final Bundleable fromBundle(Bundle data) {
        // The bundle must carry type 0. A missing type reads as -1 and fails the check.
        Assertions.check(data.getInt(BundledValue.KEY_TYPE, -1) == 0);
        // Without KEY_IS_SET the result is an unset FlagValue. KEY_IS_ON defaults to false.
        return data.getBoolean(FlagValue.KEY_IS_SET, false) ? new FlagValue(data.getBoolean(FlagValue.KEY_IS_ON, false)) : new FlagValue();
    }
}
