/*
 * Appends the audio settings rows to a given LinearLayout, in the order they should appear: media
 * and navigation channel pickers, a navigation attenuation slider with its note, then two shared
 * audio sections from the fragment. When FiskerMode is active it also adds a music stepper, a
 * resume-music switch, a microphone source picker and microphone test and play buttons; otherwise
 * it adds a call speakerphone switch. Each row's starting value is read once, when the row is
 * built, from SettingsHelper, CarPlaySettings or shared preferences. Changes are passed to handler
 * objects that are built with the fragment.
 */
package com.evvelin.xcertplay;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.coastplay.R;
import com.evvelin.xcertplay.fisker.CarPlaySettings;
import com.evvelin.xcertplay.fisker.FiskerMode;
import com.evvelin.xcertplay.media.MediaStepper;
import com.evvelin.xcertplay.media.MicrophoneSource;
import java.util.ArrayList;
import java.util.List;
import unnamed.CollectionUtils;
import unnamed.CoroutineStep;
import unnamed.DispatchAdapter;
import unnamed.ListUtils;
import unnamed.Mapper;
import unnamed.MicTestButtons;
import unnamed.MultiActionTask;
import unnamed.SafeAreaHelperHolder;
import unnamed.ScreenState;
import unnamed.UnitValue;
import com.evvelin.xcertplay.Unreachable;
import unnamed.WorkSpecDatabaseTask;

public final class AudioSettingsPage implements Mapper {
    /**
     * The fragment whose strings, palette, dp conversion and row builders every row uses.
     */
    public final SettingsFragment activity;

