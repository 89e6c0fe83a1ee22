/*
 * Builds every server endpoint as a string constant from one base URL. The base comes from the
 * system property quatetra.server, with a built-in default. All fields are static finals computed
 * when the class loads, so the property must be set before any of them is first read.
 */
package com.quatetra.cn.util;

public class HttpUrlConstant {
	
	/**
	 * Each path below starts with a slash, so a base that ends in a slash produces a double slash
	 * in every endpoint.
	 */
	public static final String URL = System.getProperty("quatetra.server", "http://203.0.113.10:82");

	//start界面广告
	public static final String GET_START_IMAGE = URL + "/Advent/getAdventStartImg";

	//app界面广告
	public static final String GET_APP_ADVS = URL + "/Advent/findAdvent";

	//获取商品信息  --  公用
	public static final String NEW_JIEXIAO = URL + "/winn/findRecentGoods?";
	/**
	 * These four constants resolve to the same path, so the URL alone does not tell their requests
	 * apart.
	 */
	public static final String ZUIXIN_GOODS_ACCESS = URL + "/winn/findGoodsPageByRQ";
	public static final String ZONGXU_GOODS_ACCESS = URL + "/winn/findGoodsPageByRQ";
	public static final String JINDU_GOODS_ACCESS = URL + "/winn/findGoodsPageByRQ";
	public static final String RENQI_GOODS_ACCESS = URL + "/winn/findGoodsPageByRQ";
	//登录/注册/忘记密码/ weixin
	public static final String LOGIN_ACCESS = URL + "/user/apploginshiro?";
	/**
	 * Constants ending in '?' are prefixes for a query string appended directly; for example,
	 * LOGIN_ACCESS + "a=1" gives the base followed by /user/apploginshiro?a=1.
	 */
	public static final String REGISTER_ACCESS = URL + "/user/appRegist?";
	public static final String SAVE_ACCESS = URL + "/user/updatePwd?";
	/**
	 * Distinct from GET_WX_PAY_BUY below: this path is /wxPay/getWXpayBuy with a query prefix,
	 * while that one is /wxPay/getWXpay without.
	 */
	public static final String WEIXIN_PAY = URL + "/wxPay/getWXpayBuy?";
	
	//app获取验证码
	public static final String SEND_NUM = URL + "/user/appSendNum?";
	
	//app获取验证码(修改)
	public static final String CHANGE_SEND_NUM = URL + "/user/appSendNum?";
	
	//查询购买记录 
	public static final String GOODSBUY_RECORD = URL + "/winn/findHistoryBuyList?";
	
	//查询中奖记录
	public static final String ZJ_RECORD = URL + "/winn/findWinnMine?";
	
	//查询充值记录 
	public static final String CZ_RECORD = URL + "/charge/findMine?";
			
	//查询夺宝记录 App端
    public static final String TB_RECORD = URL + "/order/findBuyList?";
    
    //分享晒单
    public static final String SHARE_SHAIDAN = URL + "/winbill/findWin_BillGoods?";
    
    //上传晒单
    public static final String MY_SHAIDAN_UPLOAD = URL + "/winbill/uploadBill?";
    
    //修改个人信息 app 更新 客户端user表的信息
    public static final String ADDRESS = URL + "/user/updateUserInfo?";
    
    // 用户充值信息
    public static final String CHONGZHI = URL + "/charge/insertMe?";
    
    // 限时开奖
    public static final String QUERY_DAOJISHI = URL + "/winn/querydaojishi?";
    
    //计算中大奖
    public static final String QUERY_GOODS_WIN = URL + "/winn/queryGoodsWin?";
    
    //详情页最新奖品数据
    public static final String NEW_QISHU = URL+"/goods/findNewQishu?";
    
    //旧版数据详情页
    public static final String OLD_GOODS_DETAIL = URL+"/goods/findGoodsVo?";
    
    //老的开奖
    public static final String OLD_JIEXIAO = URL+"/winn/findHistoryWin?";
    
    //购买商品前检查是否还有商品
    public static final String QUERY_LAST_RECORD = URL+"/winn/queryBuyDesc?";
    
    //夺宝记录页面
    public static final String DUOQI_CANYU = URL+"/order/joinMore?";
    
    // 购买商品
    public static final String BUY_GOODS = URL + "/goods/buyGoods";
    
    // 微信购买
    public static final String GET_WX_PAY_BUY = URL + "/wxPay/getWXpay";
    
    // 刷新余额
    public static final String GET_BALANCE = URL + "/user/refershUser?";
    
    // 获取balance_data
    public static final String GET_BONUS_DATA = URL + "/bonus/usebonus?";
    
    // cheak bonus_data
    public static final String GET_BONUS_FINDMINE = URL + "/bonus/findMine?";
    
    //获取首页消息
    public static final String GET_SHOUYE_XIAOXI = URL + "/news/findAll";
    //获取发现消息
    public static final String GET_FAXIAN_XIAOXI = URL + "/activity/findAll";
    //根据物品id 获取当前商品信息
    public static final String QUERY_ORDER_STATUS = URL + "/OrderGoods/queryOrderStatus";
    // 获取用户是否购买商品
    public static final String GET_USER_BUY_STATE = URL + "/order/findUserJoin?";
	
	}
