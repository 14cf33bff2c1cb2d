/*
 * Builds the request descriptions for the mall app: each public static method feeds a URL, an HTTP
 * method and either query parameters or a string body into a new RequestBuilder, then returns the
 * built ApiRequest, typed by the reply it expects. No state is kept between calls. The only inputs
 * besides the arguments are the base address in Constant.SERVER_ADDRESS and, for the city-aware
 * calls, the city id read from PreferenceCityUtil when the method runs. Each POST that carries a
 * body takes it as one caller-serialized String and hands it to putRequestBody as given. Running
 * the request is left to whoever receives the ApiRequest.
 */
package com.callelio.mall.http;

import com.android.volley.Request;
import com.callelio.mall.base.Constant;
import com.callelio.mall.http.entity.Address;
import com.callelio.mall.http.entity.AddressResult;
import com.callelio.mall.http.entity.AreaResult;
import com.callelio.mall.http.entity.AvailableAddressResult;
import com.callelio.mall.http.entity.AvailableTransfer;
import com.callelio.mall.http.entity.BankResult;
import com.callelio.mall.http.entity.BannerSkuResult;
import com.callelio.mall.http.entity.BatchMediaList;
import com.callelio.mall.http.entity.CalcAmountResult;
import com.callelio.mall.http.entity.CartDetailResult;
import com.callelio.mall.http.entity.CartResult;
import com.callelio.mall.http.entity.CategoryResult;
import com.callelio.mall.http.entity.CityKeyResult;
import com.callelio.mall.http.entity.CityPartnerResult;
import com.callelio.mall.http.entity.CityResult;
import com.callelio.mall.http.entity.CollectionList;
import com.callelio.mall.http.entity.CopyCodeResult;
import com.callelio.mall.http.entity.CouponResult;
import com.callelio.mall.http.entity.DeliveryPlanResult;
import com.callelio.mall.http.entity.EntranceResult;
import com.callelio.mall.http.entity.GroupBuyBarrage;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.http.entity.InvoiceInfo;
import com.callelio.mall.http.entity.InvoiceList;
import com.callelio.mall.http.entity.LiveGroup;
import com.callelio.mall.http.entity.LiveInfo;
import com.callelio.mall.http.entity.LiveList;
import com.callelio.mall.http.entity.LiveResult;
import com.callelio.mall.http.entity.LogisticsResult;
import com.callelio.mall.http.entity.ModuleResult;
import com.callelio.mall.http.entity.ModuleRow;
import com.callelio.mall.http.entity.ModuleUnit;
import com.callelio.mall.http.entity.OrderCancelMsg;
import com.callelio.mall.http.entity.OrderInfo;
import com.callelio.mall.http.entity.OrderInfoList;
import com.callelio.mall.http.entity.OrderOverview;
import com.callelio.mall.http.entity.OrderReturnMsg;
import com.callelio.mall.http.entity.OrderStatus;
import com.callelio.mall.http.entity.OverSoldResult;
import com.callelio.mall.http.entity.PopupResult;
import com.callelio.mall.http.entity.PreOrderResult;
import com.callelio.mall.http.entity.PrePayResult;
import com.callelio.mall.http.entity.PreWithdraw;
import com.callelio.mall.http.entity.ProductInfo;
import com.callelio.mall.http.entity.QuarantineList;
import com.callelio.mall.http.entity.RealNameAuthResult;
import com.callelio.mall.http.entity.RechargeDiscount;
import com.callelio.mall.http.entity.RechargeResult;
import com.callelio.mall.http.entity.ReviewInfo;
import com.callelio.mall.http.entity.ReviewResult;
import com.callelio.mall.http.entity.SearchHistoryResult;
import com.callelio.mall.http.entity.Sku;
import com.callelio.mall.http.entity.SkuCheck;
import com.callelio.mall.http.entity.SkuList;
import com.callelio.mall.http.entity.TabItem;
import com.callelio.mall.http.entity.TabResult;
import com.callelio.mall.http.entity.TradeResult;
import com.callelio.mall.http.entity.TransferBankInfo;
import com.callelio.mall.http.entity.TransferList;
import com.callelio.mall.http.entity.UpgradeEntity;
import com.callelio.mall.http.entity.UploadImgToken;
import com.callelio.mall.http.entity.User;
import com.callelio.mall.http.entity.UserInfo;
import com.callelio.mall.http.entity.WalletResult;
import com.callelio.mall.http.entity.Warehouse;
import com.callelio.mall.http.entity.WxAccessToken;
import com.callelio.mall.http.entity.WxUserInfo;
import com.callelio.mall.utils.PreferenceCityUtil;

import java.util.ArrayList;

/**
 * Static factory for every request the app makes. Each method only builds an ApiRequest and sends
 * nothing itself. Calls to the app's own backend all start from Constant.SERVER_ADDRESS, so
 * changing that constant moves every one of them except the two WeChat calls. Throughout this
 * class, POST goes with a body from putRequestBody and GET with values from putParameter; keep
 * that pairing when adding a call.
 */
public class Api {

    /**
     * Sends type as the whole POST body rather than as a named field, so the caller must pass it
     * already in the form the server parses. The result is typed as a single String even though
     * the path ends in list, so splitting it into entries is the caller's job.
     */
    public static ApiRequest<HttpResponse<String>> dict(String type) {
        return new RequestBuilder<HttpResponse<String>>()
                .url(Constant.SERVER_ADDRESS + "app/dict/list")
                .method(Request.Method.POST)
                .putRequestBody(type)
                .build();
    }

    /**
     * Submits the caller-built certification payload as the body. The reply's data is typed
     * Object, so no field of it is mapped to an entity here; callers that need its contents must
     * read it themselves.
     */
    public static ApiRequest<HttpResponse<Object>> realNameAuth(String author) {
        return new RequestBuilder<HttpResponse<Object>>()
                .url(Constant.SERVER_ADDRESS + "user/certification")
                .method(Request.Method.POST)
                .putRequestBody(author)
                .build();
    }

    /**
     * Reads back certification data with a parameterless GET. No user id is sent, so which record
     * comes back is not named in the request itself.
     */
    public static ApiRequest<HttpResponse<RealNameAuthResult>> getAuthInfo() {
        return new RequestBuilder<HttpResponse<RealNameAuthResult>>()
                .url(Constant.SERVER_ADDRESS + "user/certificationInfo")
                .method(Request.Method.GET)
                .build();
    }

    /**
     * 上传设备信息
     *
     * @param info 设备信息
     * @return result
     */
    public static ApiRequest<HttpResponse<String>> deviceInfo(String info) {
        // The device description arrives fully serialized in info. This method neither inspects
        // nor validates it, so an empty or null string reaches putRequestBody unchanged.
        return new RequestBuilder<HttpResponse<String>>()
                .url(Constant.SERVER_ADDRESS + "app/install")
                .method(Request.Method.POST)
                .putRequestBody(info)
                .build();
    }

    /**
     * 关注分类列表
     *
     * @return result
     */
    public static ApiRequest<HttpResponse<ArrayList<CategoryResult>>> attentionList() {
        // Parameterless GET for categories, typed as ArrayList<CategoryResult>. Unlike
        // categoryList further down, it sends no category or sub-category filter.
        return new RequestBuilder<HttpResponse<ArrayList<CategoryResult>>>()
                .url(Constant.SERVER_ADDRESS + "app/category/getAllCategory")
                .method(Request.Method.GET)
                .build();
    }

    /**
     * 确认关注
     *
     * @param categoryIds ids
     * @return result
     */
    public static ApiRequest<HttpResponse<String>> selectAttention(String categoryIds) {
        // categoryIds goes out as the raw body, so how several ids are joined or wrapped is fixed
        // by the caller, not here.
        return new RequestBuilder<HttpResponse<String>>()
                .url(Constant.SERVER_ADDRESS + "app/category/selectAttention")
                .method(Request.Method.POST)
                .putRequestBody(categoryIds)
                .build();
    }

    /**
     * 微信授权
     *
     * @param code 授权码
     * @return result
     */
    public static ApiRequest<WxAccessToken> getWxAccessToken(String code) {
        // A GET with four query values: grant_type fixed to authorization_code, the code from the
        // caller, and the app id and secret values written inline here. The reply is typed
        // WxAccessToken directly instead of HttpResponse, because it comes from the WeChat API and
        // not from the app's own reply envelope.
        return new RequestBuilder<WxAccessToken>()
                .url("https://api.weixin.qq.com/sns/oauth2/access_token")
                .putParameter("appid", "YOUR_WX_APP_ID")
                .putParameter("secret", "YOUR_WX_APP_SECRET")
                .putParameter("code", code)
                .putParameter("grant_type", "authorization_code")
                .method(Request.Method.GET)
                .build();
    }

