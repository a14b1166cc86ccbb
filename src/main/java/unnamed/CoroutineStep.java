/*
 * Implements one UnaryFunction whose invoke runs a different body for each value of resumeLabel,
 * with capturedOwner, capturedView and capturedState holding the three objects that body needs.
 * The typed constructors fix the label themselves, while the four-argument one takes it from the
 * caller. The bodies cover text editing (painting selection and text, building context menu
 * entries, applying keyboard commands, undo and redo), several draw-scope helpers, settings-screen
 * callbacks that write shared preferences and refresh views, and a match test on display
 * snapshots. invoke casts the captured fields to the types its label expects, so a label paired
 * with the wrong objects fails with ClassCastException. Labels 13 and 22 to 28 hand off to private
 * methods, and any label outside 0 to 28 reaches the snapshot comparison.
 */
package unnamed;

import android.app.RemoteAction;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.textclassifier.TextClassification;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.coastplay.R;
import com.evvelin.xcertplay.CarPlayBackgroundSession;
import com.evvelin.xcertplay.CarPlayHostActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CancellationException;

/**
 * Every field is final and set once by a constructor, so one instance can be invoked any number of
 * times and only the objects it points at change between calls. resume forwards to invoke.
 */
public final class CoroutineStep implements UnaryFunction {
    /**
     * Chooses the branch of invoke. Values 0 to 28 have explicit cases, and any other value falls
     * to the default snapshot comparison, so an unexpected label does not throw by itself.
     */
    public final int resumeLabel;

    /**
     * First captured object. Its runtime type depends on resumeLabel: for example a
     * SettingsActivity for labels 17, 18, 20 to 23, a KeyCommand for label 13 and a HashMap for
     * label 27.
     */
    public final Object capturedOwner;

    /**
     * Second captured object. It is a view in only some branches; label 20 keeps a String key
     * here, label 23 a PlaybackRoute and label 28 a RippleOverlay.
     */
    public final Object capturedView;

    /**
     * Third captured object, often a ScreenState or BooleanHolder whose value field the branch
     * reads or writes, which is how a result or a callback passes between the creator and the
     * step.
     */
    public final Object capturedState;

    /**
     * Builds the label 18 step: when invoked it stores a boolean preference, refreshes the section
     * held in view, and runs the task that state holds.
     */
    public CoroutineStep(com.evvelin.xcertplay.SettingsActivity owner, LinearLayout view, ScreenState state) {
        resumeLabel = 18;
        com.evvelin.xcertplay.fisker.CarPlaySettings settings = com.evvelin.xcertplay.fisker.CarPlaySettings.instance;
        this.capturedOwner = owner;
        capturedView = view;
        capturedState = state;
    }

    /**
     * Builds the label 2 step from the scrolling owner, the ChannelHandle that is cancelled when a
     * scroll falls short, and the se2 holder whose scroll state is driven.
     */
    public CoroutineStep(gz owner, o53 animation, ChannelHandle view, se2 state) {
        this.resumeLabel = 2;
        this.capturedOwner = owner;
        capturedView = view;
        capturedState = state;
    }

    /**
     * Builds the label 23 step, which hands route and button to
     * SettingsActivity.updatePlaybackRoute each time it is invoked.
     */
    public CoroutineStep(com.evvelin.xcertplay.SettingsActivity owner, com.evvelin.xcertplay.media.PlaybackRoute route,
            TextView label, Button button) {
        resumeLabel = 23;
        this.capturedOwner = owner;
        capturedView = route;
        capturedState = button;
    }

    /**
     * Builds the label 28 step run by drawScaledContent. The Panel goes into capturedOwner, the
     * overlay into capturedView and the style into capturedState, which is the order in which
     * drawScaledContent casts them.
     */
    public CoroutineStep(com.evvelin.xcertplay.GlassPalette palette, com.evvelin.xcertplay.Panel owner,
            com.evvelin.xcertplay.RippleOverlay overlay, com.evvelin.xcertplay.AlbumArtStyle style) {
        resumeLabel = 28;
        this.capturedOwner = owner;
        capturedView = overlay;
        capturedState = style;
    }

    /**
     * Generic form used for every other label. Nothing is checked here; the caller must pass
     * objects whose types match the casts in the branch for label, or the cast fails only when the
     * step is invoked.
     */
    public CoroutineStep(Object owner, Object view, Object state, int label) {
        this.resumeLabel = label;
        this.capturedOwner = owner;
        this.capturedView = view;
        this.capturedState = state;
    }

