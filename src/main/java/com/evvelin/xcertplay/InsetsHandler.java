/*
 * Window-insets callback for the host screen. It pads the container by the insets returned for the
 * type mask it queries. It then posts CarPlayHostActivity.applyInsetLayout with the activity and
 * every captured view, so that layout step runs on a later turn of the UI loop, after the padding
 * is already in place. The insets are returned as received, so nothing is consumed here.
 */
package com.evvelin.xcertplay;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Set;

import unnamed.Insets2;
import unnamed.WindowInsetsCompat;
import unnamed.Notifier;

public final class InsetsHandler implements Notifier {

    public final SwipeAwayLayout controls;

    public final FittingTextView buttonA;

    public final StyledButton leftPanel;

    public final FittingTextView buttonC;

    public final LinearLayout bottomBar;

    public final StyledButton extraB;

    public final FittingTextView buttonB;

    public final CarPlayHostActivity activity;

    public final StyledButton extraA;

    public final ImageView logo;

    public final TouchInterceptLayout2 container;

    public final TextView title;

    public final StyledButton rightPanel;

    public final ConnectionStatusPanel footer;

    public final TextView subtitle;

    /**
     * Stores the container, the activity and thirteen views; applyInsetLayout later receives them
     * in this same order.
     */
    public InsetsHandler(TouchInterceptLayout2 container, CarPlayHostActivity context, StyledButton leftPanel, StyledButton rightPanel, SwipeAwayLayout controls, LinearLayout bottomBar, ImageView logo, TextView title, ConnectionStatusPanel footer, FittingTextView buttonA, FittingTextView buttonB, FittingTextView buttonC, StyledButton extraA, StyledButton extraB, TextView subtitle) {
        super();
        this.container = container;
        this.activity = context;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.controls = controls;
        this.bottomBar = bottomBar;
        this.logo = logo;
        this.title = title;
        this.footer = footer;
        this.buttonA = buttonA;
        this.buttonB = buttonB;
        this.buttonC = buttonC;
        this.extraA = extraA;
        this.extraB = extraB;
        this.subtitle = subtitle;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        Set giveUpStates = CarPlayHostActivity.giveUpStates;
        Insets2 insets = windowInsets.impl.getInsets(647);
        final TouchInterceptLayout2 containerView = this.container;
        // Padding is set before the post, so applyInsetLayout runs against a container that is
        // already inset.
        containerView.setPadding(insets.left, insets.top, insets.right, insets.bottom);

        // Fields are copied into final locals for the lambda. The local called rightPanel holds
        // extraA, and the argument order matches the constructor's.
        final CarPlayHostActivity activity = this.activity;
        final StyledButton leftPane = this.leftPanel;
        final StyledButton bottomRightPanel = this.rightPanel;
        final SwipeAwayLayout card = this.controls;
        final LinearLayout connectionLayer = this.bottomBar;
        final ImageView topHdBadge = this.logo;
        final TextView bottomAdaptBadge = this.title;
        final ConnectionStatusPanel controlsBar = this.footer;
        final FittingTextView buttonA2 = this.buttonA;
        final FittingTextView buttonB2 = this.buttonB;
        final FittingTextView buttonC2 = this.buttonC;
        final StyledButton rightPanel = this.extraA;
        final StyledButton extraB2 = this.extraB;
        final TextView moreActionsButton = this.subtitle;
        containerView.post(() -> CarPlayHostActivity.applyInsetLayout(containerView, activity, leftPane, bottomRightPanel, card,
                connectionLayer, topHdBadge, bottomAdaptBadge, controlsBar, buttonA2, buttonB2, buttonC2, rightPanel, extraB2,
                moreActionsButton));
        return windowInsets;
    }
}
