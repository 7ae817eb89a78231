/*
 * Declares what a platform SDK adapter must provide: identity queries, SDK setup, login and
 * logout, account switching, payment, user center and floating toolbar display, splash screen and
 * exit. Arguments travel as string-keyed maps. HpBaseNative calls same-named methods on its
 * HpBaseActivity, and for queries it uses fixed defaults when no activity is set.
 */
package com.zalrenia.base;

import java.util.HashMap;

public interface HpBaseIPlatform
{
	/**
	 * HpBaseNative reports -1 for this when no activity has been registered.
	 */
	public int getPlatformID();
	public String getPlatformNameAbbr();               //返回平台名称
	public String getPushRegistrationID();
	public String getPackageNameOfPlatform();
	
	public void initSDK();									// 平台初始化
	public void showToolBar();								//显示平台浮标
	public void hideToolBar();								//隐藏平台浮标
	/**
	 * The recharge path in HpBaseNative discards the returned int.
	 */
	public int payItem(HashMap<String,String> rechargeInfo);// 带参数的支付接口
	public void setUserData(HashMap<String,String> userInfo);
		
	public int showSplashscreen();							// 显示闪屏
	public void setParam(HashMap<String,String> paramInfo);							// 设置平台参数
	public void setSdkExtraData(HashMap<String,String> transInfo);
	
	public void showAdditionPayUI();						//显示附加支付的用户界面
	public boolean isShowAdditionPayUI();					//返回当前平台是否有需要显示的附加支付界面
	public void showUserCenter();							// 展示用户中心
	public void switchAccount();							// 切换账号
	
	public boolean isShowCenterButton();					//是否显示下角中间按钮
	public boolean isShowSwitchButton();					//是否显示下角切换
	
	public void login();									// 开始登录
	public void logout();								// 开始登出
	
	public void exit();									// 平台退出
	
	public boolean isCanPay();							// 是否能支付
}
