/*
 * Groups request-payload holders as static nested classes. Each class only stores its constructor
 * arguments in private fields and never validates, copies or transforms them. Most have no
 * getters, so their values leave the object only through reflection-based code, and the field
 * names and types are the effective contract with whatever reads them. Lists and arrays passed in
 * are kept by reference, so later changes by the caller show in the object. Sku, which is nested
 * inside SkuCheck, OrderSku and PreOrderAmount, and RealNameAuth are the only classes with
 * accessors, and RealNameAuth is the only one that can change after construction.
 */
package com.callelio.mall.http;

import com.callelio.mall.http.entity.PreOrderBody;

import java.util.ArrayList;

public class UniversalRequestBody {

    /**
     * Holds the text fields, a cover string, two string lists and an int type for a live session.
     * Both lists are stored by reference and may be null if the caller passes null.
     */
    public static class LiveAnytime {
        private String title;
        private String liveHighlights;
        private String description;
        private String cover;
        private ArrayList<String> skuList;
        private ArrayList<String> wareroomList;
        private int liveType;

        public LiveAnytime(String title, String liveHighlights, String description, String cover, ArrayList<String> skuList,
                           ArrayList<String> wareroomList, int liveType) {
            this.title = title;
            this.liveHighlights = liveHighlights;
            this.description = description;
            this.cover = cover;
            this.skuList = skuList;
            this.wareroomList = wareroomList;
            this.liveType = liveType;
        }
    }

    /**
     * Pairs an anchor identifier with a phone string. Both are stored as given, with no format
     * check.
     */
    public static class AnchorFollow {
        private String anchorId;
        private String phone;

        public AnchorFollow(String anchorId, String phone) {
            this.anchorId = anchorId;
            this.phone = phone;
        }
    }

    /**
     * Same shape as AnchorFollow but keyed by a broadcast identifier instead of an anchor
     * identifier.
     */
    public static class LiveReserve {
        private String liveBroadcastId;
        private String phone;

        public LiveReserve(String liveBroadcastId, String phone) {
            this.liveBroadcastId = liveBroadcastId;
            this.phone = phone;
        }
    }

    /**
     * Four string fields taken verbatim. The card number stays a String, so leading zeros and any
     * spacing the caller includes are kept.
     */
    public static class BankCard {
        private String userName;
        private String cardNo;
        private String bankName;
        private String code;

        public BankCard(String userName, String cardNo, String bankName, String code) {
            this.userName = userName;
            this.cardNo = cardNo;
            this.bankName = bankName;
            this.code = code;
        }
    }

    /**
     * An int type code plus a device token string. The meaning of the type values is set by the
     * caller, and no range is checked here.
     */
    public static class PushToken {
        private int type;
        private String deviceToken;

        public PushToken(int type, String deviceToken) {
            this.type = type;
            this.deviceToken = deviceToken;
        }
    }

    /**
     * An int status plus a list of Sku entries. Each Sku exposes getters, so callers can read the
     * list back after building it.
     */
    public static class SkuCheck {
        private int status;
        private ArrayList<Sku> skuList;

        public SkuCheck(int status, ArrayList<Sku> skuList) {
            this.status = status;
            this.skuList = skuList;
        }
    }

    /**
     * The widest payload here, with sixteen fields set in one positional constructor. Many
     * adjacent parameters share the type String, so swapping two arguments compiles silently.
     * Check the order against the field list when editing a call site.
     */
    public static class Invoice {
        private String transferVoucherId;
        private String clazzId;
        private String rechargeNumber;
        private int category;
        private String transferAmount;
        private int invoiceCategory;
        private String invoiceTitle;
        private String taxId;
        private String address;
        private String addrUser;
        private String addrPhone;
        private String email;
        private String registeredAddress;
        private String registeredPhone;
        private String bank;
        private String bankAccount;

