/*
 * Builds the ShanYan one-key login page configuration. Four layouts are inflated and placed: a
 * hidden loading view, a top back button, an "other login" link, and a bottom row with WeChat and
 * account login. They are passed to ShanYanUIConfig.Builder together with number, button, privacy
 * and checkbox styling. Click handlers start LoginNewActivity or LoginActivity, begin WeChat login
 * through WxLoginUtil, or close the auth page through OneKeyLoginManager. When
 * Utils.isFrozenProgram() is true, the back button is hidden and the system back press is
 * disabled.
 */
package com.callelio.mall.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.callelio.mall.R;
import com.callelio.mall.ui.mvp.login.LoginActivity;
import com.callelio.mall.ui.mvp.login.LoginNewActivity;

public class ShanYanUiConfig {
    /**
     * 一键登录授权页配置
     *
     * @param context 用于响应点击事件
     * @return ShanYanUIConfig
     */
    public static ShanYanUIConfig getCJSConfig(Context context) {
        //自定义布局   loading动画
        RelativeLayout relativeLayoutLoading = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.one_key_login_loading, null);
        // Inflating with a null parent drops the root layout params from the XML, so each custom
        // view gets explicit params in code.
        RelativeLayout.LayoutParams loadingParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        relativeLayoutLoading.setLayoutParams(loadingParam);
        // Starts GONE; the view is handed to setLoadingView at the end of the builder chain.
        relativeLayoutLoading.setVisibility(View.GONE);

        //自定义布局   顶部返回键
        RelativeLayout relativeLayoutTop = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.one_key_login_top, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relativeLayoutTop.setLayoutParams(layoutParams);
        // INVISIBLE rather than GONE hides the button but keeps its space in the layout.
        relativeLayoutTop.findViewById(R.id.back).setVisibility(Utils.isFrozenProgram() ? View.INVISIBLE : View.VISIBLE);
        // Closes the ShanYan auth page through its manager instead of finishing a particular
        // activity.
        relativeLayoutTop.findViewById(R.id.back).setOnClickListener(v -> OneKeyLoginManager.getInstance().finishAuthActivity());

        // 其他登录方式
        RelativeLayout relativeLayoutOther = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.one_key_login_other, null);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // This link is placed by a top margin converted with Utils.dp2px, while the number, button
        // and privacy row below are placed by the Builder's offset values, so moving either one
        // means checking the other.
        layoutParams2.setMargins(0, Utils.dp2px(400), 0, 0);
        layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relativeLayoutOther.setLayoutParams(layoutParams2);
        // FLAG_ACTIVITY_NEW_TASK is needed because context may not be an Activity, and Android
        // requires that flag to start an activity from a non-Activity context.
        relativeLayoutOther.findViewById(R.id.other).setOnClickListener(v -> context.startActivity(new Intent(context, LoginNewActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
        //自定义布局   底部其他登录方式
        RelativeLayout relativeLayoutBottom = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.one_key_login_bottom, null);
        RelativeLayout.LayoutParams rlLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Anchored to the parent's bottom edge and centred horizontally, so it stays at the bottom
        // whatever offsets the other elements use.
        rlLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relativeLayoutBottom.setLayoutParams(rlLayoutParams);

        //绑定其他登录方式点击事件
        otherLogin(context, relativeLayoutBottom);

        // The number, login button and privacy row each get their own Y offset (310, 345, 460), so
        // changing one of them can make them overlap.
        return new ShanYanUIConfig
                .Builder().setAuthNavHidden(true)//(授权页导航栏)隐藏导航栏
                .setLogoHidden(true)//(图标)隐藏logo
                .setBackPressedAvailable(!Utils.isFrozenProgram())//冻结商城屏蔽返回键
                .setNumberColor(Color.BLACK)//设置手机号字体颜色
                .setNumFieldOffsetY(310)//移动手机号位置
                .setNumberSize(18)//手机号字体大小
                .setNumberBold(true)//手机号码是否为粗体
                .setSloganHidden(true)//隐藏标语
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(Color.WHITE)//登录按钮字体颜色
                .setLogBtnImgPath(context.getResources().getDrawable(R.drawable.shape_gradient_primary_blue_circle))//设置登录按钮图片
                .setLogBtnTextSize(16)
                .setLogBtnHeight(40)//登录按钮高度
                .setLogBtnWidth(280)//登录按钮宽度
                .setLogBtnOffsetY(345)//移动登录按钮位置
                .setPrivacyOffsetY(460)//移动隐私位置
                .setAppPrivacyOne("用户注册协议及隐私政策", "https://cloud.mall.example/download/policy.html")//协议名称地址
                .setAppPrivacyColor(Color.parseColor("#999999"), Color.parseColor("#EA594B"))//设置协议颜色
                .setPrivacyText("同意", "和", "、", "、", "")
                .setPrivacyOffsetGravityLeft(true)//隐私栏居左
                .setPrivacySmhHidden(true)
                .setPrivacyTextSize(12)//设置协议字号
                .setPrivacyState(true)//设置隐私栏CheckBox默认值，true为勾选，false为不勾选
                .setcheckBoxOffsetXY(0, 2)//设置隐私栏CheckBox距离左边和上边的位移，
                .setCheckedImgPath(context.getResources().getDrawable(R.mipmap.checked_blue))//选择框图片
                .setUncheckedImgPath(context.getResources().getDrawable(R.mipmap.checked_none))//未选择框图片
                .setCheckBoxWH(16, 16)//设置选择框尺寸
                .addCustomView(relativeLayoutTop, false, false, null)//返回键
                .addCustomView(relativeLayoutOther, false, false, null)//其他登录
                .addCustomView(relativeLayoutBottom, false, false, null)//底部其他登录方式

                .setLoadingView(relativeLayoutLoading)
                .build();
    }

    /***
     * 触发其他登录
     *
     * @param context      上下文
     * @param relativeLayout 其他登录按钮父布局
     */
    private static void otherLogin(final Context context, RelativeLayout relativeLayout) {
        // Both handlers capture context. The account link adds FLAG_ACTIVITY_NEW_TASK for the same
        // reason as the other-login link.
        relativeLayout.findViewById(R.id.wechat).setOnClickListener(v -> WxLoginUtil.getInstance(context).getToken());
        relativeLayout.findViewById(R.id.account).setOnClickListener(v -> context.startActivity(new Intent(context, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
    }
}
