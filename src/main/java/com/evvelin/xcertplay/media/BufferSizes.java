package com.evvelin.xcertplay.media;

import java.util.ArrayList;
import java.util.List;

import unnamed.ds;
import unnamed.es;
import unnamed.le1;
import unnamed.x21;

public abstract class BufferSizes {
    /**
     * All three entries also appear in allowedSizes.
     */
    public static final List primarySizes = es.Q(new Integer[]{300, 500, 1000});
    // 50..200 in steps of 50, followed by 300..1000 in steps of 100.
    public static final ArrayList allowedSizes = ds.e1(es.Q(new Integer[]{50, 100, 150, 200}),
            le1.L(new x21(300, 1000, 1), 100));
    public static final List flatSizes = ds.m1(ds.w1(ds.y1(ds.e1(BufferSizes.allowedSizes, BufferSizes.primarySizes))));

    /**
     * Values outside allowedSizes fall back to 300, e.g. 250 gives 300 and 150 stays 150.
     */
    public static int coerceSize(int value) {
        Integer size = value;
        if (!allowedSizes.contains(value)) {
            size = null;
        }
        if (size != null) {
            return size;
        }
        return 300;
    }
}