        public Invoice(String transferVoucherId, String clazzId, String rechargeNumber, int category, String transferAmount, int invoiceCategory,
                       String invoiceTitle, String taxId, String address, String addrUser, String addrPhone,
                       String email, String registeredAddress, String registeredPhone, String bank, String bankAccount) {
            this.transferVoucherId = transferVoucherId;
            this.clazzId = clazzId;
            this.rechargeNumber = rechargeNumber;
            this.category = category;
            this.transferAmount = transferAmount;
            this.invoiceCategory = invoiceCategory;
            this.invoiceTitle = invoiceTitle;
            this.taxId = taxId;
            this.address = address;
            this.addrUser = addrUser;
            this.addrPhone = addrPhone;
            this.email = email;
            this.registeredAddress = registeredAddress;
            this.registeredPhone = registeredPhone;
            this.bank = bank;
            this.bankAccount = bankAccount;
        }
    }

    /**
     * Captures thirteen device and app properties. appVersionCode is the only int, and every other
     * value is stored as the string the caller supplies, with no normalization.
     */
    public static class Device {
        private String androidOs;
        private int appVersionCode;
        private String appVersionName;
        private String brand;
        private String device;
        private String imei;
        private String imsi;
        private String ip;
        private String model;
        private String phoneId;
        private String providersName;
        private String registration;
        private String channelName;

        public Device(String androidOs, int appVersionCode, String appVersionName, String brand, String device,
                      String imei, String imsi, String ip, String model, String phoneId, String providersName,
                      String registration, String channelName) {
            this.androidOs = androidOs;
            this.appVersionCode = appVersionCode;
            this.appVersionName = appVersionName;
            this.brand = brand;
            this.device = device;
            this.imei = imei;
            this.imsi = imsi;
            this.ip = ip;
            this.model = model;
            this.phoneId = phoneId;
            this.providersName = providersName;
            this.registration = registration;
            this.channelName = channelName;
        }
    }

    /**
     * The snake_case field name use_type differs from the camelCase used in most classes. Renaming
     * it changes what a reflection-based reader sees.
     */
    public static class Sms {
        private String phone;
        private int use_type;

        public Sms(String phone, int use_type) {
            this.phone = phone;
            this.use_type = use_type;
        }
    }

    /**
     * Holds an order identifier, two int codes and a free-text remarks string. The int codes are
     * passed through unchecked.
     */
    public static class OrderEdit {
        private String orderId;
        private int closeType;
        private int status;
        private String remarks;

        public OrderEdit(String orderId, int closeType, int status, String remarks) {
            this.orderId = orderId;
            this.closeType = closeType;
            this.status = status;
            this.remarks = remarks;
        }
    }

    /**
     * Links an order identifier to an address identifier, both plain strings.
     */
    public static class OrderAddress {
        private String orderId;
        private String addrId;

        public OrderAddress(String orderId, String addrId) {
            this.orderId = orderId;
            this.addrId = addrId;
        }
    }

    /**
     * An order identifier plus three int codes, all passed positionally. Since the three ints are
     * adjacent, a transposed argument is not caught by the compiler.
     */
    public static class UpdateOrder {
        private String orderId;
        private int isCounter;
        private int updateNumType;
        private int updatePriceType;

        public UpdateOrder(String orderId, int isCounter, int updateNumType, int updatePriceType) {
            this.orderId = orderId;
            this.isCounter = isCounter;
            this.updateNumType = updateNumType;
            this.updatePriceType = updatePriceType;
        }
    }

    /**
     * Two constructors differ only in userAddrId. The five-argument form leaves it null.
     */
    public static class CheckPriceStock {
        private String orderId;
        private String userAddrId;
        private ArrayList<PreOrderBody> skuList;
        private int isWallet;
        private String userCouponId;
        private int isCounter;

        /**
         * userAddrId keeps its default null here, unlike the six-argument overload.
         */
        public CheckPriceStock(String orderId, ArrayList<PreOrderBody> skuList, int isWallet, String userCouponId, int isCounter) {
            this.orderId = orderId;
            this.skuList = skuList;
            this.isWallet = isWallet;
            this.userCouponId = userCouponId;
            this.isCounter = isCounter;
        }

