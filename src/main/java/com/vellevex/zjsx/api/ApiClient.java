package com.vellevex.zjsx.api;

import c.aa;
import c.v;
import c.w;

import com.a.a.a.a.g;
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
import com.vellevex.zjsx.util.AesEncryptor;
import com.vellevex.zjsx.util.AppInfoUtil;

import io.a.e_2;

import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    private Retrofit createRetrofit(String baseUrl) {
        ParamInterceptor paramInterceptor = new ParamInterceptor.Builder()
                .addFormParam("version", "2")
                .addFormParam("type", "2")
                .build();

        w client = new w.a_2()
                .a(paramInterceptor)
                .a(8000L, TimeUnit.SECONDS)
                .a();
        return new Retrofit.Builder().baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(g.a())
                .build();
    }

    public static ApiClient instance;

    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }


    private String token = AppInfoUtil.getVersionName();

    private ApiService service = createRetrofit("https://www.app-server.example/api/").create(ApiService.class);

    /**
     * 反馈意见接口
     **/
    public e_2<HttpResponse> submitFeedback(aa requestBody_id, aa requestBody_content, aa requestBody_source, v.b_2 part) {
        checkService();
        return service.submitFeedback(requestBody_id, requestBody_content, requestBody_source, part);
    }

    public e_2<BaseBeen> modifyNickName(String mobile, String nickName) {
        checkService();
        return service.modifyNickName(mobile, nickName);
    }

    public e_2<HttpResponse<DynamicCommentBeen>> getDynamicComments(String dynamicNo, int page) {
        if (service == null) {
            new ApiClient();
        }
        return service.getDynamicComments(dynamicNo, page);
    }

    public e_2<BaseResultStringBeen> saveDynamic(String dynamicContent, String dynamicPicture, String userNo, String nickName) {
        checkService();
        return service.saveDynamic(dynamicContent, dynamicPicture, userNo, nickName);
    }

    public e_2<BaseBeen> saveDynamicComment(String dynamicNo, String dynamicComment, String userNo, String nickName) {
        checkService();
        return service.saveDynamicComment(dynamicNo, dynamicComment, userNo, nickName);
    }

    public e_2<HttpResponse<User>> loginByPhone(String phone, String code) {
        checkService();
        return service.loginByPhone(phone, code);
    }

    public e_2<HttpResponse<AvatarBean>> uploadAvatar(aa requestBody_id, aa requestBody_avatar, v.b_2 part) {
        checkService();
        return service.uploadAvatar(requestBody_id, requestBody_avatar, part);
    }

    public e_2<HttpResponse<LoveCountBean>> getLoveCount(String type) {
        checkService();
        return service.getLoveCount(type);
    }

    public e_2<HttpResponse<BannerBean>> getDeedBanners(String category) {
        checkService();
        return service.getDeedBanners(category);
    }

    public e_2<HttpResponse<RankListUser>> getRankList(String page, String pagesize) {
        checkService();
        return service.getRankList(page, pagesize);
    }

    public e_2<HttpResponse<RankListUser>> getMyRank(String uid) {
        checkService();
        return service.getMyRank(uid);
    }

    public e_2<HttpResponse<DonationItems>> getStarDeeds(String page, String pagesize) {
        checkService();
        return service.getStarDeeds(page, pagesize);
    }

    public e_2<HttpResponse<DonationItems>> getUrgentDeeds(String type) {
        checkService();
        return service.getUrgentDeeds(type);
    }

    public e_2<HttpResponse<OrdinaryDonationList>> getOtherDeeds(String type) {
        checkService();
        return service.getOtherDeeds(type);
    }


    public e_2<HttpResponse<BannerBean>> getShopSlides(String category) {
        checkService();
        return service.getShopSlides(category);
    }

    public e_2<HttpResponse<GoodsBean>> getShopSale(String type) {
        return service.getShopSale(type);
    }

    public e_2<HttpResponse<GoodsBean>> getShopGoods(String page, String pagesize) {
        return service.getShopGoods(page, pagesize);
    }

    public e_2<HttpResponse<DonationItems>> getDeedCategories(String category_id,
                                                            String page, String pagesize) {
        return service.getDeedCategories(category_id, page, pagesize);
    }

    public e_2<HttpResponse> updateUserInfo(String uid, boolean submit, String nickname, String email,
                                          int gender, int birthYear, int birthMonth, int birthDay,
                                          int provinceID, int cityID, int distID, String declaration) {
        checkService();
        return service.updateUserInfo(uid, submit, nickname, email, gender, birthYear, birthMonth,
                birthDay, provinceID, cityID, distID, declaration);
    }


    public e_2<HttpResponse<UserInfoBean>> getUserInfo(String uid) {
        checkService();
        return service.getUserInfo(uid);
    }

    public e_2<HttpResponse<LoveCountBean>> getShopLove(String type) {
        checkService();
        return service.getShopLove(type);
    }

    public e_2<HttpResponse<GoodsConfirmBean>> getDonateConfirm(String uid, String goodId) {
        checkService();
        return service.getDonateConfirm(uid, goodId);
    }

    public e_2<HttpResponse> collectGoods(String uid, String goodId) {
        checkService();
        return service.collectGoods(uid, goodId);
    }

    public e_2<HttpResponse<EriousDiseaseTypeBean>> getDeedItemTypes(String category_id) {
        checkService();
        return service.getDeedItemTypes(category_id);
    }

    public e_2<WeChatResponseBean> getAccessToken(String code, String appId, String secret, String grantType) {
        checkService();
        return service.getAccessToken(code, appId, secret, grantType);
    }


    public e_2<HttpResponse<User>> openLogin(String openid, int source) {
        checkService();
        return service.openLogin(openid, source);
    }

    /**
     * 添加收货地址
     */
    public e_2<HttpResponse> addAddress(String uid, String name, int gender, String phone,
                                      int provinceID, int cityID, int distID, String address) {
        checkService();
        return service.addAddress(uid, name, gender, phone, provinceID, cityID, distID, address);
    }

    /**
     * 收货信息列表
     **/
    public e_2<HttpResponse<AddressBean>> getAddresses(String uid) {
        checkService();
        return service.getAddresses(uid);
    }

    /**
     * 删除收获地址
     **/
    public e_2<HttpResponse> deleteAddress(int addressId, String uid) {
        checkService();
        return service.deleteAddress(addressId, uid);
    }

    /**
     * 编辑收货地址
     **/
    public e_2<HttpResponse> editAddress(String uid, boolean submit, int addressId, String name,
                                       int gender, String phone, int provinceID, int cityID,
                                       int distID, String address) {
        checkService();
        return service.editAddress(uid, submit, addressId, name, gender, phone, provinceID, cityID,
                distID, address);
    }

    /**
     * 修改收获地址状态
     **/
    public e_2<HttpResponse> changeAddressStatus(int addressId, String uid) {
        checkService();
        return service.changeAddressStatus(uid, addressId);
    }

    /**
     * 商品详情
     **/
    public e_2<HttpResponse<GoodsBean>> getGoodsDetails(String uid, String goodId) {
        checkService();
        return service.getGoodsDetails(uid, goodId);
    }

    /**
     * 我的捐赠记录
     **/
    public e_2<HttpResponse<DonationItems>> getUserDeeds(String uid, String page, String pagesize) {
        checkService();
        return service.getUserDeeds(uid, page, pagesize);
    }

    /**
     * 我的订单
     **/
    public e_2<HttpResponse<GoodsBean>> getOrders(String uid, int page, int pagesize) {
        checkService();
        return service.getOrders(uid, page, pagesize);
    }

    /**
     * 我的积分
     **/
    public e_2<HttpResponse<MineIntegerationBean>> getPoints(String uid, int page, int pagesize) {
        checkService();
        return service.getPoints(uid, page, pagesize);
    }

    /**
     * 我的收藏
     **/
    public e_2<HttpResponse<MineCollectionBean>> getCollections(String uid, int page,
                                                              int pagesize) {
        checkService();
        return service.getCollections(uid, page, pagesize);
    }

    /**
     * 绑定手机号
     **/
    public e_2<HttpResponse> bindPhone(String phone, String uid, String code) {
        checkService();
        return service.bindPhone(phone, uid, code);
    }

    /**
     * 发布案件
     **/
    public e_2<HttpResponse> publishDeed(v.b_2 name, v.b_2 category_id, v.b_2 age, v.b_2 gender,
                                       v.b_2 depict_name, v.b_2 depict_content, v.b_2 hospital,
                                       v.b_2 province, v.b_2 city, v.b_2 dist, v.b_2 money, v.b_2 uid,
                                       v.b_2 is_hide, List<v.b_2> picUrl, List<v.b_2> videoUrl, List<v.b_2> fileUrl) {
        checkService();
        return service.publishDeed(name, category_id, age, gender, depict_name, depict_content,
                hospital, province, city, dist, money, uid, is_hide, picUrl, videoUrl, fileUrl);
    }

    /**
     * 接口名:创建商品订单
     **/
    public e_2<HttpResponse<NewPayBean>> createShopOrder(String uid, String goodsId, double payPrice, int number,
                                                           int addressIdId, String payWay, String msg) {
        checkService();
        return service.createShopOrder(uid, goodsId, payPrice, number, addressIdId, payWay, msg);
    }

    /**
     * 获取慈善案件详情
     **/
    public e_2<HttpResponse<DonationItems>> getDeedDetails(String uid, String itemId) {
        checkService();
        return service.getDeedDetails(uid, itemId);
    }

    /**
     * 收藏慈善案件
     **/
    public e_2<HttpResponse> collectDeed(String uid, String itemId) {
        checkService();
        return service.collectDeed(uid, itemId);
    }

    public e_2<HttpResponse<TakeOverConfirmBean>> confirmOrder(String orderId) {
        checkService();
        return service.confirmOrder(orderId);
    }

    public e_2<HttpResponse> confirmReceipt(String orderId) {
        checkService();
        return service.confirmReceipt(orderId);
    }

    public e_2<HttpResponse<NewPayBean>> createDeedOrder(String uid, String itemId, String money,
                                               String is_hide, String payType, String msg) {
        checkService();
        return service.createDeedOrder(uid, itemId, money, is_hide, payType, msg);
    }

    public e_2<HttpResponse> bindAccount(String uid, String openid, int source) {
        checkService();
        return service.bindAccount(uid, openid, source);
    }

    public e_2<HttpResponse> relieveBinding(String uid, int source) {
        checkService();
        return service.relieveBinding(uid, source);
    }

    /**
     * 我收到的证书
     **/
    public e_2<HttpResponse<MyCertificateBean>> getCertificates(String uid, int page, int pagesize) {
        checkService();
        return service.getCertificates(uid, page, pagesize);
    }

    /**
     * 我领养的案件
     **/
    public e_2<HttpResponse<MineApplyForBean>> getApplyItems(String uid, int page, int pagesize) {
        checkService();
        return service.getApplyItems(uid, page, pagesize);
    }

    /**
     * 发送验证码
     **/
    public e_2<HttpResponse> sendSms(String phone, String source) {
        checkService();
        try {
            phone = new AesEncryptor().encrypt(phone);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return service.sendSms(phone, source);
    }

    public e_2<HttpResponse<VersionInfoBean>> getVersion(String type) {
        checkService();
        return service.getVersion(type);
    }

    private void checkService() {
        if (service == null) {
            new ApiClient();
        }
    }
}
