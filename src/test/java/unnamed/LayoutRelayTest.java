package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Looper;

import com.evvelin.xcertplay.CarPlayHostActivity;
import com.evvelin.xcertplay.ListRowView;
import com.evvelin.xcertplay.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** LayoutChangeRelay: kind 2 hands the video root's new size to the host, kind 6 redraws a settings row's background. */
@RunWith(RobolectricTestRunner.class)
public class LayoutRelayTest {
    @Test
    public void resizeReachesTheHostAndRedrawsTheRow() {
        RuntimeEnvironment.getApplication().getSharedPreferences("xcertplay_airplay", 0).edit().putBoolean("smooth_video", true).commit();
        CarPlayHostActivity host = Robolectric.buildActivity(CarPlayHostActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        host.rootView.layout(0, 0, 1000, 500);
        assertEquals("1000x500", String.valueOf(host.lastWindowSize));

        host.openSettingsPage("settings");
        SettingsActivity screens = host.screenController.screenSession.activity;
        ListRowView row = new ListRowView(screens, "Row", screens.choiceStyle(), false);
        row.layout(0, 0, 200, 40);
        Drawable drawn = row.getBackground();
        row.layout(10, 0, 210, 40);
        assertSame(drawn, row.getBackground());
        row.layout(0, 0, 300, 40);
        assertNotSame(drawn, row.getBackground());
    }
}
