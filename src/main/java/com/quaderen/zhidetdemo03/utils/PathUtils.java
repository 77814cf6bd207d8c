package com.quaderen.zhidetdemo03.utils;

/**
 * 服务器接口地址
 */
public class PathUtils {
	/** 服务器根地址 */
	public static final String BASE = "http://service.example";

	/** 登入 */
	public static final String loginUrl = BASE + "/user/login-api";
	/** 个人中心，?token= */
	public static final String userCenterUrl = BASE + "/user/usercenter-api";
	/** 平台列表 */
	public static final String companyList = BASE + "/company/company-list-api";
	/** 单个平台，后接平台id */
	public static final String companySingle = BASE + "/company/company-single-api?companyId=";
	/** 平台图片前缀 */
	public static final String imagePreURL = BASE + "/upload/company/";
	/** 客服头像前缀 */
	public static final String imageCustomServerPreURL = BASE + "/upload/customserver/";
	/** 回款列表中的平台logo前缀 */
	public static final String companyLogo = BASE + "/upload/logo/";
	/** 单个平台的投资列表 */
	public static final String investListUrl = BASE + "/company/invest-list-api";
	/** 客服列表 */
	public static final String customserverURL = BASE + "/customservice/list-api";
	/** 单个平台的投资人数和金额 */
	public static final String singleCompanyPeopleAndMoneyURL = BASE + "/company/people-money-api";
	/** 单个平台是否有api接口和app */
	public static final String apiStatusURL = BASE + "/company/api-status-api";
	/** 提交用户在单个平台的账户 */
	public static final String companyUserRelURL = BASE + "/company/user-rel-api";
	/** 平台总投资人数和金额 */
	public static final String sumPeopleAndMoneyURL = BASE + "/company/sum-people-money-api";
	/** 发送短信验证码 */
	public static final String sendShortMsg = BASE + "/sms/send-api";
	/** 按token发送短信验证码，?token=&action= */
	public static final String sendShortMsgByToken = BASE + "/sms/send-by-token-api";
	/** 注册 */
	public static final String userReg = BASE + "/user/register-api";
	/** 找回密码 */
	public static final String forgetPasswd = BASE + "/user/forget-passwd-api";
	/** 图片验证码 */
	public static final String imageVerifyUrl = BASE + "/verify/image";
	/** 服务协议 */
	public static final String protocolUrl = BASE + "/protocol.html";
	/** 邮箱绑定判断 */
	public static final String emailJudgeURL = BASE + "/user/email-judge-api";
	/** 邮箱绑定 */
	public static final String emailBindURL = BASE + "/user/email-bind-api";
	/** 修改密码 */
	public static final String updataPasswdURL = BASE + "/user/update-passwd-api";
	/** 提现绑定判断 */
	public static final String fetchJudgeURL = BASE + "/fetch/judge-api";
	/** 绑定支付宝 */
	public static final String bindAlipayURL = BASE + "/fetch/bind-alipay-api";
	/** 绑定银行卡 */
	public static final String bindBankURL = BASE + "/fetch/bind-bank-api";
	/** 提现确认 */
	public static final String fetchComfirmURL = BASE + "/fetch/confirm-api";
	/** 提现记录 */
	public static final String fetchListURL = BASE + "/fetch/list-api";
	/** 回款计划 */
	public static final String returnMoneyListURL = BASE + "/user/return-money-api";
	/** 邀请记录 */
	public static final String inviteListURL = BASE + "/user/invite-list-api";
}
