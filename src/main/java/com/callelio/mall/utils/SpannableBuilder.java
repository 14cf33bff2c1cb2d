/*
 * Builds styled display text for the mall screens by appending pieces that each carry a foreground
 * color, an absolute size in dp and sometimes a typeface style. Each domain method (prices, stock,
 * refunds, review states, wallet and order messages) checks its inputs, looks up string and color
 * resources through App.getContext(), and passes every styled piece to the low-level append
 * overloads at the bottom. Those overloads wrap the text in a SpannableString whose spans cover
 * its full length and then append it here. Every domain method returns this so calls chain, and
 * each adds onto whatever text the builder already holds. Struck-through segments are marked
 * afterwards by appendStrikethrough, from an offset recorded before the segment was appended up to
 * the current end.
 */
package com.callelio.mall.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;

import com.callelio.mall.R;
import com.callelio.mall.base.App;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 自定义SpannableStringBuilder，管理一些公共的方法，相较于原始的SpannableStringBuilder封装的方法，比较少，着色的、分割线的等，公共方法可放到这里
 */
public class SpannableBuilder extends SpannableStringBuilder implements Serializable {
    /**
     * 优惠券名称
     */
    public SpannableBuilder couponName(String content) {
        // Each character is appended as its own piece, so digits can be sized apart from the other
        // characters; an empty content appends nothing.
        if (!TextUtils.isEmpty(content)) {
            for (Character item : content.toCharArray()) {
                // -1 as an ARGB int is opaque white.
                int color = -1;
                // For a coupon text such as "5元券", the '5' is drawn at 36dp while '元' and '券' are
                // drawn at 18dp; Character.isDigit also accepts non-ASCII digits.
                int fontSize = Character.isDigit(item) ? 36 : 18;
                append(item.toString(), color, fontSize);
            }
        }
        return this;
    }

    /**
     * 红色优惠券名称
     */
    public SpannableBuilder couponNameRed(String content) {
        // Same per-character sizing as couponName; only the color differs, Color.RED instead of
        // white.
        if (!TextUtils.isEmpty(content)) {
            for (Character item : content.toCharArray()) {
                int color = Color.RED;
                int fontSize = Character.isDigit(item) ? 36 : 18;
                append(item.toString(), color, fontSize);
            }
        }
        return this;
    }

    /**
     * 商品价格 ¥98/箱
     *
     * @param price 商品单价
     * @param unit  单位
     */
    public SpannableBuilder price(String price, String unit) {
        // Nothing is appended unless price and unit are both non-empty; the number and its slash
        // are enlarged to 18dp between a 12dp symbol and a 12dp unit.
        if (!TextUtils.isEmpty(price) && !TextUtils.isEmpty(unit)) {
            Context context = App.getContext();
            // The int first argument selects the resource-id overload, so the symbol text is read
            // from string resources, and an empty resource appends nothing.
            append(R.string.money_symbol, context.getResources().getColor(R.color.orangeDark), 12);
            append(price + "/", context.getResources().getColor(R.color.orangeDark), 18);
            append(unit, context.getResources().getColor(R.color.orangeDark), 12);
        }
        return this;
    }

    /**
     * 商品价格 ¥98/公斤\n¥100/公斤
     *
     * @param price         商品单价
     * @param unit          单位
     * @param originalPrice 原价
     */
    public SpannableBuilder priceStrikethroughWithNewline(String price, String unit, String originalPrice) {
        // The current price needs price and unit; originalPrice is optional, and when it is empty
        // the method ends after the current price.
        if (!TextUtils.isEmpty(price) && !TextUtils.isEmpty(unit)) {
            Context context = App.getContext();
            /*商品价格*/
            append(R.string.money_symbol, context.getResources().getColor(R.color.orangeDark), 12);
            append(price + "/", context.getResources().getColor(R.color.orangeDark), 18);
            append(unit, context.getResources().getColor(R.color.orangeDark), 12);

            /*原价*/
            if (!TextUtils.isEmpty(originalPrice)) {
                // The start offset is read after the newline, so the strike-through covers only
                // the original-price line, which reuses the current unit.
                append("\n");
                int start = length();
                String hintText = context.getString(R.string.money_symbol) + originalPrice + "/" + unit;
                append(hintText, context.getResources().getColor(R.color.gray), 12);
                appendStrikethrough(start);
            }
        }
        return this;
    }