    /**
     * Throws any Throwable without declaring it. The cast to the type variable T is erased at run
     * time, so the original object is thrown unchanged, checked exceptions included. The
     * RuntimeException return type only lets callers write throw sneakyThrow(e); the method never
     * returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Runs the body chosen by resumeLabel with input as its argument. Most bodies return c53.a.
     * Label 5 returns a Boolean or null, label 27 returns a MapEntryRemover, and the default
     * branch returns a Boolean.
     */
    @Override
    public final Object invoke(Object input) {
        try {
            int label = this.resumeLabel;
            // Sign applied to scroll deltas in label 2. It stays -1 unless owner.E is set, which
            // turns it to +1.
            float scale = -1.0F;
            // Accessibility mode that label 16 uses when its flag is true. Android defines 4 as
            // View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS.
            int spare = 4;
            // Used only by label 20. It holds the settings snapshot taken before the wrapped
            // callback runs.
            HashMap map = null;
            // Shared by labels 5 and 20. Label 5 returns it while it is still null when the search
            // reaches the root, and label 20 uses a non-null value to know a before-snapshot
            // exists.
            Object result = null;
            // Default answer of the snapshot comparison and of label 14's autofill test. Branches
            // only ever clear it to false on a mismatch.
            boolean flag = true;
            // Set only by labels 5 and 11, and only when their action actually ran. An untouched
            // false is what they report otherwise.
            boolean changed = false;
            // Each label selects one of the lambda bodies merged into this class.
            switch (label) {
                case 0: {
                    eb owner = (eb) this.capturedOwner;
                    ob resolutionStore = (ob) this.capturedView;
                    BooleanHolder state = (BooleanHolder) this.capturedState;
                    mb transition = (mb) input;
                    qi1.Q(transition, owner.c);
                    MutableState lazy = transition.e;
                    // owner.b derives a value from the transition's current one. Only when q31.i
                    // reports false for the pair are both stores given the new value, the
                    // transition flag cleared, transition.d.b called and the caller's
                    // BooleanHolder set to true. When q31.i reports true nothing changes and the
                    // holder keeps its old value.
                    Object value = owner.b(lazy.getValue());
                    if (!q31.i(value, lazy.getValue())) {
                        owner.c.p.setValue(value);
                        resolutionStore.p.setValue(value);
                        transition.i.setValue(Boolean.FALSE);
                        transition.d.b();
                        state.value = true;
                    }
                    return c53.a;
                }
                case 1: {
                    UnaryFunction owner = (UnaryFunction) this.capturedOwner;
                    MutableState view = (MutableState) this.capturedView;
                    MutableState state = (MutableState) this.capturedState;
                    jy2 event = (jy2) input;
                    view.setValue(event);
                    // The comparison runs before state is overwritten, so it sees the text from
                    // the previous call. The event is stored in view on every call, but owner.a is
                    // called only when q31.i reports false for the old and new text.
                    boolean same = q31.i((String) state.getValue(), event.a.p);
                    zb text = event.a;
                    state.setValue(text.p);
                    if (!same) {
                        owner.a(text.p);
                    }
                    return c53.a;
                }
                case 2: {
                    gz owner = (gz) this.capturedOwner;
                    ChannelHandle view = (ChannelHandle) this.capturedView;
                    se2 state = (se2) this.capturedState;
                    float floatValue = (Float) input;
                    // When owner.E is false the delta is negated before it reaches the scroll
                    // state. The same sign multiplies the consumed amount on the way back, so the
                    // two magnitudes can be compared directly.
                    if (owner.E) {
                        scale = 1.0F;
                    }
                    float f1 = scale * floatValue;
                    ue2 ue = owner.D;
                    // The float delta passes through ue.i and ue.f to the packed form that
                    // scrollState.d takes, and the consumed amount returns through ue.f and ue.h
                    // before scale is applied again.
                    long f2 = ue.f(ue.i(f1));
                    ue2 scrollState = state.a;
                    float f3 = ue.h(ue.f(scrollState.d(scrollState.k, f2, 1))) * scale;
                    // If less was consumed than requested, for example 6 of 10 pixels, the channel
                    // is cancelled with a CancellationException naming both values. Equal or
                    // larger consumption leaves the animation running.
                    if (Math.abs(f3) < Math.abs(floatValue)) {
                        String message = "Scroll animation cancelled because scroll was not consumed (" + f3 + " < " + floatValue + ")";
                        CancellationException e = new CancellationException(message);
                        e.initCause(null);
                        view.cancel(e);
                    }
                    return c53.a;
                }
                case 3: {
                    // The brush source is compared against ky2.a by reference. When they are the
                    // same object, the painting below uses alpha 1.0 for a brush and black for a
                    // solid colour.
                    ky2 unspecifiedBrush = ky2.a;
                    k81 owner = (k81) this.capturedOwner;
                    long selection = ((jy2) this.capturedView).b;
                    OffsetMapping state = (OffsetMapping) this.capturedState;
                    DrawCanvas scope = (DrawCanvas) input;
                    // When owner.d returns null there is no layout, and nothing is painted at all.
                    yy2 layoutResult = owner.d();
                    if (layoutResult != null) {
                        bo canvas = scope.Y().u();
                        long firstRange = ((ez2) owner.A.getValue()).a;
                        long secondRange = ((ez2) owner.B.getValue()).a;
                        xy2 layout = layoutResult.a;
                        ParagraphSet paragraph = layout.b;
                        wy2 layoutInput = layout.a;
                        PaintHolder paint = owner.y;
                        long selectionColor = owner.z;
                        // At most one highlight is painted per call. The first range wins if ez2.c
                        // reports false for it, then the second range, then the caller's
                        // selection. Ranges later in that order are ignored whenever an earlier
                        // one qualifies.
                        if (!ez2.c(firstRange)) {
                            paint.f(selectionColor);
                            // Both ends go through state.n before the path is requested. When they
                            // map to the same offset nothing is drawn, so a range that collapses
                            // after mapping leaves no mark.
                            int n = state.n(ez2.f(firstRange));
                            int n1 = state.n(ez2.e(firstRange));
                            if (n != n1) {
                                canvas.e(layout.h(n, n1), paint);
                            }
                        } else if (!ez2.c(secondRange)) {
                            // The second range is tinted with the text colour at a fifth of that
                            // colour's own alpha. A colour equal to ColorValue.DEFAULT_COLOR
                            // counts as absent and black is used instead, so an opaque colour with
                            // alpha 1.0 ends up at 0.2.
                            long textColor = layoutInput.b.b();
                            ColorValue color = new ColorValue(textColor);
                            if (textColor == ColorValue.DEFAULT_COLOR) {
                                color = null;
                            }
                            long baseColor;
                            if (color != null) {
                                baseColor = color.packed;
                            } else {
                                baseColor = ColorValue.BLACK;
                            }
                            paint.f(ColorValue.withAlpha(baseColor, ColorValue.alphaOf(baseColor) * 0.2F));
                            int n = state.n(ez2.f(secondRange));
                            int n1 = state.n(ez2.e(secondRange));
                            if (n != n1) {
                                canvas.e(layout.h(n, n1), paint);
                            }
                        } else if (!ez2.c(selection)) {
                            paint.f(selectionColor);
                            int n = state.n(ez2.f(selection));
                            int n1 = state.n(ez2.e(selection));
                            if (n != n1) {
                                canvas.e(layout.h(n, n1), paint);
                            }
                        }
                        // size packs the width in its upper 32 bits and the height in its lower 32
                        // bits. Clipping is needed when either is smaller than the paragraph set
                        // or didExceedMaxLines is set, but never when layoutInput.f equals 3. For
                        // example, a size of 100 by 40 against paragraphs 120 wide gives clip 1.
                        long size = layout.c;
                        ParagraphSet multiParagraph = layout.b;
                        int clip;
                        if (((int) (size >> 32) < multiParagraph.width || multiParagraph.didExceedMaxLines || (int) (size & 0xFFFFFFFFL) < multiParagraph.height ? 1 : 0) != 0 && layoutInput.f != 3) {
                            clip = 1;
                        } else {
                            clip = 0;
                        }
                        if (clip != 0) {
                            // canvas.k is called before the rectangle from the origin to the
                            // layout size is handed to bo.j. The matching canvas.h in the finally
                            // block runs only when clip is set, so the two calls stay paired even
                            // if painting throws.
                            long bounds = layout.c;
                            long width = Float.floatToRawIntBits((int) (bounds >> 32));
                            Rect4 clipRect = lk2.d(0L, Float.floatToRawIntBits((int) (bounds & 0xFFFFFFFFL)) & 0xFFFFFFFFL | (width << 32));
                            canvas.k();
                            bo.j(canvas, clipRect);
                        }
                        // A null decoration, shadow or draw style falls back to ow2.b, pk2.d or
                        // SolidFill.INSTANCE respectively, so the paint calls below never receive
                        // null for them.
                        StyleRange spanStyle = layoutInput.b.spanStyle;
                        ow2 m = spanStyle.textDecoration;
                        ly2 brushSource = spanStyle.textForeground;
                        ow2 decoration = m == null ? ow2.b : m;
                        pk2 n = spanStyle.shadow;
                        pk2 shadow = n == null ? pk2.d : n;
                        StrokeStyle style = spanStyle.drawStyle;
                        StrokeStyle drawStyle = style == null ? SolidFill.INSTANCE : style;
                        try {
                            // With a non-null brush the whole paragraph set is painted in one
                            // call. Otherwise each paragraph is painted in the solid colour, and
                            // canvas.d is called with 0 and that paragraph's height after each
                            // one, all between canvas.k and canvas.h.
                            ml brush = brushSource.b();
                            if (brush != null) {
                                ParagraphSet.paint(paragraph, canvas, brush, brushSource != unspecifiedBrush ? brushSource.q() : 1.0F, shadow, decoration, drawStyle);
                            } else {
                                long drawColor;
                                if (brushSource != unspecifiedBrush) {
                                    drawColor = brushSource.a();
                                } else {
                                    drawColor = ColorValue.BLACK;
                                }
                                canvas.k();
                                ArrayList lines = paragraph.paragraphInfos;
                                int count = lines.size();
                                for (int i2 = 0; i2 < count; i2++) {
                                    bv1 line = (bv1) lines.get(i2);
                                    line.a.paint(canvas, drawColor, shadow, decoration, drawStyle);
                                    canvas.d(0.0F, line.a.height);
                                }
                                canvas.h();
                            }
                        } finally {
                            if (clip != 0) {
                                canvas.h();
                            }
                        }
                    }
                    return c53.a;
                }
                case 4: {
                    yv2 owner = (yv2) this.capturedOwner;
                    Context context = (Context) this.capturedView;
                    pi state = (pi) this.capturedState;
                    nz sink = (nz) input;
                    // Converts each item of owner.a into a sink entry. An fw2 becomes a labelled
                    // entry whose icon exists only when its c field is non-zero, a jw2 adds t53.g,
                    // and any other type that is not a ClassificationMenuItem is skipped.
                    List items = owner.a;
                    int size = items.size();
                    for (int i1 = 0; i1 < size; i1++) {
                        xv2 item = (xv2) items.get(i1);
                        if (item instanceof fw2) {
                            fw2 textItem;
                            q0 labelLambda = new q0(8, textItem = (fw2) item);
                            ComposableContent iconLambda;
                            if (textItem.c == 0) {
                                iconLambda = null;
                            } else {
                                p80 iconDrawer = new p80(0, textItem);
                                iconLambda = new ComposableContent(iconDrawer, true, -1930700965);
                            }
                            nz.b(sink, labelLambda, iconLambda, new w5(12, textItem, state), 6);
                        } else if (!(item instanceof ClassificationMenuItem)) {
                            if (item instanceof jw2) {
                                sink.a.add(t53.g);
                            }
                        } else if (Build.VERSION.SDK_INT >= 28) {
                            ClassificationMenuItem classificationItem = (ClassificationMenuItem) item;
                            if (context != null) {
                                int actionIndex = classificationItem.c;
                                TextClassification classification = classificationItem.b;
                                Drawable d = classificationItem.d;
                                // A negative action index builds the entry from the classification
                                // itself. Otherwise that RemoteAction is read from getActions,
                                // which throws IndexOutOfBoundsException for an index past the
                                // end. Either way the icon exists only when a drawable is present.
                                if (actionIndex < 0) {
                                    q0 labelLambda = new q0(21, classification);
                                    ComposableContent iconLambda;
                                    if (d != null) {
                                        ew2 iconPainter = new ew2(d, 0);
                                        iconLambda = new ComposableContent(iconPainter, true, -1123224187);
                                    } else {
                                        iconLambda = null;
                                    }
                                    nz.b(sink, labelLambda, iconLambda, new w5(21, context, classification), 6);
                                } else {
                                    RemoteAction action = classification.getActions().get(actionIndex);
                                    q0 labelLambda = new q0(22, action);
                                    ComposableContent iconLambda;
                                    if (d != null) {
                                        ew2 iconPainter = new ew2(d, 1);
                                        iconLambda = new ComposableContent(iconPainter, true, 1106162332);
                                    } else {
                                        iconLambda = null;
                                    }
                                    nz.b(sink, labelLambda, iconLambda, new ce2(4, action), 6);
                                }
                            }
                        }
                    }
                    return c53.a;
                }
                case 5: {
                    lo0 owner = (lo0) this.capturedOwner;
                    do0 view = (do0) this.capturedView;
                    UnaryFunction state = (UnaryFunction) this.capturedState;
                    lo0 candidate = (lo0) input;
                    // Returns false without calling state when q31.i reports true for candidate
                    // and owner. When it reports true for candidate and view.c,
                    // Logger.illegalState is called and result, still null, is returned. For any
                    // other candidate, state.a decides; its result is unboxed, so a null there
                    // throws NullPointerException.
                    if (!q31.i(candidate, owner)) {
                        if (q31.i(candidate, view.c)) {
                            Logger.illegalState("Focus search landed at the root.");
                            return result;
                        }
                        changed = (Boolean) state.a(candidate);
                    }
                    result = changed;
                    return result;
                }
                case 6: {
                    hi1 owner = (hi1) this.capturedOwner;
                    v8 view = (v8) this.capturedView;
                    xv0 state = (xv0) this.capturedState;
                    DrawCanvas scope = (DrawCanvas) input;
                    scope.getClass();
                    // p.E is called with 1, 1 before drawing and with -1, -1 in finally, so the
                    // pair balances even when the outline drawing throws.
                    scope.Y().p.E(1.0F, 1.0F);
                    try {
                        bo canvas = scope.Y().u();
                        canvas.k();
                        lk2.k(canvas, owner, view);
                        OutlineDrawing.drawOutline(canvas, owner, state.F);
                        canvas.h();
                    } finally {
                        scope.Y().p.E(-1.0F, -1.0F);
                    }
                    return c53.a;
                }
                case 7: {
                    MutableState owner = (MutableState) this.capturedOwner;
                    MutableState view = (MutableState) this.capturedView;
                    MutableState state = (MutableState) this.capturedState;
                    b31 point = (b31) input;
                    long packed = point.a;
                    owner.setValue(point);
                    long size = ((b31) owner.getValue()).a;
                    // The radius is half the smaller side of the packed size; for example, 200 by
                    // 100 gives 50. The radius and the center from zc3.s both read owner after it
                    // holds the new point, so they always describe the same size.
                    view.setValue(Math.min((int) (size >> 32), (int) (size & 0xFFFFFFFFL)) * 0.5F);
                    long center = zc3.s(((b31) owner.getValue()).a);
                    state.setValue(new up1(center));
                    return c53.a;
                }
                case 8: {
                    j71 owner = (j71) this.capturedOwner;
                    DrawCanvas drawScope = owner.o;
                    ce0 view = (ce0) this.capturedView;
                    UnaryFunction state = (UnaryFunction) this.capturedState;
                    DrawCanvas scope = (DrawCanvas) input;
                    // owner.p is pointed at view for the duration of the callback and put back to
                    // previousNode on every exit path, including failures in the context setup,
                    // the callback or the restore.
                    ce0 previousNode = owner.p;
                    owner.p = view;
                    bo canvas;
                    Density oldDensity;
                    LayoutDir oldDirection;
                    bo oldCanvas;
                    long oldSize;
                    rt0 oldLayer;
                    Throwable e;
                    try {
                        Density density = scope.Y().w();
                        LayoutDir direction = scope.Y().y();
                        canvas = scope.Y().u();
                        long size = scope.Y().A();
                        rt0 layer = (rt0) scope.Y().q;
                        // The draw context's density, direction, canvas, size and layer are saved
                        // and then replaced with the incoming scope's, so state.a draws into the
                        // caller's canvas through owner.
                        oldDensity = drawScope.context.w();
                        oldDirection = drawScope.context.y();
                        oldCanvas = drawScope.context.u();
                        oldSize = drawScope.context.A();
                        q40 context = drawScope.context;
                        oldLayer = (rt0) context.q;
                        context.H(density);
                        context.I(direction);
                        context.G(canvas);
                        context.J(size);
                        context.q = layer;
                        canvas.k();
                    } catch (Throwable thrown) {
                        e = thrown;
                        owner.p = previousNode;
                        throw e;
                    }
                    // If the callback throws, the canvas and context are restored before the
                    // exception leaves. The rethrow inside the inner try is itself caught, which
                    // is how owner.p is also reset on that path.
                    try {
                        state.a(owner);
                    } catch (Throwable thrown) {
                        try {
                            canvas.h();
                            q40 context = drawScope.context;
                            context.H(oldDensity);
                            context.I(oldDirection);
                            context.G(oldCanvas);
                            context.J(oldSize);
                            context.q = oldLayer;
                            throw thrown;
                        } catch (Throwable nested) {
                            e = nested;
                            owner.p = previousNode;
                            throw e;
                        }
                    }
                    // The normal path performs the same restore as the failure path, and any
                    // throwable raised during it still resets owner.p before propagating.
                    try {
                        canvas.h();
                        q40 context = drawScope.context;
                        context.H(oldDensity);
                        context.I(oldDirection);
                        context.G(oldCanvas);
                        context.J(oldSize);
                        context.q = oldLayer;
                    } catch (Throwable thrown) {
                        e = thrown;
                        owner.p = previousNode;
                        throw e;
                    }
                    owner.p = previousNode;
                    return c53.a;
                }
                case 9: {
                    Set owner = (Set) this.capturedOwner;
                    yk1 view = (yk1) this.capturedView;
                    ScreenState state = (ScreenState) this.capturedState;
                    // Only inputs contained in owner are looked up. Matching entries from view.c.g
                    // are appended to the list in state.value, which is created on the first add,
                    // so it stays null when nothing matches.
                    if (owner.contains(input)) {
                        Object entry = view.c.g(input);
                        if (entry != null) {
                            // The entry is either a single jj2 or a FlatObjectSet of them. Both forms
                            // are collected into the same list.
                            if (entry instanceof FlatObjectSet) {
                                FlatObjectSet set = (FlatObjectSet) entry;
                                Object[] elements = set.elements;
                                long[] metadata = set.metadata;
                                // metadata holds one word per group of eight slots. lastGroup is
                                // the array length minus two, so an array of a single word skips
                                // the walk entirely.
                                int lastGroup = metadata.length - 2;
                                if (lastGroup >= 0) {
                                    int group = 0;
                                    // Walks the occupied slots recorded in each metadata word.
                                    while (true) {
                                        long word = metadata[group];
                                        // Words that fail the mask test are skipped. Others are
                                        // scanned a byte at a time from the low end, and each byte
                                        // below 128 takes the element at index group times 8 plus
                                        // slot.
                                        if ((((~word) << 7) & word & -9187201950435737472L) != -9187201950435737472L) {
                                            // count is 8 for every group before lastGroup and 7
                                            // for lastGroup itself. With lastGroup 2, group 0
                                            // gives ~(-2) = 1, which shifts to 0, so 8; group 2
                                            // gives ~0 = -1, which shifts to 1, so 7. A scanned
                                            // group with fewer than eight slots ends the walk.
                                            int count = 8 - (~(group - lastGroup) >>> 31);
                                            for (int slot = 0; slot < count; slot++) {
                                                if ((word & 255) < 128) {
                                                    jj2 item = (jj2) elements[(group << 3) + slot];
                                                    Object collected = state.value;
                                                    if (collected == null) {
                                                        collected = new ArrayList();
                                                        state.value = collected;
                                                    }
                                                    ((List) collected).add(item);
                                                }
                                                word >>= 8;
                                            }
                                            if (count != 8) {
                                                break;
                                            }
                                        }
                                        if (group == lastGroup) {
                                            break;
                                        }
                                        group++;
                                    }
                                }
                            } else {
                                jj2 item = (jj2) entry;
                                Object collected = state.value;
                                if (collected == null) {
                                    collected = new ArrayList();
                                    state.value = collected;
                                }
                                ((List) collected).add(item);
                            }
                        }
                    }
                    return c53.a;
                }
                case 10: {
                    zw2 owner = (zw2) this.capturedOwner;
                    ou1 view = (ou1) this.capturedView;
                    ej state = (ej) this.capturedState;
                    j71 j = (j71) input;
                    long packedSize = ((om2) owner.get()).a;
                    float intBitsToFloat = Float.intBitsToFloat((int) (packedSize >> 32));
                    // A width of zero or less skips the clipping and calls j.c straight away.
                    if (intBitsToFloat > 0.0F) {
                        float f1 = j.U(4.0F);
                        DrawCanvas drawScope = j.o;
                        float f2 = j.U(view.a(j.getLayoutDirection()));
                        float f3 = j.U(view.b(j.getLayoutDirection()));
                        // f4 is the start edge returned by state.a for the rounded width and the
                        // space left between both paddings, plus the start padding. The rectangle
                        // spans f4 minus f1 to f4 plus width plus f1, clamped to 0 and the canvas
                        // width. For example, width 20, f1 4 and f4 50 give 46 to 74, while f4 2
                        // would clamp the left edge from -2 to 0.
                        float f4 = state.a(Collections2.roundToInt(intBitsToFloat), Collections2.roundToInt(Float.intBitsToFloat((int) (drawScope.a() >> 32)) - f2 - f3), j.getLayoutDirection()) + f2;
                        float f5 = intBitsToFloat / 2.0F;
                        float f6 = f4 + f5;
                        float f7 = f6 - f5 - f1;
                        float f8 = f7 < 0.0F ? 0.0F : f7;
                        float f9 = f6 + f5 + f1;
                        float intBitsToFloat1 = Float.intBitsToFloat((int) (drawScope.a() >> 32));
                        float f10 = f9 > intBitsToFloat1 ? intBitsToFloat1 : f9;
                        // Vertically the rectangle runs from minus half to plus half the packed
                        // height, centred on the current origin.
                        float intBitsToFloat2 = Float.intBitsToFloat((int) (packedSize & 0xFFFFFFFFL));
                        float f11 = -intBitsToFloat2 / 2.0F;
                        float f12 = intBitsToFloat2 / 2.0F;
                        q40 context = drawScope.context;
                        long savedSize = context.A();
                        context.u().k();
                        // The canvas is restored and the saved size put back in finally, so that runs even
                        // when drawing throws.
                        try {
                            context.p.p.u().c(f8, f11, f10, f12, 0);
                            j.c();
                        } finally {
                            context.u().h(); context.J(savedSize);
                        }
                    } else {
                        j.c();
                    }
                    return c53.a;
                }
                case 11: {
                    xd owner = (xd) this.capturedOwner;
                    qc2 view = (qc2) this.capturedView;
                    BooleanHolder state = (BooleanHolder) this.capturedState;
                    e12 e = (e12) input;
                    long position = e.c;
                    ay2 manager = (ay2) owner.r;
                    // The event is consumed and the holder set only when the manager reports i,
                    // its text is non-empty and the text state and its d result are both non-null.
                    // Empty text always leaves the event untouched.
                    if (manager.i() && manager.l().a.p.length() != 0) {
                        k81 textState = manager.d;
                        if (textState != null && textState.d() != null) {
                            owner.d(manager.l(), position, false, view);
                            changed = true;
                        }
                    }
                    if (changed) {
                        e.a();
                        state.value = true;
                    }
                    return c53.a;
                }
                case 12: {
                    c21 owner = (c21) this.capturedOwner;
                    UnaryFunction view = (UnaryFunction) this.capturedView;
                    ScreenState state = (ScreenState) this.capturedState;
                    List list = (List) input;
                    // owner.h turns the list into the event, which goes first to the optional
                    // listener in state.value and then to view. A null listener only skips the
                    // first delivery.
                    sy2 listener = (sy2) state.value;
                    jy2 event = owner.h(list);
                    if (listener != null) {
                        listener.a(null, event);
                    }
                    view.a(event);
                    return c53.a;
                }
                case 13:
                    return moveCursor(input);
                case 14: {
                    ay2 owner = (ay2) this.capturedOwner;
                    ResultProvider view = (ResultProvider) this.capturedView;
                    Context context = (Context) this.capturedState;
                    wv2 builder = (wv2) input;
                    // menu and menuItems are the same object. The separator added here and the one
                    // at the end bracket whatever entries are added in between, even when none
                    // are.
                    rl1 menu = builder.a;
                    rl1 menuItems = builder.a;
                    jw2 separator = jw2.b;
                    menu.a(separator);
                    gw2 cutType = gw2.Autofill;
                    // Cut needs ez2.c to report false for the selection, owner.h to be true and
                    // owner.g to be set. Copy drops the owner.h condition, and paste ignores the
                    // selection but needs owner.h, owner.w true and owner.g set.
                    int canCut = (!ez2.c(owner.l().b) && owner.h() && owner.g != null) ? 1 : 0;
                    ux2 cutAction = new ux2(owner, null, 1);
                    w5 cutTask = new w5(23, view, cutAction);
                    Resources resources = context.getResources();
                    fy2 cutHandler = new fy2(cutTask, null, 0);
                    if (canCut != 0) {
                        Object cutKey = e52.r;
                        String title = resources.getString(android.R.string.cut);
                        menuItems.a(new fw2(cutKey, title, android.R.attr.actionModeCutDrawable, cutHandler));
                    }
                    gw2 copyType = gw2.Autofill;
                    int canCopy = (!ez2.c(owner.l().b) && owner.g != null) ? 1 : 0;
                    ux2 copyAction = new ux2(owner, null, 2);
                    w5 copyTask = new w5(23, view, copyAction);
                    Resources resources1 = context.getResources();
                    fy2 copyHandler = new fy2(copyTask, null, 0);
                    if (canCopy != 0) {
                        Object copyKey = e52.s;
                        String title = resources1.getString(android.R.string.copy);
                        menuItems.a(new fw2(copyKey, title, android.R.attr.actionModeCopyDrawable, copyHandler));
                    }
                    gw2 pasteType = gw2.Autofill;
                    int canPaste = (owner.h() && ((Boolean) owner.w.getValue()).booleanValue() && owner.g != null) ? 1 : 0;
                    ux2 pasteAction = new ux2(owner, null, 3);
                    w5 pasteTask = new w5(23, view, pasteAction);
                    Resources resources2 = context.getResources();
                    fy2 pasteHandler = new fy2(pasteTask, null, 0);
                    if (canPaste != 0) {
                        Object pasteKey = e52.t;
                        String title = resources2.getString(android.R.string.paste);
                        menuItems.a(new fw2(pasteKey, title, android.R.attr.actionModePasteDrawable, pasteHandler));
                    }
                    gw2 selectAllType = gw2.Autofill;
                    // Select all is offered unless ez2.d of the selection equals the text length;
                    // with 10 characters and that value at 10, it is left out.
                    int canSelectAll = ez2.d(owner.l().b) != owner.l().a.p.length() ? 1 : 0;
                    ey2 selectAllEnabled = new ey2(owner, 0);
                    ey2 selectAllAction = new ey2(owner, 1);
                    Resources resources3 = context.getResources();
                    fy2 selectAllHandler = new fy2(selectAllAction, selectAllEnabled, 0);
                    if (canSelectAll != 0) {
                        Object selectAllKey = e52.u;
                        String title = resources3.getString(android.R.string.selectAll);
                        menuItems.a(new fw2(selectAllKey, title, android.R.attr.actionModeSelectAllDrawable, selectAllHandler));
                    }
                    // Autofill exists only from API 26 and is offered when owner.h is true and
                    // ez2.c reports true for the selection. Its key, title resource and icon all
                    // come from the gw2.Autofill constant.
                    if (Build.VERSION.SDK_INT >= 26) {
                        gw2 autofill = gw2.Autofill;
                        boolean canAutofill = (!owner.h() || !ez2.c(owner.l().b)) ? false : flag;
                        ey2 autofillAction = new ey2(owner, 2);
                        Resources resources4 = context.getResources();
                        fy2 autofillHandler = new fy2(autofillAction, null, 0);
                        if (canAutofill) {
                            Object autofillKey = autofill.o;
                            String title = resources4.getString(autofill.p);
                            int icon = autofill.q;
                            menuItems.a(new fw2(autofillKey, title, icon, autofillHandler));
                        }
                    }
                    menuItems.a(separator);
                    return c53.a;
                }
                case 15: {
                    com.evvelin.xcertplay.Position owner = (com.evvelin.xcertplay.Position) this.capturedOwner;
                    com.evvelin.xcertplay.CarPlayBridge view = (com.evvelin.xcertplay.CarPlayBridge) this.capturedView;
                    ScreenState state = (ScreenState) this.capturedState;
                    int intValue = (Integer) input;
                    float[] fs = new float[3];
                    // Only hue and saturation come from the picked colour. The value component
                    // already in view.state is kept, and OR-ing with 0xFF000000 forces full
                    // opacity. A pure red pick over a stored value of 0.5 therefore gives an
                    // opaque dark red.
                    Color.colorToHSV(intValue, fs);
                    float[] hsv = (float[]) view.state;
                    hsv[0] = fs[0];
                    hsv[1] = fs[1];
                    owner.position = Color.HSVToColor(hsv) | 0xFF000000;
                    ((UnaryFunction) state.value).a(Boolean.TRUE);
                    return c53.a;
                }
                case 16: {
                    View owner = (com.evvelin.xcertplay.StyledButton) this.capturedOwner;
                    View view = (LinearLayout) this.capturedView;
                    View state = (View) this.capturedState;
                    boolean booleanValue = (Boolean) input;
                    Set giveUpStates = CarPlayHostActivity.giveUpStates;
                    // true makes owner VISIBLE and marks the layout as hiding its descendants from
                    // accessibility. false makes owner INVISIBLE, keeping its space, and returns
                    // the layout to automatic accessibility.
                    owner.setVisibility(booleanValue ? 0 : 4);
                    view.setImportantForAccessibility(!booleanValue ? 0 : spare);
                    state.invalidate();
                    return c53.a;
                }
                case 17: {
                    Context owner = (com.evvelin.xcertplay.SettingsActivity) this.capturedOwner;
                    com.evvelin.xcertplay.SliderRow view = (com.evvelin.xcertplay.SliderRow) this.capturedView;
                    String state = (String) this.capturedState;
                    Integer num = (Integer) input;
                    int n = num.intValue();
                    SharedPreferences prefs = owner.getSharedPreferences("xcertplay_airplay", 0);
                    // The value is clamped to -20..0 before it is stored; for example, 5 becomes 0
                    // and -35 becomes -20.
                    prefs.edit().putInt("navigation_audio_attenuation_db", MathUtils.clamp(n, -20, 0)).apply();
                    // When the background session has a snapshot with an audio sink, the sink
                    // level and the level of each of its streams are set as well. Without one,
                    // only the preference changes.
                    CarPlayBackgroundSession.Snapshot snapshot = CarPlayBackgroundSession.INSTANCE.snapshot();
                    if (snapshot != null) {
                        com.evvelin.xcertplay.media.AudioSink sink = snapshot.sink != null ? snapshot.sink.audioSink : null;
                        if (sink != null) {
                            sink.navigationAttenuationDb = MathUtils.clamp(n, -20, 0);
                            Collection collection = sink.streams.values();
                            collection.getClass();
                            for (com.evvelin.xcertplay.media.AudioStream stream : (Collection<com.evvelin.xcertplay.media.AudioStream>) collection) {
                                int attenuation = sink.navigationAttenuationDb;
                                stream.getClass();
                                stream.attenuationDb = MathUtils.clamp(attenuation, -20, 0);
                            }
                        }
                    }
                    // The seek bar's description joins state, a colon and the formatted value, so
                    // accessibility services read the label together with the current level.
                    View slider = view.seekBar;
                    String valueText = owner.getString(R.string.settings_navigation_attenuation_value, new Object[]{num});
                    slider.setContentDescription(new StringBuilder(state).append(": ").append(valueText).toString());
                    return c53.a;
                }
                case 18: {
                    com.evvelin.xcertplay.fisker.CarPlaySettings settings = com.evvelin.xcertplay.fisker.CarPlaySettings.instance;
                    com.evvelin.xcertplay.SettingsActivity owner = (com.evvelin.xcertplay.SettingsActivity) this.capturedOwner;
                    LinearLayout view = (LinearLayout) this.capturedView;
                    ScreenState state = (ScreenState) this.capturedState;
                    boolean booleanValue = (Boolean) input;
                    // The boolean is written with apply, which queues the write.
                    // updateUltraSection then receives the inverse of the new value.
                    SharedPreferences.Editor editor = owner.getSharedPreferences("fisker_settings", 0).edit();
                    editor.getClass();
                    editor.putBoolean("carplay_ultra", booleanValue);
                    Unit unit = c53.a;
                    editor.apply();
                    com.evvelin.xcertplay.SettingsActivity.updateUltraSection(!booleanValue, owner, view, false);
                    ((Task) state.value).b();
                    owner.onSettingChanged(null);
                    return unit;
                }
                case 19: {
                    ScreenState owner = (ScreenState) this.capturedOwner;
                    TextView view = (TextView) this.capturedView;
                    com.evvelin.xcertplay.SettingsActivity state = (com.evvelin.xcertplay.SettingsActivity) this.capturedState;
                    Integer num = (Integer) input;
                    int n = num.intValue();
                    // Index n selects the mode from AudioEnhancementMode.entries; an index outside
                    // it throws before owner.value changes. The label text is then built from the
                    // updated config's colorMode.
                    com.evvelin.xcertplay.media.LampConfig updated = com.evvelin.xcertplay.media.LampConfig.copy((com.evvelin.xcertplay.media.LampConfig) owner.value, false, false, (com.evvelin.xcertplay.media.AudioEnhancementMode) com.evvelin.xcertplay.media.AudioEnhancementMode.entries.get(n), null, null, false, 0, 0, 0, null, null, false, false, 8187);
                    owner.value = updated;
                    view.setText(state.describeOption(updated.colorMode));
                    return c53.a;
                }
                case 20: {
                    com.evvelin.xcertplay.SettingsActivity owner = (com.evvelin.xcertplay.SettingsActivity) this.capturedOwner;
                    String view = (String) this.capturedView;
                    UnaryFunction state = (UnaryFunction) this.capturedState;
                    // The previous key and flag are saved, so when this wrapper runs inside
                    // another, finally gives the outer run its values back.
                    String previousKey = owner.changingKey;
                    boolean previousRequested = owner.changeRequested;
                    owner.changingKey = view;
                    owner.changeRequested = false;
                    // Before and after snapshots are taken only when a change recorder exists.
                    // Their diff is stored with the key in lastChange from finally, so it is
                    // recorded even if state.a throws.
                    if (owner.getChangeRecorder() != null) {
                        map = com.evvelin.xcertplay.SettingsDiff.capture(owner);
                        result = map;
                    }
                    try {
                        state.a(input);
                    } finally {
                        // The flag is read before it is restored, so onSettingChanged fires only
                        // for a request raised while this run was active.
                        boolean requestedDuringRun = owner.changeRequested;
                        owner.changingKey = previousKey;
                        owner.changeRequested = previousRequested;
                        if (result != null) {
                            LinkedHashMap changes = com.evvelin.xcertplay.SettingsDiff.diff(map, com.evvelin.xcertplay.SettingsDiff.capture(owner));
                            owner.lastChange = new Pair3(view, changes);
                        }
                        if (requestedDuringRun) {
                            owner.onSettingChanged(view);
                        }
                    }
                    return c53.a;
                }
                case 21: {
                    com.evvelin.xcertplay.SettingsActivity owner = (com.evvelin.xcertplay.SettingsActivity) this.capturedOwner;
                    ScreenState view = (ScreenState) this.capturedView;
                    ArrayList state = (ArrayList) this.capturedState;
                    int index = ((Integer) input).intValue();
                    // The language code is taken at the same index as the label taken from state,
                    // so the codes list and the label list must stay in the same order.
                    com.evvelin.xcertplay.LanguageList.applyLanguage(owner, com.evvelin.xcertplay.LanguageList.codes.get(index));
                    Object languagePill = view.value;
                    if (languagePill != null) {
                        ((com.evvelin.xcertplay.ListRowView) languagePill).setValue((CharSequence) state.get(index));
                        // Below API 33 the host panel is rebuilt after the pill text changes.
                        if (Build.VERSION.SDK_INT < 33) {
                            ((com.evvelin.xcertplay.HostActions) owner.host).rebuildPanel();
                        }
                        return c53.a;
                    }
                    // A null pill leads to q31.a0 with the field name. If that call returns, throw
                    // null raises a NullPointerException.
                    q31.a0("languagePill");
                    throw null;
                }
                case 22:
                    return updateMicrophoneState(input);
                case 23: {
                    com.evvelin.xcertplay.SettingsActivity owner = (com.evvelin.xcertplay.SettingsActivity) this.capturedOwner;
                    com.evvelin.xcertplay.media.PlaybackRoute view = (com.evvelin.xcertplay.media.PlaybackRoute) this.capturedView;
                    Button state = (Button) this.capturedState;
                    Boolean bool = (Boolean) input;
                    boolean booleanValue = bool;
                    owner.updatePlaybackRoute(view, state);
                    return c53.a;
                }
                case 24:
                    return onBitmapLoaded(input);
                case 25:
                    return drawShimmer(input);
                case 26:
                    return animateFocus(input);
                case 27:
                    return registerEntry(input);
                case 28:
                    return drawScaledContent(input);
                default: {
                    com.evvelin.xcertplay.hud.Values owner = (com.evvelin.xcertplay.hud.Values) this.capturedOwner;
                    com.evvelin.xcertplay.hud.Snapshot view = (com.evvelin.xcertplay.hud.Snapshot) this.capturedView;
                    com.evvelin.xcertplay.hud.RestoreStep state = (com.evvelin.xcertplay.hud.RestoreStep) this.capturedState;
                    com.evvelin.xcertplay.hud.Snapshot snap = (com.evvelin.xcertplay.hud.Snapshot) input;
                    snap.getClass();
                    int secondaryEnd = snap.backBrightness;
                    int secondaryStart = snap.backColor;
                    int primaryEnd = snap.frontBrightness;
                    int primaryStart = snap.frontColor;
                    int kind = snap.area;
                    // owner.area chooses what must match, and snap.area must equal that area too.
                    // Area 1 compares the front colour and brightness, area 2 the back pair, and
                    // area 3 all four values against view. A null owner or any other area only
                    // compares snap.area with state.areaOnly, and a null areaOnly never matches.
                    // For example, owner area 2 with colour 5 and brightness 80 matches a snapshot
                    // whose back values are 5 and 80.
                    if (owner != null && owner.area == 1) {
                        if (primaryStart != owner.color || primaryEnd != owner.rawBrightness || kind != 1) {
                            flag = false;
                        }
                    } else if (owner != null && owner.area == 2) {
                        if (secondaryStart != owner.color || secondaryEnd != owner.rawBrightness || kind != 2) {
                            flag = false;
                        }
                    } else if (owner != null && owner.area == 3) {
                        if (primaryStart != view.frontColor || secondaryStart != view.backColor || primaryEnd != view.frontBrightness || secondaryEnd != view.backBrightness || kind != 3) {
                            flag = false;
                        }
                    } else {
                        Integer expectedKind = state.areaOnly;
                        if (expectedKind == null || kind != expectedKind.intValue()) {
                            flag = false;
                        }
                    }
                    return flag;
                }
            }
        } catch (Throwable error) {
            // Every Throwable from a branch, checked ones included, leaves invoke unchanged rather
            // than wrapped.
            throw sneakyThrow(error);
        }
    }

