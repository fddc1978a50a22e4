/*
 * Lets the user add one named attribute to the product whose id arrives as the "prodectId" intent
 * extra. The submit button trims the typed name and stops with a toast when it is empty; otherwise
 * it calls doSubmit, which shows a loading dialog and posts the user uuid, channel id, os, product
 * id and name to the attribute-add URL. A reply whose "state" is "success" sets result code 4 and
 * closes the screen. Any other outcome shows a toast and leaves the screen open for another try.
 */
package com.talbedor.daojiashop.customerattr;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.dou361.dialogui.DialogUIUtils;
import com.talbedor.daojiashop.R;
import com.talbedor.daojiashop.utils.Constant;
import com.talbedor.daojiashop.utils.DataInfo;
import com.talbedor.daojiashop.utils.NetUtil;
import com.talbedor.daojiashop.utils.UserInfo;

import java.util.HashMap;

import org.json.JSONObject;

public class CustAttrAddActivity extends Activity {

	private Dialog dialog;
	private EditText editAttr;
	private String prodectId;
	private String attrName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cust_attr_add);

		ImageView attrBack = (ImageView) findViewById(R.id.attrBack);
		editAttr = (EditText) findViewById(R.id.editAttr);
		Button butsubmit = (Button) findViewById(R.id.Butsubmit);

		prodectId = this.getIntent().getStringExtra("prodectId");

		butsubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The trimmed name is kept in a field rather than a local because doSubmit reads
				// it when building the request, including when it re-sends itself.
				attrName = editAttr.getText().toString().trim();
				if (TextUtils.isEmpty(attrName)) {
					Toast.makeText(CustAttrAddActivity.this, "请填写属性名称！",
							Toast.LENGTH_SHORT).show();
					return;
				}
				doSubmit();
			}
		});

		attrBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Expects attrName to be checked already by the submit listener; it does no checks of its own.
	 */
	public void doSubmit() {
		dialog = DialogUIUtils
				.showLoading(CustAttrAddActivity.this, "加载中", false, true,
						true, true).show();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("uuid", UserInfo.getUuid());
		params.put("channelId", DataInfo.channelId);
		params.put("os", Constant.strOS);
		params.put("id", prodectId);
		params.put("name", attrName);

		NetUtil.post(this, DataInfo.URL + Constant.SHOP_ATTRADD_URL, params,
				new NetUtil.CallBack() {
					@Override
					public String success(String data) {
						super.success(data);
						dialog.dismiss();
						// When NetUtil.isAgain is set after the response, the body is not parsed
						// and the same request is sent again with the stored name and a new
						// loading dialog.
						if (NetUtil.isAgain) {
							doSubmit();
						} else {
							try {
								// 服务器返回值
								JSONObject jsonObject = new JSONObject(data);
								// getString throws when the reply is not JSON or has no "state"
								// key; that lands in the catch below and shows the request-failed
								// toast instead of the server-error one.
								String status = jsonObject.getString("state");
								if ("success".equals(status)) {
									Toast.makeText(CustAttrAddActivity.this,
											"操作成功！", Toast.LENGTH_SHORT).show();
									// Result code 4 is set only on this path, so leaving by the
									// back button returns the default cancelled result to the
									// caller.
									setResult(4);
									finish();
								} else
									Toast.makeText(CustAttrAddActivity.this,
											"服务器异常，请稍后重试！",
											Toast.LENGTH_SHORT).show();

							} catch (Exception e) {
								Toast.makeText(CustAttrAddActivity.this,
										"服务器请求失败，请稍后重试！",
										Toast.LENGTH_SHORT).show();
							}
						}
						return data;
					}

					@Override
					public void error(String data) {
						super.error(data);
						dialog.dismiss();
						Toast.makeText(CustAttrAddActivity.this,
								"服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
					}

				});
	}
}
