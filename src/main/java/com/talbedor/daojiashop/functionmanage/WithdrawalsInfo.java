/*
 * Shows the details of one withdrawal, using a map and a list of item models passed in the
 * launching Intent. onCreate binds the views, sets up the status bar and fills the header fields
 * from the map. It also joins the comma-separated formula into formulaText, which initView then
 * reads. initView picks which of two panels to show from the map's type, then adds one inflated
 * row per WithdrawItemModel. The order matters: initView reads map and formulaText, so it runs
 * only after onCreate has set both.
 */
package com.talbedor.daojiashop.functionmanage;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talbedor.daojiashop.R;
import com.talbedor.daojiashop.model.WithdrawItemModel;
import com.talbedor.daojiashop.utils.Constant;

import java.util.List;
import java.util.Map;

public class WithdrawalsInfo extends Activity{

    @Bind(R.id.tvPrice) TextView tvPrice ;//提现金额
    @Bind(R.id.tvcreatTime) TextView tvcreatTime ;//提现时间
    @Bind(R.id.tvShopName) TextView tvShopName ;//商家名称
    @Bind(R.id.tvOrderFee) TextView tvOrderFee ;//手续费
    @Bind(R.id.tvBankName) TextView tvBankName ;//银行名称
    @Bind(R.id.tvBankNo) TextView tvBankNo ;//银行卡号
    @Bind(R.id.tvBankRealname) TextView tvBankRealname ;//银行卡持有人姓名
    @Bind(R.id.tvusername) TextView tvusername ;//用户名
    @Bind(R.id.layOrderlist) LinearLayout layOrderlist ;//子订单
    @Bind(R.id.withdBack) ImageView withdBack ;//返回按钮
    /**
     * layFinishOut and layNoOut are alternative panels; initView always makes one VISIBLE and the
     * other GONE.
     */
    @Bind(R.id.layFinishOut) LinearLayout layFinishOut ;
    @Bind(R.id.layNoOut) LinearLayout layNoOut ;

    @Bind(R.id.tvTime) TextView tvTime ;//提交时间未出款
    @Bind(R.id.tvNoPrice) TextView tvNoPrice ;//提现金额未出款
    @Bind(R.id.withdrawal_info) TextView tvWithdrawal ;//提现规则
    @Bind(R.id.withdrawal_info1) TextView tvWithdrawal1 ;//提现规则
    /**
     * String keys read here: money, creatTime, name, orderFee, bankName, bankNo, bankRealname,
     * username, formula and type.
     */
    private Map<String, String> map;
    private List<WithdrawItemModel> list;
    private String currentLine;//由于是多行，所以临时变量保存每行
    /**
     * Starts empty and is only appended to, so it stays empty when the map has no formula. Both
     * tvWithdrawal and tvWithdrawal1 show this same text.
     */
    String formulaText="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.withdrawals_info);
        ButterKnife.bind(this);
        // From KITKAT on, the content draws under a translucent status bar. The root view is told
        // not to fit system windows, so no inset padding is added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup rootView = (ViewGroup) ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
            ViewCompat.setFitsSystemWindows(rootView,false);
            rootView.setClipToPadding(true);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        }
        // On LOLLIPOP and above this block runs after the one above. It clears the translucent
        // flags, and its setSystemUiVisibility call replaces the flags set there. The window then
        // draws a transparent status bar background itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        // Both extras must be present. The map is dereferenced right below and the list is
        // iterated in initView, so a missing extra throws NullPointerException.
        map = (Map) getIntent().getSerializableExtra("map");
        list = (List) getIntent().getSerializableExtra("list");
        // The amount is shown with the yuan suffix, e.g. money "100" shows as "100元"; a missing
        // key shows "null元".
        tvPrice.setText(map.get("money")+"元");
        tvcreatTime.setText(map.get("creatTime"));
        tvShopName.setText(map.get("name"));
        tvOrderFee.setText(map.get("orderFee"));
        tvBankName.setText(map.get("bankName"));
        tvBankNo.setText(map.get("bankNo"));
        tvBankRealname.setText(map.get("bankRealname"));
        tvusername.setText(map.get("username"));
        //获取返回的公式，拼接成字符串
        String formula = map.get("formula");
        if (formula!=null){
            // Each comma-separated part becomes its own line with a trailing newline, e.g. "a,b"
            // gives "a\nb\n".
            String[] split = formula.split(",");
            for(int i=0;i<split.length;i++){
                currentLine=split[i];
                formulaText = formulaText+currentLine+"\n";
            }
        }
        tvWithdrawal.setText(formulaText);
        withdBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Must come after map and formulaText are filled, because initView reads both.
        initView();
    }
    public void initView(){
        //控制是否出款
        if(Constant.WITHDRAWALS_LISTTYPE_YES.equals(map.get("type"))){
            // Only a type equal to WITHDRAWALS_LISTTYPE_YES shows the finished panel. Any other
            // value, null included, takes the pending branch.
            layFinishOut.setVisibility(View.VISIBLE);
            layNoOut.setVisibility(View.GONE);
        }else {
            // The pending panel repeats the creation time, amount and formula in its own views.
            layFinishOut.setVisibility(View.GONE);
            layNoOut.setVisibility(View.VISIBLE);
            tvTime.setText(map.get("creatTime"));
            tvNoPrice.setText(map.get("money")+"元");
            tvWithdrawal1.setText(formulaText);
        }

        // Rows are appended in list order. An empty list leaves layOrderlist with no children.
        for (WithdrawItemModel item:list){
            // Inflating with a null parent means the row's root layout attributes from XML are not
            // applied. addView below gives it the parent's default layout params.
            View view = LayoutInflater.from(this).inflate(R.layout.withdrawals_info_item, null);
            TextView orderno = (TextView) view.findViewById(R.id.orderno);
            TextView orderpayMoney = (TextView) view.findViewById(R.id.orderpayMoney);
            TextView orderShopGet = (TextView) view.findViewById(R.id.orderShopGet);
            TextView tvFee = (TextView) view.findViewById(R.id.tvFee);
            TextView tvPoints = (TextView) view.findViewById(R.id.tvPoints);
            TextView tvShopFee = (TextView) view.findViewById(R.id.tvShopFee);
            TextView orderappTake = (TextView) view.findViewById(R.id.orderappTake);
            orderno.setText(item.no);
            orderpayMoney.setText("￥"+item.payMoney);
            orderShopGet.setText("￥"+(item.shopGet));
            // A null or empty value is shown as ￥0.0 rather than left blank.
            if (TextUtils.isEmpty(item.appTake) ){
                orderappTake.setText("￥"+"0.0");
            }else{
                orderappTake.setText("￥"+item.appTake);
            }
            if (TextUtils.isEmpty(item.points) ){
                tvPoints.setText("￥"+"0.0");
            }else{
                tvPoints.setText("￥"+item.points);
            }
            //判断fee是否存在
            if (TextUtils.isEmpty(item.fee)){
                // Unlike appTake and points, a missing fee shows 无 instead of a zero amount. The
                // same holds for shopFee below.
                tvFee.setText("无");
            }else{
                tvFee.setText("￥"+item.fee);
            }
            //判断shopFee是否存在
            if (TextUtils.isEmpty(item.shopFee)){
                tvShopFee.setText("无");
            }else{
                tvShopFee.setText("￥"+item.shopFee);
            }
            layOrderlist.addView(view);
        }
    }
}
