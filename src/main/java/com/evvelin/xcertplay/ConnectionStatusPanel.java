/*
 * Builds and drives a connection-progress panel: a row of step icons joined by arrows with labels
 * beneath, a one-line status text, a progress row with two captions, and a collapsible live log
 * drawn as coloured, indented text. The step row is generated from the order held in stepState.
 * buildStepsLayout fills the iconViews, labelViews and arrowViews collections that refreshSteps
 * and fitStepsToWidth later walk, so those collections must come from the latest build. Several
 * setters call refreshSteps and then run refreshTask at once after removing any queued copy. Log
 * rendering is debounced through scheduleLogUpdate and happens only while the log is requested and
 * on screen.
 */
package com.evvelin.xcertplay;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import com.evvelin.xcertplay.fisker.WifiChannel;
import com.evvelin.xcertplay.fisker.WifiInfoUtil;
import com.evvelin.xcertplay.network.HotspotWifiUtils;

import unnamed.ActionRunnable;
import unnamed.ArrayQueue;
import unnamed.CarPlayEventHandler;
import unnamed.StringsKt;
import unnamed.Collections2;
import unnamed.ContentEquality;
import unnamed.RegexPattern;
import unnamed.FailureResult;
import com.evvelin.xcertplay.FontLoader;
import unnamed.Lazy;
import unnamed.MathUtils;
import unnamed.LogFormat;
import unnamed.ValueTriple;
import unnamed.Task;
import unnamed.TaskDispatcher;
import unnamed.UnaryFunction;
import unnamed.Unreachable;
import unnamed.Logger;
import unnamed.ColorMath;

/**
 * Every view is built once in the constructor and kept in a field, except the step row, which
 * setHotspotMode replaces at index 0 of rootLayout.
 */
public final class ConnectionStatusPanel {

    private static final float LOG_CORNER_RADIUS_DP = 28.0f;
    private static final int PANEL_PADDING_DP = 12;
    /**
     * Checked first when colouring a log message, so a line that matches both this and a success
     * pattern is shown as an error.
     */
    public static final RegexPattern LOG_ERROR_RE = new RegexPattern("\\bERROR\\b|\\bFailed\\b|failed|Exception|refused");
    /**
     * Checked right after the error pattern, so a match here outranks step markers, success words
     * and topic keywords.
     */
    public static final RegexPattern LOG_WARNING_RE = new RegexPattern("retry|retrying|Reconnecting|timed out|stopped|teardown begin", 0);
    /**
     * Ordered topic rules for log messages: each triple holds a pattern, the colour used on a
     * light theme and the colour used, after a contrast check, on a dark theme. The first matching
     * rule wins, so the order of the list matters.
     */
    public static final List LOG_KEYWORD_COLORS = Collections2.listOf(new ValueTriple[]{new ValueTriple(new RegexPattern("Bluetooth|RFCOMM|\\bbt/", 0), -10177034, -15374912), new ValueTriple(new RegexPattern("", 0), -5005861, -10603087), new ValueTriple(new RegexPattern("Wi-?Fi|hotspot|wlan|wireless|Bonjour", 0), -11684180, -16750244), new ValueTriple(new RegexPattern("airplay|session", 0), -11677471, -16750214), new ValueTriple(new RegexPattern("Video|decoder|Display|canvas|frame", 0), -749647, -5434281), new ValueTriple(new RegexPattern("audio|Microphone|AAC|media", 0), -10929, -8759040), new ValueTriple(new RegexPattern("Location|vehicle|speed|Fisker|battery", 0), -3808859, -12621038)});
    /**
     * Tested only after the error, warning and step-marker checks have all failed to match.
     */
    public static final RegexPattern LOG_SUCCESS_RE = new RegexPattern("accepted|connected|session active|first frame|ready\\b|succeeded|confirmed");
    /**
     * Error colour used in place of the palette's danger role when isDarkTheme returns false.
     */
    private static final int ERROR_OVERLAY_DANGER_COLOR = -38037;

    public final CarPlayHostActivity activity;
    public final TaskDispatcher statusProvider;
    public final CarPlayEventHandler logger;
    public ConnectionChain stepState;
    /**
     * Palette that refreshSteps, createHideButton and renderLogText read every colour from; it
     * starts as ColorSchemes.paletteFor(true).
     */
    public DiPlayPalette colorScheme;
    /**
     * Keyed by ConnectionType in step order; every buildStepsLayout call clears it before
     * refilling it.
     */
    public final LinkedHashMap iconViews;
    public final LinkedHashMap labelViews;
    /**
     * Holds one arrow per gap between steps, so its size is one less than the step count and arrow
     * i sits between order[i] and order[i+1].
     */
    public final ArrayList arrowViews;
    public final MeasuredTextView statusLine;
    public final ProgressBar progressBar;
    public final TextView startLabel;
    public final TextView endLabel;
    public final LinearLayout progressRow;
    public final LinearLayout rootLayout;
    public final FrameLayout logContainer;
    public final ScrollView logScroll;
    public final TextView logView;
    public final ImageView hideLogButton;

    /**
     * Invoked at the end of setHotspotMode; the field is public and reassignable, so a caller can
     * swap in its own action.
     */
    public Task controller;
    /**
     * Called with the new shown state whenever the log container's visibility is set.
     */
    public UnaryFunction visibilityNotifier;

    /**
     * logVisible is the requested state and logHidden a dismissal; the log is shown only when the
     * first is true and the second is false.
     */
    public boolean logVisible;
    public boolean logHidden;
    /**
     * Set while a debounced log render is queued, so repeated scheduleLogUpdate calls post only
     * once.
     */
    public boolean logUpdatePending;
    /**
     * Width in pixels the step row may use; zero or less means unknown and keeps the default 84 dp
     * per step.
     */
    public int availableWidth;

