/*
 * Shows a full-screen dialog that uploads a list of photo files with signed form fields in one
 * multipart POST, and swaps a spinning waiting view for a success or failure view when the result
 * comes back. The request runs on an OkHttp background thread, and its callbacks post back to the
 * main looper before touching views. The child order of the root container, together with the two
 * result flags, is the shared state that links the result handlers to the exit animation.
 * Dismissal is delayed until the exit animation of whichever panel is visible has finished.
 */
package com.elnenor.missionhall.info.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnenor.missionhall.Constant.HttpConstant;
import com.elnenor.missionhall.Constant.KeyConstant;
import com.elnenor.missionhall.R;
import com.elnenor.missionhall.model.missioninfo.responsebean.MissionPostPhotoBean;
import com.elnenor.missionhall.utils.http.UrlEncryption;
import com.elnenor.missionhall.utils.newBlurUtil.BlurFactor;
import com.elnenor.missionhall.utils.newBlurUtil.NewBlurHelper;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

import cn.edu.lanmerex.coreprogress.wrapper.ProgressWrapper;
import cn.edu.lanmerex.coreprogress.listener.impl.ProgressListenerBase;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class PhotoUploadDialog extends Dialog implements View.OnClickListener{

    /**
     * Root container plus its three full-size panels, which are stacked on top of each other and
     * shown one at a time.
     */
    private RelativeLayout container, waitingView, successView, failView;
    private ImageView loadingImage;
    private RotateAnimation rotateAnimation;
    private Animation enterAnimation,exitAnimation;
    private LinearLayout waitingLayout,successLayout,failLayout;
    /**
     * Set by the result handlers, and read by hideWithAnimation to pick which panel's layout plays
     * the exit animation.
     */
    private boolean uploadSucceeded = false;
    private boolean uploadFailed = false;
    private PhotoUploadSuccessListener photoUploadListener;

    public PhotoUploadDialog(Context context) {
        this(context, -1);
    }

    public PhotoUploadDialog(Context context, int themeId) {
        super(context, R.style.Theme_AppCompat_Dialog_CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The container must be built before setContentView can attach it.
        initViews();

        setContentView(container);
        // The window fills the screen, so the background set by applyBlur covers the whole display
        // behind the panels.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);

    }

    private void initViews() {
        container = new RelativeLayout(getContext());

        waitingView = (RelativeLayout)LayoutInflater.from(getContext()).inflate(R.layout.layout_photo_upload_waitting, null);
        failView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_photo_upload_fail,null);
        successView = (RelativeLayout)LayoutInflater.from(getContext()).inflate(R.layout.layout_photo_upload_success,null);

        // child order: 0 waiting, 1 success, 2 fail
        container.addView(waitingView,new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT));
        container.addView(successView,new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT));
        container.addView(failView,new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT));

        // Only the waiting panel starts visible; the other two appear when the upload result
        // arrives.
        successView.setVisibility(View.GONE);
        failView.setVisibility(View.GONE);

        TextView tv_success = (TextView) successView.findViewById(R.id.pup_Success_Confirm);
        TextView tv_Fail = (TextView) failView.findViewById(R.id.pup_Fail_Confirm);
        loadingImage= (ImageView) waitingView.findViewById(R.id.mypb_photo_upload);
        tv_success.setOnClickListener(this);
        tv_Fail.setOnClickListener(this);

        enterAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.window_enter_customdialog_prompt);
        exitAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.window_exit_customdialog_prompt);

        waitingLayout = (LinearLayout)waitingView.findViewById(R.id.ll_PutWait);
        successLayout = (LinearLayout)successView.findViewById(R.id.ll_PutSuccess);
        failLayout = (LinearLayout)failView.findViewById(R.id.ll_PutFail);

        // The spinner starts as soon as the views are built, which happens on the first show(),
        // and keeps running until a result clears it.
        startLoadingAnimation();
    }

    @Override
    public void onClick(View view) {
        // Both confirm buttons go through the overridden dismiss, so the exit animation always
        // plays before the dialog closes.
        if(view.getId() == R.id.pup_Success_Confirm){
            dismiss();
        }else if(view.getId() == R.id.pup_Fail_Confirm){
            dismiss();
        }
    }

    public interface PhotoUploadSuccessListener{
        void onPhotoUploadSuccess();
    }

    private void startLoadingAnimation(){
        //旋转动画
        rotateAnimation=new RotateAnimation(0,360, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        loadingImage.setAnimation(rotateAnimation);
        rotateAnimation.start();
    }

    private void showUploadSuccess(){
        loadingImage.clearAnimation();
        // Setting the flag here makes a later dismiss animate the success layout instead of the
        // waiting layout.
        uploadSucceeded = true;
        for(int i=0; i < container.getChildCount(); i++){
            // Index 1 is the success panel given the order in which initViews added the children.
            if(i == 1){
                container.getChildAt(i).setVisibility(View.VISIBLE);
            }else{
                container.getChildAt(i).setVisibility(View.GONE);
            }
        }
    }

    private void showUploadFailure(){
        loadingImage.clearAnimation();
        uploadFailed = true;
        for(int i = 0; i < container.getChildCount(); i++){
            // Index 2 is the fail panel.
            if(i == 2){
                container.getChildAt(i).setVisibility(View.VISIBLE);
            }else{
                container.getChildAt(i).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void show() {
        // super.show() runs onCreate on the first show, which builds waitingLayout before the
        // enter animation uses it.
        super.show();
        showEnterAnimation();
    }

    @Override
    public void dismiss() {
        // The real dismiss happens only after the exit animation ends, so the dialog stays on
        // screen for the length of that animation.
        hideWithAnimation();
    }

    private void hideWithAnimation(){
        // The listener is attached before the animation starts so that onAnimationEnd is sure to
        // close the dialog.
        exitAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Calls Dialog.dismiss directly, because calling this class's dismiss would start
                // the exit animation again.
                PhotoUploadDialog.super.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        if(uploadSucceeded){
            successLayout.clearAnimation();
            successLayout.setAnimation(exitAnimation);
            exitAnimation.start();
        }
        if(uploadFailed) {
            failLayout.clearAnimation();
            failLayout.setAnimation(exitAnimation);
            exitAnimation.start();
        }
        // While no result has arrived, the waiting layout is the visible one, so it is the one
        // animated out.
        if(!uploadFailed && !uploadSucceeded){
            waitingLayout.clearAnimation();
            waitingLayout.setAnimation(exitAnimation);
            exitAnimation.start();
        }
    }

    private void showEnterAnimation(){
        waitingLayout.clearAnimation();
        waitingLayout.setAnimation(enterAnimation);
        enterAnimation.start();
    }

    /**
     * Starts the upload without waiting for it and returns this for call chaining. The result
     * handlers touch views that are built in onCreate, and they notify the listener that is
     * registered at the moment the response arrives.
     */
    public PhotoUploadDialog uploadPhotos(ArrayList<String> photoPathList,
                                          String missionInstanceId,
                                          String receiverId,
                                          String missionId,
                                          String appName){
        submitUpload(photoPathList,missionInstanceId,receiverId,missionId,appName);

        return this;
    }

    private void submitUpload(ArrayList<String> photoPathList,
                              String missionInstanceId,
                              String receiverId,
                              String missionId,
                              String appName) {

        // The signed map holds the same fields and the same timestamp as the form parts, so the
        // server can check the sign against the values it receives.
        HashMap<String,String> signMap = new HashMap<>();
        // String.valueOf turns a null id into the text "null", while receiverId and appName go in
        // unchanged.
        signMap.put("missionInstanceId",String.valueOf(missionInstanceId));
        signMap.put("receiverId",receiverId);
        signMap.put("missionId",String.valueOf(missionId));
        signMap.put("appName",appName);
        signMap.put("system", KeyConstant.SYSTEM);
        String timeStamp = String.valueOf(System.currentTimeMillis());
        signMap.put(HttpConstant.TIMESTAMP,timeStamp);

        String signUrl = UrlEncryption.getUrl(signMap);


        // A new client is built for each upload, with 60-second connect, read and write timeouts
        // and the host interceptor.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(60L, TimeUnit.SECONDS)
                .readTimeout(60L, TimeUnit.SECONDS)
                .writeTimeout(60L, TimeUnit.SECONDS)
                .addInterceptor(com.elnenor.frame.net.HostSetting.interceptor())
                .build();

        ProgressListenerBase progressListener = new ProgressListenerBase() {

            @Override
            public void onProgress(long bytesWritten, long contentLength, boolean done) {
                // Fraction of the body already written: for example, 512 bytes of 2048 gives 0.25.
                float ratio = bytesWritten*1.0f/contentLength*1.0f;
                //here can get ratio,can use it.
            }

            @Override
            public void onStart(long bytesWritten, long contentLength, boolean done) {
                super.onStart(bytesWritten, contentLength, done);
            }

            @Override
            public void onFinish(long bytesWritten, long contentLength, boolean done) {
                super.onFinish(bytesWritten, contentLength, done);
            }
        };
        // Every file is sent with the PNG media type, whatever its real format.
        MediaType mediaType = MediaType.parse("image/png");

        MultipartBody.Builder alertPhotoBodyBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("missionInstanceId",String.valueOf(missionInstanceId))
                .addFormDataPart("receiverId",receiverId)
                .addFormDataPart("missionId",String.valueOf(missionId))
                .addFormDataPart("appName",appName)
                .addFormDataPart("system",KeyConstant.SYSTEM)
                .addFormDataPart(HttpConstant.TIMESTAMP,timeStamp)
                .addFormDataPart("sign",signUrl);

        int index = 0;
        // Each file becomes an "images" part named image0.png, image1.png and so on, in list
        // order. An empty list sends only the form fields.
        for(String filePath : photoPathList){
            // The file is read when the request body is written, not here, so an unreadable path
            // only shows up once the call runs.
            alertPhotoBodyBuilder.addFormDataPart("images","image"+index+".png",RequestBody.create(mediaType, new File(filePath)));
            index++;
        }

        MultipartBody alertPhotoRequestBody = alertPhotoBodyBuilder.build();

        Request alertPhotoRequest = new Request.Builder()
                .url(HttpConstant.MISSION_INFO_PUTPHOTO)
                .post(ProgressWrapper.wrapRequestBody(alertPhotoRequestBody, progressListener))
                .build();

        client.newCall(alertPhotoRequest)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(final Call call,
                                          final IOException e) {

                        // OkHttp calls back on a background thread, so the view change is posted
                        // to the main thread.
                        Handler handler = new Handler(Looper.getMainLooper());

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showUploadFailure();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read on the background thread because string() blocks, and
                        // only the resulting text is passed to the main thread.
                        final String responseStr = response.body().string();
                        Handler handler = new Handler(Looper.getMainLooper());

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                MissionPostPhotoBean missionPostPhotoBean = null;
                                try {
                                    missionPostPhotoBean = JSON.parseObject(responseStr, MissionPostPhotoBean.class);
                                } catch (JSONException e) {
                                    missionPostPhotoBean = null;
                                }
                                // A response that cannot be parsed or does not report success
                                // shows the fail view, just as a network error does.
                                if(missionPostPhotoBean != null && missionPostPhotoBean.isSuccess()) {
                                    showUploadSuccess();

                                    // The listener fires only after the success view is shown, and
                                    // only when the server reports success.
                                    if(photoUploadListener != null){
                                        photoUploadListener.onPhotoUploadSuccess();
                                    }
                                }else{
                                    showUploadFailure();
                                }
                            }
                        });
                    }
                });
    }

    public PhotoUploadDialog applyBlur(@NonNull View view, @NonNull Context context){
        // Blurs a screenshot of the given view with radius 100 and sampling 20, tinted with
        // 0x4D000000, which is black at an alpha of 77 out of 255, about 30%.
        BlurFactor factor = new BlurFactor();
        factor.radius = 100;
        factor.sampling = 20;
        factor.color = 0x4D000000;
        Bitmap bitmap = NewBlurHelper.takeScreenShot(view);
        Bitmap finalBitmap = NewBlurHelper.blur(bitmap,context,factor);
        if(finalBitmap != null){
            getWindow().setBackgroundDrawable(new BitmapDrawable(getContext().getResources(),finalBitmap));
        }else{
            getWindow().setBackgroundDrawable(new ColorDrawable(0x4D000000));
        }
        return this;
    }

    /**
     * The listener is read only when a successful response is handled, so it takes effect as long
     * as it is set before then.
     */
    public void setOnPhotoUploadSuccessListener(PhotoUploadSuccessListener listener){
        this.photoUploadListener = listener;
    }
}
