package unnamed;

import android.view.View;

import com.evvelin.xcertplay.CarPlayHostActivity;
import com.evvelin.xcertplay.DimmedOutlineDrawable;
import com.evvelin.xcertplay.ListRowView;
import com.evvelin.xcertplay.SegmentedControl;
import com.evvelin.xcertplay.StyledEditText;
import com.evvelin.xcertplay.UiHelper;

/**
 * Layout listeners that follow a size change. Kind 2 tells the host the video root's new size.
 * Kinds 4 to 6 rebuild the rounded background of a segmented control, a styled field or a list
 * row, whose corners depend on the size. Kind 7 refits the screen shape overlay to its view.
 */
public final class LayoutChangeRelay implements View.OnLayoutChangeListener {
    public final int kind;
    public final Object target;

    public LayoutChangeRelay(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
            int oldBottom) {
        if (this.kind == 7) {
            ((DimmedOutlineDrawable) this.target).refreshBounds();
            return;
        }
        int width = right - left;
        int height = bottom - top;
        if (width == oldRight - oldLeft && height == oldBottom - oldTop) {
            return;
        }
        switch (this.kind) {
            case 2:
                ((CarPlayHostActivity) this.target).scheduleSizeUpdate(width, height);
                return;
            case 4: {
                SegmentedControl control = (SegmentedControl) this.target;
                control.setBackground(control.createBackground());
                return;
            }
            case 5: {
                StyledEditText field = (StyledEditText) this.target;
                field.setBackground(field.glass ? UiHelper.createRippleBackground(field, null)
                        : UiHelper.roundedBackground(field, field.style.fillColor, Integer.valueOf(field.style.borderColor), false));
                return;
            }
            default: {
                ListRowView row = (ListRowView) this.target;
                row.setBackground(row.createBackground());
            }
        }
    }
}
