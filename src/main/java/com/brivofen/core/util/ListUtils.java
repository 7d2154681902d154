/*
 * Helpers for null-or-empty checks and for splitting a list into fixed-size batches.
 */
package com.brivofen.core.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ListUtils {

    /** True for null or no elements. */
    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /** Consecutive batches of at most size elements, in order: 120 by 50 gives 50, 50, 20. */
    public static <T> List<List<T>> averageAssign(List<T> source, int size) {
        List<List<T>> batches = new ArrayList<>();
        // size must be at least 1, since i moves forward by size on each pass. An empty source
        // gives an empty result.
        for (int i = 0; i < source.size(); i += size) {
            // Each batch is copied out of the subList, so it does not change when source changes.
            batches.add(new ArrayList<>(source.subList(i, Math.min(i + size, source.size()))));
        }
        return batches;
    }
}
