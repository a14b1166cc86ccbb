package unnamed;

import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.Version;

import java.util.ArrayList;
import java.util.List;

/** One segmentation of the input for a version: ZXing's MinimalEncoder result list. */
public final class QrSegmentSet {
    public static final String RESULT_LIST = QrEncoder.PACKAGE + "MinimalEncoder$ResultList";
    public final QrEncodeInput input;
    public final Object result;
    public final QrVersion version;
    public final ArrayList segments = new ArrayList();

    public QrSegmentSet(QrEncodeInput input, Object result) throws WriterException {
        this.input = input;
        this.result = result;
        Version resultVersion = (Version) QrEncoder.call(RESULT_LIST, result, "getVersion", new Class[0]);
        this.version = QrVersion.forNumber(resultVersion.getVersionNumber());
        for (Object node : (List) QrEncoder.field(RESULT_LIST, result, "list")) {
            segments.add(new QrSegment(this, node));
        }
    }

    public int bitCount(QrVersion version) throws WriterException {
        return (Integer) QrEncoder.call(RESULT_LIST, result, "getSize", new Class[]{Version.class}, version.version);
    }
}