    /**
     * 商品价格 ¥100/公斤\n¥98/公斤
     *
     * @param originalPrice 原价
     * @param price         商品单价
     * @param unit          单位
     */
    public SpannableBuilder priceStrikethroughWithNewline2(String originalPrice, String price, String unit) {
        if (!TextUtils.isEmpty(originalPrice) && !TextUtils.isEmpty(price) && !TextUtils.isEmpty(unit)) {
            Context context = App.getContext();
            /*原价*/
            int start = length();
            String hintText = context.getString(R.string.money_symbol) + originalPrice + "/" + unit;
            append(hintText, context.getResources().getColor(R.color.gray), 12);
            // Start is taken before the original price, so only it is struck through, not any
            // text appended before this method was called.
            appendStrikethrough(start);

            /*商品价格*/
            append("\n");
            // The current price here stays 12dp grayDark throughout, with no enlarged number,
            // unlike price().
            append(R.string.money_symbol, context.getResources().getColor(R.color.grayDark), 12);
            append(price + "/", context.getResources().getColor(R.color.grayDark), 12);
            append(unit, context.getResources().getColor(R.color.grayDark), 12);

        }
        return this;
    }

    /**
     * 商品价格 ¥98/公斤 ¥100/公斤
     *
     * @param price         商品单价
     * @param unit          单位
     * @param originalPrice 原价
     */
    public SpannableBuilder priceStrikethroughWithoutNewline(String price, String unit, String originalPrice) {
        if (!TextUtils.isEmpty(price) && !TextUtils.isEmpty(unit)) {
            Context context = App.getContext();
            /*商品价格*/
            append(R.string.money_symbol, context.getResources().getColor(R.color.orangeDark), 12);
            append(price + "/", context.getResources().getColor(R.color.orangeDark), 18);
            append(unit, context.getResources().getColor(R.color.orangeDark), 12);

            /*原价*/
            if (!TextUtils.isEmpty(originalPrice)) {
                // Start is recorded after the space, so the separator between the two prices stays
                // unstruck.
                append(" ");
                int start = length();
                String hintText = context.getString(R.string.money_symbol) + originalPrice + "/" + unit;
                append(hintText, context.getResources().getColor(R.color.gray), 12);
                appendStrikethrough(start);
            }
        }
        return this;
    }

    /**
     * 剩余量 商品列表页
     *
     * @param remainStockCount 剩余库存量
     * @param purchaseLimit    商品总的限购数量
     * @param unit             单位
     */
    public SpannableBuilder remainLimit(int remainStockCount, int purchaseLimit, String unit) {
        // A negative stock count or an empty unit skips the whole line, while a stock of zero is
        // still shown.
        if (remainStockCount >= 0 && !TextUtils.isEmpty(unit)) {
            Context context = App.getContext();
            /*剩余*/
            append(R.string.remain, context.getResources().getColor(R.color.grayLight), 12);
            // color holds a resource id that getColor turns into a color int: a stock of 101 or
            // more stays grayLight, while 100 or less, e.g. 100, switches to orangeDark.
            int color = remainStockCount > 100 ? R.color.grayLight : R.color.orangeDark;
            // The remain_ resource is formatted with the count as the first argument and the unit
            // as the second.
            append(String.format(context.getString(R.string.remain_), remainStockCount, unit),
                    context.getResources().getColor(color), 12);

            /*商品总的限购数量*/
            if (purchaseLimit > 1) {
                // The limit segment is added only for a limit above one; 0 or 1 leaves the stock
                // text on its own.
                append(" | ", context.getResources().getColor(R.color.grayLight), 12);
                append(String.format(context.getString(R.string.purchase_limit), purchaseLimit, unit),
                        context.getResources().getColor(R.color.orangeDeep), 12);
            }
        }
        return this;
    }

    /**
     * 发货地以及库存 商品列表页
     *
     * @param deliveryCity 发货地
     * @param remainStock  剩余库存量
     * @param unit         单位
     */
    public SpannableBuilder deliveryCityWithRemain(String deliveryCity, int remainStock, String unit) {
        // Only stock and unit are checked; deliveryCity is appended as given, so it must be
        // non-null, and an empty city leaves the line starting with the separator.
        if (remainStock >= 0 && !TextUtils.isEmpty(unit)) {
            Context context = App.getContext();
            append(deliveryCity, context.getResources().getColor(R.color.gray), 12);
            append(" | ", context.getResources().getColor(R.color.grayLight), 12);
            // Same 100 threshold as remainLimit: above 100 uses remain_hint2 in gray, 100 or less
            // uses remain_hint3 in orangeDeep, both formatted with count then unit.
            if (remainStock > 100) {
                append(String.format(context.getString(R.string.remain_hint2), remainStock, unit),
                        context.getResources().getColor(R.color.gray), 12);
            } else {
                append(String.format(context.getString(R.string.remain_hint3), remainStock, unit),
                        context.getResources().getColor(R.color.orangeDeep), 12);
            }
        }
        return this;
    }

