/*
 * Runs a product form that either creates a product or, when the intent carries a product id,
 * loads that product's data for editing and submits the changes. Startup waits for storage
 * permission. It then builds the views, fetches the shop categories and platform categories, and
 * in edit mode downloads the stored images into a temporary folder on background threads, which
 * report back through two Handlers. Three image lists (thumbnail, logo and detail pictures) are
 * filled from the camera, a multi-picker or gallery activities; RefreshCode tells the shared
 * result paths which list to fill. On submit, getValidation checks the fields and copies the
 * images to fixed file names, and formUpload posts the fields together with those files; leaving
 * the screen deletes the local copies.
 */
package com.talbedor.daojiashop.customer;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.talbedor.daojiashop.CommonScanActivity;
import com.talbedor.daojiashop.R;
import com.talbedor.daojiashop.adapter.GridViewAdapter;
import com.talbedor.daojiashop.adapter.GridViewSmallGoodAdapter;
import com.talbedor.daojiashop.fileupload.FileOpreateUtils;
import com.talbedor.daojiashop.gallery.GalleryNewActivity;
import com.talbedor.daojiashop.gallery.RectangleActivity;
import com.talbedor.daojiashop.gallery.ThumbnailActivity;
import com.talbedor.daojiashop.menutree.MenuData;
import com.talbedor.daojiashop.pictureselect.PictureSelectorConfig;
import com.talbedor.daojiashop.pictureselect.PlusImageActivity;
import com.talbedor.daojiashop.selectview.selectUtil;
import com.talbedor.daojiashop.stockmanger.AddProdectBean;
import com.talbedor.daojiashop.stockmanger.PriceModel;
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
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, so every view registered in initView is handled by the
 * single onClick switch below.
 */
public class CustCommoAddActivity extends Activity implements View.OnClickListener {

    /**
     * Shelf-life unit code posted as lifeState: "2" for 年, "1" for 月, "0" for 天. The unit picker
     * sets it, and so does loadshopData in edit mode; it stays null until one of them runs.
     */
    public String lifeState;


    private EditText purchasePrice;
    private EditText marketPrice;
    /**
     * Purchase price that getValidation reads from purchasePrice and formUpload posts as buyPrice.
     */
    private String buyPice;

    private Button Butsubmit;

    private WarpLinearLayout kayContainer;

    /**
     * keywordsList and listKeysTv are kept index-aligned: addViewAction appends to both, and
     * deleteContent removes the same index from both.
     */
    List<String> keywordsList = new ArrayList<>();
    private LinkedList<TextView> listKeysTv = new LinkedList<>();

    private ImageView comIvBack;

    private TextView tvScanCode;

    private EditText editoScanCode;

    private GridViewInScrollView logoGridView, picGridView, smallLogoGridView;
    private GridViewAdapter logoGridViewAddImgAdapter, picGridViewAddImgAdapter;
    private GridViewSmallGoodAdapter smallLogoGridViewAddImgAdapter;

    /**
     * Selects which image list receives the next camera shot, picker result or downloaded gallery
     * image (REQUEST_CODE_LOGO, REQUEST_CODE_PIC or REQUEST_CODE_SMALLLOGO). It is set when the
     * add tile of a grid is tapped, before the chooser sheet opens.
     */
    private int RefreshCode;


    private EditText editName, editPrice, editStock, editWeight, editRank, editDescribe;

    private EditText safetyDay, sellNum;

    /**
     * These fields hold the values captured by the last successful getValidation, and formUpload
     * reads them; a failed validation leaves them as they were.
     */
    private String name = "";
    private String typeId = "", previousActivity;
    /**
     * A non-empty productId puts the screen in edit mode. loadFunction then loads the stored
     * product, and formUpload posts to the update URL with the id instead of the add URL.
     */
    private String IntentTypeId, productId;

    private String keywords = "";
    private String price = "";
    private String stock = "";
    private String weight = "";
    private String rank = "";
    private String txt = "";

    /**
     * Maps each shop category name to its typeId, filled by loadTypeData. getValidation looks up
     * the displayed category name here, so a name the server did not return gives a null typeId.
     */
    private HashMap<String, Object> typehmap = new HashMap();
    private String sPrice;

    private TextView txtTitle, tvAddKeywords;

    /**
     * Platform category id. It comes from platformIds when a platform category is picked, or from
     * the loaded product in edit mode, and is posted only together with keywords.
     */
    private int productTypeId;

    /**
     * Parallel lists filled together by loadKey: the second-level category name at position i of
     * platformList has its id at position i of platformIds.
     */
    private ArrayList<String> platformList = new ArrayList<>();
    private ArrayList<String> platformIds = new ArrayList<String>();

    private ArrayAdapter<String> arr_adapter;


    /**
     * Paths or URLs shown by the thumbnail, logo and detail grids. Each change to one of these
     * lists is followed by notifyDataSetChanged on the adapter built from that list.
     */
    private ArrayList<String> smallLogoPicList = new ArrayList<String>();
    private ArrayList<String> logoPicList = new ArrayList<String>();
    private List<String> catList = new ArrayList<String>();
    private ArrayList<String> picPicList = new ArrayList<String>();

    /**
     * Paths removed from any grid. At cleanup only the entries that lie under mTempPhotoPath are
     * deleted from disk; remote URLs in it are left alone.
     */
    private ArrayList<String> delPicList = new ArrayList<String>();
    private ArrayList<String> editPicData = new ArrayList<String>();
    private List<String> pictures;

    /**
     * The cat_id most recently returned by a gallery activity; each one is also added to catList
     * and appended to sb.
     */
    private String cat_id;
    private int editpostion = 0;
    /**
     * File name for the next camera shot. intentPhoto uses it as the output target and the
     * CAMERA_REQUEST_CODE result rebuilds the path from it, so it must not change between the two.
     */
    private String photoName;

    /**
     * The activity request codes share the values 1 and 2 with the permission request codes. This
     * does not clash, because permission results and activity results arrive through different
     * callbacks.
     */
    private static final int CAMERA_REQUEST_CODE = 0x01;
    private static final int GALLERY_REQUEST_CODE = 0x02;
    public static final int PERMISSION_STORAGE = 0x01;
    public static final int PERMISSION_CAMERA = 0x02;
    private View imgView;
    private String imgName;
    private Uri mDestinationUri;
    /**
     * Files queued for upload. getValidation rebuilds this list, formUpload posts each file keyed
     * by its base name, and deleteTempPhotoFile removes them from disk.
     */
    private List<File> mTempPhotoFile = new ArrayList<>();
    /**
     * Temporary folder on external storage, set in initPhoto. It ends with a separator so that a
     * bare file name can be appended directly.
     */
    private String mTempPhotoPath;

    /**
     * Comma-terminated list of cat_id values returned by gallery picks: after picks returning A
     * and then B it holds "A,B,". choosePic's gallery option needs it to be non-empty. It is
     * cleared when the thumbnail or logo list becomes empty, and after a submit.
     */
    private StringBuilder sb = new StringBuilder();
    private Dialog dialog;
    private TextView tv_select_type, tv_select_type1;
    private TextView tv_limitBuy, tv_autoStock, manufacturedate;
    private ArrayList<String> ListlimitBuy;
    private ArrayList<String> ListautoStock;
    private List<String> data_list;
    private ArrayList<String> typeData;
    /**
     * Order matters: the wheel index chosen here (0 年, 1 月, 2 天) is mapped to lifeState in
     * onClick.
     */
    private ArrayList<String> typeUnit = new ArrayList<>();


    private RequestQueue queue;
    /**
     * Buffer for the keyword category records that loadKey builds and saves to the keyword
     * properties.
     */
    private StringBuffer sBu;
    private HashMap<String, Object> shophm = new HashMap<>();
    private ImageLoader imageLoader;
    /**
     * Logo URL passed in the intent. In edit mode loadshopData uses it as the first logo image
     * instead of a field of the loaded bean.
     */
    private String logo;
    private String code = "";

