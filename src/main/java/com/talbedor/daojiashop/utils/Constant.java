/*
 * Holds the app's shared numeric codes, server endpoint paths, request parameter names and fixed
 * option values as static fields that other classes read directly; for example, Interceptor joins
 * DataInfo.URL with LOGIN_URL, and NetUtil sends strOS as the os parameter. Only the first block
 * is final; every later field is a mutable public static that any code can reassign at runtime.
 */
package com.talbedor.daojiashop.utils;

public class Constant {
	/**
	 * These final int fields are compile-time constants, so their values are copied into each
	 * class that uses them; changing one needs a rebuild of those classes, unlike the non-final
	 * fields below.
	 */
	public static final int INTERNT_TRUE = 0x1;
	public static final int INTERNT_FALSE = 0x7;
	public static final int TYPEMANGE_ADD = 0x8;
	public static final int TYPEMANGE_EDIT = 0x9;
	public static final int RETURN_CANCEL=0x6;
	public static final int KEY_RETURN_OK=0x3;
	public static final int KEY_RETURN_CANCEL=0x4;
	public static final int SCANCODE_RETURN_OK=0x5;
	/**
	 * Hex literals: 0x10 is 16, 0x11 is 17, 0x12 is 18 and 0x13 is 19, so they do not equal the
	 * decimal 10 to 12 used by the image request codes further down.
	 */
	public static final int INTERNT_LOAD_MORE = 0x10;
	public static final int NO_RESULT = 0x11;
	public static final int INTERNT_REFRESH = 0x12;
	public static final int JSON_ERROR_NULL = 0x13;
	/**
	 * 0x14 is 20, just before ORDER_REFUSE_TRUE at 21 and ORDER_REFUND_TRUE at 22;
	 * GALLERY_RESULT's 0x17 is 23.
	 */
	public static final int ORDER_TAKE_TRUE = 0x14;
	public static final int GALLERY_RESULT=0x17;

	/*********************************************接口*************************************************/
	public static String URL = "https://api.shop.example/api/";


	/**
	 * Stored as a full address equal to URL followed by sp/locatelist; because the join is written
	 * out, it does not follow later changes to URL.
	 */
	public static String LOCATECITY_URL="https://api.shop.example/api/sp/locatelist";
	public static String REQUEST_SCAN_MODE = "ScanMode";
	public static int REQUEST_SCAN_MODE_ALL_MODE = 768;
	public static int REQUEST_OK=0x2;
	public static int ORDER_REFUSE_TRUE = 21;
	public static int ORDER_REFUND_TRUE = 22;

	/**
	 * Status values are kept as strings, like the order, activity, comment and withdrawal list
	 * types below, so they can go straight into a request map; NetUtil.post sends String and
	 * Integer values alike as text.
	 */
	public static String SHOP_LIST_STATE_SHZ="2";
	public static String SHOP_LIST_STATE_DZG="3";
	public static String SHOP_LIST_STATE_SJ="0";
	public static String SHOP_LIST_STATE_XJ="1";


	// 图片与文字参数
	public static String IMG_LIST="img_list";
	public static String DELIMG_LIST="delImg_list";
	public static String POSITION="position";
	public static String PIC_PATH="pic_path";
	public static int REQUEST_CODE_LOGO=9;
	public static int REQUEST_CODE_SMALLLOGO=12;

	public static int REQUEST_CODE_PIC=10;
	public static int RESULT_CODE_VIEW_IMG=11;

	public static int MAX_SELECT_LOGO_NUM=4;//可选择图片的最大数
	public static int MAX_SELECT_PIC_NUM=10;

	public static int MAX_SELECT_SMALL_LOGO_NUM=1;//可选择图片的最大数


    public static String orderState_0="0";
    public static String orderState_1="1";
    public static String orderState_2="2";
    public static String orderState_10="10";


	public static String home_intent_mange="4";
	public static String home_intent_store="5";