    public final SimpleDateFormat timestampFormat;
    public final Lazy refresher;

    /**
     * Entries rendered by renderLogText, each a StringPair of label and message, drawn in
     * iteration order.
     */
    public final ArrayQueue logEntries;
    public HostConnectionConfig sessionModel;

    /**
     * Cleared, together with lastSessionKey, whenever setHotspotMode switches the chain.
     */
    public final LinkedHashMap logCache;
    public Long lastSessionKey;

    /**
     * Extra log views supplied from outside: renderLogText writes the same text into
     * secondaryLogView, and hideLiveLog hides liveLogView.
     */
    public FrameLayout liveLogView;
    public TextView secondaryLogView;

    public final Handler uiHandler;
    public final PeriodicUpdateTask refreshTask;
    /**
     * While non-null the progress bar stays visible even without an active step;
     * flushPendingUpdate clears it.
     */
    public Long pendingTimestamp;
    public long lastUpdateTime;
    public boolean hotspotMode;
    public boolean cornered;
    public boolean fullBleed;
    public boolean enabled;
    public Long connectedTime;
    public ObjectAnimator highlightAnimator;
    /**
     * When true the current step is tinted with the warning colour and does not pulse.
     */
    public boolean stepsPaused;
    public ImageView iconView;
    public UnaryFunction layoutHook;

    /**
     * Alpha is 0.8 times the light palette's shadow scale, clamped to 0..1, scaled to 0..255 and
     * rounded, then combined with the RGB of its shadow colour; with a scale of 1 this gives 0.8 ×
     * 255 + 0.5 = 204.5, so alpha 204.
     */
    public static final int SHADOW_COLOR = (int) (MathUtils.clamp(0.8f * GlassPalette.LIGHT.textShadowScale, 0f, 1f) * 255f + 0.5f) << 24 | (GlassPalette.LIGHT.textShadow & 0xFFFFFF);

    /**
     * Views are built in dependency order: rootLayout needs statusLine and progressRow already
     * made, logContainer needs logScroll and hideLogButton, and buildStepsLayout needs stepState
     * set first.
     */
    public ConnectionStatusPanel(CarPlayHostActivity activity, TaskDispatcher statusProvider, CarPlayEventHandler logger, boolean hotspotMode) {
        this.activity = activity;
        this.statusProvider = statusProvider;
        this.logger = logger;
        this.stepState = new ConnectionChain(hotspotMode);
        this.colorScheme = ColorSchemes.paletteFor(true);
        this.iconViews = new LinkedHashMap<>();
        this.labelViews = new LinkedHashMap<>();
        this.arrowViews = new ArrayList<>();
        this.timestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        ValueSupplier refreshSupplier = new ValueSupplier(this, 1);
        this.refresher = new Lazy(refreshSupplier);
        this.logEntries = new ArrayQueue();
        this.sessionModel = new HostConnectionConfig(activity, hotspotMode);
        this.logCache = new LinkedHashMap<>();
        Looper mainLooper = Looper.getMainLooper();
        this.uiHandler = new Handler(mainLooper);
        this.refreshTask = new PeriodicUpdateTask(2, this);
        MeasuredTextView statusLine = new MeasuredTextView(activity);
        statusLine.setGravity(17);
        statusLine.setMaxLines(1);
        statusLine.setHorizontallyScrolling(true);
        statusLine.setTextSize(2, 14.0f);
        statusLine.addOnAttachStateChangeListener(new AttachListener(0));
        this.statusLine = statusLine;

        ProgressBar progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setIndeterminate(true);
        progressBar.setMax(1000);
        this.progressBar = progressBar;

        TextView startLabel = new TextView(activity);
        startLabel.setGravity(8388611);
        startLabel.setTextSize(2, 12.0f);
        UiHelper.styleCaption(startLabel);
        this.startLabel = startLabel;

        TextView endLabel = new TextView(activity);
        endLabel.setGravity(8388613);
        endLabel.setTextSize(2, 12.0f);
        UiHelper.styleCaption(endLabel);
        this.endLabel = endLabel;

        this.layoutHook = new ValueFormatter(19);

        LinearLayout linearLayout2 = new LinearLayout(activity);
        linearLayout2.setOrientation(0);
        linearLayout2.setGravity(16);
        int margin = dpToPx(8);
        // Each caption gets a fixed width measured with a copy of the start label's paint plus 2
        // dp rather than wrapping its content.
        Paint paint = new Paint(startLabel.getPaint());
        int textWidth = (int) Math.ceil(paint.measureText(""));
        linearLayout2.addView(startLabel, new LinearLayout.LayoutParams(textWidth + dpToPx(2), -2));
        int h = dpToPx(4);
        // Zero width with weight 1 lets the bar fill whatever space the two captions leave.
        LinearLayout.LayoutParams progParams = new LinearLayout.LayoutParams(0, h, 1.0f);
        progParams.setMarginStart(margin);
        progParams.setMarginEnd(margin);
        linearLayout2.addView(progressBar, progParams);
        Paint paint2 = new Paint(startLabel.getPaint());
        int textWidth2 = (int) Math.ceil(paint2.measureText(""));
        linearLayout2.addView(endLabel, new LinearLayout.LayoutParams(textWidth2 + dpToPx(2), -2));
        this.progressRow = linearLayout2;

        // rootLayout
        LinearLayout linearLayout3 = new LinearLayout(activity);
        linearLayout3.setOrientation(1);
        linearLayout3.setGravity(1);
        // The step row must stay child 0, because setHotspotMode swaps it out with
        // removeViewAt(0).
        linearLayout3.addView(buildStepsLayout(), new LinearLayout.LayoutParams(-1, -2));
        LinearLayout.LayoutParams statusParams = new LinearLayout.LayoutParams(-2, -2);
        statusParams.topMargin = dpToPx(PANEL_PADDING_DP);
        statusParams.gravity = 1;
        linearLayout3.addView(statusLine, statusParams);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
        rowParams.topMargin = dpToPx(PANEL_PADDING_DP);
        linearLayout3.addView(progressRow, rowParams);
        this.rootLayout = linearLayout3;

        TextView logView = new TextView(activity);
        Object loaded;
        // Loading failures are caught and wrapped, so a missing or broken font falls back to
        // Typeface.MONOSPACE instead of throwing out of the constructor.
        try {
            loaded = FontLoader.load(logView.getContext(), com.coastplay.R.font.jetbrains_mono);
        } catch (Throwable e) {
            loaded = new FailureResult(e);
        }
        Typeface jetbrainsTypeface = (Typeface) (loaded instanceof FailureResult ? null : loaded);
        Typeface base = jetbrainsTypeface;
        if (base == null) {
            base = Typeface.MONOSPACE;
        }
        Typeface variation;
        // On API 28 and later the base face is set to weight 400 explicitly; older releases only
        // get a plain style.
        if (Build.VERSION.SDK_INT >= 28) {
            variation = ViewHelpers.typefaceWithWeight(base, 400);
        } else {
            variation = Typeface.create(base, 0);
        }
        logView.setTypeface(variation);
        // Turns off contextual alternates and ligatures so character pairs in log text are drawn
        // as separate glyphs.
        logView.setFontFeatureSettings("'calt' 0, 'liga' 0");
        logView.setTextSize(2, 11.0f);
        logView.setLineSpacing(0.0f, 1.1f);
        // Selectable text is the reason renderLogText postpones updates while a selection exists.
        logView.setTextIsSelectable(true);
        this.logView = logView;

        ScrollView logScroll = new ScrollView(activity);
        logScroll.setVerticalScrollBarEnabled(true);
        logScroll.setScrollbarFadingEnabled(false);
        logScroll.setScrollBarStyle(16777216);
        logScroll.setFillViewport(true);
        logScroll.setPadding(0, 0, 0, dpToPx(8));
        // Lets log content scroll under the bottom padding instead of being cut off at it.
        logScroll.setClipToPadding(false);
        logScroll.addView(logView, new FrameLayout.LayoutParams(-1, -2));
        this.logScroll = logScroll;

        this.hideLogButton = createHideButton(new ValueSupplier(this, 2));

        // logContainer
        FrameLayout logContainer = new FrameLayout(activity);
        logContainer.addView(logScroll, new FrameLayout.LayoutParams(-1, -1));
        logScroll.setClipToPadding(false);
        ActivityHolder.addOverlay(logContainer, hideLogButton);
        // The log starts gone; setLogVisible or updateLogVisibility reveal it.
        logContainer.setVisibility(8);
        ValueSupplier clipProvider = new ValueSupplier(this, 3);
        // Clips the container to an outline whose shape comes from a supplier bound to this panel;
        // updateLogPadding invalidates that outline after padding changes.
        logContainer.setOutlineProvider(new ClipOutlineProvider(clipProvider));
        logContainer.setClipToOutline(true);
        this.logContainer = logContainer;

        // Default hooks; both fields are public and can be replaced after construction.
        this.controller = new SwitchTask(14);
        this.visibilityNotifier = new ValueFormatter(20);
    }

