package unnamed;

import android.view.View;

public final class ViewInputHost {
    public final View view;

    public ViewInputHost(View view) {
        this.view = view;
    }
}
