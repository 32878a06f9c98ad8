/*
 * Holds the numeric page identifiers for the UI manager's screens as one flat set of int
 * constants, with no methods or state. Values are grouped by leading digits. 6xxxxx and 7xxxxx
 * hold the navigators and status bars. 800xxx holds app-level pages, 801xxx quotes, 802xxx trading
 * entry pages, 803xxx the watchlist and 805xxx the mine pages. 90xxxx holds home, H5, news,
 * user-center and trade sub-pages. Because each field is a public static final int set from a
 * literal, Java copies the value into every class that reads it, so a changed value only reaches
 * callers once they are recompiled.
 */
package com.galrero.uimanager.uidefine;

/**
 * Every value declared below is distinct across all blocks, so a new ID should avoid the listed
 * numbers to keep pages distinguishable by number.
 */
public class PbUIPageDef {
    public static final int PBPAGE_ID_LOADING = 800000;//loading页
    /**
     * The two navigator levels, 600001 and 600002, are the only IDs in the 6xxxxx range.
     */
    public static final int PBPAGE_ID_FIRST_NAVIGATOR = 600001;//第一级导航
    public static final int PBPAGE_ID_SECOND_NAVIGATOR = 600002;//第二级导航
    /**
     * Status bars use the 7xxxxx range: 700001 for the home page and 705001 for the mine page. The
     * H5 status-bar page at 900014 falls in the 9000xx home block instead.
     */
    public static final int PBPAGE_ID_HOMEPAGE_STATEBAR = 700001;//首页行情显示栏
    public static final int PBPAGE_ID_MINE_STATEBAR = 705001;//我的页面状态显示栏
    /**
     * 900000 and 900001 are separate IDs, one for the launch home page and one for the internal
     * home page. The wealth, discovery and tool tabs take the round thousands 906000, 907000 and
     * 909000.
     */
    public static final int PBPAGE_ID_HOMEPAGE_FIRST = 900000;//软件主启动首页
    public static final int PBPAGE_ID_HOMEPAGE = 900001;//app内部主页
    public static final int PBPAGE_ID_FAXIAN = 907000;//app内部发现页
    public static final int PBPAGE_ID_LICAI = 906000;//理财
    public static final int PBPAGE_ID_TOOL = 909000;//工具
    public static final int PBPAGE_ID_SYSTEM_BROWSER = 900003;//系统跳转
    public static final int PBPAGE_ID_H5 = 900005;//内嵌h5页面
    public static final int PBPAGE_ID_STATE_H5 = 900014;//状态栏页面

    public static final int PBPAGE_ID_H5_NATIVE = 900004;//内嵌h5转native

    /**
     * 801000 is the quotes root, and each asset class below gets its own hundred: stock 8011xx,
     * option 8012xx, futures 8013xx, spot 8014xx, precious metal 8015xx, mine 8016xx and overseas
     * 8017xx. In each, xx00 is the section page and the following numbers are its tabs and detail
     * pages.
     */
    public static final int PBPAGE_ID_HQ = 801000;//行情
    //股票行情
    public static final int PBPAGE_ID_HQ_STOCK = 801100;//股票
    public static final int PBPAGE_ID_HQ_STOCK_HS = 801101;//沪深个股
    public static final int PBPAGE_ID_HQ_STOCK_GZ = 801102;//港澳
    public static final int PBPAGE_ID_HQ_STOCK_BK = 801103;//板块
    public static final int PBPAGE_ID_HQ_STOCK_MG = 801104;//美股
    public static final int PBPAGE_ID_HQ_STOCK_HK = 801105;//香港
    public static final int PBPAGE_ID_HQ_STOCK_HGT = 801106;//沪（深）港通
    public static final int PBPAGE_ID_HQ_STOCK_HS_LIST = 801107;//沪深股票列表
    public static final int PBPAGE_ID_HQ_STOCK_GZ_LIST = 801108;//港(澳)&中概股列表
    /**
     * Within each asset block the portrait detail page and its landscape form take consecutive
     * numbers, for example 801109 and 801110 here, or 801306 and 801307 for futures.
     */
    public static final int PBPAGE_ID_STOCK_DETAIL_GUPIAO = 801109;//股票详情二级页面
    public static final int PBPAGE_ID_STOCK_LANDSCAPE_DETAIL_GUPIAO = 801110; //股票详情横屏
    public static final int PBPAGE_ID_HQ_STOCK_HY = 801111;//行业列表
    public static final int PBPAGE_ID_HQ_STOCK_DQ = 801112;//地区列表
    public static final int PBPAGE_ID_HQ_STOCK_ZT = 801113;//涨跌停
    //期权
    public static final int PBPAGE_ID_HQ_OPTION = 801200;//期权
    public static final int PBPAGE_ID_HQ_OPTION_SX = 801201;//期权上效
    public static final int PBPAGE_ID_HQ_OPTION_RCHY = 801202;//期权日常活跃
    public static final int PBPAGE_ID_STOCK_DETAIL_QIQUAN = 801203;//期权详情
    public static final int PBPAGE_ID_STOCK_LANDSCAPE_DETAIL_QIQUAN = 801204;//期权详情横屏


