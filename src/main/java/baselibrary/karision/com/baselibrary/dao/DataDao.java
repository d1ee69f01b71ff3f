/*
 * Holds the app's endpoint addresses as string constants, each made by joining a host base with a
 * path. The main and video hosts are fixed in this interface. The shop host comes from
 * TaoKeBase.BASEURL, which is not final, so those addresses are not compile-time constants: they
 * are built once when DataDao is first initialized, and later changes to that field do not reach
 * them.
 */
package baselibrary.karision.com.baselibrary.dao;

import java.io.Serializable;

public interface DataDao extends Serializable {
    String BASEURLNEW ="http://main.example:2015/";
    String BINDPHONE=BASEURLNEW+"needv2/bindphone";
    String MSGBIND =BASEURLNEW+"needv2/newsendmsgByBind"; //发送验证码
    String WXLOGIN=BASEURLNEW+"needv2/wxlogin";//微信登录
    /**
     * Has no trailing slash, so each video path joined to it begins with one.
     */
    public  static  final String VIDEO_BASE_URL="http://video.main.example:8082";
    public  static  final String CONFIG_PLAY=VIDEO_BASE_URL+"/api/configplay";
    public static  final  String  PLAY_CHECK=VIDEO_BASE_URL+"/api/playcheck";//视频权限
    public static  final String GET_MAIN_VIDEO=VIDEO_BASE_URL+"/api/getmain";//首页地址
    public static  final String IS_SHOW_VIDEO=BASEURLNEW+"/needv2/fnshow";
    public static  final String GET_WEB=VIDEO_BASE_URL+"/api/getweb";
    public static final int PAGESIZE=10;
    /**
     * Each shop address from here down reads TaoKeBase.BASEURL once, at class initialization, so
     * that field must be set before DataDao is first used.
     */
    String ORDERLIST= TaoKeBase.BASEURL+"/api/orders";
    String DUIHUANCODE=TaoKeBase.BASEURL+"/api/exchangev2";//兑换码
    String GOODSSUCESS=TaoKeBase.BASEURL+"/api/recommend";
    String PRODUCTDETALS=TaoKeBase.BASEURL+"/api/detail";//商品详情
    String PODUCT=TaoKeBase.BASEURL+"/api/items";//商品列表接口

    String BANNER=TaoKeBase.BASEURL+"/api/banner";//获取banner图
    String PRODUCTBANDORD=TaoKeBase.BASEURL+"/api/class";//获取商品分类
    String LOGIN=TaoKeBase.BASEURL+"/api/getconfig";//登录及获取配置
    String GET_MAIN=TaoKeBase.BASEURL+"/api/getmain";
    String POP=TaoKeBase.BASEURL+"/api/pop";//弹窗
    String FEED_BACK=TaoKeBase.BASEURL+"/api/feedback";//意见反馈接口
    String DYNAMIC_MSG=TaoKeBase.BASEURL+"/api/dynamicmsg";//动态消息
    String DETAIL=TaoKeBase.BASEURL+"/api/detailv2";//获取商品详情
    String GET_SHARE=TaoKeBase.BASEURL+"/api/getsharev3";//分享商品
    String FILE=TaoKeBase.BASEURL+"/appweb/upload";//文件上传地址
    String GET_PUSH=TaoKeBase.BASEURL+"/api/getpush";//获取推送的链接

    String PUSH_BIND=TaoKeBase.BASEURL+"/api/pushbind";//推送绑定
    String UP_DATED=TaoKeBase.BASEURL+"/api/updated";//检测更新

    String GET_SHARE_CONFIG=TaoKeBase.BASEURL+"/api/getshareconfig";//获取分享配置
    String MSG=TaoKeBase.BASEURL+"/api/msg";//获取消息列表
    String MSGMARK=TaoKeBase.BASEURL+"/api/msgmark";//消息设置为已读~

    String MSGDEL=TaoKeBase.BASEURL+"/api/msgdel";//删除消息

    String GET_MEM_LIST=TaoKeBase.BASEURL+"/api/getmemlist" ;//会员列表
    String MEM_ALIPAY=TaoKeBase.BASEURL+"/api/memalipay" ;//支付宝支付会员

    String MEM_ORDER=TaoKeBase.BASEURL+"/api/memorder" ;//会员订单

    String UP_REWARD=TaoKeBase.BASEURL+"/api/upreward" ;

    String CLASS=TaoKeBase.BASEURL+"/api/classv2" ;//分类中的数据

    String CLASSSHOT=TaoKeBase.BASEURL+"/api/classhot" ;//热门分类

}