        /**
         * Sets every field. Passing null for userAddrId ends in the same state as the shorter
         * constructor.
         */
        public CheckPriceStock(String orderId, String userAddrId, ArrayList<PreOrderBody> skuList, int isWallet, String userCouponId, int isCounter) {
            this.orderId = orderId;
            this.userAddrId = userAddrId;
            this.skuList = skuList;
            this.isWallet = isWallet;
            this.userCouponId = userCouponId;
            this.isCounter = isCounter;
        }
    }

    /**
     * Holds an address identifier, two int codes, remarks and a list of PreOrderBody items kept by
     * reference.
     */
    public static class PreOrder {
        private String addressId;
        private int isInvoice;
        private int buckleWallet;
        private String remarks;
        private ArrayList<PreOrderBody> skuList;

        public PreOrder(String addressId, int isInvoice, int buckleWallet, String remarks, ArrayList<PreOrderBody> skuList) {
            this.addressId = addressId;
            this.isInvoice = isInvoice;
            this.buckleWallet = buckleWallet;
            this.remarks = remarks;
            this.skuList = skuList;
        }
    }

    /**
     * Pairs one order identifier with a list of Sku entries. Each Sku may carry its own
     * userAddrId, depending on which Sku constructor built it.
     */
    public static class OrderSku {
        private String orderId;
        private ArrayList<Sku> skuList;

        public OrderSku(String orderId, ArrayList<Sku> skuList) {
            this.orderId = orderId;
            this.skuList = skuList;
        }
    }

    /**
     * Like OrderSku, but keyed by an address identifier instead of an order.
     */
    public static class PreOrderAmount {
        private String userAddrId;
        private ArrayList<Sku> skuList;

        public PreOrderAmount(String userAddrId, ArrayList<Sku> skuList) {
            this.userAddrId = userAddrId;
            this.skuList = skuList;
        }
    }

    /**
     * A single address identifier and nothing else.
     */
    public static class CartAmount {
        private String userAddrId;

        public CartAmount(String userAddrId) {
            this.userAddrId = userAddrId;
        }
    }

    /**
     * Every field is snake_case. total_amount is a String, so the amount's format and precision
     * are whatever the caller writes.
     */
    public static class Recharge {
        private int is_invoice;
        private int pay_type;
        private String total_amount;
        private String wallet_recharges_id;

        public Recharge(int is_invoice, int pay_type, String total_amount, String wallet_recharges_id) {
            this.is_invoice = is_invoice;
            this.pay_type = pay_type;
            this.total_amount = total_amount;
            this.wallet_recharges_id = wallet_recharges_id;
        }
    }

    /**
     * Mixes naming styles, with payType in camelCase beside snake_case fields. Amount, time and
     * wallet password are all kept as the strings passed in.
     */
    public static class Pay {
        private String out_trade_no;
        private int payType;
        private String total_amount;
        private String user_coupon_id;
        private int use_wallet_type;
        private String time;
        private String wallet_pwd;

        public Pay(String out_trade_no, int payType, String total_amount, String user_coupon_id, int use_wallet_type, String time, String wallet_pwd) {
            this.out_trade_no = out_trade_no;
            this.payType = payType;
            this.total_amount = total_amount;
            this.user_coupon_id = user_coupon_id;
            this.use_wallet_type = use_wallet_type;
            this.time = time;
            this.wallet_pwd = wallet_pwd;
        }
    }

    /**
     * An int type plus a snake_case order_id string.
     */
    public static class TransferAdd {
        private int type;
        private String order_id;

        public TransferAdd(int type, String order_id) {
            this.type = type;
            this.order_id = order_id;
        }
    }

    /**
     * Holds a class identifier, two int categories, an image list kept by reference, a money
     * string and a remark.
     */
    public static class Transfer {
        private String clazzId;
        private int bankCategory;
        private int category;
        private ArrayList<String> images;
        private String money;
        private String remark;