    /**
     * 微信授权信息
     *
     * @param token  微信授权token
     * @param openId 授权id
     * @return result
     */
    public static ApiRequest<WxUserInfo> getWxUserInfo(String token, String openId) {
        // Sends the token and openid, as the caller supplies them, under the keys access_token and
        // openid. As with getWxAccessToken, the reply is typed WxUserInfo with no HttpResponse
        // wrapper, so code reading it must not expect the backend's envelope fields.
        return new RequestBuilder<WxUserInfo>()
                .url("https://api.weixin.qq.com/sns/userinfo")
                .putParameter("access_token", token)
                .putParameter("openid", openId)
                .method(Request.Method.GET)
                .build();
    }

    /**
     * 设备信息变更
     */
    public static ApiRequest<HttpResponse<String>> devicePushToken(String token) {
        // Sends the token string alone as the body. Any device or user identifier the server needs
        // must be inside it, since this method adds nothing else.
        return new RequestBuilder<HttpResponse<String>>()
                .url(Constant.SERVER_ADDRESS + "push/resetToken")
                .method(Request.Method.POST)
                .putRequestBody(token)
                .build();
    }

    /**
     * 隔离过磅报告列表
     */
    public static ApiRequest<HttpResponse<QuarantineList>> quarantineList(int current, int size) {
        // Paging pattern used throughout this class: current and size go out as query values under
        // those same keys. For example quarantineList(2, 20) sends current=2 and size=20; nothing
        // here checks that either number is positive or nonzero.
        return new RequestBuilder<HttpResponse<QuarantineList>>()
                .url(Constant.SERVER_ADDRESS + "inboundImages/getSkuQuarantineReport")
                .putParameter("current", current)
                .putParameter("size", size)
                .method(Request.Method.GET)
                .build();
    }

    /**
     * 发票列表
     */
    public static ApiRequest<HttpResponse<InvoiceList>> invoiceList(int current, int size) {
        // Same current/size paging as quarantineList. The reply type InvoiceList is shared with
        // waitInvoiceList, so both lists arrive in the same shape.
        return new RequestBuilder<HttpResponse<InvoiceList>>()
                .url(Constant.SERVER_ADDRESS + "invoices/getInvoicedList")
                .putParameter("current", current)
                .putParameter("size", size)
                .method(Request.Method.GET)
                .build();
    }

    /**
     * 待开发票列表
     */
    public static ApiRequest<HttpResponse<InvoiceList>> waitInvoiceList(int current, int size) {
        // Sits under the transferVouchers path while invoiceList sits under invoices. The two
        // share only the reply type, so moving one endpoint on the server leaves the other
        // untouched.
        return new RequestBuilder<HttpResponse<InvoiceList>>()
                .url(Constant.SERVER_ADDRESS + "transferVouchers/getWaitInvoicesList")
                .putParameter("current", current)
                .putParameter("size", size)
                .method(Request.Method.GET)
                .build();
    }

    /**
     * 开票历史信息
     */
    public static ApiRequest<HttpResponse<InvoiceInfo>> invoiceInfo() {
        // No parameters and a single InvoiceInfo in reply. The invoicing request below takes its
        // body as a separate caller-built string and does not consume this object.
        return new RequestBuilder<HttpResponse<InvoiceInfo>>()
                .url(Constant.SERVER_ADDRESS + "invoices/getInvoiceHistoricalMsg")
                .method(Request.Method.GET)
                .build();
    }

    /**
     * 申请开票
     */
    public static ApiRequest<HttpResponse<String>> invoicing(String invoiceInfo) {
        // The body is passed through as given and the reply is a plain String, so any invoice id
        // or status must be parsed from that string by the caller.
        return new RequestBuilder<HttpResponse<String>>()
                .url(Constant.SERVER_ADDRESS + "invoices/invoicing")
                .method(Request.Method.POST)
                .putRequestBody(invoiceInfo)
                .build();
    }

    /**
     * 提交银行转账信息
     */
    public static ApiRequest<HttpResponse<String>> transferOrder(String info) {
        // Transfer-related calls in this class span three path prefixes: bankTransferOrders for
        // this submission, transferBanks for the receiving account, and transferVouchers for lists
        // and uploads. Keep that in mind when a server path moves.
        return new RequestBuilder<HttpResponse<String>>()
                .url(Constant.SERVER_ADDRESS + "bankTransferOrders/addBankTransfer")
                .method(Request.Method.POST)
                .putRequestBody(info)
                .build();
    }

    /**
     * 获取银行转账信息
     */
    public static ApiRequest<HttpResponse<TransferBankInfo>> transferBankInfo(int type) {
        // type is an int sent under the query key type. Its meanings are set by the server, and
        // this method passes any int, zero and negatives included, without checking.
        return new RequestBuilder<HttpResponse<TransferBankInfo>>()
                .url(Constant.SERVER_ADDRESS + "transferBanks/getTransferBankMsgByType")
                .putParameter("type", type)
                .method(Request.Method.GET)
                .build();
    }

    /**
     * 银行交易凭证列表
     */
    public static ApiRequest<HttpResponse<TransferList>> transferList(int current, int size) {
        // Paged with current and size like the other list calls. The result type TransferList
        // differs from InvoiceList even though waitInvoiceList uses this same path prefix.
        return new RequestBuilder<HttpResponse<TransferList>>()
                .url(Constant.SERVER_ADDRESS + "transferVouchers/getTransferVouchersList")
                .putParameter("current", current)
                .putParameter("size", size)
                .method(Request.Method.GET)
                .build();
    }

    /**
     * 转账可选订单
     */
    public static ApiRequest<HttpResponse<ArrayList<AvailableTransfer>>> availableTransferOrder() {
        // Returns the whole list in one reply with no current or size, so only the server bounds
        // its length.
        return new RequestBuilder<HttpResponse<ArrayList<AvailableTransfer>>>()
                .url(Constant.SERVER_ADDRESS + "app/orders/getPendingPayTransferOrderList")
                .method(Request.Method.GET)
                .build();
    }

    /**
     * 上传转账截屏
     */
    public static ApiRequest<HttpResponse<String>> uploadTransferInfo(String info) {
        // Sent as a plain string body; this method builds no multipart form, so whatever
        // identifies the screenshot must already be inside info.
        return new RequestBuilder<HttpResponse<String>>()
                .url(Constant.SERVER_ADDRESS + "transferVouchers/uploadVoucher")
                .method(Request.Method.POST)
                .putRequestBody(info)
                .build();
    }

    /**
     * 获取图片上传token
     */
    public static ApiRequest<HttpResponse<UploadImgToken>> uploadImgToken() {
        // Carries nothing but the path; the fields of the returned UploadImgToken are defined by
        // that entity.
        return new RequestBuilder<HttpResponse<UploadImgToken>>()
                .url(Constant.SERVER_ADDRESS + "unload/getUnloadImgToken")
                .method(Request.Method.GET)
                .build();
    }

    /**
     * 充值结果
     */
    public static ApiRequest<HttpResponse<RechargeResult>> rechargeResult(String info) {
        // Although the argument is called info, it is sent as the userWalletDetailId query value,
        // so callers must pass that id and not a serialized object.
        return new RequestBuilder<HttpResponse<RechargeResult>>()
                .url(Constant.SERVER_ADDRESS + "userWallet/getWalletRechagesResult")
                .putParameter("userWalletDetailId", info)
                .method(Request.Method.GET)
                .build();
    }

    /**
     * 充值赠送列表
     */
    public static ApiRequest<HttpResponse<ArrayList<RechargeDiscount>>> rechargeDiscount() {
        // Parameterless list fetch. It sends no city id, unlike banner or template, so every city
        // gets the same request.
        return new RequestBuilder<HttpResponse<ArrayList<RechargeDiscount>>>()
                .url(Constant.SERVER_ADDRESS + "walletRecharges/getWalletRechargesList")
                .method(Request.Method.GET)
                .build();
    }

    /**
     * 检查更新
     */
    public static ApiRequest<HttpResponse<UpgradeEntity>> checkUpgrade() {
        // Sends no version or platform value, so comparing the UpgradeEntity with the installed
        // build is left to the caller.
        return new RequestBuilder<HttpResponse<UpgradeEntity>>()
                .url(Constant.SERVER_ADDRESS + "app/version/newest")
                .method(Request.Method.GET)
                .build();
    }

    /**
     * 轮播图 和 秒杀商品
     * 参数cityId
     */
    public static ApiRequest<HttpResponse<BannerSkuResult>> banner() {
        // The city id is read from PreferenceCityUtil at the moment this method runs. A request
        // built before the user switches city still carries the old one, so build a fresh request
        // after a change instead of reusing an old one.
        return new RequestBuilder<HttpResponse<BannerSkuResult>>()
                .url(Constant.SERVER_ADDRESS + "app/banner/bannerAndSku")
                .putParameter("cityId", PreferenceCityUtil.getInstance().getCityId())
                .method(Request.Method.GET)
                .build();
    }

