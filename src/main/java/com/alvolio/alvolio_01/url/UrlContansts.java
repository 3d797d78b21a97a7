/*
 * Gathers the address strings the app uses to reach its backend. API endpoints are built by
 * appending a controller/action path to BASEURL, and web pages are built on BaseUrl_H5; the class
 * also holds an image root and a page size. Each derived constant is a static final string
 * concatenated once, when the class initializes, so it captures whatever BASEURL and BaseUrl_H5
 * held at that moment. Some entries already carry a query string, or end in a parameter name, and
 * that changes how callers must append their arguments.
 */
package com.alvolio.alvolio_01.url;

/**
 * 接口地址常量
 */
public class UrlContansts {

	/**
	 * 正式服务器
	 */
	public static String BASEURL = "https://server.example/api/";
	/**
	 * Has no trailing slash, so every page built on it supplies its own leading slash, while
	 * BASEURL ends with one and its paths start without one. Like BASEURL and PIC_PATH it is not
	 * final, yet reassigning it after class initialization leaves every constant already built
	 * from it unchanged.
	 */
	public static String BaseUrl_H5 = "https://server.example";
	/**
	 * Ends with a slash, so a relative image path can be appended directly; no constant in this
	 * class is built from it.
	 */
	public static String PIC_PATH = "https://server.example/";

	/**
	 * 每页返回数量
	 */
	public static final int PAGE_SIZE = 10;



	/***
	 * 系统接口
	 */
	public static final String USER_AUTH = BASEURL + "GetRole/GetRoleByUserID";





	/***
	 * 登录/注册 接口
	 */
	public static final String Login           = BASEURL + "loginuser/get/";
	public static final String LoginAgency           = BASEURL + "LoginUser/LoginByAgencyUser/";

	public static final String Login_By_WeiXin = BASEURL + "loginuser/LoginByWX/";

    /**
     * These four paths have no trailing slash, unlike most of the older endpoints above, and their
     * casing (LoginUser here, loginuser above) is kept exactly as written in each string.
     */
    public static final String ACQUIRE_SMS_CODE = BASEURL + "sms/sendverifycode";
    public static final String BIND_PHONE = BASEURL + "RegisterUser/BindMobilePhone";
    public static final String PHONE_REGISTER = BASEURL + "RegisterUser/RegisterByPhone";
    public static final String PHONE_LOGIN = BASEURL + "LoginUser/LoginByPhone";

	public static final String Regist          = BASEURL + "RegisterUser/Register/";
	public static final String YanZhengMa_Send = BASEURL + "LostPassword/SendCode/";
	public static final String YanZhengMa_Register = BASEURL + "RegisterUser/SendCode/";
	public static final String Password_Reset  = BASEURL + "LostPassword/ChangePWD/";


	/**
	 * Ranking list endpoints; the matching share pages are built on BaseUrl_H5 further down.
	 */
	public static final String BangDan_RenQi   = BASEURL + "GetList/GetListByRenqi/";
	public static final String BangDan_Medial  = BASEURL + "GetList/GetListByTV/";
	public static final String BandDan_Video   = BASEURL + "GetList/GetListByWeb/";
	public static final String BandDan_Film    = BASEURL + "GetList/GetListByMovie/";





	/***
	 * 发现 接口
	 */
	public static final String Starts_Person      = BASEURL + "GetFindStar/GetFindStarByPersonid/";
	public static final String Starts_ZuoPin      = BASEURL + "GetFindStar/GetFindStarByWork/";
	public static final String Starts_ZuoPin_QianLi = BASEURL + "GetFindStar/GetFindStarByPotential/";
	public static final String Starts_YuQing      = BASEURL + "GetFindStar/GetFindStarByNews/";
	public static final String Starts_RenQi       = BASEURL + "GetFindStar/GetFindStarByRenqi/";
	public static final String Starts_Pic         = BASEURL + "GetFindStar/GetFindStarByPic/";

