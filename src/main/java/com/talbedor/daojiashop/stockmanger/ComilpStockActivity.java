/*
 * Screen for stocking a product. onCreate reads the "name" extra, then initView binds the form
 * views, registers this activity as click listener for the back and submit buttons, and shows the
 * name in editText4. Clicks are dispatched by view id in onClick.
 */
package com.talbedor.daojiashop.stockmanger;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbedor.daojiashop.R;

/**
 * info：进货
 */

public class ComilpStockActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView comIvBack;
    /**
     * These views are cast as TextView, so code here only uses the TextView API on them. The three
     * fields on the next line are EditText inputs.
     */
    private TextView editText4, textView2, breachNo, buyNum, purchasePrice, supplierid;
    private EditText terracePrice, memeberPrice, stock;
    private TextView toStockTime;
    private Button addStockaSub;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comilp_stock);
        // Read before initView because initView puts this value into editText4.
        name = getIntent().getStringExtra("name");
        initView();
    }

    private void initView() {
        comIvBack = (ImageView) findViewById(R.id.comIvBack);
        editText4 = (TextView) findViewById(R.id.editText4);
        textView2 = (TextView) findViewById(R.id.textView2);
        breachNo = (TextView) findViewById(R.id.breachNo);
        buyNum = (TextView) findViewById(R.id.buyNum);
        purchasePrice = (TextView) findViewById(R.id.purchasePrice);
        supplierid = (TextView) findViewById(R.id.supplierid);
        terracePrice = (EditText) findViewById(R.id.terracePrice);
        memeberPrice = (EditText) findViewById(R.id.memeberPrice);
        stock = (EditText) findViewById(R.id.stock);
        toStockTime = (TextView) findViewById(R.id.toStockTime);
        addStockaSub = (Button) findViewById(R.id.addStockaSub);

        // Both buttons share this activity's onClick, which tells them apart by id.
        comIvBack.setOnClickListener(this);
        addStockaSub.setOnClickListener(this);
        editText4.setText(name);
    }

    @Override
    public void onClick(View view) {
        // Only the back icon has a case, and it closes the screen. Any other id falls through the
        // switch without action.
        switch (view.getId()) {
            case R.id.comIvBack:
                finish();
                break;

        }
    }
}
