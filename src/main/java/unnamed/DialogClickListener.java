/*
 * Handles clicks for three different dialogs, chosen by the kind value given at construction, with
 * the four untyped fields carrying that kind's objects. Kind 0 applies a chosen source to a player
 * session, records its label and closes the dialog. Kind 1 builds a scrolling dialog of
 * charging-plug checkboxes grouped by DC and AC; a working copy of the selected plugs is edited
 * there and handed to the save listener. Any other kind saves an ambient-lamp draft, first running
 * an asynchronous check when the draft reports itself valid. Because the fields are cast per
 * branch, the objects passed in must match the types that kind's branch expects.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.coastplay.R;
import com.evvelin.xcertplay.ActivityHolder;
import com.evvelin.xcertplay.BiConsumerDispatcher;
import com.evvelin.xcertplay.ChargingPlugsSaveListener;
import com.evvelin.xcertplay.IconId;
import com.evvelin.xcertplay.IconLabels;
import com.evvelin.xcertplay.IconUtils;
import com.evvelin.xcertplay.ListRowView;
import com.evvelin.xcertplay.PlugUtils;
import com.evvelin.xcertplay.SettingsActionDispatcher;
import com.evvelin.xcertplay.SettingsActivity;
import com.evvelin.xcertplay.TransportCheckListener;
import com.evvelin.xcertplay.ValueFormatter;
import com.evvelin.xcertplay.fisker.CarPlaySettings;
import com.evvelin.xcertplay.media.AmbientMediaUtils;
import com.evvelin.xcertplay.media.LampConfig;
import com.evvelin.xcertplay.transport.ConnectorType;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

public final class DialogClickListener implements View.OnClickListener {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final int kind;

    /**
     * Builds a kind-1 listener for the charging-plug dialog. The screen state must hold a
     * collection of connector types, and the string becomes the dialog title.
     */
    public DialogClickListener(ScreenState screenState, SettingsActivity settingsActivity, ListRowView listRowView, String str) {
        this.kind = 1;
        CarPlaySettings settings = CarPlaySettings.instance;
        this.first = settingsActivity;
        this.second = screenState;
        this.third = str;
        this.fourth = listRowView;
    }

    /**
     * General form used for the other kinds; the order of the four objects must match the casts in
     * the matching onClick branch.
     */
    public DialogClickListener(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * Fields are copied into locals once, then each branch casts them to the types its kind was
     * built with.
     */
    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Object fourth = this.fourth;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            case 0: {
                DialogHolder dialogHolder = (DialogHolder) first;
                Host host = (Host) second;
                Metadata metadata = (Metadata) third;
                Selection selection = (Selection) fourth;
                PlayerSession playerSession = (PlayerSession) host;
                // Nothing happens unless the session supports command 29; in that case the dialog
                // stays open.
                if (playerSession.supports(29)) {
                    SessionImpl sessionImpl = playerSession.getSession();
                    sessionImpl.getClass();
                    // The new session is built from the current one, with a single entry added
                    // that pairs the metadata with the selection's one source id.
                    SessionBuilder sessionBuilder = new SessionBuilder(sessionImpl);
                    sessionBuilder.add(new Entry(metadata, Collections2.singletonList(selection.sourceId)));
                    sessionBuilder.setFlag(selection.request.config.enabled, false);
                    playerSession.apply(sessionBuilder.build());
                    String label = selection.label;
                    // The label is written into slot 1 of the stored settings only when the
                    // holder's mode is 0; other modes still apply the session and dismiss.
                    switch (dialogHolder.mode) {
                        case 0:
                            dialogHolder.state.settings.values[1] = label;
                            break;
                        default:
                            break;
                    }
                    dialogHolder.owner.dialog.dismiss();
                    return;
                }
                return;
            }
            case 1: {
                final SettingsActivity context = (SettingsActivity) first;
                ScreenState valueHolder = (ScreenState) second;
                String title = (String) third;
                CarPlaySettings settings = CarPlaySettings.instance;
                ListRowView rowRoot = (ListRowView) fourth;
                ContextThemeWrapper baseContext = ActivityHolder.themedContext(context);
                int accentColor = ActivityHolder.palette(baseContext).accent;
                // A copy of the stored plug set is edited here, so unchecking boxes and then
                // pressing Cancel leaves the stored value untouched; ordering of the original is
                // kept.
                final LinkedHashSet kinds = new LinkedHashSet((Collection) valueHolder.value);
                // Empty at first and passed to every checkbox listener; it receives the Save
                // button only after the dialog is shown.
                final ScreenState holder = new ScreenState();

                LinearLayout layout = context.createDialogLayout();
                layout.setPadding(context.dp(24), context.dp(8), context.dp(24), context.dp(8));
                int iconColor = ActivityHolder.palette(baseContext).secondaryText;

                int groupIndex = 0;
                // Each group is a pair of a DC flag and its connector list; the index decides
                // whether a header gets top spacing.
                for (Pair3 group : PlugUtils.plugGroups) {
                    int nextIndex = groupIndex + 1;
                    boolean isDc = ((Boolean) group.first).booleanValue();
                    List<ConnectorType> group2 = (List<ConnectorType>) group.second;

                    // Detect region: device locale → system locale → empty
                    Locale locale = context.getResources().getConfiguration().getLocales().get(0);
                    String countryCode = locale != null ? locale.getCountry() : null;
                    if (countryCode == null) countryCode = "";
                    if (countryCode.length() == 0) {
                        Locale systemLocale = Resources.getSystem().getConfiguration().getLocales().get(0);
                        String sysCountry = systemLocale != null ? systemLocale.getCountry() : null;
                        countryCode = sysCountry != null ? sysCountry : "";
                    }
                    boolean isNorthAmerica = countryCode.equals("US") || countryCode.equals("CA");

                    int headerRes;
                    // Four header strings cover DC or AC crossed with North America or not; for
                    // example a DC group with country "CA" takes the DC US header.
                    if (isDc && isNorthAmerica) {
                        headerRes = R.string.settings_charging_plugs_dc_us;
                    } else if (isDc) {
                        headerRes = R.string.settings_charging_plugs_dc;
                    } else if (isNorthAmerica) {
                        headerRes = R.string.settings_charging_plugs_ac_us;
                    } else {
                        headerRes = R.string.settings_charging_plugs_ac;
                    }
                    String groupTitle = context.getString(headerRes);
                    TextView header = SettingsActivity.createText(context, groupTitle, 15, accentColor, 16);
                    // Only the first header sits flush at the top; later headers get 16dp above
                    // them to separate the groups.
                    if (groupIndex > 0) {
                        header.setPadding(0, context.dp(16), 0, 0);
                    }
                    layout.addView(header);

                    for (ConnectorType plug : group2) {
                        CheckBox check = new CheckBox(baseContext);
                        String plugName;
                        // The same ordinal mapping drives four switches below, for name, region
                        // codes, icon and region label, so a new connector type needs an entry in
                        // each.
                        switch (PlugUtils.WhenMappings.$EnumSwitchMapping$0[plug.ordinal()]) {
                            // Mapped values 6 and 7 share one "GB/T" name, and 8 and 9 both read
                            // "NACS · " plus a DC or AC detail string.
                            case 6:
                            case 7:
                                plugName = "GB/T";
                                break;
                            case 8: {
                                String nacsDc = context.getString(R.string.settings_plug_nacs_dc_detail);
                                plugName = LogFormat.concat("NACS \u00b7 ", nacsDc);
                                break;
                            }
                            case 9: {
                                String nacsAc = context.getString(R.string.settings_plug_nacs_ac_detail);
                                plugName = LogFormat.concat("NACS \u00b7 ", nacsAc);
                                break;
                            }
                            default:
                                plugName = PlugUtils.plugName(plug, context);
                                break;
                        }
                        // The row text is the plug name, a dot separator, then the region codes.
                        SpannableStringBuilder sb = new SpannableStringBuilder(plugName);
                        int nameEnd = sb.length();
                        sb.append("  \u00b7  ");
                        // Color only the separator after the plug name
                        sb.setSpan(new ForegroundColorSpan(iconColor), nameEnd, sb.length(), 33);
                        List regionCodes;
                        // A mapped value not listed here ends onClick at once, with no dialog
                        // built.
                        switch (PlugUtils.WhenMappings.$EnumSwitchMapping$0[plug.ordinal()]) {
                            case 1:
                                regionCodes = Collections2.listOf(new String[]{"US", "CA", "KR"});
                                break;
                            case 2:
                                regionCodes = Collections2.listOf(new String[]{"EU", "GB", "AU", "IN"});
                                break;
                            case 3:
                                regionCodes = Collections2.listOf(new String[]{"US", "CA", "JP", "KR"});
                                break;
                            case 4:
                                regionCodes = Collections2.singletonList("JP");
                                break;
                            case 5:
                                regionCodes = Collections2.listOf(new String[]{"EU", "GB", "AU"});
                                break;
                            case 6:
                            case 7:
                                regionCodes = Collections2.singletonList("CN");
                                break;
                            case 8:
                            case 9:
                                regionCodes = Collections2.listOf(new String[]{"US", "CA"});
                                break;
                            default:
                                Unreachable.noWhenBranchMatched();
                                return;
                        }
                        // Region codes are joined with single spaces, each passed through the
                        // formatter, for example US, CA and KR become three space-separated items.
                        sb.append(Collections2.joinToString(regionCodes, " ", null, null, new ValueFormatter(29), 30));
                        int ccIcons = IconUtils.CC_ICONS;
                        Integer plugCode = PlugUtils.plugCode(plug);
                        int plugIconRes;
                        switch (PlugUtils.WhenMappings.$EnumSwitchMapping$0[plug.ordinal()]) {
                            case 1: plugIconRes = IconId.PLUG_CCS1_PROFILE.iconRes; break;
                            case 2: plugIconRes = IconId.PLUG_CCS2_PROFILE.iconRes; break;
                            case 3: plugIconRes = IconId.PLUG_J1772_PROFILE.iconRes; break;
                            case 4: plugIconRes = IconId.PLUG_CHADEMO_PROFILE.iconRes; break;
                            case 5: plugIconRes = IconId.PLUG_TYPE2_PROFILE.iconRes; break;
                            case 6: plugIconRes = IconId.PLUG_GBT_DC_PROFILE.iconRes; break;
                            case 7: plugIconRes = IconId.PLUG_GBT_AC_PROFILE.iconRes; break;
                            case 8: case 9: plugIconRes = IconId.PLUG_NACS_PROFILE.iconRes; break;
                            default: Unreachable.noWhenBranchMatched(); return;
                        }
                        // The plug code and the profile icon resource are passed with the text so
                        // the label is shown with icons at a 2.6 scale in the accent colour.
                        check.setText(IconLabels.withIcons(context,
                                Collections2.listOf(new Integer[]{plugCode, Integer.valueOf(plugIconRes)}), sb, accentColor, 2.6F));

                        int regionRes;
                        switch (PlugUtils.WhenMappings.$EnumSwitchMapping$0[plug.ordinal()]) {
                            case 1: regionRes = R.string.settings_plug_region_ccs1; break;
                            case 2: case 5: regionRes = R.string.settings_plug_region_europe; break;
                            case 3: regionRes = R.string.settings_plug_region_j1772; break;
                            case 4: regionRes = R.string.settings_plug_region_japan; break;
                            case 6: case 7: regionRes = R.string.settings_plug_region_china; break;
                            case 8: case 9: regionRes = R.string.settings_plug_region_north_america; break;
                            default: Unreachable.noWhenBranchMatched(); return;
                        }
                        String regionLabel = context.getString(regionRes);
                        // Screen readers hear the plug name followed by the long region label, for
                        // example a NACS row ends with the North America string.
                        check.setContentDescription(plugName + ", " + regionLabel);
                        // One line, ellipsized at the end, keeps long names from wrapping; the
                        // 48dp minimum height keeps each row a comfortable touch target.
                        check.setMaxLines(1);
                        check.setEllipsize(TextUtils.TruncateAt.END);
                        check.setMinHeight(context.dp(48));
                        // The initial state is set before the listener is attached, so filling in
                        // the boxes does not trigger the listener.
                        check.setChecked(kinds.contains(plug));
                        check.setOnCheckedChangeListener(new TransportCheckListener(kinds, plug, holder));
                        layout.addView(check);
                    }
                    groupIndex = nextIndex;
                }

                // Build dialog
                AlertDialog.Builder builder = ActivityHolder.dialogBuilder(context)
                    .setTitle(title);
                // Wrap layout in ScrollView so long lists can scroll
                ScrollView scrollView = new ScrollView(baseContext);
                scrollView.addView(layout);
                builder = builder.setView(scrollView);
                // Save hands the edited set, the original holder, the row and the title to the
                // save listener; Cancel has no listener and simply drops the copy.
                builder = builder.setPositiveButton(
                    context.getString(R.string.save),
                    new ChargingPlugsSaveListener(kinds, valueHolder, context, rowRoot, title)
                );
                ActivityHolder.styleButton(builder, -2);
                builder = builder.setNegativeButton(
                    context.getString(R.string.cancel),
                    null
                );
                AlertDialog dialog = builder.show();
                // getButton returns the Save button only once the dialog is shown, so the holder
                // is filled after show().
                holder.value = dialog.getButton(-1);
                break;
            }
            default: {
                final ScreenState dialogHolder = (ScreenState) first;
                final Button positiveButton = (Button) second;
                SettingsActivity act = (SettingsActivity) third;
                final AlertDialog ambientDialog = (AlertDialog) fourth;
                // The holder's value must be a LampConfig.
                LampConfig draft = (LampConfig) dialogHolder.value;
                // The copy keeps the draft's music setting and resets the other passed fields; the
                // final mask selects which fields the copy takes from the arguments.
                LampConfig autoDraft = LampConfig.copyWith(draft, false, false, null, null, null, draft.music, 0, 0, 0, null, null, false, false, 8159);
                // A draft that is not flagged valid is saved straight away, the dialog closed and
                // the screen refreshed, with no check run.
                if (!autoDraft.valid) {
                    AmbientMediaUtils.saveSettings(act, autoDraft);
                    ambientDialog.dismiss();
                    act.refreshUi();
                    break;
                } else {
                    // Disabling Save and showing a checking label keeps further taps from starting
                    // a second check while the future is pending.
                    positiveButton.setEnabled(false);
                    positiveButton.setText(act.getString(R.string.settings_ambient_checking));
                    SettingsActionDispatcher dispatcher = act.actionDispatcher;
                    Context appCtx = act.getApplicationContext();
                    CompletableFuture future = (CompletableFuture) dispatcher.run(appCtx);
                    LampConfig finalDraft = autoDraft;
                    SettingsActivity capturedAct = act;
                    AlertDialog capturedDialog = ambientDialog;
                    Button capturedButton = positiveButton;
                    // When the future finishes, the validation task receives the activity, dialog,
                    // button and draft.
                    future.whenComplete(new BiConsumerDispatcher(1, new ValidationTask(capturedAct, capturedDialog, capturedButton, finalDraft, 1)));
                    break;
                }
            }
        }
    }
}
