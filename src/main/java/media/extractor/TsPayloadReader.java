package media.extractor;

import extraction.ExtractorOutput;
import util.ParsableByteArray;
import util.TimestampAdjuster;

/**
 * Receives the complete sections read by a {@link SectionReader}.
 */
@Deprecated
public interface TsPayloadReader {

  /**
   * SectionReader forwards its own init here before it delivers any section.
   */
  void init(TimestampAdjuster output, ExtractorOutput parentExtractorOutput,
      StreamPayloadReader.TrackIdGenerator idGenerator);

  /**
   * Consumes a complete section.
   *
   * @param data The section data.
   */
  void consume(ParsableByteArray data);

}