	// 登录
	public static String GETKEYWORDS_URL="sp/product/setProductType";
	public static String COMMODITY_ADD_URL = "sp/product/add";
	public static String COMMODITY_UPDATE_URL = "sp/product/update/do";
	public static String COMMODITY_SHOPTYPE_URLs = "sp/shopList";
	public static String COMMODITY_SHOPTYPE_DEL_URL = "sp/type/del";
	public static String COMMODITY_SHOPTYPE_ADD_URL = "sp/type/add";
	public static String COMMODITY_SHOPTYPE_EDIT_URL = "sp/type/update";
	public static String COMMODITY_DEL_PICTURE_URL = "sp/delete/pic";
	public static String LOGIN_URL="sp/login";
	public static String INDEX_URL="sp/index";
	public static String LOGINOUT_URL="sp/logout";


	// 商品列表
	public static String SHOPLIST_URL="sp/product/list";
	public static String SHOPLIST_OFF_URL="sp/product/list/off";
	public static String COMMODITYEDIT_URL="sp/product/update";
	public static String COMMODITY_CODE_URL="sp/product/read/code";
	public static String COMMODITSTATE_URL = "sp/product/update/state";
	// 订单

	public static String ORDER_LIST_URL="sp/order/list";
	/**
	 * Order list types run from "0" to "4" in the order pending, send, refund, all and self,
	 * following the name suffixes.
	 */
	public static String ORDER_LISTTYPE_PEND="0";
	public static String ORDER_LISTTYPE_SEND="1";
	public static String ORDER_LISTTYPE_REFUND="2";
	public static String ORDER_LISTTYPE_ALL="3";
	public static String ORDER_LISTTYPE_SELF="4";
	public static String ORDER_DO_TAKE_URL="sp/order/take/yes";
	public static String ORDER_DO_REFUSE_URL="sp/order/take/no";
	public static String ORDER_DO_REFUND_URL="sp/order/refund/yes";


	// 营销

	public static String ACTIVE_LIST_URL="sp/active/list";
	public static String ACTIVE_DEL_URL="sp/active/del";
	/**
	 * These codes are not in declaration order: NOBEGIN is "1", BEGINING is "0" and END is "2".
	 */
	public static String ACTIVE_LISTTYPE_NOBEGIN="1";
	public static String ACTIVE_LISTTYPE_BEGINING="0";
	public static String ACTIVE_LISTTYPE_END="2";
	public static String ACTIVE_ADD_URL = "sp/active/add";//添加活动
	public static String ACTIVE_TYPE_LIST = "sp/active/type/list";//营销活动类型
	public static String ACTIVE_PRODUCT_LIST = "sp/active/product/list";//营销活动商户商品列表
	// 评论
	public static String COMMENT_LIST_URL="sp/comment/list";
	public static String COMMENT_LISTTYPE_ALL="0";
	public static String COMMENT_LISTTYPE_NO="1";
	public static String COMMENT_LISTTYPE_BAD="2";
	public static String COMMENT_RES_URL="sp/comment/res";

	// 店铺管理

	public static String BUSINESS_URL="sp/update/time/do";
	public static String SHOPMANGE_URL="sp/update/do";
	public static String SHOPMANGE_INFO_URL="sp/update";
	public static String SHOPCOPY_URL="sp/product/copy/do";
	public static String NOICE_URL="sp/notice/update/do";


	// 账户
	public static String PASSWORDCHANGE_URL="sp/changPwd/do";
	public static String WITHDRAWALS_URL="sp/draw/list";
	public static String WITHDRAWALS_LISTTYPE_YES="0";
	public static String WITHDRAWALS_LISTTYPE_NO="1";



	// 其他
	public static String HETONG_URL="http://contract.shop.example/hetong/check/";
	public static String APPDOWNLOAD_URL="http://www.shop.example/app/jxs.html";
	