    /**
     * 悬浮按钮
     */
    public static ApiRequest<HttpResponse<ModuleRow>> floatButton() {
        // Unlike the home-page calls around it, this one sends no cityId, so the same buttons are
        // requested whichever city is selected.
        return new RequestBuilder<HttpResponse<ModuleRow>>()
                .url(Constant.SERVER_ADDRESS + "app/floatButton/getFloatButtonList")
                .method(Request.Method.GET)
                .build();
    }

    /**
     * 模板
     */
    public static ApiRequest<HttpResponse<ArrayList<ModuleResult>>> template() {
        // The city is captured when the method runs, as in banner, so the returned list of
        // ModuleResult follows whichever city was stored at that moment.
        return new RequestBuilder<HttpResponse<ArrayList<ModuleResult>>>()
                .url(Constant.SERVER_ADDRESS + "app/home/template")
                .putParameter("cityId", PreferenceCityUtil.getInstance().getCityId())
                .method(Request.Method.GET)
                .build();
    }

    /**
     * 1.1 Banner
     * 1.2 活动模块
     *
     * @param id       模块id
     * @param category 模块类型
     */
    public static ApiRequest<HttpResponse<ModuleUnit>> module(String id, int category) {
        // Three query values: id and category as given, plus the current city. category is an int
        // passed through without any range check, so an unknown value only shows up in the
        // server's reply.
        return new RequestBuilder<HttpResponse<ModuleUnit>>()
                .url(Constant.SERVER_ADDRESS + "app/home/module")
                .putParameter("id", id)
                .putParameter("category", category)
                .putParameter("cityId", PreferenceCityUtil.getInstance().getCityId())
                .method(Request.Method.GET)
                .build();
    }

    /**
     * 获取sku列表[活动模块:主要用于商品列表]
     *
     * @param id       模块id
     * @param category 模块类型
     * @param current  currentPage
     * @param size     size
     */
    public static ApiRequest<HttpResponse<SkuList>> moduleSkusList(String id, int category, int current, int size) {
        // Sends the same id, category and city as module, plus current/size paging, so one
        // module's goods can be loaded page by page: current=1, size=10, then current=2, size=10.
        // Here method() is called before the parameters; the builder calls in this class appear in
        // either order.
        return new RequestBuilder<HttpResponse<SkuList>>()
                .url(Constant.SERVER_ADDRESS + "app/home/getModuleById")
                .method(Request.Method.GET)
                .putParameter("id", id)
                .putParameter("category", category)
                .putParameter("current", current)
                .putParameter("size", size)
                .putParameter("cityId", PreferenceCityUtil.getInstance().getCityId())
                .build();
    }

    /**
     * 浮动加权列表
     */
    public static ApiRequest<HttpResponse<ArrayList<TabResult>>> floatTab() {
        // No city, no paging and no other parameter; the path is sent exactly as written and the
        // reply is a list of TabResult.
        return new RequestBuilder<HttpResponse<ArrayList<TabResult>>>()
                .url(Constant.SERVER_ADDRESS + "app/category/getCategoryByScroe")
                .method(Request.Method.GET)
                .build();
    }

    /**
     * 用户钱包
     */
    public static ApiRequest<HttpResponse<WalletResult>> wallet() {
        // Fetches a WalletResult with no id in the request, so which wallet comes back is not
        // decided by this request.
        return new RequestBuilder<HttpResponse<WalletResult>>()
                .url(Constant.SERVER_ADDRESS + "userWallet/userWallet")
                .method(Request.Method.GET)
                .build();
    }

    /**
     * 获取卡列表
     */
    public static ApiRequest<HttpResponse<BankResult>> bankList(int current, int size) {
        // Bank cards are paged with current and size. A caller that wants every card must request
        // further pages if more cards exist than size.
        return new RequestBuilder<HttpResponse<BankResult>>()
                .url(Constant.SERVER_ADDRESS + "userWallet/getBankCardList")
                .method(Request.Method.GET)
                .putParameter("current", current)
                .putParameter("size", size)
                .build();
    }

    /**
     * 绑定银行卡
     */
    public static ApiRequest<HttpResponse<String>> bindBank(String info) {
        // The card details travel only inside info; the reply is a plain String, so no card object
        // comes back to update a list from.
        return new RequestBuilder<HttpResponse<String>>()
                .url(Constant.SERVER_ADDRESS + "userWallet/bindBankCard")
                .method(Request.Method.POST)
                .putRequestBody(info)
                .build();
    }

    /**
     * 解绑银行卡
     */
    public static ApiRequest<HttpResponse<String>> unbindBank(String info) {
        // Also a POST with a caller-built body, unlike delAddress, which removes by GET parameter.
        // The method name says unbind and the path says delCard; both refer to this one endpoint.
        return new RequestBuilder<HttpResponse<String>>()
                .url(Constant.SERVER_ADDRESS + "userWallet/delCard")
                .method(Request.Method.POST)
                .putRequestBody(info)
                .build();
    }

    /**
     * 提现页
     */
    public static ApiRequest<HttpResponse<PreWithdraw>> preWithdraw() {
        // Loads the withdrawal page data as a PreWithdraw with no arguments; the withdrawal itself
        // is the separate POST below.
        return new RequestBuilder<HttpResponse<PreWithdraw>>()
                .url(Constant.SERVER_ADDRESS + "userWallet/toWithdraw")
                .method(Request.Method.GET)
                .build();
    }

    /**
     * 余额提现
     */
    public static ApiRequest<HttpResponse<String>> withdraw(String info) {
        // Everything the withdrawal needs travels inside info; this method adds no fields of its
        // own and returns only a String.
        return new RequestBuilder<HttpResponse<String>>()
                .url(Constant.SERVER_ADDRESS + "userWallet/withdrawBalance")
                .method(Request.Method.POST)
                .putRequestBody(info)
                .build();
    }

    /**
     * 钱包记录
     */
    public static ApiRequest<HttpResponse<TradeResult>> walletTrade(int current, int size) {
        // Paged wallet history with current and size as query values. rechargeResult looks up a
        // single entry by its userWalletDetailId, while this call lists them.
        return new RequestBuilder<HttpResponse<TradeResult>>()
                .url(Constant.SERVER_ADDRESS + "userWalletDetail/userWalletDetail")
                .method(Request.Method.GET)
                .putParameter("current", current)
                .putParameter("size", size)
                .build();
    }

    /**
     * 优惠券列表
     */
    public static ApiRequest<HttpResponse<ArrayList<CouponResult>>> couponList(int type) {
        // The argument is named type but goes out under the query key status. For example
        // couponList(1) sends status=1; no value is checked here.
        return new RequestBuilder<HttpResponse<ArrayList<CouponResult>>>()
                .url(Constant.SERVER_ADDRESS + "userCoupons/getCouponsListByUserId")
                .method(Request.Method.GET)
                .putParameter("status", type)
                .build();
    }

    /**
     * 结算页可使用优惠券列表
     */
    public static ApiRequest<HttpResponse<ArrayList<CouponResult>>> availableCoupon(String skus) {
        // The coupons returned depend on what skus describes, so the list must be fetched again
        // whenever the goods at checkout change; the selection travels as the POST body.
        return new RequestBuilder<HttpResponse<ArrayList<CouponResult>>>()
                .url(Constant.SERVER_ADDRESS + "userCoupons/getCouponsListByOrder")
                .method(Request.Method.POST)
                .putRequestBody(skus)
                .build();
    }

    /**
     * 首页提醒
     */
    public static ApiRequest<HttpResponse<PopupResult>> remind() {
        // City-scoped popup fetch. Like banner, it reads the stored city once, when the request is
        // built.
        return new RequestBuilder<HttpResponse<PopupResult>>()
                .url(Constant.SERVER_ADDRESS + "app/popups/allPopups")
                .putParameter("cityId", PreferenceCityUtil.getInstance().getCityId())
                .method(Request.Method.GET)
                .build();
    }

    /**
     * 登录
     *
     * @param date 参数
     */
    public static ApiRequest<HttpResponse<UserInfo>> login(String date) {
        // login, quickLogin and quickLoginWx all return HttpResponse<UserInfo> and differ only in
        // path, so code that stores the signed-in user can treat their replies alike. The
        // parameter named date is the serialized body.
        return new RequestBuilder<HttpResponse<UserInfo>>()
                .url(Constant.SERVER_ADDRESS + "app/signIn")
                .method(Request.Method.POST)
                .putRequestBody(date)
                .build();
    }

    /**
     * 短信登录
     *
     * @param date 参数
     */
    public static ApiRequest<HttpResponse<UserInfo>> quickLogin(String date) {
        // Same shape as login; only the path differs. The body format belongs to the caller.
        return new RequestBuilder<HttpResponse<UserInfo>>()
                .url(Constant.SERVER_ADDRESS + "app/quickSignIn")
                .method(Request.Method.POST)
                .putRequestBody(date)
                .build();
    }

