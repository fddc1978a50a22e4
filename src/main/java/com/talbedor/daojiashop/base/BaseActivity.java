package com.talbedor.daojiashop.base;

import android.support.v7.app.AppCompatActivity;

/**
 * Activity base of the goods screens.
 */
public class BaseActivity extends AppCompatActivity {
}