    //期货行情
    public static final int PBPAGE_ID_HQ_QH = 801300;//期货
    public static final int PBPAGE_ID_HQ_QH_ZLHY = 801301;//期货主力合约
    public static final int PBPAGE_ID_HQ_QH_ZJS = 801302;//期货中金所
    public static final int PBPAGE_ID_HQ_QH_SQS = 801303;//期货上期所
    public static final int PBPAGE_ID_HQ_QH_ZSS = 801304;//期货郑商所
    public static final int PBPAGE_ID_HQ_QH_DSS = 801305;//期货大商所
    public static final int PBPAGE_ID_STOCK_DETAIL_QIHUO = 801306;//期货详情二级页面
    public static final int PBPAGE_ID_STOCK_LANDSCAPE_DETAIL_QIHUO = 801307;//期货详情横屏
    public static final int PBPAGE_ID_HQ_QH_NYZX = 801308;//期货能源中心

    /**
     * Commodity options share the 8013xx futures hundred, starting at 801310 after the futures
     * entries end at 801308.
     */
    public static final int PBPAGE_ID_HQ_QHQQ_TX = 801310;//商品期权
    public static final int PBPAGE_ID_HQ_QHQQ_SX = 801311;//商品期权上效
    public static final int PBPAGE_ID_HQ_QHQQ_RCHY = 801312;//商品期权日常活跃
    public static final int PBPAGE_ID_STOCK_DETAIL_QHQQ = 801313;//商品期权详情
    public static final int PBPAGE_ID_STOCK_LANDSCAPE_DETAIL_QHQQ = 801314;//商品期权详情横屏
    //现货
    public static final int PBPAGE_ID_HQ_XH = 801400;//现货
    public static final int PBPAGE_ID_HQ_XH_RCHY = 801401;//现货日常活跃
    public static final int PBPAGE_ID_STOCK_DETAIL_XIANHUO = 801402;//现货详情二级页面
    public static final int PBPAGE_ID_STOCK_DETAIL_LANDSCAPE_DETAIL_XIANHUO = 801403;//现货详情横屏
    //贵金属
    public static final int PBPAGE_ID_HQ_GJS = 801500;//贵金属
    public static final int PBPAGE_ID_HQ_GJS_RCHY = 801501;//贵金属日常活跃
    public static final int PBPAGE_ID_STOCK_DETAIL_GJS = 801502;//贵金属详情二级页面
    public static final int PBPAGE_ID_STOCK_DETAIL_LANDSCAPE_DETAIL_GJS = 801503;//贵金属详情横屏

    //海外
    public static final int PBPAGE_ID_HQ_WAIPAN = 801700;//外盘
    public static final int PBPAGE_ID_HQ_WP_ALL = 801701;//全部
    public static final int PBPAGE_ID_STOCK_DETAIL_WAIPAN = 801702;//外盘详情
    public static final int PBPAGE_ID_STOCK_LANDSCAPE_DETAIL_WAIPAN = 801703;//外盘详情横屏

    //我的
    public static final int PBPAGE_ID_HQ_MINE = 801600;//我的
    /**
     * 805001 heads the 805xxx mine group (bind 805004, register 805005, trade setting 805006,
     * system setting 805007, address 805008, about 805009). It is a different ID from the
     * quotes-tab mine page 801600.
     */
    public static final int PBPAGE_ID_MINE = 805001;//我的-

    public static final int PBPAGE_ID_ABOUT = 805009;//关于 我的-》关于
    /**
     * 905010 sits in the 905xxx user block beside 905002 and 905003, and is distinct from the
     * trade password change page 802004.
     */
    public static final int PBPAGE_ID_CHANGE_PWD = 905010;//修改密码
    public static final int PBPAGE_ID_CALL_PHONE = 800007;//拨打电话