    /**
     * 微信登录
     *
     * @param date 参数
     */
    public static ApiRequest<HttpResponse<UserInfo>> quickLoginWx(String date) {
        // Posts to the app's own server, not to WeChat. The body is built by the caller;
        // getWxAccessToken and getWxUserInfo are the only calls in this class that reach WeChat
        // directly.
        return new RequestBuilder<HttpResponse<UserInfo>>()
                .url(Constant.SERVER_ADDRESS + "app/wechatSignIn")
                .method(Request.Method.POST)
                .putRequestBody(date)
                .build();
    }

    /**
     * 注册
     *
     * @param date 参数
     */
    public static ApiRequest<HttpResponse<String>> register(String date) {
        // Unlike the sign-in calls it returns only a String, not UserInfo, so a registration reply
        // by itself gives the caller no user object.
        return new RequestBuilder<HttpResponse<String>>()
                .url(Constant.SERVER_ADDRESS + "app/registered")
                .method(Request.Method.POST)
                .putRequestBody(date)
                .build();
    }

    /**
     * 验证码
     *
     * @param date 参数
     */
    public static ApiRequest<HttpResponse<String>> verifyCode(String date) {
        // Posts to app/sendSms. Whatever identifies the recipient must be inside date, since
        // nothing else is added.
        return new RequestBuilder<HttpResponse<String>>()
                .url(Constant.SERVER_ADDRESS + "app/sendSms")
                .method(Request.Method.POST)
                .putRequestBody(date)
                .build();
    }

    /**
     * 编辑用户头像，昵称
     */
    public static ApiRequest<HttpResponse<String>> updateProfile(String params) {
        // Two profile writes exist with different paths, user/modifyUser here and
        // user/updateUserInfo below. Both take a serialized body and return a String, so choose by
        // endpoint, not by signature.
        return new RequestBuilder<HttpResponse<String>>()
                .url(Constant.SERVER_ADDRESS + "user/modifyUser")
                .method(Request.Method.POST)
                .putRequestBody(params)
                .build();
    }

    /**
     * 编辑用户信息
     *
     * @param userInfo 参数
     * @return result
     */
    public static ApiRequest<HttpResponse<String>> updateUserInfo(String userInfo) {
        // Same body-in, String-out shape as updateProfile, but posted to user/updateUserInfo.
        return new RequestBuilder<HttpResponse<String>>()
                .url(Constant.SERVER_ADDRESS + "user/updateUserInfo")
                .method(Request.Method.POST)
                .putRequestBody(userInfo)
                .build();
    }

    /**
     * 绑定加盟商
     *
     * @param params 参数
     * @return result
     */
    public static ApiRequest<HttpResponse<CityPartnerResult>> bindCityPartner(String params) {
        // Returns a CityPartnerResult rather than a bare String, so the reply carries structured
        // data the caller can read directly.
        return new RequestBuilder<HttpResponse<CityPartnerResult>>()
                .url(Constant.SERVER_ADDRESS + "user/bindCityPartner")
                .method(Request.Method.POST)
                .putRequestBody(params)
                .build();
    }

    /**
     * 搜索商品列表
     *
     * @param name    名称
     * @param current cu
     * @param size    si
     * @return result
     */
    public static ApiRequest<HttpResponse<SkuList>> productList(String name, int current, int size) {
        // Searches by productName with current/size paging and the stored city. A null or empty
        // name is passed as is; what the server returns for it is not decided here.
        return new RequestBuilder<HttpResponse<SkuList>>()
                .url(Constant.SERVER_ADDRESS + "app/productList")
                .method(Request.Method.GET)
                .putParameter("productName", name)
                .putParameter("current", current)
                .putParameter("size", size)
                .putParameter("cityId", PreferenceCityUtil.getInstance().getCityId())//搜索加入城市
                .build();
    }

    /**
     * 根据type获取商品列表[包含秒杀，限时购，折扣等]
     *
     * @param type    分类type
     * @param current cu
     * @param size    si
     * @return result
     */
    public static ApiRequest<HttpResponse<SkuList>> productTypeList(int type, int current, int size) {
        // Filters by an int type under the key type. Unlike productList, it sends no cityId, so
        // the same list is requested whatever city is selected.
        return new RequestBuilder<HttpResponse<SkuList>>()
                .url(Constant.SERVER_ADDRESS + "app/skuListByType")
                .method(Request.Method.GET)
                .putParameter("type", type)
                .putParameter("current", current)
                .putParameter("size", size)
                .build();
    }

    /**
     * 根据分类id查看商品列表
     *
     * @param categoryId 商品分类id
     * @param current    cu
     * @param size       si
     * @return result
     */
    public static ApiRequest<HttpResponse<SkuList>> productCategoryList(String categoryId, int current, int size) {
        // Also sends no city. categoryId is a String, so numeric ids must be converted by the
        // caller.
        return new RequestBuilder<HttpResponse<SkuList>>()
                .url(Constant.SERVER_ADDRESS + "app/category/getListByCategoryId")
                .method(Request.Method.GET)
                .putParameter("categoryId", categoryId)
                .putParameter("current", current)
                .putParameter("size", size)
                .build();
    }

    /**
     * 商品详情
     *
     * @param skuId 商品id
     * @return result
     */
    public static ApiRequest<HttpResponse<ProductInfo>> productSku(String skuId, String ware) {
        // The detail depends on both the goods and the warehouse: ware goes out as wareroomId, so
        // the same skuId with two warehouses yields two different requests.
        return new RequestBuilder<HttpResponse<ProductInfo>>()
                .url(Constant.SERVER_ADDRESS + "app/product/sku")
                .method(Request.Method.GET)
                .putParameter("skuId", skuId)               //商品id
                .putParameter("wareroomId", ware)           //仓库id
                .build();
    }

    //物流配送
    public static ApiRequest<HttpResponse<DeliveryPlanResult>> productSkuRoute(String productId, String warehouseId,
            String unloadPlace, String supplierId, String routeCityId) {
        // Five String ids become five query values. productId is sent as skuId, warehouseId as
        // wareroomId and unloadPlace as userAddrId, while supplierId and routeCityId keep their
        // names. All five are Strings, so swapping warehouseId and unloadPlace at a call site
        // would still compile; keep callers in parameter order.
        return new RequestBuilder<HttpResponse<DeliveryPlanResult>>()
                .url(Constant.SERVER_ADDRESS + "app/product/skuRoute")
                .method(Request.Method.GET)
                .putParameter("skuId", productId)               //商品id
                .putParameter("wareroomId", warehouseId)           //仓库id
                .putParameter("userAddrId", unloadPlace)           //卸货地址id
                .putParameter("supplierId", supplierId)           //供应商id
                .putParameter("routeCityId", routeCityId)           //路线id
                .build();
    }

    //获取商品图片集和视频集
    public static ApiRequest<HttpResponse<BatchMediaList>> batchMedia(
            String productId, String supplierId, int current, int size) {
        // Media are paged with current and size and keyed by skuId and supplierId. No warehouse or
        // city is sent, unlike productRichText.
        return new RequestBuilder<HttpResponse<BatchMediaList>>()
                .url(Constant.SERVER_ADDRESS + "app/product/batchImage")
                .method(Request.Method.GET)
                .putParameter("skuId", productId)               //商品id
                .putParameter("supplierId", supplierId)           //供应商
                .putParameter("current", current)           //current
                .putParameter("size", size)           //size
                .build();
    }

    //商品图文详情
    public static ApiRequest<HttpResponse<String>> productRichText(String productId, String wareroomId) {
        // Returns the rich-text detail as one String. Besides the sku it sends the warehouse and
        // the stored city, so changing either gives a different request.
        return new RequestBuilder<HttpResponse<String>>()
                .url(Constant.SERVER_ADDRESS + "app/product/skuPhotoText")
                .method(Request.Method.GET)
                .putParameter("skuId", productId)               //商品id
                .putParameter("wareroomId", wareroomId)         //仓库id
                .putParameter("cityId", PreferenceCityUtil.getInstance().getCityId())//搜索加入城市
                .build();
    }

    /**
     * The last argument, type, becomes the category query value. groupId and the sku id identify
     * the group and goods, and the city is read from PreferenceCityUtil when the method runs. No
     * current or size are sent.
     */
    public static ApiRequest<HttpResponse<SkuList>> groupRecommend(String groupId, String productId, int type) {
        return new RequestBuilder<HttpResponse<SkuList>>()
                .url(Constant.SERVER_ADDRESS + "group/skuList")
                .method(Request.Method.GET)
                .putParameter("category", type)          //0纯商品列表，1拼团列表
                .putParameter("groupId", groupId)       //分组id
                .putParameter("skuId", productId)         //商品id
                .putParameter("cityId", PreferenceCityUtil.getInstance().getCityId())
                .build();
    }

    /**
     * Recommendations for one sku with current/size paging. No city is sent, so unlike
     * groupRecommend it does not follow the selected city.
     */
    public static ApiRequest<HttpResponse<SkuList>> skuRecommend(String skuId, int current, int size) {
        return new RequestBuilder<HttpResponse<SkuList>>()
                .url(Constant.SERVER_ADDRESS + "app/getRecomProductBySku")
                .method(Request.Method.GET)
                .putParameter("skuId", skuId)                   //商品id
                .putParameter("current", current)                   //current
                .putParameter("size", size)                   //size
                .build();
    }

