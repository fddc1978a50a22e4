package com.talbedor.daojiashop.customerattr;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.talbedor.daojiashop.R;

/**
 * The price settings of the new attribute screens; nothing is set here yet.
 */
public class PriceSetActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attrs_price_set);
        // The screen only finishes without setting a result, so the caller receives
        // RESULT_CANCELED.
        findViewById(R.id.main_nav_backbutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
