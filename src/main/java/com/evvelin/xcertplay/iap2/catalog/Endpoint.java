/*
 * Catalog entry for one message: its numeric ID, name, owning feature, direction, confidence level
 * and the specs of the fields it carries. It is a plain value type: equality and hashing cover all
 * six fields. Two entries therefore match only when everything matches, including the whole
 * field-spec list.
 */
package com.evvelin.xcertplay.iap2.catalog;

import java.util.List;

import unnamed.ContentEquality;

public final class Endpoint {
    /** Message ID. */
    public final int id;
    /** Message name. */
    public final String name;
    /** Feature that owns the message. */
    public final String feature;
    /**
     * Which side sends the message, or whether both do.
     */
    public final Direction direction;
    /**
     * Trust level of the entry, either HIGH or MEDIUM.
     */
    public final Confidence confidence;
    /** Known parameters of the message. */
    public final List<FieldSpec> fields;

    public Endpoint(int id, String name, String feature, Direction direction, Confidence confidence,
                    List<FieldSpec> fields) {
        this.id = id;
        this.name = name;
        this.feature = feature;
        this.direction = direction;
        this.confidence = confidence;
        this.fields = fields;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Endpoint)) return false;
        Endpoint that = (Endpoint) other;
        return id == that.id
                && name.equals(that.name)
                && feature.equals(that.feature)
                && direction == that.direction
                && confidence == that.confidence
                && ContentEquality.areEqual(fields, that.fields);
    }

    @Override
    public int hashCode() {
        int result = Integer.hashCode(id);
        result = 31 * result + name.hashCode();
        result = 31 * result + feature.hashCode();
        result = 31 * result + direction.hashCode();
        result = 31 * result + confidence.hashCode();
        // List.hashCode folds in each FieldSpec's hash in order, and each of those recurses into
        // its children, so the whole field tree affects the result.
        result = 31 * result + fields.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "Iap2Endpoint(id=" + id + ", name=" + name + ", feature=" + feature + ", direction=" + direction
                + ", confidence=" + confidence + ", fields=" + fields + ")";
    }
}
