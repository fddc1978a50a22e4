/*
 * Builds the form for creating or editing a product. Once storage permission is granted it wires
 * the views and adds one stock row. It then asks the server for shop categories, platform
 * subcategories and suppliers, and, when an "id" extra is present, for the existing product so the
 * form can be prefilled. Three picture lists (thumbnail, logo, detail) back three grid adapters,
 * and the shared field RefreshCode decides which list a camera shot, picker result or gallery
 * download joins. On submit, getValidation copies the pictures into the temp folder under the
 * server's field names, printData collects the stock rows for a new product, and formUpload posts
 * everything as one multipart request. Temp copies are deleted on a background thread when leaving
 * by back or after a successful submit.
 */
package com.talbedor.daojiashop.stockmanger;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.bean.TieBean;
import com.dou361.dialogui.listener.DialogUIDateTimeSaveListener;
import com.dou361.dialogui.listener.DialogUIItemListener;
import com.dou361.dialogui.listener.DialogUIListener;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.talbedor.daojiashop.CommonScanActivity;
import com.talbedor.daojiashop.R;
import com.talbedor.daojiashop.adapter.GridViewGoodAdapter;
import com.talbedor.daojiashop.adapter.GridViewSmallGoodAdapter;
import com.talbedor.daojiashop.fileokgocallback.ActiveAndCommCallback;
import com.talbedor.daojiashop.fileupload.FileOpreateUtils;
import com.talbedor.daojiashop.gallery.GalleryNewActivity;
import com.talbedor.daojiashop.gallery.RectangleActivity;
import com.talbedor.daojiashop.gallery.ThumbnailActivity;
import com.talbedor.daojiashop.menutree.MenuData;
import com.talbedor.daojiashop.model.StockBean;
import com.talbedor.daojiashop.okgoresponse.SupplierResponse;
import com.talbedor.daojiashop.pictureselect.PictureSelectorConfig;
import com.talbedor.daojiashop.pictureselect.PlusImageActivity;
import com.talbedor.daojiashop.selectview.selectUtil;
import com.talbedor.daojiashop.supplier.SupplierModel;
import com.talbedor.daojiashop.utils.BitmapCache;
import com.talbedor.daojiashop.utils.Constant;
import com.talbedor.daojiashop.utils.DataInfo;
import com.talbedor.daojiashop.utils.GridViewInScrollView;
import com.talbedor.daojiashop.utils.ImgBitmapUtil;
import com.talbedor.daojiashop.utils.NetUtil;
import com.talbedor.daojiashop.utils.PropertiesSaveInfo;
import com.talbedor.daojiashop.utils.UserInfo;
import com.talbedor.daojiashop.utils.WarpLinearLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AutoTrophyAddGoodsActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code for the camera capture. ThumbnailActivity, GalleryNewActivity and
     * RectangleActivity are also started with 1, so onActivityResult tells their replies apart
     * only by result code, in its first switch, before it looks at the request code.
     */
    private static final int CAMERA_REQUEST_CODE = 1;
    /**
     * Permission request codes go to onRequestPermissionsResult, not onActivityResult, so sharing
     * the value 1 with CAMERA_REQUEST_CODE does not mix the two callbacks.
     */
    public static final int PERMISSION_STORAGE = 1 ;
    public static final int PERMISSION_CAMERA = 2 ;
    /**
     * Wheel options for the auto-stock field. initData fills it, and the entry at position n (n >
     * 0) names a daily amount of n. getValidation turns the chosen text back into "0".."5" by the
     * digit it contains.
     */
    private ArrayList<String> ListautoStock;//自动
    /**
     * Same scheme as ListautoStock for the per-person daily purchase limit: position 0 is "不启用"
     * (off) and position n reads "每人每天限购n件".
     */
    private ArrayList<String> ListlimitBuy;
    private ImageView comIvBack;
    private TextView txtTitle;
    private GridViewInScrollView smallLogoGridView;
    private GridViewInScrollView logoGridView;
    private ImageView ivScanCode;
    private TextView addkey;
    private WarpLinearLayout kayContainer;
    private EditText editName;
    private EditText editWeight;//重量
    private TextView tv_limitBuy;//是否限购
    private TextView tv_autoStock;//是否自动抢购
    private EditText editRank;
    private TextView tvNameLenght;
    private TextView tvDescribeLenght;
    private TextView tvSubmit;
    private EditText safetyDay;//保质期时间
    private TextView tvSelectType;
    private TextView tvPlatformType;
    private EditText editDescribe;
    private GridViewInScrollView picGridView;
    private GridViewSmallGoodAdapter  smallLogoGridViewAddImgAdapter;
    private GridViewGoodAdapter logoGridViewAddImgAdapter;
    private GridViewGoodAdapter picGridViewAddImgAdapter;
    private View imgView;
    private LinearLayout stockLayout;
    /**
     * Sent as lifeState with the shelf-life number. "0" goes with 天 (day), "1" with 月 (month) and
     * "2" with 年 (year), both in the unit wheel and in the edit prefill. The default "0" is what
     * is sent when no unit is picked.
     */
    String lifeState="0";  //生命状态
    private ArrayList<String> typeData;//分类名字
    /**
     * Holds the copies made for upload, named after server fields such as thumb, logo1 or pic3.
     * getValidation deletes and rebuilds it on every successful check, and formUpload turns each
     * file into a part named after the file.
     */
    private List<File> mTempPhotoFile = new ArrayList<>();//本地路径
    private String imgName;

    /**
     * Request values that getValidation copies from the views only when every check passes.
     * formUpload reads them right after that, so they always reflect the last successful
     * validation.
     */
    private String code="";
    private String name="";
    private String typeId="";
    private String keywords="";
    private String price="";
    private String stock="";
    private String weight="";
    private String rank="";
    private String txt="";
    private String sLimitBuy="";
    private String sAutoStock="";
    private String safeday="";
    private TextView tvSelectTypeDay;
    /**
     * Each picture list holds local file paths. In edit mode a list can briefly hold a remote URL,
     * until the download replaces that entry with the saved local path.
     */
    private ArrayList<String> smallLogoPicList = new ArrayList<>();//小图
    private ArrayList<String> logoPicList = new ArrayList<>();//LOGO图标
    private List<String> catList=new ArrayList<String>();
    private ArrayList<String> picPicList = new ArrayList<>();//详情图
    /**
     * Paths removed through a grid's delete button or the preview screen. deleteTempPhotoFile
     * removes only the entries that lie under mTempPhotoPath, so remote URLs here are ignored.
     */
    private ArrayList<String> delPicList = new ArrayList<>();//删除图地址
    /**
     * Category name to typeId, filled by loadTypeData. Names are the keys, so two categories with
     * the same name keep only the last id, and getValidation looks the id up by the text shown in
     * tvSelectType.
     */
    private HashMap<String, Object> typehmap = new HashMap<>();//分类集合
    /**
     * Gallery cat_ids joined with trailing commas, for example "12,15," after two gallery picks.
     * choosePic sends it to RectangleActivity as cat_id.
     */
    private StringBuilder sb=new StringBuilder();
    /**
     * Order matters: onClick maps position 0 (年) to lifeState "2", position 1 (月) to "1" and
     * position 2 (天) to "0".
     */
    private ArrayList<String>typeUnit=new ArrayList<>();

    /**
     * Same number as the scanner request started in onClick. The scanner's reply is matched by its
     * own result code before this request-code branch is reached.
     */
    private static final int GALLERY_REQUEST_CODE = 2;
    private ImageLoader imageLoader; //异步加载图片
    /**
     * Temp folder path with a trailing separator, set by initPhoto. Downloads, camera shots and
     * upload copies are written here, and deleteTempPhotoFile uses contains on this prefix to
     * decide which paths are local and may be deleted.
     */
    private String mTempPhotoPath;
    private RequestQueue queue;
    /**
     * Set by a grid's add cell just before the chooser opens. Camera results, picker results and
     * gallery downloads arriving later are appended to the list this value names.
     */
    private int RefreshCode;
    private LinearLayout addlayout;
    /**
     * Id of the supplier picked most recently in any stock row. The picking row also writes it
     * into its hidden supplierid TextView, which is what printData reads.
     */
    private String supplierid;
    private TextView buy_name;
    Dialog dialog;

    private LinearLayout addStockLayout;
    private EditText editoScanCode;

    private String cat_id;
    private String photoName;
    private StringBuffer sBu;
    private EditText sellNum;
    private EditText marketPrice;

    /**
     * Kept in step with keywordsList and the children of kayContainer: the same index refers to
     * the same keyword in all three, and deleteContent relies on that.
     */
    private LinkedList<TextView> listKeysTv = new LinkedList<>();

    List<String> keywordsList = new ArrayList<>();
    Handler handler=new Handler();
    Runnable runnable;
    /**
     * Supplier names in the order getSupplier sorts them. The row wheels show this list, and map
     * turns a chosen name back into its id.
     */
    private ArrayList<String> listSupplier=new ArrayList<>();
    private List<SupplierModel> results;
    private String Pricemessage="";
    /**
     * productid is empty for a new product. When it is non-empty, the screen switches to edit
     * mode: edit title, hidden stock rows, prefill request and the update URL on submit.
     */
    String productid,IntentTypeId;
    private String logo;
    /**
     * Platform subcategory id sent with keywords. It is set from platformIds when a wheel item is
     * picked, or from the prefilled product, so an edit that does not touch the wheel resends the
     * stored id.
     */
    private int productTypeId;
    /**
     * platformList and platformIds are filled together by loadKey and read by the same wheel
     * position.
     */
    private ArrayList<String> platformList=new ArrayList<>();
    private ArrayList<String> platformIds = new ArrayList<>();
    /**
     * Supplier name to id string, filled by getSupplier. The same name appearing twice keeps the
     * id seen last.
     */
    private HashMap<String,String> map=new HashMap<>();

    String previousActivity;
    /**
     * Before M, permissions are granted at install, so loadFunction runs at once. Otherwise it
     * runs only after the storage request is granted in onRequestPermissionsResult, because the
     * temp folder on external storage is written by the picture code.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_trophy_add_goods);
        listSupplier.clear();
        // A white status bar with the light-status-bar flag gives dark icons on a white bar; the
        // flag exists only from M on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(android.R.color.white));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // The "id" and "logo" extras drive edit mode; the first logo of an edited product comes
        // from this extra, not from the server reply.
        productid = getIntent().getStringExtra("id");
        logo =getIntent().getStringExtra("logo");

        // Preselects the category in loadTypeData and is sent with the prefill request.
        IntentTypeId = getIntent().getStringExtra("typeId");//分类ID
        previousActivity= getIntent().getStringExtra("previousActivity");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int storagePermission = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (storagePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_STORAGE);
            } else {
                loadFunction();
            }
        } else {
            loadFunction();
        }
    }

    /**
     * The order is needed: initView binds the views every later step touches, and addViewItem
     * needs addlayout. The prefill request is sent before initPhoto and initGridView run, and its
     * callback uses mTempPhotoPath and the adapters those set up.
     */
    public void loadFunction() {
        initView();
        addViewItem();
        // Only the edit flow asks for the existing product; a new product starts from blank fields
        // plus one empty stock row.
        if(!TextUtils.isEmpty(productid)){
            loadshopData();//商品信息回显
        }
        initData();
        loadTypeData();//分类
        loadKetWordData();//关键字获取
        initPhoto();//多张图片上传
        initGridView();
        // Suppliers load in the background; a row's supplier wheel shows whatever has arrived when
        // it is opened.
        getSupplier();
      }

    //设置商品信息页面
    private void initView() {
        comIvBack = (ImageView) findViewById(R.id.comIvBack);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        // The scanned or typed product code lives in editText3; both the scanner result and the
        // prefill write into it.
        editoScanCode = (EditText) findViewById(R.id.editText3);
        hideKeyboard(editoScanCode);
        //商品名称
        editName = (EditText) findViewById(R.id.editName);
        // The input type and setSingleLine(false) let long product names wrap over several lines
        // instead of scrolling sideways.
        editName.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);//多行输入
        editName.setSingleLine(false);
        hideKeyboard(editName);
        //小图
        smallLogoGridView = (GridViewInScrollView) findViewById(R.id.smallLogoGridView);
        //logo
        logoGridView = (GridViewInScrollView) findViewById(R.id.logoGridView);
        //商品描述
        editDescribe = (EditText) findViewById(R.id.goodsExplain);
        editDescribe.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);//多行输入
        editDescribe.setSingleLine(false);

        //详情图
        picGridView = (GridViewInScrollView) findViewById(R.id.picGridView);
        // addkey is a TextView used as a button: it opens the platform-subcategory wheel, and its
        // text is later sent as keywords.
        addkey = (TextView) findViewById(R.id.addkey);
        //支持扫描

        ivScanCode = (ImageView) findViewById(R.id.imageView3);
        // Container of the stock rows; it is hidden in edit mode because stock rows are sent only
        // when creating a product.
        stockLayout = (LinearLayout) findViewById(R.id.stockLayout);
        addlayout = (LinearLayout) findViewById(R.id.addlayout);
        addStockLayout = (LinearLayout) findViewById(R.id.addStockLayout);

        //选择分类
        tvSelectType = (TextView) findViewById(R.id.tv_select_type);
        //保质期间
        safetyDay = (EditText) findViewById(R.id.safetyDay);

        //保质期单位
        tvSelectTypeDay = (TextView) findViewById(R.id.tv_select_type_day);
        //重量
        editWeight = (EditText) findViewById(R.id.weight);
        //是否限购
        tv_limitBuy = (TextView) findViewById(R.id.limitBuy);
        //是否自动抢购
        tv_autoStock = (TextView) findViewById(R.id.scareBuy);
        //排序
        editRank = (EditText) findViewById(R.id.editRank);
        //名称+1/60
        tvNameLenght = (TextView) findViewById(R.id.tvName);
        //描述+1/500
        tvDescribeLenght = (TextView) findViewById(R.id.tvExplain);
        //保存按钮
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);
        sellNum = (EditText) findViewById(R.id.sellNum);
        marketPrice = (EditText) findViewById(R.id.marketPrice);
        // Box for keyword chips added by addViewAction.
        kayContainer = (WarpLinearLayout) findViewById(R.id.kayContainer);

        //点击控件
        tvSubmit.setOnClickListener(this);
        // Every button shares onClick below, which dispatches on the view id.
        comIvBack.setOnClickListener(this);
        ivScanCode.setOnClickListener(this);
        addStockLayout.setOnClickListener(this);
        tvSelectType.setOnClickListener(this);
        addkey.setOnClickListener(this);
        tvSelectTypeDay.setOnClickListener(this);
        tv_limitBuy.setOnClickListener(this);
        tv_autoStock.setOnClickListener(this);
        //设置名称点击字数监听
        editName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Refreshes the "n/60" counter after each edit of the name.
                getLenght();
            }
        });
        //描述最大值
        editDescribe.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Above 500 characters only a toast is shown: the text is not cut and the counter
                // keeps its last value.
                if (editDescribe.getText().length() > 500) {
                    Toast.makeText(AutoTrophyAddGoodsActivity.this, "超出了最大输入的范围", Toast.LENGTH_SHORT).show();
                } else {
                    tvDescribeLenght.setText(editDescribe.getText().toString().trim().length() + "/500");
                }

            }
        });

        // Title and button text depend on mode; formUpload sets the same title again when it picks
        // the request URL.
        if (TextUtils.isEmpty(productid)) {
            txtTitle.setText("新增商品");
            tvSubmit.setText("创建");
        } else {
            // Stock rows belong only to a new product, so they are hidden for an edit.
            stockLayout.setVisibility(View.GONE);
            txtTitle.setText("编辑商品");
            tvSubmit.setText("确认修改");
        }
    }

    /**
     * Sets the option lists and the "不启用" default for both wheels. Example: choosing position 3 in
     * the limit wheel shows "每人每天限购3件", which getValidation later maps to "3".
     */
    public void initData(){
        ListlimitBuy=new ArrayList<>();//是否限购默认的5个数据
        ListlimitBuy.add("不启用");
        ListlimitBuy.add("每人每天限购1件");
        ListlimitBuy.add("每人每天限购2件");
        ListlimitBuy.add("每人每天限购3件");
        ListlimitBuy.add("每人每天限购4件");
        ListlimitBuy.add("每人每天限购5件");
        tv_limitBuy.setText("不启用");
        ListautoStock=new ArrayList<>();
        ListautoStock.add("不启用");
        ListautoStock.add("每天限量1件");
        ListautoStock.add("每天限量2件");
        ListautoStock.add("每天限量3件");
        ListautoStock.add("每天限量4件");
        ListautoStock.add("每天限量5件");
        tv_autoStock.setText("不启用");

        // The unit texts must stay in this order, because onClick maps wheel positions to
        // lifeState numbers.
        typeUnit.add("年");
        typeUnit.add("月");
        typeUnit.add("天");
    }
    @Override
    public void onClick(View v) {
        // Every branch handles one view id; ids not listed do nothing.
        switch (v.getId()) {
            case R.id.comIvBack:
                // Temp copies are deleted on a background thread, which carries on after finish
                // returns.
                new Thread(delPhoto).start();
                finish();
                break;
            case R.id.imageView3:
                // Scanner reply comes back as Constant.SCANCODE_RETURN_OK with a "ScanCode" extra.
                Intent it2 = new Intent();
                it2.setClass(this, CommonScanActivity.class);
                startActivityForResult(it2, 2);
                break;
            case R.id.tv_select_type:
                hideKeyboard(v);
                // typeData holds whatever the category response has added so far, so the wheel can
                // be empty if it opens before that response arrives.
                selectUtil.alertBottomWheelOption(this, typeData, new selectUtil.OnWheelViewClick(){
                    @Override
                    public void onClick(int position) {
                        tvSelectType.setText(typeData.get(position));
                    }
                });
                break;
            case R.id.addkey:
                // Wheel of platform subcategories from loadKey; the picked name becomes the
                // keywords text.
                selectUtil.alertBottomWheelOption(this, platformList, new selectUtil.OnWheelViewClick() {
                    @Override
                    public void onClick(int position) {
                        addkey.setText(platformList.get(position));
                        // Black text marks a chosen value, grey an empty one.
                        if (!TextUtils.isEmpty(addkey.getText().toString())) {
                            addkey.setTextColor(getResources().getColor(R.color.text_black));
                        } else {
                            addkey.setTextColor(getResources().getColor(R.color.gray1));
                        }
                        // productTypeId comes from platformIds at the position the wheel shows, so
                        // two subcategories of the same name keep their own ids.
                        productTypeId = Integer.valueOf(platformIds.get(position));
                    }
                });
                break;

            case R.id.tv_select_type_day://选择保质期单位
                hideKeyboard(v);
                // Maps the unit position to the numeric lifeState the server expects: 年 to "2", 月
                // to "1" and 天 to "0".
                selectUtil.alertBottomWheelOption(this, typeUnit, new selectUtil.OnWheelViewClick() {
                    @Override
                    public void onClick(int position) {
                        tvSelectTypeDay.setText(typeUnit.get(position));
                        if (position == 0) {
                            lifeState = "2";
                        } else if (position == 1) {
                            lifeState = "1";
                        } else if (position == 2) {
                            lifeState = "0";
                        }
                    }
                });
                break;
            case R.id.limitBuy:
                //是否限购
                selectUtil.alertBottomWheelOption(AutoTrophyAddGoodsActivity.this, ListlimitBuy, new selectUtil.OnWheelViewClick() {
                    @Override
                    public void onClick(int position) {
                        // Only the text is stored here; getValidation derives the numeric limit
                        // from it.
                        tv_limitBuy.setText(ListlimitBuy.get(position));
                    }
                });
                break;
            case R.id.scareBuy:
                // The auto-stock choice follows the same pattern: only the shown text changes, and
                // getValidation reads it back.
                selectUtil.alertBottomWheelOption(AutoTrophyAddGoodsActivity.this, ListautoStock, new selectUtil.OnWheelViewClick() {
                    @Override
                    public void onClick(int position) {
                        tv_autoStock.setText(ListautoStock.get(position));
                    }
                });
                break;
            case R.id.addStockLayout://增加库存
                // Each tap adds another empty stock row; printData validates every row present.
                addViewItem();
                break;
            case R.id.tvSubmit:
                //提交
                formUpload();
                break;
        }
    }

    public void loadshopData(){
        // Loading dialog shown until the product has been applied or the request fails.
        dialog = DialogUIUtils.showLoading(this, "加载中", false, true, false, true).show();
        HashMap<String,Object> params=new HashMap<>();
        params.put("uuid", UserInfo.getUuid());
        params.put("channelId", DataInfo.channelId);
        params.put("os", Constant.strOS);
        params.put("id",productid);
        params.put("typeId",IntentTypeId);//分类ID
            // Success handler maps the reply onto the form fields and starts one download per
            // stored picture.
            NetUtil.post(this, DataInfo.URL + Constant.COMMODITYEDIT_URL, params, new NetUtil.CallBack() {
            @Override
            public String success(String data) {
                super.success(data);
                    try{
                    // The reply is parsed straight into AddProdectBean; any exception in this
                    // block ends the prefill with the parse-error toast.
                    AddProdectBean addBean = new Gson().fromJson(data, AddProdectBean.class);
                    editoScanCode.setText(addBean.code+"");//商品编码
                    editName.setText(addBean.name);//商品名称
                    tvSelectType.setText(addBean.proTypeName);
                    editWeight.setText(addBean.weight+"");
                    editRank.setText(addBean.rank);
                    editDescribe.setText(addBean.txt);
                    safetyDay.setText(addBean.lifetime);//保质期间
                    String state = addBean.lifeState;//保质期限:按0天1月2年

                    // limitBuy and atuoStock arrive as counts such as "0" or "3" and are turned
                    // into the wheel texts below.
                    String slimitBuy = addBean.limitBuy;//是否限购
                    String sautoStock=addBean.atuoStock;//是否抢购

                    String showSells=addBean.showSells;//基础销量
                    String marketprice=addBean.marketPrice;//市场价
                    productTypeId =addBean.productTypeId;

                    // A missing market price can arrive as the text "null", which is kept out of
                    // the field.
                    if(!TextUtils.isEmpty(marketprice)&&!marketprice.equals("null")){
                        marketPrice.setText(marketprice);
                    }
                    if(!TextUtils.isEmpty(showSells)){

                        sellNum.setText(showSells);
                    }

                        // A state other than "0", "1" or "2" leaves the unit text and lifeState
                        // unchanged.
                        if (state.equals("0")) {
                            tvSelectTypeDay.setText("天");
                            lifeState = "0";
                        } else if (state.equals("1")) {
                            tvSelectTypeDay.setText("月");
                            lifeState = "1";
                        } else if (state.equals("2")) {
                            tvSelectTypeDay.setText("年");
                            lifeState = "2";
                        }

                    // Builds the same text the wheel would show, so getValidation can parse it
                    // back. Example: "2" becomes "每人每天限购2件", and a later submit sends "2" again.
                    if("0".equals(slimitBuy)){
                        slimitBuy="不启用";
                    }else{
                        slimitBuy="每人每天限购"+slimitBuy+"件";
                    }

                    // Same conversion for the auto-stock count, giving "每天限量n件".
                    if("0".equals(sautoStock)){
                        sautoStock="不启用";
                    }else{
                        sautoStock="每天限量"+sautoStock+"件";
                    }

                    tv_limitBuy.setText(slimitBuy);
                    tv_autoStock.setText(sautoStock);

                    // The stored keywords are shown in addkey, and productTypeId from the bean is
                    // sent with them unless the wheel is used again.
                    addkey.setText(addBean.keywords);//获取平台分类和关键字

                    // The first logo comes from the "logo" intent extra; the others come from the
                    // bean.
                    String logo1=logo;
                        if (logo1.contains("jpg") || logo1.contains("png")) {
                                // The remote URL goes in first so the grid shows the slot at once.
                                // Its index, size - 1, is passed to saveEidtPic, whose message
                                // makes editImghandler put the local path at that index.
                                logoPicList.add(logoPicList.size(),logo1);
                                // A non-empty last argument makes the download thread wait 500 ms
                                // before posting, for logo pictures only.
                                saveEidtPic(logo1, Constant.REQUEST_CODE_LOGO, logoPicList.size()-1,"logo1");
                            }

                        // A field counts as a picture only if its text contains "jpg" or "png";
                        // other values are skipped.
                        if (addBean.logo2.contains("jpg") || addBean.logo2.contains("png")) {
                            logoPicList.add(logoPicList.size(),addBean.logo2);
                            saveEidtPic(addBean.logo2, Constant.REQUEST_CODE_LOGO, logoPicList.size()-1,"logo1");
                        }
                        if (addBean.logo3.contains("jpg") || addBean.logo3.contains("png")) {
                            logoPicList.add(logoPicList.size(),addBean.logo3);
                            saveEidtPic(addBean.logo3, Constant.REQUEST_CODE_LOGO, logoPicList.size()-1,"logo1");
                        }
                        if (addBean.logo4.contains("jpg") || addBean.logo4.contains("png")) {
                            logoPicList.add(logoPicList.size(),addBean.logo4);
                            saveEidtPic(addBean.logo4, Constant.REQUEST_CODE_LOGO, logoPicList.size()-1,"logo1");
                        }
                        // Detail pictures follow the same scheme into picPicList, with no delay.
                        if (addBean.pic1.contains("jpg") || addBean.pic1.contains("png")) {
                            picPicList.add(picPicList.size(),addBean.pic1);
                            saveEidtPic(addBean.pic1, Constant.REQUEST_CODE_PIC, picPicList.size()-1,"");
                        }

                        if (addBean.pic2.contains("jpg") || addBean.pic2.contains("png")) {
                            picPicList.add(picPicList.size(),addBean.pic2);
                            saveEidtPic(addBean.pic2, Constant.REQUEST_CODE_PIC, picPicList.size()-1,"");
                        }
                        if (addBean.pic3.contains("jpg") || addBean.pic3.contains("png")) {
                            picPicList.add(picPicList.size(),addBean.pic3);
                            saveEidtPic(addBean.pic3, Constant.REQUEST_CODE_PIC, picPicList.size()-1,"");
                        }
                        if (addBean.pic4.contains("jpg") || addBean.pic4.contains("png")) {
                            picPicList.add(picPicList.size(),addBean.pic4);
                            saveEidtPic(addBean.pic4, Constant.REQUEST_CODE_PIC, picPicList.size()-1,"");
                        }
                        if (addBean.pic5.contains("jpg") || addBean.pic5.contains("png")) {
                            picPicList.add(picPicList.size(),addBean.pic5);
                            saveEidtPic(addBean.pic5, Constant.REQUEST_CODE_PIC, picPicList.size()-1,"");
                        }
                        if (addBean.pic6.contains("jpg") || addBean.pic6.contains("png")) {
                            picPicList.add(picPicList.size(),addBean.pic6);
                            saveEidtPic(addBean.pic6, Constant.REQUEST_CODE_PIC, picPicList.size()-1,"");
                        }
                        if (addBean.pic7.contains("jpg") || addBean.pic7.contains("png")) {
                            picPicList.add(picPicList.size(),addBean.pic7);
                            saveEidtPic(addBean.pic7, Constant.REQUEST_CODE_PIC, picPicList.size()-1,"");
                        }
                        if (addBean.pic8.contains("jpg") || addBean.pic8.contains("png")) {
                            picPicList.add(picPicList.size(),addBean.pic8);
                            saveEidtPic(addBean.pic8, Constant.REQUEST_CODE_PIC, picPicList.size()-1,"");
                        }
                        if (addBean.pic9.contains("jpg") || addBean.pic9.contains("png")) {
                            picPicList.add(picPicList.size(),addBean.pic9);
                            saveEidtPic(addBean.pic9, Constant.REQUEST_CODE_PIC, picPicList.size()-1,"");
                        }

                        if (addBean.pic10.contains("jpg") || addBean.pic10.contains("png")) {
                            picPicList.add(picPicList.size(),addBean.pic10);
                            saveEidtPic(addBean.pic10, Constant.REQUEST_CODE_PIC, picPicList.size()-1,"");
                        }

                        // The thumbnail is not added to the list up front: editImghandler appends
                        // it when the download succeeds, and nothing is added if it fails.
                        saveEidtPic(addBean.thumb,Constant.REQUEST_CODE_SMALLLOGO,0,"");


                        dialog.dismiss();


                }catch (Exception e){
                    Toast.makeText(AutoTrophyAddGoodsActivity.this,"解析错误，请稍后重试！",Toast.LENGTH_SHORT).show();
                }
                return data;
            }

            @Override
            public void error(String data) {
                super.error(data);
                // On failure the form keeps its blank values and no download starts.
                dialog.dismiss();
                Toast.makeText(AutoTrophyAddGoodsActivity.this,"服务器请求失败，请稍后重试！",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Downloads url on a new thread and saves it in the temp folder under its last path segment.
     * It then posts a message to editImghandler with what = imgFlag, arg1 = listIndex and obj =
     * the local path. When download, decoding or saving fails, obj stays null, the handler ignores
     * the message, and the list keeps the remote URL.
     */
    public void saveEidtPic(final String url, final int imgFlag, final int listIndex, final String logo1) {
        new Thread() {
            @Override
            public void run() {
                // The message is sent even on failure; only obj tells the handler whether a file
                // exists.
                Message msg = new Message();
                // An empty url skips the download and posts an empty message.
                if (!TextUtils.isEmpty(url)) {
                    URL myFileUrl = null;
                    try {
                        myFileUrl = new URL(url);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                        // A malformed URL ends the thread without a message; the picture stays as
                        // after a failed download.
                        return;
                    }
                    try {
                        HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
                        conn.setDoInput(true);
                        // Connect and read are each limited to 10 seconds; a timeout lands in the
                        // IOException catch.
                        conn.setConnectTimeout(10000);//设置超时间为10秒
                        conn.setReadTimeout(10000);
                        conn.setUseCaches(false);

                        conn.connect();
                        InputStream is = conn.getInputStream();
                        Bitmap bitmap = BitmapFactory.decodeStream(is);
                        // decodeStream returns null for a reply that is not an image, which leaves
                        // obj null.
                        if (bitmap != null && (url.contains("jpg") || url.contains("png"))) {
                            // File.separator is "/" on Android, so a URL ending "a/b/x.jpg" is
                            // saved as mTempPhotoPath + "x.jpg". Two URLs with the same last
                            // segment write the same file.
                            String fileName = url.substring(url.lastIndexOf(File.separator) + 1);
                            FileOpreateUtils.saveFile(bitmap, mTempPhotoPath, fileName);
                            msg.what = imgFlag;
                            msg.arg1 = listIndex;
                            msg.obj = mTempPhotoPath + fileName;
                        }
                        is.close();
                        conn.disconnect();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // Only logo downloads pass a non-empty logo1, so only their messages are delayed
                // by half a second.
                if (!TextUtils.isEmpty(logo1)) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // editImghandler was created on the main thread, so the list and adapter change
                // there.
                editImghandler.sendMessage(msg);
            }
        }.start();

    }


    //得到所有的分类

    private void loadTypeData() {//shopType_url
        // A new list each call; the wheel in onClick reads the field, so it sees this list as it
        // fills.
        typeData = new ArrayList<>();
        HashMap<String, Object> params = new HashMap<>();
        params.put("uuid", UserInfo.getUuid());
        params.put("channelId", DataInfo.channelId);
        params.put("os", Constant.strOS);
        NetUtil.post(this, DataInfo.URL + Constant.COMMODITY_SHOPTYPE_URLs, params, new NetUtil.CallBack() {
            @Override
            public String success(String data) {
                super.success(data);
                try {
                    // The reply must carry state "success" and a shopTypes array; anything else
                    // adds no categories.
                    JSONObject objectjson = new JSONObject(data);
                    String state = objectjson.getString("state");
                    if ("success".equals(state)) {
                        JSONArray objectArray = objectjson.getJSONArray("shopTypes");
                            for (int i = 0; i < objectArray.length(); i++) {
                                JSONObject object = objectArray.getJSONObject(i);
                                // Fills both the name-to-id map used on submit and the names shown
                                // in the wheel.
                                typehmap.put(object.getString("typeName"), object.getString("typeId"));
                                typeData.add(object.getString("typeName"));
                                // With no typeId extra the first category is preselected;
                                // otherwise the one whose typeId matches. In edit mode
                                // loadshopData also sets this text, and the callback that runs
                                // last decides what is shown.
                                if (TextUtils.isEmpty(IntentTypeId)) {
                                    if (i == 0) {
                                        tvSelectType.setText(object.getString("typeName"));
                                    }
                                } else {
                                    if (IntentTypeId.equals(object.getString("typeId"))) {
                                        tvSelectType.setText(object.getString("typeName"));
                                    }
                                }
                            }
                        }

                } catch (Exception e) {
                    // A malformed reply shows the same toast as a network failure.
                    Toast.makeText(AutoTrophyAddGoodsActivity.this, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                }
                return data;
            }

            @Override
            public void error(String data) {
                super.error(data);
                Toast.makeText(AutoTrophyAddGoodsActivity.this, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Kept as a separate entry point; it only calls loadKey.
     */
    public void loadKetWordData() {
//获取关键字
        loadKey();

    }

    /**
     * Fetches the two-level platform category tree. The second level fills the addkey wheel, and
     * the whole tree is saved as text in the keywords properties file.
     */
    public void loadKey(){
        OkGo.<String>post(DataInfo.URL + Constant.GETKEYWORDS_URL)
                .params("uuid", UserInfo.getUuid())
                .params("channelId", DataInfo.channelId)
                .params("os", Constant.strOS)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.d(">>>>", response.body());
                        try {
                            // Expects a "type" array whose items hold a typeName and a "types"
                            // array of {typeName, typeId}.
                            JSONObject objectjson = new JSONObject(response.body().toString());
                            JSONArray array = objectjson.getJSONArray("type");
                            sBu=new StringBuffer();
                            // Each record is "id,name,parentId;". The first record is a root entry
                            // with id 0.
                            sBu.append("0,不限,0").append(";\n");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                String firstName = object.getString("typeName");
                                // First-level codes are made up as (31 + i) followed by "0000".
                                // Example: i = 0 gives "310000" and i = 2 gives "330000". Their
                                // children use the server typeId and name this code as parent.
                                String strFirstNo = (31 + i) + "0000";
                                sBu.append(strFirstNo).append(",").append(firstName).append(",").append("0").append(";");
                                // Every first-level item must have a "types" array, or a
                                // JSONException stops the loop and shows the parse toast.
                                JSONArray arraySecond = object.getJSONArray("types");
                                for (int n = 0; n < arraySecond.length(); n++) {
                                    JSONObject object2 = arraySecond.getJSONObject(n);
                                    String secondName = object2.getString("typeName");
                                    String id=object2.getString("typeId");
                                    String strSecondNo = id;
                                    // platformList and platformIds are filled together, so each
                                    // name has its own id at the same position, repeats included.
                                    platformList.add(secondName);
                                    platformIds.add(id);
                                    sBu.append(strSecondNo).append(",").append(secondName).append(",").append(strFirstNo).append(";");
                                }
                            }
                            // The tree is stored together with the time it was fetched, under the
                            // DATATIME and DATALIST keys.
                            String strDate = PropertiesSaveInfo.formatDateTime(new Date());
                            String[] key = {PropertiesSaveInfo.DATATIME, PropertiesSaveInfo.DATALIST};
                            String[] value = new String[]{strDate, sBu.toString()};
                            PropertiesSaveInfo.saveProUserInfo(AutoTrophyAddGoodsActivity.this, key, value, PropertiesSaveInfo.PROPERTY_KEYWORDS_NAME);
                            // Cleared after saving; only the properties file keeps the text.
                            sBu.delete(0, sBu.length());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(AutoTrophyAddGoodsActivity.this, "服务器解析失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Toast.makeText(AutoTrophyAddGoodsActivity.this, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();

                    }
                    @Override
                    public void uploadProgress(Progress progress) {
                    }
                    @Override
                    public void downloadProgress(Progress progress) {
                    }
                });

    }



    //多张图片上传

    public void initPhoto() {
        // The folder sits at the root of external storage, which is why onCreate waits for storage
        // permission before this runs.
        String url = Environment.getExternalStorageDirectory() + File.separator + "custeditphoto";
        // The trailing separator lets callers append a bare file name.
        mTempPhotoPath = url + File.separator;
        File dirFile = new File(url);
        // mkdir makes one level only, which is enough directly under the storage root.
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        // A Volley queue and an image loader with BitmapCache are created for this screen.
        queue = Volley.newRequestQueue(this);
        imageLoader = new ImageLoader(queue, new BitmapCache());


    }

    private void initGridView() {
        //小图
        smallLogoGridViewAddImgAdapter = new GridViewSmallGoodAdapter(this, smallLogoPicList, Constant.MAX_SELECT_SMALL_LOGO_NUM,"商品缩略图");
        // All three grids follow one scheme: the last visible child is the add cell until the list
        // is full. After that it is an ordinary picture, so a tap previews it instead of opening
        // the chooser.
        smallLogoGridView.setAdapter(smallLogoGridViewAddImgAdapter);
        smallLogoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: with room for N pictures and two present, tapping the last cell sets
                // RefreshCode and offers N - 2 more through chooseSmallLogo.
                if (position == parent.getChildCount() - 1) {
                    if (smallLogoPicList.size() == Constant.MAX_SELECT_SMALL_LOGO_NUM) {
                        viewPluImg(position, Constant.REQUEST_CODE_SMALLLOGO, smallLogoPicList);
                    } else {
                        // RefreshCode must be set before the chooser, because results arriving
                        // later are routed by it.
                        RefreshCode = Constant.REQUEST_CODE_SMALLLOGO;
                        chooseSmallLogo(Constant.MAX_SELECT_SMALL_LOGO_NUM - smallLogoPicList.size());
                    }
                } else {
                    viewPluImg(position, Constant.REQUEST_CODE_SMALLLOGO, smallLogoPicList);
                }
            }
        });
        //删除某张图片
        smallLogoGridViewAddImgAdapter.setOnDelClickListener(new GridViewSmallGoodAdapter.OnDelClickListener() {
            @Override
            public void onDelClick(final int Postion) {
                DialogUIUtils.showAlert(AutoTrophyAddGoodsActivity.this, "提 示", "要删除这张图片吗？", "", "", "确定", "取消", false, false,  false, new DialogUIListener() {
                    @Override
                    public void onPositive() {
                        // The path is recorded before removal, so deleteTempPhotoFile can still
                        // remove a local copy.
                        delPicList.add(smallLogoPicList.get(Postion));
                        smallLogoPicList.remove(Postion);
                        smallLogoGridViewAddImgAdapter.notifyDataSetChanged();
                        // Emptying the thumbnail list also clears the gallery ids, which blocks
                        // the detail-picture gallery until a new gallery pick.
                        if (smallLogoPicList == null || smallLogoPicList.size() == 0) {
                            sb.setLength(0);
                        }
                    }

                    @Override
                    public void onNegative() {

                    }
                }).show();
            }
        });
        //商品logo
        logoGridViewAddImgAdapter = new GridViewGoodAdapter(this, logoPicList, Constant.MAX_SELECT_LOGO_NUM,"商品图");
        // Logo grid: same add-cell and preview rules, with its own maximum and REQUEST_CODE_LOGO.
        logoGridView.setAdapter(logoGridViewAddImgAdapter);
        logoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same last-cell test; once the logo list is full, the last cell previews instead
                // of adding.
                if (position == parent.getChildCount() - 1) {
                    if (logoPicList.size() == Constant.MAX_SELECT_LOGO_NUM) {
                        viewPluImg(position, Constant.REQUEST_CODE_LOGO, logoPicList);
                    } else {
                        RefreshCode = Constant.REQUEST_CODE_LOGO;
                        chooseLogo(Constant.MAX_SELECT_LOGO_NUM - logoPicList.size());
                    }
                } else {
                    viewPluImg(position, Constant.REQUEST_CODE_LOGO, logoPicList);
                }
            }
        });
        //删除某张图片
        logoGridViewAddImgAdapter.setOnDelClickListener(new GridViewGoodAdapter.OnDelClickListener() {
            @Override
            public void onDelClick(final int Postion) {
                DialogUIUtils.showAlert(AutoTrophyAddGoodsActivity.this, "提 示", "要删除这张图片吗？", "", "", "确定", "取消", false, false,  false, new DialogUIListener() {
                    @Override
                    public void onPositive() {
                        // Logo deletes also clear the gallery ids when the list becomes empty.
                        delPicList.add(logoPicList.get(Postion));
                        logoPicList.remove(Postion);
                        logoGridViewAddImgAdapter.notifyDataSetChanged();
                        if (logoPicList == null || logoPicList.size() == 0) {
                            sb.setLength(0);
                        }
                    }
                    @Override
                    public void onNegative() {
                    }
                }).show();
            }
        });
        //商品详情图
        picGridViewAddImgAdapter = new GridViewGoodAdapter(this, picPicList, Constant.MAX_SELECT_PIC_NUM,"详情图");
        // Detail grid: same rules with REQUEST_CODE_PIC.
        picGridView.setAdapter(picGridViewAddImgAdapter);
        picGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == parent.getChildCount() - 1) {
                    if (picPicList.size() == Constant.MAX_SELECT_PIC_NUM) {
                        viewPluImg(position, Constant.REQUEST_CODE_PIC, picPicList);
                    } else {
                        RefreshCode = Constant.REQUEST_CODE_PIC;
                        choosePic(Constant.MAX_SELECT_PIC_NUM - picPicList.size());
                    }
                } else {
                    viewPluImg(position, Constant.REQUEST_CODE_PIC, picPicList);
                }
            }
        });
        //删除某张图片
        picGridViewAddImgAdapter.setOnDelClickListener(new GridViewGoodAdapter.OnDelClickListener() {
            @Override
            public void onDelClick(final int Postion) {
                DialogUIUtils.showAlert(AutoTrophyAddGoodsActivity.this, "提 示", "要删除这张图片吗？", "", "", "确定", "取消", false, false,  false, new DialogUIListener() {
                    @Override
                    public void onPositive() {
                        // Deleting a detail picture leaves the gallery ids as they are.
                        delPicList.add(picPicList.get(Postion));
                        picPicList.remove(Postion);
                        picGridViewAddImgAdapter.notifyDataSetChanged();
                    }
                    @Override
                    public void onNegative() {
                    }
                }).show();
            }
        });
    }

    /**
     * The preview screen gets the whole list and the tapped index. It answers with
     * Constant.RESULT_CODE_VIEW_IMG carrying the new list and the removed paths, and
     * onActivityResult picks the target list by requestCode.
     */
    private void viewPluImg(int position, int requestCode, ArrayList<String> mList) {
        Intent intent = new Intent(this, PlusImageActivity.class);
        // The list is put into the intent as extras; the reply replaces the list wholesale.
        intent.putStringArrayListExtra(Constant.IMG_LIST, mList);
        intent.putExtra(Constant.POSITION, position);
        startActivityForResult(intent, requestCode);
    }
    //选择小图
    public void chooseSmallLogo(int maxNum) {
//        maxNum为表格中点击那张标示删除上传的总图片数量控件
        List<TieBean> strings = new ArrayList<>();
        // Sheet positions: 0 camera, 1 multi-picker, 2 in-app gallery.
        strings.add(new TieBean("拍照"));
        strings.add(new TieBean("相册"));
        strings.add(new TieBean("图库"));
        //调用方法展示
        DialogUIUtils.showSheet(this, strings, "取消", Gravity.BOTTOM, true, true, new DialogUIItemListener() {
            @Override
            public void onItemClick(CharSequence text, int position) {
                //text文本值，position下标
                if (position == 0) {
                    // Names the camera file with the first seven characters of a random UUID, for
                    // example "3f9a1c2.png". The same name is read back when the camera result
                    // arrives.
                    photoName = UUID.randomUUID().toString().substring(0, 7) + ".png";
                    takePhoto();
                }
                // maxNum is the number of free slots, so the picker cannot overfill the grid.
                if (position == 1) {
                    selectPic(maxNum);
                }
                if (position == 2) {
                    //名称
                    String sName = editName.getText().toString().trim();
                    // The gallery searches by the product name, so a name is required first.
                    if (TextUtils.isEmpty(sName)) {
                        Toast.makeText(AutoTrophyAddGoodsActivity.this, "请填写商品名称", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent it = new Intent();
                        it.setClass(AutoTrophyAddGoodsActivity.this, ThumbnailActivity.class);
                        it.putExtra("keywords", sName);
                        // "i" carries how many thumbnails exist; it is left out when there are
                        // none.
                        if(smallLogoPicList.size()!=0) {
                            it.putExtra("i", smallLogoPicList.size());
                        }
                        // Started with request code 1; the reply comes as result code 17 with a
                        // single "url" that savePicure downloads.
                        startActivityForResult(it, 1);

                    }

                }
            }
            @Override
            public void onBottomBtnClick() {
            }
        }).show();
    }
    //选择LOGO
    public void chooseLogo(int maxNum) {

        // Same three choices for the logo grid.
        List<TieBean> strings = new ArrayList<>();
        strings.add(new TieBean("拍照"));
        strings.add(new TieBean("相册"));
        strings.add(new TieBean("图库"));
        DialogUIUtils.showSheet(this, strings, "取消", Gravity.BOTTOM, true, true, new DialogUIItemListener() {
            @Override
            public void onItemClick(CharSequence text, int position) {
                //text文本值，position下标
                if(position==0){
                    // Same random file-name scheme as the thumbnail camera option.
                    photoName = UUID.randomUUID().toString().substring(0, 7) + ".png";
                    takePhoto();
                }
                if(position==1){
                    selectPic(maxNum);
                }
                // The logo gallery also searches by name, and its reply arrives as
                // Constant.GALLERY_RESULT.
                if (position==2){
                    //名称
                    String sName = editName.getText().toString().trim();
                    if (TextUtils.isEmpty(sName)) {
                        Toast.makeText(AutoTrophyAddGoodsActivity.this,"请填写商品名称",Toast.LENGTH_SHORT).show();
                    } else {
                        Intent it = new Intent();
                        it.setClass(AutoTrophyAddGoodsActivity.this, GalleryNewActivity.class);
                        it.putExtra("keywords", sName);
                        // The existing logo count goes to the gallery as "i", left out when zero.
                        if(logoPicList.size()!=0) {
                            it.putExtra("i", logoPicList.size());
                        }
                        startActivityForResult(it, 1);
                    }
                }
            }
            @Override
            public void onBottomBtnClick() {
            }
        }).show();
    }
    //详情图
    public void choosePic(int maxNum) {
        // Same three choices for the detail grid.
        List<TieBean> strings = new ArrayList<>();
        strings.add(new TieBean("拍照"));
        strings.add(new TieBean("相册"));
        strings.add(new TieBean("图库"));
        DialogUIUtils.showSheet(this, strings, "取消", Gravity.BOTTOM, true, true, new DialogUIItemListener() {
            @Override
            public void onItemClick(CharSequence text, int position) {
                //text文本值，position下标
                if(position==0){
                    // Same random file-name scheme for the detail camera option.
                    photoName = UUID.randomUUID().toString().substring(0, 7) + ".png";
                    takePhoto();
                }
                if(position==1){
                    selectPic(maxNum);
                }
               // The detail gallery is keyed by the cat_ids collected from earlier gallery picks,
               // not by the name.
               if(position==2) {
                       //服务器的cat_id
                        if (TextUtils.isEmpty(sb.toString())) {
                            Toast.makeText(AutoTrophyAddGoodsActivity.this, "请先从图库选择商品图标", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent it = new Intent();
                            it.setClass(AutoTrophyAddGoodsActivity.this, RectangleActivity.class);
                            Log.i("sb", "第二条：" + sb.toString());
                            // The full comma list, trailing comma included, is sent as cat_id.
                            it.putExtra("cat_id", sb.toString());
                            if(picPicList.size()!=0) {
                                it.putExtra("i", picPicList.size());
                            }
                            startActivityForResult(it, 1);
                        }
                    }
            }
            @Override
            public void onBottomBtnClick() {
            }
        }).show();

    }

//    运行时权限
//通过 ContextCompat.checkSelfPermission() 方法检查某个权限是否授权。授权：返回 PackageManager#PERMISSION_GRANTED;没授权：返回PackageManager#PERMISSION_DENIED;
//如果检查当前应用未被授权，调用 ActivityCompat.requestPermissions() 方法请求授权。
//应用覆写 onRequestPermissionsResult() 方法，系统根据用户的选择接回调；回调中传递了用户是否授权的信息。
//最后，根据用户的选择作出相应的逻辑处理.
    private void takePhoto() {
        // On M and later the camera needs a runtime grant; after a grant,
        // onRequestPermissionsResult calls intentPhoto with the photoName already chosen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int cameraPermission = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA);
            // A missing camera grant opens the system prompt instead of the camera.
            if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA}, PERMISSION_CAMERA);
            } else {
                intentPhoto();
            }
        } else {
            // Before M the permission comes with installation.
            intentPhoto();
        }
    }
    //相册
    private void selectPic(int maxTotal){
        // The picker's multi-select result comes back as PictureConfig.CHOOSE_REQUEST with
        // RESULT_OK and is handled by refreshAdapter.
        PictureSelectorConfig.initMultiConfig(this, maxTotal);
    }

    /**
     * The camera writes the full-size image straight to the temp folder, so onActivityResult finds
     * it by mTempPhotoPath + photoName.
     */
    private void intentPhoto() {
        Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file is handed to the camera app as a URI from ImgBitmapUtil.getUriForFile, not as a
        // plain path.
        takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, ImgBitmapUtil.getUriForFile(this, new File(mTempPhotoPath + photoName)));
        startActivityForResult(takeIntent, CAMERA_REQUEST_CODE);
    }
    //扫码+优化的
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Three passes follow: custom result codes from the scanner and galleries, the preview
        // screen's code, and RESULT_OK replies told apart by request code.
        super.onActivityResult(requestCode, resultCode, data);
        // This switch keys on resultCode, so a gallery started with request code 1 never reaches
        // the camera branch unless it returns RESULT_OK.
        switch (resultCode) {
            case 3:
                if (data != null) {
                    MenuData menuData = (MenuData) data.getSerializableExtra("menu");
                    if (menuData != null) {
                        menuData.name.trim();
                    }
                }
                break;
            // A scan fills the code field and looks the code up to fill the name.
            case Constant.SCANCODE_RETURN_OK://扫码页面传过来的数据
                String str = data.getStringExtra("ScanCode");
                editoScanCode.setText(str);
                //点击键盘搜索
                readCodeData(str);
                break;
            // Result code 17 carries one picture URL; it is downloaded and added to the list
            // RefreshCode names when the download ends.
            case 17://小图
                savePicure((String) data.getSerializableExtra("url"));
                break;
            // Logo gallery reply: its cat_id is recorded for the detail gallery, and its
            // comma-separated URLs are downloaded.
            case Constant.GALLERY_RESULT://图库返回
                cat_id = (String) data.getSerializableExtra("cat_id");

                catList.add(cat_id);
                // Each gallery result appends its cat_id followed by a comma. choosePic allows
                // the detail gallery only when this text is non-empty. It is cleared when the
                // thumbnail or logo list becomes empty, and after each submit response.
                sb.append(cat_id + ",");
                Log.i("sb", "第一条：" + sb.toString());
                // Each URL gets its own download thread, so pictures join the list in the order
                // the downloads finish.
                String surl = (String) data.getSerializableExtra("url");
                if (!TextUtils.isEmpty(surl)) {
                    // Example: "u1,u2" starts two downloads and, if both succeed, adds two
                    // entries.
                    String[] arryUrl = surl.split(",");
                    for (String anArryUrl : arryUrl) {
                        savePicure(anArryUrl);
                    }
                }
                break;
        }
        // Coming back from the preview screen replaces the matching list and records the removed
        // paths for cleanup.
        if (resultCode == Constant.RESULT_CODE_VIEW_IMG) {
            if (requestCode == Constant.REQUEST_CODE_LOGO) {
                ArrayList<String> PicList = data.getStringArrayListExtra(Constant.IMG_LIST);
                logoPicList.clear();
                // The whole list is replaced, so the order and removals made in the preview are
                // kept.
                logoPicList.addAll(PicList);
                logoGridViewAddImgAdapter.notifyDataSetChanged();
            } else if (requestCode == Constant.REQUEST_CODE_PIC) {
                ArrayList<String> PicList = data.getStringArrayListExtra(Constant.IMG_LIST);
                picPicList.clear();
                picPicList.addAll(PicList);
                picGridViewAddImgAdapter.notifyDataSetChanged();
            } else if (requestCode == Constant.REQUEST_CODE_SMALLLOGO) {
                ArrayList<String> PicList = data.getStringArrayListExtra(Constant.IMG_LIST);
                smallLogoPicList.clear();
                smallLogoPicList.addAll(PicList);
                smallLogoGridViewAddImgAdapter.notifyDataSetChanged();
            }
            // The removed paths are added whatever the request code was.
            delPicList.addAll(data.getStringArrayListExtra(Constant.DELIMG_LIST));
        }

        // RESULT_OK replies are split by the request code used to start them.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CAMERA_REQUEST_CODE:

                    // The path is known without reading the intent, because intentPhoto chose it
                    // before the camera opened.
                    String strPhoto = mTempPhotoPath + photoName;
                    // The shot is added to the list named by RefreshCode before the rotation below
                    // rewrites the file.
                    if (RefreshCode == Constant.REQUEST_CODE_LOGO) {
                        logoPicList.add(strPhoto);
                        logoGridViewAddImgAdapter.notifyDataSetChanged();
                    }
                    if (RefreshCode == Constant.REQUEST_CODE_PIC) {
                        picPicList.add(strPhoto);
                        picGridViewAddImgAdapter.notifyDataSetChanged();
                    }
                    if (RefreshCode == Constant.REQUEST_CODE_SMALLLOGO) {
                        smallLogoPicList.add(strPhoto);
                        smallLogoGridViewAddImgAdapter.notifyDataSetChanged();
                    }
                    // The photo is reloaded, turned upright and saved over the same file.
                    File temp = new File(strPhoto);
                    try {
                        Bitmap bitmap = ImgBitmapUtil.getBitmapFormUri(AutoTrophyAddGoodsActivity.this, ImgBitmapUtil.getUriForFile(this, temp));
                        Log.i("bitmap", bitmap.getHeight() + "");
                        Log.i("bitmap", bitmap.getWidth() + "");


                        // When the degree ImgBitmapUtil reads from the file is 0, the loaded
                        // bitmap is saved as it is.
                        int degree = ImgBitmapUtil.getBitmapDegree(temp.getAbsolutePath());
                        //将图片旋转为正的方向
                        Bitmap newbitmap = degree == 0 ? bitmap : ImgBitmapUtil.rotateBitmapByDegree(bitmap, degree);
                        // Saving under the same photoName means the list entry added above now
                        // points to the rotated file.
                        FileOpreateUtils.saveFile(newbitmap, mTempPhotoPath, photoName);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                case GALLERY_REQUEST_CODE:
                    Uri suri = data.getData();
                    try {
                        ((ImageView) imgView).setImageBitmap(ImgBitmapUtil.getBitmapFormUri(this, suri));//Uri
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    String sPath = ImgBitmapUtil.getRealFilePath(this, suri);
                    File file = new File(sPath);
                    sPath = new File(file.getParentFile(), imgName).getPath();
                    File newFile = new File(sPath);
                    Log.i("Byte", newFile.length() + "");
                    FileOpreateUtils.copyfile(file, newFile);
                    for (int i = 0; i < mTempPhotoFile.size(); i++) {
                        File f = mTempPhotoFile.get(i);
                        if (f.getName().equals(imgName)) {
                            mTempPhotoFile.remove(f);
                            i--;
                        }
                    }
                    mTempPhotoFile.add(newFile);
                    Log.d(">>>>", file.getAbsolutePath());
                    break;
                // The picker's selection goes to refreshAdapter, which uses RefreshCode to choose
                // the grid.
                case PictureConfig.CHOOSE_REQUEST://相册
                    refreshAdapter(PictureSelector.obtainMultipleResult(data));
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case PERMISSION_STORAGE:
                // A denied or dismissed prompt gives an empty result array, which counts as a
                // refusal.
                if (grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    loadFunction();
                } else {
                    // After a refusal loadFunction does not run, so the form's views and data stay
                    // unset.
                    Toast.makeText(this, "您拒绝了权限，图片无法显示！请手动修改权限！", Toast.LENGTH_SHORT).show();
                }
                break;

            case PERMISSION_CAMERA :
                // A grant continues straight to the camera with the photoName chosen earlier.
                if (grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    intentPhoto();
                } else {
                    Toast.makeText(this, "您拒绝了权限，拍照无法继续！请手动修改权限！", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    //扫码完成+优化



    public void readCodeData(String code) {
        // Looks up a scanned code and fills in the product name. The dialog is dismissed first in
        // both the success and error callbacks.
        dialog = DialogUIUtils.showLoading(this, "加载中", false, false, false, true).show();
        HashMap<String, Object> params = new HashMap<>();
        params.put("uuid", UserInfo.getUuid());
        params.put("channelId", DataInfo.channelId);
        params.put("os", Constant.strOS);
        params.put("code", code);
        NetUtil.post(this, DataInfo.URL + Constant.COMMODITY_CODE_URL, params, new NetUtil.CallBack() {
            @Override
            public String success(String data) {
                super.success(data);
                // Dismissed before parsing, so a bad reply leaves no dialog behind.
                dialog.dismiss();
                try {
                    JSONObject objectjson = new JSONObject(data);
                    String state = objectjson.getString("state");
                    // Only a "success" state overwrites the code and name; other states change
                    // nothing.
                    if ("success".equals(state)) {
                        editoScanCode.setText(objectjson.getString("code"));
                        editName.setText(objectjson.getString("name"));
                        getLenght();
                    }
                } catch (Exception e) {
                    Toast.makeText(AutoTrophyAddGoodsActivity.this, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                }
                return data;
            }

            @Override
            public void error(String data) {
                super.error(data);
                dialog.dismiss();
                Toast.makeText(AutoTrophyAddGoodsActivity.this, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Adds picker results to the grid named by RefreshCode. Only items the picker compressed are
     * added. Logos use the cropped path, the other grids the compressed path.
     */
    private void refreshAdapter(List<LocalMedia> picList) {
      for (LocalMedia localMedia : picList) {
            if (RefreshCode == Constant.REQUEST_CODE_LOGO) {
                // An item that was not compressed is skipped silently.
                if (localMedia.isCompressed()){
                    // Logos take getCutPath, which is the cropped image.
                    logoPicList.add(localMedia.getCutPath());
                    logoGridViewAddImgAdapter.notifyDataSetChanged();
                }
            }
            if (RefreshCode == Constant.REQUEST_CODE_PIC) {
                if (localMedia.isCompressed()){
                    // Detail and thumbnail pictures take the compressed copy.
                    picPicList.add(localMedia.getCompressPath());
                    picGridViewAddImgAdapter.notifyDataSetChanged();
                }
            }

            if (RefreshCode == Constant.REQUEST_CODE_SMALLLOGO) {
                if (localMedia.isCompressed()){
                    smallLogoPicList.add(localMedia.getCompressPath());
                    smallLogoGridViewAddImgAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Downloads url on a new thread into the temp folder and posts the local path to Imghandler.
     * The target list is chosen by RefreshCode when the message is handled, not when the download
     * starts.
     */
    public void savePicure(final String url) {
        new Thread() {
            @Override
            public void run() {
                // Sent even when the download fails; a null obj makes the handler add nothing.
                Message msg = new Message();
                if (!TextUtils.isEmpty(url)) {
                    URL myFileUrl = null;
                    try {
                        myFileUrl = new URL(url);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                        return;
                    }
                    try {
                        HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
                        conn.setDoInput(true);
                        conn.setConnectTimeout(10000);//设置超时间为10秒
                        conn.setReadTimeout(10000);
                        conn.setUseCaches(false);

                        conn.connect();
                        InputStream is = conn.getInputStream();
                        Bitmap bitmap = BitmapFactory.decodeStream(is);
                        // Only URLs containing "jpg" or "png" are saved; others end with a null
                        // obj.
                        if (bitmap != null && (url.contains("jpg") || url.contains("png"))) {
                            String fileName = url.substring(url.lastIndexOf(File.separator) + 1);
                            FileOpreateUtils.saveFile(bitmap, mTempPhotoPath, fileName);
                            msg.obj = mTempPhotoPath + fileName;
                        }
                        // The bitmap is recycled after it has been written to disk, because only
                        // the file path is kept. A reply that is no image decodes to null.
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                        is.close();

                        conn.disconnect();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Imghandler appends, so the order follows download completion.
                Imghandler.sendMessage(msg);
            }
        }.start();

    }

    /**
     * Applies prefill downloads on the main thread. Logo and detail entries replace the remote URL
     * at index arg1, while the thumbnail is appended. The replacement relies on that index still
     * holding the URL the download started for.
     */
    private Handler editImghandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A failed download leaves the remote URL in place, and submit then copies from that
            // path.
            if (msg.obj != null) {
                if (msg.what == Constant.REQUEST_CODE_LOGO) {
                    // set keeps the picture's position, so logo order follows logo1..logo4 from
                    // the server.
                    logoPicList.set(msg.arg1, String.valueOf(msg.obj));
                    logoGridViewAddImgAdapter.notifyDataSetChanged();
                }
                if (msg.what == Constant.REQUEST_CODE_PIC) {
                    picPicList.set(msg.arg1, String.valueOf(msg.obj));
                    picGridViewAddImgAdapter.notifyDataSetChanged();
                }
                if (msg.what == Constant.REQUEST_CODE_SMALLLOGO) {
                    // The thumbnail was never put in the list as a URL, so it is appended here.
                    smallLogoPicList.add(String.valueOf(msg.obj));
                    smallLogoGridViewAddImgAdapter.notifyDataSetChanged();
                }
            }

        }
    };


    /**
     * Appends gallery downloads to the list named by RefreshCode when each message arrives.
     */
    private Handler Imghandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A null obj means the download or decode failed; nothing is added.
            if (msg.obj != null) {
                // If RefreshCode changed while the download ran, the picture lands in the newly
                // chosen grid.
                if (RefreshCode == Constant.REQUEST_CODE_LOGO) {
                    logoPicList.add(String.valueOf(msg.obj));
                    logoGridViewAddImgAdapter.notifyDataSetChanged();
                }
                if (RefreshCode == Constant.REQUEST_CODE_PIC) {
                    picPicList.add(String.valueOf(msg.obj));
                    picGridViewAddImgAdapter.notifyDataSetChanged();
                }
                if (RefreshCode == Constant.REQUEST_CODE_SMALLLOGO) {
                    smallLogoPicList.add(String.valueOf(msg.obj));
                    smallLogoGridViewAddImgAdapter.notifyDataSetChanged();
                }

            }
        }
    };

    /**
     * Updates the name counter. The limit is checked on the raw length, while the counter shows
     * the trimmed length.
     */
    private void getLenght() {
        // Over 60 characters only a toast is shown: the counter stays as it was and the text is
        // kept.
        if (editName.getText().length() <= 60) {
            tvNameLenght.setText(editName.getText().toString().trim().length() + "/60");
        } else {
            Toast.makeText(AutoTrophyAddGoodsActivity.this, "超出了最大输入的范围", Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Inflates one stock row and wires its date picker, delete button, price lookup and supplier
     * wheel. printData later reads these same views by id.
     */
    private void addViewItem(){
        // Inflated without a parent, then added to addlayout at the end of this method.
        final View view = LayoutInflater.from(this).inflate(R.layout.stockcontrol_item, null);
        ImageView delStock = (ImageView) view.findViewById(R.id.delStock);
        final EditText purchasePrice = (EditText) view.findViewById(R.id.purchasePrice);
        final EditText terracePrice = (EditText) view.findViewById(R.id.terracePrice);
        final TextView breachNo = (TextView) view.findViewById(R.id.breachNo);
        final TextView buy_name = (TextView) view.findViewById(R.id.bug_name);
        // Hidden holder for the chosen supplier id; printData reads the id from here, not from the
        // supplierid field.
        final TextView supplieridTv = (TextView) view.findViewById(R.id.supplierid);
        breachNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date dialog starts at the current time plus one minute, and the chosen date
                // text becomes the row's batch number.
                DialogUIUtils.showDatePick(AutoTrophyAddGoodsActivity.this, Gravity.CENTER, "选择日期", System.currentTimeMillis() + 60000L, 1, 0, new DialogUIDateTimeSaveListener() {
                    @Override
                    public void onSaveSelectedDate(int tag, String selectedDate) {
                        breachNo.setText(selectedDate);
                    }
                }).show();
            }
        });
        //删除某行库存
        delStock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The buttons are passed as "取消" (cancel) first and "确定" (confirm) second, so the
                // confirm action arrives in onNegative.
                DialogUIUtils.showAlert(AutoTrophyAddGoodsActivity.this, "删除", "是否确定删除该商品条目", "", "", "取消", "确定", false, true,  true, new DialogUIListener() {
                    @Override
                    public void onPositive() {
                    }
                    @Override
                    public void onNegative() {
                        // Removing the view drops the row from printData and from the upload.
                        addlayout.removeView(view);
                    }
                }).show();
            }
        });
        //获取焦点，当失去焦点的时候
        purchasePrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Leaving the purchase-price field asks the server for the platform price of this
                // row.
                if (!hasFocus) {
                    getPrice(purchasePrice,terracePrice);
                }
            }
        });
        buy_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //供货商
                selectUtil.alertBottomWheelOption(AutoTrophyAddGoodsActivity.this, listSupplier, new selectUtil.OnWheelViewClick() {
                    @Override
                    public void onClick(int position) {

                        String supplier_name=listSupplier.get(position);
                        // map turns the shown name back into an id; a name that is not in map
                        // yields null.
                        supplierid = map.get(supplier_name);
                        supplieridTv.setText(supplierid);
                        Log.i("id",supplierid+"");
                        buy_name.setText(supplier_name);
                        buy_name.setTextColor(getResources().getColor(R.color.text_black));
                    }

                });
            }
        });
        // Rows are added at the end, and printData walks them in this order.
        addlayout.addView(view);//加布局
    }
    /**
     * Rebuilds list from every stock row and rebinds the same listeners addViewItem sets. It
     * returns the first message for a missing field, or "1000" when every row is complete. With no
     * rows left it returns "1000" with an empty list.
     */
    private  String printData() {
        // Cleared first, so list never keeps rows from an earlier call; an early return leaves
        // only the rows checked so far.
        list.clear();
        for (int i = 0; i < addlayout.getChildCount(); i++) {
            final View childAt = addlayout.getChildAt(i);
            final EditText purchasePrice = (EditText) childAt.findViewById(R.id.purchasePrice);
            final EditText terracePrice = (EditText) childAt.findViewById(R.id.terracePrice);
            final TextView breachNo = (TextView) childAt.findViewById(R.id.breachNo);
            final EditText stock = (EditText) childAt.findViewById(R.id.stock);
            final TextView buy_name = (TextView) childAt.findViewById(R.id.bug_name);
            ImageView delStock = (ImageView) childAt.findViewById(R.id.delStock);
            final TextView supplieridTv = (TextView) childAt.findViewById(R.id.supplierid);
            // The row listeners are set again on each call, replacing the ones addViewItem
            // installed.
            breachNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUIUtils.showDatePick(AutoTrophyAddGoodsActivity.this, Gravity.CENTER, "选择日期", System.currentTimeMillis() + 60000L, 1, 0, new DialogUIDateTimeSaveListener() {
                        @Override
                        public void onSaveSelectedDate(int tag, String selectedDate) {
                            breachNo.setText(selectedDate);
                        }
                    }).show();
                }
            });
            //删除某行库存
            delStock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUIUtils.showAlert(AutoTrophyAddGoodsActivity.this, "删除", "是否确定删除该商品条目", "", "", "取消", "确定", false, true,  true, new DialogUIListener() {
                        @Override
                        public void onPositive() {
                        }
                        @Override
                        public void onNegative() {
                            addlayout.removeView(childAt);
                        }
                    }).show();
                }
            });
            //获取焦点，当失去焦点的时候
            purchasePrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        getPrice(purchasePrice,terracePrice);
                    }
                }
            });
            buy_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectUtil.alertBottomWheelOption(AutoTrophyAddGoodsActivity.this, listSupplier, new selectUtil.OnWheelViewClick() {
                        @Override
                        public void onClick(int position) {
                            String supplier_name=listSupplier.get(position);
                            supplierid = map.get(supplier_name);
                            supplieridTv.setText(supplierid);
                            buy_name.setText(supplier_name);
                        }
                    });
                }
            });
            //不为空
            final String purchaseprice = purchasePrice.getText().toString().trim();//进货价格
            final String terraceprice = terracePrice.getText().toString().trim();//平台价格
            final String breachno = breachNo.getText().toString().trim();//生产日期
            String stockNum = stock.getText().toString().trim();//数量
            final String buyName = buy_name.getText().toString().trim();//供货商
             String supplierId=supplieridTv.getText().toString();
            // The checks run in field order, so the first missing field of the first incomplete
            // row decides the message.
            if (TextUtils.isEmpty(purchaseprice)) {
                return "请填写进货的价格";
            } else if (TextUtils.isEmpty(terraceprice)) {
                return "请填写平台价格";
            } else if (TextUtils.isEmpty(breachno)) {
                return "请填写生产日期";
            } else if (TextUtils.isEmpty(stockNum)) {
                return "请填写库存数量";
            } else if (TextUtils.isEmpty(buyName)) {
                return "请填写供货商";
            } else {
                // The supplier id may be empty if the row's supplier wheel was never used.
                list.add(new StockBean(purchaseprice, terraceprice, breachno, stockNum, buyName, supplierId));
            }
        }
        // "1000" is the success code formUpload compares against.
        return "1000";
    }

    /**
     * Filled only by printData and read by formUpload and listToJson.
     */
    private List<StockBean> list = new ArrayList<>();

    /**
     * Maps each stock row to the JSON keys the server expects. Example: a row with buying price 5,
     * platform price 8 and count 10 gives {"buyPice":"5","pice":"8","buyCount":"10",...}.
     */
    public JSONArray listToJson(List<StockBean> list) {
        JSONArray json = new JSONArray();
        for (StockBean stockBean : list) {
            JSONObject jo = new JSONObject();
            try {
                // A JSONException skips the remaining keys of that row, but the partial object is
                // still added.
                jo.put("buyPice", stockBean.getBuyPice());
                jo.put("batchNo", stockBean.getBatchNo());
                jo.put("buyCount", stockBean.getBuyCount());
                jo.put("supplierName", stockBean.getSupplierName());
                jo.put("pice", stockBean.getPice());
                jo.put("supplierId", stockBean.getSupplierId());

            } catch (JSONException e) {
                e.printStackTrace();
            }
            //添加一个数组里面
            json.put(jo);
        }
        // formUpload sends this array as text in the jsonArray field.
        return json;
    }

    /**
     * Adds a keyword chip unless the same non-empty text is already present; a repeat shows a
     * toast and changes nothing.
     */
    public void addViewAction(String strKeyWords) {
        // Empty texts are never treated as duplicates, so empty keywords can be added more than
        // once.
        for (int i = 0; i < keywordsList.size(); i++) {
            String str = keywordsList.get(i);
            if (!TextUtils.isEmpty(strKeyWords) && !TextUtils.isEmpty(str)) {
                if (strKeyWords.equals(str)) {
                    Toast.makeText(this, "关键词已存在！", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
        // The list, the TextView list and the container grow together, so all three keep matching
        // indexes.
        keywordsList.add(strKeyWords);
        final View view = LayoutInflater.from(this).inflate(R.layout.cust_keywords_item, null);
        TextView tvKeywords = (TextView) view.findViewById(R.id.tvKeywords);

        // The chip TextView is stored so that deleteContent can find its index from the clicked
        // view.
        listKeysTv.add(tvKeywords);// 添加TextView
        tvKeywords.setText(strKeyWords);
        tvKeywords.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteContent(v);
            }
        });
        // Tapping a chip removes it through deleteContent.
        kayContainer.addView(view);
    }


    /**
     * 根据TextView找到其索引,进而删除其内容
     */
    private void deleteContent(View v) {
        // Finds the clicked chip by identity and removes the same index from all three keyword
        // stores.
        if (v != null)
        {
            int iIndex = -1;
            // 利用v去找对应TextView的索引
            for (int i = 0; i < listKeysTv.size(); i++)
            {
                // Identity comparison, so two chips with the same text are still told apart.
                if (listKeysTv.get(i) == v)
                {
                    iIndex = i;
                    break;
                }
            }
            // 重新定位索引删除其对应的整个显示
            if (iIndex >= 0)
            {
                // Removal at the same index relies on kayContainer holding only keyword views, in
                // the order they were added.
                listKeysTv.remove(iIndex);
                keywordsList.remove(iIndex);

                kayContainer.removeViewAt(iIndex);

            }
            // Logs the remaining keywords.
            for (int i=0;i<keywordsList.size();i++){
                Log.d("....",keywordsList.get(i)+"");
            }

        }
    }


    /**
     * Returns the first message for missing input, or "100" when all checks pass. Only on a pass
     * does it copy the pictures into upload files and fill the request fields, so formUpload must
     * call it before building the request.
     */
    public String getValidation() {
        String sScanCode = editoScanCode.getText().toString().trim();//编码
        String sName = editName.getText().toString().trim();//名字
        String sType = tvSelectType.getText().toString().trim();//分类
        String sWeight = editWeight.getText().toString().trim();//重量
        String sRank = editRank.getText().toString().trim();//排序
        String sDescribe = editDescribe.getText().toString().trim();//描述

        String limitbuy = tv_limitBuy.getText().toString().trim();//是否限购
        String autoStock = tv_autoStock.getText().toString().trim();//是否自动补货

        String days = safetyDay.getText().toString().trim();//保质期
        String lifeuntil = tvSelectTypeDay.getText().toString().trim();//计算保质期单位

       // Stored in the field before the checks, because formUpload sends it.
       keywords = addkey.getText().toString().trim();//关键词
        // Checks run in this order: name, thumbnail, logo, category, platform category, limit,
        // auto-stock, shelf life, unit.
        if (TextUtils.isEmpty(sName)) {
            return "请填写商品名称！";
         } else if (smallLogoPicList.size() == 0) {
            return "请添加商品缩略图";
         } else if (logoPicList.size() == 0) {
            return "请添加商品图标！";
         } else if (TextUtils.isEmpty(sType)) {
            return "请选择商品分类！";
          } else if (TextUtils.isEmpty(keywords) && !keywords.equals("请选择平台分类")) {
              return "请选择平台分类！";
       } else if (TextUtils.isEmpty(limitbuy)) {
            return "请选择限购类型！";
         } else if (TextUtils.isEmpty(autoStock)) {
            return "请选择抢购类型！";
         } else if (TextUtils.isEmpty(days)) {
            return "请填写保质期！";
         } else if (TextUtils.isEmpty(lifeuntil)) {
            return "请选择保质期单位！";
        } else {

        // Reached only when every check passed; this is where the upload files and request values
        // are prepared.
        String s = File.separator;
        // The copies of an earlier validation go first, so a picture removed since then is not
        // uploaded again under its old number.
        for (File f : mTempPhotoFile) {
            f.delete();
        }
        mTempPhotoFile.clear();
        //小图
        for (int i = 0; i < smallLogoPicList.size(); i++) {
            // List entries are local paths by now; a remote URL left from a failed download gives
            // a File that cannot be read.
            File file = new File(smallLogoPicList.get(i));
            // Thumbnails are copied to thumb.png, the name of the single thumb field.
            File newFile = new File(mTempPhotoPath + "thumb.png");
            FileOpreateUtils.copyfile(file, newFile);
            mTempPhotoFile.add(newFile);
        }
        //商品logo
        for (int i = 0; i < logoPicList.size(); i++) {
            File file = new File(logoPicList.get(i));
            // Positions become field names: the second logo is copied to logo2.png and uploaded as
            // logo2.
            File newFile = new File(mTempPhotoPath + "logo" + (i + 1) + ".png");
            FileOpreateUtils.copyfile(file, newFile);
            mTempPhotoFile.add(newFile);
        }
        //详情图
        for (int i = 0; i < picPicList.size(); i++) {
            File file = new File(picPicList.get(i));
            // Detail pictures follow the same scheme: position 3 becomes pic3.png.
            File newFile = new File(mTempPhotoPath + "pic" + (i + 1) + ".png");
            FileOpreateUtils.copyfile(file, newFile);
            mTempPhotoFile.add(newFile);
        }
        code =sScanCode;
        name = sName;
        // Looks up the id by the displayed category name; a name not in typehmap gives null.
        typeId=(String)typehmap.get(sType);//选出typeId   商品类型name
        weight = sWeight;
        rank = sRank;
        txt = sDescribe;
        safeday = days;
        // The shown text is turned back into a count: "不启用" gives "0", otherwise the first digit
        // from 1 to 5 found in the text. Example: "每人每天限购4件" gives "4".
        if(limitbuy.equals("不启用")){
            sLimitBuy="0";
        }else if (limitbuy.contains("1")) {
            sLimitBuy="1";
        }else if (limitbuy.contains("2")) {
            sLimitBuy="2";
        }else if (limitbuy.contains("3")) {
            sLimitBuy="3";
        } else if (limitbuy.contains("4")){
            sLimitBuy="4";
        }else if (limitbuy.contains("5")) {
            sLimitBuy="5";
        }
        if(autoStock.equals("不启用")){
            sAutoStock="0";
        }else if (autoStock.contains("1")) {
            sAutoStock="1";
        }else if (autoStock.contains("2")) {
            sAutoStock="2";
        }else if (autoStock.contains("3")) {
            sAutoStock="3";
        } else if (autoStock.contains("4")){
            sAutoStock="4";
        }else if (autoStock.contains("5")) {
            sAutoStock="5";
        }

        }
        // "100" is the only success value formUpload accepts.
        return "100";  //验证码为100 ，
    }



    /**
     * 表单上传
     */
    public void formUpload() {
        // On failure the message comes from a second call of getValidation; on success the fields
        // it filled are used below.
        if (!"100".equals(getValidation())) {
            Toast.makeText(this, getValidation(), Toast.LENGTH_SHORT).show();
        }else{

            // Stock rows are checked and sent only for a new product.
            if(TextUtils.isEmpty(productid)) {
                //判断生产日期
                if ("1000".equals(printData())) {
                // Compares each row's batch number with every later row. Example: batch numbers A,
                // B, A match at j = 0, y = 2, which shows the toast and stops the submit.
                for(int j=0;j<list.size();j++){
                 String  batchNo=list.get(j).getBatchNo();//生产日期
                 String  buyPice=list.get(j).getBuyPice();//进货价
                    Log.i("jj","日期==="+batchNo);
                    Log.i("jj","进货价==="+buyPice);
                    // Walks from the last row down to j + 1, so each pair is compared once.
                    for(int y=list.size()-1;y>j;y--){
                        Log.i("jj","已存在相同生产日期的库存,请重新选择日期==="+list.get(y).getBatchNo());

                        if(batchNo.equals(list.get(y).getBatchNo())){
                            Toast.makeText(this, "已存在相同生产日期的库存,请重新选择日期", Toast.LENGTH_SHORT).show();
                              return;
                        }

                     }
                }
                } else {
                    // Shows the first missing-field message from a fresh printData pass.
                    Toast.makeText(this, printData(), Toast.LENGTH_SHORT).show();
                    return;
                }
            }

        // The loading dialog is closed by both callbacks below.
        dialog = DialogUIUtils.showLoading(this, "加载中", false, false, false, true).show();
        String requestUrl;
        //判断是否是编辑
        if (TextUtils.isEmpty(productid)) {
            // A new product goes to ADDPRODUCT; an existing one goes to UPDATEGOODS with its id.
            requestUrl = DataInfo.URL + Constant.ADDPRODUCT;
            txtTitle.setText("新增商品");
        } else {
            requestUrl = DataInfo.URL + Constant.UPDATEGOODS;
            stockLayout.setVisibility(View.GONE);
            txtTitle.setText("编辑商品");
        }
        // Base parameters every request here carries: uuid, channelId and os.
        HashMap<String, Object> params = new HashMap<>();
        params.put("uuid", UserInfo.getUuid());
        params.put("channelId", DataInfo.channelId);
        params.put("os", Constant.strOS);
        // The id marks the request as an update.
        if (!TextUtils.isEmpty(productid)) {
            params.put("id", productid);
        }
        params.put("code", code);
        params.put("name", name);
        params.put("typeId",typeId);
        // productTypeId is sent only together with a non-empty keywords text.
        if (!TextUtils.isEmpty(keywords)) {
            params.put("keywords", keywords);
            params.put("productTypeId", productTypeId);
        }
        params.put("weight", weight);
        params.put("rank", rank);
        params.put("txt", txt);
        params.put("limitBuy", sLimitBuy);
        // sLimitBuy and sAutoStock hold the "0".."5" counts from getValidation.
        params.put("autoStock", sAutoStock);
        params.put("lifetime", safeday);
        params.put("lifeState", lifeState);
        // Basic sales and market price are read from the views here, not stored in fields.
        params.put("showSells", sellNum.getText().toString().trim());
        params.put("marketPrice", marketPrice.getText().toString().trim());

        // Each upload copy is added as a file parameter named after the file.
        for (File f : mTempPhotoFile) {
            // Strips the extension to get the field name. Example: "logo2.png" becomes "logo2" and
            // "thumb.png" becomes "thumb".
            String name = f.getName().replaceAll(".png", "").replaceAll(".jpg", "");
            Log.i("Byte", f.length() / 1024 + "");
            params.put(name, f);
        }

        // Stock rows go along only when creating a product, as JSON text.
        if (TextUtils.isEmpty(productid)) {
            params.put("jsonArray", listToJson(list).toString());  //上传商品条目
            Log.i("list", listToJson(list).toString());
        }

//参数上传
            NetUtil.post(this, requestUrl, params, new NetUtil.CallBack() {
                @Override
                public String success(String data) {
                    // The dialog closes first, so every branch below leaves the screen usable.
                    super.success(data);
                    dialog.dismiss();

                    // The gallery ids are cleared on any reply, so the detail gallery needs a new
                    // logo gallery pick afterwards.
                    sb.setLength(0);
                    try {
                        JSONObject objectjson = new JSONObject(data);
                        String status = objectjson.getString("state");
                        // Only "success" finishes the screen; any other state shows the server's
                        // "msg".
                        if ("success".equals(status)) {
                            Toast.makeText(AutoTrophyAddGoodsActivity.this, "提交成功！", Toast.LENGTH_SHORT).show();
                            // Temp files are removed on a background thread after success, just as
                            // on back.
                            new Thread(delPhoto).start();
                            // Result code 2 tells the caller that the product was saved.
                            AutoTrophyAddGoodsActivity.this.setResult(2);
                            finish();
                            dialog.dismiss();
                        } else {
                            // The form stays filled so the user can correct it and submit again.
                            Toast.makeText(AutoTrophyAddGoodsActivity.this, objectjson.getString("msg"), Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        Toast.makeText(AutoTrophyAddGoodsActivity.this, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                    }

                    return data;
                }

                @Override
                public void error(String data) {
                    super.error(data);
                    // A network failure keeps the form and the temp copies for another try.
                    dialog.dismiss();
                    Toast.makeText(AutoTrophyAddGoodsActivity.this, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Deletes the upload copies, then every path under mTempPhotoPath found in the removed list
     * and in the three picture lists. Remote URLs do not contain the temp path and are skipped.
     */
    private void deleteTempPhotoFile() {
        // These are the thumb, logo and pic copies from the last successful validation.
        for (File f : mTempPhotoFile) {
            f.delete();
        }
        // Deleted pictures can be local shots or downloads; only local ones are removed.
        for (int i = 0; i < delPicList.size(); i++) {
            String strUrl = delPicList.get(i);
            // Only paths inside the temp folder are deleted, so files chosen elsewhere on the
            // device are left alone.
            if (strUrl.contains(mTempPhotoPath)) {
                File files = new File(strUrl);
                if (files.exists() && files.isFile()) {
                    files.delete();
                }
            }
        }
        // Pictures still in the grids are local too once downloaded, so they are cleared as well.
        for (int i = 0; i < logoPicList.size(); i++) {
            String strUrl = logoPicList.get(i);
            if (strUrl.contains(mTempPhotoPath)) {
                File files = new File(strUrl);
                if (files.exists() && files.isFile()) {
                    files.delete();
                }
            }
        }
        for (int i = 0; i < picPicList.size(); i++) {
            String strUrl = picPicList.get(i);
            if (strUrl.contains(mTempPhotoPath)) {
                File files = new File(strUrl);
                if (files.exists() && files.isFile()) {
                    files.delete();
                }
            }
        }
        for (int i = 0; i < smallLogoPicList.size(); i++) {
            String strUrl = smallLogoPicList.get(i);
            if (strUrl.contains(mTempPhotoPath)) {
                File files = new File(strUrl);
                if (files.exists() && files.isFile()) {
                    files.delete();
                }
            }
        }
    }

    /**
     * Static so it can be used on any view; it needs the view's window token.
     */
    public static void hideKeyboard(View view) {
        // The system input service is asked for by name, and a null result is skipped.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // hideSoftInputFromWindow with flag 0 hides the keyboard for the given window token.
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    /**
     * Runs deleteTempPhotoFile off the main thread; both back and a successful submit start it on
     * a new thread.
     */
    Runnable delPhoto = new Runnable() {
        @Override
        public void run() {
            // The file deletes run here on the worker thread, not on the main thread.
            deleteTempPhotoFile();
        }
    };



    /*
   根据进货价获取平台价格
    */
    private void getPrice(EditText tv, final EditText tvPrice) {
        // Reads the raw text; an empty value shows a toast and sends nothing.
        String s = tv.getText().toString();
        // Empty purchase price: the platform price field is left as it is.
        if(TextUtils.isEmpty(s)){
            Toast.makeText(this, "请输入进货价格", Toast.LENGTH_SHORT).show();
        }else {
            HashMap<String,Object> params=new HashMap<>();
            params.put("uuid",UserInfo.getUuid());
            params.put("channelId",DataInfo.channelId);
            params.put("os",Constant.strOS);
            // The purchase price goes as buyPrice with the shop id, and the server computes the
            // platform price.
            params.put("buyPrice",s);
            params.put("shopId", UserInfo.getShopId());
            NetUtil.post(this, DataInfo.URL + Constant.GETPRICE,params, new NetUtil.CallBack() {
                @Override
                public String success(String data) {
                    super.success(data);
                    Log.i("json",data.toString());
                    // The reply is parsed into PriceModel, and only a "success" state updates the
                    // field.
                    PriceModel priceModel=new Gson().fromJson(data,PriceModel.class);
                    // The price is written into the platform-price field of the row whose purchase
                    // price lost focus.
                    if(priceModel.getState().equals("success")){
                        tvPrice.setText(priceModel.getPrice()+"");
                    }

                    return data;
                }
                @Override
                public void error(String data) {
                    // A failed lookup is silent: the platform price keeps whatever was typed.
                    super.error(data);
                }
            });
        }


    }
    //获得一个供货商列表数据和对应的ID
    private void getSupplier() {
        // Requests suppliers as a typed response and fills map and listSupplier.
        PostRequest pr = OkGo.<SupplierResponse<List<SupplierModel>>>post(DataInfo.URL + Constant.SUPPLIERLIST);
        // Sent as multipart form data with the session parameters.
        pr.headers("Content-Type", "multipart/form-data");
        pr.params("uuid", UserInfo.getUuid());
        pr.params("channelId", DataInfo.channelId);
        Log.i("uuid", DataInfo.channelId);
        pr.params("os", Constant.strOS);
        // state 0, page 1 and max 999 ask for one page of up to 999 suppliers.
        pr.params("state", 0);
        pr.params("page", 1);
        pr.params("max", 999);
        pr.cacheMode(CacheMode.NO_CACHE).execute(new ActiveAndCommCallback<SupplierResponse<List<SupplierModel>>>() {
            @Override
            public void onSuccess(Response<SupplierResponse<List<SupplierModel>>> response) {
                String state = response.body().state;
                // A "login" state leaves both supplier stores unchanged.
                if (!"login".equals(state)) {
                    results = response.body().data;
                    if(results != null){
                        for(int i=0;i<results.size();i++){
                            SupplierModel model=results.get(i);
                            // Ids are stored as strings, so the sort below compares text.
                            map.put(model.supplier_name,""+model.id);
                        }
                    }
                    // Entries are sorted by id in descending text order. Example: ids "9", "12"
                    // and "3" come out as "9", "3", "12".
                    List<Map.Entry<String, String>> list = new ArrayList<Map.Entry<String, String>>(map.entrySet());
                    // The comparator reverses the arguments of compareTo to get the descending
                    // order.
                    Collections.sort(list, new Comparator<Map.Entry<String, String>>() {
                        @Override
                        public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                            return( o2.getValue()).compareTo(o1.getValue());
                        }
                    });

                    // Names are appended, so listSupplier keeps the sorted order.
                    for(Map.Entry<String,String> mapping:list){
                         listSupplier.add(mapping.getKey());
                    }

                }
            }

            @Override
            public void onError(Response<SupplierResponse<List<SupplierModel>>> response) {
                // Shows the exception message of the failed request as a toast.
                Toast.makeText(AutoTrophyAddGoodsActivity.this, response.getException().getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
            }
        });

    }



}
