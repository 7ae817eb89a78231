package com.zalrenia.base;

import java.util.HashMap;

/**
 * Contract a platform adapter implements: identity, SDK start-up, login and logout, payment, and
 * the toolbar and button switches shown over the game.
 */
public abstract interface HpBaseIPlatform
{
	public abstract int getPlatformID();
	public abstract String getPlatformNameAbbr();               //返回平台名称
	public abstract String getPushRegistrationID();
	public abstract String getPackageNameOfPlatform();
	
	public abstract void initSDK();									// 平台初始化
	public abstract void showToolBar();								//显示平台浮标
	public abstract void hideToolBar();								//隐藏平台浮标
	/**
	 * The request arrives as a string map; its keys are agreed with the caller that fills it.
	 */
	public abstract int payItem(HashMap<String,String> rechargeInfo);// 带参数的支付接口
	public abstract void setUserData(HashMap<String,String> userInfo);
		
	public abstract int showSplashscreen();							// 显示闪屏
	public abstract void setParam(HashMap<String,String> paramInfo);							// 设置平台参数
	public abstract void setSdkExtraData(HashMap<String,String> transInfo);
	
	public abstract void showAdditionPayUI();						//显示附加支付的用户界面
	public abstract boolean isShowAdditionPayUI();					//返回当前平台是否有需要显示的附加支付界面
	public abstract void showUserCenter();							// 展示用户中心
	public abstract void switchAccount();							// 切换账号
	
	public abstract boolean isShowCenterButton();					//是否显示下角中间按钮
	public abstract boolean isShowSwitchButton();					//是否显示下角切换
	
	public abstract void login();									// 开始登录
	public abstract void logout();								// 开始登出
	
	public abstract void exit();									// 平台退出
	
	public abstract boolean isCanPay();							// 是否能支付
}