    public static final int PBPAGE_ID_JY_ACCOUT_BIND = 805004;//交易账户绑定
    public static final int PBPAGE_ID_JY_SETTING = 805006;//交易设置
    public static final int PBPAGE_ID_REGISTER = 805005;//注册
    public static final int PBPAGE_ID_SYS_SETTING = 805007;//系统设置
    public static final int PBPAGE_ID_SYS_ADDRESS = 805008;//地址设置
    /*********************** 发现页面 ********************************/
    public static final int PBPAGE_ID_NEWS_LIST = 904000;   //资讯列表
    public static final int PBPAGE_ID_NEWS_CJRL = 904001;   //财经日历
    public static final int PBPAGE_ID_NEWS_DETAIL = 904002; //新闻详情

    /******************** 第三方APP **************************/
    public static final int PBPAGE_ID_ThirdAPP = 809000;//第三方APP-
    public static final int PBPAGE_ID_ThirdAPP_1 = 809001;//第三方APP-1
    public static final int PBPAGE_ID_ThirdAPP_2 = 809002;//第三方APP-2
    public static final int PBPAGE_ID_YTZ_MANAGEMENT = 808000; //YTZ管理页面

    public static final int PBPAGE_ID_HOME_AUTH = 800001; //首页未认证页面
    public static final int PBPAGE_ID_AUTH_RESTART = 800011; //认证重启App后跳页面

    //交易
    public static final int PBPAGE_ID_NEWS_HOME = 904003;    //新闻主页

    /**
     * Trading entry and order pages use 802xxx with one hundred per market: stock 8021xx, option
     * 8022xx, futures 8023xx, one-click account 8024xx, margin 8025xx, gold 8026xx and cash
     * 8027xx. The 8020xx range holds the shared login and settings pages.
     */
    public static final int PBPAGE_ID_TRADE = 802000; //交易首页

    /**
     * 802001 is a separate ID from the mine-page trade setting 805006, although both comments
     * describe trade settings.
     */
    public static final int PBPAGE_ID_TRADE_SETTINGS = 802001; //交易设置页面

    public static final int PBPAGE_ID_TRADE_LOGIN = 802002; //交易登录页面

    public static final int PBPAGE_ID_TRADE_AUTOLOGIN = 802003; //交易自动登录页面

    public static final int PBPAGE_ID_TRADE_CHANGE_PWD = 802004; //交易改密码页面

    public static final int PBPAGE_ID_TRADE_STOCK = 802100; //股票交易
    public static final int PBPAGE_ID_TRADE_STOCK_BUY = 802101; //交易委托买入页面

    public static final int PBPAGE_ID_TRADE_STOCK_SELL = 802102; //交易委托卖出页面

    /**
     * New share subscription is numbered from 802150 within the stock hundred, apart from the buy
     * and sell pages at 802101 and 802102.
     */
    public static final int PBPAGE_ID_TRADE_STOCK_XGSG = 802150; //新股申购

    public static final int PBPAGE_ID_TRADE_STOCK_XGSG_SGSG = 802151; //申购申赎

    public static final int PBPAGE_ID_TRADE_STOCK_RZRQ = 802500; //交易两融
    public static final int PBPAGE_ID_TRADE_STOCK_RZRQ_BUY = 802501; //交易两融买入
    public static final int PBPAGE_ID_TRADE_STOCK_RZRQ_SELL = 802502; //交易两融卖出
    public static final int PBPAGE_ID_TRADE_STOCK_RZRQ_RZMR = 802503; //交易两融融资买入
    public static final int PBPAGE_ID_TRADE_STOCK_RZRQ_MQHQ = 802504; //交易两融买券还券
    public static final int PBPAGE_ID_TRADE_STOCK_RZRQ_RQMC = 802505; //交易两融融券卖出
    public static final int PBPAGE_ID_TRADE_STOCK_RZRQ_MQHK = 802506; //交易两融卖券还款
    public static final int PBPAGE_ID_TRADE_STOCK_RZRQ_XQHQ = 802507; //交易两融现券还券

    public static final int PBPAGE_ID_TRADE_OPTION = 802200; //期权交易 首页
    public static final int PBPAGE_ID_TRADE_OPTION_XD = 802201; //期权交易 卖出下单页
    public static final int PBPAGE_ID_TRADE_OPTION_XQ = 802204; //期权交易 卖出行权页
    public static final int PBPAGE_ID_TRADE_OPTION_SELECT = 802207; //期权交易 备兑合约卖出选择页
    public static final int PBPAGE_ID_TRADE_OPTION_BDSD = 802208; //期权交易 备兑锁定页

