package com.evvelin.xcertplay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts a window under Robolectric and prints the texts it shows (not part of the test run):
 * mvn -q test -Dtest=ShowWindow#host   (the launcher, forwarded to CarPlayHostActivity)
 * mvn -q test -Dtest=ShowWindow#main   (the board I2C diagnostic)
 */
@RunWith(RobolectricTestRunner.class)
public class ShowWindow {
    @Test
    public void host() {
        Activity launcher = Robolectric.buildActivity(DiPlayActivity.class).setup().get();
        Intent forwarded = shadowOf(launcher).getNextStartedActivity();
        print(Robolectric.buildActivity(CarPlayHostActivity.class, forwarded).setup().get());
    }

    @Test
    public void main() {
        print(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    static void print(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "");
    }

    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }
}