    /**
     * 商品价格 灰色 ¥98/公斤
     *
     * @param price 商品单价
     * @param unit  单位
     */
    public SpannableBuilder priceGray(String price, String unit) {
        // Layout and sizes match price(); only the color is grayDark.
        if (!TextUtils.isEmpty(price) && !TextUtils.isEmpty(unit)) {
            Context context = App.getContext();
            append(R.string.money_symbol, context.getResources().getColor(R.color.grayDark), 12);
            append(price + "/", context.getResources().getColor(R.color.grayDark), 18);
            append(unit, context.getResources().getColor(R.color.grayDark), 12);
        }
        return this;
    }

    /**
     * 阶梯拼团的价格区间  ¥98-100/公斤 (已抵扣配货单差价，或再返余量金)
     *
     * @param priceFrom 商品单价-开始价格
     * @param priceTo   商品单价-结束价格
     * @param unit      单位
     */
    public SpannableBuilder priceGroupLadder(String priceFrom, String priceTo, String unit) {
        // All three parts are required. For "98" and "100", the symbol, dash and unit are drawn at
        // 14dp and the two bounds at 16dp, followed directly by the 12dp hint resource with no
        // separator.
        if (!TextUtils.isEmpty(priceFrom) && !TextUtils.isEmpty(priceTo) && !TextUtils.isEmpty(unit)) {
            Context context = App.getContext();
            /*商品价格-区间 ¥98-100/公斤*/
            append(R.string.money_symbol, context.getResources().getColor(R.color.orangeDark), 14);
            append(priceFrom, context.getResources().getColor(R.color.orangeDark), 16);
            append("-", context.getResources().getColor(R.color.orangeDark), 14);
            append(priceTo + "/", context.getResources().getColor(R.color.orangeDark), 16);
            append(unit, context.getResources().getColor(R.color.orangeDark), 14);
            /*已抵扣配货单差价，或再返余量金*/
            append(R.string.price_hint_group_ladder, context.getResources().getColor(R.color.orangeDark), 12);
        }
        return this;
    }

    /**
     * 阶梯价格区间提示文案
     * 例如:已抵扣配货单差价，或再返余量金
     */
    public SpannableBuilder groupLadderHint(String hint1, String highlightText, String hint2) {
        // The context is fetched even when all three parts are empty, in which case nothing is
        // appended; each non-empty part is added on its own, with the middle one highlighted.
        Context context = App.getContext();
        if (!TextUtils.isEmpty(hint1)) {
            append(hint1, context.getResources().getColor(R.color.grayDark), 12);
        }
        if (!TextUtils.isEmpty(highlightText)) {
            append(highlightText, context.getResources().getColor(R.color.orangeDark), 12);
        }
        if (!TextUtils.isEmpty(hint2)) {
            append(hint2, context.getResources().getColor(R.color.grayDark), 12);
        }
        return this;
    }

    /**
     * 一阶梯拼团退款提示信息 (已抵扣配货单差价，或再返余量金)
     * 弹框中展示
     *
     * @param refundableAmount 可退款金额
     */
    public SpannableBuilder groupLadderRefundPop(String refundableAmount) {
        // An empty amount leaves the builder unchanged, so the label is not written either.
        if (TextUtils.isEmpty(refundableAmount)) {
            return this;
        }
        Context context = App.getContext();
        /*退款：¥23.
         <big><big><big>23</big></big></big>.00
         ￥后的数字放大
         */
        append("退款：¥", context.getResources().getColor(R.color.brown), 16);
        // split takes a regex, hence the escaped dot. "23.00" gives "23" and "00", drawn as "23."
        // at 32dp and "00" at 16dp. "23." yields one element because trailing empty strings are
        // dropped, ".5" has an empty integer part and "1.2.3" has three parts, so each of these
        // falls back to the whole amount at 32dp.
        if (refundableAmount.contains(".")) {
            String[] strings = refundableAmount.split("\\.");
            if (strings.length == 2 && !TextUtils.isEmpty(strings[0]) && !TextUtils.isEmpty(strings[1])) {
                append(strings[0] + ".", context.getResources().getColor(R.color.brown), 32);
                append(strings[1], context.getResources().getColor(R.color.brown), 16);
            } else {
                append(refundableAmount, context.getResources().getColor(R.color.brown), 32);
            }
        } else {
            // Without a dot, the whole amount is enlarged to 32dp.
            append(refundableAmount, context.getResources().getColor(R.color.brown), 32);
        }
        return this;
    }

