package media.extractor;

import java.util.List;

import core.TrackFormat;
import extraction.ExtractorOutput;
import extraction.TrackOutput;
import util.Assertions;

/**
 * Creates one closed-caption track for each given format.
 */
@Deprecated
public final class CaptionTrackSet {

  public final List<TrackFormat> formats;
  public final TrackOutput[] trackOutputs;

  public CaptionTrackSet(List<TrackFormat> formats) {
    this.formats = formats;
    trackOutputs = new TrackOutput[formats.size()];
  }

  public void createTracks(ExtractorOutput output, StreamPayloadReader.TrackIdGenerator idGenerator) {
    for (int i = 0; i < trackOutputs.length; i++) {
      // A fresh id is generated for every track before trackId is read.
      idGenerator.generateNewId();
      idGenerator.checkInitialized();
      TrackOutput output2 = output.track(idGenerator.trackId, 3);
      TrackFormat format = formats.get(i);
      String mimeType = format.sampleMimeType;
      // Only CEA-608 or CEA-708 types pass. The track has already been created when this check
      // fails.
      Assertions.checkArgument("Invalid closed caption MIME type provided: " + mimeType,
          "application/cea-608".equals(mimeType)
              || "application/cea-708".equals(mimeType));
      String formatId = format.id;
      // A format without an id takes the generator's formatId.
      if (formatId == null) {
        idGenerator.checkInitialized();
        formatId = idGenerator.formatId;
      }
      // Only these six fields carry over. All others stay at the builder defaults.
      TrackFormat.Builder builder = new TrackFormat.Builder();
      builder.id = formatId;
      builder.sampleMimeType = mimeType;
      builder.selectionFlags = format.selectionFlags;
      builder.language = format.language;
      builder.accessibilityChannel = format.accessibilityChannel;
      builder.initializationData = format.initializationData;
      output2.format(new TrackFormat(builder));
      trackOutputs[i] = output2;
    }
  }

}
