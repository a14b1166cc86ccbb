package com.evvelin.xcertplay.transport;

/** A USB vendor and product id pair. */
public final class EndpointSet {
    public final int vendorId;
    public final int productId;

    public EndpointSet(int vendorId, int productId) {
        this.vendorId = vendorId;
        this.productId = productId;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof EndpointSet && vendorId == ((EndpointSet) other).vendorId
                && productId == ((EndpointSet) other).productId;
    }

    @Override
    public int hashCode() {
        return vendorId * 31 + productId;
    }

    @Override
    public String toString() {
        return String.format("%04x:%04x", vendorId, productId);
    }
}