    /**
     * 获取sku滚动弾幕
     */
    public static ApiRequest<HttpResponse<GroupBuyBarrage>> productSkuBarrage(String id, String skuId) {
        // The first argument, id, is sent as hierarchicalGroupId. Callers must pass that group id
        // first and the sku id second; both are Strings, so a swap still compiles.
        return new RequestBuilder<HttpResponse<GroupBuyBarrage>>()
                .url(Constant.SERVER_ADDRESS + "app/getSkuBuyRollingBarrage")
                .method(Request.Method.GET)
                .putParameter("hierarchicalGroupId", id)                   //分组id
                .putParameter("skuId", skuId)                   //skuId
                .build();
    }

    /**
     * 订单商品列表
     */
    public static ApiRequest<HttpResponse<ArrayList<Sku>>> orderSkus(String orderId) {
        // Lists the goods of one order and also sends the current city, so the same order id
        // produces a different request after a city switch.
        return new RequestBuilder<HttpResponse<ArrayList<Sku>>>()
                .url(Constant.SERVER_ADDRESS + "app/skuMessageByOrderId")
                .method(Request.Method.GET)
                .putParameter("orderId", orderId)                   //orderId
                .putParameter("cityId", PreferenceCityUtil.getInstance().getCityId())
                .build();
    }

    /**
     * 询问分类是否有更新
     */
    public static ApiRequest<HttpResponse<Boolean>> categoryUpdate() {
        // The reply is a single Boolean. Nothing in the request says since when, so the server
        // alone decides what counts as an update.
        return new RequestBuilder<HttpResponse<Boolean>>()
                .url(Constant.SERVER_ADDRESS + "app/categories/isUpdate")
                .method(Request.Method.GET)
                .build();
    }

    /**
     * 分类列表
     */
    public static ApiRequest<HttpResponse<ArrayList<CategoryResult>>> categoryList(String categoryId, String subCategoryId) {
        // Both ids are plain strings here; null or empty values are handed to putParameter
        // unchanged, and the server decides what they mean.
        return new RequestBuilder<HttpResponse<ArrayList<CategoryResult>>>()
                .url(Constant.SERVER_ADDRESS + "app/categories/categoryList")
                .method(Request.Method.GET)
                .putParameter("categoryId", categoryId)           //分类id
                .putParameter("subCategoryId", subCategoryId)     //二级分类
                .build();
    }

    /**
     * 分类下sku列表
     */
    public static ApiRequest<HttpResponse<SkuList>> categorySkuList(String categoryId, String subCategoryId, int type, String order, int current, int size) {
        // Pages the goods of a category and sub-category with current and size; the reply shares
        // the SkuList type with the other product lists.
        return new RequestBuilder<HttpResponse<SkuList>>()
                .url(Constant.SERVER_ADDRESS + "app/categories/skuList")
                .method(Request.Method.GET)
                .putParameter("categoryId", categoryId)             //分类id
                .putParameter("subCategoryId", subCategoryId)       //二级分类
                .putParameter("current", current)                     //current
                .putParameter("size", size)                     //size
                .build();
    }

    /**
     * 获取分类模块Banner列表(前置)
     * 是否存在Banner
     */
    public static ApiRequest<HttpResponse<ModuleUnit>> preBannerModule(String id) {
        // Sends only the module id and returns a ModuleUnit, which the caller can inspect before
        // requesting pages through categoryBannerList.
        return new RequestBuilder<HttpResponse<ModuleUnit>>()
                .url(Constant.SERVER_ADDRESS + "app/category/checkBanner")
                .method(Request.Method.GET)
                .putParameter("id", id)             //模块id
                .build();
    }

    /**
     * 获取分类模块Banner列表
     */
    public static ApiRequest<HttpResponse<SkuList>> categoryBannerList(String id, int current, int size) {
        // Pages the goods for a module id, the same key preBannerModule checks, with current and
        // size.
        return new RequestBuilder<HttpResponse<SkuList>>()
                .url(Constant.SERVER_ADDRESS + "app/category/getBanner")
                .method(Request.Method.GET)
                .putParameter("id", id)             //模块id
                .putParameter("current", current)     //current
                .putParameter("size", size)     //size
                .build();
    }

    /**
     * 获取搜索历史
     */
    public static ApiRequest<HttpResponse<SearchHistoryResult>> getSearchHistory() {
        // Sends nothing, so the SearchHistoryResult is whatever the server ties to the requesting
        // session.
        return new RequestBuilder<HttpResponse<SearchHistoryResult>>()
                .url(Constant.SERVER_ADDRESS + "app/searchPage")
                .method(Request.Method.GET)
                .build();
    }

    /**
     * 清理搜索历史
     */
    public static ApiRequest<HttpResponse<String>> clearSearchHistory() {
        // This takes no arguments and is a GET. Which history is cleared is decided
        // entirely on the server side.
        return new RequestBuilder<HttpResponse<String>>()
                .url(Constant.SERVER_ADDRESS + "app/delSearch")
                .method(Request.Method.GET)
                .build();
    }

    /**
     * 看点列表
     */
    public static ApiRequest<HttpResponse<ReviewResult>> reviewList(int current, int size) {
        // Content feed paged with current and size. No city is sent.
        return new RequestBuilder<HttpResponse<ReviewResult>>()
                .url(Constant.SERVER_ADDRESS + "content/getContentPage")
                .method(Request.Method.GET)
                .putParameter("current", current)
                .putParameter("size", size)
                .build();
    }

    /**
     * 看点详情
     */
    public static ApiRequest<HttpResponse<ReviewInfo>> reviewDetail(String id, int type) {
        // type is sent as category next to the id. The same id with a different type is a
        // different request, and the int is not checked here.
        return new RequestBuilder<HttpResponse<ReviewInfo>>()
                .url(Constant.SERVER_ADDRESS + "content/getContentMsg")
                .method(Request.Method.GET)
                .putParameter("id", id)
                .putParameter("category", type)
                .build();
    }

    /**
     * 获取直播权限
     */
    public static ApiRequest<HttpResponse<LiveResult>> live() {
        // The path is the bare live prefix with only cityId attached. The other live calls add a
        // segment such as add, list or detail.
        return new RequestBuilder<HttpResponse<LiveResult>>()
                .url(Constant.SERVER_ADDRESS + "live")
                .method(Request.Method.GET)
                .putParameter("cityId", PreferenceCityUtil.getInstance().getCityId())
                .build();
    }

    /**
     * 查询默认可选仓库
     */
    public static ApiRequest<HttpResponse<ArrayList<Warehouse>>> warehouse() {
        // No city, user or paging value is sent; the whole Warehouse list comes back in one reply.
        return new RequestBuilder<HttpResponse<ArrayList<Warehouse>>>()
                .url(Constant.SERVER_ADDRESS + "wareroom/select")
                .method(Request.Method.GET)
                .build();
    }

    /**
     * 创建直播
     */
    public static ApiRequest<HttpResponse<LiveInfo>> createLive(String params) {
        // Creation posts the caller's body and returns a LiveInfo, the same type liveDetail
        // returns, so the caller can use the created entry without fetching it again.
        return new RequestBuilder<HttpResponse<LiveInfo>>()
                .url(Constant.SERVER_ADDRESS + "live/add")
                .method(Request.Method.POST)
                .putRequestBody(params)
                .build();
    }

    /**
     * 首页直播列表
     */
    public static ApiRequest<HttpResponse<LiveList>> liveList(int status, int current, int size) {
        // status is an int filter sent under status, with current/size paging and the stored city.
        // liveAnchor sends the same three values but no city.
        return new RequestBuilder<HttpResponse<LiveList>>()
                .url(Constant.SERVER_ADDRESS + "live/list")
                .method(Request.Method.GET)
                .putParameter("status", status)
                .putParameter("current", current)
                .putParameter("size", size)
                .putParameter("cityId", PreferenceCityUtil.getInstance().getCityId())
                .build();
    }

    /**
     * 直播列表
     */
    public static ApiRequest<HttpResponse<LiveList>> liveSearchByType(String content, int status, int current, int size) {
        // The int argument is named status but is sent under the key type, and the text goes out
        // as searchValue. For example ("tea", 1, 1, 20) sends searchValue=tea, type=1, current=1,
        // size=20 and the stored cityId.
        return new RequestBuilder<HttpResponse<LiveList>>()
                .url(Constant.SERVER_ADDRESS + "live/searchByType")
                .method(Request.Method.GET)
                .putParameter("searchValue", content)
                .putParameter("type", status)
                .putParameter("current", current)
                .putParameter("size", size)
                .putParameter("cityId", PreferenceCityUtil.getInstance().getCityId())
                .build();
    }

