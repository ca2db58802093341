/*
 * Callback types for the HTTP helpers: a progress interface and a generic ResultCallback. The
 * ResultCallback constructor captures the concrete type argument from the subclass's generic
 * superclass and stores it in mType.
 */
package com.elnenor.missionhall.utils.http;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.Call;

public class OkHttpUICallback {

    public static interface  ProgressCallback {
        public void onProgress(long current, long total, boolean isComplete);

        void onError(Call call, IOException e);

        void onSuccess(Call call, Response response, String resp);
    }



    public static abstract class ResultCallback<T>
    {
        public Type mType;

        /**
         * This runs for every subclass instance, so construction fails unless the subclass names a
         * type argument, as in new ResultCallback<PostRedBean>() {...}.
         */
        public ResultCallback() {
            mType = getSuperclassTypeParameter(getClass());
        }


        private static Type getSuperclassTypeParameter(Class<?> subclass)
        {
            Type superclass = subclass.getGenericSuperclass();
            // A raw subclass has a plain Class as its superclass, which carries no type argument
            // to read.
            if (superclass instanceof Class)
            {
                throw new RuntimeException("Miss type parameter");
            }
            ParameterizedType parameter = (ParameterizedType) superclass;
            // Takes the first type argument. For ResultCallback<List<Foo>> that is the whole
            // parameterized List<Foo>, not a Class.
            return parameter.getActualTypeArguments()[0];
        }

        /**
         * 请求成功回调
         *
         * @param response
         */
        public abstract void onSuccess(T response);

        /**
         * 请求失败回调
         *
         * @param call
         * @param e
         */
        public abstract void onError(Call call, IOException e);
    }








}
