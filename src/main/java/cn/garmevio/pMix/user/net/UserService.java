/*
 * Declares the account endpoints as a Retrofit interface. Each method maps to a path relative to
 * the base URL chosen in ApiClient and sends its map as form fields (POST) or query parameters
 * (GET). Each emits the raw response body as a String through an RxJava Observable, leaving
 * parsing to the subscriber.
 */
package cn.garmevio.pMix.user.net;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface UserService {
    /**
     * The paths are interface constants, implicitly static final, so they count as the constant
     * expressions that annotation values require; each carries its own r= query parameter
     * selecting the server route.
     */
    String loginPath = "api/public/index.php?r=OAuth/Login";
    String sendSmsPath = "api/public/index.php?r=MessageVerify/SendSmsVerifyCode";
    String registerPath = "api/public/index.php?r=OAuth/Register";
    String forgetPath = "api/public/index.php?r=OAuth/Forget";
    String userInfoPath = "api/public/index.php?r=User/GetUserInfo";
    String updateUserInfoPath = "api/public/index.php?r=User/UpdateUserInfo";
    String changePasswordPath = "api/public/index.php?r=OAuth/ChangePassword";
    String beautyOssTokenPath = "api/public/index.php?r=Common/GetBeautyOssToken";
    String aliyunOssTokenPath = "api/public/index.php?r=Common/AliyunOSSToken";

    @FormUrlEncoded()
    @POST(loginPath)
    Observable<String> login(@FieldMap Map<String, String> params);

    @FormUrlEncoded()
    @POST(sendSmsPath)
    Observable<String> sendSmsVerifyCode(@FieldMap Map<String, String> params);

    @FormUrlEncoded()
    @POST(registerPath)
    Observable<String> register(@FieldMap Map<String, String> params);

    @FormUrlEncoded()
    @POST(forgetPath)
    Observable<String> forgetPassword(@FieldMap Map<String, String> params);

    @FormUrlEncoded()
    @POST(userInfoPath)
    Observable<String> getUserInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded()
    @POST(updateUserInfoPath)
    Observable<String> updateUserInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded()
    @POST(changePasswordPath)
    Observable<String> changePassword(@FieldMap Map<String, String> params);

    /**
     * For the GET methods, Retrofit appends the map entries to the query string after the path's
     * own r= parameter.
     */
    @GET(beautyOssTokenPath)
    Observable<String> getBeautyOssToken(@QueryMap Map<String, String> params);

    @GET(aliyunOssTokenPath)
    Observable<String> getAliyunOssToken(@QueryMap Map<String, String> params);
}
