package unnamed;

import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.Mode;

/** One run of the compact segmentation, read from a MinimalEncoder result node. */
public final class QrSegment {
    public static final String NODE = QrSegmentSet.RESULT_LIST + "$ResultNode";
    public final QrSegmentSet owner;
    public final Object node;
    public final QrMode mode;
    public final int start;
    public final int charsetIndex;
    public final int length;

    public QrSegment(QrSegmentSet owner, Object node) {
        this.owner = owner;
        this.node = node;
        this.mode = QrMode.valueOf(((Mode) QrEncoder.field(NODE, node, "mode")).name());
        this.start = (Integer) QrEncoder.field(NODE, node, "fromPosition");
        this.charsetIndex = (Integer) QrEncoder.field(NODE, node, "charsetEncoderIndex");
        this.length = (Integer) QrEncoder.field(NODE, node, "characterLength");
    }

    /** The character count field: characters, or bytes in byte mode. */
    public int countValue() throws WriterException {
        return (Integer) QrEncoder.call(NODE, node, "getCharacterCountIndicator", new Class[0]);
    }
}
