/*
 * Converts between JSON and objects of a given class with Gson, for single objects and lists, read
 * from strings or input streams. A JSON array string is handled either element by element through
 * org.json or in one pass with a parameterized List type.
 */
package com.brivofen.core.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class Json2Bean {


    /**
     * The JSONArray constructor is the step that throws JSONException, so a string that is not a
     * JSON array yields an empty list; each element's JSON text is then converted on its own by
     * getT.
     */
    public static <T> List<T> getList(String responseStr, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(responseStr);
            for (int i = 0; i < array.length(); i++) {
                T dataInfo = getT(array.get(i).toString(), clazz);
                list.add(dataInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static <T> T getT(String responseStr, Class<T> clazz) {

        Gson gson = new GsonBuilder().serializeNulls().create();
        return gson.fromJson(responseStr, clazz);
    }




    public static <T> String toJsonFromBean( T t){

        Gson gson = new Gson();

        return gson.toJson(t);
    }

    public static <T> List<T> toList(String responseStr, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        if(StringUtils.isEmpty(responseStr)) {
            return list;
        }
        // Builds the runtime type List of clazz so Gson creates clazz elements rather than generic
        // maps; an empty string returns the empty list above without parsing.
        Type type = TypeToken.getParameterized(List.class, clazz).getType();
        return new Gson().fromJson(responseStr, type);
    }


    public static<T> T getT(InputStream inputStream, Class<T> clazz) {

        Gson gson = new Gson();
        // The stream is decoded with the platform default charset and not closed here, so the
        // caller still owns it.
        return gson.fromJson(new InputStreamReader(inputStream), clazz);
    }


    public static<T> List<T> getList(InputStream inputStream, Class<T> clazz) {

        Gson gson = new Gson();
        Type type = TypeToken.getParameterized(List.class, clazz).getType();

        return gson.fromJson(new InputStreamReader(inputStream), type);
    }
}
