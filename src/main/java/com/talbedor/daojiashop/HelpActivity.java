/*
 * A static help screen whose only behaviour is the back image closing it.
 */
package com.talbedor.daojiashop;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * 帮助: how the shop's screens are used.
 */
public class HelpActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        // finish() pops this screen off the back stack.
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