    /**
     * Applies the command picked by owner.ordinal to cursor. Most branches end by calling cursor.q
     * with the new offsets, and all return unit except the default branch, which calls
     * Unreachable.noWhenBranchMatched and returns null if that call returns.
     */
    private final Object moveCursor(Object input) {
        KeyCommand owner = (KeyCommand) this.capturedOwner;
        fx2 view = (fx2) this.capturedView;
        BooleanHolder state = (BooleanHolder) this.capturedState;
        jx2 cursor = (jx2) input;
        int ordinal = owner.ordinal();
        Unit unit = c53.a;
        jy2 event = null;
        switch (ordinal) {
            case 0: {
                // cursor.e.a is cleared before the empty-text check, so it is reset even when
                // there is no text.
                cursor.e.a = null;
                if (cursor.g.p.length() > 0) {
                    // When ez2.c reports true for the selection, cursor.i is called. Otherwise
                    // both arguments of q get one end of the selection: the ez2.f end when
                    // cursor.f is true and the ez2.e end when it is false.
                    if (ez2.c(cursor.f)) {
                        cursor.i();
                        return unit;
                    }
                    boolean forward = cursor.f();
                    long selection = cursor.f;
                    if (forward) {
                        int start = ez2.f(selection);
                        cursor.q(start, start);
                        return unit;
                    }
                    int end = ez2.e(selection);
                    cursor.q(end, end);
                    return unit;
                }
                return unit;
            }
            case 1: {
                cursor.e.a = null;
                if (cursor.g.p.length() > 0) {
                    // Follows the same steps as ordinal 0, but calls m instead of i and takes the
                    // opposite end of the selection.
                    if (ez2.c(cursor.f)) {
                        cursor.m();
                        return unit;
                    }
                    boolean forward = cursor.f();
                    long selection = cursor.f;
                    if (forward) {
                        int end = ez2.e(selection);
                        cursor.q(end, end);
                        return unit;
                    }
                    int start = ez2.f(selection);
                    cursor.q(start, start);
                    return unit;
                }
                return unit;
            }
            case 2: {
                dz2 column = cursor.e;
                column.a = null;
                zb text = cursor.g;
                String content = text.p;
                String contentAgain = text.p;
                if (content.length() > 0) {
                    // cursor.f chooses between d and e, and ordinal 3 swaps them. A null result
                    // leaves q uncalled, so the offsets do not move.
                    if (cursor.f()) {
                        column.a = null;
                        if (contentAgain.length() > 0) {
                            Number number = cursor.d();
                            if (number != null) {
                                int intValue = number.intValue();
                                cursor.q(intValue, intValue);
                                return unit;
                            }
                        }
                        return unit;
                    }
                    column.a = null;
                    if (contentAgain.length() > 0) {
                        Number number = cursor.e();
                        if (number != null) {
                            int intValue = number.intValue();
                            cursor.q(intValue, intValue);
                            return unit;
                        }
                    }
                }
                return unit;
            }
            case 3: {
                dz2 column = cursor.e;
                column.a = null;
                zb text = cursor.g;
                String content = text.p;
                String contentAgain = text.p;
                if (content.length() > 0) {
                    if (cursor.f()) {
                        column.a = null;
                        if (contentAgain.length() > 0) {
                            Number number = cursor.e();
                            if (number != null) {
                                int intValue = number.intValue();
                                cursor.q(intValue, intValue);
                                return unit;
                            }
                        }
                        return unit;
                    }
                    column.a = null;
                    if (contentAgain.length() > 0) {
                        Number number = cursor.d();
                        if (number != null) {
                            int intValue = number.intValue();
                            cursor.q(intValue, intValue);
                            return unit;
                        }
                    }
                }
                return unit;
            }
            // Ordinals 4 to 7 forward to a single cursor call, with no empty-text check of their
            // own.
            case 4: {
                cursor.j();
                return unit;
            }
            case 5: {
                cursor.l();
                return unit;
            }
            case 6: {
                cursor.o();
                return unit;
            }
            case 7: {
                cursor.n();
                return unit;
            }
            case 8: {
                // Ordinals 8 and 9 choose between o and n by cursor.f, in opposite directions, and
                // do nothing on empty text.
                cursor.e.a = null;
                if (cursor.g.p.length() > 0) {
                    if (cursor.f()) {
                        cursor.o();
                        return unit;
                    }
                    cursor.n();
                    return unit;
                }
                return unit;
            }
            case 9: {
                cursor.e.a = null;
                if (cursor.g.p.length() > 0) {
                    if (cursor.f()) {
                        cursor.n();
                        return unit;
                    }
                    cursor.o();
                    return unit;
                }
                return unit;
            }
            // Ordinals 10 and 11 need a non-null layout in cursor.c and pass -1 or 1 to g.
            // Ordinals 13 and 14 do the same with cursor.i and h.
            case 10: {
                if (cursor.g.p.length() > 0) {
                    xy2 layout = cursor.c;
                    if (layout != null) {
                        int offset = cursor.g(layout, -1);
                        cursor.q(offset, offset);
                        return unit;
                    }
                }
                return unit;
            }
            case 11: {
                if (cursor.g.p.length() > 0) {
                    xy2 layout = cursor.c;
                    if (layout != null) {
                        int offset = cursor.g(layout, 1);
                        cursor.q(offset, offset);
                        return unit;
                    }
                }
                return unit;
            }
            // Ordinal 12 falls through to 48, and both return without touching the cursor.
            case 12: {
            }
            case 48: {
                return unit;
            }
            case 13: {
                if (cursor.g.p.length() > 0) {
                    yy2 wrap = cursor.i;
                    if (wrap != null) {
                        int offset = cursor.h(wrap, -1);
                        cursor.q(offset, offset);
                        return unit;
                    }
                }
                return unit;
            }
            case 14: {
                if (cursor.g.p.length() > 0) {
                    yy2 wrap = cursor.i;
                    if (wrap != null) {
                        int offset = cursor.h(wrap, 1);
                        cursor.q(offset, offset);
                        return unit;
                    }
                }
                return unit;
            }
            case 15: {
                // Ordinals 15 and 16 send both offsets to 0 or to the text length; for example, 12
                // characters gives q(12, 12).
                cursor.e.a = null;
                if (cursor.g.p.length() > 0) {
                    cursor.q(0, 0);
                    return unit;
                }
                return unit;
            }
            case 16: {
                cursor.e.a = null;
                zb text = cursor.g;
                if (text.p.length() > 0) {
                    int length = text.p.length();
                    cursor.q(length, length);
                    return unit;
                }
                return unit;
            }
            // Ordinals 17 to 19 act on view.b rather than on the cursor.
            case 17: {
                view.b.a(false);
                return unit;
            }
            case 18: {
                view.b.o();
                return unit;
            }
            case 19: {
                view.b.c();
                return unit;
            }
            case 20: {
                // Ordinals 20 to 25 pass a uc2 built from 24 to 29 to cursor.a and forward any
                // non-null list to view.a. A null list means nothing is sent.
                List list = cursor.a(new uc2(24));
                if (list != null) {
                    view.a(list);
                    return unit;
                }
                return unit;
            }
            case 21: {
                List list = cursor.a(new uc2(25));
                if (list != null) {
                    view.a(list);
                    return unit;
                }
                return unit;
            }
            case 22: {
                List list = cursor.a(new uc2(26));
                if (list != null) {
                    view.a(list);
                    return unit;
                }
                return unit;
            }
            case 23: {
                List list = cursor.a(new uc2(27));
                if (list != null) {
                    view.a(list);
                    return unit;
                }
                return unit;
            }
            case 24: {
                List list = cursor.a(new uc2(28));
                if (list != null) {
                    view.a(list);
                    return unit;
                }
                return unit;
            }
            case 25: {
                List list = cursor.a(new uc2(29));
                if (list != null) {
                    view.a(list);
                    return unit;
                }
                return unit;
            }
            case 26: {
                cursor.e.a = null;
                zb text = cursor.g;
                if (text.p.length() > 0) {
                    // Covers the whole text, so ten characters give q(0, 10).
                    cursor.q(0, text.p.length());
                    return unit;
                }
                return unit;
            }
            case 27: {
                // Ordinals 27 to 42 repeat the motions of ordinals 0 to 16, with 27 and 28
                // skipping the checks of 0 and 1, and then always call cursor.p, even when the
                // text is empty.
                cursor.i();
                cursor.p();
                return unit;
            }
            case 28: {
                cursor.m();
                cursor.p();
                return unit;
            }
            case 29: {
                if (cursor.g.p.length() > 0) {
                    xy2 layout = cursor.c;
                    if (layout != null) {
                        int offset = cursor.g(layout, -1);
                        cursor.q(offset, offset);
                    }
                }
                cursor.p();
                return unit;
            }
            case 30: {
                if (cursor.g.p.length() > 0) {
                    xy2 layout = cursor.c;
                    if (layout != null) {
                        int offset = cursor.g(layout, 1);
                        cursor.q(offset, offset);
                    }
                }
                cursor.p();
                return unit;
            }
            case 31: {
                if (cursor.g.p.length() > 0) {
                    yy2 wrap = cursor.i;
                    if (wrap != null) {
                        int offset = cursor.h(wrap, -1);
                        cursor.q(offset, offset);
                    }
                }
                cursor.p();
                return unit;
            }
            case 32: {
                if (cursor.g.p.length() > 0) {
                    yy2 wrap = cursor.i;
                    if (wrap != null) {
                        int offset = cursor.h(wrap, 1);
                        cursor.q(offset, offset);
                    }
                }
                cursor.p();
                return unit;
            }
            case 33: {
                cursor.e.a = null;
                if (cursor.g.p.length() > 0) {
                    cursor.q(0, 0);
                }
                cursor.p();
                return unit;
            }
            case 34: {
                cursor.e.a = null;
                zb text = cursor.g;
                if (text.p.length() > 0) {
                    int length = text.p.length();
                    cursor.q(length, length);
                }
                cursor.p();
                return unit;
            }
            case 35: {
                dz2 column = cursor.e;
                column.a = null;
                zb text = cursor.g;
                String content = text.p;
                String contentAgain = text.p;
                if (content.length() <= 0) {
                    cursor.p();
                    return unit;
                }
                if (cursor.f()) {
                    column.a = null;
                    if (contentAgain.length() > 0) {
                        Number number = cursor.e();
                        if (number != null) {
                            int intValue = number.intValue();
                            cursor.q(intValue, intValue);
                        }
                    }
                } else {
                    column.a = null;
                    if (contentAgain.length() > 0) {
                        Number number = cursor.d();
                        if (number != null) {
                            int intValue = number.intValue();
                            cursor.q(intValue, intValue);
                        }
                    }
                }
                cursor.p();
                return unit;
            }
            case 36: {
                dz2 column = cursor.e;
                column.a = null;
                zb text = cursor.g;
                String content = text.p;
                String contentAgain = text.p;
                if (content.length() > 0) {
                    if (cursor.f()) {
                        column.a = null;
                        if (contentAgain.length() > 0) {
                            Number number = cursor.d();
                            if (number != null) {
                                int intValue = number.intValue();
                                cursor.q(intValue, intValue);
                            }
                        }
                    } else {
                        column.a = null;
                        if (contentAgain.length() > 0) {
                            Number number = cursor.e();
                            if (number != null) {
                                int intValue = number.intValue();
                                cursor.q(intValue, intValue);
                            }
                        }
                    }
                }
                cursor.p();
                return unit;
            }
            case 37: {
                cursor.j();
                cursor.p();
                return unit;
            }
            case 38: {
                cursor.l();
                cursor.p();
                return unit;
            }
            case 39: {
                cursor.o();
                cursor.p();
                return unit;
            }
            case 40: {
                cursor.n();
                cursor.p();
                return unit;
            }
            case 41: {
                cursor.e.a = null;
                if (cursor.g.p.length() > 0) {
                    if (cursor.f()) {
                        cursor.o();
                    } else {
                        cursor.n();
                    }
                }
                cursor.p();
                return unit;
            }
            case 42: {
                cursor.e.a = null;
                if (cursor.g.p.length() > 0) {
                    if (cursor.f()) {
                        cursor.n();
                    } else {
                        cursor.o();
                    }
                }
                cursor.p();
                return unit;
            }
            case 43: {
                cursor.e.a = null;
                if (cursor.g.p.length() > 0) {
                    long selection = cursor.f;
                    int rangeConstant = ez2.c;
                    // The low 32 bits of the packed selection are used for both offsets; a
                    // selection packing 3 high and 8 low collapses to q(8, 8).
                    int end = (int) (selection & 0xFFFFFFFFL);
                    cursor.q(end, end);
                }
                return unit;
            }
            case 44: {
                // When view.e is false, a newline insert goes to view.a. When it is true, nothing
                // is inserted, and editor.v with view.k decides the value written to state.value.
                if (!view.e) {
                    view.a(Collections2.singletonList(new InsertTextOp("\n", 1)));
                    return unit;
                }
                g00 editor = view.a.x;
                int imeAction = view.k;
                state.value = editor.v(imeAction);
                return unit;
            }
            case 45: {
                // A tab character is inserted only while view.e is false. Otherwise state.value
                // becomes false and the text is left alone.
                if (!view.e) {
                    view.a(Collections2.singletonList(new InsertTextOp("\t", 1)));
                    return unit;
                }
                state.value = false;
                return unit;
            }
            case 46: {
                // The present text, selection and cursor.h are pushed first, so undo steps back
                // from the current state. It then needs two entries: the top moves to the redo
                // stack, history.c drops by its text length (12 minus a 5-character entry gives
                // 7), and the new top's value goes to view.j.
                view.h.a(jy2.a(cursor.h, cursor.g, cursor.f, 4));
                x43 history = view.h;
                g43 undoTop = history.a;
                if (undoTop != null) {
                    g43 previous = (g43) undoTop.p;
                    if (previous != null) {
                        history.a = previous;
                        history.c -= ((jy2) undoTop.q).a.p.length();
                        jy2 value = (jy2) undoTop.q;
                        g43 redoTop = history.b;
                        history.b = new g43(1, redoTop, value);
                        event = (jy2) previous.q;
                    }
                }
                if (event != null) {
                    view.j.a(event);
                    return unit;
                }
                return unit;
            }
            case 47: {
                // Redo pops the redo stack, pushes that value back onto the undo stack, adds its
                // length to history.c (7 plus 5 gives 12) and sends it to view.j. An empty redo
                // stack leaves everything unchanged.
                x43 history = view.h;
                g43 redoTop = history.b;
                if (redoTop != null) {
                    history.b = (g43) redoTop.p;
                    jy2 value = (jy2) redoTop.q;
                    g43 undoTop = history.a;
                    history.a = new g43(1, undoTop, value);
                    int size = history.c;
                    history.c = value.a.p.length() + size;
                    event = (jy2) redoTop.q;
                }
                if (event != null) {
                    view.j.a(event);
                    return unit;
                }
                return unit;
            }
            default: {
                Unreachable.noWhenBranchMatched();
                return null;
            }
        }
    }

