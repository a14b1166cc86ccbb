package unnamed;

import java.io.ByteArrayOutputStream;

/** Collects the bytes a CCM operation covers until doFinal. The arguments are not used. */
public final class OutputBuffer extends ByteArrayOutputStream {
    public OutputBuffer(int kind, byte unused) {
    }
}