	//私有属性
	public static String SHOP_ATTRLIST_URL="sp/product/attr/list";
	public static String SHOP_ATTRADD_URL="sp/product/attr/add";
	public static String SHOP_ATTRDEL_URL="sp/product/attr/del";
	public static String SHOP_ATTRVALUE_URL="sp/attrVal";
	public static String SHOP_ATTRVALUEADD_URL="sp/product/val/add/do";
	public static String SHOP_ATTRVALUEUPDATE_URL="sp/product/val/update/do";
	public static String SHOP_ATTRVALUEDEL_URL="sp/product/val/del";
	/**
	 * The picture endpoints use two ports: GALLERYURL uses 9909, while GALLERY and DETAILPICS use
	 * 9010, so a port change must be made in each field.
	 */
	public static String GALLERYURL="http://pic.shop.example:9909/api/shop/pic/list";
	public static String GALLERY="http://pic.shop.example:9010/api/Api/searchPicList";

	//根据ids批量获取图片
	public static String DETAILPICS="http://pic.shop.example:9010/api/Api/getDetailsByIds";
	
	public static String UPDATEPUSH_URL="sp/update/pushId";
	public static String PUSHTHREAD_URL="shop/push/last";

	
	public static String SPECIALTYPE_URL="sp/specialType/list";
	public static String SHOPTAKE_URL="sp/update/stop";
	public static String SHOPAUTOTAKE_URL="sp/autotake/update";
	public static String SHOPTAKEORDERSELF_URL="sp/permit/takeOrderSelf";
	// 检查更新
	public static String SUPPLIER_PACKAGE = "com.talbedor.suppliershop";
	/**
	 * Like LOCATECITY_URL, this is a full address that repeats the URL base, here followed by
	 * sp/android/check/version; editing URL does not update it.
	 */
	public static String VERSION_CHECK_URL =  "https://api.shop.example/api/sp/android/check/version";

	// 获取权限列表
	public static String CHECKPERMISSION = "permission/update";

	// 评论司机参数
	public static String COMMENTDRIVER = "comment";
	public static String LABLE = "commenTags";

	public static String uuid ="YOUR_UUID";

	public static String channelId ="YOUR_CHANNEL_ID";

	/**
	 * NetUtil.post sends this as the os value on every request it makes.
	 */
	public static String strOS="android";

	/*************************************外卖商家***************************************************************/
	public static String SETS_UPDATE = "sp/sets/update";
	public static String SELECT_PRICE = "sp/sets/list";

	/***************************预警，商品自取***********************************************************************/

	// 添加自身的预警信息列表
	public static String SELFDATAWARNING = "";

	public static String WARNING = "sp/warning/product";
	public static String SELLOUT = "sp/findProduct/stockover";
	public static String SUPPLIERLIST = "supper/all";
	public static String SUPPLIERDETAILS = "supper/byid";
	public static String SUPPLIERUPDATE = "supper/update";
	public static String SUPPLIERADD = "supper/add";
	public static String SUPPLIERUSING = "supper/updatedo";
	public static String ADDPRODUCTSTOCK = "sp/product/addProductStock";
	public static String UPDATEGOODS = "sp/autotrophy/product/update/do";
	public static String ADDPRODUCT = "sp/autotrophy/product/add";
	public static String STORERECORDDTOLIST = "storedRecordDtoList";
	public static String GETPRICE = "getPrice";
	public static String GETPLATFORMPRICE = "shop/product/calculate";
	public static String ISBATCHNO = "isBatchNo";

	/******************新的添加商品********************************************************/

	public static String SEARCHPRODECT = "new/produc/serch/keywords";
	public static String SEARCHGOODS = "new/produc/serch/sku/keywords";
	public static String ADDPRODECTDETAILS = "new/produc/sku/detail";
	public static String ADDPRODECTSUBMIT = "new/produc/sku/product/add";

	/******************新的商品管理********************************************************/

	public static String PRODUCLISTURL = "new/produc/list";
	public static String PRODUCDETAILURL = "new/produc/detail";
	public static String PRODUCSTOCKDETAILURL = "new/produc/stock/detail";
	public static String DETAILUPDATEURL = "new/produc/detail/update/do";
	public static String DETAILSHELVESURL = "new/produc/detail/update/shelves/do";
	public static String DETAILUPSHELVESURL = "new/produc/detail/update/shelves";


}
