package media.extractor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.extractor.DefaultExtractorInput;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class Ac3ExtractorTest {

    /**
     * An ID3v2 tag (10-byte header, synchsafe size 10, 10-byte body), then four AC-3 syncframes
     * of 768 bytes each, then zeros. Each syncframe (ATSC A/52, 5.3.1 and table 5.18) starts with
     * syncword 0x0B77, crc1, fscod/frmsizecod and bsid/bsmod.
     */
    private static byte[] stream(int fscodFrmsizecod) {
        byte[] data = new byte[20 + 4 * 768 + 9000];
        byte[] id3 = {'I', 'D', '3', 4, 0, 0, 0, 0, 0, 10};
        System.arraycopy(id3, 0, data, 0, id3.length);
        for (int frame = 0; frame < 4; frame++) {
            int at = 20 + frame * 768;
            data[at] = 0x0B;
            data[at + 1] = 0x77;
            data[at + 4] = (byte) fscodFrmsizecod;
            data[at + 5] = 8 << 3; // bsid 8 (AC-3), bsmod 0
        }
        return data;
    }

    private static boolean sniff(byte[] data) throws IOException {
        ByteArrayInputStream in = new ByteArrayInputStream(data);
        DefaultExtractorInput input = new DefaultExtractorInput((buffer, offset, length) -> {
            int read = in.read(buffer, offset, length);
            return read == -1 ? C.RESULT_END_OF_INPUT : read;
        }, 0, data.length);
        return new Ac3Extractor().sniff(input);
    }

    @Test
    public void sniffFindsFourAc3SyncframesAfterAnId3Tag() throws IOException {
        // fscod 0 (48 kHz), frmsizecod 20 (192 kbit/s): 384 words, the 768 bytes the frames take.
        assertTrue(sniff(stream(0x14)));
        // fscod 1 (44.1 kHz), frmsizecod 20: 417 words, so the next syncword is not where the
        // header says; no run of syncframes is found within the 8 KiB scanned.
        assertFalse(sniff(stream(0x40 | 0x14)));
    }
}
