/*
 * Models one order read from or written to JSON: ids, timestamps, item counts, money figures,
 * several status codes, delivery address data, payment flags and the Sku list. Most fields carry a
 * Gson SerializedName. Its value is the key used on output, and its alternate names are also
 * accepted on input, so lowercase, snake_case and camelCase spellings all land in one field. Money
 * stays as strings and status codes as ints, and no setter checks its input. A field whose key is
 * missing from the input keeps its initial value: an empty string, null, 0 or an empty list.
 */
package com.callelio.mall.http.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderInfo implements Serializable {
    /**
     * Output key is "orderid". Input also takes a bare "id", so a payload that uses id fills
     * orderId too.
     */
    @SerializedName(value = "orderid", alternate = {"id", "order_id", "orderId"})
    private String orderId;
    /**
     * Read from the ordernumber keys and kept as a string, so leading zeros survive.
     */
    @SerializedName(value = "ordernumber", alternate = {"order_number", "orderNumber"})
    private String orderNumber;
    /**
     * Has no annotation, so only the exact key "mobile" fills it. It starts as an empty string,
     * not null.
     */
    private String mobile = "";
    /**
     * Stays null when absent, unlike cancelAt below, which starts as an empty string.
     */
    @SerializedName(value = "createdat", alternate = {"created_at", "createdAt"})
    private String createdAt;
    /**
     * Starts empty, so an order with no cancel key reads "" rather than null.
     */
    @SerializedName(value = "cancelat", alternate = {"cancel_at", "cancelAt"})
    private String cancelAt = "";
    /**
     * Read from the dvyat keys as plain text. Nothing here parses it as a date.
     */
    @SerializedName(value = "dvyat", alternate = {"dvy_at", "dvyAt"})
    private String dvyAt;
    /**
     * sendAt is filled from the expectedtime keys. There is no sendat key.
     */
    @SerializedName(value = "expectedtime", alternate = {"expected_time", "expectedTime"})
    private String sendAt;
    /**
     * 商品件数
     */
    @SerializedName(value = "productnum", alternate = {"product_nums", "count"})
    private int productNum;
    /**
     * 商品种数
     */
    @SerializedName(value = "kinds")
    private int productKid;
    /**
     * 退款金额
     */
    @SerializedName(value = "returnamount", alternate = {"return_amount", "returnAmount"})
    private String refundAmount;
    /**
     * 微信实付现金额
     */
    @SerializedName(value = "paymoney", alternate = {"order_pay_money", "orderPayMoney", "pay_money", "payMoney"})
    private String payMoney;
    /**
     * 支付宝支付金额
     */
    @SerializedName(value = "payamount", alternate = {"pay_amount", "payAmount"})
    private String payAmount;
    /**
     * 满减优惠金额
     */
    @SerializedName(value = "agioamount", alternate = {"order_pay_amount", "orderPayAmount"})
    private String agioAmount;
    /**
     * 使用钱包抵扣
     */
    @SerializedName(value = "walletpayamount", alternate = {"wallet_pay_amount", "walletPayAmount", "order_wallet_money", "orderWalletMoney"})
    private String walletMoney;
    /**
     * 退货多少钱退到钱包
     */
    @SerializedName(value = "orderbackwalletmoney", alternate = {"order_back_wallet_money", "orderBackWalletMoney", "backWalletAmount"})
    private String walletRefund;
    /**
     * couponId is read and written under the usercouponid keys.
     */
    @SerializedName(value = "usercouponid", alternate = {"user_coupon_id", "userCouponId"})
    private String couponId;
    /**
     * couponName starts as an empty string, while couponAmount below stays null when its key is
     * absent.
     */
    @SerializedName(value = "couponname", alternate = {"coupon_name", "couponName"})
    private String couponName = "";
    //优惠券金额
    @SerializedName(value = "couponamount", alternate = {"coupon_amount", "couponAmount"})
    private String couponAmount;
    //普通订单：1，拼团订单：2
    @SerializedName(value = "producttype", alternate = {"product_type", "productType"})
    private int productType;
    //订单金额
    @SerializedName(value = "totalamount", alternate = {"total_amount", "totalAmount"})
    private String totalAmount;
    //拼团满减优惠金额
    @SerializedName(value = "lessorupamount", alternate = {"less_or_up_amount", "lessOrUpAmount"})
    private String lessOrUpAmount;
    //拼团退款金额
    @SerializedName(value = "hierarchicalgrouplessamount", alternate = {"hierarchical_group_less_amount", "hierarchicalGroupLessAmount"})
    private String groupBuyRefundAmount;
    /**
     * 订单状态
     * 0:待付款，1:待发货，2:待收货，3:完成，4:取消 5:拒收 6:自动取消
     */
    private int status;
    /**
     * 1-正常，2-冻结
     */
    private int confirmOrderStatus;
    /**
     * 0: 未发货；1：已发货
     */
    @SerializedName(value = "deliverstatus", alternate = {"deliver_status", "deliverStatus"})
    private int deliverStatus;
    /**
     * Starts empty. The input key addressName is also accepted here, besides addrname, addr_name
     * and addrName.
     */
    @SerializedName(value = "addrname", alternate = {"addr_name", "addrName", "addressName"})
    private String addressName = "";
    /**
     * address and logistics have no annotation, so only the keys "address" and "logistics" fill
     * them. Both start as empty strings.
     */
    private String address = "";

    private String logistics = "";
    /**
     * Has no annotation and no initial value, so it stays null when the key is missing.
     */
    private String remarks;
    /**
     * Read from the isinvoice keys as an int. It is 0 when absent.
     */
    @SerializedName(value = "isinvoice", alternate = {"is_invoice", "isInvoice"})
    private int needInvoice;
    /**
     * The key isTransfer fills transferStatus, while the transferstatus keys on the next field
     * fill payTypeLock instead. Keep both mappings in mind when matching fields to payload keys.
     */
    @SerializedName("isTransfer")
    private int transferStatus;  //0未到账，1已到账（如果显示为0，即显示运货中，显示为1即为完成状态）
    /**
     * Reads from transferstatus, transfer_status and transferStatus. When absent it is 0, which is
     * neither 1 nor 2 from its note.
     */
    @SerializedName(value = "transferstatus", alternate = {"transfer_status", "transferStatus"})
    private int payTypeLock;  //是否可以使用微信支付宝  2：未锁定（可以用微信支付），1：锁定（不能用微信支付）
    /**
     * When absent it is 0, which is outside the 1 and 2 listed in its note.
     */
    @SerializedName(value = "paytype", alternate = {"pay_type", "payType"})
    private int payType;   //支付类型， 1:微信, 2:支付宝
    /**
     * aliPay and wxPay have no annotation, so only the keys aliPay and wxPay fill them. Nothing in
     * this class links them to payType.
     */
    private int aliPay;
    private int wxPay;
    /**
     * An absent key leaves 0, which is one of the values named in this field's note.
     */
    @SerializedName(value = "cancelstatus", alternate = {"cancel_status", "cancelStatus"})
    private int cancelStatus;  //退款完成时，2 退款中--点击提交时，1 完成 0-->请求接口假设wx 微信退款接口 ali支付宝退款接口
    /**
     * An absent key leaves 0, the not-returned value from its note.
     */
    @SerializedName(value = "returnstatus", alternate = {"return_status", "returnStatus"})
    private int returnStatus;  //是否退货：0：未退货，1：退货中， 2 退货完成
    /**
     * 运费
     */
    @SerializedName(value = "freightamount", alternate = {"freight_amount", "freightAmount"})
    private String freightAmount;
    /**
     * Has no annotation and no default, so it is null when missing.
     */
    private String feeView;
    /**
     * Uses the same arrivalDateView key as CalcAmountResult, with no alternates.
     */
    @SerializedName(value = "arrivalDateView")
    private String arrivalDate;

    /**
     * Starts as an empty list. setSkuList stores whatever reference it gets, null included, and
     * getSkuList returns that same list, not a copy.
     */
    private ArrayList<Sku> skuList = new ArrayList<>();

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public void setAgioAmount(String agioAmount) {
        this.agioAmount = agioAmount;
    }

    public void setAliPay(int aliPay) {
        this.aliPay = aliPay;
    }

    public void setArrivalDate(String arrivalDate) {
        this.arrivalDate = arrivalDate;
    }

    public void setCancelAt(String cancelAt) {
        this.cancelAt = cancelAt;
    }

    public void setCancelStatus(int cancelStatus) {
        this.cancelStatus = cancelStatus;
    }

    public void setConfirmOrderStatus(int confirmOrderStatus) {
        this.confirmOrderStatus = confirmOrderStatus;
    }

    public void setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDeliverStatus(int deliverStatus) {
        this.deliverStatus = deliverStatus;
    }

    public void setDvyAt(String dvyAt) {
        this.dvyAt = dvyAt;
    }

    public void setFeeView(String feeView) {
        this.feeView = feeView;
    }

    public void setFreightAmount(String freightAmount) {
        this.freightAmount = freightAmount;
    }

    public void setGroupBuyRefundAmount(String groupBuyRefundAmount) {
        this.groupBuyRefundAmount = groupBuyRefundAmount;
    }

    public void setLessOrUpAmount(String lessOrUpAmount) {
        this.lessOrUpAmount = lessOrUpAmount;
    }

    public void setLogistics(String logistics) {
        this.logistics = logistics;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNeedInvoice(int needInvoice) {
        this.needInvoice = needInvoice;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setPayTypeLock(int payTypeLock) {
        this.payTypeLock = payTypeLock;
    }

    public void setProductKid(int productKid) {
        this.productKid = productKid;
    }

    public void setProductNum(int productNum) {
        this.productNum = productNum;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public void setRefundAmount(String refundAmount) {
        this.refundAmount = refundAmount;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setReturnStatus(int returnStatus) {
        this.returnStatus = returnStatus;
    }

    public void setSendAt(String sendAt) {
        this.sendAt = sendAt;
    }

    public void setSkuList(ArrayList<Sku> skuList) {
        this.skuList = skuList;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTransferStatus(int transferStatus) {
        this.transferStatus = transferStatus;
    }

    public void setWalletMoney(String walletMoney) {
        this.walletMoney = walletMoney;
    }

    public void setWalletRefund(String walletRefund) {
        this.walletRefund = walletRefund;
    }

    public void setWxPay(int wxPay) {
        this.wxPay = wxPay;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCancelAt() {
        return cancelAt;
    }

    public String getDvyAt() {
        return dvyAt;
    }

    public String getSendAt() {
        return sendAt;
    }

    /**
     * Filled from productnum, product_nums or count. It is 0 when none of these keys appears.
     */
    public int getProductNum() {
        return productNum;
    }

    /**
     * Read only from the key kinds, which has no alternates. It is 0 when absent.
     */
    public int getProductKid() {
        return productKid;
    }

    public String getRefundAmount() {
        return refundAmount;
    }

    /**
     * Accepts five key spellings, including order_pay_money and pay_money, all landing in this one
     * field.
     */
    public String getPayMoney() {
        return payMoney;
    }

    public String getPayAmount() {
        return payAmount;
    }

    /**
     * Also filled from order_pay_amount and orderPayAmount. Those keys come back here, not through
     * getPayAmount.
     */
    public String getAgioAmount() {
        return agioAmount;
    }

    /**
     * Filled from the walletpayamount keys and also from order_wallet_money and orderWalletMoney.
     */
    public String getWalletMoney() {
        return walletMoney;
    }

    /**
     * Also filled from backWalletAmount, besides the orderbackwalletmoney spellings.
     */
    public String getWalletRefund() {
        return walletRefund;
    }

    public String getCouponId() {
        return couponId;
    }

    public String getCouponName() {
        return couponName;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public ArrayList<Sku> getSkuList() {
        return skuList;
    }

    /**
     * Returns 0 when the key is absent, which is neither of the two values the field's note lists.
     */
    public int getProductType() {
        return productType;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getLessOrUpAmount() {
        return lessOrUpAmount;
    }

    public String getGroupBuyRefundAmount() {
        return groupBuyRefundAmount;
    }

    /**
     * An absent status key leaves 0, which the field's note reads as awaiting payment. A missing
     * value cannot be told apart from that state here.
     */
    public int getStatus() {
        return status;
    }

    /**
     * Has no annotation, so only the key confirmOrderStatus fills it. It is 0 when absent, outside
     * the 1 and 2 from its note.
     */
    public int getConfirmOrderStatus() {
        return confirmOrderStatus;
    }

    /**
     * 0 when absent, the not-shipped value from the field's note.
     */
    public int getDeliverStatus() {
        return deliverStatus;
    }

    public String getAddressName() {
        return addressName;
    }

    public String getAddress() {
        return address;
    }

    public String getMobile() {
        return mobile;
    }

    public String getLogistics() {
        return logistics;
    }

    public String getRemarks() {
        return remarks;
    }

    public int getNeedInvoice() {
        return needInvoice;
    }

    public int getTransferStatus() {
        return transferStatus;
    }

    public int getPayTypeLock() {
        return payTypeLock;
    }

    public int getPayType() {
        return payType;
    }

    public int getAliPay() {
        return aliPay;
    }

    public int getWxPay() {
        return wxPay;
    }

    public int getCancelStatus() {
        return cancelStatus;
    }

    public int getReturnStatus() {
        return returnStatus;
    }

    public String getFreightAmount() {
        return freightAmount;
    }

    /**
     * Returns null when the feeView key was missing, since the field has no default.
     */
    public String getFeeView() {
        return feeView;
    }

    /**
     * Returns the arrivalDateView value as plain text, unparsed.
     */
    public String getArrivalDate() {
        return arrivalDate;
    }
}
