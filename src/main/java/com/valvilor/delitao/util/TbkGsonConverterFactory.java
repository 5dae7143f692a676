/*
 * Retrofit converter factory that reads each response body straight into the requested type with
 * one shared Gson instance, then closes the body. It overrides only response conversion and adds
 * no rule of its own for request bodies. Because Gson maps by field name, the reply's keys must
 * match the bean fields or their @SerializedName values.
 */
package com.valvilor.delitao.util;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 用 Gson 把淘宝客网关的 JSON 读成 gson.tbk 下的对象。
 */
public class TbkGsonConverterFactory extends Converter.Factory {
    private final Gson gson = new Gson();

    public static TbkGsonConverterFactory create() {
        return new TbkGsonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) {
                try {
                    // type is the element type the service method declares, for example
                    // TbkDgMaterialBean for getMaterialFromTbk.
                    return gson.fromJson(value.charStream(), type);
                } finally {
                    // The finally block closes the body even when parsing throws, so the
                    // response's resources are released on every path.
                    value.close();
                }
            }
        };
    }
}