    /**
     * true goes to onMicrophoneGranted with the label and button. false opens the permission
     * dialog with the microphone title and help text from resources, and the getClass calls throw
     * if either string is null.
     */
    private final Object updateMicrophoneState(Object input) {
        com.evvelin.xcertplay.SettingsActivity owner = (com.evvelin.xcertplay.SettingsActivity) this.capturedOwner;
        TextView view = (TextView) this.capturedView;
        Button state = (Button) this.capturedState;
        boolean booleanValue = ((Boolean) input).booleanValue();
        if (booleanValue) {
            owner.onMicrophoneGranted(view, state);
        } else {
            String title = owner.getString(R.string.settings_microphone);
            title.getClass();
            String message = owner.getString(R.string.settings_microphone_permission_help);
            message.getClass();
            owner.showPermissionDialog(title, message);
        }
        return c53.a;
    }

    /**
     * The snapshot is set on every call, but only the first call marks the waiter ready and
     * invalidates its target. Later bitmaps skip that block.
     */
    private final Object onBitmapLoaded(Object input) {
        com.evvelin.xcertplay.FrostedBackdropView owner = (com.evvelin.xcertplay.FrostedBackdropView) this.capturedOwner;
        View view = (View) this.capturedView;
        com.evvelin.xcertplay.PreDrawWaiter waiter = (com.evvelin.xcertplay.PreDrawWaiter) this.capturedState;
        owner.setSnapshot((Bitmap) input, view);
        if (!waiter.ready) {
            int pending = 1;
            waiter.ready = true;
            // The modified set is read while holding the lock on jn2.c. jn2.c() is then called
            // outside the lock, and only when that set exists and isNotEmpty.
            synchronized (jn2.c) {
                FlatObjectSet modified = jn2.j.h;
                if (modified == null || !modified.isNotEmpty()) {
                    pending = 0;
                }
            }
            if (pending != 0) {
                jn2.c();
            }
            waiter.target.invalidate();
        }
        return c53.a;
    }