    public static final int PBPAGE_ID_TRADE_FUTURE = 802300; //期货交易 首页
    public static final int PBPAGE_ID_TRADE_FUTURE_XD = 802301; //期货交易 卖出下单页
    public static final int PBPAGE_ID_TRADE_QUICK_SEARCH = 802311; //期货信息查询

    /**
     * The settlement statement has two IDs, 802309 and 802312, whose suffixes name web and text
     * forms. 802310 (futures option exercise) and 802311 (query) fall between them and are
     * declared elsewhere in the class.
     */
    public static final int PBPAGE_ID_TRADE_FUTURE_JSDWEB = 802309; //期货交易 结算单页
    public static final int PBPAGE_ID_TRADE_FUTURE_JSDTXT = 802312; //期货交易 结算单页

    public static final int PBPAGE_ID_TRADE_QUICK_TRADE = 802400; //一键开户主页
    public static final int PBPAGE_ID_TRADE_QUICK_TRADE_LOGIN  = 802401; //一键开户登录页

    public static final int PBPAGE_ID_TRADE_GOLD = 802600; //黄金交易 首页
    public static final int PBPAGE_ID_TRADE_GOLD_XD = 802601; //黄金交易 卖出下单页

    /**
     * Trade sub-pages for holdings, orders, fills, transfers and more mirror their market's 802xxx
     * hundred with a leading 9: stock 9021xx, option 9022xx, futures 9023xx, margin 9025xx, gold
     * 9026xx and cash 9027xx. Constants within a group are not in numeric order; for example, CC
     * 902104 is declared before WT 902103.
     */
    public static final int PBPAGE_ID_TRADE_HOMEPAGE = 902000; //交易主页
    public static final int PBPAGE_ID_TRADE_STOCK_CC = 902104; //自选股交易_持仓页面
    public static final int PBPAGE_ID_TRADE_STOCK_WT = 902103; //自选股交易_委托页面
    public static final int PBPAGE_ID_TRADE_STOCK_CJ = 902106; //自选股交易_成交页面
    public static final int PBPAGE_ID_TRADE_STOCK_YZZZ = 902107; //自选股交易_银证转账页面
    public static final int PBPAGE_ID_TRADE_STOCK_MORE = 902105; //自选股交易_更多页面
    public static final int PBPAGE_ID_TRADE_STOCK_RZRQ_CC = 902510; //两融_持仓页面
    public static final int PBPAGE_ID_TRADE_STOCK_RZRQ_WT = 902509; //两融_委托页面
    public static final int PBPAGE_ID_TRADE_STOCK_RZRQ_CJ = 902512; //两融_成交页面
    public static final int PBPAGE_ID_TRADE_STOCK_RZRQ_DBPHZ = 902513; //两融_担保品划转页面
    public static final int PBPAGE_ID_TRADE_STOCK_RZRQ_XJHK = 902508; //两融_现金还款页面
    public static final int PBPAGE_ID_TRADE_STOCK_RZRQ_MORE = 902511; //两融_更多页面
    public static final int PBPAGE_ID_TRADE_OPTION_CC = 902206; //期权交易_持仓页面
    public static final int PBPAGE_ID_TRADE_OPTION_WT = 902203; //期权交易_委托页面
    public static final int PBPAGE_ID_TRADE_OPTION_CJ = 902202; //期权交易_成交页面
    public static final int PBPAGE_ID_TRADE_OPTION_MORE = 902205; //期权交易_更多页面
    public static final int PBPAGE_ID_TRADE_FUTURE_CC = 902305; //期货交易_持仓页面
    public static final int PBPAGE_ID_TRADE_FUTURE_WT = 902302; //期货交易_委托页面
    public static final int PBPAGE_ID_TRADE_FUTURE_CJ = 902303; //期货交易_成交页面
    public static final int PBPAGE_ID_TRADE_FUTURE_TJD = 902304; //期货交易_套利单页面
    public static final int PBPAGE_ID_TRADE_FUTURE_MORE = 902306; //期货交易_更多页面
    public static final int PBPAGE_ID_TRADE_FUTURE_YQZZ = 902308; //期货交易_银期转账页面
    public static final int PBPAGE_ID_TRADE_FUTURE_ZJXZ = 902307; //期货交易_资金归集页面
    /**
     * Gold has the widest set of sub-pages, running without a gap from 902602 to 902613.
     */
    public static final int PBPAGE_ID_TRADE_GOLD_CC = 902604; //黄金交易_持仓页面
    public static final int PBPAGE_ID_TRADE_GOLD_WT = 902602; //黄金交易_委托页面
    public static final int PBPAGE_ID_TRADE_GOLD_CJ = 902603; //黄金交易_成交页面
    public static final int PBPAGE_ID_TRADE_GOLD_KCCX = 902606; //黄金交易_库存查询页面
    public static final int PBPAGE_ID_TRADE_GOLD_MORE = 902605; //黄金交易_更多页面
    public static final int PBPAGE_ID_TRADE_GOLD_THSQ = 902607; //黄金交易_提货申请页面
    public static final int PBPAGE_ID_TRADE_GOLD_THCX = 902608; //黄金交易_提货查询页面
    public static final int PBPAGE_ID_TRADE_GOLD_LSCJ = 902609; //黄金交易_历史成交页面
    public static final int PBPAGE_ID_TRADE_GOLD_JGSB = 902610; //黄金交易_交割申报页面
    public static final int PBPAGE_ID_TRADE_GOLD_YGZZ = 902611; //黄金交易_银公转账页面
    public static final int PBPAGE_ID_TRADE_GOLD_YYZZ = 902612; //黄金交易_银银转账页面
    public static final int PBPAGE_ID_TRADE_GOLD_LSWT = 902613; //黄金交易_历史委托页面
    /**
     * Cash management follows the same split, with 802700 and 802701 for its home and order pages
     * and 9027xx for its sub-pages.
     */
    public static final int PBPAGE_ID_TRADE_CASH = 802700; //资金管理首页
    public static final int PBPAGE_ID_TRADE_CASH_XD = 802701; //资金管理卖出下单页
    public static final int PBPAGE_ID_TRADE_CASH_CC = 902704; //资金管理_持仓页面
    public static final int PBPAGE_ID_TRADE_CASH_WT = 902702; //资金管理_委托页面
    public static final int PBPAGE_ID_TRADE_CASH_CJ = 902703; //资金管理_成交页面
    public static final int PBPAGE_ID_TRADE_CASH_CRJ = 902707; //资金管理_出入金页面
    public static final int PBPAGE_ID_TRADE_CASH_MORE = 902705; //资金管理_更多页面
    public static final int PBPAGE_ID_TRADE_CASH_ZJXZ = 902706; //资金管理_跨市场资金调拨页面

