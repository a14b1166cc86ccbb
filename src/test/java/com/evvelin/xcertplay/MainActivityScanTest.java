package com.evvelin.xcertplay;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.coastplay.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The board I2C diagnostic: the scan button runs the probe on its worker and the status line shows the outcome. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityScanTest {
    static void collect(View view, List<TextView> out) {
        if (view instanceof TextView) out.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    static List<TextView> texts(MainActivity activity) {
        List<TextView> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    @Test
    public void scanOfAPathOutsideDevFails() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String scan = activity.getString(R.string.scan_i2c_bus);
        View button = null;
        for (TextView view : texts(activity)) {
            if (view instanceof EditText) view.setText("/tmp/i2c-9");
            if (scan.contentEquals(view.getText())) button = (View) view.getParent();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(button.performClick());
        activity.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        boolean failed = false;
        for (TextView view : texts(activity)) failed |= view.getText().toString().equals("Failed: Not an I2C device path: /tmp/i2c-9");
        assertTrue(failed);
    }
}
