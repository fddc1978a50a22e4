/*
 * A shop's profile is edited here: ten text fields plus a logo slot and twelve picture slots are
 * loaded from the server, changed by the user, and posted back. onCreate wires the views, then
 * loadshopData fills the fields and starts one download thread per slot. Each download thread
 * hands its bitmap to Imghandler, whose message code picks the ImageView. Tapping a slot stores
 * the view and its slot file name in imgView and imgName; the camera or gallery result then puts a
 * file with that name into mTempPhotoFile. Submit validates, then posts the fields together with
 * every file in mTempPhotoFile; leaving the screen starts delPhoto to delete the local picture
 * files.
 */
package com.talbedor.daojiashop.functionmanage;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.bean.TieBean;
import com.dou361.dialogui.listener.DialogUIItemListener;
import com.dou361.dialogui.listener.DialogUIListener;
import com.talbedor.daojiashop.LoginActivity;
import com.talbedor.daojiashop.R;
import com.talbedor.daojiashop.fileupload.FileOpreateUtils;
import com.talbedor.daojiashop.utils.Constant;
import com.talbedor.daojiashop.utils.DataInfo;
import com.talbedor.daojiashop.utils.ImgBitmapUtil;
import com.talbedor.daojiashop.utils.NetUtil;
import com.talbedor.daojiashop.utils.UserInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Acts as its own click listener, so the single onClick below dispatches every tappable view by
 * its id.
 */
public class ShopMangeActivity extends Activity implements View.OnClickListener {

