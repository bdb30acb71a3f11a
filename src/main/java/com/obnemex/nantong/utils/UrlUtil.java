/*
 * Holds the server endpoint addresses as string constants, each built when the class loads from
 * HEADURL, which reads the system property "nantong.server" and falls back to a fixed address when
 * it is unset. Many endpoints come in two parts: a base path under "/api/web" and a query string
 * of the same name with a trailing underscore, holding filter, sort, paging and expand parameters.
 * Many of these strings end in "=", so a page number, record id or access token goes last. Since
 * the fields are static final, setting the property after the class loads does not change them.
 */
package com.obnemex.nantong.utils;

/**
 * 
 * @作用:管理url链接
 *
 */
public class UrlUtil {
	// 服务器网址
	public final static String HEADURL = System.getProperty("nantong.server", "http://203.0.113.10");
	// 图文直播
	public final static String IMGURL = HEADURL + "/api/web/nodes";
	/**
	 * Ends in "page=", so the page number goes last; IMGURL holds no "?", so joining the two needs
	 * one between them.
	 */
	public final static String IMGURL_ = "category_id=24&per-page=10&order[create_time]=desc&searches[status]=1&page=";
	// 看点最热
	public final static String HotURL = HEADURL + "/api/web/nodes";
	/**
	 * Like IMGURL_ but with a different category and 15 items per page instead of 10.
	 */
	public final static String HotURL_ = "category_id=5&per-page=15&order[create_time]=desc&searches[status]=1&page=";
	// 视频直播
	public final static String VodiePlayURL = HEADURL + "/api/web/nodes";
	/**
	 * Already fixed at page 1 and complete, so nothing is appended to it.
	 */
	public final static String VodiePlayURL_ = "category_id=8&per-page=10&page=1&order[create_time]=desc&searches[status]=1";
	// 球队数据／积分榜
	public final static String TeamClubURL = HEADURL + "/api/web/html5/node/page?category_id=29";
	// 组小弧线
	public final static String ZUXIAOHURL = HEADURL + "/api/web/html5/node/page?category_id=32";
	// 看点一线
	public final static String TeamYiXian = HEADURL + "/api/web/nodes";
	/**
	 * Ends in "category_id=", so the category comes from outside instead of being fixed as in the
	 * strings above; per-page=0 is sent with it.
	 */
	public final static String TeamYiXian_ = "per-page=0&order[create_time]=desc&searches[status]=1&category_id=";

	// LOGIN
	public final static String LOGIN = HEADURL + "/api/web/login";
	// REGISTER
	public final static String REGISTER = HEADURL + "/api/web/register";

	// RetrievePassword
	public final static String RetrievePassword = HEADURL + "/api/web/find_password";

	// Information
	public final static String Information = HEADURL + "/api/web/verification_code";

	// IndexURL 轮播图片
	public final static String DENG = HEADURL + "/api/web/v1/slides";

	// QUANZIURL 论坛
	public final static String QUANZIURL = HEADURL + "/api/web/v1/bbs";
	/**
	 * Ends in "page=" for paging, and expands each post with its comment count and author info.
	 */
	public final static String QUANZIURL_ = "order[id]=desc&expand=commentCount,userInfo&searches[type]=0&searches[status]=1&searches[is_push]=1&page=";
	// PinLunURL 论坛评论
	public final static String PinLunURL = HEADURL + "/api/web/v1/bbs_comments?access-token=";

	// Xiang
	public final static String XIANGQING = HEADURL + "/api/web/v1/bbs_comments";
	/**
	 * Ends in "searches[bbs_id]=", so the post id goes last, picking that post's comments newest
	 * first.
	 */
	public final static String XIANGQING_ = "order[create_time]=desc&per-page=10&expand=replies,userInfo&searches[bbs_id]=";
	// 单条 评论 点赞
	public final static String DingURL = HEADURL + "/api/web/v1/bbs/ding?access-token=";

	// 个人界面的 图片up
	public final static String SetingUserimg = HEADURL + "/api/web/upload/image?access-token=";

	// 发表界面
	public final static String FaBiao = HEADURL + "/api/web/v1/bbs?access-token=";

	// 评论界面
	public final static String Pinlun = HEADURL + "/api/web/v1/bbs_comments?access-token=";

	// 修改信息界面
	public final static String RESETPOSSWORD = HEADURL + "/api/web/reset_password?access-token=";

