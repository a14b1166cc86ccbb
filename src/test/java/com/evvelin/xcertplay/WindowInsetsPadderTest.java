package com.evvelin.xcertplay;

import static org.junit.Assert.assertEquals;

import android.graphics.Insets;
import android.view.View;
import android.view.WindowInsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.WindowInsetsCompat;

@RunWith(RobolectricTestRunner.class)
public class WindowInsetsPadderTest {

    private static WindowInsetsCompat statusBarInset(int top) {
        return new WindowInsetsCompat(new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.statusBars(), Insets.of(0, top, 0, 0)).build());
    }

    @Test
    public void paddingIsBasePlusInsetsAndDoesNotAccumulate() {
        View view = new View(RuntimeEnvironment.getApplication());
        WindowInsetsPadder padder = new WindowInsetsPadder(16, 16, 16, 16);
        padder.onApplyWindowInsets(view, statusBarInset(24));
        assertEquals(40, view.getPaddingTop());
        padder.onApplyWindowInsets(view, statusBarInset(0));
        assertEquals(16, view.getPaddingTop());
        assertEquals(16, view.getPaddingLeft());
    }
}