    /**
     * 一阶梯拼团退款提示信息 (已抵扣配货单差价，或再返余量金)
     * 商品详情页底部
     *
     * @param refundableAmount 可退款金额
     */
    public SpannableBuilder groupLadderRefundText(String refundableAmount) {
        if (TextUtils.isEmpty(refundableAmount)) {
            return this;
        }
        Context context = App.getContext();
        /*退款：¥23.
         <big><big><big>23</big></big></big>.00
         ￥后的数字放大
         */
        append("退款：", context.getResources().getColor(R.color.gray), 12);
        append(R.string.money_symbol, context.getResources().getColor(R.color.orangeDark), 12);
        // Same split rule as groupLadderRefundPop, but the integer part with its dot is 15dp and
        // the decimals 12dp, and the fallback keeps the whole amount at 12dp instead of enlarging
        // it.
        if (refundableAmount.contains(".")) {
            String[] strings = refundableAmount.split("\\.");
            if (strings.length == 2 && !TextUtils.isEmpty(strings[0]) && !TextUtils.isEmpty(strings[1])) {
                append(strings[0] + ".", context.getResources().getColor(R.color.orangeDark), 15);
                append(strings[1], context.getResources().getColor(R.color.orangeDark), 12);
            } else {
                append(refundableAmount, context.getResources().getColor(R.color.orangeDark), 12);
            }
        } else {
            append(refundableAmount, context.getResources().getColor(R.color.orangeDark), 12);
        }
        // The suffix is added for every non-empty amount, whichever branch drew the number.
        append("（至钱包）", context.getResources().getColor(R.color.gray), 12);
        return this;
    }

    /**
     * 阶梯拼团的具体阶梯价格区间 阶梯拼团详情弹框
     *
     * @param step         阶梯数量
     * @param count        单位数
     * @param price        商品单价
     * @param unit         单位
     * @param isCompleted  是否达到该阶梯 达到 高亮显示价格，否则普通字样
     */
    public SpannableBuilder groupLadderStepText(int step, String count, String price, String unit, boolean isCompleted) {
        // step is an int and is always written, but the line is built only when count, price and
        // unit are all non-empty.
        if (!TextUtils.isEmpty(count) && !TextUtils.isEmpty(price) && !TextUtils.isEmpty(unit)) {
            Context context = App.getContext();
            /*9 件*/
            append(String.valueOf(step), context.getResources().getColor(R.color.grayLight), 36);
            append(count, context.getResources().getColor(R.color.grayLight), 27);
            // Plain append adds the space with no spans, so it takes the color and size of the
            // view that shows it.
            append(" ");
            /*¥10/件*/
            int color = isCompleted ? R.color.orangeDark : R.color.grayDark;
            // color is a resource id chosen by isCompleted: orangeDark for a reached step,
            // grayDark otherwise.
            append(R.string.money_symbol, context.getResources().getColor(color), 27);
            if (price.contains(".")) {
                /*整数部分放大*/
                String[] strings = price.split("\\.");
                // For price "10.50" and unit "件", "10" is drawn at 36dp and ".50/件" at 27dp; a
                // malformed value such as "10." falls back to the whole price at 36dp followed by
                // "/件".
                if (strings.length == 2 && !TextUtils.isEmpty(strings[0]) && !TextUtils.isEmpty(strings[1])) {
                    color = isCompleted ? R.color.orangeDark : R.color.grayDark;
                    append(strings[0], context.getResources().getColor(color), 36);
                    append("." + strings[1] + "/" + unit, context.getResources().getColor(color), 27);
                } else {
                    color = isCompleted ? R.color.orangeDark : R.color.grayDark;
                    append(price, context.getResources().getColor(color), 36);
                    append("/" + unit, context.getResources().getColor(color), 27);
                }
            } else {
                color = isCompleted ? R.color.orangeDark : R.color.grayDark;
                append(price, context.getResources().getColor(color), 36);
                append("/" + unit, context.getResources().getColor(color), 27);
            }
        }
        return this;
    }

