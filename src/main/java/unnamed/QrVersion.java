package unnamed;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.decoder.Version;

/**
 * A QR version from ZXing's table. ecBlocksByLevel holds per level (L, M, Q, H) the EC bytes per
 * block as position and the EcBlock groups as payload.
 */
public final class QrVersion {
    public static final QrVersion[] VERSIONS = new QrVersion[40];
    public final Version version;
    public final int number;
    public final int totalCodewords;
    public final PlistParser[] ecBlocksByLevel = new PlistParser[4];

    public QrVersion(Version version) {
        this.version = version;
        this.number = version.getVersionNumber();
        this.totalCodewords = version.getTotalCodewords();
        for (ErrorCorrectionLevel level : ErrorCorrectionLevel.values()) {
            Version.ECBlocks blocks = version.getECBlocksForLevel(level);
            Version.ECB[] groups = blocks.getECBlocks();
            EcBlock[] ecBlocks = new EcBlock[groups.length];
            for (int i = 0; i < groups.length; i++) {
                ecBlocks[i] = new EcBlock(groups[i].getCount(), groups[i].getDataCodewords());
            }
            ecBlocksByLevel[level.ordinal()] = new PlistParser(blocks.getECCodewordsPerBlock(), ecBlocks);
        }
    }

    public static synchronized QrVersion forNumber(int number) {
        if (VERSIONS[number - 1] == null) {
            VERSIONS[number - 1] = new QrVersion(Version.getVersionForNumber(number));
        }
        return VERSIONS[number - 1];
    }
}
