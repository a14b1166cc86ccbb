/*
 * Dispatches every click to one of fourteen behaviours chosen by the kind fixed at construction,
 * and casts the stored target to the type that behaviour needs. Kinds 1 and 3 reset the player's
 * track parameters through a builder copied from the current ones and then close the settings
 * popup. Kind 2 sends a settings row to the submenu for its adapter position. The other kinds
 * toggle switches, forward clicks, run callbacks or start an activity. Kind and target must match,
 * because a mismatched target fails with a ClassCastException at click time.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.coastplay.R;
import com.evvelin.xcertplay.CarPlayHostActivity;
import com.evvelin.xcertplay.DisclosureButton;
import com.evvelin.xcertplay.ListRowView;
import com.evvelin.xcertplay.PictureAdjustmentsView;
import com.evvelin.xcertplay.ConnectFlowCallback;
import com.evvelin.xcertplay.RowHolder;
import com.evvelin.xcertplay.SettingsActivity;

public final class ClickAction implements View.OnClickListener {
    /**
     * Picks the branch in onClick; 0 to 12 select a case, and any other value falls through to the
     * default switch toggle.
     */
    public final int kind;
    /**
     * The object the selected branch acts on; the runtime type it must have depends on kind.
     */
    public final Object target;

    public ClickAction(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int adapterPosition;
        ItemAdapter adapter;
        int kind = this.kind;
        Object obj = this.target;
        // Stays -1 unless kind 2 proves the holder's position is current, so an unresolved row
        // closes the popup.
        int position = -1;
        switch (kind) {
            case 0:
                PlaybackControlsView controlsView = (PlaybackControlsView) obj;
                controlsView.setToggled(!controlsView.toggled);
                return;
            case 1:
                PlaybackControlsView controlsView2 = ((TrackAdapter) obj).controls;
                PlayerHandle player = controlsView2.player;
                // Does nothing unless a player is attached and reports command 29 as available.
                if (player != null && ((PlayerEngine) player).isCommandAvailable(29)) {
                    TrackParams params = ((PlayerEngine) controlsView2.player).getTrackParams();
                    PlayerHandle player2 = controlsView2.player;
                    String str = TimeIndex.label;
                    // The builder starts from the player's current parameters, so only type 1
                    // overrides are cleared and type 1 is re-enabled; all other settings carry
                    // over.
                    TrackParamsBuilder builder = new TrackParamsBuilder(params);
                    builder.clearOverridesOfType(1);
                    builder.setTypeDisabled(1, false);
                    TrackParams built = builder.build();
                    ((PlayerEngine) player2).setTrackParams(built);
                    SettingsAdapter settingsAdapter = controlsView2.settingsAdapter;
                    String string = controlsView2.getResources().getString(R.string.exo_track_selection_auto);
                    String[] strArr = settingsAdapter.subtexts;
                    // Slot 1 of the settings subtexts shows the auto-selection label to match the
                    // cleared overrides.
                    strArr[1] = string;
                    controlsView2.settingsWindow.dismiss();
                    return;
                }
                return;
            case 2:
                SettingsViewHolder holder = (SettingsViewHolder) obj;
                PlaybackControlsView controlsView3 = holder.controls;
                ItemAdapter boundAdapter = holder.boundAdapter;
                if (boundAdapter != null) {
                    RecyclerView recyclerView = holder.ownerRecyclerView;
                    // The position is used only when the recycler has an adapter, D does not
                    // return -1, and the holder is still bound to that same adapter; a stale
                    // holder keeps -1.
                    if (recyclerView != null && (adapter = recyclerView.getAdapter()) != null && (adapterPosition = holder.ownerRecyclerView.D(holder)) != -1 && holder.boundAdapter == adapter) {
                        position = adapterPosition;
                    }
                }
                float[] presets = PlaybackControlsView.PRESET_VALUES;
                View anchorView = controlsView3.anchorView;
                // Example: row 0 opens the options list, row 1 opens the track list, and any other
                // row, including -1, closes the popup.
                if (position == 0) {
                    OptionsAdapter optionsAdapter = controlsView3.optionsAdapter;
                    controlsView3.showSettingsWindow(optionsAdapter, anchorView);
                    return;
                } else if (position == 1) {
                    TrackAdapter trackAdapter = controlsView3.trackAdapter;
                    controlsView3.showSettingsWindow(trackAdapter, anchorView);
                    return;
                } else {
                    controlsView3.settingsWindow.dismiss();
                    return;
                }
            case 3:
                PlaybackControlsView controlsView4 = ((TrackAdapter) this.target).controls;
                PlayerHandle player3 = controlsView4.player;
                if (player3 == null || !((PlayerEngine) player3).isCommandAvailable(29)) {
                    return;
                }
                TrackParams params2 = ((PlayerEngine) controlsView4.player).getTrackParams();
                PlayerHandle player4 = controlsView4.player;
                TrackParams defaultParams = params2;
                TrackParamsBuilder builder2 = new TrackParamsBuilder(defaultParams);
                // Same copy-then-modify pattern as kind 1, but for type 3 it also clears
                // languages, roles and flags, and it leaves the subtexts unchanged.
                builder2.clearOverridesOfType(3);
                builder2.clearLanguages();
                builder2.clearRoles();
                builder2.clearFlags();
                TrackParams built2 = builder2.build();
                ((PlayerEngine) player4).setTrackParams(built2);
                controlsView4.settingsWindow.dismiss();
                return;
            case 4:
                ControlsAnimator animator = (ControlsAnimator) obj;
                // The hide timeout is reset before the id check, so any view using this listener
                // delays hiding even when its id matches neither overflow button.
                animator.resetHideTimeout();
                if (view.getId() == R.id.exo_overflow_show) {
                    animator.overflowShowAnimator.start();
                    return;
                } else if (view.getId() == R.id.exo_overflow_hide) {
                    animator.overflowHideAnimator.start();
                    return;
                } else {
                    return;
                }
            case 5:
                Switch toggleSwitch = ((PictureAdjustmentsView) this.target).originalSwitch;
                // A disabled switch ignores the click instead of being toggled.
                if (toggleSwitch.isEnabled()) {
                    toggleSwitch.toggle();
                    return;
                }
                return;
            case 6:
                ((TaskDispatcher) obj).invoke();
                return;
            case 7:
                ((DisclosureButton) obj).performClick();
                return;
            case 8:
                SettingsActivity settingsActivity = (SettingsActivity) obj;
                settingsActivity.runConnectFlow(false, new ConnectFlowCallback(3, settingsActivity));
                return;
            case 9:
                ScreenState screenState = (ScreenState) obj;
                // The same value is checked for enabled state as a DisclosureButton and then
                // clicked as a Button.
                if (((DisclosureButton) screenState.value).isEnabled()) {
                    ((Button) screenState.value).performClick();
                }
                return;
            case 10:
                View view3 = (ListRowView) obj;
                if (view3.isEnabled()) {
                    view3.performClick();
                    return;
                }
                return;
            case 11:
                ((RowHolder) obj).activate();
                return;
            case 12:
                Context context = (Context) obj;
                // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which lets the activity start from a
                // context that is not itself an activity.
                context.startActivity(new Intent(context, CarPlayHostActivity.class).addFlags(268435456));
                return;
            default:
                Switch switchView = (Switch) obj;
                // Same enabled check as kind 5, applied to a switch passed directly as the target.
                if (switchView.isEnabled()) {
                    switchView.toggle();
                    return;
                }
                return;
        }
    }
}
