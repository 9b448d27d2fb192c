package media.extractor;

import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.ts.TsPayloadReader.TrackIdGenerator;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.TimestampAdjuster;

/**
 * Receives the complete sections read by a {@link SectionReader}.
 */
@Deprecated
public interface TsPayloadReader {

  /**
   * SectionReader forwards its own init here before it delivers any section.
   */
  void init(TimestampAdjuster output, ExtractorOutput parentExtractorOutput,
      TrackIdGenerator idGenerator);

  /**
   * Consumes a complete section.
   *
   * @param data The section data.
   */
  void consume(ParsableByteArray data);

}
