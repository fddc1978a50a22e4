/*
 * Shows a phone-setup guide layout chosen by the brand string in DataInfo.Brand, falling back to a
 * generic layout for any unmatched or null brand, and closes when the back image is tapped.
 */
package com.talbedor.daojiashop;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.talbedor.daojiashop.utils.DataInfo;

public class CurrencyInfoActivity extends Activity {
    int layout ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // equals is called on the literal, so a null DataInfo.Brand falls through to the generic
        // layout instead of throwing.
        if ("xiaomi".equals(DataInfo.Brand)) {
            layout = R.layout.activity_phonesetup_xiaomi;
        } else if ("oppo".equals(DataInfo.Brand)) {
            layout = R.layout.activity_phontsetup_oppo;
        } else if ("vivo".equals(DataInfo.Brand)) {
            layout = R.layout.activity_phonesetup_vivo;
        } else if ("huawei".equals(DataInfo.Brand)) {
            layout = R.layout.activity_phonesetup_huawei;
        } else if ("samsung".equals(DataInfo.Brand)) {
            layout = R.layout.activity_phonesetup_sansung;
        } else if ("meizu".equals(DataInfo.Brand)) {
            layout = R.layout.activity_phonesetup_meizu;
        } else {
            layout = R.layout.activity_phontsetup_other;
        }
        setContentView(layout);
        // Each of the seven layouts needs a view with id imgBack, or findViewById returns null and
        // this call throws.
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
