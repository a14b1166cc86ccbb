package unnamed;

import android.app.PendingIntent;
import android.app.RemoteAction;
import android.view.MenuItem;
import android.widget.PopupMenu;

/**
 * Shows a text context menu as a popup on its anchor view, once for each new set of entries.
 */
public final class ContextMenuHost {
    public static void render(MenuAnchor anchor, MenuData data, Composer composer, int changed) {
        Object shown = composer.nextSlot();
        if (shown == data) {
            return;
        }
        composer.updateValue(data);
        if (data == null || data.items.isEmpty()) {
            return;
        }
        PopupMenu popup = new PopupMenu(anchor.view.getContext(), anchor.view);
        for (Object item : data.items) {
            if (item instanceof fw2) {
                fw2 entry = (fw2) item;
                MenuItem menuItem = popup.getMenu().add(entry.b);
                menuItem.setOnMenuItemClickListener(clicked -> {
                    ((Task) entry.d).invoke();
                    return true;
                });
            } else if (item instanceof ClassificationMenuItem) {
                ClassificationMenuItem entry = (ClassificationMenuItem) item;
                if (entry.c < 0) {
                    MenuItem menuItem = popup.getMenu().add(entry.b.getLabel());
                    menuItem.setOnMenuItemClickListener(clicked -> {
                        anchor.view.getContext().startActivity(entry.b.getIntent());
                        return true;
                    });
                } else {
                    RemoteAction action = entry.b.getActions().get(entry.c);
                    MenuItem menuItem = popup.getMenu().add(action.getTitle());
                    menuItem.setOnMenuItemClickListener(clicked -> {
                        try {
                            action.getActionIntent().send();
                        } catch (PendingIntent.CanceledException e) {
                            return false;
                        }
                        return true;
                    });
                }
            }
        }
        popup.show();
    }
}