	/**
	 * Resolves to the same string as GuanZhu_LieBiao below.
	 */
	public static final String GuanZhu            = BASEURL + "GetFollow/GetFollowByUserid/";

	public static final String GuanZhu_Recommend      = BASEURL + "GetFollow/GetFollowByBatch/";
	public static final String Starts_GuanZhu_Save    = BASEURL + "GetFollow/SaveFollows/";
	public static final String Starts_GuanZhu_Delete  = BASEURL + "GetFollow/DeleteFollows/";





	/***
	 * 会员中心 接口
	 */
	public static final String Member_GeRen_Info   = BASEURL + "GetCenter/GetCenterByCenter/";
	public static final String Member_Pwd_Update   = BASEURL + "GetCenter/GetCenterByChangePWD/";
	public static final String Member_Email_Update = BASEURL + "GetCenter/GetCenterByChangeEmail/";
	public static final String Member_Email_Code   = BASEURL + "GetCenter/SendCode/";

	public static final String About_Us            = BASEURL + "GetCenter/GetCenterByAboutUS/";
	public static final String User_FanKui         = BASEURL + "GetCenter/GetCenterBySaveOpinion/";
	public static final String Get_FanKui          = BASEURL + "GetCenter/GetOpinions/";
	public static final String BanBen              = BASEURL + "GetCenter/GetCenterByEdition/";
	public static final String Message             = BASEURL + "GetCenter/GetCenterByMessage/";
	public static final String Message_No_Read     = BASEURL + "GetCenter/GetCenterByHasRead/";
	public static final String Message_Status      = BASEURL + "GetCenter/GetCenterByUpdateReaded/";
	public static final String Message_Clear       = BASEURL + "GetCenter/GetCenterByClearMessage/";

	/**
	 * Uploads go to two different controllers, UploadFile/PostFile here and Agency/FileUpload on
	 * the next line.
	 */
	public static final String TouXiang     = BASEURL + "UploadFile/PostFile/";
	/**
	 * Differs from AGENCY_UPLOAD only by its trailing slash.
	 */
	public static final String UploadFile     = BASEURL + "Agency/FileUpload/";


	/***
	 * 搜索 接口
	 */
	public static final String Hot_Search             = BASEURL + "GetList/GetListByHot/";
	public static final String Search_Result          = BASEURL + "GetList/GetListBySearch/";
	public static final String Search_History_Get     = BASEURL + "GetList/GetSearchHistory/";
	public static final String Search_History_Save    = BASEURL + "GetList/SaveSearchHistory/";
	public static final String Search_History_Delete  = BASEURL + "GetList/DeleteSearchHistory/";


	/***
	 * 需求 接口
	 */
	public static final String XuanJiao_Recommend        = BASEURL + "GetChoose/GetChooseByRecommend/";
	public static final String XuanJiao_Recommend_Detail = BASEURL + "GetChoose/GetChooseByTypename/";
	public static final String XuanJiao_Search           = BASEURL + "GetChoose/GetChooseBySearch/";
	public static final String XuanJiao_Search_Save      = BASEURL + "GetChoose/SaveChooseBySearch/";
	/**
	 * Holds the same string as XuanJiao_TiaoJian_Dele.
	 */
	public static final String XuanJiao_Search_Delete      = BASEURL + "GetChoose/DeleteChooseByTitle/";
	public static final String XuanJiao_Theme            = BASEURL + "GetChoose/GetChooseByThemeAndArea/";
	public static final String XuanJiao_TiaoJian_Detail  = BASEURL + "GetChoose/GetChooseByTitle/";
	public static final String XuanJiao_TiaoJian  = BASEURL + "GetChoose/GetChooseByMyCondition/";
	public static final String XuanJiao_TiaoJian_Update  = BASEURL + "GetChoose/UpdateChooseBySearch/";
	public static final String XuanJiao_TiaoJian_Dele  = BASEURL + "GetChoose/DeleteChooseByTitle/";