    /**
     * 直播搜索
     */
    public static ApiRequest<HttpResponse<ArrayList<LiveGroup>>> liveSearch(String content) {
        // Unpaged search returning a list of LiveGroup; liveSearchByType is the paged call that
        // also sends a type.
        return new RequestBuilder<HttpResponse<ArrayList<LiveGroup>>>()
                .url(Constant.SERVER_ADDRESS + "live/search")
                .method(Request.Method.GET)
                .putParameter("searchValue", content)
                .putParameter("cityId", PreferenceCityUtil.getInstance().getCityId())
                .build();
    }

    /**
     * 直播详情
     */
    public static ApiRequest<HttpResponse<LiveInfo>> liveDetail(String liveId) {
        // liveId is sent under the key id together with the stored city, so the same live id
        // yields a different request after a city switch.
        return new RequestBuilder<HttpResponse<LiveInfo>>()
                .url(Constant.SERVER_ADDRESS + "live/detail")
                .method(Request.Method.GET)
                .putParameter("id", liveId)
                .putParameter("cityId", PreferenceCityUtil.getInstance().getCityId())
                .build();
    }

    /**
     * 预约直播
     */
    public static ApiRequest<HttpResponse<String>> liveAppointment(String params) {
        // Reservation posts a caller-built body and gets a String back. Any live id must be inside
        // params, since nothing else is added.
        return new RequestBuilder<HttpResponse<String>>()
                .url(Constant.SERVER_ADDRESS + "live/reservation")
                .method(Request.Method.POST)
                .putRequestBody(params)
                .build();
    }

    /**
     * 关注直播
     */
    public static ApiRequest<HttpResponse<String>> liveFollow(String params) {
        // Following has the same shape as liveAppointment but its own path; the target must again
        // be inside params.
        return new RequestBuilder<HttpResponse<String>>()
                .url(Constant.SERVER_ADDRESS + "live/attention")
                .method(Request.Method.POST)
                .putRequestBody(params)
                .build();
    }

    /**
     * 主播直播列表
     */
    public static ApiRequest<HttpResponse<LiveList>> liveAnchor(int status, int current, int size) {
        // Paged by current and size with a status filter. No anchor id and no city are sent, so
        // which anchor is meant is not named in the request.
        return new RequestBuilder<HttpResponse<LiveList>>()
                .url(Constant.SERVER_ADDRESS + "live/anchor")
                .method(Request.Method.GET)
                .putParameter("status", status)
                .putParameter("current", current)
                .putParameter("size", size)
                .build();
    }

    /**
     * 主播最近预告
     */
    public static ApiRequest<HttpResponse<LiveInfo>> liveAnchorPreview() {
        // A single LiveInfo with no parameters, the same type liveDetail returns.
        return new RequestBuilder<HttpResponse<LiveInfo>>()
                .url(Constant.SERVER_ADDRESS + "live/recentPreview")
                .method(Request.Method.GET)
                .build();
    }

    /**
     * 底部tab数据
     */
    public static ApiRequest<HttpResponse<ArrayList<TabItem>>> tabData() {
        // The bottom tab items depend on the stored city, read when this method runs, so the tab
        // bar can differ from city to city.
        return new RequestBuilder<HttpResponse<ArrayList<TabItem>>>()
                .url(Constant.SERVER_ADDRESS + "app/bottom/getBottomList")
                .method(Request.Method.GET)
                .putParameter("cityId", PreferenceCityUtil.getInstance().getCityId())
                .build();
    }

    /**
     * 四级分类下sku列表
     */
    public static ApiRequest<HttpResponse<SkuList>> categorySkus(String catsId, int sort, String order, int current, int size) {
        // Sends sort as orderType (an int) and order as a String, plus the city and current/size
        // paging. For example ("c1", 2, "desc", 1, 20) sends categoriesId=c1, orderType=2,
        // order=desc, current=1, size=20.
        return new RequestBuilder<HttpResponse<SkuList>>()
                .url(Constant.SERVER_ADDRESS + "app/categories/skuListByCategoriesId")
                .method(Request.Method.GET)
                .putParameter("categoriesId", catsId)           //分类id
                .putParameter("cityId", PreferenceCityUtil.getInstance().getCityId())
                .putParameter("orderType", sort)    //排序方式
                .putParameter("order", order)       //升降序
                .putParameter("current", current)     //current
                .putParameter("size", size)         //size
                .build();
    }

    /**
     * 添加收藏
     */
    public static ApiRequest<HttpResponse<String>> addFavorite(String params) {
        // Paired with delFavorite below; both post a caller-built body and return a String.
        return new RequestBuilder<HttpResponse<String>>()
                .url(Constant.SERVER_ADDRESS + "userFavorites/addToFavorites")
                .method(Request.Method.POST)
                .putRequestBody(params)
                .build();
    }

    /**
     * 取消收藏
     */
    public static ApiRequest<HttpResponse<String>> delFavorite(String params) {
        // Removal mirrors addFavorite: same body style and return type, different path.
        return new RequestBuilder<HttpResponse<String>>()
                .url(Constant.SERVER_ADDRESS + "userFavorites/delFav")
                .method(Request.Method.POST)
                .putRequestBody(params)
                .build();
    }

    /**
     * 收藏列表
     */
    public static ApiRequest<HttpResponse<CollectionList>> favoriteList(int type, int current, int size) {
        // type picks which favorites are listed, under the key type, with current/size paging and
        // the stored city.
        return new RequestBuilder<HttpResponse<CollectionList>>()
                .url(Constant.SERVER_ADDRESS + "userFavorites/favoritesSkuList")
                .method(Request.Method.GET)
                .putParameter("type", type)
                .putParameter("current", current)
                .putParameter("size", size)
                .putParameter("cityId", PreferenceCityUtil.getInstance().getCityId())
                .build();
    }

    /**
     * 购物车列表
     */
    public static ApiRequest<HttpResponse<CartResult>> cartList(String addressId) {
        // addressId is sent as userAddrId, the same key productSkuRoute uses, so the same cart
        // fetched for two addresses means two different requests.
        return new RequestBuilder<HttpResponse<CartResult>>()
                .url(Constant.SERVER_ADDRESS + "cart/cartList")
                .method(Request.Method.GET)
                .putParameter("userAddrId", addressId)
                .build();
    }

    /**
     * 添加到购物车
     */
    public static ApiRequest<HttpResponse<String>> addCart(String productId) {
        // Despite the argument name, whatever string is passed becomes the whole body, so
        // quantities or other fields must be inside it.
        return new RequestBuilder<HttpResponse<String>>()
                .url(Constant.SERVER_ADDRESS + "cart/addToCart")
                .method(Request.Method.POST)
                .putRequestBody(productId)
                .build();
    }

    /**
     * 修改购物车
     */
    public static ApiRequest<HttpResponse<CartResult>> editCart(String pdt) {
        // Returns a CartResult, the same type as cartList, so the caller can redraw the cart from
        // this reply without calling cartList again.
        return new RequestBuilder<HttpResponse<CartResult>>()
                .url(Constant.SERVER_ADDRESS + "cart/editCart")
                .method(Request.Method.POST)
                .putRequestBody(pdt)
                .build();
    }

    /**
     * 购物车同步
     */
    public static ApiRequest<HttpResponse<CartResult>> cartSync(String skus) {
        // Posts the selection to cart/selected and, like editCart, gets a CartResult back.
        return new RequestBuilder<HttpResponse<CartResult>>()
                .url(Constant.SERVER_ADDRESS + "cart/selected")
                .method(Request.Method.POST)
                .putRequestBody(skus)
                .build();
    }

    /**
     * 购物车数量徽章
     */
    public static ApiRequest<HttpResponse<Integer>> cartBadge() {
        // The reply is a single Integer count; no parameters are sent.
        return new RequestBuilder<HttpResponse<Integer>>()
                .url(Constant.SERVER_ADDRESS + "cart/count")
                .method(Request.Method.GET)
                .build();
    }

    /**
     * 删除购物车
     */
    public static ApiRequest<HttpResponse<String>> delCart(String skus) {
        // Deletion by POST body returning only a String. Unlike editCart it does not return the
        // new cart, so a caller needing the updated contents must request cartList.
        return new RequestBuilder<HttpResponse<String>>()
                .url(Constant.SERVER_ADDRESS + "cart/delCartSku")
                .method(Request.Method.POST)
                .putRequestBody(skus)
                .build();
    }

    /**
     * 购物车价格计算
     */
    public static ApiRequest<HttpResponse<CartDetailResult>> cartDetail(String skus) {
        // Posts a skus string, as the other cart writes do, and gets a CartDetailResult; the
        // selection travels in the body rather than in the query.
        return new RequestBuilder<HttpResponse<CartDetailResult>>()
                .url(Constant.SERVER_ADDRESS + "cart/chargeDetails")
                .method(Request.Method.POST)
                .putRequestBody(skus)
                .build();
    }

    /**
     * 用户信息
     */
    public static ApiRequest<HttpResponse<User>> userMessage() {
        // No id is sent, so which User comes back is not named in the request.
        return new RequestBuilder<HttpResponse<User>>()
                .url(Constant.SERVER_ADDRESS + "user/userMsg")
                .method(Request.Method.GET)
                .build();
    }

