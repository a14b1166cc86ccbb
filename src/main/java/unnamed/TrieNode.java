/*
 * Builds a trie keyed by codepoints, stored in sparse arrays, where a node on the path of an
 * inserted entry holds that entry.
 */
package unnamed;

import android.util.SparseArray;

public final class TrieNode {
    public final SparseArray children;
    public CodepointEntry value;

    public TrieNode(int initialChildrenCount) {
        this.children = new SparseArray<>(initialChildrenCount);
    }

    /**
     * Each recursion level consumes one codepoint, from start up to and including end, and the
     * entry is stored in the node reached for the codepoint at end. For example, insert(c, 0, 0)
     * creates one child and stores c there. Inserting the same path twice replaces the stored
     * entry.
     */
    public final void insert(CodepointEntry content, int start, int end) {
        int key = content.codepointAt(start);
        SparseArray children = this.children;
        TrieNode child = (TrieNode) children.get(key);
        if (child == null) {
            child = new TrieNode(1);
            children.put(content.codepointAt(start), child);
        }

        if (end > start) {
            child.insert(content, start + 1, end);
        } else {
            child.value = content;
        }
    }
}
