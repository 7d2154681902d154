/*
 * Builds an instance of a class given as a type argument of an object's direct generic superclass,
 * and gives null whenever that cannot be done.
 */
package com.brivofen.core.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TUtil {

    /**
     * A new instance of type argument i of o's generic superclass, or null when there is none
     * or it cannot be built with a no-argument constructor.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getT(Object o, int i) {
        try {
            // Only the direct superclass is read. For Foo extends Base<A, B>, getT(foo, 1) builds
            // a new B.
            Type t = o.getClass().getGenericSuperclass();
            if (!(t instanceof ParameterizedType)) {
                return null;
            }
            // An i out of range throws here and is caught, which gives null.
            Type arg = ((ParameterizedType) t).getActualTypeArguments()[i];
            // An argument that is not a plain class, such as a type variable or List<String>,
            // gives null.
            return arg instanceof Class ? ((Class<T>) arg).newInstance() : null;
        } catch (Exception | LinkageError e) {
            return null;
        }
    }
}
