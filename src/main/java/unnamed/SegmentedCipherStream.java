/*
 * Serves several roles through the same four fields, and each constructor sets up one role. In the
 * first role it encrypts and decrypts length-prefixed chunks, using iv with nonceCounter for
 * encryption and key with startTime for decryption. In the second it acts as a ProcessorBase for
 * seeking. In the third it keeps a retry timer that holds the first error and rethrows it once a
 * deadline passes. Methods cast the fields to the types their role stores.
 */
package unnamed;

import android.os.SystemClock;

import com.evvelin.xcertplay.airplay.AirPlayMessages;
import com.evvelin.xcertplay.airplay.Chunk;
import com.evvelin.xcertplay.airplay.CipherHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class SegmentedCipherStream implements ProcessorBase {
    public Object key;
    public Object iv;
    public long startTime;
    public long nonceCounter;

    public SegmentedCipherStream() {

    }

    /**
     * Both counters start at 0, so the first chunk in each direction uses nonce 0.
     */
    public SegmentedCipherStream(byte[] key, byte[] iv) {
        this.key = key;
        this.iv = iv;
    }
    public SegmentedCipherStream(String protocol, byte[] sharedKey, long salt, long nonceCounter) {
        this.iv = protocol;
        this.key = sharedKey;
        this.startTime = salt;
        this.nonceCounter = nonceCounter;
    }
    /**
     * nonceCounter is j plus i; for example, i=10 and j=100 give 100 and 110.
     */
    public SegmentedCipherStream(int i, long j) {
        li1.r((QueuedItem) this.iv == null);
        this.startTime = j;
        this.nonceCounter = j + ((long) i);
    }
    /**
     * Both times start as UNSET, so the first handleError call begins a new failure window.
     */
    public SegmentedCipherStream(SourceInfoRefreshHandler i) {
        this.key = i;
        this.startTime = TimeValues.UNSET;
        this.nonceCounter = TimeValues.UNSET;
    }
    // Splits the data into 16384-byte pieces; each piece is written as a 2-byte
    // little-endian length header followed by its ciphertext.
    public byte[] encryptChunks(byte[] data) throws CipherException {
        List<byte[]> encryptedChunks = new ArrayList<>();
        int offset = 0;
        while (true) {
            // For example, 40000 bytes give pieces at 0, 16384 and 32768; the last piece is 7232
            // bytes, and end 49152 >= 40000 ends the loop. Empty input still yields one chunk with
            // a zero length header.
            int end = offset + 16384;

            byte[] curData = Collections2.copyOfRange(data, offset,
                    Math.min(end, data.length));
            // Pieces are at most 16384 bytes, so the length fits in two bytes.
            byte[] header = new byte[] {
                    (byte) curData.length,
                    (byte) (curData.length >>> 8)
            };

            byte[] encrypted = CipherHelper.cipher
                    .encrypt(
                            (byte[]) this.iv,
                            CipherHelper.buildNonce(this.nonceCounter),
                            curData,
                            header
                    );
            encryptedChunks.add(header);
            encryptedChunks.add(encrypted);
            // The counter advances once per piece, so no two pieces reuse a nonce.
            this.nonceCounter++;

            if (end >= data.length) {
                byte[][] chunks = encryptedChunks.toArray(new byte[0][]);
                return AirPlayMessages.concatBytes(Arrays.copyOf(chunks, chunks.length));
            }
            offset = end;
        }
    }


    // Decrypts every complete chunk (2-byte length header, payload and 16-byte tag);
    // the bytes of an incomplete trailing chunk are returned as the remainder.
    public Chunk decryptChunks(byte[] encBuffer) throws CipherException {
        int offset = 0;

        List<byte[]> decryptedChunks = new ArrayList<>();
        while (true){
            if(encBuffer.length - offset < 2) break;
            // Reads the little-endian length; bytes 0x10, 0x00 give 16.
            int chunkDataLen = (encBuffer[offset]     & 0xff) |
                    (encBuffer[offset + 1] & 0xff) << 8;

            // Header, payload and 16-byte tag must all be present. For example, length 100 at
            // offset 0 needs 118 bytes.
            if(encBuffer.length < chunkDataLen + offset + 2 + 16) break;

            byte[] header = Collections2.copyOfRange(encBuffer, offset, offset + 2);
            byte[] data = Collections2.copyOfRange(encBuffer, offset + 2, offset + 2 + chunkDataLen + 16);

            byte[] decrypted = CipherHelper.cipher
                    .decrypt(
                            (byte[]) this.key,
                            CipherHelper.buildNonce(this.startTime),
                            data,
                            header
                    );

            decryptedChunks.add(decrypted);
            // Only decrypted chunks advance the counter, so a partial chunk left in the remainder
            // is later decrypted with the next nonce.
            this.startTime++;

            offset += chunkDataLen + 2 + 16;
        }

        return new Chunk(
                AirPlayMessages.concatBytes(
                        decryptedChunks.toArray(new byte[0][0])
                ),
                Collections2.copyOfRange(encBuffer, offset, encBuffer.length)
        );
    }


    @Override
    public long getNextSeekPosition(lk0 input) {
        // Returns -(n+2) once, so n=5 gives -7. Later calls return -1 until seek sets nonceCounter
        // again.
        if(this.nonceCounter >= 0){
            long nextNonceCounter = this.nonceCounter;
            this.nonceCounter = -1;
            return -(nextNonceCounter + 2);
        }
        return -1;
    }


    @Override
    public SeekMap createSeekMap() {
        li1.r(this.startTime != -1L);
        return new SeekMapImpl((Tracker) iv, this.startTime, 1);
    }

    @Override
    public void seek(long timeUs) {
        long[] timestamps = (long[]) ((TrackHolder)this.key).timestamps;
        // The index returned for timeUs chooses which stored timestamp becomes the next position.
        int index = TimeIndex.binarySearchFloor(timestamps, timeUs, true);

        this.nonceCounter = timestamps[index];
    }


    public void handleError(Exception e) {
        long curTime = SystemClock.elapsedRealtime();
        if (((Exception) this.iv) == null) {
            this.iv = e;
        }

        if (this.startTime == TimeValues.UNSET) {
            ((SourceInfoRefreshHandler) this.key).callback.getClass();
            boolean active;
            // activeCount is read under the shared monitor.
            synchronized (Lock.monitor) {
                active = Lock.activeCount > 0;
            }
            // While any activity is counted, startTime stays UNSET, so this call only schedules a
            // retry and never throws.
            if (!active) {
                this.startTime = curTime + 200;
            }
        }
        long j = this.startTime;
        // For example, a first error at 1000 sets the deadline to 1200 and a retry at 1050, while
        // an error at 1250 throws.
        if (j == TimeValues.UNSET || curTime < j) {
            this.nonceCounter = curTime + 50;
            return;
        }

        Exception exception2 = (Exception) this.iv;

        // Skips the case where e is the stored error, since adding an exception as its own
        // suppressed exception throws IllegalArgumentException.
        if (exception2 != e) {
            exception2.addSuppressed(e);
        }
        Exception exception3 = (Exception) this.iv;

        // State is reset before throwing, so the next error starts a fresh window.
        this.iv = null;
        this.startTime = TimeValues.UNSET;
        this.nonceCounter = TimeValues.UNSET;
        throw sneakyThrow(exception3);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At the call site T becomes RuntimeException, so the original checked exception
        // propagates unchanged.
        throw (T) thrown;
    }
}
