package com.bravinex.bean;

/**
 * 保存登录信息到本地的Key值
 */
public class BeanKeyConfig {
	/** 初始信息 序列化的KEY */
	public static final String INIT_PARAMS_BEAN = "InitParamsBean";
	
	/** 用户信息 序列化的本地SharedPreferences 存储的KEY */
	public static final String USER_BEAN = "UserBean";

	/** 最后登录的用户缓存的KEY值 */
	public static final String USER_NOW_BEAN = "UserNowBean";
	
	/** 支付参数信息序列化的 本地SharedPreferences 存储的KEY */
	public static final String PAY_PARAMS = "payParams";
}
