package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

/**
 * Layout composables and the text actions of a context menu.
 */
public final class LayoutComposables {
    /** A box with the modifier whose content (a ComposableContent or BinaryFunction) lies inside it. */
    public static void renderContainer(ComposeModifier modifier, Object content, Composer composer, int changed) {
        composer.startReusableNode();
        if (composer.inserting) {
            composer.createNode();
        } else {
            composer.useNode();
        }
        NodeUpdater.set(LayoutConstants.SET_MEASURE_POLICY, composer, Layouts.boxPolicy(Alignments.TOP_START, false));
        NodeUpdater.set(LayoutConstants.SET_MODIFIER, composer, modifier);
        ComposableContent.call(content, composer, 0);
        composer.end(true);
    }

    /**
     * Adds an entry for each activity that processes text, handing it the selected part of text
     * (range: start in the high 32 bits, end in the low 32); read-only unless editable.
     */
    public static void addTextActions(MenuBuilder builder, Context context, boolean editable, String text, long range) {
        int start = Math.min((int) (range >> 32), (int) range);
        int end = Math.max((int) (range >> 32), (int) range);
        if (start == end) {
            return;
        }
        String selected = text.substring(start, end);
        Intent query = new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain");
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(query, 0)) {
            Intent intent = new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain")
                    .setClassName(info.activityInfo.packageName, info.activityInfo.name)
                    .putExtra(Intent.EXTRA_PROCESS_TEXT, selected)
                    .putExtra(Intent.EXTRA_PROCESS_TEXT_READONLY, !editable)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String title = info.loadLabel(context.getPackageManager()).toString();
            builder.items.add(new fw2(info, title, 0, (Task) () -> {
                context.startActivity(intent);
                return Unit.INSTANCE;
            }));
        }
    }
}
