/*
 * Builds one Retrofit-backed ApiService and exposes it through a lazily created shared ApiClient.
 * Callers get the shared client from getInstance and call a wrapper that passes its arguments to
 * the matching ApiService method and returns that Observable; only sendSms changes an argument
 * first, encrypting the phone number. Every request goes through the OkHttpClient from
 * createRetrofit. There, ParamInterceptor adds version and type fields to POST bodies, and a
 * second interceptor changes scheme, host and port when the zjsx.server system property holds a
 * URL. Gson parses the replies, and since the RxJava 2 adapter is created without a scheduler,
 * each call runs only when subscribed, on the subscribing thread.
 */
package com.vellevex.zjsx.api;

import okhttp3.RequestBody;
import okhttp3.MultipartBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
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
import com.vellevex.zjsx.util.AesEncryptor;
import com.vellevex.zjsx.util.AppInfoUtil;

import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Each instance builds its own OkHttpClient and Retrofit when it is constructed, because the
 * service field initializer calls createRetrofit; getInstance keeps one instance for ordinary use.
 */
public class ApiClient {

    /**
     * Assembles the stack in this order: ParamInterceptor, then the optional host rewrite, then
     * Retrofit with Gson conversion and RxJava 2 adaptation. ApiService paths are resolved against
     * baseUrl, so it must end in a slash; Retrofit rejects a base URL that does not.
     */
    private Retrofit createRetrofit(String baseUrl) {
        // Both values are sent as text on every POST whose body is form-encoded or multipart,
        // never on GET requests. For example, loginByPhone sends phone and code plus version=2 and
        // type=2.
        ParamInterceptor paramInterceptor = new ParamInterceptor.Builder()
                .addFormParam("version", "2")
                .addFormParam("type", "2")
                .build();

        // Only the connect timeout is set, to 8 seconds; read and write timeouts keep OkHttp's
        // defaults.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(paramInterceptor)
                .connectTimeout(8000L, TimeUnit.MILLISECONDS)
                .build();
        // 设置了 zjsx.server（如 http://127.0.0.1:8089）时，所有请求改发到该地址的替身服务器
        HttpUrl server = HttpUrl.parse(System.getProperty("zjsx.server", ""));
        // HttpUrl.parse returns null for anything that is not a well-formed http or https URL, so
        // without a usable zjsx.server value the client is used exactly as built above.
        if (server != null) {
            // newBuilder keeps the already added ParamInterceptor and appends the rewrite after
            // it, so the form fields are added first. Only scheme, host and port change: a call to
            // user/login keeps its path /api/user/login and its query. The absolute access_token
            // URL in ApiService is redirected the same way.
            client = client.newBuilder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(chain.request().url()
                    .newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build()).build())).build();
        }
        return new Retrofit.Builder().baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static ApiClient instance;

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from each building and storing a client.
     */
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

    /**
     * Built from the instance initializer, so the base URL, interceptors and timeout are fixed for
     * the life of the instance; every wrapper below calls through this field.
     */
    private ApiService service = createRetrofit("https://www.app-server.example/api/").create(ApiService.class);

    /**
     * 反馈意见接口
     **/
    public Observable<HttpResponse> submitFeedback(RequestBody requestBody_id, RequestBody requestBody_content, RequestBody requestBody_source, MultipartBody.Part part) {
        // The parts arrive prebuilt from the caller; ParamInterceptor later rebuilds the multipart
        // body with version and type parts placed ahead of them.
        checkService();
        return service.submitFeedback(requestBody_id, requestBody_content, requestBody_source, part);
    }

    public Observable<BaseBeen> modifyNickName(String mobile, String nickName) {
        checkService();
        return service.modifyNickName(mobile, nickName);
    }

    public Observable<DynamicResponse<DynamicBeen>> getDynamicList(int page) {
        // getDynamicList is a GET, so ParamInterceptor adds no version or type field; page goes
        // into the query string, so page 3 gives ?page=3.
        checkService();
        return service.getDynamicList(page);
    }

    public Observable<HttpResponse<DynamicCommentBeen>> getDynamicComments(String dynamicNo, int page) {
        if (service == null) {
            new ApiClient();
        }
        return service.getDynamicComments(dynamicNo, page);
    }

    public Observable<BaseResultStringBeen> saveDynamic(String dynamicContent, String dynamicPicture, String userNo, String nickName) {
        checkService();
        return service.saveDynamic(dynamicContent, dynamicPicture, userNo, nickName);
    }

    public Observable<BaseBeen> saveDynamicComment(String dynamicNo, String dynamicComment, String userNo, String nickName) {
        checkService();
        return service.saveDynamicComment(dynamicNo, dynamicComment, userNo, nickName);
    }

    public Observable<HttpResponse<User>> loginByPhone(String phone, String code) {
        checkService();
        return service.loginByPhone(phone, code);
    }

    public Observable<HttpResponse<AvatarBean>> uploadAvatar(RequestBody source, RequestBody uid, MultipartBody.Part part) {
        checkService();
        return service.uploadAvatar(source, uid, part);
    }

    public Observable<HttpResponse<LoveCountBean>> getLoveCount(String type) {
        checkService();
        return service.getLoveCount(type);
    }

    public Observable<HttpResponse<BannerBean>> getDeedBanners(String category) {
        checkService();
        return service.getDeedBanners(category);
    }

    public Observable<HttpResponse<RankListUser>> getRankList(String page, String pagesize) {
        checkService();
        return service.getRankList(page, pagesize);
    }

    public Observable<HttpResponse<RankListUser>> getMyRank(String uid) {
        checkService();
        return service.getMyRank(uid);
    }

    public Observable<HttpResponse<DonationItems>> getStarDeeds(String page, String pagesize) {
        checkService();
        return service.getStarDeeds(page, pagesize);
    }

    public Observable<HttpResponse<DonationItems>> getUrgentDeeds(String type) {
        checkService();
        return service.getUrgentDeeds(type);
    }

    public Observable<HttpResponse<OrdinaryDonationList>> getOtherDeeds(String type) {
        checkService();
        return service.getOtherDeeds(type);
    }


    public Observable<HttpResponse<BannerBean>> getShopSlides(String category) {
        checkService();
        return service.getShopSlides(category);
    }

    public Observable<HttpResponse<GoodsBean>> getShopSale(String type) {
        return service.getShopSale(type);
    }

    public Observable<HttpResponse<GoodsBean>> getShopGoods(String page, String pagesize) {
        return service.getShopGoods(page, pagesize);
    }

    public Observable<HttpResponse<DonationItems>> getDeedCategories(String category_id,
                                                            String page, String pagesize) {
        return service.getDeedCategories(category_id, page, pagesize);
    }

    public Observable<HttpResponse> updateUserInfo(String uid, boolean submit, String nickname, String email,
                                          int gender, int birthYear, int birthMonth, int birthDay,
                                          int provinceID, int cityID, int distID, String declaration) {
        // Retrofit turns the boolean and int arguments into text, so submit becomes true or false
        // and a gender of 1 becomes 1 in the body. The same user/myinfo path also serves
        // getUserInfo, which sends only uid.
        checkService();
        return service.updateUserInfo(uid, submit, nickname, email, gender, birthYear, birthMonth,
                birthDay, provinceID, cityID, distID, declaration);
    }


    public Observable<HttpResponse<UserInfoBean>> getUserInfo(String uid) {
        checkService();
        return service.getUserInfo(uid);
    }

    public Observable<HttpResponse<LoveCountBean>> getShopLove(String type) {
        checkService();
        return service.getShopLove(type);
    }

    public Observable<HttpResponse<GoodsConfirmBean>> getDonateConfirm(String uid, String goodId) {
        checkService();
        return service.getDonateConfirm(uid, goodId);
    }

    public Observable<HttpResponse> collectGoods(String uid, String goodId) {
        checkService();
        return service.collectGoods(uid, goodId);
    }

    public Observable<HttpResponse<EriousDiseaseTypeBean>> getDeedItemTypes(String category_id) {
        checkService();
        return service.getDeedItemTypes(category_id);
    }

    public Observable<WeChatResponseBean> getAccessToken(String code, String appId, String secret, String grantType) {
        // ApiService gives this call an absolute URL, so it does not use the base URL; as a GET it
        // gets no version or type fields.
        checkService();
        return service.getAccessToken(code, appId, secret, grantType);
    }


    public Observable<HttpResponse<User>> openLogin(String openid, int source) {
        checkService();
        return service.openLogin(openid, source);
    }

    /**
     * 添加收货地址
     */
    public Observable<HttpResponse> addAddress(String uid, String name, int gender, String phone,
                                      int provinceID, int cityID, int distID, String address) {
        checkService();
        return service.addAddress(uid, name, gender, phone, provinceID, cityID, distID, address);
    }

    /**
     * 收货信息列表
     **/
    public Observable<HttpResponse<AddressBean>> getAddresses(String uid) {
        checkService();
        return service.getAddresses(uid);
    }

    /**
     * 删除收获地址
     **/
    public Observable<HttpResponse> deleteAddress(int addressId, String uid) {
        checkService();
        return service.deleteAddress(addressId, uid);
    }

    /**
     * 编辑收货地址
     **/
    public Observable<HttpResponse> editAddress(String uid, boolean submit, int addressId, String name,
                                       int gender, String phone, int provinceID, int cityID,
                                       int distID, String address) {
        checkService();
        return service.editAddress(uid, submit, addressId, name, gender, phone, provinceID, cityID,
                distID, address);
    }

    /**
     * 修改收获地址状态
     **/
    public Observable<HttpResponse> changeAddressStatus(int addressId, String uid) {
        // The public parameter order is addressId then uid, but ApiService.changeAddressStatus
        // takes uid first, so the arguments are swapped here. Both still reach the server under
        // their field names, uid and address_id.
        checkService();
        return service.changeAddressStatus(uid, addressId);
    }

    /**
     * 商品详情
     **/
    public Observable<HttpResponse<GoodsBean>> getGoodsDetails(String uid, String goodId) {
        checkService();
        return service.getGoodsDetails(uid, goodId);
    }

    /**
     * 我的捐赠记录
     **/
    public Observable<HttpResponse<DonationItems>> getUserDeeds(String uid, String page, String pagesize) {
        checkService();
        return service.getUserDeeds(uid, page, pagesize);
    }

    /**
     * 我的订单
     **/
    public Observable<HttpResponse<GoodsBean>> getOrders(String uid, int page, int pagesize) {
        checkService();
        return service.getOrders(uid, page, pagesize);
    }

    /**
     * 我的积分
     **/
    public Observable<HttpResponse<MineIntegerationBean>> getPoints(String uid, int page, int pagesize) {
        checkService();
        return service.getPoints(uid, page, pagesize);
    }

    /**
     * 我的收藏
     **/
    public Observable<HttpResponse<MineCollectionBean>> getCollections(String uid, int page,
                                                              int pagesize) {
        checkService();
        return service.getCollections(uid, page, pagesize);
    }

    /**
     * 绑定手机号
     **/
    public Observable<HttpResponse> bindPhone(String phone, String uid, String code) {
        checkService();
        return service.bindPhone(phone, uid, code);
    }

    /**
     * 发布案件
     **/
    public Observable<HttpResponse> publishDeed(MultipartBody.Part name, MultipartBody.Part category_id, MultipartBody.Part age, MultipartBody.Part gender,
                                       MultipartBody.Part depict_name, MultipartBody.Part depict_content, MultipartBody.Part hospital,
                                       MultipartBody.Part province, MultipartBody.Part city, MultipartBody.Part dist, MultipartBody.Part money, MultipartBody.Part uid,
                                       MultipartBody.Part is_hide, List<MultipartBody.Part> picUrl, List<MultipartBody.Part> videoUrl, List<MultipartBody.Part> fileUrl) {
        // Each element of the three lists becomes its own part, so three pictures send three parts
        // and an empty list adds none. These follow the thirteen single parts in declaration
        // order.
        checkService();
        return service.publishDeed(name, category_id, age, gender, depict_name, depict_content,
                hospital, province, city, dist, money, uid, is_hide, picUrl, videoUrl, fileUrl);
    }

    /**
     * 接口名:创建商品订单
     **/
    public Observable<HttpResponse<NewPayBean>> createShopOrder(String uid, String goodsId, double payPrice, int number,
                                                           int addressId, String payWay, String msg) {
        // payPrice is a double and is written with its toString form, so 12.5 is sent as 12.5 and
        // 10 as 10.0.
        checkService();
        return service.createShopOrder(uid, goodsId, payPrice, number, addressId, payWay, msg);
    }

    /**
     * 获取慈善案件详情
     **/
    public Observable<HttpResponse<DonationItems>> getDeedDetails(String uid, String itemId) {
        checkService();
        return service.getDeedDetails(uid, itemId);
    }

    /**
     * 收藏慈善案件
     **/
    public Observable<HttpResponse> collectDeed(String uid, String itemId) {
        checkService();
        return service.collectDeed(uid, itemId);
    }

    public Observable<HttpResponse<TakeOverConfirmBean>> confirmOrder(String orderId) {
        checkService();
        return service.confirmOrder(orderId);
    }

    public Observable<HttpResponse> confirmReceipt(String orderId) {
        checkService();
        return service.confirmReceipt(orderId);
    }

    public Observable<HttpResponse<NewPayBean>> createDeedOrder(String uid, String itemId, String money,
                                               String is_hide, String payType, String msg) {
        // money is a String here, so it is sent exactly as given, unlike the double price of
        // createShopOrder.
        checkService();
        return service.createDeedOrder(uid, itemId, money, is_hide, payType, msg);
    }

    public Observable<HttpResponse> bindAccount(String uid, String openid, int source) {
        checkService();
        return service.bindAccount(uid, openid, source);
    }

    public Observable<HttpResponse> relieveBinding(String uid, int source) {
        checkService();
        return service.relieveBinding(uid, source);
    }

    /**
     * 我收到的证书
     **/
    public Observable<HttpResponse<MyCertificateBean>> getCertificates(String uid, int page, int pagesize) {
        checkService();
        return service.getCertificates(uid, page, pagesize);
    }

    /**
     * 我领养的案件
     **/
    public Observable<HttpResponse<MineApplyForBean>> getApplyItems(String uid, int page, int pagesize) {
        checkService();
        return service.getApplyItems(uid, page, pagesize);
    }

    /**
     * 发送验证码
     **/
    public Observable<HttpResponse> sendSms(String phone, String source) {
        checkService();
        try {
            // The server receives the AesEncryptor ciphertext under the phone field. If encrypt
            // throws, the stack trace is printed and the call goes ahead with phone as it was
            // passed in.
            phone = new AesEncryptor().encrypt(phone);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return service.sendSms(phone, source);
    }

    public Observable<HttpResponse<VersionInfoBean>> getVersion(String type) {
        // The type argument goes into the body next to the type=2 that ParamInterceptor adds;
        // FormBody allows repeated names, so both entries are sent.
        checkService();
        return service.getVersion(type);
    }

    private void checkService() {
        if (service == null) {
            new ApiClient();
        }
    }
}
