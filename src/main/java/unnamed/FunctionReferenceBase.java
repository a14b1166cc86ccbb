package unnamed;

/**
 * A reference to a named method, optionally bound to a receiver. Subclasses supply the invoke
 * method; the fields describe the method referred to and decide equality.
 */
public class FunctionReferenceBase implements FunctionTarget {
    public final int arity;

    public final int flags;

    public final Class owner;

    public final Object receiver;

    /** The receiver under the name the merged lambdas read it by. */
    public final Object p;

    public final String name;

    public final String signature;

    public FunctionReferenceBase(int arity, int flags, Class owner, Object receiver, String name, String signature) {
        this.arity = arity;
        this.flags = flags;
        this.owner = owner;
        this.receiver = receiver;
        this.p = receiver;
        this.name = name;
        this.signature = signature;
    }

    public FunctionReferenceBase(int arity, Class owner, String name, String signature, int flags) {
        this(arity, flags, owner, null, name, signature);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FunctionReferenceBase)) {
            return false;
        }
        FunctionReferenceBase ref = (FunctionReferenceBase) other;
        return this.owner == ref.owner && this.name.equals(ref.name) && this.signature.equals(ref.signature)
                && this.flags == ref.flags && this.arity == ref.arity && ContentEquality.areEqual(this.receiver, ref.receiver);
    }

    @Override
    public int hashCode() {
        return (((this.owner == null ? 0 : this.owner.hashCode()) * 31) + this.name.hashCode()) * 31 + this.signature.hashCode();
    }

    @Override
    public String toString() {
        return "function " + this.name + " (Kotlin reflection is not available)";
    }
}
