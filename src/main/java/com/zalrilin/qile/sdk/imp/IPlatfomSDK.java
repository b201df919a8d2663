package com.zalrilin.qile.sdk.imp;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * 该接口用来实现第三方游戏平台sdk接入
 * 监听游戏相关操作回调上传
 *
 */
public interface IPlatfomSDK {
	
	/**
	 * game初始化结束
	 */
	void gameStartFinish();
	
	/**
	 * 是否使用sdk用户系统
	 * @return 默认 true
	 */
	boolean userSDK();
	
	/**
	 * sdk 初始化
	 */
	void init();
	
	/**
	 * 获取sdk openid
	 * @return openid
	 */
	String getOpenid();
	
	/**
	 * 获取sdk token
	 * @return token
	 */
	String getToken();
	
	/**
	 * 获取sdk timestamp
	 * @return timestamp
	 */
	String getTimeStamp();
	
	/**
	 * sdk登录接口，包括自动续登录方法
	 * @param autoLogin 是否自动续登录
	 */
	void login(boolean autoLogin);
	
	/**
	 * sdk登录进入服务器接口，用于登录注册角色
	 * @param gameParams 游戏登录参数
	 */
	void loginServer(String gameParams);
	
	/**
	 * sdk充值接口
	 * @param gameParams 游戏充值参数	
	 */
	void  recharge(String gameParams);
	
	/**
	 * 返回登录
	 */ 
	void returnLogin();
	
	/**
	 * sdk注册角色接口
	 */
	void roleRegister();
	
	/**
	 * sdk升级接口
	 * @param level 升级后等级
	 */
	void updateLevel(int level);
	
	/**
	 * sdk修改角色昵称接口
	 * @param pid 角色pid
	 * @param nickName 角色昵称
	 */
	void updateNickName(int pid,String nickName);
	
	/**
	 * sdk充值结果返回接口
	 * @param result 充值结果
	 * @param message 充值结果信息
	 */
	void rechargeResult(boolean result,String message);
	
	/**
	 * sdk充值结果返回接口
	 * @param money 充值金额
	 * @param unit 货币单位
	 * @param gem 钻石数
	 */
	void rechargeResult(int money,String unit,int gem);
	
	/**
	 * sdk分享接口
	 * @param title 分享标题
	 * @param explain sdk
	 * @param description 分享内容
	 * @param apkUrl 游戏地址
	 * @param iconUrl 游戏icon
	 */
	void shareGame(String title,String explain,String description,String apkUrl,String iconUrl);
	
	/**
	 * sdk切换账号接口
	 */
	void changeAccount();
	
	/**
	 *  是否有sdk用户中心
	 * @return 默认false
	 */
	boolean userCenter();
	
	/**
	 * 清空sdk登录信息
	 */
	void clearPlatformLoginInfo();
	
	/**
	 * game退出接口
	 */
	void exitGame();
	
	/**
	 * 是否显示sdk退出页面
	 * @return 默认false
	 */
	boolean showPlatformExit();
	
	/**
	 * 显示sdk退出页面
	 */
	void showPlatformExitView();
	
	/**
	 * 提交角色数据
	 * @param type 数据类型
	 */
	void uploadGameData(int type);
	
	/**
	 * 执行Facebook相关操作
	 */
	void openSDKFacebook();
	
	/**
	 * 执行运营相关操作
	 */
	void openSDKOperat();
	
	/**
	 * sdk 页面进入生命周期
	 */
	void onCreat();
	
	/**
	 * sdk 页面进入生命周期
	 */
	void onStart();
	
	/**
	 * sdk 页面进入生命周期
	 */
	void onResume();
	
	/**
	 * sdk 页面进入生命周期
	 */
	void onPause();
	
	/**
	 * sdk 页面进入生命周期
	 */
	void onStop();
	
	/**
	 * sdk 页面进入生命周期
	 */
	void onRestart();
	
	/**
	 * sdk 页面进入生命周期
	 */
	void onDestroy();
	
	/**
	 * sdk 页面进入生命周期
	 */
	void onActivityResult(int requestCode, int resultCode, Intent data);
	
	/**
	 * sdk 页面进入生命周期
	 */
	void onBackPressed();
	
	/**
	 * sdk 页面进入生命周期
	 */
	void onConfigurationChanged(Configuration newConfig);
	
	/**
	 * sdk 页面进入生命周期
	 */
	void onNewIntent(Intent intent);
	
	/**
	 * sdk 页面进入生命周期
	 */
	void onSaveInstanceState(Bundle outState);
	
	/**
	 * sdk 页面进入生命周期
	 */
	void onRestoreInstanceState(Bundle savedInstanceState);
	
	/**
	 * sdk 页面进入生命周期
	 */
	void onWindowFocusChanged(boolean hasFocus);
	
	/**
	 *	 保存游戏登录接口
	 * @param openid
	 * @param token
	 * @param timeStamp
	 */
	void saveLoginInfo(String openid,String token,String timeStamp);
			
	/**
	 * 分享回调
	 */
	void shareGameCallback();
	
	/**
	 * 支付成功回调
	 */
	void paySuccess();
	
	/**
	 * 配置生效到游戏
	 */
	void reloadConfig();
	
	/**
	 * 是否开启了Facebook
	 */
	void isOpenSDKFacebook(final int flag);
	
	/**
	 * 是否开启了运营配置
	 */
	void isOpenSDKOperat(int flag);
	
}
