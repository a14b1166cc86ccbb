/*
 * Draws glass-style panels in a ComposeView that wrapWithContainer stacks beneath a caller's view
 * group in one FrameLayout. The addRipple variants give views a RippleDrawable and touch listener
 * and record RouteOptions keyed by the view identity hash in ripples. Content renders the Panel
 * list held in items, one keyed child box per panel, with shape, press animation, touch state and
 * draw lambdas. Each lambda is remembered against its inputs and rebuilt only when they change.
 * touchStates is shared between attachTouchListener, which writes it, and Content, which reads it.
 * pressAnimations and the remembered HashMap persist per panel across recompositions.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import unnamed.AnimatedFloats;
import unnamed.Animations;
import unnamed.ModifierExtensions;
import unnamed.AnimatedValue;
import unnamed.ColorValue;
import unnamed.IntState;
import unnamed.ChangeLambda;
import unnamed.Collections2;
import unnamed.ColorElement;
import unnamed.Colors;
import unnamed.BinaryFunction;
import unnamed.ComposeModifier;
import unnamed.ComposableContent;
import unnamed.ComposerEmpty;
import unnamed.LayoutConstants;
import unnamed.LocalMap;
import unnamed.MeasurePolicyImpl;
import unnamed.LoggerFactory;
import unnamed.ComposeConstants;
import unnamed.ComposeView;
import unnamed.Composer;
import unnamed.CompositionLocals;
import unnamed.ContentEquality;
import unnamed.CornerShape;
import unnamed.CoroutineStep;
import unnamed.DefaultStates;
import unnamed.DelegatingAction;
import unnamed.Density;
import unnamed.Effects;
import unnamed.EmptyIterable;
import unnamed.LayoutScope;
import unnamed.Layouts;
import unnamed.UnaryFunction;
import unnamed.ModifierSupport;
import unnamed.MutableState;
import unnamed.NodeUpdater;
import unnamed.PackedVec2Alt2;
import unnamed.PaintUtils;
import unnamed.ReadValueLambda;
import unnamed.RecomposeScope;
import unnamed.ShapeCorners;
import unnamed.SizedCornerShape;
import unnamed.Source;
import unnamed.SpringSpecs;
import unnamed.SwitchedLambda;
import unnamed.Task;
import unnamed.TouchStateUpdater;
import unnamed.ValueEffect;
import unnamed.VectorConverters;

public final class RippleOverlay {

    /**
     * ARGB color used for the RippleDrawable backgrounds built in addRippleToView and
     * addRippleToImage.
     */
    public final int rippleColor;
    /**
     * Registered RouteOptions in insertion order. addRipple drops matching entries before
     * appending, and collectRippleViews flattens their items.
     */
    public final ArrayList ripples;
    /**
     * Observable list of Panel entries that Content iterates. It starts as EmptyIterable.EMPTY, so
     * no panel boxes are composed until it holds entries.
     */
    public final MutableState items;

    public boolean dirty;

    /**
     * One MutableState per panel id, created the first time Content composes that id and reused
     * afterwards. It feeds the read and change lambdas of that panel's modifier.
     */
    public final HashMap pressAnimations = new HashMap();
    /**
     * Maps a view's identity hash to the MutableState its touch listener writes. Content looks a
     * panel id up here only for circle or squircle panels.
     */
    public final HashMap touchStates = new HashMap();

    /**
     * Seeded from LiquidGlass clarity after the settings are loaded. Content passes its value to
     * LiquidGlass.buildTokens on each composition.
     */
    public final IntState maxRadius;

    public final ConsumerAdapter fadeInListener;
    /**
     * Holds DARK or LIGHT, chosen at construction from ThemeManager.refreshTheme. Content and
     * toRippleSpec read it.
     */
    public final MutableState themeColor;

    public final ConsumerAdapter fadeOutListener;

    public final ComposeView composeView;
    public final FrameLayout container;
    public final HashSet activeIds;
    /**
     * True exactly when TextureMirror.instance was null at construction. isEnabled returns this
     * value.
     */
    public final MutableState showRipple;
    /**
     * The TextureMirror captured at construction, possibly null. Content ignores it while
     * isEnabled is true.
     */
    public final MutableState currentSpec;
    public final HashMap pendingViews;

    public final int[] location;
    public final int[] tmpLocation;
    public final HighlightPreDrawListener updateTask;

    public RippleOverlay(Context context, int rippleColor) {
        this.rippleColor = rippleColor;
        this.ripples = new ArrayList();
        this.items = MutableState.mutableStateOf(EmptyIterable.EMPTY);

        LiquidGlass.loadSettings(context);
        final int clarity = LiquidGlass.getClarity();
        this.maxRadius = new IntState(clarity);

        this.fadeInListener = new ConsumerAdapter(this, 0);

        GlassPalette palette = ThemeManager.currentTheme;
        this.themeColor = MutableState.mutableStateOf(com.evvelin.xcertplay.ThemeManager.refreshTheme(context) ? GlassPalette.DARK : GlassPalette.LIGHT);
        this.fadeOutListener = new ConsumerAdapter(this, 1);
        this.location = new int[2];
        this.tmpLocation = new int[2];

        final ComposeView composeView = new ComposeView(context);
        composeView.setViewCompositionStrategy(ComposeConstants.DEFAULT_STRATEGY);
        // The value 4 is IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS, so the overlay and its
        // children are hidden from accessibility services. Making it unfocusable keeps focus on
        // the wrapped views.
        composeView.setImportantForAccessibility(4);
        composeView.setFocusable(false);

        final OverlayBuilder contentLambda = new OverlayBuilder(this);
        // The overlay's content is an OverlayBuilder around this instance. Content registers
        // another OverlayBuilder as its restart block.
        final ComposableContent contentLambda2 = new ComposableContent(contentLambda, true, 668382324);
        composeView.setContent(contentLambda2);

        this.composeView = composeView;
        this.container = new FrameLayout(context);
        this.updateTask = new HighlightPreDrawListener(1, this);
        this.activeIds = new HashSet();

        this.composeView.addOnAttachStateChangeListener(new AttachStateListener2(3, this));
        // Both states read TextureMirror.instance once, here, and showRipple is its null check.
        // The two therefore agree at start: a spec exists exactly when the overlay is disabled.
        this.showRipple = MutableState.mutableStateOf(TextureMirror.instance == null);
        this.currentSpec = MutableState.mutableStateOf(TextureMirror.instance);
        this.pendingViews = new HashMap();
    }

    /**
     * Default-argument helper. Mask value 2 clears num and mask value 4 clears cornerRadius, so
     * mask 6 registers the view with both set to null. The view is registered through addRipple
     * under its identity hash and viewKey.
     */
    public static void addRippleForView(RippleOverlay rippleOverlay, View view, Integer num, Integer cornerRadius, int i) {
        if ((i & 2) != 0) {
            num = null;
        }
        if ((i & 4) != 0) {
            cornerRadius = null;
        }
        // These calls act as null checks: a null overlay or view throws NullPointerException here,
        // before anything is registered.
        rippleOverlay.getClass();
        view.getClass();

        RouteOptions routeOptions = new RouteOptions(System.identityHashCode(view), Collections2.viewKey(view), null, 0, cornerRadius, num, false, 0, 896);
        rippleOverlay.addRipple(routeOptions);
    }

    /**
     * Mask value 4 clears cornerRadius, 8 sets readHalfZoom to false and 16 clears dstRadius. For
     * example, mask 12 gives a null corner radius, readHalfZoom false and keeps dstRadius.
     */
    public static void addRippleWhenLaidOut(RippleOverlay rippleOverlay, View view, int style, Integer cornerRadius, Integer dstRadius, int i) {
        if ((i & 4) != 0) {
            cornerRadius = null;
        }
        boolean readHalfZoom = (i & 8) == 0;
        if ((i & 16) != 0) {
            dstRadius = null;
        }
        rippleOverlay.getClass();
        view.getClass();

        RippleStyleSupplier rippleStyleSupplier = new RippleStyleSupplier(view, rippleOverlay, style, cornerRadius, dstRadius, readHalfZoom);
        // A view that is already laid out is handled immediately. Otherwise the supplier waits for
        // the view's next layout change, so it does not run before the view has been measured and
        // positioned.
        if (view.isLaidOut()) {
            rippleStyleSupplier.invoke();
        } else {
            view.addOnLayoutChangeListener(new OneShotLayoutListener(1, rippleStyleSupplier));
        }
    }

    /**
     * Composable body of the overlay. It builds a root box drawn by a remembered lambda, then one
     * child box per Panel in items, all inside a restart group that can be re-run for this overlay
     * alone.
     */
    public final void Content(Composer composer, int n) {
        composer.startRestartGroup(1163731388);
        // Sets the low flag bits to 4 if this instance changed and to 2 if not. The second
        // argument to shouldExecute is true unless the low two bits equal 2. For example, n = 0
        // with an unchanged instance gives 2, which makes that argument false.
        int something = composer.changedInstance(this) ? 4 : 2;
        final int updateChangedFlags = n | something;
        if (composer.shouldExecute(updateChangedFlags & 0x1, (updateChangedFlags & 0x3) != 0x2)) {
            Context context = this.composeView.getContext();
            LayoutScope scope = LoggerFactory.rememberScope(composer);
            TextureMirror spec = (TextureMirror) this.currentSpec.getValue();
            // A spec is used only while isEnabled is false. Otherwise spec becomes null and the
            // panels fall back to the scope from rememberScope.
            if (spec == null || this.isEnabled()) {
                spec = null;
            }
            final int currentId;
            if (spec != null) {
                // frameCounter is a remember key alongside spec. The CanvasOverlayRenderer is
                // therefore rebuilt whenever the counter moves, not only when the spec object
                // changes.
                currentId = spec.frameCounter.getIntValue();
            } else {
                currentId = 0;
            }
            final boolean changed = composer.changed(spec) | composer.changed(currentId);
            Object rememberedValue = composer.rememberedValue();
            final ComposerEmpty empty = ComposerEmpty.INSTANCE;
            if (changed || rememberedValue == empty) {
                Object value;
                if (spec != null) {
                    value = new CanvasOverlayRenderer(spec);
                } else {
                    value = null;
                }
                composer.updateRememberedValue(value);
                rememberedValue = value;
            }
            // With no active spec, the remembered value is null and layoutScope falls back to the
            // scope from rememberScope.
            LayoutScope layoutScope = (LayoutScope) rememberedValue;
            if (layoutScope == null) {
                layoutScope = scope;
            }
            // This HashMap is remembered once for the composition's lifetime. It is shared with
            // every card panel's CoroutineStep effect and every ItemLayoutScope.
            Object rememberedMap = composer.rememberedValue();
            if (rememberedMap == empty) {
                rememberedMap = new HashMap<>();
                composer.updateRememberedValue(rememberedMap);
            }
            final HashMap hashMap = (HashMap) rememberedMap;
            final Density density = (Density) composer.consume(CompositionLocals.LocalDensity);
            final AlbumArtStyle buildTokens = LiquidGlass.buildTokens(this.maxRadius.getIntValue());
            final GlassPalette palette = (GlassPalette) this.themeColor.getValue();
            final long b = PaintUtils.color(-1);
            final long b2 = PaintUtils.color(-1);
            final ColorElement default1 = Colors.DEFAULT;
            final MeasurePolicyImpl boxPolicy = Layouts.boxPolicy(LayoutConstants.START, false);
            final int hash = Long.hashCode(composer.compoundKeyHash);
            final LocalMap currentCompositionLocalScope = composer.currentCompositionLocalScope();
            final ComposeModifier modifierFor = ModifierSupport.modifierFor(composer, default1);
            // Opens the root layout node. A new node is created on first insertion and the
            // existing one is reused on recomposition, and the SET_ calls below then update it.
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode();
            }
            else {
                composer.useNode();
            }
            NodeUpdater.set(LayoutConstants.SET_MEASURE_POLICY, composer, boxPolicy);
            NodeUpdater.set(LayoutConstants.SET_LOCAL_MAP, composer, currentCompositionLocalScope);
            NodeUpdater.set(LayoutConstants.SET_KEY_HASH, composer, Integer.valueOf(hash));
            NodeUpdater.reconcile(composer);
            NodeUpdater.set(LayoutConstants.SET_MODIFIER, composer, modifierFor);
            ComposeModifier colorOf = ContentEquality.colorOf(default1, scope);
            // The root draw lambda is rebuilt when this overlay or the compose view's context
            // changes.
            final boolean contextChanged = composer.changedInstance(this) | composer.changedInstance(context);
            Object rememberedLambda = composer.rememberedValue();
            if (contextChanged || rememberedLambda == empty) {
                rememberedLambda = new SwitchedLambda(27, this, context);
                composer.updateRememberedValue(rememberedLambda);
            }
            colorOf = ModifierExtensions.drawWith(colorOf, (UnaryFunction) rememberedLambda);
            Layouts.boxLayout(colorOf, composer, 0);
            composer.startReplaceableGroup(691629679);
            // Each panel runs in its own group keyed by its id. The values remembered inside
            // therefore stay with that panel when the list is reordered or shortened.
            for (Panel panelEntry : (List<Panel>) this.items.getValue()) {
                final int id = panelEntry.id;
                final boolean circle = panelEntry.circle;
                final boolean card = panelEntry.squareCorners;
                composer.startGroup(-1992235805, id, null, 0);
                CornerShape shape;
                // Circle panels use the default corners. Other panels convert cornerRadius to
                // pixels with the density, so 12 at density 3 gives 36. They then use
                // SizedCornerShape when liquid glass is supported, and uniform corners otherwise.
                if (circle) {
                    shape = ShapeCorners.DEFAULT_CORNERS;
                }
                else {
                    final float n2 = panelEntry.cornerRadius;
                    final float px = density.toPx(n2);
                    if (LiquidGlass.liquidGlassSupported) {
                        shape = new SizedCornerShape(px);
                    }
                    else {
                        shape = ShapeCorners.createUniformCorners(px);
                    }
                }
                // Accent and tone are optional. A null number yields a null ColorValue, which is
                // passed to GlowRingDrawer as is.
                final Number accent = panelEntry.edgeArgb;
                ColorValue accentColor;
                if (accent != null) {
                    final long b3 = PaintUtils.color(accent.intValue());
                    accentColor = new ColorValue(b3);
                }
                else {
                    accentColor = null;
                }
                final Number tone = panelEntry.tone;
                ColorValue toneColor;
                if (tone != null) {
                    final long b4 = PaintUtils.color(tone.intValue());
                    toneColor = new ColorValue(b4);
                }
                else {
                    toneColor = null;
                }
                boolean springPress;
                // Circle and squircle panels press with a spring of 0.5 and 300 and also read
                // touch state. Other panels use a tween of 120 and no touch state.
                if (!circle && !panelEntry.squircle) {
                    springPress = false;
                }
                else {
                    springPress = true;
                }
                float value4;
                if (panelEntry.pressed) {
                    value4 = 1.0f;
                }
                else {
                    value4 = 0.0f;
                }
                SpringSpecs spring;
                if (springPress) {
                    spring = Animations.springSpec(0.5f, 300.0f, null, 4);
                }
                else {
                    spring = Animations.tweenSpec(120, null, 6);
                }
                // Animates toward 1 while the panel is pressed and toward 0 otherwise. The target
                // comes from the panel entry, not from touch events.
                final MutableState animateFloat = AnimatedFloats.animateFloat(value4, spring, "press", composer, 3072);
                TouchState touchState = null;
                if (springPress) {
                    final MutableState valueHolder = (MutableState) this.touchStates.get(id);
                    if (valueHolder != null) {
                        touchState = (TouchState) valueHolder.getValue();
                    }
                }
                // A packed two-component value starting at 0, remembered once per panel group.
                Object animationValue = composer.rememberedValue();
                if (animationValue == empty) {
                    animationValue = new AnimatedValue(new PackedVec2Alt2(0L), VectorConverters.PACKED_VEC2, null, 12);
                    composer.updateRememberedValue(animationValue);
                }
                final AnimatedValue animationState = (AnimatedValue) animationValue;
                final boolean effectChanged = composer.changed(touchState) | composer.changedInstance(animationState);
                Object effectValue = composer.rememberedValue();
                if (effectChanged || effectValue == empty) {
                    effectValue = new ValueEffect(touchState, animationState, null, 3);
                    composer.updateRememberedValue(effectValue);
                }
                // The effect is launched keyed on touchState, so it restarts whenever the touch
                // state object changes, including when it goes from null to a value.
                Effects.launched((BinaryFunction) effectValue, composer, touchState);
                final Integer key = id;
                Object stateValue = this.pressAnimations.get(key);
                if (stateValue == null) {
                    MutableState newState = MutableState.mutableStateOf(DefaultStates.NULL_VALUE);
                    this.pressAnimations.put(key, newState);
                    stateValue = newState;
                }
                final MutableState itemState = (MutableState) stateValue;
                LayoutScope cardScope;
                // Card panels get their own remembered scope, which a disposable effect registers
                // into the shared map. The empty groups on the other branches keep the group
                // structure the same shape in both cases.
                if (card) {
                    composer.startReplaceableGroup(-1992179482);
                    cardScope = LoggerFactory.rememberScope(composer);
                    composer.endReplaceableGroup(false);
                }
                else {
                    composer.startReplaceableGroup(-1627993618);
                    composer.endReplaceableGroup(false);
                    cardScope = null;
                }
                if (cardScope != null) {
                    composer.startReplaceableGroup(-1992176725);
                    final boolean observeChanged = composer.changedInstance(hashMap) | composer.changed(panelEntry) | composer.changed(cardScope);
                    Object coroutineStep = composer.rememberedValue();
                    if (observeChanged || coroutineStep == empty) {
                        coroutineStep = new CoroutineStep(hashMap, panelEntry, cardScope, 27);
                        composer.updateRememberedValue(coroutineStep);
                    }
                    Effects.disposable(cardScope, (UnaryFunction) coroutineStep, composer);
                    composer.endReplaceableGroup(false);
                }
                else {
                    composer.startReplaceableGroup(-1627724909);
                    composer.endReplaceableGroup(false);
                }
                final boolean scopeChanged = composer.changed(card) | composer.changed(layoutScope) | composer.changed(spec);
                Object scopeValue = composer.rememberedValue();
                if (scopeChanged || scopeValue == empty) {
                    // Only non-card panels with an active spec get an ItemLayoutScope. All other
                    // panels draw with layoutScope directly.
                    if (!card && spec != null) {
                        scopeValue = new ItemLayoutScope(this, id, layoutScope, hashMap);
                    }
                    else {
                        scopeValue = layoutScope;
                    }
                    composer.updateRememberedValue(scopeValue);
                }
                final LayoutScope itemScope = (LayoutScope) scopeValue;
                final boolean readChanged = composer.changed(itemState);
                Object readValue = composer.rememberedValue();
                if (readChanged || readValue == empty) {
                    readValue = new ReadValueLambda(itemState, 5);
                    composer.updateRememberedValue(readValue);
                }
                // The read and change lambdas both wrap this panel's pressAnimations state. They
                // are rebuilt only when that state object is replaced, not when its value changes.
                ComposeModifier composeModifier = ModifierSupport.fromBlock((UnaryFunction) readValue);
                final boolean changeChanged = composer.changed(itemState);
                Object changeValue = composer.rememberedValue();
                if (changeChanged || changeValue == empty) {
                    changeValue = new ChangeLambda(7, itemState);
                    composer.updateRememberedValue(changeValue);
                }
                final ComposeModifier composeModifier2 = PaintUtils.modify(composeModifier, (Source) changeValue);
                // This is the card scope only while a spec is active, and null otherwise, which
                // includes every non-card panel.
                final LayoutScope compositionScope = (spec != null) ? cardScope : null;
                UnaryFunction pressMapper;
                // Card panels get no press mapper. All other panels get a TouchStateUpdater that
                // combines the press animation, spring choice, touch state and packed value.
                if (card) {
                    composer.startReplaceableGroup(-1624097042);
                    composer.endReplaceableGroup(false);
                    pressMapper = null;
                }
                else {
                    composer.startReplaceableGroup(-1624042078);
                    final boolean changed2 = composer.changed(animateFloat) | composer.changed(springPress) | composer.changed(touchState) | composer.changedInstance(animationState);
                    Object pressValue = composer.rememberedValue();
                    if (changed2 || pressValue == empty) {
                        pressValue = new TouchStateUpdater(springPress, touchState, animationState, animateFloat);
                        composer.updateRememberedValue(pressValue);
                    }
                    pressMapper = (UnaryFunction) pressValue;
                    composer.endReplaceableGroup(false);
                }
                final boolean shapeChanged = composer.changed(shape);
                Object shapeValue = composer.rememberedValue();
                if (shapeChanged || shapeValue == empty) {
                    shapeValue = new ColorCornerLambda(shape, 1);
                    composer.updateRememberedValue(shapeValue);
                }
                final Task continuationTask = (Task) shapeValue;
                final boolean mapperChanged = composer.changedInstance(palette) | composer.changed(panelEntry) | composer.changedInstance(this) | composer.changed(buildTokens);
                Object mapperValue = composer.rememberedValue();
                if (mapperChanged || mapperValue == empty) {
                    mapperValue = new CoroutineStep(palette, panelEntry, this, buildTokens);
                    composer.updateRememberedValue(mapperValue);
                }
                final UnaryFunction mapper = (UnaryFunction) mapperValue;
                final boolean tokensChanged = composer.changed(buildTokens);
                Object tokensValue = composer.rememberedValue();
                if (tokensChanged || tokensValue == empty) {
                    tokensValue = new ConditionalValueSupplier(buildTokens, 1);
                    composer.updateRememberedValue(tokensValue);
                }
                final Task continuationTask2 = (Task) tokensValue;
                final boolean entryChanged = composer.changed(panelEntry);
                Object entryValue = composer.rememberedValue();
                if (entryChanged || entryValue == empty) {
                    entryValue = new PanelTaskFactory(3, panelEntry);
                    composer.updateRememberedValue(entryValue);
                }
                final Task continuationTask3 = (Task) entryValue;
                // GlowRingDrawer is keyed on every value it captures, so a change to any of them
                // rebuilds it on the next composition.
                final boolean drawChanged = composer.changed(panelEntry) | composer.changedInstance(palette) | composer.changedInstance(this) | composer.changed(buildTokens)
                        | composer.changed(accentColor) | composer.changed(b) | composer.changed(toneColor)
                        | composer.changed(animateFloat) | composer.changed(springPress) | composer.changedInstance(animationState) | composer.changed(shape);
                Object drawValue = composer.rememberedValue();
                if (drawChanged || drawValue == empty) {
                    drawValue = new GlowRingDrawer(panelEntry, palette, this, buildTokens, accentColor, b, toneColor, springPress, animationState, shape, animateFloat);
                    composer.updateRememberedValue(drawValue);
                }
                // Combines the read and change modifier with the item scope, the shape, mapper,
                // token and entry tasks, the press mapper, the composition scope and the drawer
                // into the panel's modifier.
                final ComposeModifier composeModifier3 = PaintUtils.drawShape(composeModifier2, itemScope, continuationTask, mapper, continuationTask2, continuationTask3, null, pressMapper, compositionScope, (UnaryFunction) drawValue, 2848);
                final boolean liquidGlassSupported = LiquidGlass.liquidGlassSupported;
                ComposeModifier emptyModifier = ComposeModifier.EMPTY;
                // With liquid glass support the extra modifier stays EMPTY. Without it, an
                // AlbumRecoveryAction draw layer built from shape, b2 and the tokens is appended
                // after the panel modifier.
                if (liquidGlassSupported) {
                    composer.startReplaceableGroup(-1991876329);
                    composer.endReplaceableGroup(false);
                }
                else {
                    composer.startReplaceableGroup(-1991875020);
                    final boolean recoveryChanged = composer.changed(shape) | composer.changed(b2) | composer.changed(buildTokens);
                    Object recoveryValue = composer.rememberedValue();
                    if (recoveryChanged || recoveryValue == empty) {
                        recoveryValue = new AlbumRecoveryAction(shape, b2, buildTokens);
                        composer.updateRememberedValue(recoveryValue);
                    }
                    emptyModifier = ModifierExtensions.drawWith(emptyModifier, (UnaryFunction) recoveryValue);
                    composer.endReplaceableGroup(false);
                }
                Layouts.boxLayout(composeModifier3.then(emptyModifier), composer, 0);
                composer.endReplaceableGroup(false);
            }
            composer.endReplaceableGroup(false);
            composer.endReplaceableGroup(true);
        }
        else {
            composer.skipToGroupEnd();
        }
        final RecomposeScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            // Stores a restart block with the same incoming flags, so Content can be run again for
            // this overlay without recomposing its caller.
            endRestartGroup.block = new OverlayBuilder(this, n);
        }
    }

    /**
     * Records the level in activeIds and removes earlier ripples matched by a DelegatingAction
     * built from the new options. It then appends the new options and invalidates both the
     * container and the compose view so the change is redrawn.
     */
    public final void addRipple(RouteOptions ripple) {
        this.activeIds.add(ripple.level);
        DelegatingAction action = new DelegatingAction(26, ripple);
        Collections2.removeAll(this.ripples, action);
        this.ripples.add(ripple);
        this.container.invalidate();
        this.composeView.invalidate();
    }

    public final void addMultiRipple(List views, int rippleLowSurfaceAlpha, int rippleHighSurfaceAlpha, float radius) {
        // Mixed so a group ripple never shares its id with a single-view ripple on its first view.
        int identityHashCode = System.identityHashCode(Collections2.first(views)) ^ 0x5A5A5A5A;
        // Registers one grouped entry for all the views, carrying the given radius and both alpha
        // values.
        this.addRipple(new RouteOptions(identityHashCode, views, radius, rippleLowSurfaceAlpha, null, null, true, rippleHighSurfaceAlpha, 768));
    }

    /**
     * Maps style tokens to a RippleSpec, and the final blur radius becomes the spec's corner
     * radius. While disabled, the blur radius is raised to at least minBlurRadius. For example,
     * blurRadius 4 with minBlurRadius 10 gives 10, and blurRadius 14 stays 14.
     */
    public final RippleSpec toRippleSpec(AlbumArtStyle style) {
        float blurRadius = style.blurRadius;
        float baseAlpha = style.strength;
        float rippleLowSurfaceAlpha = style.lowSurfaceAlpha;
        float highSurfaceAlpha = style.highSurfaceAlpha;
        GlassPalette palette = (GlassPalette) this.themeColor.getValue();
        if (!this.isEnabled()) {
            blurRadius = Math.max(blurRadius, style.minBlurRadius);
        }
        float cornerRadius = blurRadius;
        float ringWidth = style.ringWidth;
        return new RippleSpec(baseAlpha, rippleLowSurfaceAlpha, highSurfaceAlpha, cornerRadius, ringWidth, style.glowAlpha, style.offsetX, style.offsetY);
    }

    public final boolean isEnabled() {
        return (Boolean)this.showRipple.getValue();
    }

    /**
     * Collects the items of every registered ripple, in registration order, into a new list. An
     * empty registry yields an empty list.
     */
    public final ArrayList collectRippleViews() {
        ArrayList result = new ArrayList();
        Iterator iterator = this.ripples.iterator();
        while (iterator.hasNext()) {
            Collections2.addAll(result, ((RouteOptions) iterator.next()).items);
        }
        return result;
    }

    /**
     * Replaces the view's background with a RippleDrawable in rippleColor whose mask is a white
     * oval, so the ripple is clipped to an oval. It then attaches the touch listener and registers
     * the view through addRipple.
     */
    public final void addRippleToView(final View view) {
        view.getClass();
        LiquidGlass.INSTANCE.getClass();
        int hardwareAccelerated = this.rippleColor;
        ColorStateList colors = ColorStateList.valueOf(hardwareAccelerated);
        final android.graphics.drawable.GradientDrawable gradientDrawable = new android.graphics.drawable.GradientDrawable();
        gradientDrawable.setShape(android.graphics.drawable.GradientDrawable.OVAL);
        gradientDrawable.setColor(android.graphics.Color.WHITE);
        Drawable maskDrawable = gradientDrawable;
        final android.graphics.drawable.RippleDrawable rippleDrawable = new android.graphics.drawable.RippleDrawable(colors, null, maskDrawable);
        view.setBackground(rippleDrawable);
        this.attachTouchListener(view);
        RouteOptions routeOptions = new RouteOptions(System.identityHashCode(view), Collections2.viewKey(view), null, 0, null, null, false, 0, 640);
        this.addRipple(routeOptions);
    }

    /**
     * Works like addRippleToView, except that the mask is a RoundedBorderDrawable built with the
     * screen density and a cornerFraction of 0.27.
     */
    public final void addRippleToImage(android.widget.ImageView view) {
        LiquidGlass.INSTANCE.getClass();
        int hardwareAccelerated = this.rippleColor;
        ColorStateList colors = ColorStateList.valueOf(hardwareAccelerated);
        int color = Color.WHITE;

        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        final RoundedBorderDrawable borderDrawable = new RoundedBorderDrawable(
                color,
                color,
                0.0f,
                0,
                0.0f,
                metrics.density
        );
        borderDrawable.cornerFraction = 0.27f;
        Drawable maskDrawable = borderDrawable;
        final android.graphics.drawable.RippleDrawable rippleDrawable = new android.graphics.drawable.RippleDrawable(colors, null, maskDrawable);
        view.setBackground(rippleDrawable);
        this.attachTouchListener(view);
        RouteOptions routeOptions = new RouteOptions(System.identityHashCode(view), Collections2.viewKey(view), null, 0, null, null, false, 0, 384);
        this.addRipple(routeOptions);
    }

    /**
     * Reuses one state per view identity hash, so repeated calls on the same view share the state
     * that Content reads. setOnTouchListener replaces any listener the view already had.
     */
    public final void attachTouchListener(View view) {
        Object o;
        if ((o = this.touchStates.get(System.identityHashCode(view))) == null) {
            o = MutableState.mutableStateOf(null);
            this.touchStates.put(System.identityHashCode(view), o);
        }
        MutableState valueHolder = (MutableState)o;
        view.setOnTouchListener(new TouchFeedbackListener(1, valueHolder));
    }

    /**
     * Adds the compose view first and the group second, both match_parent, so the group draws
     * above the overlay. Call this only once, and only with a group that has no parent: adding a
     * view that already has a parent throws IllegalStateException.
     */
    public final FrameLayout wrapWithContainer(ViewGroup group) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        FrameLayout frameLayout = this.container;
        frameLayout.addView(this.composeView, params);
        frameLayout.addView(group, new FrameLayout.LayoutParams(-1, -1));
        return frameLayout;
    }
}