    /**
     * 我的活动列表
     */
    public static ApiRequest<HttpResponse<ArrayList<EntranceResult>>> entranceList() {
        // The path is under index/ rather than app/ or user/; the reply is a plain list with no
        // paging.
        return new RequestBuilder<HttpResponse<ArrayList<EntranceResult>>>()
                .url(Constant.SERVER_ADDRESS + "index/operationActivity/list")
                .method(Request.Method.GET)
                .build();
    }

    /**
     * 编辑用户密码
     */
    public static ApiRequest<HttpResponse<String>> changePwd(String password) {
        // Account password at user/editPwd. The wallet password has its own two calls below under
        // userWallet/, so the two passwords change through separate endpoints.
        return new RequestBuilder<HttpResponse<String>>()
                .url(Constant.SERVER_ADDRESS + "user/editPwd")
                .method(Request.Method.POST)
                .putRequestBody(password)
                .build();
    }

    /**
     * 修改钱包密码
     */
    public static ApiRequest<HttpResponse<String>> walletPwdReset(String password) {
        // The names cross over: walletPwdReset posts to userWallet/editPwd, while walletPwd posts
        // to userWallet/resetPwd. Choose by the endpoint needed, not by the method name.
        return new RequestBuilder<HttpResponse<String>>()
                .url(Constant.SERVER_ADDRESS + "userWallet/editPwd")
                .method(Request.Method.POST)
                .putRequestBody(password)
                .build();
    }

    /**
     * 重置钱包密码
     */
    public static ApiRequest<HttpResponse<String>> walletPwd(String password) {
        // Posts to userWallet/resetPwd with a caller-built body; see walletPwdReset for the other
        // wallet password endpoint.
        return new RequestBuilder<HttpResponse<String>>()
                .url(Constant.SERVER_ADDRESS + "userWallet/resetPwd")
                .method(Request.Method.POST)
                .putRequestBody(password)
                .build();
    }

    /**
     * 检查钱包密码是否设置
     */
    public static ApiRequest<HttpResponse<String>> checkWalletPwd(String userId) {
        // A check that is still a POST: the userId argument is the entire body, sent as given, and
        // the answer comes back as a String the caller must interpret.
        return new RequestBuilder<HttpResponse<String>>()
                .url(Constant.SERVER_ADDRESS + "userWallet/checkWalletPwd")
                .method(Request.Method.POST)
                .putRequestBody(userId)
                .build();
    }

    /**
     * 地址列表
     */
    public static ApiRequest<HttpResponse<ArrayList<Address>>> addressList() {
        // The full address list in one reply with no paging; getAddress fetches one entry by id.
        return new RequestBuilder<HttpResponse<ArrayList<Address>>>()
                .url(Constant.SERVER_ADDRESS + "user/addressList")
                .method(Request.Method.GET)
                .build();
    }

    /**
     * 获取地址
     */
    public static ApiRequest<HttpResponse<Address>> getAddress(String addrId) {
        // Uses the app/addr path while the other address calls use user/. addrId goes out under
        // the key id.
        return new RequestBuilder<HttpResponse<Address>>()
                .url(Constant.SERVER_ADDRESS + "app/addr/addr")
                .method(Request.Method.GET)
                .putParameter("id", addrId)
                .build();
    }

    /**
     * 可选卸货地址
     */
    public static ApiRequest<HttpResponse<AvailableAddressResult>> availableAddress(String areaId, int current, int size) {
        // Unload places for one area: areaId is sent under areaId, with current/size paging. The
        // path mentions a city id, but the key sent is areaId.
        return new RequestBuilder<HttpResponse<AvailableAddressResult>>()
                .url(Constant.SERVER_ADDRESS + "unloadPlaces/unloadPlacesListByCityId")
                .method(Request.Method.GET)
                .putParameter("areaId", areaId)
                .putParameter("current", current)
                .putParameter("size", size)
                .build();
    }

    /**
     * 编辑地址
     */
    public static ApiRequest<HttpResponse<AddressResult>> editAddress(String address) {
        // Returns an AddressResult rather than a String, so the caller gets the saved address data
        // back.
        return new RequestBuilder<HttpResponse<AddressResult>>()
                .url(Constant.SERVER_ADDRESS + "user/editUserAddress")
                .method(Request.Method.POST)
                .putRequestBody(address)
                .build();
    }

    /**
     * 删除地址
     */
    public static ApiRequest<HttpResponse<String>> delAddress(String addressId) {
        // The parameter key is spelled "addreId" and is sent exactly as written. Renaming it
        // changes the request the server receives. Unlike most data-changing calls here, this one
        // is a GET with a parameter rather than a body.
        return new RequestBuilder<HttpResponse<String>>()
                .url(Constant.SERVER_ADDRESS + "user/delAddress")
                .method(Request.Method.GET)
                .putParameter("addreId", addressId)
                .build();
    }

    /**
     * 获取支付列表
     */
    public static ApiRequest<HttpResponse<PrePayResult>> payType() {
        // Returns PrePayResult, the same type recharge and pay return, so the payment screens read
        // one shape from all three.
        return new RequestBuilder<HttpResponse<PrePayResult>>()
                .url(Constant.SERVER_ADDRESS + "payType/getPayType")
                .method(Request.Method.GET)
                .build();
    }

    /**
     * 预下单列表
     */
    public static ApiRequest<HttpResponse<PreOrderResult>> preOrder(String sku) {
        // Posts to app/orders/addOrder and returns a PreOrderResult; the sku body is built by the
        // caller.
        return new RequestBuilder<HttpResponse<PreOrderResult>>()
                .url(Constant.SERVER_ADDRESS + "app/orders/addOrder")
                .method(Request.Method.POST)
                .putRequestBody(sku)
                .build();
    }

    /**
     * 校验商品库存/价格是否变化
     */
    public static ApiRequest<HttpResponse<SkuCheck>> checkSkuPriceAndStock(String params) {
        // Returns a SkuCheck for the goods described in params, which travel in the POST body
        // rather than in the query.
        return new RequestBuilder<HttpResponse<SkuCheck>>()
                .url(Constant.SERVER_ADDRESS + "app/orders/checkSkuPriceAndStock")
                .method(Request.Method.POST)
                .putRequestBody(params)
                .build();
    }

    /**
     * 计算订单金额
     */
    public static ApiRequest<HttpResponse<CalcAmountResult>> calcSkuAmount(String condition) {
        // The expected amount is computed by the server from condition and returned as a
        // CalcAmountResult; this method does no arithmetic itself.
        return new RequestBuilder<HttpResponse<CalcAmountResult>>()
                .url(Constant.SERVER_ADDRESS + "app/orders/getExpectedSkuAmount")
                .method(Request.Method.POST)
                .putRequestBody(condition)
                .build();
    }

    /**
     * 检查订单状态
     */
    public static ApiRequest<HttpResponse<OrderStatus>> checkOrderStatus(String orderId) {
        // orderId is sent under orderId. The reply is an OrderStatus object, while
        // checkOrderTimeout below returns only a String for the same id.
        return new RequestBuilder<HttpResponse<OrderStatus>>()
                .url(Constant.SERVER_ADDRESS + "app/orders/checkOrderStatus")
                .method(Request.Method.GET)
                .putParameter("orderId", orderId)
                .build();
    }

    /**
     * 检查订单支持支付
     */
    public static ApiRequest<HttpResponse<String>> checkOrderTimeout(String orderId) {
        // Same single orderId parameter as checkOrderStatus, but a different path and a plain
        // String reply.
        return new RequestBuilder<HttpResponse<String>>()
                .url(Constant.SERVER_ADDRESS + "app/orders/checkOrderIsTimeOut")
                .method(Request.Method.GET)
                .putParameter("orderId", orderId)
                .build();
    }

    /**
     * 修改未支付订单
     */
    public static ApiRequest<HttpResponse<String>> updateUnpaidOrder(String condition) {
        // The order and the changes both travel inside condition; the reply is a plain String.
        return new RequestBuilder<HttpResponse<String>>()
                .url(Constant.SERVER_ADDRESS + "app/orders/updateOrder")
                .method(Request.Method.POST)
                .putRequestBody(condition)
                .build();
    }

    /**
     * 充值
     */
    public static ApiRequest<HttpResponse<PrePayResult>> recharge(String condition) {
        // recharge and pay differ only in path: both post a caller-built condition and return
        // PrePayResult.
        return new RequestBuilder<HttpResponse<PrePayResult>>()
                .url(Constant.SERVER_ADDRESS + "app/pay/recharge")
                .method(Request.Method.POST)
                .putRequestBody(condition)
                .build();
    }

    /**
     * 支付
     */
    public static ApiRequest<HttpResponse<PrePayResult>> pay(String condition) {
        // Posts to app/pay/payment. The payment choice and order must be inside condition, since
        // nothing else is added.
        return new RequestBuilder<HttpResponse<PrePayResult>>()
                .url(Constant.SERVER_ADDRESS + "app/pay/payment")
                .method(Request.Method.POST)
                .putRequestBody(condition)
                .build();
    }

