/*
 * Reflective helper that instantiates a generic type argument through its no-argument constructor.
 */
package com.lorvatia.core.base;

import java.lang.reflect.ParameterizedType;

public class TUtil {

    /**
     * Creates an instance of the i-th type argument of o's generic superclass, or null when there
     * is none or it cannot be created.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getT(Object o, int i) {
        try {
            // Only o's direct superclass is read. A non-parameterized superclass, an out-of-range
            // index, a parameterized or variable argument, or a missing constructor all end in the
            // catch.
            return ((Class<T>) ((ParameterizedType) o.getClass().getGenericSuperclass()).getActualTypeArguments()[i]).newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
