/*
 * Derives minimum and maximum intrinsic sizes from a single measure implementation. Each default
 * method wraps every child in a k70 that records whether the Min or Max intrinsic is wanted and
 * along which dimension, then runs measure on those wrappers. It reads one side of the returned
 * result: d() for height queries and g() for width queries. measure must therefore fill in both
 * sides correctly for the intrinsics to hold.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public interface IntrinsicMeasurePolicy {

    ze1 measure(af1 measureScope, List list, long j);

    default int maxIntrinsicHeight(j31 scope, List list, int i) {
        // The wrapper list matches the children in size and order; an empty list still runs
        // measure, with no children.
        ArrayList arrayList = new ArrayList(list.size());
        int size = list.size();
        for (int i2 = 0; i2 < size; i2++) {
            Object obj = list.get(i2);
            te1 measurable = (te1) obj;
            k31 mode = k31.Max;
            n31 dimension = n31.Height;
            arrayList.add(new k70(measurable, mode, dimension, 0));
        }
        // The given size i goes in the second constraint argument and INFINITY in the fourth; the
        // width queries swap those two slots.
        return measure(new w31(scope, scope.getLayoutDirection()), arrayList, ConstraintFactory.create(0, i, 0, ConstraintBits.INFINITY)).d();
    }

    default int maxIntrinsicWidth(j31 scope, List list, int i) {
        ArrayList arrayList = new ArrayList(list.size());
        int size = list.size();
        for (int i2 = 0; i2 < size; i2++) {
            Object obj = list.get(i2);
            te1 measurable = (te1) obj;
            k31 mode = k31.Max;
            n31 dimension = n31.Width;
            arrayList.add(new k70(measurable, mode, dimension, 0));
        }
        return measure(new w31(scope, scope.getLayoutDirection()), arrayList, ConstraintFactory.create(0, ConstraintBits.INFINITY, 0, i)).g();
    }

    default int minIntrinsicHeight(j31 scope, List list, int i) {
        ArrayList arrayList = new ArrayList(list.size());
        int size = list.size();
        for (int i2 = 0; i2 < size; i2++) {
            Object obj = list.get(i2);
            te1 measurable = (te1) obj;
            k31 mode = k31.Min;
            n31 dimension = n31.Height;
            arrayList.add(new k70(measurable, mode, dimension, 0));
        }
        return measure(new w31(scope, scope.getLayoutDirection()), arrayList, ConstraintFactory.create(0, i, 0, ConstraintBits.INFINITY)).d();
    }

    default int minIntrinsicWidth(j31 scope, List list, int i) {
        ArrayList arrayList = new ArrayList(list.size());
        int size = list.size();
        for (int i2 = 0; i2 < size; i2++) {
            Object obj = list.get(i2);
            te1 measurable = (te1) obj;
            k31 mode = k31.Min;
            n31 dimension = n31.Width;
            arrayList.add(new k70(measurable, mode, dimension, 0));
        }
        return measure(new w31(scope, scope.getLayoutDirection()), arrayList, ConstraintFactory.create(0, ConstraintBits.INFINITY, 0, i)).g();
    }
}