        public Transfer(String clazzId, int bankCategory, int category, ArrayList<String> images, String money, String remark) {
            this.clazzId = clazzId;
            this.bankCategory = bankCategory;
            this.category = category;
            this.images = images;
            this.money = money;
            this.remark = remark;
        }
    }

    /**
     * Fourteen fields in one positional constructor, with id, province, city and district each
     * split into an identifier string and a name string. Nothing checks that an id and its name
     * agree.
     */
    public static class Address {
        private String id;
        private String addrName;
        private String mobile;
        private String address;
        private String provinceId;
        private String provinceName;
        private String cityId;
        private String cityName;
        private String districtId;
        private String districtName;
        private String logistics;
        private int isDefault;
        private String unloadId;
        private int isUnload;

        public Address(String id, String addrName, String mobile, String address, String provinceId,
                       String provinceName, String cityId, String cityName, String districtId, String districtName,
                       String logistics, int isDefault, String unloadId, int isUnload) {
            this.id = id;
            this.addrName = addrName;
            this.mobile = mobile;
            this.address = address;
            this.provinceId = provinceId;
            this.provinceName = provinceName;
            this.cityId = cityId;
            this.cityName = cityName;
            this.districtId = districtId;
            this.districtName = districtName;
            this.logistics = logistics;
            this.isDefault = isDefault;
            this.unloadId = unloadId;
            this.isUnload = isUnload;
        }
    }

    /**
     * Two strings, an avatar URL and a nickname, stored as given.
     */
    public static class Info {
        private String avatarUrl;
        private String nickname;

        public Info(String avatarUrl, String nickname) {
            this.avatarUrl = avatarUrl;
            this.nickname = nickname;
        }
    }

    /**
     * An int type code plus two strings.
     */
    public static class Profile {
        private int manageType;
        private String storeName;
        private String address;

        public Profile(int manageType, String storeName, String address) {
            this.manageType = manageType;
            this.storeName = storeName;
            this.address = address;
        }
    }

    /**
     * Wraps a single wallet password string.
     */
    public static class PwdCheck {
        private String walletPwd;

        public PwdCheck(String walletPwd) {
            this.walletPwd = walletPwd;
        }
    }

    /**
     * Keeps the old and new passwords as two separate fields, in that argument order.
     */
    public static class PwdReset {
        private String oldPassword;
        private String password;

        public PwdReset(String oldPassword, String password) {
            this.oldPassword = oldPassword;
            this.password = password;
        }
    }

    /**
     * Holds phone, password and code strings. Its field set matches Login's except that phone
     * replaces username.
     */
    public static class Pwd {
        private String phone;
        private String password;
        private String code;

        public Pwd(String phone, String password, String code) {
            this.phone = phone;
            this.password = password;
            this.code = code;
        }
    }

    /**
     * The only payload besides RealNameAuth with getters, so other code can read items back out of
     * SkuCheck, OrderSku and PreOrderAmount lists. Fields a constructor does not set stay null,
     * and num is always set.
     */
    public static class Sku {
        private String skuId;
        private String wareroomId;
        private int num;
        private String supplierId;
        private String routeCityId;
        private String userAddrId;

        /**
         * Getters return the stored values, which are null for any field the chosen constructor
         * skipped.
         */
        public String getSkuId() {
            return skuId;
        }

        public String getWareroomId() {
            return wareroomId;
        }

        public int getNum() {
            return num;
        }

        public String getUserAddrId() {
            return userAddrId;
        }

        public String getSupplierId() {
            return supplierId;
        }

        public String getRouteCityId() {
            return routeCityId;
        }

        /**
         * Sets only skuId, wareroomId and num. userAddrId, supplierId and routeCityId remain null.
         */
        public Sku(String skuId, String wareroomId, int num) {
            this.skuId = skuId;
            this.wareroomId = wareroomId;
            this.num = num;
        }

        /**
         * The address identifier comes first, before skuId. Reordering these four arguments at a
         * call site compiles without error because the first three are all Strings.
         */
        public Sku(String userAddrId, String skuId, String wareroomId, int num) {
            this.userAddrId = userAddrId;
            this.skuId = skuId;
            this.wareroomId = wareroomId;
            this.num = num;
        }