    /**
     * The ten text inputs; getValidation requires all of them except edittel and editqq to be
     * non-empty after trimming.
     */
    private EditText editShopName, edittel, editqq, editaddress, editaddress2
            , editcontactTel, editcontactName, editbankName, editbankNo, editbankRealname;
    /**
     * Each view is tied to one slot name in onClick ("logo.png", "pic1.png" … "pic12.png") and to
     * one message code in Imghandler.
     */
    private ImageView imgLogo, imgpic1, imgpic2, imgpic3, imgpic4, imgpic5, imgpic6
            , imgpic7, imgpic8, imgpic9, imgpic10, imgpic11, imgpic12;
    /**
     * The slot the user last tapped; onActivityResult reads imgView and imgName to know which view
     * shows the result and which file name it gets. Only one pick can be pending at a time,
     * because a later tap overwrites both.
     */
    private View imgView;
    private String imgName;
    /**
     * Trimmed copies of the inputs, written by getValidation only once every check passes;
     * formUpload reads them right after that check, so they are null before the first successful
     * validation.
     */
    private String shopnamne, stel, sqq, address, address2, contactname, contacttel, bankname, bankno, bankrealname;
    /**
     * The loading dialog currently on screen; loadshopData and formUpload each replace it, and
     * their callbacks dismiss whichever one is stored here.
     */
    private Dialog dialog;
    // The picture downloads fill these from their own threads while the screen reads them.
    private List<File> mTempPhotoFile = new CopyOnWriteArrayList<>();
    /**
     * Downloaded pictures saved under their server file names; they are only ever deleted, never
     * uploaded.
     */
    private List<File> oldFile = new CopyOnWriteArrayList<>();
    /**
     * Temp directory path with a trailing separator, set in initView; every local picture path is
     * this string plus a file name.
     */
    private String mTempPhotoPath;
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    private final static int CAMERA_REQUEST_CODE = 1;
    private final static int GALLERY_REQUEST_CODE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_shop_mange);
        // Logs the server base URL that every request below is built from.
        Log.i("Num",String.valueOf(DataInfo.URL));
        //兼容低版本透明标题栏（统一状态栏颜色）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup contentView = (ViewGroup) this.findViewById(Window.ID_ANDROID_CONTENT);
            ViewGroup contentChild = (ViewGroup) contentView.getChildAt(0);
            ViewCompat.setFitsSystemWindows(contentChild, false);
            contentChild.setClipToPadding(true);
            getWindow().getDecorView().setSystemUiVisibility(9216);//白色底 黑色字
        }
        //5.0以上（沉浸式状态栏）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On 5.0 and later the translucent flag added above is cleared again. The layout is
            // then drawn under a transparent status bar, so this block replaces the earlier one on
            // those versions.
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        // initView must run first: the load callback writes into the views, and downloads build
        // their paths from mTempPhotoPath.
        initView();
        loadshopData();
    }

    /**
     * Looks up the views, registers this activity as their click listener, and prepares the temp
     * picture directory.
     */
    public void initView() {
        editShopName = (EditText) findViewById(R.id.editShopName);
        edittel = (EditText) findViewById(R.id.edittel);
        editqq = (EditText) findViewById(R.id.editqq);
        editaddress = (EditText) findViewById(R.id.editaddress);
        editaddress2 = (EditText) findViewById(R.id.editaddress2);
        editcontactTel = (EditText) findViewById(R.id.editcontactTel);
        editcontactName = (EditText) findViewById(R.id.editcontactName);
        editbankName = (EditText) findViewById(R.id.editbankName);
        editbankNo = (EditText) findViewById(R.id.editbankNo);
        editbankRealname = (EditText) findViewById(R.id.editbankRealname);
        Button butsubmit = (Button) findViewById(R.id.Butsubmit);
        imgLogo = (ImageView) findViewById(R.id.imgLogo);
        imgpic1 = (ImageView) findViewById(R.id.imgpic1);
        imgpic2 = (ImageView) findViewById(R.id.imgpic2);
        imgpic3 = (ImageView) findViewById(R.id.imgpic3);
        imgpic4 = (ImageView) findViewById(R.id.imgpic4);
        imgpic5 = (ImageView) findViewById(R.id.imgpic5);
        imgpic6 = (ImageView) findViewById(R.id.imgpic6);
        imgpic7 = (ImageView) findViewById(R.id.imgpic7);
        imgpic8 = (ImageView) findViewById(R.id.imgpic8);
        imgpic9 = (ImageView) findViewById(R.id.imgpic9);
        imgpic10 = (ImageView) findViewById(R.id.imgpic10);
        imgpic11 = (ImageView) findViewById(R.id.imgpic11);
        imgpic12 = (ImageView) findViewById(R.id.imgpic12);
        ImageView shopBack = (ImageView) findViewById(R.id.shopBack);

        imgLogo.setOnClickListener(this);
        imgpic1.setOnClickListener(this);
        imgpic2.setOnClickListener(this);
        imgpic3.setOnClickListener(this);
        imgpic4.setOnClickListener(this);
        imgpic5.setOnClickListener(this);
        imgpic6.setOnClickListener(this);
        imgpic7.setOnClickListener(this);
        imgpic8.setOnClickListener(this);
        imgpic9.setOnClickListener(this);
        imgpic10.setOnClickListener(this);
        imgpic11.setOnClickListener(this);
        imgpic12.setOnClickListener(this);
        butsubmit.setOnClickListener(this);
        shopBack.setOnClickListener(this);
        // Camera captures and downloads are stored under this folder on external storage.
        String dirPath = Environment.getExternalStorageDirectory() + File.separator + "custeditphoto";
        mTempPhotoPath = dirPath + File.separator;
        File dirFile = new File(dirPath);
        // mkdir creates only the last folder level, so the external storage root must already
        // exist.
        if (!dirFile.exists())
            dirFile.mkdir();
    }

    /**
     * Dispatches each click by view id. Picture slots go to doEvents with their fixed file name;
     * submit and back have their own actions.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Butsubmit:
                // Logs the name of each pending picture before the upload.
                for (File f : mTempPhotoFile) {
                    Log.i("file", f.getName());
                }
                formUpload();
                break;
            case R.id.shopBack:
                // Deletion runs on its own thread, so finish is not held up. That thread can still
                // be running after the activity has finished.
                new Thread(delPhoto).start();
                finish();
                break;
            case R.id.imgLogo:
                // The slot name later becomes the upload key after ".png" is removed; for example
                // "pic3.png" is sent as "pic3".
                doEvents(v, "logo.png");
                break;
            case R.id.imgpic1:
                doEvents(v, "pic1.png");
                break;
            case R.id.imgpic2:
                doEvents(v, "pic2.png");
                break;
            case R.id.imgpic3:
                doEvents(v, "pic3.png");
                break;
            case R.id.imgpic4:
                doEvents(v, "pic4.png");
                break;
            case R.id.imgpic5:
                doEvents(v, "pic5.png");
                break;
            case R.id.imgpic6:
                doEvents(v, "pic6.png");
                break;
            case R.id.imgpic7:
                doEvents(v, "pic7.png");
                break;
            case R.id.imgpic8:
                doEvents(v, "pic8.png");
                break;
            case R.id.imgpic9:
                doEvents(v, "pic9.png");
                break;
            case R.id.imgpic10:
                doEvents(v, "pic10.png");
                break;
            case R.id.imgpic11:
                doEvents(v, "pic11.png");
                break;
            case R.id.imgpic12:
                doEvents(v, "pic12.png");
                break;
        }
    }

    /**
     * Records the tapped view and slot name before the sheet opens, because the camera or gallery
     * result arrives later with no reference to the slot. The sheet offers two entries plus a
     * cancel button.
     */
    public void doEvents(View iV, String iName) {
        imgView = iV;
        imgName = iName;
        List<TieBean> items = new ArrayList<>();
        items.add(new TieBean("拍照"));
        items.add(new TieBean("相册"));
        DialogUIUtils.showSheet(ShopMangeActivity.this, items, "取消", Gravity.BOTTOM, true,
                true, new DialogUIItemListener() {
            @Override
            public void onItemClick(CharSequence text, int position) {
                // Position 0 is the first entry, the camera; any other position opens the gallery.
                if (position == 0)
                    takePhoto();
                else
                    pickFromGallery();
            }

            // Cancel does nothing, so imgView and imgName keep the tapped slot until the next tap.
            @Override
            public void onBottomBtnClick() {
            }
        }).show();
    }

    /**
     * Launches the camera and asks it to write the photo to the temp directory under the current
     * slot name. On API 23 and later the CAMERA permission is checked first.
     */
    private void takePhoto() {
        if (Build.VERSION.SDK_INT >= 23) {
            int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                // When the permission is missing, the request code 222 is sent and the camera is
                // not opened on this tap.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 222);

            } else {
                Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The target is mTempPhotoPath + imgName, for example
                // ".../custeditphoto/pic2.png"; onActivityResult rebuilds the same path to read
                // the photo back.
                takeIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        getUriForFile(ShopMangeActivity.this, new File(mTempPhotoPath+imgName)));
                startActivityForResult(takeIntent, CAMERA_REQUEST_CODE);
            }
        } else {
                Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                takeIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        getUriForFile(ShopMangeActivity.this, new File(mTempPhotoPath+imgName)));
                startActivityForResult(takeIntent, CAMERA_REQUEST_CODE);
        }
    }
    /**
     * Builds a shareable URI for a file and throws NullPointerException on a null argument. On API
     * 24 and later it uses FileProvider, whose authority string must match a provider declared in
     * the manifest; older versions use a plain file URI.
     */
    private static Uri getUriForFile(Context context, File file) {
        if (context == null || file == null) {
            throw new NullPointerException();
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context.getApplicationContext(), "com.talbedor.daojiashop.fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }
    /**
     * Opens the system picker over external images; the chosen image's URI comes back through
     * data.getData().
     */
    private void pickFromGallery() {
        Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(pickIntent, GALLERY_REQUEST_CODE);
    }

    /**
     * Handles both picture sources for the slot in imgName. Any result other than RESULT_OK, such
     * as cancel, returns at once and leaves the view and the list unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case CAMERA_REQUEST_CODE:
                // Same path the camera was told to write to in takePhoto.
                File temp = new File(mTempPhotoPath+imgName);
                try {
                    Bitmap bitmap = ImgBitmapUtil.getBitmapFormUri(this, getUriForFile(this, temp));
                    // Reads the stored rotation of the photo; a non-zero value means the bitmap is
                    // turned upright before it is shown and saved.
                    int degree = ImgBitmapUtil.getBitmapDegree(temp.getAbsolutePath());
                    Bitmap newbitmap;
                    if (degree == 0) {
                        newbitmap = bitmap;
                    } else {  //给调整的相片角度
                        newbitmap = ImgBitmapUtil.rotateBitmapByDegree(bitmap,degree);// 把图片旋转为正的方向
                    }
                    ((ImageView) imgView).setImageBitmap(newbitmap);
                    // The upright bitmap is passed to saveFile with the same directory and slot
                    // name as temp, so the file that gets uploaded is the rotated one.
                    FileOpreateUtils.saveFile(newbitmap,mTempPhotoPath,imgName);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Removes every earlier entry with the same name, then appends the new file.
                // Example: [logo.png, pic2.png, pic3.png] with imgName "pic2.png": removal happens
                // at i=1, i-- makes it 0, and the loop increment brings it back to 1, so pic3.png,
                // which shifted into that place, is still checked.
                synchronized (mTempPhotoFile) {
                    for (int i = 0; i < mTempPhotoFile.size(); i++) {
                        File f = mTempPhotoFile.get(i);
                        if (f.getName().equals(imgName)) {
                            mTempPhotoFile.remove(f);
                            i--;
                        }
                    }
                    mTempPhotoFile.add(temp);
                }
                break;
            case GALLERY_REQUEST_CODE:
                // For a gallery pick the result intent carries the chosen image URI.
                Uri suri = data.getData();
                try {
                    Bitmap bitmap = ImgBitmapUtil.getBitmapFormUri(this, suri);
                    ((ImageView) imgView).setImageBitmap(bitmap);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
              String sPath = ImgBitmapUtil.getRealFilePath(this,suri);
                // getRealFilePath turns the content URI into a filesystem path so the picked file
                // can be copied.
                File file = new File(sPath);
                // The picked file's name is swapped for the slot name, so the copy lands in the
                // picked file's directory. Example: "/dcim/a.png" with slot "pic3.png" becomes
                // "/dcim/pic3.png".
                sPath = new File(file.getParentFile(), imgName).getPath();
                File newFile = new File(sPath);
                // The list stores this slot-named copy, not the picked original, so
                // deleteTempPhotoFile later removes the copy that sits beside the original.
                FileOpreateUtils.copyfile(file,newFile);
                synchronized (mTempPhotoFile) {
                    for (int i = 0; i < mTempPhotoFile.size(); i++) {
                        File f = mTempPhotoFile.get(i);
                        if (f.getName().equals(imgName)) {
                            mTempPhotoFile.remove(f);
                            i--;
                        }
                    }
                    mTempPhotoFile.add(newFile);
                }
                Log.d(">>>>", file.getAbsolutePath());
                break;
        }
    }

    /**
     * Returns the message for the first failed check, or "100" when everything passes, and fills
     * the string fields only in that last case. Checks run in order: at least one pending picture,
     * the required text fields, then the required slots logo, pic1 and pic3 to pic6. pic2 and pic7
     * to pic12 are optional.
     */
    public String getValidation() {
        String s;
        // An empty list fails here before any text field is looked at.
        if (mTempPhotoFile.size() == 0)
            s = "请添加店铺LOGO图标！";
        else if (TextUtils.isEmpty(editShopName.getText().toString().trim()))
            s = "请填写店铺名称！";
        else if (TextUtils.isEmpty(editaddress.getText().toString().trim()))
            s = "请填写联系地址！";
        else if (TextUtils.isEmpty(editaddress2.getText().toString().trim()))
            s = "请填写取货地址！";
        else if (TextUtils.isEmpty(editcontactTel.getText().toString().trim()))
            s = "请填写经理电话！";
        else if (TextUtils.isEmpty(editcontactName.getText().toString().trim()))
            s = "请填写经理姓名！";
        else if (TextUtils.isEmpty(editbankName.getText().toString().trim()))
            s = "请填写开户行！";
        else if (TextUtils.isEmpty(editbankNo.getText().toString().trim()))
            s = "请填写银行卡号！";
        else if (TextUtils.isEmpty(editbankRealname.getText().toString().trim()))
            s = "请填写开户人姓名！";
        else {
            String fileNames = "";
            for (File f : mTempPhotoFile) {
                fileNames += f.getName();
            }
            // Slots are found by searching the joined file names; for example "logo.pngpic1.png"
            // contains "logo" and "pic1".
            if (!fileNames.contains("logo"))
                s = "请添加商品LOGO图标！";
            else if (!fileNames.contains("pic1"))
                s = "请添加营业执照图片！";
            else if (!fileNames.contains("pic3"))
                s = "请添加身份证图片！";
            else if (!fileNames.contains("pic4"))
                s = "请添加手持身份证图片！";
            else if (!fileNames.contains("pic5"))
                s = "请添加银行卡正面照！";
            else if (!fileNames.contains("pic6"))
                s = "请添加银行卡反面照！";
            else {
                shopnamne = editShopName.getText().toString().trim();
                stel = edittel.getText().toString().trim();
                sqq = editqq.getText().toString().trim();
                address = editaddress.getText().toString().trim();
                address2 = editaddress2.getText().toString().trim();
                contacttel = editcontactTel.getText().toString().trim();
                contactname = editcontactName.getText().toString().trim();
                bankname = editbankName.getText().toString().trim();
                bankno = editbankNo.getText().toString().trim();
                bankrealname = editbankRealname.getText().toString().trim();
                s = "100";
            }
        }
        return s;
    }
    //上传方法
    public void formUpload() {
        // getValidation runs once for the test and again for the toast text; nothing changes
        // between the two calls, so both return the same message.
        if (!"100".equals(getValidation()))
            Toast.makeText(ShopMangeActivity.this, getValidation(), Toast.LENGTH_SHORT).show();
        else {
            // The loading dialog is shown before the params are built, and the callbacks below
            // dismiss it.
            dialog = DialogUIUtils.showLoading(this, "加载中", false, true, false, true).show();
            HashMap<String,Object> params = new HashMap<>();
            // uuid, channelId and os identify the user and client; loadshopData sends the same
            // three.
            params.put("uuid",UserInfo.getUuid());
            params.put("channelId",DataInfo.channelId);
            params.put("os",Constant.strOS);
            params.put("name",shopnamne);
            params.put("tel",stel);
            params.put("qq",sqq);
            params.put("address",address);
            params.put("address2",address2);
            params.put("contactTel",contacttel);
            params.put("contactName",contactname);
            params.put("bankName",bankname);
            params.put("bankNo",bankno);
            params.put("bankRealname",bankrealname);
            Log.i("Num",mTempPhotoFile.size()+"");
            for(File f:mTempPhotoFile){
                // replaceAll takes a regular expression in which "." matches any character; for
                // the slot names in this list it still just strips the ending, so "pic5.png"
                // becomes "pic5".
                params.put(f.getName().replaceAll(".png",""),f);
            }
            // With no server URL, the user is sent to login and nothing is posted.
            if(TextUtils.isEmpty(DataInfo.URL)){
                startActivity(new Intent(this,LoginActivity.class));
                finish();
                return;
            }
            // The text params and the File values are posted together to the submit endpoint.
            NetUtil.post(this, DataInfo.URL + Constant.SHOPMANGE_URL, params, new NetUtil.CallBack() {
                @Override
                public String success(String data) {
                    super.success(data);
                    dialog.dismiss();
                    // When NetUtil.isAgain is set, the reply is not read. formUpload starts over
                    // instead, validating again and showing a new loading dialog.
                    if(NetUtil.isAgain)
                        formUpload();
                    else {
                        try {
                            // A reply with state "success" shows a toast, deletes the temp
                            // pictures in the background and closes the screen. Any other state
                            // keeps the files so the user can resubmit. An unparsable reply or a
                            // missing "state" key ends in the generic server-error toast.
                            String status = new JSONObject(data).getString("state");
                            if ("success".equals(status)) {
                                Toast.makeText(ShopMangeActivity.this, "提交成功！", Toast.LENGTH_SHORT).show();
                                new Thread(delPhoto).start();
                                finish();
                            } else
                                Toast.makeText(ShopMangeActivity.this, "提交失败！", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            Toast.makeText(ShopMangeActivity.this, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                        }
                    }
                    return data;
                }

                @Override
                public void error(String data) {
                    super.error(data);
                    dialog.dismiss();
                    Toast.makeText(ShopMangeActivity.this, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
    //载入店铺信息
    public void loadshopData(){
        // Asks the server for the current profile and fills the screen from the reply. The dialog
        // is non-cancelable like the submit one but uses a different flag value.
        dialog = DialogUIUtils.showLoading(this, "加载中", false, true, true, true).show();
        HashMap<String,Object> params = new HashMap<>();
        params.put("uuid",UserInfo.getUuid());
        params.put("channelId",DataInfo.channelId);
        params.put("os",Constant.strOS);
        // With no server URL, the user is sent to login and nothing is posted.
        if(TextUtils.isEmpty(DataInfo.URL)){
            startActivity(new Intent(this,LoginActivity.class));
            finish();
            return;
        }
        NetUtil.post(this, DataInfo.URL + Constant.SHOPMANGE_INFO_URL, params, new NetUtil.CallBack() {
            @Override
            public String success(String data) {
                super.success(data);
                dialog.dismiss();
                // As in formUpload, NetUtil.isAgain makes the whole request run again instead of
                // reading this reply.
                if(NetUtil.isAgain)
                    loadshopData();
                else {
                    try {
                        JSONObject objectjson = new JSONObject(data);
                        String sState = objectjson.getString("state");
                        // A "failed" state shows the server's msg, and confirming it closes the
                        // screen. The code still goes on to the field assignments below.
                        if("failed".equals(sState)) {
                            Log.i("s", objectjson.getString("msg"));
                            DialogUIUtils.showAlert(ShopMangeActivity.this, "提示", objectjson.getString("msg"), "", "", "确定", "", true, true, false, new DialogUIListener() {
                                @Override
                                public void onPositive() {
                                    finish();
                                }

                                @Override
                                public void onNegative() {

                                }
                            }).show();
                        }
                        // getString throws on a missing key, and the empty catch below then skips
                        // every later assignment and download, so only the fields before that key
                        // are filled.
                        editShopName.setText(objectjson.getString("name"));
                        edittel.setText(objectjson.getString("tel"));
                        editqq.setText(objectjson.getString("qq"));
                        editaddress.setText(objectjson.getString("address"));
                        editaddress2.setText(objectjson.getString("address2"));
                        editcontactTel.setText(objectjson.getString("contactTel"));
                        editcontactName.setText(objectjson.getString("contactName"));
                        editbankName.setText(objectjson.getString("bankName"));
                        editbankNo.setText(objectjson.getString("bankNo"));
                        editbankRealname.setText(objectjson.getString("bankRealname"));
                        // The second argument is the Imghandler code for the slot: logo 1, pic1 to
                        // pic9 use 11 to 19, pic10 uses 110, pic11 uses 20 and pic12 uses 21. The
                        // values must stay in step with the cases there.
                        downloadBitmap(objectjson.getString("logo"),1,"logo.png");
                        downloadBitmap(objectjson.getString("pic1"),11,"pic1.png");
                        downloadBitmap(objectjson.getString("pic2"),12,"pic2.png");
                        downloadBitmap(objectjson.getString("pic3"),13,"pic3.png");
                        downloadBitmap(objectjson.getString("pic4"),14,"pic4.png");
                        downloadBitmap(objectjson.getString("pic5"),15,"pic5.png");
                        downloadBitmap(objectjson.getString("pic6"),16,"pic6.png");
                        downloadBitmap(objectjson.getString("pic7"),17,"pic7.png");
                        downloadBitmap(objectjson.getString("pic8"),18,"pic8.png");
                        downloadBitmap(objectjson.getString("pic9"),19,"pic9.png");
                        downloadBitmap(objectjson.getString("pic10"),110,"pic10.png");
                        downloadBitmap(objectjson.getString("pic11"),20,"pic11.png");
                        downloadBitmap(objectjson.getString("pic12"),21,"pic12.png");
                    } catch (Exception e) {
                    }

                }
                return data;
            }

            @Override
            public void error(String data) {
                super.error(data);
                dialog.dismiss();
                Toast.makeText(ShopMangeActivity.this, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
            }
        });
    }
    //把图片转为bitmap
    public void downloadBitmap(final String url, final int type,final String strName) {
        // One thread per picture: it fetches the URL, decodes it to a bitmap, and for png or jpg
        // URLs saves it locally and registers it as the slot's pending file. A malformed URL
        // returns without sending a message, so the view keeps its current image.
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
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
                    final Bitmap bitmap = BitmapFactory.decodeStream(is);
                    // Only a URL containing "jpg" or "png" anywhere is saved and registered. Other
                    // images are only shown, which leaves that slot without a file for
                    // getValidation.
                    if(url.contains("jpg")||url.contains("png")) {
                        String sep = File.separator;
                        // The text after the last separator becomes the local file name; a URL
                        // ending in "/img/x.jpg" gives "x.jpg". On Android File.separator is "/",
                        // matching URL paths.
                        String fileName = url.substring(url.lastIndexOf(sep) + 1);
                        // The file is saved under its server name in the "CusteditPhoto"
                        // subfolder, then copied to the slot name. The server-named copy goes to
                        // oldFile for deletion, and the slot-named copy becomes the pending
                        // upload.
                        FileOpreateUtils.saveFile(bitmap, mTempPhotoPath +"CusteditPhoto"+sep, fileName);
                        File serverFile = new File(mTempPhotoPath +"CusteditPhoto"+sep+ fileName);
                        File newFile = new File(mTempPhotoPath +"CusteditPhoto"+sep+ strName);
                        FileOpreateUtils.copyfile(serverFile, newFile);
                        oldFile.add(serverFile);
                        File temp = new File(mTempPhotoPath +"CusteditPhoto"+sep+strName);
                        // Any earlier entry for the same slot is removed, so each slot name
                        // appears at most once. This loop runs on a worker thread while the main
                        // thread and the other downloads may also change mTempPhotoFile, so it
                        // holds the list's lock, as they do.
                        synchronized (mTempPhotoFile) {
                            for (int i = 0; i < mTempPhotoFile.size(); i++) {
                                File f = mTempPhotoFile.get(i);
                                // Unlike the loops in onActivityResult, an entry is removed only
                                // when its file still exists as a regular file.
                                if (f.exists() && f.isFile() && f.getName().equals(strName))
                                    try {
                                        mTempPhotoFile.remove(f);
                                        i--;
                                    }catch (IndexOutOfBoundsException e){
                                        // The unchecked exception ends this thread before
                                        // sendMessage, so the slot's view is not updated.
                                        throw  new ConcurrentModificationException();
                                    }
                            }
                            mTempPhotoFile.add(temp);
                        }
                    }
                    // what and obj are set only after a full read. After an IOException the
                    // message keeps what 0, which no Imghandler case matches.
                    msg.what = type;
                    msg.obj = bitmap;
                    is.close();
                    conn.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Imghandler was created on the main thread when the activity was built, so
                // handleMessage runs there and can touch the views.
                Imghandler.sendMessage(msg);
            }
        }.start();
    }
    /**
     * Shows a downloaded bitmap in the view chosen by the message code. A null bitmap, for example
     * when decodeStream could not decode the stream, leaves the view as it was.
     */
    private Handler Imghandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (msg.obj != null)
                        imgLogo.setImageBitmap((Bitmap) msg.obj);
                    break;
                case 11:
                    if (msg.obj != null)
                        imgpic1.setImageBitmap((Bitmap) msg.obj);
                    break;
                case 12:
                    if (msg.obj != null)
                        imgpic2.setImageBitmap((Bitmap) msg.obj);
                    break;
                case 13:
                    if (msg.obj != null)
                        imgpic3.setImageBitmap((Bitmap) msg.obj);
                    break;
                case 14:
                    if (msg.obj != null)
                        imgpic4.setImageBitmap((Bitmap) msg.obj);
                    break;
                case 15:
                    if (msg.obj != null)
                        imgpic5.setImageBitmap((Bitmap) msg.obj);
                    break;
                case 16:
                    if (msg.obj != null)
                        imgpic6.setImageBitmap((Bitmap) msg.obj);
                    break;
                case 17:
                    if (msg.obj != null)
                        imgpic7.setImageBitmap((Bitmap) msg.obj);
                    break;
                case 18:
                    if (msg.obj != null)
                        imgpic8.setImageBitmap((Bitmap) msg.obj);
                    break;
                case 19:
                    if (msg.obj != null)
                        imgpic9.setImageBitmap((Bitmap) msg.obj);
                    break;
                case 110:
                    if (msg.obj != null)
                        imgpic10.setImageBitmap((Bitmap) msg.obj);
                    break;
                case 20:
                    if (msg.obj != null)
                        imgpic11.setImageBitmap((Bitmap) msg.obj);
                    break;
                case 21:
                    if (msg.obj != null)
                        imgpic12.setImageBitmap((Bitmap) msg.obj);
                    break;
            }
        }
    };
    /**
     * Shared cleanup task started on a new thread by the back arrow, the back key and a successful
     * submit.
     */
    Runnable delPhoto = new Runnable() {
        @Override
                public void run() {
            deleteTempPhotoFile();
        }
    };
    //清楚无用图片
    private void deleteTempPhotoFile() {
        // Deletes each pending file, then each server-named download, then fixed names in the temp
        // directory. The lists are CopyOnWriteArrayList, so these loops walk a snapshot and do not
        // see changes made while they run. Results of delete are ignored, and the lists keep their
        // entries.
        for (File f : mTempPhotoFile) {
            try {
                f.delete();
            }catch (IndexOutOfBoundsException e){
                throw  new ConcurrentModificationException();
            }

        }
        for (File f : oldFile) {
            try {
                f.delete();
            }catch (IndexOutOfBoundsException e){
                throw  new ConcurrentModificationException();
            }

        }
        // Example for i=3: pic3.png, pic3.jpg, logo3.jpg and logo3.png are checked directly in
        // mTempPhotoPath, not in its "CusteditPhoto" subfolder.
        for (int i = 1; i < 13; i++) {
            File logoPng = new File(mTempPhotoPath+ "logo" + i + ".png");
            File picPng = new File(mTempPhotoPath+ "pic" + i + ".png");
            File logoJpg = new File(mTempPhotoPath+ "logo" + i + ".jpg");
            File picJpg = new File(mTempPhotoPath+ "pic" + i + ".jpg");
            if (picPng.exists() && picPng.isFile())
                try {
                    picPng.delete();
                }catch (IndexOutOfBoundsException e){
                    throw  new ConcurrentModificationException();
                }
            if (picJpg.exists() && picJpg.isFile())
                try {
                    picJpg.delete();
                }catch (IndexOutOfBoundsException e){
                    throw  new ConcurrentModificationException();
                }
            if (logoJpg.exists() && logoJpg.isFile())
                try {
                    logoJpg.delete();
                }catch (IndexOutOfBoundsException e){
                    throw  new ConcurrentModificationException();
                }
            if (logoPng.exists() && logoPng.isFile())
                try {
                    logoPng.delete();
                }catch (IndexOutOfBoundsException e){
                    throw  new ConcurrentModificationException();
                }
        }
    }

    /**
     * The back key runs the same cleanup as the back arrow and returns true so the default back
     * handling does not also run; every other key goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new Thread(delPhoto).start();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