    /**
     * Paints a stroked outline of owner's shape with a two-stop white gradient from offset 0 to
     * the packed scope size. The stroke width is style.borderWidth converted by scope.U.
     */
    private final Object drawShimmer(Object input) {
        Shape owner = (Shape) this.capturedOwner;
        com.evvelin.xcertplay.GlassPalette palette = (com.evvelin.xcertplay.GlassPalette) this.capturedView;
        ColorValue[] colors = new ColorValue[2];
        com.evvelin.xcertplay.AlbumArtStyle style = (com.evvelin.xcertplay.AlbumArtStyle) this.capturedState;
        DrawCanvas scope = (DrawCanvas) input;
        scope.getClass();
        hi1 outline = owner.a(scope.a(), scope.getLayoutDirection(), scope);
        palette.getClass();
        long white = e52.b(-1);
        float m = style.glowAlpha;
        // The two stops use 0.85 and 0.3 of style.glowAlpha; glowAlpha 1 gives alphas 0.85 and
        // 0.3, and glowAlpha 0.5 gives 0.425 and 0.15.
        long strongWhite = ColorValue.withAlpha(white, 0.85f * m);
        colors[0] = new ColorValue(strongWhite);
        long faintWhite = ColorValue.withAlpha(e52.b(-1), m * 0.3f);
        colors[1] = new ColorValue(faintWhite);
        List list = Collections2.listOf(colors);
        float intBitsToFloat = Float.intBitsToFloat((int) (scope.a() >> 32));
        float intBitsToFloat1 = Float.intBitsToFloat((int) (scope.a() & 0xFFFFFFFFL));
        // Width goes in the upper 32 bits and height in the lower, the same layout from which
        // scope.a() was unpacked just above.
        long end = ((long) Float.floatToRawIntBits(intBitsToFloat) << 32) | (Float.floatToRawIntBits(intBitsToFloat1) & 0xFFFFFFFFL);
        GradientBrush brush = new GradientBrush(0L, end, list);
        OutlineDrawing.drawOutline(scope, outline, brush, 0.0f, new OutlineStroke(scope.U(style.borderWidth), 0.0f, 0, 0, 30), 52);
        return c53.a;
    }