	/***
	 * 关注列表
	 */
	public static final String GuanZhu_LieBiao  = BASEURL + "GetFollow/GetFollowByUserid/";
	public static final String GuanZhu_Compare = BASEURL + "GetFollow/GetFollowByCompare/";


	/***
	 * 影视剧
	 */
	public static final String Find_YingShiJu  = BASEURL + "GetFindPlay/GetFindPlay/";
	public static final String Find_YingShiJu_All  = BaseUrl_H5 + "/Movies.aspx";
	public static final String Find_YingShiJu_Dan  = BaseUrl_H5 + "/MoviesInfo.aspx";
	public static final String Find_YingShiJu_Share  = BaseUrl_H5 + "/MoviesInfo_Share.aspx";

	/***
	 * 排行版
	 */
	public static final String BangDan_RenQi_FenXiang   = BaseUrl_H5 + "/listrenqi.aspx";
	public static final String BangDan_XiAi_FenXiang   = BaseUrl_H5 + "/listlikecount.aspx";
	public static final String BangDan_Medial_FenXiang  = BaseUrl_H5 + "/listtv.aspx";
	public static final String BangDan_Video_FenXiang   = BaseUrl_H5 + "/listweb.aspx";
	public static final String BangDan_Film_FenXiang    = BaseUrl_H5 + "/listmovie.aspx";
	public static final String BangDan_Qianli_FenXiang    = BaseUrl_H5 + "/listqianli.aspx";


	/***
	 * 查找 titleId
	 */
	public static final String Find_TitleID  = BASEURL + "GetFindPlay/GetFindPlayBySession";
	/***
	 * 评论数量
	 */
	public static final String Find_PingLun_Num  = BASEURL + "GetFindPlay/GetFindPlayByCounts/";
	/***
	 * 保存评论
	 */
	public static final String Find_PingLun = BASEURL + "GetFindPlay/GetFindPlayByAddComment/";
	/***
	 * 评论列表
	 */
	public static final String Find_Comments = BASEURL + "GetFindPlay/GetComments/";


	/***
	 * 统计接口
	 */
	 public static final String TongJi  = BASEURL + "GetStatistics/AddStatistics/";


	 /**
	  * 职位 接口
	  */
	 public static final String Member_ZhiWei_LieBiao = BASEURL + "GetCenter/GetCenterByPosition/";
	 public static final String Member_Update_ZhiWei  = BASEURL + "GetCenter/GetCenterByUpdatePosition/";


	 // 权限列表
	 public static final String QuanXian  = BASEURL + "GetRole/GetRoleByPage/";


	 // 获取帮助页
	 public static final String Help  = BASEURL + "GetHelpPage/GetHelp/";


     //检查更新
    public static final String CHECK_UPGRADE = BASEURL + "version/GetLatestVersion/";

    public static final String DELETE_COMMENT = BASEURL + "GetFindPlay/DeleteComment/";

    public static final String HOME_LIST = BASEURL+"home/getactorlist";
    public static final String XIAIBANG_LIST=BASEURL+"GetList/GetListByLikeCount/";
    public static final String BANNER=BASEURL+"home/getbanners/";
    public static final String UNREAD_MSG=BASEURL+"home/getunreadmsgcount/";

    public static final String QIANQIANLIST = BASEURL + "GetList/GetListByQianli";
    
