package unnamed;

/** Identifies a vehicle field read by transaction, device and field id; equal when all three are. */
public final class FieldKey {
    public final int transaction;
    public final int device;
    public final int fid;

    public FieldKey(int transaction, int device, int fid) {
        this.transaction = transaction;
        this.device = device;
        this.fid = fid;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof FieldKey)) {
            return false;
        }
        FieldKey key = (FieldKey) other;
        return transaction == key.transaction && device == key.device && fid == key.fid;
    }

    @Override
    public int hashCode() {
        return (transaction * 31 + device) * 31 + fid;
    }
}
