/*
 * Wraps, for each response type, the converter Retrofit would use next after this factory.
 */
package com.lorvatia.core.api;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Converts an empty response body to null and hands any other body to the next converter.
 */
public class NullOnEmptyConverterFactory extends Converter.Factory {

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        final Converter<ResponseBody, ?> delegate = retrofit.nextResponseBodyConverter(this, type, annotations);
        // contentLength is -1 when unknown, so only a body that declares zero length becomes null;
        // an undeclared empty body still reaches the delegate.
        return body -> body.contentLength() == 0 ? null : delegate.convert(body);
    }
}
