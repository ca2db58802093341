/*
 * Static helpers that attach a ProgressListener to OkHttp traffic: wrapClient reports downloads
 * for every call on the returned client, and wrapRequestBody reports the upload of one request
 * body, which the caller must wrap per request.
 */
package cn.edu.lanmerex.coreprogress.wrapper;

import cn.edu.lanmerex.coreprogress.body.ProgressRequestBody;
import cn.edu.lanmerex.coreprogress.body.ProgressResponseBody;
import cn.edu.lanmerex.coreprogress.listener.ProgressListener;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 进度监视器的包装类，用来增加我们的listener的
 * 包装进度，把我们的listener嵌入到response和requestbody中
 */
public class ProgressWrapper {

    public static OkHttpClient wrapClient(OkHttpClient client, final ProgressListener listener) {
        //把okhttpclient给拷贝出来，注意的是是拷贝的是值
        //会创建一个新的OkHttpClient.Builder并且这个里面的所有数值会拷贝到我们新创建的里面
        OkHttpClient.Builder clientBuilder = client.newBuilder();
        //拷贝过来后，新建一个拦截器来拦截，原本是拦截request,我们把response给拦截出来
        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                //拿到response
                Response response = chain.proceed(chain.request());
                //包装response中的body，把它包装成我们的带进度的body
                return response.newBuilder().body(new ProgressResponseBody(response.body(), listener)).build();
            }
        };
        //加入到我们的clientBuilder中
        clientBuilder.addInterceptor(interceptor);
        //创建
        return clientBuilder.build();
    }

    public static ProgressRequestBody wrapRequestBody(RequestBody requestBody, final ProgressListener listener){
        return new ProgressRequestBody(requestBody, listener);
    }


}