    /**
     * Does nothing unless owner.revealed. Then it sets the backdrop snapshot when a view was
     * captured, grows content from 0.96 to full size and fades the label in, both over 140 ms.
     */
    private final Object animateFocus(Object input) {
        com.evvelin.xcertplay.RowHolder owner = (com.evvelin.xcertplay.RowHolder) this.capturedOwner;
        View view = (View) this.capturedView;
        View container = (LinearLayout) this.capturedState;
        Bitmap bitmap = (Bitmap) input;
        boolean revealed = owner.revealed;
        View label = owner.label;
        View content = owner.content;
        Unit unit = c53.a;
        if (revealed) {
            if (view != null) {
                owner.backdrop.setSnapshot(bitmap, view);
            }
            content.setScaleX(0.96f);
            content.setScaleY(0.96f);
            content.animate().scaleX(1.0f).scaleY(1.0f).setDuration(140L).start();
            label.animate().alpha(1.0f).setDuration(140L).start();
            // Focus is requested only when autoFocus is set and the label is not in touch mode. It
            // goes to the found target, or to the container when findFocusTarget returns null.
            if (owner.autoFocus && !label.isInTouchMode()) {
                View focusTarget = com.evvelin.xcertplay.RowHolder.findFocusTarget(container);
                (focusTarget != null ? focusTarget : container).requestFocus();
            }
        }
        return unit;
    }

