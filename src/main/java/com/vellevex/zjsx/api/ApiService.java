/*
 * Declares the server's HTTP endpoints for Retrofit, which turns each annotated method into a
 * request and each reply into the declared type through the Gson converter that ApiClient
 * installs. ApiClient builds the implementation and wraps each method one to one. Most endpoints
 * are form POSTs whose @Field strings are the names sent on the wire. Renaming a Java parameter
 * changes nothing, while changing a @Field string changes what the server receives. Most replies
 * are HttpResponse envelopes; the dynamic, nickname and access-token calls map straight to other
 * types.
 */
package com.vellevex.zjsx.api;

import okhttp3.RequestBody;
import okhttp3.MultipartBody;

import com.vellevex.zjsx.been.AddressBean;
import com.vellevex.zjsx.been.AvatarBean;
import com.vellevex.zjsx.been.BannerBean;
import com.vellevex.zjsx.been.BaseBeen;
import com.vellevex.zjsx.been.BaseResultStringBeen;
import com.vellevex.zjsx.been.DonationItems;
import com.vellevex.zjsx.been.DynamicBeen;
import com.vellevex.zjsx.been.DynamicCommentBeen;
import com.vellevex.zjsx.been.EriousDiseaseTypeBean;
import com.vellevex.zjsx.been.GoodsBean;
import com.vellevex.zjsx.been.GoodsConfirmBean;
import com.vellevex.zjsx.been.LoveCountBean;
import com.vellevex.zjsx.been.MineApplyForBean;
import com.vellevex.zjsx.been.MineCollectionBean;
import com.vellevex.zjsx.been.MineIntegerationBean;
import com.vellevex.zjsx.been.MyCertificateBean;
import com.vellevex.zjsx.been.NewPayBean;
import com.vellevex.zjsx.been.OrdinaryDonationList;
import com.vellevex.zjsx.been.RankListUser;
import com.vellevex.zjsx.been.TakeOverConfirmBean;
import com.vellevex.zjsx.been.User;
import com.vellevex.zjsx.been.UserInfoBean;
import com.vellevex.zjsx.been.VersionInfoBean;
import com.vellevex.zjsx.been.WeChatResponseBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ApiService {

    //获取列表
    @FormUrlEncoded
    @POST("deed/category")
    Observable<HttpResponse<DonationItems>> getDeedCategories(@Field("category_id") String category_id,
                                                     @Field("page") String page, @Field("pagesize") String pagesize);


    //更新用户信息
    @FormUrlEncoded
    @POST("user/myinfo")
    Observable<HttpResponse> updateUserInfo(@Field("uid") String uid, @Field("submit") boolean submit,
                                   @Field("nickname") String nickname,
                                   @Field("email") String email,
                                   @Field("gender") int gender,
                                   @Field("birthyear") int birthyear,
                                   @Field("birthmonth") int birthmonth,
                                   @Field("birthday") int birthday,
                                   @Field("province") int province,
                                   @Field("city") int city,
                                   @Field("dist") int dist,
                                   @Field("declaration") String declaration);


    //获取用户信息
    @FormUrlEncoded
    @POST("user/myinfo")
    Observable<HttpResponse<UserInfoBean>> getUserInfo(@Field("uid") String uid);


    /**
     * 发送验证码
     **/
    @FormUrlEncoded
    @POST("user/send")
    Observable<HttpResponse> sendSms(@Field("phone") String phone, @Field("source") String source);

    /**
     * 用户登录
     **/
    @FormUrlEncoded
    @POST("user/login")
    Observable<HttpResponse<User>> loginByPhone(@Field("phone") String phone, @Field("code") String code);




    //第三方登录
    @FormUrlEncoded
    @POST("user/open")
    Observable<HttpResponse<User>> openLogin(@Field("openid") String openid, @Field("source") int source);

    //收货信息列表
    @FormUrlEncoded
    @POST("user/address/index")
    Observable<HttpResponse<AddressBean>> getAddresses(@Field("uid") String uid);

    /**
     * Unlike most endpoints, this path ends in .html and the reply maps to BaseBeen rather than
     * HttpResponse, so the msg, code and info envelope does not apply. The field names mobile and
     * nickName go on the wire in camel case as written; the dynamic endpoints below use the same
     * .html style.
     */
    @FormUrlEncoded
    @POST("user/modNickName.html")
    Observable<BaseBeen> modifyNickName(@Field("mobile") String mobile,@Field("nickName") String nickName);

    //添加收货信息
    @FormUrlEncoded
    @POST("user/address/add")
    Observable<HttpResponse> addAddress(@Field("uid") String uid, @Field("name") String name,
                               @Field("gender") int gender, @Field("phone") String phone,
                               @Field("province") int province, @Field("city") int city,
                               @Field("dist") int dist, @Field("address") String address);

    //修改收货地址
    @FormUrlEncoded
    @POST("user/address/edit")
    Observable<HttpResponse> editAddress(@Field("uid") String uid, @Field("submit") boolean submit,
                                @Field("address_id") int addressId,
                                @Field("name") String name, @Field("gender") int gender,
                                @Field("phone") String phone, @Field("province") int province,
                                @Field("city") int city, @Field("dist") int dist,
                                @Field("address") String address);

    //修改收货状态
    @FormUrlEncoded
    @POST("user/address/status")
    Observable<HttpResponse> changeAddressStatus(@Field("uid") String uid, @Field("address_id") int addressId);

    //删除收货地址
    @FormUrlEncoded
    @POST("user/address/del")
    Observable<HttpResponse> deleteAddress(@Field("address_id") int addressId, @Field("uid") String uid);

    //我的订单
    @FormUrlEncoded
    @POST("user/order")
    Observable<HttpResponse<GoodsBean>> getOrders(@Field("uid") String uid, @Field("page") int page,
                                         @Field("pagesize") int pagesize);

    //我的积分
    @FormUrlEncoded
    @POST("user/point")
    Observable<HttpResponse<MineIntegerationBean>> getPoints(@Field("uid") String uid, @Field("page") int page,
                                                    @Field("pagesize") int pagesize);

    //获取动态列表
    @GET("dynamic/getDynamicList.html")
    Observable<DynamicResponse<DynamicBeen>> getDynamicList(@Query("page") int page);

    //获取动态评论列表
    @GET("dynamic/getDynamicComments.html")
    Observable<HttpResponse<DynamicCommentBeen>> getDynamicComments(@Query("dynamicNo") String dynamicNo, @Query("page") int page);

    //保存用户动态
    @FormUrlEncoded
    @POST("dynamic/saveDynamic.html")
    Observable<BaseResultStringBeen> saveDynamic(@Field("dynamicContent") String dynamicContent, @Field("dynamicPicture") String dynamicPicture, @Field("userNo") String userNo, @Field("nickName")String nickName);

    //保存动态评论
    @FormUrlEncoded
    @POST("dynamic/saveDynamicComment.html")
    Observable<BaseBeen> saveDynamicComment(@Field("dynamicNo") String dynamicNo, @Field("dynamicComment") String dynamicComment, @Field("userNo") String userNo,@Field("nickName") String nickName);


    //我的收藏
    @FormUrlEncoded
    @POST("user/collect")
    Observable<HttpResponse<MineCollectionBean>> getCollections(@Field("uid") String uid, @Field("page") int page,
                                                       @Field("pagesize") int pagesize);

    /**
     * 绑定手机
     ***/
    @FormUrlEncoded
    @POST("user/phone")
    Observable<HttpResponse> bindPhone(@Field("phone") String phone, @Field("uid") String uid,
                              @Field("code") String code);

    @Multipart
    @POST("user/avatar")
    Observable<HttpResponse<AvatarBean>> uploadAvatar(@Part("source") RequestBody source, @Part("uid") RequestBody uid,
                                             @Part MultipartBody.Part userFile);


    /**
     * A full URL here overrides the base URL, and the reply is parsed straight into
     * WeChatResponseBean without the HttpResponse envelope. code, appid, secret and grant_type
     * travel in the query string. As a GET it gets no version or type fields, but the zjsx.server
     * host rewrite in ApiClient still applies to it.
     */
    @GET("https://api.weixin.qq.com/sns/oauth2/access_token")
    Observable<WeChatResponseBean>
    getAccessToken(@Query("code") String code, @Query("appid") String appId, @Query("secret") String secret, @Query("grant_type") String grantType);

    /**
     * 获取爱心数量
     **/
    @FormUrlEncoded
    @POST("deed/love")
    Observable<HttpResponse<LoveCountBean>> getLoveCount(@Field("type") String type);

    //获取商品轮播数据
    @FormUrlEncoded
    @POST("shop/slide")
    Observable<HttpResponse<BannerBean>> getShopSlides(@Field("category") String category);

    /**
     * Works like getLoveCount but posts to shop/love, and the reply is the same LoveCountBean list
     * inside HttpResponse. The type field travels together with the type=2 that ParamInterceptor
     * puts first, so the body carries two type entries.
     */
    @FormUrlEncoded
    @POST("shop/love")
    Observable<HttpResponse<LoveCountBean>> getShopLove(@Field("type") String type);

    /**
     * 获取轮播
     */
    @FormUrlEncoded
    @POST("deed/slide")
    Observable<HttpResponse<BannerBean>> getDeedBanners(@Field("category") String category);

    /**
     * 获取慈善榜
     **/
    @FormUrlEncoded
    @POST("deed/chart")
    Observable<HttpResponse<RankListUser>> getRankList(@Field("page") String page,
                                              @Field("pagesize") String pagesize);

    /**
     * 获取我的慈善榜
     **/
    @FormUrlEncoded
    @POST("deed/mychart")
    Observable<HttpResponse<RankListUser>> getMyRank(@Field("uid") String uid);

    /**
     * 明星个案
     */
    @FormUrlEncoded
    @POST("deed/star")
    Observable<HttpResponse<DonationItems>> getStarDeeds(@Field("page") String page, @Field("pagesize") String pagesize);

    /**
     * 紧急救助
     */
    @FormUrlEncoded
    @POST("deed/urgent")
    Observable<HttpResponse<DonationItems>> getUrgentDeeds(@Field("type") String type);

    /**
     * 普通善举
     */
    @FormUrlEncoded
    @POST("deed/other")
    Observable<HttpResponse<OrdinaryDonationList>> getOtherDeeds(@Field("type") String type);

    //获取商品分列数据
    @FormUrlEncoded
    @POST("shop/goods")
    Observable<HttpResponse<GoodsBean>> getShopGoods(@Field("page") String page,
                                            @Field("pagesize") String pagesize);

    //优惠销售接口
    @FormUrlEncoded
    @POST("shop/sale")
    Observable<HttpResponse<GoodsBean>> getShopSale(@Field("type") String type);

    //获取商品详情接口
    @FormUrlEncoded
    @POST("shop/details")
    Observable<HttpResponse<GoodsBean>> getGoodsDetails(@Field("uid") String uid,
                                               @Field("goods_id") String goodsId);

    //获取慈善案件详情
    @FormUrlEncoded
    @POST("deed/details")
    Observable<HttpResponse<DonationItems>> getDeedDetails(@Field("uid") String uid,
                                                  @Field("item_id") String itemId);

    //收藏案例
    @FormUrlEncoded
    @POST("deed/collect")
    Observable<HttpResponse> collectDeed(@Field("uid") String uid, @Field("item_id") String itemId);

    //获取赠送确认信息
    @FormUrlEncoded
    @POST("shop/donate")
    Observable<HttpResponse<GoodsConfirmBean>> getDonateConfirm(@Field("uid") String uid,
                                                       @Field("goods_id") String goodsId);

    //创建商品订单
    @FormUrlEncoded
    @POST("shop/order")
    Observable<HttpResponse<NewPayBean>> createShopOrder(@Field("uid") String uid,
                                                @Field("goods_id") String goodsId,
                                                @Field("price") double price,
                                                @Field("number") int number,
                                                @Field("address_id") int addressId,
                                                @Field("pay_way") String payWay,
                                                @Field("message") String message);

    //获取接手案件确认的信息接口
    @FormUrlEncoded
    @POST("user/confirm")
    Observable<HttpResponse<TakeOverConfirmBean>> confirmOrder(@Field("order_id") String orderId);

    /**
     * Returns a raw HttpResponse, so no element type is known for info and Gson parses any
     * elements it holds as generic maps, lists or primitives. The raw HttpResponse methods
     * throughout this interface behave the same way. confirmOrder above takes the same order_id
     * and gets TakeOverConfirmBean elements instead.
     */
    @FormUrlEncoded
    @POST("user/receipt")
    Observable<HttpResponse> confirmReceipt(@Field("order_id") String orderId);

    //创建捐赠订单
    @FormUrlEncoded
    @POST("deed/order")
    Observable<HttpResponse<NewPayBean>> createDeedOrder(@Field("uid") String uid,
                                                @Field("item_id") String itemId,
                                                @Field("money") String money,
                                                @Field("is_hide") String isHide,
                                                @Field("pay_way") String payWay,
                                                @Field("message") String message);

    //收藏商品
    @FormUrlEncoded
    @POST("shop/collect")
    Observable<HttpResponse> collectGoods(@Field("uid") String uid, @Field("goods_id") String goodsId);

    //绑定第三方账户
    @FormUrlEncoded
    @POST("user/binding")
    Observable<HttpResponse> bindAccount(@Field("uid") String uid, @Field("openid") String openid,
                                @Field("source") int source);

    //解除第三方账户
    @FormUrlEncoded
    @POST("user/relieve")
    Observable<HttpResponse> relieveBinding(@Field("uid") String uid, @Field("source") int source);

    /**
     * 重症分类
     **/
    @FormUrlEncoded
    @POST("deed/item/type")
    Observable<HttpResponse<EriousDiseaseTypeBean>> getDeedItemTypes(@Field("category_id") String category_id);

    /**
     * 用户发布案件
     **/
    @Multipart
    @POST("deed/item")
    Observable<HttpResponse> publishDeed(@Part MultipartBody.Part name, @Part MultipartBody.Part category_id, @Part MultipartBody.Part age, @Part MultipartBody.Part gender,
                                @Part MultipartBody.Part depict_name, @Part MultipartBody.Part depict_content, @Part MultipartBody.Part hospital, @Part MultipartBody.Part province, @Part MultipartBody.Part city, @Part MultipartBody.Part dist,
                                @Part MultipartBody.Part money, @Part MultipartBody.Part uid, @Part MultipartBody.Part is_hide, @Part List<MultipartBody.Part> pictures, @Part List<MultipartBody.Part> videos, @Part List<MultipartBody.Part> attachments);

    /**
     * 我领养的案件
     **/
    @FormUrlEncoded
    @POST("user/item")
    Observable<HttpResponse<MineApplyForBean>> getApplyItems(@Field("uid") String uid,
                                                    @Field("page") int page,
                                                    @Field("pagesize") int pagesize);

    /**
     * 我的捐赠记录
     **/
    @FormUrlEncoded
    @POST("user/deed")
    Observable<HttpResponse<DonationItems>> getUserDeeds(@Field("uid") String uid, @Field("page") String page,
                                                @Field("pagesize") String pagesize);

    /**
     * 我收到的证书
     **/
    @FormUrlEncoded
    @POST("user/certificate")
    Observable<HttpResponse<MyCertificateBean>> getCertificates(@Field("uid") String uid, @Field("page") int page,
                                                       @Field("pagesize") int pagesize);

    /**
     * 反馈意见接口
     **/
    @Multipart
    @POST("user/feedback")
    Observable<HttpResponse> submitFeedback(@Part("uid") RequestBody requestBody_id, @Part("content") RequestBody requestBody_content,
                                   @Part("source") RequestBody requestBody_source, @Part MultipartBody.Part userFile);

    /**
     * The reply is read as an HttpResponse whose info is a list of VersionInfoBean, so even a
     * single record arrives as a one-element list, and a missing info key leaves getInfo returning
     * null.
     */
    @FormUrlEncoded
    @POST("user/version")
    Observable<HttpResponse<VersionInfoBean>> getVersion(@Field("type") String type);
}
