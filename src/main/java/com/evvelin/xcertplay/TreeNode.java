/*
 * Holds a named tree node with a label, an expanded flag and two lists, children and items, both
 * starting empty.
 */
package com.evvelin.xcertplay;

import java.util.ArrayList;

public final class TreeNode {
    public boolean expanded;
    public String label;
    public final String name;
    public final ArrayList children;
    public final ArrayList items;

    public TreeNode(String name) {
        this.name = name;
        this.children = (ArrayList) new ArrayList<>();
        this.items = (ArrayList) new ArrayList<>();
    }
}