    /**
     * Treats the theme as dark when the colour picked for contrast has luminance under 0.5.
     */
    public final boolean isDarkTheme() {
        return ColorMath.luminance(ThemeManager.pickContrastColor()) < 0.5;
    }

    /**
     * Insets the log's scroll view so text stays inside the rounded container; when neither
     * fullBleed nor cornered is set, the side and top insets are zero and only the 8 dp bottom pad
     * remains.
     */
    public final void updateLogPadding() {
        int inset;
        if (fullBleed || cornered) inset = 12; else inset = 0;
        float density = activity.getResources().getDisplayMetrics().density;
        int topDp;
        if (fullBleed || cornered) {
            // top inset that keeps the first line clear of the rounded corner
            float pixels = (float) inset;
            float cornerR = LOG_CORNER_RADIUS_DP;
            float top;
            // An inset at least as large as the radius already clears the curve, so no extra top
            // padding is needed.
            if (pixels >= cornerR) {
                top = 0.0f;
            } else {
                // Height of a 28 dp circle's arc at distance inset from its edge: with inset 12,
                // diff is 16 and sqrt(784 − 256) ≈ 22.98, so top ≈ 5.02 dp, which at density 2
                // becomes ceil(10.04) = 11 px.
                float diff = cornerR - pixels;
                top = cornerR - (float) Math.sqrt((double) (cornerR * cornerR - diff * diff));
            }
            topDp = (int) (float) Math.ceil(top * density);
        } else {
            topDp = 0;
        }
        int startPad = dpToPx(inset);
        int endPad = dpToPx(inset);
        int bottomPad = dpToPx(8);
        // Bottom padding is the larger of the corner inset and 8 dp, so the last line also clears
        // the lower corner.
        int paddingBottom = Math.max(topDp, bottomPad);
        logScroll.setPadding(startPad, topDp, endPad, paddingBottom);
        // Asks the container to rebuild its clip outline after the padding change.
        logContainer.invalidateOutline();
    }