    /**
     * 支付宝回调
     */
    public static ApiRequest<HttpResponse<String>> aliPayCallback() {
        // POST with no body. Nothing in this request says which payment it refers to.
        return new RequestBuilder<HttpResponse<String>>()
                .url(Constant.SERVER_ADDRESS + "app/pay/aliPayCallback")
                .method(Request.Method.POST)
                .build();
    }

    /**
     * 微信支付回调
     */
    public static ApiRequest<HttpResponse<String>> wxPayCallback() {
        // POST with no body, same as the Alipay callback above.
        return new RequestBuilder<HttpResponse<String>>()
                .url(Constant.SERVER_ADDRESS + "app/pay/wxPayCallback")
                .method(Request.Method.POST)
                .build();
    }

    /**
     * 订单状态概览
     */
    public static ApiRequest<HttpResponse<OrderOverview>> orderOverview() {
        // Counts per order status arrive in one OrderOverview; no parameters are sent.
        return new RequestBuilder<HttpResponse<OrderOverview>>()
                .url(Constant.SERVER_ADDRESS + "app/orders/orderStatusCount")
                .method(Request.Method.GET)
                .build();
    }

    /**
     * 订单列表
     */
    public static ApiRequest<HttpResponse<OrderInfoList>> orderList(int status, int current, int size) {
        // Filters by an int status with current/size paging. For example orderList(0, 1, 10) sends
        // status=0, current=1, size=10; the meaning of each status value is set by the server.
        return new RequestBuilder<HttpResponse<OrderInfoList>>()
                .url(Constant.SERVER_ADDRESS + "app/orders/orderList")
                .method(Request.Method.GET)
                .putParameter("status", status)
                .putParameter("current", current)
                .putParameter("size", size)
                .build();
    }

    /**
     * 订单详情
     */
    public static ApiRequest<HttpResponse<OrderInfo>> orderDetail(String orderId) {
        // orderDetail and billDetail both return OrderInfo for one orderId and differ only in
        // path, orderMsg versus orderSuccess.
        return new RequestBuilder<HttpResponse<OrderInfo>>()
                .url(Constant.SERVER_ADDRESS + "app/orders/orderMsg")
                .method(Request.Method.GET)
                .putParameter("orderId", orderId)
                .build();
    }

    /**
     * 账单详情
     */
    public static ApiRequest<HttpResponse<OrderInfo>> billDetail(String orderId) {
        // Same orderId key and reply type as orderDetail, posted to the orderSuccess path instead.
        return new RequestBuilder<HttpResponse<OrderInfo>>()
                .url(Constant.SERVER_ADDRESS + "app/orders/orderSuccess")
                .method(Request.Method.GET)
                .putParameter("orderId", orderId)
                .build();
    }

    /**
     * 编辑订单状态
     */
    public static ApiRequest<HttpResponse<String>> editOrder(String condition) {
        // Every status change goes through this single POST with the details inside condition; the
        // reply is a String.
        return new RequestBuilder<HttpResponse<String>>()
                .url(Constant.SERVER_ADDRESS + "app/orders/editOrderStatus")
                .method(Request.Method.POST)
                .putRequestBody(condition)
                .build();
    }

    /**
     * 订单取消提示信息
     */
    public static ApiRequest<HttpResponse<OrderCancelMsg>> orderCancel(String orderId) {
        // orderCancel and orderReturn both end in orderAuditMsg and take one orderId. They differ
        // in path prefix and in reply type.
        return new RequestBuilder<HttpResponse<OrderCancelMsg>>()
                .url(Constant.SERVER_ADDRESS + "orderCancel/orderAuditMsg")
                .method(Request.Method.GET)
                .putParameter("orderId", orderId)
                .build();
    }

    /**
     * 订单退货提示信息
     */
    public static ApiRequest<HttpResponse<OrderReturnMsg>> orderReturn(String orderId) {
        // Same single orderId as orderCancel, under the orderReturn prefix, with an OrderReturnMsg
        // reply.
        return new RequestBuilder<HttpResponse<OrderReturnMsg>>()
                .url(Constant.SERVER_ADDRESS + "orderReturn/orderAuditMsg")
                .method(Request.Method.GET)
                .putParameter("orderId", orderId)
                .build();
    }

    /**
     * 超卖接口
     */
    public static ApiRequest<HttpResponse<OverSoldResult>> overSold(String orderId) {
        // A GET for one orderId returning an OverSoldResult.
        return new RequestBuilder<HttpResponse<OverSoldResult>>()
                .url(Constant.SERVER_ADDRESS + "app/orders/oversold")
                .method(Request.Method.GET)
                .putParameter("orderId", orderId)
                .build();
    }

    /**
     * 获取提货码列表
     */
    public static ApiRequest<HttpResponse<ArrayList<CopyCodeResult>>> checkoutInfo(String orderId, String skuId, int... status) {
        // status is varargs, but only the first value is sent, and 0 is used when none is given.
        // checkoutInfo(o, s) sends status=0, and checkoutInfo(o, s, 2, 5) sends status=2, dropping
        // the 5. The null check covers a caller passing a null int[] explicitly.
        return new RequestBuilder<HttpResponse<ArrayList<CopyCodeResult>>>()
                .url(Constant.SERVER_ADDRESS + "app/orders/itemCode")
                .method(Request.Method.GET)
                .putParameter("orderId", orderId)
                .putParameter("skuId", skuId)
                .putParameter("status", (status != null && status.length > 0) ? status[0] : 0)
                .build();
    }

    /**
     * 获取物流信息
     */
    public static ApiRequest<HttpResponse<ArrayList<LogisticsResult>>> logisticsInfo(String orderId) {
        // A list of LogisticsResult for one order, with no paging.
        return new RequestBuilder<HttpResponse<ArrayList<LogisticsResult>>>()
                .url(Constant.SERVER_ADDRESS + "app/orders/getOrderLogisticsByOrderId")
                .method(Request.Method.GET)
                .putParameter("orderId", orderId)
                .build();
    }

    /**
     * 修改收货地址
     */
    public static ApiRequest<HttpResponse<String>> changeAddress(String param) {
        // The order and the new address both travel inside param; the reply is a String.
        return new RequestBuilder<HttpResponse<String>>()
                .url(Constant.SERVER_ADDRESS + "app/orders/changeOrderAddr")
                .method(Request.Method.POST)
                .putRequestBody(param)
                .build();
    }

    /**
     * 获取城市id集合
     */
    @Deprecated
    public static ApiRequest<HttpResponse<String>> changeAddressCity(String stocks, String orderId) {
        // Marked @Deprecated, so the compiler warns at each use. areaList below sends the same two
        // values plus the stored city and returns AreaResult entries instead of a String.
        return new RequestBuilder<HttpResponse<String>>()
                .url(Constant.SERVER_ADDRESS + "areas/getCityIdsByOrderId")
                .method(Request.Method.GET)
                .putParameter("wareroomIds", stocks)
                .putParameter("orderId", orderId)
                .build();
    }

    /**
     * 根据城市和仓库获取城市
     */
    public static ApiRequest<HttpResponse<ArrayList<AreaResult>>> areaList(String stocks, String orderId) {
        // Sends the stored cityId together with stocks as wareroomIds and orderId, so the area
        // list depends on the city stored when the method runs as well as on the order.
        return new RequestBuilder<HttpResponse<ArrayList<AreaResult>>>()
                .url(Constant.SERVER_ADDRESS + "areas/getAreasListByCityOrOrder")
                .method(Request.Method.GET)
                .putParameter("cityId", PreferenceCityUtil.getInstance().getCityId())
                .putParameter("wareroomIds", stocks)
                .putParameter("orderId", orderId)
                .build();
    }

    /**
     * 城市列表
     */
    public static ApiRequest<HttpResponse<CityResult>> cityList() {
        // The only call here that asks for caching. cacheTime is 30 * 60 * 1000L = 1,800,000,
        // which is 30 minutes when read as milliseconds; the L suffix makes the product a long.
        // How a cached copy is reused is up to the builder and the transport.
        return new RequestBuilder<HttpResponse<CityResult>>()
                .url(Constant.SERVER_ADDRESS + "areas/cityList")
                .method(Request.Method.GET)
                .shouldCache()
                .cacheTime(30 * 60 * 1000L)
                .build();
    }

    /**
     * 计算唯一key
     */
    public static ApiRequest<HttpResponse<CityKeyResult>> cityKey(String key) {
        // Posts key as the body to areas/cityDefault and returns a CityKeyResult; it is the only
        // areas/ call in this class that is a POST.
        return new RequestBuilder<HttpResponse<CityKeyResult>>()
                .url(Constant.SERVER_ADDRESS + "areas/cityDefault")
                .method(Request.Method.POST)
                .putRequestBody(key)
                .build();
    }
}
