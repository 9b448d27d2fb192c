/*
 * Creates one text track per caption format on an extractor output and keeps each track output by
 * index. The constructor sizes the output array from the format list and createTracks fills it, so
 * entries stay null until createTracks runs. Each format must be CEA-608 or CEA-708, or the
 * argument check throws.
 */
package media.extractor;

import java.util.List;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.extractor.ts.TsPayloadReader.TrackIdGenerator;
import com.google.android.exoplayer2.util.Assertions;

@Deprecated
public final class CaptionTrackSet {

  public final List<Format> formats;
  public final TrackOutput[] trackOutputs;

  public CaptionTrackSet(List<Format> formats) {
    this.formats = formats;
    trackOutputs = new TrackOutput[formats.size()];
  }

  public void createTracks(ExtractorOutput output, TrackIdGenerator idGenerator) {
    for (int i = 0; i < trackOutputs.length; i++) {
      // A new id is generated before each track, so every format gets its own track id and format
      // id.
      idGenerator.generateNewId();
      TrackOutput trackOutput = output.track(idGenerator.getTrackId(), C.TRACK_TYPE_TEXT);
      Format format = formats.get(i);
      String mimeType = format.sampleMimeType;
      Assertions.checkArgument("application/cea-608".equals(mimeType)
              || "application/cea-708".equals(mimeType),
          "Invalid closed caption MIME type provided: " + mimeType);
      String formatId = format.id;
      // A format with no id of its own takes the generator's format id instead.
      if (formatId == null) {
        formatId = idGenerator.getFormatId();
      }
      // Only the MIME type, selection flags, language, accessibility channel and initialization
      // data are copied; other fields of the input format are not carried over.
      Format.Builder builder = new Format.Builder();
      builder.setId(formatId);
      builder.setSampleMimeType(mimeType);
      builder.setSelectionFlags(format.selectionFlags);
      builder.setLanguage(format.language);
      builder.setAccessibilityChannel(format.accessibilityChannel);
      builder.setInitializationData(format.initializationData);
      trackOutput.format(builder.build());
      // Index i of the array matches index i of formats.
      trackOutputs[i] = trackOutput;
    }
  }

}