    /**
     * Applies the combined logVisible and logHidden state and returns early when the container
     * already has that visibility, so the notifier fires and a render is scheduled only on a real
     * change.
     */
    public final void updateLogVisibility() {
        boolean shouldShow;
        if (logVisible && !logHidden) shouldShow = true; else shouldShow = false;
        int visibility;
        if (shouldShow) visibility = 0; else visibility = 8;
        View container = logContainer;
        if (container.getVisibility() == visibility) return;
        container.setVisibility(visibility);
        visibilityNotifier.invoke(shouldShow);
        scheduleLogUpdate();
    }

    public final void fitStepsToWidth(LinearLayout flowContainer) {
        LinkedHashMap labelViews = this.labelViews;
        int labelSize = labelViews.size();
        // Floors the count at 1 so an empty step row cannot cause a division by zero.
        if (labelSize < 1) labelSize = 1;
        int targetWidth = availableWidth > 0 ? Math.min(dpToPx(84), availableWidth / labelSize) : dpToPx(84);
        int compact;
        if (targetWidth < dpToPx(84)) compact = 1; else compact = 0;
        int stepSize = dpToPx(44);
        if (compact != 0) stepSize = Math.min(stepSize, targetWidth * 3 / 4);
        Iterator iconIter = iconViews.values().iterator();
        while (iconIter.hasNext()) {
            ImageView icon = (ImageView) iconIter.next();
            ImageView.ScaleType scaleType;
            if (compact != 0) scaleType = ImageView.ScaleType.FIT_CENTER; else scaleType = ImageView.ScaleType.CENTER;
            icon.setScaleType(scaleType);
            double p2;
            // In normal mode the padding is zero and CENTER scaling shows the icon at its own
            // size.
            if (compact != 0) p2 = (double) stepSize; else p2 = 0.0;
            int iconPad = (int) (p2 / 5.0);
            int iconLeft = iconPad, iconMarginEnd = iconLeft;
            int iconTop = iconMarginEnd, iconBottom = iconTop;
            icon.setPadding(iconLeft, iconMarginEnd, iconTop, iconBottom);
            ViewGroup.LayoutParams lp = icon.getLayoutParams();
            LinearLayout.LayoutParams iconLp = lp instanceof LinearLayout.LayoutParams ? (LinearLayout.LayoutParams) lp : null;
            if (iconLp != null) {
                iconLp.width = stepSize;
                iconLp.height = stepSize;
                icon.setLayoutParams(iconLp);
            }
        }
        // Half the gap between label width and icon size, clamped at zero, is padded on both sides
        // of the row so the first and last icons sit centred over their labels.
        int stepMargin = (targetWidth - stepSize) / 2;
        if (stepMargin < 0) stepMargin = 0;
        flowContainer.setPadding(stepMargin, 0, stepMargin, 0);
        Iterator irLabel = labelViews.values().iterator();
        while (irLabel.hasNext()) {
            TextView label = (TextView) irLabel.next();
            float labelSize2;
            if (compact != 0) labelSize2 = 10.0f; else labelSize2 = 12.0f;
            label.setTextSize(2, labelSize2);
            int maxLines;
            if (compact != 0) maxLines = 2; else maxLines = 1;
            label.setMaxLines(maxLines);
            ViewGroup.LayoutParams lp = label.getLayoutParams();
            LinearLayout.LayoutParams lp2 = lp instanceof LinearLayout.LayoutParams ? (LinearLayout.LayoutParams) lp : null;
            if (lp2 != null) {
                lp2.width = targetWidth;
                // Negative margins equal to that padding let each label extend past its icon on
                // both sides while staying centred under it.
                lp2.setMarginStart(-stepMargin);
                lp2.setMarginEnd(-stepMargin);
                label.setLayoutParams(lp2);
            }
        }
    }

    /**
     * Rounds up to whole seconds, treating negatives as zero: 1001 ms gives (1001 + 999) / 1000 =
     * 2 s, and 0 ms gives 0 s.
     */
    public final String formatDuration(long ms) {
        Context context = activity;
        return ActivityHolder.formatDuration(((ms < 0L ? 0L : ms) + 999) / 1000, new Units(context.getString(com.coastplay.R.string.duration_unit_s), context.getString(com.coastplay.R.string.duration_unit_min), context.getString(com.coastplay.R.string.duration_unit_h)));
    }

    /**
     * Makes a close icon for the log, tinted with the primary text colour and padded by 9 dp, and
     * hands the callback to its click listener.
     */
    public final ImageView createHideButton(Task callback) {
        Context context = activity;
        String contentDesc = context.getString(com.coastplay.R.string.fisker_hide_log);
        int color = colorScheme.primaryText;
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(IconId.CLOSE.iconRes);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int padding = ActivityHolder.dpToPx(context, 9);
        imageView.setPadding(padding, padding, padding, padding);
        imageView.setContentDescription(contentDesc);
        imageView.setImageTintList(ColorStateList.valueOf(color));
        imageView.setClickable(true);
        imageView.setFocusable(true);
        imageView.setOnClickListener(new ClickActionListener(2, callback));
        return imageView;
    }