    /**
     * Stores value under panel.id and returns a MapEntryRemover holding the map, panel and value.
     * Registering the same id again replaces the earlier value, and a null input throws at
     * getClass before the map changes.
     */
    private final Object registerEntry(Object input) {
        HashMap owner = (HashMap) this.capturedOwner;
        com.evvelin.xcertplay.Panel panel = (com.evvelin.xcertplay.Panel) this.capturedView;
        Token value = (Token) this.capturedState;
        ((sb0) input).getClass();
        owner.put(panel.id, value);
        return new com.evvelin.xcertplay.MapEntryRemover(owner, panel, value);
    }

    /**
     * After os.c, square-cornered panels take their blur scale and ripple offsets from the
     * overlay's RippleSpec, while others first apply os.a with the style's elevation and then use
     * the style's own scale and offsets.
     */
    private final Object drawScaledContent(Object input) {
        com.evvelin.xcertplay.Panel owner = (com.evvelin.xcertplay.Panel) this.capturedOwner;
        com.evvelin.xcertplay.RippleOverlay overlay = (com.evvelin.xcertplay.RippleOverlay) this.capturedView;
        com.evvelin.xcertplay.AlbumArtStyle style = (com.evvelin.xcertplay.AlbumArtStyle) this.capturedState;
        DrawScope canvas = (DrawScope) input;
        canvas.getClass();
        os.c(canvas, os.a);
        if (owner.squareCorners) {
            com.evvelin.xcertplay.RippleSpec metrics = overlay.toRippleSpec(style);
            float factor = metrics.scale;
            // The factor is multiplied by canvas.density, so scale 12 at density 2 passes 24 to
            // Drawing.blur. The ripple offsets are scaled the same way and are drawn only when the
            // static supported flag is set.
            Drawing.blur(canvas, canvas.density * factor);
            if (com.evvelin.xcertplay.LiquidGlass.liquidGlassSupported) {
                float offsetX = metrics.offsetX;
                float density = canvas.density;
                Drawing.drawRipple(canvas, offsetX * density, density * metrics.offsetY, 8);
            }
        } else {
            os.a(canvas, style.elevation + 0.0f, 6);
            float factor = style.scale;
            Drawing.blur(canvas, canvas.density * factor);
            if (com.evvelin.xcertplay.LiquidGlass.liquidGlassSupported) {
                float offsetX = style.offsetX;
                float density = canvas.density;
                Drawing.drawRipple(canvas, offsetX * density, density * style.offsetY, 4);
            }
        }
        return c53.a;
    }

    /** Runs the step with value; the same as invoke. */
    public final Object resume(Object value) {
        return invoke(value);
    }
}
