package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.evvelin.xcertplay.DiagnosticRunning;
import com.evvelin.xcertplay.MainActivity;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ComposeScreenTest {
    /** The diagnostic screen shows as views; typed text stays in its remembered state; state changes recompose. */
    @Test
    public void diagnosticScreenRecomposesOnStateChange() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Looper looper = Looper.getMainLooper();
        shadowOf(looper).idle();
        View root = activity.getWindow().getDecorView();
        assertEquals("Board I2C diagnostic", texts(root).get(0));
        assertTrue(texts(root).contains("Idle"));
        EditText field = (EditText) views(root, new ArrayList<>()).stream().filter(v -> v instanceof EditText).findFirst().get();
        assertEquals("/dev/i2c-1", field.getText().toString());

        field.setText("i2c-9");
        shadowOf(looper).idle();
        assertTrue(views(root, new ArrayList<>()).contains(field));
        assertEquals("i2c-9", field.getText().toString());

        activity.uiState.setValue(DiagnosticRunning.INSTANCE);
        shadowOf(looper).idle();
        assertTrue(texts(root).contains("Running\u2026"));
        assertFalse(texts(root).contains("Idle"));
        assertFalse(field.isEnabled());
        assertTrue(views(root, new ArrayList<>()).contains(field));
    }

    static ArrayList<View> views(View view, ArrayList<View> out) {
        out.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) views(((ViewGroup) view).getChildAt(i), out);
        return out;
    }

    static ArrayList<String> texts(View root) {
        ArrayList<String> out = new ArrayList<>();
        for (View v : views(root, new ArrayList<>())) if (v instanceof TextView && !(v instanceof EditText)) out.add(((TextView) v).getText().toString());
        return out;
    }
}