    /**
     * 钱包余额
     *
     * @param remain 余额
     */
    public SpannableBuilder mineWallet(String remain) {
        // An empty balance appends nothing, not even the label; all three pieces use -1, opaque
        // white.
        if (TextUtils.isEmpty(remain)) {
            return this;
        }
        /*钱包余额：¥*/
        append(R.string.wallet_remain, -1, 12);
        append(R.string.money_symbol, -1, 18);
        append(remain, -1, 18);
        return this;
    }

    /**
     * 已支付金额
     *
     * @param totalPay 45
     * @param discount 12
     * @return 已支付：<big><big>45</big></big>（共优惠12元）
     */
    public SpannableBuilder alreadyPay(String totalPay, String discount) {
        // Without a paid amount nothing is appended and the discount is not examined.
        if (TextUtils.isEmpty(totalPay)) {
            return this;
        }
        /*已支付：*/
        append(R.string.bill_total_pay, -1, 14);
        append(totalPay, -1, 20);
        // The discount is parsed only to decide whether to show it: "12" compares above zero and
        // adds the note, "0" leaves it out. The note prints the raw discount string, not the
        // parsed value.
        boolean hasDiscount = Utils.numberFormat(discount).compareTo(BigDecimal.ZERO) > 0;
        if (hasDiscount) {
            append(String.format("（共优惠%s元）", discount), -1, 14);
        }
        return this;
    }

    /**
     * 账单列表中 合计：<small>¥</small>149<small>.99</small>
     * payStatus 为 0 时在金额前加“约”
     */
    public SpannableBuilder billItemFee(int payStatus, String feeAmount) {
        if (TextUtils.isEmpty(feeAmount)) {
            return this;
        }
        Context context = App.getContext();
        /*合计：<small>¥</small>149<small>.99</small>*/
        append("合计：", context.getResources().getColor(R.color.grayDark), 14);
        // Only payStatus 0 adds the prefix; any other value goes straight to the money symbol.
        if (payStatus == 0) {
            append("约", context.getResources().getColor(R.color.orangeDark), 12);
        }
        append(R.string.money_symbol, context.getResources().getColor(R.color.orangeDark), 12);
        // Same split as the refund texts: "149.99" gives "149." at 18dp and "99" at 12dp, while an
        // amount without exactly one dot between non-empty parts is drawn whole at 18dp.
        if (feeAmount.contains(".")) {
            String[] strings = feeAmount.split("\\.");
            if (strings.length == 2 && !TextUtils.isEmpty(strings[0]) && !TextUtils.isEmpty(strings[1])) {
                append(strings[0] + ".", context.getResources().getColor(R.color.orangeDark), 18);
                append(strings[1], context.getResources().getColor(R.color.orangeDark), 12);
            } else {
                append(feeAmount, context.getResources().getColor(R.color.orangeDark), 18);
            }
        } else {
            append(feeAmount, context.getResources().getColor(R.color.orangeDark), 18);
        }
        return this;
    }

    /**
     * 转账审核状态
     */
    public SpannableBuilder transferReview(int status) {
        Context context = App.getContext();
        // The two-argument overload sets only a color, so these pieces take the text size of the
        // view that shows them.
        append(R.string.transfer_review_status, context.getResources().getColor(R.color.grayLight));

        /*状态*/
        if (status == 0) {
            //审批中
            append(R.string.transfer_review_status_ing, context.getResources().getColor(R.color.green));
        } else if (status == 1) {
            //审批通过
            append(R.string.transfer_review_status_pass, context.getResources().getColor(R.color.blue));
        } else if (status == 2) {
            //审批拒绝
            append(R.string.transfer_review_status_reject, context.getResources().getColor(R.color.orangeDark));
            // A rejection also appends a hint after the status; a status other than 0, 1 or 2
            // leaves just the label.
            append(R.string.transfer_review_status_reject_hint, context.getResources().getColor(R.color.grayDark));
        }
        return this;
    }