    /**
     * Truncates rather than rounds, so 9 dp at density 1.5 gives 13 px.
     */
    public final int dpToPx(int dp) {
        float density = activity.getResources().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    /**
     * Dismisses the log until setLogVisible reopens it; a second call is ignored because logHidden
     * is already set, so the action is logged once.
     */
    public final void hideLiveLog(String action) {
        if (!logHidden) {
            logHidden = true;
            String msg = "Live log hidden on ".concat(action);
            logger.log(msg);
            updateLogVisibility();
            // The separate live log view, when present, is hidden too, since updateLogVisibility
            // only touches logContainer.
            View liveView = liveLogView;
            if (liveView != null) {
                liveView.setVisibility(8);
            }
        }
    }

    /**
     * Gives the text used for both a step's label and its icon's content description; an unmatched
     * enum value goes to Unreachable.noWhenBranchMatched.
     */
    public final String stepLabel(ConnectionType step) {
        switch (step) {
            case HOTSPOT:
                return activity.getString(com.coastplay.R.string.fisker_step_hotspot);
            case WIFI: return "";
            case BLUETOOTH: return "Bluetooth";
            case IPHONE: return "iPhone";
            case CARPLAY: return "";
            case USB: return "USB";
            default: Unreachable.noWhenBranchMatched(); return null;
        }
    }

    /**
     * Returns a 28 dp rounded background only in cornered, non-full-bleed mode, and null
     * otherwise.
     */
    public final GradientDrawable createBackground() {
        if (!cornered || fullBleed) return null;
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(-1946157056);
        gd.setCornerRadius((float) dpToPx(28));
        return gd;
    }

    /**
     * Re-reads the CARPLAY label on each refresh and writes it only where it differs from what the
     * label and icon already hold.
     */
    public final void updateCarPlayLabel() {
        String label = stepLabel(ConnectionType.CARPLAY);
        TextView labelView = (TextView) labelViews.get(ConnectionType.CARPLAY);
        if (labelView != null) {
            if (!ContentEquality.areEqual(labelView.getText().toString(), label)) {
                labelView.setText(label);
            }
        }
        ImageView imageView = (ImageView) iconViews.get(ConnectionType.CARPLAY);
        if (imageView != null) {
            CharSequence currentDesc = imageView.getContentDescription();
            String currentDescStr = currentDesc != null ? currentDesc.toString() : null;
            if (!ContentEquality.areEqual(currentDescStr, label)) {
                imageView.setContentDescription(label);
            }
        }
    }

    /**
     * Recolours every step from stepState and rewrites the status line. The running pulse is
     * cancelled first so at most one animator exists, and the loop that follows then resets each
     * icon's alpha.
     */
    public final void refreshSteps() {
        ObjectAnimator previous = this.highlightAnimator;
        if (previous != null) previous.cancel();
        updateCarPlayLabel();

        ConnectionChain chain = stepState;
        ConnectionType currentStep = chain.current;
        int successColor = colorScheme.success;
        Iterator order = chain.order.iterator();
        while (order.hasNext()) {
            ConnectionType step = (ConnectionType) order.next();
            ConnectionChain chain2 = stepState;
            List order2 = chain2.order;
            // A null current step marks every step as completed; otherwise a step is completed
            // when it comes earlier in the order than the current one.
            boolean isCompleted = chain2.current == null || order2.indexOf(step) < order2.indexOf(chain2.current);
            boolean isCurrent = step == currentStep;
            // Colour priority: completed is success, current while paused is warning, current is
            // accent, and any later step is secondary text.
            int color;
            if (isCompleted) {
                color = successColor;
            } else if (isCurrent && stepsPaused) {
                color = colorScheme.warning;
            } else {
                color = isCurrent ? colorScheme.accent : colorScheme.secondaryText;
            }

            ImageView iconView = (ImageView) iconViews.get(step);
            if (iconView != null) {
                iconView.setImageTintList(ColorStateList.valueOf(color));
                GradientDrawable bg = new GradientDrawable();
                bg.setShape(1);
                bg.setStroke(dpToPx(2), color);
                // Completed steps get a fill of the success colour at alpha 0x33; the others stay
                // transparent with only the stroke.
                int fill = (!isCompleted) ? 0 : (successColor & 0xFFFFFF) | 0x33000000;
                bg.setColor(fill);
                iconView.setBackground(bg);
                // Steps not yet reached are dimmed to 45% opacity.
                iconView.setAlpha((isCompleted || isCurrent) ? 1.0f : 0.45f);
            }
            TextView labelView = (TextView) labelViews.get(step);
            if (labelView != null) {
                int textColor = (isCompleted || isCurrent) ? colorScheme.primaryText : colorScheme.secondaryText;
                labelView.setTextColor(textColor);
            }
        }

        int i = 0;
        Iterator arrowIter = arrowViews.iterator();
        while (arrowIter.hasNext()) {
            int idx = i++;
            if (idx < 0) { Collections2.throwIndexOverflow(); throw null; }
            ImageView arrowView = (ImageView) arrowIter.next();
            ConnectionChain chain3 = stepState;
            // Arrow i follows order[i] and stays tertiary while that step is at or after the
            // current one; with order A, B, C and current B, the A-to-B arrow is success and the
            // B-to-C arrow is tertiary.
            ConnectionType arrowStep = (ConnectionType) chain3.order.get(idx);
            List order3 = chain3.order;
            boolean arrowPending = chain3.current != null && order3.indexOf(arrowStep) >= order3.indexOf(chain3.current);
            int arrowColor = arrowPending ? ColorRole.TERTIARY.resolveColor(colorScheme) : successColor;
            arrowView.setImageTintList(ColorStateList.valueOf(arrowColor));
        }

        ObjectAnimator animator = null;
        if (currentStep != null && !stepsPaused) {
            ImageView iconView = (ImageView) iconViews.get(currentStep);
            if (iconView != null) {
                // Pulses the current icon between full and 0.35 opacity, reversing every 700 ms
                // without end until the next refresh cancels it.
                ObjectAnimator anim = ObjectAnimator.ofFloat(iconView, View.ALPHA, new float[]{1.0f, 0.35f});
                anim.setDuration(700);
                anim.setRepeatMode(2);
                anim.setRepeatCount(-1);
                anim.start();
                animator = anim;
            }
        }
        this.highlightAnimator = animator;

        // Visible while a pending timestamp exists or an unpaused step is active; otherwise
        // invisible, which keeps its layout space.
        int visibility = pendingTimestamp != null || (currentStep != null && !stepsPaused) ? 0 : 4;
        progressBar.setVisibility(visibility);

        String statusText;
        // A chain ending in USB shows the fixed USB text; otherwise the chain's own text is used,
        // then a summary of cached Wi-Fi info, then nothing.
        if (Collections2.last(stepState.order) == ConnectionType.USB) {
            statusText = "USB";
        } else {
            statusText = stepState.statusText;
            if (statusText == null) {
                WifiChannel info = WifiInfoUtil.cachedInfo;
                if (info != null) {
                    String band = StringsKt.replace(info.band(), " ", "");
                    String wifiStandard = info.wifiStandard();
                    int frequency = info.frequencyMhz;
                    Number freqInt = HotspotWifiUtils.frequencyToChannel(frequency);
                    // When the frequency maps to a channel, the channel number is shown; otherwise
                    // the raw frequency is used.
                    String freqStr = freqInt != null ? LogFormat.concat("", freqInt.intValue()) : LogFormat.concat(frequency, "");
                    Number channelInt = info.channelWidthMhz();
                    String channelStr = channelInt != null ? LogFormat.concat(channelInt.intValue(), "") : null;
                    // Null parts are dropped before joining with spaces, so a missing channel
                    // width just shortens the summary.
                    String summary = Collections2.joinToString(Collections2.filterNotNull(new String[]{band, wifiStandard, freqStr, channelStr}), " ", null, null, null, 62);
                    statusText = summary;
                } else {
                    statusText = null;
                }
            }
        }

        String providerStatus = (String) statusProvider.invoke();
        String text;
        // A blank provider status is dropped; the remaining parts are joined with no separator.
        if (!StringsKt.isBlank(providerStatus)) {
            text = providerStatus;
        } else {
            text = null;
        }
        String finalText = Collections2.joinToString(Collections2.filterNotNull(new String[]{text, statusText}), "", null, null, null, 62);
        CharSequence currentText = statusLine.getText();
        // Only sets the text when it actually changed.
        if (!ContentEquality.areEqual(currentText.toString(), finalText)) {
            statusLine.setText(finalText);
        }
    }

    /**
     * Rebuilds the log as one spannable: each entry is a label in the secondary colour followed by
     * its message in a colour chosen by content, with wrapped lines indented by the label width.
     * It runs only while the log is requested and either logContainer or secondaryLogView is on
     * screen, and it sets the same text on both views.
     */
    public final void renderLogText() {
        ScrollView scrollView = logScroll;
        TextView logView = this.logView;
        if (!logVisible) return;
        if (!logContainer.isShown()) {
            TextView secondaryView = secondaryLogView;
            if (secondaryView != null) {
                if (!secondaryView.isShown()) return;
            } else return;
        }
        TextView selectionView = secondaryLogView;
        if (logView.hasSelection() || (selectionView != null && selectionView.hasSelection())) {
            // don't replace the text while the user is selecting it
            scheduleLogUpdate();
            return;
        }
        // Scroll ability and height are read before the text is replaced, because setText changes
        // both.
        boolean canScrollUp = scrollView.canScrollVertically(-1);
        int logHeight = logView.getHeight();
        int secondaryColor = ColorRole.SECONDARY.resolveColor(colorScheme);
        ForegroundColorSpan secondarySpan = new ForegroundColorSpan(secondaryColor);
        SpannableStringBuilder spanned = new SpannableStringBuilder();
        ArrayList indentSpans = new ArrayList<>();
        int entryIdx = 0;
        Iterator entries = logEntries.iterator();
        while (entries.hasNext()) {
            int counter = entryIdx++;
            if (counter < 0) { Collections2.throwIndexOverflow(); throw null; }
            StringPair entry = (StringPair) entries.next();
            // Entries are separated by newlines, never ended by one, so the text has no trailing
            // blank line.
            if (counter > 0) spanned.append('\n');
            int labelStart = spanned.length();
            String label = entry.first;
            String message = entry.second;
            // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text appended afterwards is not pulled
            // into this span.
            int labelSpanFlags = 33;
            int labelColor = secondarySpan.getForegroundColor();
            ForegroundColorSpan labelSpan = new ForegroundColorSpan(labelColor);
            spanned.append(label, labelSpan, labelSpanFlags);
            // message colour: severity first, then step markers, diagnostics and topic keywords
            int messageColor = 0;
            if (LOG_ERROR_RE.matches(message)) {
                // Dark themes use the palette's danger role; light themes use the fixed overlay
                // colour.
                messageColor = isDarkTheme() ? ColorRole.DANGER.resolveColor(colorScheme) : ERROR_OVERLAY_DANGER_COLOR;
            } else if (LOG_WARNING_RE.matches(message)) {
                messageColor = colorScheme.warning;
            } else if (StringsKt.startsWith(message, "STEP ", false) || StringsKt.contains(message, "stage=", false)) {
                messageColor = colorScheme.accent;
            } else if (LOG_SUCCESS_RE.matches(message)) {
                messageColor = colorScheme.success;
            } else if (StringsKt.startsWith(message, "CONNECTION_DIAGNOSTIC", false) || StringsKt.startsWith(message, "THEME_DIAGNOSTIC", false) || StringsKt.startsWith(message, "Receive:", false) || StringsKt.contains(message, " snapshot ", false)) {
                messageColor = ColorRole.SECONDARY.resolveColor(colorScheme);
            } else {
                // Falls back to topic keywords: the first rule in LOG_KEYWORD_COLORS that matches
                // supplies the colour, and no match gives the primary text colour.
                List keywordRules = LOG_KEYWORD_COLORS;
                boolean hasKeywordMatch = false;
                for (Object rule : keywordRules) {
                    if (((RegexPattern) ((ValueTriple) rule).first).matches(message)) {
                        hasKeywordMatch = true;
                        break;
                    }
                }
                if (hasKeywordMatch) {
                    ValueTriple firstMatch = null;
                    for (Object rule : keywordRules) {
                        ValueTriple range = (ValueTriple) rule;
                        if (((RegexPattern) range.first).matches(message)) {
                            firstMatch = range;
                            break;
                        }
                    }
                    if (firstMatch == null) {
                        Logger.noSuchElement("Collection contains no element matching the predicate.");
                        return;
                    }
                    // Dark themes take the rule's third value passed through ensureContrast
                    // against the contrast colour; light themes use the second value unchanged.
                    if (isDarkTheme()) {
                        messageColor = ThemeManager.ensureContrast(((Number) firstMatch.third).intValue(), ThemeManager.pickContrastColor());
                    } else {
                        messageColor = ((Number) firstMatch.second).intValue();
                    }
                } else {
                    messageColor = colorScheme.primaryText;
                }
            }
            ForegroundColorSpan messageSpan = new ForegroundColorSpan(messageColor);
            int messageFlags = 33;
            spanned.append(message, messageSpan, messageFlags);
            int indentEnd = spanned.length();
            // The label's width in the log view's paint becomes the indent for wrapped lines, so
            // continuation lines start under the start of the message.
            int timestampWidth = (int) logView.getPaint().measureText(label);
            indentSpans.add(new ValueTriple(labelStart, indentEnd, timestampWidth));
        }

        Iterator indentIter = indentSpans.iterator();
        while (indentIter.hasNext()) {
            ValueTriple range = (ValueTriple) indentIter.next();
            int from = ((Number) range.first).intValue();
            int to = ((Number) range.second).intValue();
            int width = ((Number) range.third).intValue();
            int indentWidth = width;
            // The first line gets no indent because the label already fills it; every following
            // line of the entry is indented by the label width.
            LeadingMarginSpan spanObj = new LeadingMarginSpan.Standard(0, indentWidth);
            int spanFlags = 33;
            spanned.setSpan(spanObj, from, to, spanFlags);
        }

        logView.setText(spanned);
        TextView secondaryView = secondaryLogView;
        if (secondaryView != null) secondaryView.setText(spanned);
        if (canScrollUp) {
            // When the log could scroll up before the update, the height captured earlier is
            // handed to a runnable posted on the scroll view, so it runs after this call returns.
            scrollView.post(new ActionRunnable(this, logHeight, 4));
        }
    }

    /**
     * Debounces renders: one deferred runnable is posted 300 ms out on logContainer, and calls
     * return at once while logUpdatePending is set, while the log is not requested, or while
     * neither log view is on screen.
     */
    public final void scheduleLogUpdate() {
        if (logUpdatePending || !logVisible) return;
        View container = logContainer;
        if (!container.isShown()) {
            TextView secondary = secondaryLogView;
            if (secondary != null) {
                if (!secondary.isShown()) return;
            } else return;
        }
        logUpdatePending = true;
        container.postDelayed(new DeferredResetRunnable(this, 0), 300);
    }

    /**
     * Applies a pending state at once: clears pendingTimestamp, refreshes the steps, then removes
     * any queued refreshTask before running it directly so it does not run a second time.
     */
    public final void flushPendingUpdate() {
        if (pendingTimestamp == null) return;
        pendingTimestamp = null;
        refreshSteps();
        uiHandler.removeCallbacks(refreshTask);
        refreshTask.run();
    }

    /**
     * Unlike updateLogVisibility this always sets visibility and calls the notifier, even when
     * nothing changed. A show request clears logHidden, so a dismissal lasts only until the log is
     * shown again.
     */
    public final void setLogVisible(boolean visible) {
        if (visible && !logVisible) logHidden = false;
        logVisible = visible;
        boolean shouldShow = visible && !logHidden;
        int newVisibility = shouldShow ? 0 : 8;
        logContainer.setVisibility(newVisibility);
        visibilityNotifier.invoke(shouldShow);
        scheduleLogUpdate();
    }

    /**
     * Ignores a repeat of the current state; otherwise refreshes the steps and runs refreshTask
     * now, dropping any queued run.
     */
    public final void setStepsPaused(boolean paused) {
        if (stepsPaused == paused) return;
        stepsPaused = paused;
        refreshSteps();
        uiHandler.removeCallbacks(refreshTask);
        refreshTask.run();
    }

    /**
     * Compares the chain's last step with USB when hotspot is true, or HOTSPOT when false, and
     * returns on a match. Otherwise it replaces the chain and session model, drops cached log
     * state, rebuilds the step row, refreshes, runs refreshTask now and finally invokes
     * controller.
     */
    public final void setHotspotMode(boolean hotspot) {
        if (Collections2.last(stepState.order) == (hotspot ? ConnectionType.USB : ConnectionType.HOTSPOT)) return;
        stepState = new ConnectionChain(hotspot);
        sessionModel = new HostConnectionConfig(activity, hotspot);
        logCache.clear();
        lastSessionKey = null;
        // Index 0 holds the step row because the constructor added it first; buildStepsLayout
        // clears the old view collections before making the new row.
        rootLayout.removeViewAt(0);
        rootLayout.addView(buildStepsLayout(), 0, new LinearLayout.LayoutParams(-1, -2));
        refreshSteps();
        uiHandler.removeCallbacks(refreshTask);
        refreshTask.run();
        controller.invoke();
    }

    /**
     * Only cornered mode gets a shadow: a 3 dp blur offset 1 dp down, using SHADOW_COLOR on dark
     * themes or black at alpha 0xCC on light ones. A dark theme whose light palette shadow scale
     * is zero or less gets no shadow.
     */
    public final void applyTextShadow(TextView textView) {
        if (cornered) {
            if (isDarkTheme() && GlassPalette.LIGHT.textShadowScale <= 0.0f) {
                textView.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
                return;
            }
            textView.setShadowLayer((float) dpToPx(3), 0.0f, (float) dpToPx(1), isDarkTheme() ? SHADOW_COLOR : 0xCC000000);
            return;
        }
        textView.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
    }

    /**
     * Reapplies shadows to the fixed texts and to every current step label.
     */
    public final void applyTextShadows() {
        ArrayList views = Collections2.plus(Collections2.listOf(new TextView[]{statusLine, startLabel, endLabel, logView}), labelViews.values());
        Iterator views2 = views.iterator();
        while (views2.hasNext()) {
            TextView view = (TextView) views2.next();
            applyTextShadow(view);
        }
    }

    /**
     * Builds a fresh step row from stepState.order after clearing the three view collections so
     * they match the new views. Icons go in one row with an arrow before each step but the first;
     * labels go in a second row with a zero-size weighted spacer for each arrow, so labels follow
     * the same spacing as icons.
     */
    public final LinearLayout buildStepsLayout() {
        iconViews.clear();
        labelViews.clear();
        arrowViews.clear();
        CarPlayHostActivity context = activity;

        LinearLayout iconRow = new LinearLayout(context);
        iconRow.setOrientation(0);
        iconRow.setGravity(16);

        LinearLayout segmentRow = new LinearLayout(context);
        segmentRow.setOrientation(0);
        segmentRow.setClipChildren(false);
        segmentRow.setClipToPadding(false);

        int index = 0;
        Iterator steps = stepState.order.iterator();
        while (steps.hasNext()) {
            ConnectionType step = (ConnectionType) steps.next();
            int counter = index++;
            if (counter < 0) { Collections2.throwIndexOverflow(); throw null; }

            if (counter > 0) {
                ImageView arrowView = new ImageView(context);
                arrowView.setImageResource(IconId.STEP_ARROW.iconRes);
                arrowView.setScaleType(ImageView.ScaleType.CENTER);
                arrowView.setImportantForAccessibility(2);
                arrowViews.add(arrowView);
                LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(0, dpToPx(24), 1);
                iconRow.addView(arrowView, arrowParams);
                segmentRow.addView(new View(context), new LinearLayout.LayoutParams(0, 0, 1));
            }

            ImageView iconView = new ImageView(context);
            int icon;
            switch (step) {
                case HOTSPOT:
                    icon = IconId.STEP_CAR_HOTSPOT.iconRes;
                    break;
                case BLUETOOTH:
                    icon = IconId.STEP_BLUETOOTH.iconRes;
                    break;
                case IPHONE:
                    icon = IconId.STEP_IPHONE.iconRes;
                    break;
                case WIFI:
                    icon = IconId.STEP_WIFI.iconRes;
                    break;
                case CARPLAY:
                    icon = IconId.STEP_CARPLAY.iconRes;
                    break;
                case USB:
                    icon = IconId.STEP_USB.iconRes;
                    break;
                default:
                    Unreachable.noWhenBranchMatched();
                    return null;
            }
            iconView.setImageResource(icon);
            iconView.setScaleType(ImageView.ScaleType.CENTER);
            iconView.setContentDescription(stepLabel(step));
            iconViews.put(step, iconView);
            iconRow.addView(iconView, new LinearLayout.LayoutParams(dpToPx(44), dpToPx(44)));

            TextView label = new TextView(context);
            label.setText(stepLabel(step));
            label.setGravity(17);
            label.setTextSize(2, 12.0f);
            label.setMaxLines(1);
            label.setEllipsize(TextUtils.TruncateAt.END);
            labelViews.put(step, label);

            // Each label is 84 dp wide with −20 dp margins on both sides, so its net footprint is
            // 84 − 40 = 44 dp, the same as its icon, while longer text can spread past the icon's
            // edges.
            LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(dpToPx(84), -2);
            int labelMarginStart = -dpToPx(20);
            labelParams.setMarginStart(labelMarginStart);
            labelParams.setMarginEnd(labelMarginStart);
            segmentRow.addView(label, labelParams);
        }

        LinearLayout headerContainer = new LinearLayout(context);
        headerContainer.setOrientation(1);
        headerContainer.setClipChildren(false);
        headerContainer.setClipToPadding(false);
        // The 20 dp side padding gives the overhanging first and last labels room, and clipping is
        // turned off so overhanging labels are still drawn.
        headerContainer.setPadding(dpToPx(20), 0, dpToPx(20), 0);
        headerContainer.addView(iconRow, new LinearLayout.LayoutParams(-1, -2));
        LinearLayout.LayoutParams segmentParams = new LinearLayout.LayoutParams(-1, -2);
        segmentParams.topMargin = dpToPx(6);
        headerContainer.addView(segmentRow, segmentParams);

        // Width fitting runs only once a width is known; until then the fixed 44 dp icons and 84
        // dp labels stay.
        if (availableWidth > 0) {
            fitStepsToWidth(headerContainer);
        }
        for (TextView labelView : (Collection<TextView>) labelViews.values()) {
            applyTextShadow(labelView);
        }
        return headerContainer;
    }

    /**
     * Hidden captions are made invisible rather than gone, so they keep their space and the bar
     * stays in place.
     */
    public final void setStatusVisible(boolean visible) {
        int visibility;
        if (visible) {
            visibility = 0;
        } else {
            visibility = 4;
        }
        startLabel.setVisibility(visibility);
        endLabel.setVisibility(visibility);
    }

    public final GradientDrawable createLogBackground() {
        return createBackground();
    }

    public final void applyLogContentMargins() {
        updateLogPadding();
    }
}