    private String productiondate;
    private String safeday;
    /**
     * Single digits "0" to "5" that getValidation derives from the limit-buy and auto-stock
     * labels.
     */
    private String sLimitBuy = "", sAutoStock = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);  //弹出软键盘时界面顶起
        // requestWindowFeature has to run before setContentView; calling it after the content is
        // set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cust_commodity_add);
        // The order of these units fixes the wheel indices that onClick turns into lifeState
        // codes.
        typeUnit.add("年");
        typeUnit.add("月");
        typeUnit.add("天");


        // Makes the status bar translucent and lets content lay out beneath it. On API 21 and up
        // the next block also runs, and its setSystemUiVisibility call replaces these visibility
        // flags rather than adding to them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The first child of the content frame is the root of the inflated cust_commodity_add
            // layout.
            ViewGroup rootView = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            ViewCompat.setFitsSystemWindows(rootView, false);
            rootView.setClipToPadding(true);
            // enable light status bar
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // On API 21 and up, translucency is cleared again and the app draws the bar background
        // itself with a transparent color, so the layout still shows beneath it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        // A non-empty prodectId extra switches the screen to edit mode. The typeId extra
        // preselects the shop category in loadTypeData and is also sent when loading the product.
        productId = getIntent().getStringExtra("prodectId");
        logo = getIntent().getStringExtra("logo");
        IntentTypeId = getIntent().getStringExtra("typeId");
        previousActivity = getIntent().getStringExtra("previousActivity");

        // On API 23 and up the form is built only once storage access is granted. If the request
        // is still pending, onRequestPermissionsResult calls loadFunction later; a denial leaves
        // the form unbuilt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int storagePermission = ContextCompat.checkSelfPermission(CustCommoAddActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (storagePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(CustCommoAddActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        PERMISSION_STORAGE);
            } else {
                loadFunction();
            }

        } else {
            loadFunction();
        }


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels OkGo requests tagged with this activity, so their callbacks do not touch views
        // after destruction; the temporary image files are then deleted on the main thread.
        OkGo.getInstance().cancelTag(this);
        //删除图片文件
        deleteTempPhotoFile();
    }

    public void loadFunction() {

        // initView must run first, because every later step writes to the views it looks up.
        initView();
        // Edit mode: the loading dialog and product request start here, and the title shows the
        // edit caption.
        if (!TextUtils.isEmpty(productId)) {
            loadshopData();
            txtTitle.setText("编辑商品");
        } else {
            txtTitle.setText("新增商品");
        }
        // Fills the picker lists and default labels; initView must already have run because the
        // defaults are written into tv_limitBuy and tv_autoStock.
        initData();
        loadTypeData();

        loadKetWordData();
        // Sets mTempPhotoPath, which the camera, the downloads, validation and cleanup all build
        // file paths from.
        initPhoto();
        initGridView();

    }


    public void initPhoto() {
        /**
         * 初始化图片
         */
        mTempPhotoPath = Environment.getExternalStorageDirectory() + File.separator + "custeditphoto";
        // The trailing separator lets callers write mTempPhotoPath + name without adding one
        // themselves.
        mTempPhotoPath = mTempPhotoPath + File.separator;
        File dirFile = new File(mTempPhotoPath);
        if (!dirFile.exists()) {
            // mkdir creates only the last folder level, which is enough here because the external
            // storage root already exists.
            dirFile.mkdir();
        }

        // Volley queue and image loader with a bitmap cache, bound to this activity's context.
        queue = Volley.newRequestQueue(CustCommoAddActivity.this);
        imageLoader = new ImageLoader(queue, new BitmapCache());

    }


    public void initData() {

        // Index 0 of each list means "not enabled" and index n means a limit of n items.
        // getValidation turns the label back into that digit by searching for it, and loadshopData
        // rebuilds the same text from a server digit, so the wording must stay identical in all
        // three places.
        ListlimitBuy = new ArrayList<String>();
        ListlimitBuy.add("不启用");
        ListlimitBuy.add("每人每天限购1件");
        ListlimitBuy.add("每人每天限购2件");
        ListlimitBuy.add("每人每天限购3件");
        ListlimitBuy.add("每人每天限购4件");
        ListlimitBuy.add("每人每天限购5件");
        tv_limitBuy.setText("不启用");


        ListautoStock = new ArrayList<String>();
        ListautoStock.add("不启用");
        ListautoStock.add("每天限量1件");
        ListautoStock.add("每天限量2件");
        ListautoStock.add("每天限量3件");
        ListautoStock.add("每天限量4件");
        ListautoStock.add("每天限量5件");
        tv_autoStock.setText("不启用");
    }

    public void initView() {
        // Looks up every view and registers the activity as click listener. Each view used in
        // onClick must be registered here, or its case is never reached.
        tv_select_type = (TextView) findViewById(R.id.tv_select_type);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        tv_select_type.setOnClickListener(this);
        tv_select_type1 = (TextView) findViewById(R.id.tv_select_type_day);
        tv_select_type1.setOnClickListener(this);
        tvScanCode = (TextView) findViewById(R.id.tvScanCode);
        tvAddKeywords = (TextView) findViewById(R.id.addkey);
        tv_limitBuy = (TextView) findViewById(R.id.tv_limitBuy);
        tv_autoStock = (TextView) findViewById(R.id.tv_autoStock);
        comIvBack = (ImageView) findViewById(R.id.comIvBack);
        kayContainer = (WarpLinearLayout) findViewById(R.id.kayContainer);
        Butsubmit = (Button) findViewById(R.id.Butsubmit);
        logoGridView = (GridViewInScrollView) findViewById(R.id.logoGridView);
        picGridView = (GridViewInScrollView) findViewById(R.id.picGridView);
        smallLogoGridView = (GridViewInScrollView) findViewById(R.id.smallLogoGridView);
        editoScanCode = (EditText) findViewById(R.id.editoScanCode);
        editName = (EditText) findViewById(R.id.editName);
        editPrice = (EditText) findViewById(R.id.editPrice);
        editStock = (EditText) findViewById(R.id.editStock);
        editWeight = (EditText) findViewById(R.id.editWeight);
        editRank = (EditText) findViewById(R.id.editRank);
        editDescribe = (EditText) findViewById(R.id.editDescribe);
        manufacturedate = (TextView) findViewById(R.id.manufacturedate);
        safetyDay = (EditText) findViewById(R.id.safetyDay);
        sellNum = (EditText) findViewById(R.id.sellNum);
        purchasePrice = (EditText) findViewById(R.id.purchasePrice);
        marketPrice = (EditText) findViewById(R.id.marketPrice);

        manufacturedate.setOnClickListener(this);
        comIvBack.setOnClickListener(this);
        tv_select_type1.setOnClickListener(this);
        tv_limitBuy.setOnClickListener(this);
        tv_autoStock.setOnClickListener(this);
        tvScanCode.setOnClickListener(this);
        tvAddKeywords.setOnClickListener(this);
        Butsubmit.setOnClickListener(this);


        // When the purchase price loses focus, getPrice asks the server for the matching platform
        // price and writes it into editPrice.
        purchasePrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    getPrice(purchasePrice, editPrice);

                }

            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            // Validates and, if the form is complete, posts it.
            case R.id.Butsubmit:
                formUpload();
                break;
            // The back arrow deletes the temporary files on a worker thread and closes the screen
            // without a result.
            case R.id.comIvBack:
                //启动线程 执行删除临时文件功能
                new Thread(delPhoto).start();
                finish();
                break;

            // typeData is filled asynchronously by loadTypeData, so a tap before that request
            // answers opens a wheel with no entries.
            case R.id.tv_select_type:
                //点击屏幕自动隐藏键盘
                hideKeyboard(v);
                selectUtil.alertBottomWheelOption(CustCommoAddActivity.this, typeData, new selectUtil.OnWheelViewClick() {
                    @Override
                    public void onClick(int i) {
                        tv_select_type.setText(typeData.get(i));
                        tv_select_type.setTextColor(getResources().getColor(R.color.text_black));
                    }
                });
                break;
            case R.id.addkey:
                // The chosen platform category name becomes the keywords value that getValidation
                // requires and formUpload posts.
                selectUtil.alertBottomWheelOption(CustCommoAddActivity.this, platformList, new selectUtil.OnWheelViewClick() {
                    @Override
                    public void onClick(int i) {
                        tvAddKeywords.setText(platformList.get(i));
                        tvAddKeywords.setTextColor(getResources().getColor(R.color.text_black));
                        // Assumes platformIds holds the id at each position of platformList, which
                        // loadKey guarantees because it fills both together. Integer.valueOf throws
                        // if a typeId is not numeric.
                        productTypeId = Integer.valueOf(platformIds.get(i));
                        Log.i("ss", productTypeId + "");
                    }
                });
                break;
            case R.id.tv_select_type_day:

                hideKeyboard(v);
                // Maps the wheel index to the server code in reverse order: picking 年 (index 0)
                // gives lifeState "2", and 天 (index 2) gives "0".
                selectUtil.alertBottomWheelOption(CustCommoAddActivity.this, typeUnit, new selectUtil.OnWheelViewClick() {
                    @Override
                    public void onClick(int i) {
                        tv_select_type1.setText(typeUnit.get(i));
                        tv_select_type1.setTextColor(getResources().getColor(R.color.text_black));

                        if (i == 0) {
                            lifeState = "2";
                        } else if (i == 1) {
                            lifeState = "1";
                        } else if (i == 2) {
                            lifeState = "0";
                        }
                    }
                });
                break;
            // Starts the scanner. Its answer is recognized by its result code SCANCODE_RETURN_OK
            // in onActivityResult, not by the request code 2.
            case R.id.tvScanCode:
                Intent scanIntent = new Intent();
                scanIntent.setClass(this, CommonScanActivity.class);
                startActivityForResult(scanIntent, 2);
                break;

            // The date string chosen in the picker is shown as it is and later posted unchanged as
            // batchNo.
            case R.id.manufacturedate:
                //时间选择器
                DialogUIUtils.showDatePick(CustCommoAddActivity.this, Gravity.CENTER, "选择日期", System.currentTimeMillis() + 1000 * 60,
                        1, 0,
                        new DialogUIDateTimeSaveListener() {
                            @Override
                            public void onSaveSelectedDate(int tag, String selectedDate) {
                                manufacturedate.setText(selectedDate);
                                manufacturedate.setTextColor(getResources().getColor(R.color.text_black));
                            }
                        }).show();
                break;
            // Only the label changes here; getValidation derives the digit from that label at
            // submit time.
            case R.id.tv_limitBuy:
                selectUtil.alertBottomWheelOption(CustCommoAddActivity.this, ListlimitBuy, new selectUtil.OnWheelViewClick() {
                    @Override
                    public void onClick(int i) {
                        tv_limitBuy.setText(ListlimitBuy.get(i));

                    }
                });
                break;
            case R.id.tv_autoStock:
                selectUtil.alertBottomWheelOption(CustCommoAddActivity.this, ListautoStock, new selectUtil.OnWheelViewClick() {
                    @Override
                    public void onClick(int i) {
                        tv_autoStock.setText(ListautoStock.get(i));
                    }
                });
                break;
        }
    }



    private void loadTypeData() {
        // typeData is replaced on every call, but typehmap keeps earlier entries, so a repeated
        // load only overwrites names that reappear.
        typeData = new ArrayList<String>();
        HashMap<String, Object> params = new HashMap();
        params.put("uuid", UserInfo.getUuid());
        params.put("channelId", DataInfo.channelId);
        params.put("os", Constant.strOS);
        NetUtil.post(CustCommoAddActivity.this, DataInfo.URL + Constant.COMMODITY_SHOPTYPE_URLs, params, new NetUtil.CallBack() {
            @Override
            public String success(String data) {
                super.success(data);
                try {

                    JSONObject objectjson = new JSONObject(data);
                    String state = objectjson.getString("state");
                    // Any state other than "success" leaves both lists empty without a message.
                    if ("success".equals(state)) {
                        JSONArray objectArray = objectjson.getJSONArray("shopTypes");
                        for (int i = 0; i < objectArray.length(); i++) {
                            JSONObject object = objectArray.getJSONObject(i);
                            typehmap.put(object.getString("typeName"), object.getString("typeId"));
                            typeData.add(object.getString("typeName"));
                            // Preselection: without an intent typeId the first returned name is
                            // shown; otherwise the name whose typeId equals the intent value is
                            // shown, and if none matches the label keeps its layout text.
                            if (TextUtils.isEmpty(IntentTypeId)) {
                                if (i == 0) {
                                    tv_select_type.setText(object.getString("typeName"));
                                }

                            } else {
                                if (IntentTypeId.equals(object.getString("typeId"))) {
                                    tv_select_type.setText(object.getString("typeName"));
                                }
                            }

                        }
                    }

                } catch (Exception e) {
                    Toast.makeText(CustCommoAddActivity.this, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                }
                return data;
            }

            @Override
            public void error(String data) {
                super.error(data);
                Toast.makeText(CustCommoAddActivity.this, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
            }
        });
    }




    /**
     * 加载关键词
     */
    public void loadKetWordData() {
        // Kept as a thin entry point; the network request lives in loadKey.
        loadKey();
    }

    /**
     * 加载关键词的访问网络
     */
    public void loadKey() {


        // Unlike the other requests this one goes straight through OkGo rather than NetUtil, so
        // its callback runs only onSuccess or onError.
        OkGo.<String>post(DataInfo.URL + Constant.GETKEYWORDS_URL)
                .params("uuid", UserInfo.getUuid())
                .params("channelId", DataInfo.channelId)
                .params("os", Constant.strOS)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.d(">>>>", response.body());


                        try {
                            JSONObject objectjson = new JSONObject(response.body().toString());
                            JSONArray array = objectjson.getJSONArray("type");
                            sBu = new StringBuffer();
                            // The buffer holds records "id,name,parentId" separated by ";". It
                            // starts with a catch-all entry whose id and parent are both 0.
                            sBu.append("0,不限,0;\n");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                String firstName = object.getString("typeName");
                                // First-level ids are synthesized from position, not taken from
                                // the server: i = 0 gives "310000" and i = 2 gives "330000". Each
                                // child record then uses the server typeId and names that
                                // synthesized id as its parent.
                                int firstNo = i + 31;
                                String strFirstNo = firstNo + "0000";
                                sBu.append(strFirstNo + "," + firstName + ",0;");
                                JSONArray arraySecond = object.getJSONArray("types");

                                for (int n = 0; n < arraySecond.length(); n++) {
                                    JSONObject object2 = arraySecond.getJSONObject(n);
                                    String secondName = object2.getString("typeName");
                                    String id = object2.getString("typeId");

                                    // Only second-level categories can be picked in the addkey
                                    // wheel; they are appended here in the same order to both
                                    // parallel lists.
                                    platformList.add(secondName);
                                    platformIds.add(id);
                                    sBu.append(id + "," + secondName + "," + strFirstNo + ";");
                                }

                            }

                            // The category records are saved with the current time under the
                            // keyword properties file, for other screens to read.
                            String strDate = PropertiesSaveInfo.formatDateTime(new Date());
                            String[] key = {PropertiesSaveInfo.DATATIME, PropertiesSaveInfo.DATALIST};
                            String[] value = {strDate, sBu.toString()};
                            PropertiesSaveInfo.saveProUserInfo(CustCommoAddActivity.this, key, value, PropertiesSaveInfo.PROPERTY_KEYWORDS_NAME);
                            // The buffer is emptied after saving so a later call starts from the
                            // catch-all entry again.
                            sBu.delete(0, sBu.length());


                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A JSON error stops the loop midway; the platform entries added
                            // before it remain in the lists, and nothing is saved.
                            Toast.makeText(CustCommoAddActivity.this, "服务器解析失败！", Toast.LENGTH_SHORT).show();

                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Toast.makeText(CustCommoAddActivity.this, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void uploadProgress(Progress progress) {

                    }

                    @Override
                    public void downloadProgress(Progress progress) {

                    }
                });


    }


    private void initGridView() {

        // The three grids follow the same pattern: tapping a cell either adds images or opens the
        // viewer, and deleting asks for confirmation first.
        smallLogoGridViewAddImgAdapter = new GridViewSmallGoodAdapter(this, smallLogoPicList, Constant.MAX_SELECT_SMALL_LOGO_NUM, "商品缩略图");
        smallLogoGridView.setAdapter(smallLogoGridViewAddImgAdapter);
        smallLogoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //+图标
                if (position == parent.getChildCount() - 1) {
                    // The code treats the last cell as the add tile unless the list is already at
                    // its maximum; in that case the last cell is an ordinary picture and opens in
                    // the viewer.
                    if (smallLogoPicList.size() == Constant.MAX_SELECT_SMALL_LOGO_NUM) {
                        viewPluImg(position, Constant.REQUEST_CODE_SMALLLOGO, smallLogoPicList);
                    } else {
                        // RefreshCode is set before the chooser opens so the camera, picker or
                        // download results land in this list.
                        RefreshCode = Constant.REQUEST_CODE_SMALLLOGO;
                        // Passes only the free slots: if the maximum were 5 with 2 pictures
                        // present, the picker would allow 3 more.
                        chooseSmallLogo(Constant.MAX_SELECT_SMALL_LOGO_NUM - smallLogoPicList.size());
                    }
                } else {
                    viewPluImg(position, Constant.REQUEST_CODE_SMALLLOGO, smallLogoPicList);
                }
            }
        });

        smallLogoGridViewAddImgAdapter.setOnDelClickListener(new GridViewSmallGoodAdapter.OnDelClickListener() {
            @Override
            public void onDelClick(final int Postion) {
                // Postion is final so the confirmation callback can still read it after the delete
                // click returns.
                DialogUIUtils.showAlert(CustCommoAddActivity.this, "提 示", "要删除这张图片吗？", "", "", "确定", "取消", false, false, false, new DialogUIListener() {
                    @Override
                    public void onPositive() {
                        //暂存需要删除的图片
                        delPicList.add(smallLogoPicList.get(Postion));

                        // The path was recorded in delPicList first, so a temporary file can still
                        // be found and deleted at cleanup after it leaves the list.
                        smallLogoPicList.remove(Postion);
                        smallLogoGridViewAddImgAdapter.notifyDataSetChanged();
                        // An empty thumbnail list also clears sb, which disables choosePic's
                        // gallery option until a new cat_id arrives.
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

        // The logo grid works like the thumbnail grid but holds up to MAX_SELECT_LOGO_NUM images.
        logoGridViewAddImgAdapter = new GridViewAdapter(this, logoPicList, Constant.MAX_SELECT_LOGO_NUM, "商品图");
        logoGridView.setAdapter(logoGridViewAddImgAdapter);
        logoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //+图标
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

        logoGridViewAddImgAdapter.setOnDelClickListener(new GridViewAdapter.OnDelClickListener() {
            @Override
            public void onDelClick(final int Postion) {
                DialogUIUtils.showAlert(CustCommoAddActivity.this, "提 示", "要删除这张图片吗？", "", "", "确定", "取消", false, false, false, new DialogUIListener() {
                    @Override
                    public void onPositive() {
                        //暂存需要删除的图片
                        delPicList.add(logoPicList.get(Postion));

                        logoPicList.remove(Postion);
                        logoGridViewAddImgAdapter.notifyDataSetChanged();
                        // An empty logo list clears the collected cat_id values as well.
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


        // The detail-picture grid works the same way, but deleting here never resets sb.
        picGridViewAddImgAdapter = new GridViewAdapter(this, picPicList, Constant.MAX_SELECT_PIC_NUM, "商品详情图");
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

        picGridViewAddImgAdapter.setOnDelClickListener(new GridViewAdapter.OnDelClickListener() {
            @Override
            public void onDelClick(final int Postion) {
                DialogUIUtils.showAlert(CustCommoAddActivity.this, "提 示", "要删除这张图片吗？", "", "", "确定", "取消", false, false, false, new DialogUIListener() {
                    @Override
                    public void onPositive() {
                        //暂存需要删除的图片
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

    private void viewPluImg(int position, int requestCode, ArrayList<String> mList) {
        // The viewer gets the list and the tapped position. It answers with RESULT_CODE_VIEW_IMG,
        // and onActivityResult uses the request code passed here to decide which list to replace.
        Intent intent = new Intent(this, PlusImageActivity.class);
        intent.putStringArrayListExtra(Constant.IMG_LIST, mList);
        intent.putExtra(Constant.POSITION, position);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 选择图片
     *
     * @param maxTotal
     */
    private void selectPic(int maxTotal) {
        // maxTotal is the number of free slots left in the target list; the selection is handled
        // under PictureConfig.CHOOSE_REQUEST in onActivityResult.
        PictureSelectorConfig.initMultiConfig(this, maxTotal);
    }

    private void refreshAdapter(List<LocalMedia> picList) {
        // Only items marked as compressed are added; any other item is skipped without a message.
        for (LocalMedia localMedia : picList) {
            // Logos take the cropped path from getCutPath, while detail pictures and thumbnails
            // take getCompressPath.
            if (RefreshCode == Constant.REQUEST_CODE_LOGO && localMedia.isCompressed()) {
                //裁剪后地址
                String compressPath = localMedia.getCutPath();
                Log.i("Btye", "商品图裁剪压缩之后的大小：  " + new File(compressPath).length() / 1024);
                logoPicList.add(compressPath);
                logoGridViewAddImgAdapter.notifyDataSetChanged();
            }
            if (RefreshCode == Constant.REQUEST_CODE_PIC && localMedia.isCompressed()) {
                //压缩后地址
                String compressPath = localMedia.getCompressPath();
                picPicList.add(compressPath);
                picGridViewAddImgAdapter.notifyDataSetChanged();
            }
            if (RefreshCode == Constant.REQUEST_CODE_SMALLLOGO && localMedia.isCompressed()) {
                //压缩后地址
                String compressPath = localMedia.getCompressPath();
                smallLogoPicList.add(compressPath);
                smallLogoGridViewAddImgAdapter.notifyDataSetChanged();
            }
        }
    }


    public void chooseSmallLogo(final int maxNum) {
        // The sheet positions are fixed by this order: 0 camera, 1 picker, 2 online gallery.
        List<TieBean> strings = new ArrayList<>();
        strings.add(new TieBean("拍照"));
        strings.add(new TieBean("相册"));
        strings.add(new TieBean("图库"));
        DialogUIUtils.showSheet(CustCommoAddActivity.this, strings, "取消", Gravity.BOTTOM, true, true, new DialogUIItemListener() {
            @Override
            public void onItemClick(CharSequence text, int position) {

                if (position == 0) {
                    //拍照
                    photoName = UUID.randomUUID().toString().substring(0, 7) + ".png";

                    // photoName is set just above to seven characters of a random UUID plus
                    // ".png", so intentPhoto and the camera result agree on the file.
                    takePhoto();
                }
                if (position == 1) {
                    //相册
                    selectPic(maxNum);
                }
                // The online gallery needs the product name as its search keyword. The "i" extra
                // carries how many thumbnails already exist and is left out when there are none.
                if (position == 2) {
                    //图库
                    String sName = editName.getText().toString().trim();
                    if (TextUtils.isEmpty(sName)) {
                        Toast.makeText(CustCommoAddActivity.this, "请填写商品名称", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent it = new Intent();
                        it.setClass(CustCommoAddActivity.this, ThumbnailActivity.class);
                        it.putExtra("keywords", sName);
                        if (smallLogoPicList.size() != 0) {
                            it.putExtra("i", smallLogoPicList.size());
                        }
                        // The result is recognized in onActivityResult by its result code; the
                        // request code 1 is not checked there.
                        startActivityForResult(it, 1);
                    }
                }
            }

            @Override
            public void onBottomBtnClick() {

            }
        }).show();
    }

    public void chooseLogo(final int maxNum) {
        List<TieBean> strings = new ArrayList<>();
        strings.add(new TieBean("拍照"));
        strings.add(new TieBean("相册"));
        strings.add(new TieBean("图库"));
        DialogUIUtils.showSheet(CustCommoAddActivity.this, strings, "取消", Gravity.BOTTOM, true, true, new DialogUIItemListener() {
            @Override
            public void onItemClick(CharSequence text, int position) {

                if (position == 0) {
                    //拍照

                    photoName = UUID.randomUUID().toString().substring(0, 7) + ".png";
                    // Same camera flow as the thumbnail chooser; RefreshCode was set by the caller
                    // to the logo list.
                    takePhoto();
                }
                if (position == 1) {
                    //相册
                    selectPic(maxNum);
                }
                if (position == 2) {
                    // The logo gallery also searches by product name and refuses to open while the
                    // name is blank.
                    String sName = editName.getText().toString().trim();
                    if (TextUtils.isEmpty(sName)) {
                        Toast.makeText(CustCommoAddActivity.this, "请填写商品名称", Toast.LENGTH_SHORT).show();
                    } else {
                        //图库

                        Intent it = new Intent();
                        // Logo gallery picks return a cat_id along with the URLs, and that cat_id
                        // is what feeds sb.
                        it.setClass(CustCommoAddActivity.this, GalleryNewActivity.class);
                        it.putExtra("keywords", sName);
                        if (logoPicList.size() != 0) {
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

    public void choosePic(final int maxNum) {
        List<TieBean> strings = new ArrayList<>();
        strings.add(new TieBean("拍照"));
        strings.add(new TieBean("相册"));
        strings.add(new TieBean("图库"));
        DialogUIUtils.showSheet(CustCommoAddActivity.this, strings, "取消", Gravity.BOTTOM, true, true, new DialogUIItemListener() {
            @Override
            public void onItemClick(CharSequence text, int position) {

                if (position == 0) {
                    //拍照
                    photoName = UUID.randomUUID().toString().substring(0, 7) + ".png";
                    takePhoto();
                }
                if (position == 1) {
                    //相册
                    selectPic(maxNum);
                }
                if (position == 2) {
                    // The detail-picture gallery is unlocked only after a logo gallery pick has
                    // returned at least one cat_id.
                    if (TextUtils.isEmpty(sb.toString())) {
                        Toast.makeText(CustCommoAddActivity.this, "请先从图库选择商品图标", Toast.LENGTH_SHORT).show();
                    } else {
                        //图库
                        Intent it = new Intent();
                        it.setClass(CustCommoAddActivity.this, RectangleActivity.class);
                        Log.i("sb", "第二条：" + sb.toString());
                        // Passes the whole comma-terminated list, for example "A,B,", as the
                        // cat_id extra.
                        it.putExtra("cat_id", sb.toString());
                        if (picPicList.size() != 0) {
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch goes by result code first, because the gallery and scanner activities are all
        // started with fixed request codes; camera and picker results are handled further down by
        // request code.
        switch (resultCode) {
            case 3:
                if (data != null) {
                    //接受回传数据
                    MenuData md = (MenuData) data.getSerializableExtra("menu");
                    if (md != null) {
                        // The trimmed name is not stored anywhere, so this case has no effect on
                        // the form.
                        md.name.trim();
                    }
                }
                break;
            // data is read without a null check, so the scanner must return an intent with this
            // result code.
            case Constant.SCANCODE_RETURN_OK:
                //扫码

                String str = data.getStringExtra("ScanCode");
                editoScanCode.setText(str);

                // Looks up the scanned code on the server, which may fill the name field.
                readCodeData(str);

                break;
            // Result code 17 carries a single thumbnail URL. savePicure downloads it, and
            // Imghandler adds the local copy to the list selected by RefreshCode.
            case 17:

                String smallLogoUrl = (String) data.getSerializableExtra("url");

                savePicure(smallLogoUrl);

                break;
            // A gallery result appends its cat_id to sb, then downloads every image in the
            // comma-separated url extra.
            case Constant.GALLERY_RESULT:


                cat_id = (String) data.getSerializableExtra("cat_id");
                catList.add(cat_id);
                sb.append(cat_id + ",");
                Log.i("sb", "第一条：" + sb.toString());


                String surl = (String) data.getSerializableExtra("url");

                if (!TextUtils.isEmpty(surl)) {
                    // "u1,u2" starts two download threads; their handler messages can arrive in
                    // either order, so the list order may differ from the URL order.
                    String[] arryUrl = surl.split(",");
                    for (String anArryUrl : arryUrl) {
                        savePicure(anArryUrl);
                    }
                }
                break;
        }

        // The viewer returns the full edited list, which replaces the old one instead of being
        // merged with it.
        if (resultCode == Constant.RESULT_CODE_VIEW_IMG) {
            if (requestCode == Constant.REQUEST_CODE_LOGO) {
                ArrayList<String> PicList = data.getStringArrayListExtra(Constant.IMG_LIST);
                logoPicList.clear();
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


            // Paths removed in the viewer are queued for cleanup like grid deletions.
            ArrayList<String> toDelPicList = data.getStringArrayListExtra(Constant.DELIMG_LIST);
            //需要删除的图片
            delPicList.addAll(toDelPicList);

        }

        // Camera, picker and gallery results arrive with RESULT_OK and are told apart by request
        // code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 处理拍照回来的事件
                case CAMERA_REQUEST_CODE:
                    //图片路径

                    String strPhoto = mTempPhotoPath + photoName;
                    // The path is rebuilt from mTempPhotoPath and photoName, the same file
                    // intentPhoto asked the camera to write, because the result intent is not
                    // used.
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
                    // The shot is decoded again, rotated by its EXIF angle when that angle is
                    // non-zero, and saved back under the same name, so the path already in the
                    // list ends up holding an upright image.
                    File temp = new File(strPhoto);

                    try {
                        Bitmap bitmap = ImgBitmapUtil.getBitmapFormUri(this, ImgBitmapUtil.getUriForFile(this, temp));
                        Log.i("bitmap", bitmap.getHeight() + "");
                        Log.i("bitmap", bitmap.getWidth() + "");
                        int degree = ImgBitmapUtil.getBitmapDegree(temp.getAbsolutePath());
                        Bitmap newbitmap;
                        if (degree != 0) {
                            //旋转图片
                            newbitmap = ImgBitmapUtil.rotateBitmapByDegree(bitmap, degree);
                        } else {
                            newbitmap = bitmap;
                        }
                        FileOpreateUtils.saveFile(newbitmap, mTempPhotoPath, photoName);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                // 处理选择相册回来的事件
                case GALLERY_REQUEST_CODE:
                    // Handles a system gallery pick that is copied next to the original under
                    // imgName and queued in mTempPhotoFile.
                    Uri suri = data.getData();
                    try {
                        Bitmap bitmap = ImgBitmapUtil.getBitmapFormUri(this, suri);
                        ((ImageView) imgView).setImageBitmap(bitmap);

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    String sPath = ImgBitmapUtil.getRealFilePath(this, suri);
                    File oldCompressFile = new File(sPath);
                    Log.i("Btye", "商品图相册压缩之后大小：  " + oldCompressFile.length() / 1024);
                    File file = new File(sPath);
                    sPath = new File(file.getParentFile(), imgName).getPath();
                    File newFile = new File(sPath);
                    FileOpreateUtils.copyfile(file, newFile);
                    // Removes any queued file with the same name before adding the new one. l--
                    // makes up for the shift after a removal: a match at index 1 drops back to 0,
                    // and the next pass checks index 1 again, which now holds the element that
                    // moved up.
                    for (int l = 0; l < mTempPhotoFile.size(); l++) {
                        File f = mTempPhotoFile.get(l);
                        if (f.getName().equals(imgName)) {
                            mTempPhotoFile.remove(f);
                            l--;
                        }
                    }
                    mTempPhotoFile.add(newFile);
                    Log.d(">>>>", file.getAbsolutePath());
                    break;
                // Multi-picker result; refreshAdapter routes the items by RefreshCode.
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    List<LocalMedia> picList = PictureSelector.obtainMultipleResult(data);
                    refreshAdapter(picList);
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are told apart by the code passed to requestPermissions.
        switch (requestCode) {
            case PERMISSION_STORAGE:
                // An empty grantResults array, which Android delivers when the request is
                // interrupted, counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loadFunction();
                } else {
                    Toast.makeText(this,"您拒绝了权限，图片无法显示！请手动修改权限！",Toast.LENGTH_SHORT).show();
                }
                break;

            case PERMISSION_CAMERA:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // photoName was already set before takePhoto asked for the permission, so the
                    // shot still goes to the expected file.
                    intentPhoto();
                }else {
                    Toast.makeText(this,"您拒绝了权限，拍照无法继续！请手动修改权限！",Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

    public void addViewAction(String strKeyWords) {

        // Duplicate check: an equal non-empty keyword shows a message and stops. Empty strings are
        // never compared, so blank keywords can be added more than once.
        for (int i = 0; i < keywordsList.size(); i++) {
            String str = keywordsList.get(i);

            if (!TextUtils.isEmpty(strKeyWords) && !TextUtils.isEmpty(str)) {
                if (strKeyWords.equals(str)) {
                    Toast.makeText(this, "关键词已存在！", Toast.LENGTH_SHORT).show();
                    return;
                }

            }
        }

        // Each keyword gets its own inflated item, and its TextView is recorded at the same index
        // as the keyword.
        keywordsList.add(strKeyWords);

        View view = LayoutInflater.from(this).inflate(R.layout.cust_keywords_item, null);

        TextView tvKeywords = (TextView) view.findViewById(R.id.tvKeywords);

        listKeysTv.add(tvKeywords);
    }

    private void deleteContent(View v) {
        if (v != null) {
            // The view is found by identity, not by text, and the same index is then removed from
            // the keyword list, the TextView list and the container.
            int iIndex = -1;
            for (int i = 0; i < listKeysTv.size(); i++) {
                if (listKeysTv.get(i) == v) {
                    iIndex = i;
                    break;
                }
            }
            // A view that is not in listKeysTv leaves all three collections unchanged.
            if (iIndex >= 0) {
                listKeysTv.remove(iIndex);

                keywordsList.remove(iIndex);
                kayContainer.removeViewAt(iIndex);
            }
            for (int i = 0; i < keywordsList.size(); i++) {
                Log.d("....", "" + keywordsList.get(i));
            }
        }
    }

    //开启照相功能
    private void takePhoto() {
        // On API 23 and up the camera starts only after the CAMERA permission is held; otherwise
        // the request is made and onRequestPermissionsResult continues the flow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int cameraPermission = ContextCompat.checkSelfPermission(CustCommoAddActivity.this, Manifest.permission.CAMERA);
            if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(CustCommoAddActivity.this, new String[]{Manifest.permission.CAMERA},
                        PERMISSION_CAMERA);
            } else {
                intentPhoto();
            }

        } else {
            intentPhoto();
        }

    }

    private void intentPhoto() {
        //调用系统相机
        Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //更改系统默认存储路径
        takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, ImgBitmapUtil.getUriForFile(this, new File(mTempPhotoPath + photoName)));
        // Because EXTRA_OUTPUT is given, the camera writes the full-size image to that file, and
        // the result handler reads the file instead of the returned intent.
        startActivityForResult(takeIntent, CAMERA_REQUEST_CODE);
    }


    //删除临时图片的任务
    Runnable delPhoto =new Runnable(){
        // Cleanup wrapper so the back arrow, the back key and a successful submit can delete files
        // off the main thread.
        @Override
        public void run() {
            //执行删除图片方法
            deleteTempPhotoFile();

        }
    };

    //删除临时路径下的图片
    private void deleteTempPhotoFile() {

        // Deletes the upload copies made by getValidation, plus any file queued by a system
        // gallery pick.
        for (File f : mTempPhotoFile) {
            f.delete();
        }
        //直接删除
        for (String strUrl : delPicList) {
            // The contains test keeps remote URLs and files from other folders untouched; only
            // copies inside the temporary folder are deleted.
            if (strUrl.contains(mTempPhotoPath)) {
                File files = new File(strUrl);
                if (files.exists()) {
                    if (files.isFile()) {
                        files.delete();
                    }
                }
            }
        }


        //商品缩略图
        for (String strUrl : smallLogoPicList) {
            if (strUrl.contains(mTempPhotoPath)) {
                File files = new File(strUrl);
                if (files.exists()) {
                    if (files.isFile()) {
                        files.delete();
                    }
                }
            }
        }
        //商品标志图
        for (String strUrl : logoPicList) {
            if (strUrl.contains(mTempPhotoPath)) {
                File files = new File(strUrl);
                if (files.exists()) {
                    if (files.isFile()) {
                        files.delete();
                    }
                }
            }
        }
        //商品详情图
        for (String strUrl : picPicList) {
            if (strUrl.contains(mTempPhotoPath)) {
                File files = new File(strUrl);
                if (files.exists()) {
                    if (files.isFile()) {
                        files.delete();
                    }
                }
            }
        }
    }

    //编辑过程保存图片
    public void saveEidtPic(final String url, final int imgFlag, final int listIndex, final String logoKey) {
        // Downloads one stored image for edit mode on a worker thread. imgFlag names the target
        // list, listIndex the slot the remote URL already holds, and a non-empty logoKey delays
        // the message.
        new Thread() {
            public void run() {
                Message msg = new Message();
                if (!TextUtils.isEmpty(url)) {
                    URL myFileUrl = null;
                    try {
                        // A malformed URL ends the thread without sending any message, so its list
                        // entry keeps the remote URL.
                        myFileUrl = new URL(url);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                        return;
                    }
                    try {
                        HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
                        conn.setDoInput(true);
                        conn.setConnectTimeout(10000);
                        conn.setReadTimeout(10000);
                        conn.setUseCaches(false);
                        conn.connect();
                        InputStream is = conn.getInputStream();
                        Bitmap bitmap = BitmapFactory.decodeStream(is);
                        //判断是否为图片文件
                        // Content that is no image decodes to null and is not saved.
                        if (bitmap != null && (url.contains("jpg") || url.contains("png"))) {

                            String sep = File.separator;
                            // The local name is the text after the last separator: a URL ending in
                            // "/img/123.jpg" is saved as 123.jpg in the temporary folder.
                            String fileName = url.substring(url.lastIndexOf(sep) + 1);


                            FileOpreateUtils.saveFile(bitmap, mTempPhotoPath, fileName);
                            // The message carries the target list in what, the slot in arg1 and
                            // the local path in obj; editImghandler swaps that slot from the URL
                            // to the path.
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
                // Logo downloads wait half a second before posting, so their list updates reach
                // the handler at least that much later than the download itself.
                if (!TextUtils.isEmpty(logoKey)) {
                    try {
                        sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // A message is sent even when the download fails, but not for a malformed address.
                // The handler ignores any message with a null obj.
                editImghandler.sendMessage(msg);
            }
        }.start();
    }

    //保存选择图片
    public void savePicure(final String url) {
        // Downloads one gallery image on a worker thread; the message carries only the local path,
        // and Imghandler chooses the list from RefreshCode at the moment the message arrives.
        new Thread() {
            public void run() {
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
                        conn.setConnectTimeout(10000);
                        conn.setReadTimeout(10000);
                        conn.setUseCaches(false);
                        conn.connect();
                        InputStream is = conn.getInputStream();
                        Bitmap bitmap = BitmapFactory.decodeStream(is);
                        //判断是否为图片文件
                        // Content that is no image decodes to null and is not saved.
                        if (bitmap != null && (url.contains("jpg") || url.contains("png"))) {

                            String sep = File.separator;
                            // Same naming as in saveEidtPic: the file keeps the last path segment
                            // of its URL.
                            String fileName = url.substring(url.lastIndexOf(sep) + 1);

                            FileOpreateUtils.saveFile(bitmap, mTempPhotoPath, fileName);
                            msg.obj = mTempPhotoPath + fileName;
                        }
                        // The bitmap is recycled once saved, because only the file path is passed
                        // on to the UI.
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                        is.close();
                        conn.disconnect();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
                Imghandler.sendMessage(msg);
            }
        }.start();
    }


    /**
     * Returns "100" when the form is complete, and otherwise the first message that should be
     * shown. On success it copies the images to their fixed upload names and fills the fields that
     * formUpload sends. It has side effects: every complete call queues a new set of copies in
     * place of the last one.
     */
    public String getValidation() {

        //扫码编号
        String sScanCode = editoScanCode.getText().toString().trim();
        //商品名称
        String sName = editName.getText().toString().trim();
        //商品分类
        String sType = tv_select_type.getText().toString().trim();
        //商品价格
        sPrice = editPrice.getText().toString().trim();
        //商品库存
        String sStock = editStock.getText().toString().trim();
        //商品重量
        String sWeight = editWeight.getText().toString().trim();
        //商品排序
        String sRank = editRank.getText().toString().trim();
        //商品描述
        String sDescribe = editDescribe.getText().toString().trim();
        //商品限购
        String limitbuy = tv_limitBuy.getText().toString().trim();
        //商品自动加货
        String autoStock = tv_autoStock.getText().toString().trim();
        //商品生产日期
        String tvdate = manufacturedate.getText().toString().trim();
        //安全天数
        String days = safetyDay.getText().toString().trim();

        //安全期单位
        String lifeuntil = tv_select_type1.getText().toString().trim();

        buyPice = purchasePrice.getText().toString().trim();

        keywords = tvAddKeywords.getText().toString().trim();


        // Checks run in the order below and the first failure wins: with a name filled in but no
        // thumbnail, the result is "请添加商品缩略图！". Stock, weight, rank, description and market price
        // are optional.
        String sValidate = "100";
        if (TextUtils.isEmpty(sName)) {
            sValidate = "请填写商品名称！";
        } else if (smallLogoPicList.size() == 0) {
            sValidate = "请添加商品缩略图！";
        } else if (logoPicList.size() == 0) {
            sValidate = "请添加商品图标！";
        } else if (TextUtils.isEmpty(sType)) {
            sValidate = "请选择商品分类！";
        } else if (TextUtils.isEmpty(keywords) || keywords.equals("请选择平台分类")) {
            sValidate = "请选择平台分类！";
        } else if (TextUtils.isEmpty(buyPice)) {
            sValidate = "请填写采购价！";
        } else if (TextUtils.isEmpty(sPrice)) {
            sValidate = "请填写平台价！";

        } else if (TextUtils.isEmpty(limitbuy)) {
            sValidate = "请选择限购类型！";
        } else if (TextUtils.isEmpty(autoStock)) {
            sValidate = "请选择抢购类型！";
        } else if (TextUtils.isEmpty(tvdate)) {
            sValidate = "请选择生产日期！";
        } else if (TextUtils.isEmpty(days)) {
            sValidate = "请填写保质期！";
        } else if (TextUtils.isEmpty(lifeuntil)) {
            sValidate = "请选择保质期单位！";

        } else {
            // Copies from an earlier validation are dropped, so a picture removed since is not sent.
            mTempPhotoFile.clear();
            //商品缩略图
            for (int i = 0; i < smallLogoPicList.size(); i++) {
                File file = new File(smallLogoPicList.get(i));

                // Thumbnails are copied under the fixed name thumb.png, which formUpload posts
                // under the key thumb.
                File newFile = new File(mTempPhotoPath + "thumb.png");
                FileOpreateUtils.copyfile(file, newFile);
                mTempPhotoFile.add(newFile);
            }
            //商品标志图
            for (int i = 0; i < logoPicList.size(); i++) {
                File file = new File(logoPicList.get(i));

                // Logos are numbered from 1: the third logo is copied to logo3.png and posted
                // under the key logo3.
                File newFile = new File(mTempPhotoPath + "logo" + (i + 1) + ".png");
                FileOpreateUtils.copyfile(file, newFile);
                mTempPhotoFile.add(newFile);
            }
            //商品详情图
            for (int i = 0; i < picPicList.size(); i++) {
                File file = new File(picPicList.get(i));

                // Detail pictures follow the same scheme, from pic1.png upwards.
                File newFile = new File(mTempPhotoPath + "pic" + (i + 1) + ".png");
                FileOpreateUtils.copyfile(file, newFile);
                mTempPhotoFile.add(newFile);
            }


            code = sScanCode;
            name = sName;
            safeday = days;
            productiondate = tvdate;
            // The category is sent by id, looked up from the name shown on screen.
            typeId = (String) typehmap.get(sType);
            price = sPrice;
            stock = sStock;
            weight = sWeight;
            rank = sRank;
            txt = sDescribe;

            // Turns the label back into its digit by searching for it: "每人每天限购3件" fails the equals
            // test, contains neither "1" nor "2", and matches "3", giving "3". A label that
            // matches nothing leaves the previous value.
            if (limitbuy.equals("不启用")) {
                sLimitBuy = "0";
            } else if (limitbuy.contains("1")) {
                sLimitBuy = "1";
            } else if (limitbuy.contains("2")) {
                sLimitBuy = "2";
            } else if (limitbuy.contains("3")) {
                sLimitBuy = "3";
            } else if (limitbuy.contains("4")) {
                sLimitBuy = "4";
            } else if (limitbuy.contains("5")) {
                sLimitBuy = "5";
            }

            // The auto-stock label is decoded the same way, for example "每天限量5件" gives "5".
            if (autoStock.equals("不启用")) {
                sAutoStock = "0";
            } else if (autoStock.contains("1")) {
                sAutoStock = "1";
            } else if (autoStock.contains("2")) {
                sAutoStock = "2";
            } else if (autoStock.contains("3")) {
                sAutoStock = "3";
            } else if (autoStock.contains("4")) {
                sAutoStock = "4";
            } else if (autoStock.contains("5")) {
                sAutoStock = "5";
            }

            sValidate = "100";
        }
        return sValidate;
    }


    //加载编辑商品数据
    public void loadshopData() {
        // The loading dialog is closed on success or on a request error; a parse error finishes
        // the activity instead.
        dialog = DialogUIUtils.showLoading(CustCommoAddActivity.this, "加载中", false, true, false, true).show();


        HashMap<String, Object> params = new HashMap();
        params.put("uuid", UserInfo.getUuid());
        params.put("channelId", DataInfo.channelId);
        params.put("os", Constant.strOS);
        params.put("id", productId);
        params.put("typeId", IntentTypeId);

        NetUtil.post(CustCommoAddActivity.this, DataInfo.URL + Constant.COMMODITYEDIT_URL, params, new NetUtil.CallBack() {
            @Override
            public String success(String data) {
                super.success(data);
                try {

                    Gson gson = new Gson();
                    // Gson maps the whole response onto AddProdectBean; a null field that the code
                    // below dereferences raises an exception, which the catch turns into a message
                    // and finish().
                    AddProdectBean addBean = gson.fromJson(data, AddProdectBean.class);


                    editoScanCode.setText(addBean.code);
                    editName.setText(addBean.name);
                    tv_select_type.setText(addBean.proTypeName);
                    String price = addBean.price;
                    if (!TextUtils.isEmpty(price)) {
                        // The server can send the text "null" for a missing price, which must not
                        // be written into the field.
                        if (!price.equals("null")) {
                            editPrice.setText(price);

                        }

                    }

                    String buyPrice = addBean.buyPrice;
                    if (!TextUtils.isEmpty(buyPrice)) {
                        if (!buyPrice.equals("null")) {
                            purchasePrice.setText(buyPrice);
                        }
                    }
                    editWeight.setText(addBean.weight);
                    editRank.setText(addBean.rank);
                    editDescribe.setText(addBean.txt);
                    manufacturedate.setText(addBean.batchNo);
                    safetyDay.setText(addBean.lifetime);

                    String state = addBean.lifeState;
                    String slimitBuy = addBean.limitBuy;
                    String sautoStock = addBean.atuoStock;
                    String showSells = addBean.showSells;
                    productTypeId = addBean.productTypeId;
                    sellNum.setText(showSells);
                    String marketprice = addBean.marketPrice;
                    if (!TextUtils.isEmpty(marketprice)) {
                        if (!marketprice.equals("null")) {
                            marketPrice.setText(marketprice);
                        }
                    }

                    // Reverse of the picker mapping: "0" shows 天, "1" 月 and "2" 年, and lifeState
                    // is set to match.
                    if (state.equals("0")) {
                        tv_select_type1.setText("天");
                        lifeState = "0";
                    } else if (state.equals("1")) {
                        tv_select_type1.setText("月");
                        lifeState = "1";
                    } else if (state.equals("2")) {
                        tv_select_type1.setText("年");
                        lifeState = "2";
                    }


                    // Rebuilds the exact picker label from the digit, for example "2" becomes
                    // "每人每天限购2件", so that getValidation can decode it again on submit.
                    if ("0".equals(slimitBuy)) {
                        slimitBuy = "不启用";
                    } else {
                        slimitBuy = "每人每天限购" + slimitBuy + "件";

                    }

                    if ("0".equals(sautoStock)) {
                        sautoStock = "不启用";
                    } else {
                        sautoStock = "每天限量" + sautoStock + "件";

                    }
                    tv_limitBuy.setText(slimitBuy);
                    tv_autoStock.setText(sautoStock);


                    //关键词
                    tvAddKeywords.setText(addBean.keywords);

                    String shopLogo = logo;

                    // The thumbnail is not put into the list beforehand; editImghandler appends
                    // its local copy once the download finishes.
                    saveEidtPic(addBean.thumb, Constant.REQUEST_CODE_SMALLLOGO, 0, "");
                    //商品标识图
                    if (shopLogo.contains("jpg") || shopLogo.contains("png")) {
                        // The remote URL is inserted first so the grid shows it at once.
                        // saveEidtPic receives its index, size - 1: for the second logo the size
                        // is 2 after the add, so the index is 1, and the handler later swaps that
                        // slot for the local copy.
                        logoPicList.add(logoPicList.size(), shopLogo);
                        saveEidtPic(shopLogo, Constant.REQUEST_CODE_LOGO, logoPicList.size() - 1, "logo1");
                    }
                    if ((addBean.logo2.contains("jpg") || addBean.logo2.contains("png"))) {
                        logoPicList.add(logoPicList.size(), addBean.logo2);
                        saveEidtPic(addBean.logo2, Constant.REQUEST_CODE_LOGO, logoPicList.size() - 1, "logo1");
                    }

                    if ((addBean.logo3.contains("jpg") || addBean.logo3.contains("png"))) {
                        logoPicList.add(logoPicList.size(), addBean.logo3);
                        saveEidtPic(addBean.logo3, Constant.REQUEST_CODE_LOGO, logoPicList.size() - 1, "logo1");
                    }

                    if ((addBean.logo4.contains("jpg") || addBean.logo4.contains("png"))) {
                        logoPicList.add(logoPicList.size(), addBean.logo4);
                        saveEidtPic(addBean.logo4, Constant.REQUEST_CODE_LOGO, logoPicList.size() - 1, "logo1");
                    }

                    // Detail pictures follow the logo pattern but pass an empty key, so their
                    // messages are sent without the delay.
                    if ((addBean.pic1.contains("jpg") || addBean.pic1.contains("png"))) {
                        picPicList.add(picPicList.size(), addBean.pic1);
                        saveEidtPic(addBean.pic1, Constant.REQUEST_CODE_PIC, picPicList.size() - 1, "");
                    }
                    if ((addBean.pic2.contains("jpg") || addBean.pic2.contains("png"))) {
                        picPicList.add(picPicList.size(), addBean.pic2);
                        saveEidtPic(addBean.pic2, Constant.REQUEST_CODE_PIC, picPicList.size() - 1, "");
                    }
                    if ((addBean.pic3.contains("jpg") || addBean.pic3.contains("png"))) {
                        picPicList.add(picPicList.size(), addBean.pic3);
                        saveEidtPic(addBean.pic3, Constant.REQUEST_CODE_PIC, picPicList.size() - 1, "");
                    }
                    if ((addBean.pic4.contains("jpg") || addBean.pic4.contains("png"))) {
                        picPicList.add(picPicList.size(), addBean.pic4);
                        saveEidtPic(addBean.pic4, Constant.REQUEST_CODE_PIC, picPicList.size() - 1, "");
                    }
                    if ((addBean.pic5.contains("jpg") || addBean.pic5.contains("png"))) {
                        picPicList.add(picPicList.size(), addBean.pic5);
                        saveEidtPic(addBean.pic5, Constant.REQUEST_CODE_PIC, picPicList.size() - 1, "");
                    }
                    if ((addBean.pic6.contains("jpg") || addBean.pic6.contains("png"))) {
                        picPicList.add(picPicList.size(), addBean.pic6);
                        saveEidtPic(addBean.pic6, Constant.REQUEST_CODE_PIC, picPicList.size() - 1, "");
                    }
                    if ((addBean.pic7.contains("jpg") || addBean.pic7.contains("png"))) {
                        picPicList.add(picPicList.size(), addBean.pic7);
                        saveEidtPic(addBean.pic7, Constant.REQUEST_CODE_PIC, picPicList.size() - 1, "");
                    }
                    if ((addBean.pic8.contains("jpg") || addBean.pic8.contains("png"))) {
                        picPicList.add(picPicList.size(), addBean.pic8);
                        saveEidtPic(addBean.pic8, Constant.REQUEST_CODE_PIC, picPicList.size() - 1, "");
                    }
                    if ((addBean.pic9.contains("jpg") || addBean.pic9.contains("png"))) {
                        picPicList.add(picPicList.size(), addBean.pic9);
                        saveEidtPic(addBean.pic9, Constant.REQUEST_CODE_PIC, picPicList.size() - 1, "");
                    }
                    if ((addBean.pic10.contains("jpg") || addBean.pic10.contains("png"))) {
                        picPicList.add(picPicList.size(), addBean.pic10);
                        saveEidtPic(addBean.pic10, Constant.REQUEST_CODE_PIC, picPicList.size() - 1, "");
                    }


                    dialog.dismiss();
                } catch (Exception e) {
                    Toast.makeText(CustCommoAddActivity.this, "解析错误，请稍后重试！", Toast.LENGTH_SHORT).show();
                    finish();
                }
                return data;
            }

            @Override
            public void error(String data) {
                super.error(data);
                dialog.dismiss();
                Toast.makeText(CustCommoAddActivity.this, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * The Handler is created on the main thread, so these list and adapter updates run on the UI
     * thread even though the downloads run elsewhere.
     */
    private Handler editImghandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj != null) {
                if (msg.what == Constant.REQUEST_CODE_LOGO) {
                    // Replaces the remote URL at the recorded slot with the local path; the slot
                    // index assumes no entry before it was removed while the download ran.
                    logoPicList.set(msg.arg1, String.valueOf(msg.obj));
                    logoGridViewAddImgAdapter.notifyDataSetChanged();
                }
                if (msg.what == Constant.REQUEST_CODE_PIC) {
                    picPicList.set(msg.arg1, String.valueOf(msg.obj));
                    picGridViewAddImgAdapter.notifyDataSetChanged();
                }
                if (msg.what == Constant.REQUEST_CODE_SMALLLOGO) {
                    // The edit-mode thumbnail has no reserved slot, so its local copy is appended.
                    smallLogoPicList.add(String.valueOf(msg.obj));
                    smallLogoGridViewAddImgAdapter.notifyDataSetChanged();
                }

            }
        }
    };


    /**
     * Posts from savePicure arrive here. RefreshCode is read when the message is handled, so
     * switching grids before a download finishes sends the image to the newly selected list.
     */
    private Handler Imghandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj != null) {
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

    //提交表单
    public void formUpload() {
        // A failed check calls getValidation a second time just to get the message; on that path
        // it only rereads the fields, so both calls give the same text.
        if (!"100".equals(getValidation())) {
            Toast.makeText(this, getValidation(), Toast.LENGTH_SHORT).show();
        } else {
            dialog = DialogUIUtils.showLoading(CustCommoAddActivity.this, "加载中", false, false, false, true).show();

            String requestUrl;
            // An empty productId means a new product; otherwise the update URL is used and the id
            // is posted with the form.
            if (TextUtils.isEmpty(productId)) {
                //新增
                requestUrl = DataInfo.URL + Constant.COMMODITY_ADD_URL;

            } else {
                //修改
                requestUrl = DataInfo.URL + Constant.COMMODITY_UPDATE_URL;
            }


            HashMap<String, Object> params = new HashMap();
            params.put("uuid", UserInfo.getUuid());
            params.put("channelId", DataInfo.channelId);
            params.put("os", Constant.strOS);
            if (!TextUtils.isEmpty(productId)) {
                params.put("id", productId);
            }

            params.put("code", code);
            params.put("name", name);
            params.put("typeId", typeId);
            // After validation keywords is never empty here, so productTypeId is always posted
            // with it; in add mode it is 0 unless a platform category was picked.
            if (!TextUtils.isEmpty(keywords)) {
                params.put("keywords", keywords);
                params.put("productTypeId", productTypeId);
            }

            if (!TextUtils.isEmpty(marketPrice.getText().toString().trim())) {
                params.put("marketPrice", marketPrice.getText().toString().trim());
            }

            params.put("price", price);
            params.put("buyPrice", buyPice);
            params.put("stock", stock);
            params.put("weight", weight);
            params.put("rank", rank);
            params.put("txt", txt);
            params.put("limitBuy", sLimitBuy);
            params.put("autoStock", sAutoStock);
            params.put("batchNo", productiondate);
            params.put("lifetime", safeday);
            params.put("lifeState", lifeState);
            // The shown-sales count is posted straight from the field without validation.
            params.put("showSells", sellNum.getText().toString().trim());

            //上传图片文件
            for (File f : mTempPhotoFile) {
                //处理名字
                String name = f.getName().replaceAll(".png", "").replaceAll(".jpg", "");

                Log.i("Byte", "" + f.length() / 1024);

                // Each file is posted under its base name without extension: logo2.png becomes
                // logo2 and thumb.png becomes thumb.
                params.put(name, f);


            }


            NetUtil.post(CustCommoAddActivity.this, requestUrl, params, new NetUtil.CallBack() {
                @Override
                public String success(String data) {
                    super.success(data);
                    dialog.dismiss();
                    // The collected cat_id values are cleared once the server answers, whatever
                    // its state.
                    sb.setLength(0);
                    try {
                        JSONObject objectjson = new JSONObject(data);
                        String status = objectjson.getString("state");

                        if ("success".equals(status)) {
                            Toast.makeText(CustCommoAddActivity.this, "提交成功！", Toast.LENGTH_SHORT).show();
                            //启动线程 执行删除临时文件功能
                            new Thread(delPhoto).start();
                            // Result code 2 tells the calling screen that the product was saved.
                            setResult(2);
                            finish();

                        } else {
                            // On any other state the server's own msg text is shown and the form
                            // stays open for another try.
                            Toast.makeText(CustCommoAddActivity.this, objectjson.getString("msg"), Toast.LENGTH_SHORT).show();
                        }


                    } catch (Exception e) {


                        Toast.makeText(CustCommoAddActivity.this, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                    }
                    return data;
                }

                @Override
                public void error(String data) {
                    super.error(data);
                    dialog.dismiss();
                    Toast.makeText(CustCommoAddActivity.this, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    //扫描条码
    public void readCodeData(String code) {
        // The loading dialog blocks the form until the code lookup answers.
        dialog = DialogUIUtils.showLoading(CustCommoAddActivity.this, "加载中", false, false, false, true).show();

        HashMap<String, Object> params = new HashMap();
        params.put("uuid", UserInfo.getUuid());
        params.put("channelId", DataInfo.channelId);
        params.put("os", Constant.strOS);
        params.put("code", code);
        NetUtil.post(CustCommoAddActivity.this, DataInfo.URL + Constant.COMMODITY_CODE_URL, params, new NetUtil.CallBack() {
            @Override
            public String success(String data) {
                super.success(data);
                dialog.dismiss();
                try {

                    JSONObject objectjson = new JSONObject(data);
                    String state = objectjson.getString("state");
                    // Only a "success" state overwrites the code and name fields; otherwise the
                    // scanned code stays as written.
                    if ("success".equals(state)) {

                        editoScanCode.setText(objectjson.getString("code"));
                        editName.setText(objectjson.getString("name"));
                    }

                } catch (Exception e) {
                    Toast.makeText(CustCommoAddActivity.this, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                }
                return data;
            }

            @Override
            public void error(String data) {
                super.error(data);
                dialog.dismiss();
                Toast.makeText(CustCommoAddActivity.this, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
            }
        });

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // The back key gets the same cleanup as the back arrow and returns true, so the default
        // handling does not close the activity a second time.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //启动线程 执行删除临时文件功能
            new Thread(delPhoto).start();
            finish();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }






    /**
     * 点击屏幕自动隐藏键盘
     *
     * @param view 当前视图
     */
    public static void hideKeyboard(View view) {
        // Static so any view in the form can be passed; the keyboard is hidden for that view's
        // window.
        InputMethodManager imm =
                (InputMethodManager) view.getContext().getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    0);
        }
    }


    private void getPrice(final EditText tv, final EditText tvPrice) {

        // The raw, untrimmed text is sent, and the literal "null" is treated as empty.
        String s = tv.getText().toString();

        if (!TextUtils.isEmpty(s) && !s.equals("null")) {


            HashMap<String, Object> params = new HashMap<>();
            params.put("uuid", UserInfo.getUuid());
            params.put("channelId", DataInfo.channelId);
            params.put("os", Constant.strOS);
            // The shop id is sent with the purchase price so the server can return that shop's
            // platform price.
            params.put("buyPrice", s);
            params.put("shopId", UserInfo.getShopId());

            NetUtil.post(this, DataInfo.URL + Constant.GETPRICE, params, new NetUtil.CallBack() {
                @Override
                public String success(String data) {
                    super.success(data);
                    Log.i("json", data.toString());
                    //根据采购价获取平台价
                    Gson gson = new Gson();
                    PriceModel priceModel = gson.fromJson(data, PriceModel.class);

                    // Only a "success" state overwrites editPrice; a request error leaves the
                    // field unchanged without a message.
                    if (priceModel.getState().equals("success")) {
                        tvPrice.setText(priceModel.getPrice() + "");
                    }

                    return data;
                }

                @Override
                public void error(String data) {
                    super.error(data);

                }
            });


        } else {
            // This message appears whenever the purchase price field loses focus while empty.
            Toast.makeText(this, "请输入采购价价格", Toast.LENGTH_SHORT).show();
        }

    }

}