    /**
     * 发票申请状态
     */
    public SpannableBuilder invoiceReview(int status) {
        // No label is written here, so a status other than 0 or 1 leaves the builder unchanged.
        Context context = App.getContext();

        /*状态*/
        if (status == 0) {
            append(R.string.invoice_goto, context.getResources().getColor(R.color.blue));
        } else if (status == 1) {
            append(R.string.invoice_goto_deal, context.getResources().getColor(R.color.green));
        }
        return this;
    }

    /**
     * 提现审核状态
     */
    public SpannableBuilder withdrawReview(int status) {
        Context context = App.getContext();
        // The label is always appended; only -1 and 0 add a status, so any other value shows the
        // label alone.
        append(R.string.trade_type_withdraw, context.getResources().getColor(R.color.grayDark));

        /*状态*/
        if (status == -1) {
            //审批拒绝
            append(R.string.trade_type_withdraw_reject, context.getResources().getColor(R.color.orangeDark));
        } else if (status == 0) {
            //审批中
            append(R.string.trade_type_withdraw_review, context.getResources().getColor(R.color.green));
        }
        return this;
    }

    /**
     * 交易结果 -¥16.88
     */
    public SpannableBuilder tradeResult(int regulationType, String tradePrice) {
        Context context = App.getContext();
        // -1 prefixes the sub symbol and 1 the add symbol; any other value adds no sign.
        if (regulationType == -1) { //扣钱
            append(context.getString(R.string.sub_symbol));
        } else if (regulationType == 1) { //加钱
            append(context.getString(R.string.add_symbol));
        }
        // The sign and amount go through plain append, so they carry no spans and inherit the
        // view's styling; tradePrice is formatted into the price resource as given.
        String text = String.format(context.getString(R.string.price), tradePrice);
        append(text);
        return this;
    }

    /**
     * 提现提示
     */
    public SpannableBuilder withdrawHint(String totalStr, String availableStr, String givenStr) {
        // No input is checked, so all three strings must be non-null; the result is three lines,
        // each a grayLight label followed by a grayDark value at 14dp.
        Context context = App.getContext();

        /*提现总金额*/
        append(R.string.withdraw_total, context.getResources().getColor(R.color.grayLight), 14);
        append(totalStr, context.getResources().getColor(R.color.grayDark), 14);
        /*可提现金额*/
        append("\n");
        append(R.string.withdraw_available, context.getResources().getColor(R.color.grayLight), 14);
        append(availableStr, context.getResources().getColor(R.color.grayDark), 14);
        append("\n");
        append(R.string.withdraw_given, context.getResources().getColor(R.color.grayLight), 14);
        append(givenStr, context.getResources().getColor(R.color.grayDark), 14);

        return this;
    }

    /**
     * 购物车 合计：¥120.45
     */
    public SpannableBuilder cartAmount(String cartAmount) {
        if (TextUtils.isEmpty(cartAmount)) {
            return this;
        }
        Context context = App.getContext();
        append(R.string.checkout_all2, context.getResources().getColor(R.color.grayDark), 12);
        // The amount is formatted into the same price resource that tradeResult uses and drawn at
        // 14dp after a 12dp label.
        append(String.format(context.getString(R.string.price), cartAmount), context.getResources().getColor(R.color.orangeDeep), 14);
        return this;
    }

    /**
     * 取消订单通知消息
     * <p>
     * 取消原因
     * 退款金额 0
     * 元
     */
    public SpannableBuilder cancelMsg(String cancelReason, String refundAmount) {
        // Reason and refund amount are both required; if either is empty, the message is not
        // started.
        if (TextUtils.isEmpty(cancelReason) || TextUtils.isEmpty(refundAmount)) {
            return this;
        }
        Context context = App.getContext();
        /*取消原因*/
        append(R.string.cancel_reason, context.getResources().getColor(R.color.grayLight), 16);
        append("\n");
        append(cancelReason, context.getResources().getColor(R.color.grayDark), 14);
        // The double newline leaves a blank line between the reason block and the refund line.
        append("\n\n");

        /*退款金额*/
        append(R.string.refund_amount, context.getResources().getColor(R.color.grayLight), 16);
        append(refundAmount, context.getResources().getColor(R.color.orangeDark), 16);
        /*元*/
        append(R.string.unit, context.getResources().getColor(R.color.orangeDark), 16);
        return this;
    }