	// 版本文件
	public final static String Banben = HEADURL + "/api/web/version";

	// 赛事数据
	public final static String DataSAICHEN = HEADURL + "/api/web/v1/season_matches?searches[push_match_schedule]=1&per-page=0";

	// 球队赛程
	public final static String ZIBO1 = HEADURL + "/api/web/v1/bbs_comments";
	/**
	 * Differs from ZIBO2_ only in searches[type]=2 against 1 and per-page=0 against 10; both end
	 * in "id=" for the record id.
	 */
	public final static String ZIBO1_ = "per-page=0&order[create_time]=desc&expand=replies,userInfo,bbsInfo&searches[type]=2&searches[status]=1&id=";

	// 单场录播 还有 全场直播
	public final static String ZIBO2 = HEADURL + "/api/web/v1/bbs_comments";
	/**
	 * Shares its base path with ZIBO1, so only this query string tells the two requests apart.
	 */
	public final static String ZIBO2_ = "per-page=10&order[create_time]=desc&expand=replies,userInfo,bbsInfo&searches[type]=1&searches[status]=1&id=";

	// 竞猜界面
	public final static String Caiqiu = HEADURL + "/api/web/v1/users/guess_bet";

	// 赛事数据
	public final static String DataSESHOU = HEADURL + "/api/web/v1/season_footballers";
	// 射门榜
	public final static String DataSESHOU_ = "expand=memberInfo,soccerInfo,seasonInfo&order[count_goal]=desc&order[id]=desc&per-page=20";

	// 积分榜
	public final static String DataJiFen = HEADURL + "/api/web/v1/season_soccers";
	/**
	 * Both scoreboard queries are identical but for the searches[season_id] value, 5 here and 7 in
	 * DataJiFen2_.
	 */
	public final static String DataJiFen_ = "expand=soccerInfo,seasonInfo&order[score]=desc&order[id]=desc&per-page=0&searches[season_id]=5";
	public final static String DataJiFen2_ = "expand=soccerInfo,seasonInfo&order[score]=desc&order[id]=desc&per-page=0&searches[season_id]=7";

	// 赞助商
	public final static String HUIYUAN = HEADURL + "/api/web/html5/node/page?category_id=48";

	// 个人中心 用户头像
	public final static String MyHead1 = HEADURL + "/api/web/v1/users/update?access-token=";
	/**
	 * Same path as Showmin but with no token suffix, unlike MyHead1 which ends in "access-token=".
	 */
	public final static String MyHead2 = HEADURL + "/api/web/v1/users/info";

	// 个人信息 积分 签到
	public final static String Showmin = HEADURL + "/api/web/v1/users/info";
	/**
	 * Ends in "access-token=", so the token goes last, after the score and sign expansions.
	 */
	public final static String Showmin_ = "expand=score,sign&access-token=";

	// 附历购物
	public final static String Fuligou = HEADURL + "/api/web/v1/goods";
	/**
	 * Already holds the "?" and ends in "page=", so the page number must follow before any further
	 * parameter is added.
	 */
	public final static String GOODSURL = HEADURL + "/api/web/v1/goods?per-page=10&page=";
	/**
	 * Carries no leading "&", so it has to be joined to GOODSURL with one after the page number.
	 */
	public final static String GOODSURL_ = "expand=skus,standards";
	// 购物车 ：
	public final static String Fuliadress = HEADURL + "/api/web/v1/deliver_addresses";
	/**
	 * Differs from Fuliadress only by the "?access-token=" tail, so the token can be appended
	 * directly.
	 */
	public final static String FuLiadress = HEADURL + "/api/web/v1/deliver_addresses?access-token=";
	// 福利 订单 生成
	public final static String FuliDingDan = HEADURL + "/api/web/v1/orders?access-token=";
	// 福利 订单 的 支付
	public final static String FuliFUZhang = HEADURL + "/api/web/v1/orders/pay?access-token=";

	// 福利订单
	public final static String Dingdan = HEADURL + "/api/web/v1/orders?order[create_time]=desc&expand=items&access-token=";

	// 广告界面
	public final static String HuanYin = HEADURL + "/api/web/v1/slides?searches[category_id]=4&order[create_time]=desc";

	// 签到
	public final static String QIANDAO = HEADURL + "/api/web/v1/signs";