    /**
     * Already carries ?pagesize=10, so further parameters must be joined with & rather than ?.
     * That 10 is written into the string and does not follow PAGE_SIZE.
     */
    public static final String AGENCY_LIST = BASEURL + "Agency/getAgencyList?pagesize=10";
    /**
     * Unlike the other entries it has no BASEURL prefix, so on its own it is only a relative path,
     * not a full address.
     */
    public static final String AGENCY_COMPANY_BANNER = "Agency/GetAgencyDynamicList";
    public static final String AGENCY_SEARCH_LIST = BASEURL + "Agency/getAgencyInfoByName";
    public static final String AGENCY_INFO = BASEURL + "Agency/getAgencyInfoByUserId";
    public static final String UNFOLLOW_AGENCY = BASEURL + "Agency/DeleteAgencyFollows"; //用户取消FOLLOW经纪公司
    public static final String FOLLOW_AGENCY = BASEURL + "Agency/SaveAgencyFollows"; //用户FOLLOW经纪公司
    /**
     * Like AGENCY_LIST, the page size is fixed inside the query string, so extra parameters start
     * with &.
     */
    public static final String AGENCY_TWEET_LIST = BASEURL+"Agency/getAgencyDynamicList?pagesize=10"; //经纪公司资讯动态
    public static final String REMOVTE_TWEET = BASEURL + "Agency/DelAgencyDynamic?InfoId="; //用户删除经纪公司资讯动态
    public static final String POST_TWEET = BASEURL + "Agency/SaveAgencyDynamic";//用户发表 经纪公司资讯动态
    public static final String REMOVTE_ALBUM = BASEURL + "Agency/DelAgencyAlbum?AlbumID="; //用户删除公司相册
    /**
     * The add endpoints end at the action name with no query, while their delete counterparts end
     * in an id parameter ready for a value.
     */
    public static final String ADD_ALBUM = BASEURL + "Agency/SaveAgencyAlbum"; //用户添加公司相册
    public static final String ADD_VIDEO = BASEURL + "Agency/SaveAgencyVideo"; //用户添加公司视频
    public static final String REMOVTE_VIDEO = BASEURL + "Agency/DelAgencyVideo?Videoid="; //用户删除公司视频
    public static final String REMOVTE_PHOTO = BASEURL + "Agency/DelAgencyPhoto?PhotoID="; //用户删除公司相册照片
    public static final String ADD_ALBUM_PHOTO = BASEURL + "Agency/SaveAgencyPhoto"; //用户添加公司相册照片
    public static final String Save_Agency_Artist = BASEURL + "Agency/SaveAgencyArtist";
    public static final String Delete_Agency_Artist = BASEURL + "Agency/DelAgencyArtist";
    public static final String Re_Arrange_Artist = BASEURL + "Agency/ReArrangeArtist";
    /**
     * Requests one fixed page of up to 1000 rows at index 1, so the whole list comes back in a
     * single call. The album, video and photo lists below use the same query.
     */
    public static final String FOLLOW_AGENCY_LIST = BASEURL + "Agency/GetAgencyFollowByUserid?pagesize=1000&pageindex=1"; //用户follow的经纪公司列表
    /**
     * Ends with & after pageindex=1, so the caller appends the next key=value pair with no
     * separator: adding "pagesize=10" gives ...?pageindex=1&pagesize=10.
     */
    public static final String AGENCY_STAR_LIST = BASEURL + "Agency/GetPersonByAgencyId?pageindex=1&"; //经纪公司下面的艺人列表
    /**
     * Same endpoint as AGENCY_STAR_LIST, but with pagesize fixed and no trailing &, so any added
     * parameter needs a leading &.
     */
    public static final String AGENCY_STAR_LIST2 = BASEURL + "Agency/GetPersonByAgencyId?pagesize=10"; //经纪公司下面的艺人列表
    public static final String AGENCY_ALBUM_LIST =BASEURL + "Agency/GetAgencyAlbumList?pagesize=1000&pageindex=1";//经纪公司相册列表
    public static final String AGENCY_VIDEO_LIST =BASEURL + "Agency/GetAgencyVideoList?pagesize=1000&pageindex=1";//经纪公司视频列表
    public static final String AGENCY_ALBUM_PHOTO_LIST =BASEURL + "Agency/GetAlbumPhotoList?pagesize=1000&pageindex=1";//经纪公司相册照片列表
    /**
     * Carries no trailing slash, unlike UploadFile, although both name the same Agency action.
     */
    public static final String AGENCY_UPLOAD =BASEURL + "Agency/FileUpload";//上传图片
    public static final String AGENCY_UPDATE =BASEURL + "Agency/UpdateAgencyInfo";//更新经纪公司信息
}
