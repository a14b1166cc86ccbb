package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Objects;

/**
 * A plain composer. Every pass runs the content again from its root, so no group is ever skipped.
 * Remembered values live in a tree of keyed groups and stay with their group from pass to pass; a
 * group that a pass no longer opens is dropped together with its values. Nodes and leaf views are
 * Android views, placed in the order the content emits them under the view of the enclosing node.
 */
public final class Composer {
    /** Compositions whose host view is attached; a state change recomposes each of them. */
    public static final ArrayList<Composer> active = new ArrayList<>();
    public static boolean scheduled;
    public static Handler mainHandler;

    public final ComposeView host;
    public boolean inserting;
    public long compoundKeyHash;
    public long compositeKeyHash;
    public final SlotCursor reader = new SlotCursor();
    public boolean reusing;
    public int reusingGroup = -1;
    public int nodeCount;
    public final ChangeRecorder changeList = new ChangeRecorder();
    public final InvalidationSet invalidations = new InvalidationSet();
    public LocalMap locals = new LocalMap();
    /** The coroutine scope effects of this composition run in. */
    public final ResultProvider scope = () -> null;

    public final Group root = new Group(0, null);
    public Group group = root;
    public int slot;
    public int child;
    /** Saved group, slot, child and key hash of every open group. */
    public final ArrayList<Object> groups = new ArrayList<>();
    /** The view of the innermost open node and the views placed under it in this pass. */
    public ViewGroup parentView;
    public ArrayList<View> placed;
    public final ArrayList<Object> nodes = new ArrayList<>();

    public Composer(ComposeView host) {
        this.host = host;
    }

    /** One group of the slot tree: its remembered values, its child groups and its view, if any. */
    public static final class Group {
        public final int key;
        public final Object objectKey;
        public Object aux;
        public final ArrayList<Object> slots = new ArrayList<>();
        public final ArrayList<Group> children = new ArrayList<>();
        public View node;
        public boolean fresh = true;

        public Group(int key, Object objectKey) {
            this.key = key;
            this.objectKey = objectKey;
        }
    }

    /** Runs the content of the host from the root and puts the emitted views in place. */
    public final void compose(ComposableContent content) {
        group = root;
        slot = 0;
        child = 0;
        groups.clear();
        nodes.clear();
        parentView = host;
        placed = new ArrayList<>();
        locals = new LocalMap();
        Context context = host.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        float fontScale = context.getResources().getConfiguration().fontScale;
        locals.put(CompositionLocals.LocalDensity, new FontDensity(density, fontScale));
        compoundKeyHash = 0L;
        compositeKeyHash = 0L;
        inserting = root.fresh;
        if (content != null) {
            content.invoke(this, 1);
        }
        trim(root);
        root.fresh = false;
        LayoutNode.place(host, placed);
    }