	// qiumi
	public final static String QIUMI_MIN = HEADURL + "/api/web/v1/bbs";
	/**
	 * Ends without "=", so it is complete as it stands and selects searches[type]=1 without
	 * paging.
	 */
	public final static String QIUMI_MIN_ = "order[create_time]=desc&expand=commentCount,userInfo&searches[type]=1&searches[status]=1";
	public final static String QIUMI_MIN2 = HEADURL + "/api/web/v1/bbs";
	/**
	 * Unlike QIUMI_MIN_, this selects searches[type]=0 and ends in "page=" for paging.
	 */
	public final static String QIUMI_MIN2_ = "order[create_time]=desc&expand=commentCount,userInfo&searches[type]=0&searches[status]=1&page=";

	// sting 写贴个人界面
	public final static String STING_Tie = HEADURL + "/api/web/v1/users/bbs";
	/**
	 * Lists the token holder's own posts, newest id first, with the token appended last.
	 */
	public final static String STING_Tie_ = "order[id]=desc&expand=commentCount&searches[type]=0&searches[status]=1&access-token=";

	// sting 玩家评论界面
	public final static String STING_PINLUN = HEADURL + "/api/web/v1/users/bbs_comment";
	public final static String STING_PINLUN_ = "order[id]=desc&expand=replies,bbsInfo,soccerInfo,userInfo&access-token=";

	// sting 回复个人界面
	public final static String STING_GEREN = HEADURL + "/api/web/v1/users/message_reply";
	/**
	 * Sorts unread replies first via reply_to_user_read_status ascending, then newest id, fixed at
	 * page 1.
	 */
	public final static String STING_GEREN_ = "expand=commentInfo&per-page=10&page=1&order[reply_to_user_read_status]=asc&order[id]=desc&access-token=";

	// 个人竞猜界面
	public final static String CaiqiuGuessMatches = HEADURL + "/api/web/v1/guess_matches";
	public final static String CaiqiuGuessMatches_ = "expand=betCount&order[id]=desc";

	public final static String CaiqiuGuessesURL = HEADURL + "/api/web/v1/guesses";
	/**
	 * Ends in "searches[match_id]=", so the match id goes last, to be joined to CaiqiuGuessesURL.
	 */
	public final static String CaiqiuGuessesRemainURL = "expand=guessItem,matchInfo&searches[status]=1&searches[match_id]=";

	/**
	 * Ends in "access-token=", so the token goes last.
	 */
	public final static String CaiqiuguessBetsURL = HEADURL + "/api/web/v1/guess_bets?access-token=";

	// 竞猜分类
	public final static String CaiQiuFenlei = HEADURL + "/api/web/v1/guess_matches/category";

	// 订单 确认收货
	public final static String DindanOK = HEADURL + "/api/web/v1/order/receive?id=";

	// 看点 详情
	public final static String Pinlunitem = HEADURL + "/api/web/v1/bbs_comments";
	/**
	 * Same filters as XIANGQING_ but with per-page=100 instead of 10.
	 */
	public final static String Pinlunitem_ = "order[create_time]=desc&per-page=100&expand=replies,userInfo&searches[bbs_id]=";
	public final static String Pinlunitem2 = HEADURL + "/api/web/v1/bbs_comment_replies";
	/**
	 * per-page=0 is sent with this one, and it is filtered by the post id appended after
	 * "bbs_id=".
	 */
	public final static String Pinlunitem2_ = "order[create_time]=desc&per-page=0&expand=replies,userInfo&searches[bbs_id]=";
	/**
	 * Unlike Pinlunitem2, this path already ends in "?", so a query string can follow it directly.
	 */
	public final static String Pinlunitem3 = HEADURL + "/api/web/v1/bbs_comment_replies?";
	// 看点 话题 个人界面
	public final static String PinlunBBS = HEADURL + "/api/web/v1/bbs";
	/**
	 * Ends in "searches[id]=", so the post id goes last to fetch that single post.
	 */
	public final static String PinlunBBS_ = "per-page=10&order[id]=desc&expand=commentCount,userInfo&searches[type]=0&searches[status]=1&searches[id]=";
	public final static String PinlunBbsComment = HEADURL + "/api/web/v1/bbs_comments";
	/**
	 * Ends in "searches[bbs_id]=", so the post id goes last, returning its comments ten per page,
	 * newest first.
	 */
	public final static String PinlunBbsComment_ = "per-page=10&expand=replies,userInfo&order[create_time]=desc&searches[bbs_id]=";
}
