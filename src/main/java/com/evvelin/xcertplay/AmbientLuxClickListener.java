/*
 * Handles the confirm button of the ambient-light threshold dialog. It parses the trimmed text as
 * an integer and saves it under "ambient_lux_threshold" in the "xcertplay_airplay" preferences. It
 * then rebuilds the summary line shown on the disclosure button and closes the dialog. Invalid
 * input sets an error on the field and leaves the dialog open so the user can correct it.
 */
package com.evvelin.xcertplay;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.coastplay.R;

import unnamed.StringsKt;
import unnamed.Logger;
import unnamed.SafeAreaHelperHolder;

public final class AmbientLuxClickListener implements View.OnClickListener {
    public final EditText input;
    public final SettingsActivity context;
    public final DisclosureButton summaryView;
    public final AlertDialog dialog;
    public final String summaryPrefix;

    public AmbientLuxClickListener(AlertDialog dialog, EditText editText,
                                   DisclosureButton disclosureButton,
                                   SettingsActivity context, String summaryPrefix) {
        this.input = editText;
        this.context = context;
        this.summaryView = disclosureButton;
        this.dialog = dialog;
        this.summaryPrefix = summaryPrefix;
    }

    @Override
    public final void onClick(View view) {
        EditText inputField = this.input;
        String inputText = inputField.getText().toString();
        String trimmedInput = StringsKt.trim(inputText).toString();
        Integer parsedValue = StringsKt.toIntOrNull(trimmedInput);

        SettingsActivity settingsContext = this.context;
        // The accepted range is 1 to 200000 inclusive. Input such as "abc", "0" or "200001" shows
        // the error, and nothing is saved.
        if (parsedValue == null || parsedValue < 1 || parsedValue >= 200001) {
            String errorMessage = settingsContext.getString(R.string.ambient_light_threshold_error);
            inputField.setError(errorMessage);
            return;
        }

        int luxValue = parsedValue;
        if (luxValue < 1 || luxValue >= 200001) {
            Logger.error("Lux threshold is outside the supported range");
            return;
        }

        // apply writes the in-memory preferences at once, so the read through SettingsHelper below
        // can already see this value.
        SharedPreferences prefs = settingsContext.getSharedPreferences("xcertplay_airplay", Context.MODE_PRIVATE);
        prefs.edit()
                .putInt("ambient_lux_threshold", luxValue)
                .apply();

        // The summary shows the threshold read back through SettingsHelper, not the local
        // luxValue.
        int currentLux = SettingsHelper.ambientThreshold(settingsContext).threshold;

        String luxDescription = settingsContext.getString(R.string.ambient_light_threshold_summary, Integer.valueOf(currentLux));

        Object[] format = new Object[]{this.summaryPrefix, luxDescription};

        // Joins the summary prefix passed to the constructor with the formatted lux text, using
        // the two-argument summary format.
        String summaryText = settingsContext.getString(R.string.contrib_audio_home_choice_summary, format);
        summaryText.getClass();
        DisclosureButton summaryField = this.summaryView;
        summaryField.setText(summaryText);

        AlertDialog dialogToDismiss = this.dialog;
        // Dismissal comes last, so the dialog only closes after the value is stored and the label
        // is updated.
        dialogToDismiss.dismiss();
    }

}