    /** Marks every attached composition for a new pass on the main thread, once per frame. */
    public static void invalidateAll() {
        synchronized (active) {
            if (scheduled || active.isEmpty()) {
                return;
            }
            scheduled = true;
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(Composer::recomposeAll);
    }

    public static void recomposeAll() {
        ArrayList<Composer> list;
        synchronized (active) {
            scheduled = false;
            list = new ArrayList<>(active);
        }
        for (Composer composer : list) {
            composer.host.recompose();
        }
    }

    // Groups.

    public final void startGroup(int key, Object objectKey, Object aux, int kind) {
        ArrayList<Group> children = group.children;
        Group found = null;
        // A group is found by key (and object key) at the cursor or further on; one found later
        // is moved to the cursor, so keyed entries keep their values when reordered.
        for (int i = child; i < children.size(); i++) {
            Group candidate = children.get(i);
            if (candidate.key == key && Objects.equals(candidate.objectKey, objectKey)) {
                found = candidate;
                if (i != child) {
                    children.remove(i);
                    children.add(child, candidate);
                }
                break;
            }
        }
        if (found == null) {
            found = new Group(key, objectKey);
            children.add(child, found);
        }
        found.aux = aux;
        groups.add(group);
        groups.add(slot);
        groups.add(child + 1);
        groups.add(compoundKeyHash);
        group = found;
        slot = 0;
        child = 0;
        inserting = found.fresh;
        compoundKeyHash = Long.rotateLeft(compoundKeyHash, 3) ^ key ^ (objectKey != null ? objectKey.hashCode() : 0);
        compositeKeyHash = compoundKeyHash;
    }

    public final void startGroup(int key) {
        startGroup(key, null, null, 0);
    }

    public final void startReplaceGroup(int key) {
        startGroup(key, null, null, 0);
    }

    public final void startReplaceableGroup(int key) {
        startGroup(key, null, null, 0);
    }

    public final void startRestartGroup(int key) {
        startGroup(key, null, null, 0);
    }

    public final void startDefaults() {
        startGroup(-127, null, null, 0);
    }

    public final void endDefaults() {
        end(false);
    }

    /** Defaults are worked out again in every pass. */
    public final boolean getDefaultsInvalid() {
        return true;
    }

    /** Closes the innermost group (and its node when isNode); values and groups it did not reach are dropped. */
    public final void end(boolean isNode) {
        if (isNode) {
            endNode();
        }
        Group closed = group;
        trim(closed);
        closed.fresh = false;
        int n = groups.size();
        compoundKeyHash = (Long) groups.remove(n - 1);
        compositeKeyHash = compoundKeyHash;
        child = (Integer) groups.remove(n - 2);
        slot = (Integer) groups.remove(n - 3);
        group = (Group) groups.remove(n - 4);
        inserting = group.fresh;
    }

    public final void endGroup(boolean isNode) {
        end(isNode);
    }

    public final void endReplaceableGroup(boolean isNode) {
        end(isNode);
    }

    /** No restart scope is kept: a state change runs the whole content again. */
    public final RecomposeScope endRestartGroup() {
        end(false);
        return null;
    }

    public final void trim(Group closed) {
        while (closed.children.size() > child) {
            release(closed.children.remove(closed.children.size() - 1));
        }
        while (closed.slots.size() > slot) {
            forget(closed.slots.remove(closed.slots.size() - 1));
        }
    }

    public static void release(Group dropped) {
        for (Object value : dropped.slots) {
            forget(value);
        }
        for (Group child : dropped.children) {
            release(child);
        }
    }

    public static void forget(Object value) {
        if (value instanceof ObserverHolder) {
            ((ObserverHolder) value).dispose();
        }
    }

    /** Every pass runs the whole content, so a group always executes. */
    public final boolean shouldExecute(int forced, boolean changed) {
        return true;
    }

    public final boolean shouldCompose(int forced, boolean changed) {
        return shouldExecute(forced, changed);
    }

    public final boolean shouldRun(int forced, boolean changed) {
        return shouldExecute(forced, changed);
    }

    public final boolean shouldRender(int forced, boolean changed) {
        return shouldExecute(forced, changed);
    }

    public final boolean shouldEmit(int forced, boolean changed) {
        return shouldExecute(forced, changed);
    }

    /** Keeps the rest of the current group as it is, views included. */
    public final void skipToGroupEnd() {
        for (int i = child; i < group.children.size(); i++) {
            collectViews(group.children.get(i), placed);
        }
        slot = Math.max(slot, group.slots.size());
        child = group.children.size();
    }

    public final void skipGroup() {
        skipToGroupEnd();
    }

    public final void skip() {
        skipToGroupEnd();
    }

    public final void skipRemaining() {
        skipToGroupEnd();
    }

    /** Keeps the next child group as it is. */
    public final void skipCurrentGroup() {
        if (child < group.children.size()) {
            collectViews(group.children.get(child), placed);
            child++;
        }
    }

    public static void collectViews(Group from, ArrayList<View> out) {
        if (from.node != null) {
            out.add(from.node);
            return;
        }
        for (Group child : from.children) {
            collectViews(child, out);
        }
    }

    // Slots.

    public final Object rememberedValue() {
        if (slot < group.slots.size()) {
            return group.slots.get(slot++);
        }
        group.slots.add(ComposerEmpty.INSTANCE);
        slot++;
        return ComposerEmpty.INSTANCE;
    }

    public final Object nextSlot() {
        return rememberedValue();
    }

    public final void updateRememberedValue(Object value) {
        Object old = group.slots.set(slot - 1, value);
        if (old != value) {
            forget(old);
        }
    }

    public final void updateValue(Object value) {
        updateRememberedValue(value);
    }

    public final boolean changed(Object value) {
        Object previous = rememberedValue();
        if (previous == ComposerEmpty.INSTANCE || !Objects.equals(previous, value)) {
            updateRememberedValue(value);
            return true;
        }
        return false;
    }

    public final boolean changedLong(long value) {
        return changed(value);
    }

    public final boolean changedFlag(boolean value) {
        return changed(value);
    }

    public final boolean changedInstance(Object value) {
        Object previous = rememberedValue();
        if (previous != value) {
            updateRememberedValue(value);
            return true;
        }
        return false;
    }

    // Locals.

    public final Object consume(Object local) {
        if (locals.containsKey(local)) {
            return locals.get(local);
        }
        return local instanceof ProvidableLocal ? ((ProvidableLocal) local).defaultValue() : null;
    }

    public final LocalMap currentLocalMap() {
        return locals;
    }

    public final LocalMap currentCompositionLocalMap() {
        return locals;
    }

    public final LocalMap currentCompositionLocalScope() {
        return locals;
    }

    // Nodes and views.

    public final void startReusableNode() {
        startGroup(125, null, null, 0);
    }

    public final void createNode() {
        group.node = new LayoutNode(host.getContext());
        useNode();
    }

    /** Makes the node of the current group the parent of the views emitted until its end. */
    public final void useNode() {
        View node = group.node;
        if (node == null) {
            createNode();
            return;
        }
        placed.add(node);
        nodes.add(parentView);
        nodes.add(placed);
        parentView = (ViewGroup) node;
        placed = new ArrayList<>();
    }

    public final void endNode() {
        LayoutNode.place(parentView, placed);
        int n = nodes.size();
        placed = (ArrayList<View>) nodes.remove(n - 1);
        parentView = (ViewGroup) nodes.remove(n - 2);
    }

    /**
     * Places a leaf view of the given kind at this position, made with its (Context) constructor
     * the first time and reused in later passes.
     */
    public final View emitView(Class<? extends View> kind) {
        startGroup(kind.getName().hashCode(), null, null, 0);
        View view = group.node;
        if (view == null) {
            try {
                view = kind.getConstructor(Context.class).newInstance(host.getContext());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            group.node = view;
        }
        placed.add(view);
        end(false);
        return view;
    }
}
