package com.vellevex.zjsx.api;

import c.aa;
import c.v;

import com.vellevex.zjsx.been.AddressBean;
import com.vellevex.zjsx.been.AvatarBean;
import com.vellevex.zjsx.been.BannerBean;
import com.vellevex.zjsx.been.BaseBeen;
import com.vellevex.zjsx.been.BaseResultStringBeen;
import com.vellevex.zjsx.been.DonationItems;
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

import io.a.e_2;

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
    e_2<HttpResponse<DonationItems>> getDeedCategories(@Field("category_id") String category_id,
                                                     @Field("page") String page, @Field("pagesize") String pagesize);


    //更新用户信息
    @FormUrlEncoded
    @POST("user/myinfo")
    e_2<HttpResponse> updateUserInfo(@Field("uid") String uid, @Field("submit") boolean submit,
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
    e_2<HttpResponse<UserInfoBean>> getUserInfo(@Field("uid") String uid);


    /**
     * 发送验证码
     **/
    @FormUrlEncoded
    @POST("user/send")
    e_2<HttpResponse> sendSms(@Field("phone") String phone, @Field("source") String source);

    /**
     * 用户登录
     **/
    @FormUrlEncoded
    @POST("user/login")
    e_2<HttpResponse<User>> loginByPhone(@Field("phone") String phone, @Field("code") String code);




    //第三方登录
    @FormUrlEncoded
    @POST("user/open")
    e_2<HttpResponse<User>> openLogin(@Field("openid") String openid, @Field("source") int source);

    //收货信息列表
    @FormUrlEncoded
    @POST("user/address/index")
    e_2<HttpResponse<AddressBean>> getAddresses(@Field("uid") String uid);

    @FormUrlEncoded
    @POST("user/modNickName.html")
    e_2<BaseBeen> modifyNickName(@Field("mobile") String mobile,@Field("nickName") String nickName);

    //添加收货信息
    @FormUrlEncoded
    @POST("user/address/add")
    e_2<HttpResponse> addAddress(@Field("uid") String uid, @Field("name") String name,
                               @Field("gender") int gender, @Field("phone") String phone,
                               @Field("province") int province, @Field("city") int city,
                               @Field("dist") int dist, @Field("address") String address);

    //修改收货地址
    @FormUrlEncoded
    @POST("user/address/edit")
    e_2<HttpResponse> editAddress(@Field("uid") String uid, @Field("submit") boolean submit,
                                @Field("address_id") int addressId,
                                @Field("name") String name, @Field("gender") int gender,
                                @Field("phone") String phone, @Field("province") int province,
                                @Field("city") int city, @Field("dist") int dist,
                                @Field("address") String address);

    //修改收货状态
    @FormUrlEncoded
    @POST("user/address/status")
    e_2<HttpResponse> changeAddressStatus(@Field("uid") String uid, @Field("address_id") int addressId);

    //删除收货地址
    @FormUrlEncoded
    @POST("user/address/del")
    e_2<HttpResponse> deleteAddress(@Field("address_id") int addressId, @Field("uid") String uid);

    //我的订单
    @FormUrlEncoded
    @POST("user/order")
    e_2<HttpResponse<GoodsBean>> getOrders(@Field("uid") String uid, @Field("page") int page,
                                         @Field("pagesize") int pagesize);

    //我的积分
    @FormUrlEncoded
    @POST("user/point")
    e_2<HttpResponse<MineIntegerationBean>> getPoints(@Field("uid") String uid, @Field("page") int page,
                                                    @Field("pagesize") int pagesize);

    //获取动态评论列表
    @GET("dynamic/getDynamicComments.html")
    e_2<HttpResponse<DynamicCommentBeen>> getDynamicComments(@Query("dynamicNo") String dynamicNo, @Query("page") int page);

    //保存用户动态
    @FormUrlEncoded
    @POST("dynamic/saveDynamic.html")
    e_2<BaseResultStringBeen> saveDynamic(@Field("dynamicContent") String dynamicContent, @Field("dynamicPicture") String dynamicPicture, @Field("userNo") String userNo, @Field("nickName")String nickName);

    //保存动态评论
    @FormUrlEncoded
    @POST("dynamic/saveDynamicComment.html")
    e_2<BaseBeen> saveDynamicComment(@Field("dynamicNo") String dynamicNo, @Field("dynamicComment") String dynamicComment, @Field("userNo") String userNo,@Field("nickName") String nickName);


    //我的收藏
    @FormUrlEncoded
    @POST("user/collect")
    e_2<HttpResponse<MineCollectionBean>> getCollections(@Field("uid") String uid, @Field("page") int page,
                                                       @Field("pagesize") int pagesize);

    /**
     * 绑定手机
     ***/
    @FormUrlEncoded
    @POST("user/phone")
    e_2<HttpResponse> bindPhone(@Field("phone") String phone, @Field("uid") String uid,
                              @Field("code") String code);

    @Multipart
    @POST("user/avatar")
    e_2<HttpResponse<AvatarBean>> uploadAvatar(@Part("source") aa source, @Part("uid") aa uid,
                                             @Part v.b_2 userFile);


    @GET("https://api.weixin.qq.com/sns/oauth2/access_token")
    e_2<WeChatResponseBean>
    getAccessToken(@Query("code") String code, @Query("appid") String appId, @Query("secret") String secret, @Query("grant_type") String grantType);

    /**
     * 获取爱心数量
     **/
    @FormUrlEncoded
    @POST("deed/love")
    e_2<HttpResponse<LoveCountBean>> getLoveCount(@Field("type") String type);

    //获取商品轮播数据
    @FormUrlEncoded
    @POST("shop/slide")
    e_2<HttpResponse<BannerBean>> getShopSlides(@Field("category") String category);

    @FormUrlEncoded
    @POST("shop/love")
    e_2<HttpResponse<LoveCountBean>> getShopLove(@Field("type") String type);

    /**
     * 获取轮播
     */
    @FormUrlEncoded
    @POST("deed/slide")
    e_2<HttpResponse<BannerBean>> getDeedBanners(@Field("category") String category);

    /**
     * 获取慈善榜
     **/
    @FormUrlEncoded
    @POST("deed/chart")
    e_2<HttpResponse<RankListUser>> getRankList(@Field("page") String page,
                                              @Field("pagesize") String pagesize);

    /**
     * 获取我的慈善榜
     **/
    @FormUrlEncoded
    @POST("deed/mychart")
    e_2<HttpResponse<RankListUser>> getMyRank(@Field("uid") String uid);

    /**
     * 明星个案
     */
    @FormUrlEncoded
    @POST("deed/star")
    e_2<HttpResponse<DonationItems>> getStarDeeds(@Field("page") String page, @Field("pagesize") String pagesize);

    /**
     * 紧急救助
     */
    @FormUrlEncoded
    @POST("deed/urgent")
    e_2<HttpResponse<DonationItems>> getUrgentDeeds(@Field("type") String type);

    /**
     * 普通善举
     */
    @FormUrlEncoded
    @POST("deed/other")
    e_2<HttpResponse<OrdinaryDonationList>> getOtherDeeds(@Field("type") String type);

    //获取商品分列数据
    @FormUrlEncoded
    @POST("shop/goods")
    e_2<HttpResponse<GoodsBean>> getShopGoods(@Field("page") String page,
                                            @Field("pagesize") String pagesize);

    //优惠销售接口
    @FormUrlEncoded
    @POST("shop/sale")
    e_2<HttpResponse<GoodsBean>> getShopSale(@Field("type") String type);

    //获取商品详情接口
    @FormUrlEncoded
    @POST("shop/details")
    e_2<HttpResponse<GoodsBean>> getGoodsDetails(@Field("uid") String uid,
                                               @Field("goods_id") String goodsId);

    //获取慈善案件详情
    @FormUrlEncoded
    @POST("deed/details")
    e_2<HttpResponse<DonationItems>> getDeedDetails(@Field("uid") String uid,
                                                  @Field("item_id") String itemId);

    //收藏案例
    @FormUrlEncoded
    @POST("deed/collect")
    e_2<HttpResponse> collectDeed(@Field("uid") String uid, @Field("item_id") String itemId);

    //获取赠送确认信息
    @FormUrlEncoded
    @POST("shop/donate")
    e_2<HttpResponse<GoodsConfirmBean>> getDonateConfirm(@Field("uid") String uid,
                                                       @Field("goods_id") String goodsId);

    //创建商品订单
    @FormUrlEncoded
    @POST("shop/order")
    e_2<HttpResponse<NewPayBean>> createShopOrder(@Field("uid") String uid,
                                                @Field("goods_id") String goodsId,
                                                @Field("price") double price,
                                                @Field("number") int number,
                                                @Field("address_id") int addressId,
                                                @Field("pay_way") String payWay,
                                                @Field("message") String message);

    //获取接手案件确认的信息接口
    @FormUrlEncoded
    @POST("user/confirm")
    e_2<HttpResponse<TakeOverConfirmBean>> confirmOrder(@Field("order_id") String orderId);

    @FormUrlEncoded
    @POST("user/receipt")
    e_2<HttpResponse> confirmReceipt(@Field("order_id") String orderId);

    //创建捐赠订单
    @FormUrlEncoded
    @POST("deed/order")
    e_2<HttpResponse<NewPayBean>> createDeedOrder(@Field("uid") String uid,
                                                @Field("item_id") String itemId,
                                                @Field("money") String money,
                                                @Field("is_hide") String isHide,
                                                @Field("pay_way") String payWay,
                                                @Field("message") String message);

    //收藏商品
    @FormUrlEncoded
    @POST("shop/collect")
    e_2<HttpResponse> collectGoods(@Field("uid") String uid, @Field("goods_id") String goodsId);

    //绑定第三方账户
    @FormUrlEncoded
    @POST("user/binding")
    e_2<HttpResponse> bindAccount(@Field("uid") String uid, @Field("openid") String openid,
                                @Field("source") int source);

    //解除第三方账户
    @FormUrlEncoded
    @POST("user/relieve")
    e_2<HttpResponse> relieveBinding(@Field("uid") String uid, @Field("source") int source);

    /**
     * 重症分类
     **/
    @FormUrlEncoded
    @POST("deed/item/type")
    e_2<HttpResponse<EriousDiseaseTypeBean>> getDeedItemTypes(@Field("category_id") String category_id);

    /**
     * 用户发布案件
     **/
    @Multipart
    @POST("deed/item")
    e_2<HttpResponse> publishDeed(@Part v.b_2 name, @Part v.b_2 category_id, @Part v.b_2 age, @Part v.b_2 gender,
                                @Part v.b_2 depict_name, @Part v.b_2 depict_content, @Part v.b_2 hospital, @Part v.b_2 province, @Part v.b_2 city, @Part v.b_2 dist,
                                @Part v.b_2 money, @Part v.b_2 uid, @Part v.b_2 is_hide, @Part List<v.b_2> pictures, @Part List<v.b_2> videos, @Part List<v.b_2> attachments);

    /**
     * 我领养的案件
     **/
    @FormUrlEncoded
    @POST("user/item")
    e_2<HttpResponse<MineApplyForBean>> getApplyItems(@Field("uid") String uid,
                                                    @Field("page") int page,
                                                    @Field("pagesize") int pagesize);

    /**
     * 我的捐赠记录
     **/
    @FormUrlEncoded
    @POST("user/deed")
    e_2<HttpResponse<DonationItems>> getUserDeeds(@Field("uid") String uid, @Field("page") String page,
                                                @Field("pagesize") String pagesize);

    /**
     * 我收到的证书
     **/
    @FormUrlEncoded
    @POST("user/certificate")
    e_2<HttpResponse<MyCertificateBean>> getCertificates(@Field("uid") String uid, @Field("page") int page,
                                                       @Field("pagesize") int pagesize);

    /**
     * 反馈意见接口
     **/
    @Multipart
    @POST("user/feedback")
    e_2<HttpResponse> submitFeedback(@Part("uid") aa requestBody_id, @Part("content") aa requestBody_content,
                                   @Part("source") aa requestBody_source, @Part v.b_2 userFile);

    @FormUrlEncoded
    @POST("user/version")
    e_2<HttpResponse<VersionInfoBean>> getVersion(@Field("type") String type);
}
