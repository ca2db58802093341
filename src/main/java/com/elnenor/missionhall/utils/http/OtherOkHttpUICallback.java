/*
 * The same reflective callback pattern as OkHttpUICallback. The difference is that onSuccess here
 * takes a second String next to the typed result, so the two ResultCallback types cannot stand in
 * for each other.
 */
package com.elnenor.missionhall.utils.http;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.Call;

public class OtherOkHttpUICallback {
    public static interface ProgressCallback {
        public void onProgress(long current, long total, boolean isComplete);

        void onError(Call call, IOException e);

        void onSuccess(Call call, Response response, String resp);
    }


    public static abstract class ResultCallback<T>
    {
        public Type mType;

        public ResultCallback() {
            // Each instance must come from a subclass with an explicit type argument, such as new
            // ResultCallback<Foo>() {...}. A raw subclass throws at construction.
            mType = getSuperclassTypeParameter(getClass());
        }


        private static Type getSuperclassTypeParameter(Class<?> subclass)
        {
            Type superclass = subclass.getGenericSuperclass();
            // The check fails for a raw subclass, because without type arguments
            // getGenericSuperclass returns a plain Class.
            if (superclass instanceof Class)
            {
                throw new RuntimeException("Miss type parameter");
            }
            ParameterizedType parameter = (ParameterizedType) superclass;
            // Only index 0 exists, since ResultCallback declares exactly one type parameter.
            return parameter.getActualTypeArguments()[0];
        }

        /**
         * 请求成功回调
         *
         * @param response
         */
        public abstract void onSuccess(T response,String old);

        /**
         * 请求失败回调
         *
         * @param call
         * @param e
         */
        public abstract void onError(Call call, IOException e);
    }


}