    /**
     * The argument must be a LinearLayout, or the cast throws ClassCastException. Rows are added
     * in statement order, so moving statements moves rows on screen.
     */
    private final Object populateAudioSettings(Object fragmentInstance) {
        LinearLayout outer = (LinearLayout) fragmentInstance;
        final SettingsFragment activity = this.activity;
        // The same label formatter gives the row's first value text and is passed to the click
        // listener, so both use one channel-to-text mapping.
        SettingsActionDispatcher mediaChannelLabel = new SettingsActionDispatcher(1, activity, SettingsFragment.class, "channelLabel", "channelLabel(I)Ljava/lang/String;", 0, 16);
        String string = activity.getString(R.string.contrib_audio_home_media_channel_label);
        SafeAreaHelperHolder defaults = SettingsHelper.defaultRange;
        // The media row has no note (null), unlike the navigation row below.
        View mediaRow = SettingsFragment.addValueRow(activity, outer, string, (CharSequence) mediaChannelLabel.invoke(SettingsHelper.mediaChannel(activity)), null, new SettingsAction(29), 56);
        mediaRow.setOnClickListener(new ActionClickListener2(activity, mediaRow, mediaChannelLabel, 0));
        SettingsActionDispatcher navChannelLabel = new SettingsActionDispatcher(1, activity, SettingsFragment.class, "channelLabel", "channelLabel(I)Ljava/lang/String;", 0, 17);
        String string2 = activity.getString(R.string.contrib_audio_home_nav_channel_label);
        View navRow = SettingsFragment.addValueRow(activity, outer, string2, (CharSequence) navChannelLabel.invoke(SettingsHelper.navChannel(activity)), activity.getString(R.string.contrib_audio_home_nav_channel_note), new SwitchTask(4), 48);
        navRow.setOnClickListener(new ActionClickListener2(activity, navRow, navChannelLabel, 3));
        String string3 = activity.getString(R.string.settings_navigation_attenuation);
        // The slider gets a one-element list holding a range built from -20, 0 and 1. It starts at
        // the stored navAttenuation value.
        SliderRow sliderRow = new SliderRow(activity, activity, string3, ListUtils.toList(new SafeAreaHelperHolder(-20, 0, 1)), SettingsHelper.navAttenuation(activity), new SettingsToggleHandler(activity, false, 7));
        String string4 = activity.getString(R.string.settings_navigation_attenuation);
        // The accessibility text joins the title and the formatted stored value, as "<title>:
        // <value text>". It is set here, before valueFormat is assigned.
        String str = new StringBuilder(string4).append(": ").append(activity.getString(R.string.settings_navigation_attenuation_value, Integer.valueOf(SettingsHelper.navAttenuation(activity)))).toString();
        sliderRow.seekBar.setContentDescription(str);
        sliderRow.valueFormat = new CoroutineStep(activity, sliderRow, string4, 17);
        outer.addView(sliderRow);
        String string5 = activity.getString(R.string.settings_navigation_attenuation_description);
        TextView attenuationNote = SettingsFragment.createText(activity, string5, 14, activity.palette.secondaryText, 24);
        // 16dp of top padding keeps the description apart from the slider.
        attenuationNote.setPadding(0, activity.dp(16), 0, 0);
        outer.addView(attenuationNote);
        FiskerMode fiskerMode = FiskerMode.INSTANCE;
        // FiskerMode.isActive() is called again for each Fisker block instead of being cached.
        if (fiskerMode.isActive()) {
            final MediaStepper stepper = MediaStepper.INSTANCE;
            String string6 = activity.getString(R.string.settings_microphone_iphone);
            // The prompt text puts the iPhone microphone name into the music prompt.
            // MediaStepper.step is bound as the stepping function.
            SettingsFragment.addStepperRow(activity, outer, ResourceText.format(R.string.settings_prompt_music, activity, string6), "", 4, new ResumeMusicAction(activity), new SettingsToggleHandler(8, activity), new DispatchAdapter(2, stepper, MediaStepper.class, "step", "step(IZ)I", 0, 4), null, null, new WorkSpecDatabaseTask(string6, 21), new WorkSpecDatabaseTask(string6), null, 2432);
        }
        // The true section is always added before the false section. Swapping these calls swaps
        // the two sections.
        activity.addAudioSection(outer, true);
        activity.addAudioSection(outer, false);
        if (fiskerMode.isActive()) {
            String string7 = activity.getString(R.string.settings_fisker_resume_music);
            String description = ResourceText.format(R.string.settings_fisker_resume_music_description, activity, string7);
            CarPlaySettings carPlaySettings = CarPlaySettings.instance;
            // If resume_music_on_connect was never stored, the default is isActive(), which is
            // true inside this block, so the switch starts on.
            SettingsFragment.addSwitchRow(activity, outer, string7, description, activity.getSharedPreferences("fisker_settings", 0).getBoolean("resume_music_on_connect", fiskerMode.isActive()), false, null, new SettingsToggleHandler(activity, false, 9), 48);
        }
        if (fiskerMode.isActive()) {
            MicrophoneSource.Companion.getClass();
            List list = MicrophoneSource.OPTIONS;
            String string8 = activity.getString(R.string.settings_microphone);
            // Labels are built in OPTIONS order so that label i matches option i. An option with
            // no mapping returns null and leaves the page half built, because earlier rows are
            // already added.
            ArrayList arrayList = new ArrayList(CollectionUtils.collectionSize(list));
            for (MicrophoneSource source : (List<MicrophoneSource>) list) {
                int i;
                switch (source) {
                    case CAR:
                            i = R.string.settings_microphone_car;
                        break;
                    case IPHONE:
                            i = R.string.settings_microphone_iphone;
                        break;
                    case JACK:
                            i = R.string.settings_microphone_jack;
                        break;
                    default:
                        Unreachable.fail();
                        return null;
                }
                arrayList.add(activity.getString(i));
            }
            CarPlaySettings carPlaySettings = CarPlaySettings.instance;
            MicrophoneSource current = CarPlaySettings.microphoneSource(activity);
            // If the stored source is not in OPTIONS, indexOf gives -1 and that is passed as the
            // selected index.
            int indexOf = list.indexOf(current);
            // Icons follow the same OPTIONS order as the labels, so each segment's icon matches
            // its label.
            ArrayList arrayList2 = new ArrayList(CollectionUtils.collectionSize(list));
            for (MicrophoneSource source2 : (List<MicrophoneSource>) list) {
                int i2;
                switch (source2) {
                    case CAR:
                            i2 = IconId.OPTION_MIC_CAR.iconRes;
                        break;
                    case IPHONE:
                            i2 = IconId.STEP_IPHONE.iconRes;
                        break;
                    case JACK:
                            i2 = IconId.OPTION_MIC_PULSE.iconRes;
                        break;
                    default:
                        Unreachable.fail();
                        return null;
                }
                arrayList2.add(i2);
            }
            List<RadioButton> segments = SettingsFragment.addSegmentedRow(activity, outer, string8, arrayList, indexOf, null, arrayList2, activity.getString(R.string.settings_microphone_description), null, new SettingsAction3(11, activity, list), 1872).getSegments();
            // The iPhone microphone is listed but cannot be selected.
            View view = (RadioButton) ListUtils.getOrNull(list.indexOf(MicrophoneSource.IPHONE), segments);
            // The null check skips disabling when no segment matches the IPHONE index.
            if (view != null) {
                view.setEnabled(false);
                view.setAlpha(activity.disabledAlpha);
            }
            DisclosureButton[] disclosureButtonArr = new DisclosureButton[2];
            // The status text is read now, and the view is kept on the fragment (micStatusView) so
            // the status can be shown there later.
            String statusText = activity.micStatusText();
            TextView micStatus = SettingsFragment.createText(activity, statusText, 14, activity.palette.secondaryText, 24);
            micStatus.setPadding(0, activity.dp(12), 0, 0);
            UiHelper.applyMonoFont(micStatus);
            activity.micStatusView = micStatus;
            // The ScreenState is made before the test button so the test task can hold it. Its
            // value is set to the play button only after that button exists.
            final ScreenState screenState = new ScreenState();
            String string9 = activity.getString(R.string.settings_microphone_test_short);
            final DisclosureButton testButton = activity.createButton(string9, false, new MultiActionTask(screenState, activity, micStatus, 14));
            disclosureButtonArr[0] = testButton;
            activity.setButtonIcon(testButton, IconId.MIC_TEST.iconRes);
            testButton.setContentDescription(activity.getString(R.string.settings_microphone_test));
            String string10 = activity.getString(R.string.settings_microphone_play);
            DisclosureButton playButton = activity.createButton(string10, false, new ActivityActions(0, activity));
            activity.setButtonIcon(playButton, IconId.MIC_PLAY.iconRes);
            // The play button is stored here because the test task was built before the play
            // button existed.
            screenState.value = playButton;
            disclosureButtonArr[1] = playButton;
            SettingsFragment.pairButtons(activity, testButton, playButton);
            // The fragment keeps both buttons, so it can reach them after this method returns.
            activity.micTestButtons = new MicTestButtons(activity, testButton, playButton);
            ButtonRowLayout buttonRow = activity.createButtonRow("settings_microphone_test_buttons", CollectionUtils.listOf(disclosureButtonArr));
            // MATCH_PARENT width (-1) and WRAP_CONTENT height (-2), with a 10dp top margin above
            // the button row.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
            layoutParams.topMargin = activity.dp(10);
            outer.addView(buttonRow, layoutParams);
            // The status line is added after the button row, so it sits below the buttons.
            outer.addView(micStatus);
            CharSequence text = micStatus.getText();
            // An empty or null status hides the view with GONE (8); otherwise it is VISIBLE (0).
            micStatus.setVisibility((text == null || text.length() == 0) ? 8 : 0);
        }
        FiskerMode fisker = FiskerMode.INSTANCE;
        // The speakerphone switch is shown only when Fisker mode is off. Here the isActive() term
        // is false, so the starting value comes from call_speakerphone, which defaults to false.
        if (!fisker.isActive()) {
            String string11 = activity.getString(R.string.settings_call_speakerphone);
            String string12 = ResourceText.format(R.string.settings_call_speakerphone_description, activity, string11);
            SafeAreaHelperHolder ORIGIN = SettingsHelper.defaultRange;
            SettingsFragment.addSwitchRow(activity, outer, string11, string12, fisker.isActive() || activity.getSharedPreferences("xcertplay_airplay", 0).getBoolean("call_speakerphone", false), false, null, new SettingsToggleHandler(activity, false, 10), 48);
        }
        // Completed pages return UnitValue.INSTANCE. The only other result is the null from an
        // unmapped microphone option.
        return UnitValue.INSTANCE;
    }
}