        /**
         * Sets supplierId and routeCityId but leaves userAddrId null.
         */
        public Sku(String skuId, String wareroomId, int num, String supplierId, String routeCityId) {
            this.skuId = skuId;
            this.wareroomId = wareroomId;
            this.num = num;
            this.supplierId = supplierId;
            this.routeCityId = routeCityId;
        }
    }

    /**
     * Wraps a single recommender code. Its endpoint is one of OkHttpStack's white-listed URLs, so
     * it can be sent without a cpId.
     */
    public static class BindCityPartner {
        private String recommenderCode;

        public BindCityPartner(String recommenderCode) {
            this.recommenderCode = recommenderCode;
        }
    }

    /**
     * Holds card identifier, amount and password, all as strings.
     */
    public static class Withdraw {
        private String cardId;
        private String amount;
        private String pwd;

        public Withdraw(String cardId, String amount, String pwd) {
            this.cardId = cardId;
            this.amount = amount;
            this.pwd = pwd;
        }
    }

    /**
     * Holds the four strings of Pwd's kind plus a registration string. recommenderCode may be null
     * or empty if the caller has none.
     */
    public static class Register {
        private String phone;
        private String password;
        private String code;
        private String recommenderCode;
        private String registration;

        public Register(String phone, String password, String code, String recommenderCode, String registration) {
            this.phone = phone;
            this.password = password;
            this.code = code;
            this.recommenderCode = recommenderCode;
            this.registration = registration;
        }
    }

    /**
     * Wraps a single operator token string.
     */
    public static class QuickLogin {
        private String operatorToken;

        public QuickLogin(String operatorToken) {
            this.operatorToken = operatorToken;
        }
    }

    /**
     * Six strings covering the user name, code, two identifiers, avatar URL and nickname, kept
     * exactly as passed.
     */
    public static class WxLogin {
        private String username;
        private String code;
        private String openId;
        private String unionId;
        private String headImgUrl;
        private String nickname;

        public WxLogin(String username, String code, String openId, String unionId, String headImgUrl, String nickname) {
            this.username = username;
            this.code = code;
            this.openId = openId;
            this.unionId = unionId;
            this.headImgUrl = headImgUrl;
            this.nickname = nickname;
        }
    }

    /**
     * Three strings: username, password and code.
     */
    public static class Login {
        private String username;
        private String password;
        private String code;

        public Login(String username, String password, String code) {
            this.username = username;
            this.password = password;
            this.code = code;
        }
    }

    /**
     * The two constructors fill disjoint fields. City(areaName) leaves userAddrId and skuIdList
     * null, and the two-argument form leaves areaName null.
     */
    public static class City {
        private String areaName;
        private String userAddrId;
        private String[] skuIdList;

        public City(String areaName) {
            this.areaName = areaName;
        }

        /**
         * The array is stored by reference, so editing it afterwards changes this payload.
         */
        public City(String userAddrId, String[] skuIdList) {
            this.userAddrId = userAddrId;
            this.skuIdList = skuIdList;
        }
    }

    /**
     * Unlike the other payloads, its fields can be changed after construction through setters. A
     * single instance can be reused and adjusted before each send.
     */
    public static class RealNameAuth {
        private int authType;
        private String imageUrl;
        private String supervisionCode;

        public RealNameAuth(int authType, String imageUrl, String supervisionCode) {
            this.authType = authType;
            this.imageUrl = imageUrl;
            this.supervisionCode = supervisionCode;
        }

        public void setAuthType(int authType) {
            this.authType = authType;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setSupervisionCode(String supervisionCode) {
            this.supervisionCode = supervisionCode;
        }

        public int getAuthType() {
            return authType;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getSupervisionCode() {
            return supervisionCode;
        }
    }

    /**
     * Wraps one identifier string for requests that need only an id.
     */
    public static class Id {
        private String id;

        public Id(String id) {
            this.id = id;
        }
    }

}
