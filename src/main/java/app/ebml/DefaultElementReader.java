/*
 * Holds the state for walking nested EBML elements. A stack keeps each open parent element's id
 * and end position. It also has a varint reader, an 8-byte scratch buffer, and the current
 * element's state, depth and start offset.
 */
package app.ebml;

import java.util.ArrayDeque;

import com.google.android.exoplayer2.extractor.mkv.EbmlProcessor;

@Deprecated
public final class DefaultElementReader {
    public EbmlProcessor processor;
    public final byte[] scratch = new byte[8];
    public final ArrayDeque<ParentElement> masterElementsStack = new ArrayDeque<>();
    public final VarintReader varintReader = new VarintReader();
    public int elementState;
    public int elementDepth;
    public long elementStart;

    public static final class ParentElement {
        public final int elementId;
        public final long elementEndPosition;

        public ParentElement(int elementId, long elementEndPosition) {
            this.elementId = elementId;
            this.elementEndPosition = elementEndPosition;
        }
    }
}