    /**
     * 退换货驳回原因
     * <p>
     * 驳回原因：七天无理由不退换
     */
    public SpannableBuilder returnRejectMsg(String reason) {
        // An empty reason appends nothing.
        if (TextUtils.isEmpty(reason)) {
            return this;
        }
        Context context = App.getContext();
        /*驳回原因*/
        append(R.string.return_reject_hint, context.getResources().getColor(R.color.grayLight), 16);
        append("\n");
        append(reason, context.getResources().getColor(R.color.grayDark), 14);
        return this;
    }

    /**
     * 直播预告列表
     *
     * @param dateTime 2020-10-23 20:40
     * @return 10-23
     * 20:40
     */
    public SpannableBuilder livePreview(String dateTime) {
        if (TextUtils.isEmpty(dateTime)) {
            return this;
        }
        Context context = App.getContext();
        // Only the first two elements of the returned array are read, so getDisplayPreviewTime
        // must return at least two; the first line is bold 16dp grayDark and the second 12dp
        // grayLight.
        String[] result = Utils.getDisplayPreviewTime(dateTime);
        append(result[0], context.getResources().getColor(R.color.grayDark), 16, Typeface.BOLD);
        append("\n");
        append(result[1], context.getResources().getColor(R.color.grayLight), 12);
        return this;
    }

    /**
     * Resolves the string resource and wraps it in a color span only; an empty resource appends
     * nothing. Because the first argument is an int, calls that pass R.string ids land here and
     * not on a CharSequence overload.
     */
    public SpannableBuilder append(int rawId, int rawColor) {
        Context context = App.getContext();
        String data = context.getResources().getString(rawId);
        if (TextUtils.isEmpty(data)) {
            return this;
        }
        SpannableString spannableString = new SpannableString(data);
        spannableString.setSpan(new ForegroundColorSpan(rawColor), 0, data.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        append(spannableString);
        return this;
    }


    /**
     * Same as the two-argument resource overload plus an AbsoluteSizeSpan, whose true flag makes
     * size a dp value, so 12 means 12dp scaled by screen density.
     */
    public SpannableBuilder append(int rawId, int rawColor, int size) {
        Context context = App.getContext();
        String data = context.getResources().getString(rawId);
        if (TextUtils.isEmpty(data)) {
            return this;
        }
        SpannableString spannableString = new SpannableString(data);
        spannableString.setSpan(new AbsoluteSizeSpan(size, true), 0, data.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(rawColor), 0, data.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        append(spannableString);
        return this;
    }

    /**
     * Adds a StyleSpan on top of size and color; styleId takes Typeface style constants such as
     * Typeface.BOLD, which livePreview passes.
     */
    public SpannableBuilder append(int rawId, int rawColor, int size, int styleId) {
        Context context = App.getContext();
        String data = context.getResources().getString(rawId);
        if (TextUtils.isEmpty(data)) {
            return this;
        }
        SpannableString spannableString = new SpannableString(data);
        spannableString.setSpan(new StyleSpan(styleId), 0, data.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(size, true), 0, data.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(rawColor), 0, data.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        append(spannableString);
        return this;
    }

    /**
     * 覆盖了 Appendable 的 append(CharSequence, int, int)：后两个参数为颜色和字号，而非起止位置
     */
    @Override
    public SpannableBuilder append(CharSequence data, int rawColor, int size) {
        // Spans are set over the full length of a standalone SpannableString, which is then
        // appended at the current end, so they cover exactly this piece. SPAN_EXCLUSIVE_EXCLUSIVE
        // keeps them from growing onto text appended later at their edge.
        SpannableString spannableString = new SpannableString(data);
        spannableString.setSpan(new AbsoluteSizeSpan(size, true), 0, data.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(rawColor), 0, data.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        append(spannableString);
        return this;
    }

    /**
     * Text counterpart of the four-argument resource overload; unlike the resource overloads it
     * does no empty check, and data must be non-null because its length is read.
     */
    public SpannableBuilder append(CharSequence data, int rawColor, int size, int styleId) {
        SpannableString spannableString = new SpannableString(data);
        spannableString.setSpan(new StyleSpan(styleId), 0, data.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(size, true), 0, data.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(rawColor), 0, data.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        append(spannableString);
        return this;
    }

    /**
     * 给指定一段文字添加 StrikethroughSpan
     *
     * @param start 起始位置
     */
    public void appendStrikethrough(int start) {
        // The span runs from start to the current end, so start must be taken from length() before
        // the target text is appended, and this call must follow right after that append; start
        // must not exceed length().
        setSpan(new StrikethroughSpan(), start, length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
