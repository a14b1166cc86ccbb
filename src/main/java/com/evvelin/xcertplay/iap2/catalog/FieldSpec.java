/*
 * Describes one parameter of a catalog message and, through children, the parameters nested inside
 * it, so a message's fields form a tree. Each node records the parameter ID, name and wire type,
 * and whether it is required, repeatable or secret. Equality and hashing are by value over all
 * seven fields and reach down through the child lists, so two specs match only when their whole
 * subtrees match.
 */
package com.evvelin.xcertplay.iap2.catalog;

import java.util.List;

import unnamed.ContentEquality;

/** One parameter (field) of an endpoint. */
public final class FieldSpec {
    /** Parameter ID. */
    public final int id;
    /** Field name. */
    public final String name;
    public final WireType type;
    public final boolean required;
    public final boolean repeatable;
    /** Child fields. */
    public final List<FieldSpec> children;
    /** Marks a secret value. */
    public final boolean secret;

    public FieldSpec(int id, String name, WireType type, boolean required, boolean repeatable,
                     List<FieldSpec> children, boolean secret) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.required = required;
        this.repeatable = repeatable;
        this.children = children;
        this.secret = secret;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof FieldSpec)) return false;
        FieldSpec that = (FieldSpec) other;
        // Cheap primitive and enum comparisons run before the child list, whose comparison may
        // descend through the whole subtree.
        return id == that.id
                && name.equals(that.name)
                && type == that.type
                && required == that.required
                && repeatable == that.repeatable
                && ContentEquality.areEqual(children, that.children)
                && secret == that.secret;
    }

    @Override
    public int hashCode() {
        int result = Integer.hashCode(id);
        result = 31 * result + name.hashCode();
        result = 31 * result + type.hashCode();
        result = 31 * result + Boolean.hashCode(required);
        result = 31 * result + Boolean.hashCode(repeatable);
        // children.hashCode() calls each child's hashCode in turn, so hashing cost grows with the
        // size of the subtree.
        result = 31 * result + children.hashCode();
        result = 31 * result + Boolean.hashCode(secret);
        return result;
    }

    @Override
    public String toString() {
        return "Iap2FieldSpec(id=" + id + ", name=" + name + ", type=" + type + ", required=" + required
                + ", repeatable=" + repeatable + ", children=" + children + ", secret=" + secret + ")";
    }
}
