/*
 * Reads a field by name through reflection, searching the object's class and then each superclass
 * up to, but not including, Object.
 */
package com.lorvatia.core.widget.keyboard;

import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Field;

public class ReflectUtil {

    /**
     *
     * 获取指定对象所属类及其父类中声明的字段值
     *
     * @param sourceObj 实例对象
     * @param filedName 字段名称
     * @return Object
     */
    public static Object getFieldValue(Object sourceObj, String filedName) {
        if (sourceObj == null || TextUtils.isEmpty(filedName)) {
            return null;
        }
        Class tar = sourceObj.getClass();
        // 根据类成员名称获取类成员
        while (tar != Object.class) {
            try {
                Field field = tar.getDeclaredField(filedName);
                Object obj = null;
                field.setAccessible(true);
                obj = field.get(sourceObj);
                return obj;
            } catch (Exception e) {
                // 当前类中未找到，继续查找父类
            }
            tar = tar.getSuperclass();
        }
        Log.e("reflect", "get field " + filedName + " not found in " + sourceObj.getClass().getName());
        // A null return means either the field was not found or its value is null; callers cannot
        // tell the two apart.
        return null;
    }

}
