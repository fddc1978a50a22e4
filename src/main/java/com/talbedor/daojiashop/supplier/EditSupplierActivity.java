/*
 * Edits an existing supplier: the launching intent supplies its name, contact, phone, address,
 * brand list, numeric id and a state label, which the form is pre-filled with. Brand rows work as
 * on the add screen: one row per brand from the intent, more through the add button, and each
 * row's delete icon removes it. On submit, printData joins the non-empty rows into main_brand,
 * then doPostSupplier validates the fields in order and posts them with the id and a numeric
 * state. The reply's "state" decides whether the screen closes or which toast appears.
 */
package com.talbedor.daojiashop.supplier;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dou361.dialogui.DialogUIUtils;
import com.talbedor.daojiashop.R;
import com.talbedor.daojiashop.utils.Constant;
import com.talbedor.daojiashop.utils.DataInfo;
import com.talbedor.daojiashop.utils.NetUtil;
import com.talbedor.daojiashop.utils.UserInfo;
import com.talbedor.daojiashop.utils.WarpLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EditSupplierActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView comIvBack;
    /**
     * The name is held as a TextView, filled from the intent and read back on submit.
     */
    private TextView buyTitle;
    private EditText buyName;
    private EditText bugTel;
    private EditText bugAddress;
    private LinearLayout addLayout;
    private WarpLinearLayout kayContainer;
    private Button submit;
    private Dialog dialog;
    private String supplier_name;
    private String contacts;
    private String contacts_tel;
    private String address;
    /**
     * Brand names from the intent, one per pre-filled row; read only while the view is built.
     */
    private ArrayList<String> list;
    /**
     * Supplier id sent with the update; 0 if the intent carries no "id".
     */
    private int id;
    private String main_brand = "";
    private String strName = "";
    /**
     * 0 when the intent's state label is "启用", 1 for any other label; sent as an int with the
     * update.
     */
    private int status = 0;

    /**
     * The intent must carry a "state" string, because equals is called on it, and a "list" extra,
     * which initView iterates; the fields are read before initView so it can pre-fill the form.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_supplier);
        //android6.0以后可以对状态栏文字颜色和填充色进行修改
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(getResources().getColor(android.R.color.white));
            //设置状态栏字体
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        supplier_name = getIntent().getStringExtra("supplier_name");
        contacts = getIntent().getStringExtra("contacts");
        contacts_tel = getIntent().getStringExtra("contacts_tel");
        address = getIntent().getStringExtra("address");
        list = getIntent().getStringArrayListExtra("list");
        id = getIntent().getIntExtra("id", 0);
        if (getIntent().getStringExtra("state").equals("启用")) {
            status = 0;
        } else {
            status = 1;
        }
        initView();
    }

    private void initView() {
        comIvBack = (ImageView) findViewById(R.id.comIvBack);
        buyTitle = (TextView) findViewById(R.id.buyTitle);
        buyName = (EditText) findViewById(R.id.buyName);
        bugTel = (EditText) findViewById(R.id.bugTel);
        bugAddress = (EditText) findViewById(R.id.bugAddress);
        addLayout = (LinearLayout) findViewById(R.id.addLayout);
        kayContainer = (WarpLinearLayout) findViewById(R.id.kayContainer);
        submit = (Button) findViewById(R.id.submit);
        comIvBack.setOnClickListener(this);
        submit.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        buyTitle.setText(supplier_name);
        buyName.setText(contacts);
        bugTel.setText(contacts_tel);
        bugAddress.setText(address);
        // One brand row per entry from the intent, in order; an empty list gives a form with no
        // rows until the user adds one.
        for (int i = 0; i < list.size(); i++) {
            addItemView(list.get(i));
        }
    }

    /**
     * Submit runs printData before doPostSupplier because the brand check reads main_brand, which
     * only printData fills.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comIvBack:
                finish();
                break;
            case R.id.submit:
                printData();
                doPostSupplier();
                break;
            case R.id.addLayout:
                addItemView(null);
                break;
        }
    }

    /**
     * Builds one brand row pre-filled with s; a null s, as the add button passes, gives an empty
     * row since TextView shows nothing for null text.
     */
    private void addItemView(String s) {
        View view = LayoutInflater.from(this).inflate(R.layout.brandedit, null);
        final EditText name = view.findViewById(R.id.goodNames);
        name.setText(s);
        ImageView delLayout = view.findViewById(R.id.delLayout);
        delLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kayContainer.removeView(view);
            }
        });
        kayContainer.addView(view);
    }
        /**
         * Rebuilds main_brand from the rows on screen, skipping blank ones: rows "A", "" and "B"
         * give main_brand "A,B". With every row blank or deleted it stays "" and the brand check
         * stops the update.
         */
        private void printData() {
            final StringBuilder sb = new StringBuilder();
            main_brand = "";
            for (int i = 0; i < kayContainer.getChildCount(); i++) {
                final View childAt = kayContainer.getChildAt(i);
                final EditText goodsNames = (EditText) childAt.findViewById(R.id.goodNames);
                ImageView del = (ImageView) childAt.findViewById(R.id.delLayout);
                String name = goodsNames.getText().toString().trim();
                if (!TextUtils.isEmpty(name)) {
                    strName = sb.append(name+",").toString();
                    main_brand = strName.substring(0, strName.length() - 1);
                }
                // Each row's delete icon is bound again here, still removing only that row from
                // kayContainer.
                del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int i1 = sb.indexOf(name);
                        kayContainer.removeView(childAt);
                    }
                });
                Log.e("pp", "主营品牌："+main_brand);
            }

    }
    /**
     * Same ordered checks as on the add screen (name, contact, phone, length 11, address, brands);
     * the first failure toasts and nothing is sent.
     */
    private void doPostSupplier() {
        String supplier_name = buyTitle.getText().toString().trim();
        String contacts = buyName.getText().toString().trim();
        String contacts_tel = bugTel.getText().toString().trim();
        String address = bugAddress.getText().toString().trim();
        if(TextUtils.isEmpty(supplier_name)){
            Toast.makeText(this,"请填写供货商名称",Toast.LENGTH_SHORT).show();
        }else if(TextUtils.isEmpty(contacts)){
            Toast.makeText(this,"请填写联系人",Toast.LENGTH_SHORT).show();
        }else if(TextUtils.isEmpty(contacts_tel)){
            Toast.makeText(this,"请填写联系人电话",Toast.LENGTH_SHORT).show();
        }else if(contacts_tel.length()!=11){
            Toast.makeText(this,"请填写正确的号码",Toast.LENGTH_SHORT).show();
        }else if(TextUtils.isEmpty(address)){
            Toast.makeText(this,"请填写供货商地址",Toast.LENGTH_SHORT).show();
        }else if(TextUtils.isEmpty(main_brand)){
            Toast.makeText(this,"请填写主营品牌",Toast.LENGTH_SHORT).show();
        }else {
            dialog = DialogUIUtils.showLoading(this, "加载中", false, true, true, true).show();
            HashMap<String, Object> params = new HashMap<>();
            params.put("uuid", UserInfo.getUuid());
            params.put("channelId", DataInfo.channelId);
            params.put("os", Constant.strOS);
            params.put("supplier_name", supplier_name);
            params.put("contacts", contacts);
            params.put("contacts_tel", contacts_tel);
            params.put("address", address);
            // Unlike the add screen, state is sent as the int 0 or 1 taken from the intent label,
            // and the id selects the supplier to update.
            params.put("state",status);
            Log.i("tag", main_brand);
            params.put("main_brand", main_brand);
            params.put("id",id);
            NetUtil.post(this, DataInfo.URL + Constant.SUPPLIERUPDATE, params, new NetUtil.CallBack() {
                @Override
                public String success(String data) {
                    super.success(data);
                    // The dialog is dismissed before parsing, so it closes even when the reply is
                    // not valid JSON.
                    dialog.dismiss();
                    try {
                        JSONObject objectjson = new JSONObject(data);
                        // This local status holds the reply's "state" string and hides the int
                        // field of the same name inside this block.
                        String status = objectjson.getString("state");
                        if ("success".equals(status)) {
                            Toast.makeText(EditSupplierActivity.this, "操作成功！", Toast.LENGTH_SHORT).show();
                            finish();
                        }else if("failed".equals(status)){
                            if(objectjson.getString("code").equals("400")){
                                Toast.makeText(EditSupplierActivity.this, "供应商名字已经存在", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(EditSupplierActivity.this, "服务器异常，请稍后重试！", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(EditSupplierActivity.this, "服务器解析失败！", Toast.LENGTH_SHORT).show();
                    }
                    return data;
                }

                // Transport failure closes the dialog and leaves the form open with its edits so
                // the user can resubmit.
                @Override
                public void error(String data) {
                    super.error(data);
                    dialog.dismiss();
                    Toast.makeText(EditSupplierActivity.this, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                }
            });
        }

    }
}