    /**
     * These app-level pages return to the 800xxx block begun by loading 800000. Securities account
     * opening at 800015 is separate from one-click opening at 800006.
     */
    public static final int PBPAGE_ID_OPEN_ACC = 800006; //一键开户
    public static final int PBPAGE_ID_ZQ_OPEN_ACC = 800015; //证券开户
    public static final int PBPAGE_ID_SET_PESTURES_PWD = 800008; //设置手势密码
    public static final int PBPAGE_ID_VER_PESTURES_PWD = 800009; //验证手势密码
    public static final int PBPAGE_ID_WD = 800010; //网点
    public static final int PBPAGE_ID_TRADE_SMS_REGIS = 802006; //短信验证码注册
    /**
     * No label is attached to 802005. By value it sits in the 8020xx trade block between trade
     * password change 802004 and SMS registration 802006.
     */
    public static final int PBPAGE_ID_TRADE_LOGIN_SUB = 802005;
    public static final int PBPAGE_ID_MSG_CENTER = 905003; // 消息中心
    public static final int PBPAGE_ID_USER_CENTER = 905002; //个人中心

    //股票详情二级页面
    public static final int PBPAGE_ID_STOCK_DETAIL =801001;//股票详情二级页面
    public static final int PBPAGE_ID_STOCK_LANDSCAPE_DETAIL = 801002; //股票详情横屏
    public static final int PBPAGE_ID_STOCK_SEARCH = 801003; //股票搜索页面

    /**
     * 802310 falls in the 8023xx futures trading hundred, between settlement 802309 and query
     * 802311.
     */
    public static final int PBPAGE_ID_TRADE_FUTOPTN_XQ =  802310; //期货期权行权页面

    public static final int PBPAGE_ID_SELFSTOCK = 803000;//自选股页面
    public static final int PBPAGE_ID_SELFSTOCK_EDIT = 803001;//自选股编辑页面

    /**
     * Share and global search continue the 800xxx numbering at 800012 and 800013.
     */
    public static final int PBPAGE_ID_SHARE = 800012;//分享
    public static final int PBPAGE_ID_SEARCH_ALL = 800013;//全局搜索
}
