/*
 * A Retrofit interface whose methods each return an RxJava 1 Observable of a fastjson JSONObject.
 * Paths are relative and resolve against the base URL of the Retrofit instance that builds it.
 * Retrofit sends nothing until the Observable is subscribed. Methods marked FormUrlEncoded send
 * each @Field argument as a form field, while comment takes a prebuilt RequestBody as the whole
 * body, so its caller sets the content and its type.
 */
package com.fenrebex.cracksoundfit.network;

import com.alibaba.fastjson.JSONObject;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface ApiService {

    /**
     * Posts the order number with uid and token to Payment/code_info.
     */
    @FormUrlEncoded
    @POST("Payment/code_info")
    Observable<JSONObject> code_info(@Field("order_number") String order_number,
                                   @Field("uid") String uid,
                                   @Field("token") String token);
    //订单评论
    @POST("Motion/comment")
    Observable<JSONObject> comment(@Body RequestBody body);

    /**
     * Needs only uid and token. The same pair is repeated on most calls here, so the caller
     * supplies credentials on every request.
     */
    @FormUrlEncoded
    @POST("Motion/comment_label")
    Observable<JSONObject> comment_label(@Field("uid") String uid,
                                         @Field("token") String token);
    //核销确认接口
    @FormUrlEncoded
    @POST("Payment/confirm_pay_no")
    Observable<JSONObject> confirm_pay_no(@Field("uid") String uid,
                                          @Field("id") String id,
                                          @Field("token") String token,
                                          @Field("coupons_id") String coupons_id);
    /**
     * Note the field order differs from code_info: id comes first. Retrofit names each form field
     * by its annotation, not by its position.
     */
    @FormUrlEncoded
    @POST("Payment/go_pay")
    Observable<JSONObject> go_pay(@Field("id") String id,
                                   @Field("uid") String uid,
                                   @Field("token") String token);
    //场馆详情接口
    @FormUrlEncoded
    @POST("Index/gym_details")
    Observable<JSONObject> gym_details(@Field("id") String id);

    /**
     * next is sent as an int form field, while gym_details takes only the id.
     */
    @FormUrlEncoded
    @POST("Index/gym_comment")
    Observable<JSONObject> gym_comment(@Field("id") String id,
                                       @Field("next") int next);
    /**
     * 我的钱包
     */
    @FormUrlEncoded
    @POST("Mine/myWallet")
    Observable<JSONObject> myWallet(@Field( "uid" ) String uid);

    //交易订单查询
    @FormUrlEncoded
    @POST("Motion/order_list")
    Observable<JSONObject> order_list(@Field("uid") String uid,
                                      @Field("token") String toke,
                                      @Field("next") int next,
                                      @Field("state") String state);
    //交易订单详情
    @FormUrlEncoded
    @POST("Motion/order_list_info")
    Observable<JSONObject> order_list_info(@Field("uid") String uid,
                                              @Field("token") String token,
                                              @Field("id") String id);
    //扫码相关场馆
    @FormUrlEncoded
    @POST("Scancode/relevant_gym")
    Observable<JSONObject> relevant_gym(@Field("card_info_id") String card_info_id,
                                        @Field("next") int next,
                                        @Field("lng") String lng,
                                        @Field("lat") String lat,
                                        @Field("uid") String uid,
                                        @Field("token") String token);

}
