/*
 * Adds a new value to a product attribute, or edits an existing one, together with its purchase,
 * platform and member prices. onCreate reads the product id, the preselected attribute name and,
 * for editing, the value id, name and prices from intent extras. It then starts loadAttrData
 * before initView binds the views, so the attribute list arrives later and fills hmData and
 * attrData, which the attribute picker and doSubmit both rely on. Leaving the purchase-price field
 * calls getPrice, which asks the server for matching platform and member prices. doSubmit checks
 * the form, posts to the add or update URL depending on whether a value id was passed, and on
 * success returns result code 5.
 */
package com.talbedor.daojiashop.customerattr;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talbedor.daojiashop.R;
import com.talbedor.daojiashop.model.AttrListModel;
import com.talbedor.daojiashop.okgoresponse.CustAttrResponse;
import com.talbedor.daojiashop.selectview.selectUtil;
import com.talbedor.daojiashop.utils.Constant;
import com.talbedor.daojiashop.utils.DataInfo;
import com.talbedor.daojiashop.utils.NetUtil;
import com.talbedor.daojiashop.utils.UserInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CustAttrValueActivity extends Activity implements View.OnClickListener {

	private Dialog dialog;
	private TextView select_attr;
	private EditText editAttrValueName;
	private String sAttrName;
	/**
	 * Id of the attribute value being edited; empty or absent means a new value is being added,
	 * which decides both the prefill in initView and the URL and parameters in doSubmit.
	 */
	private String id;
	private String name, price, memeberPriceStr, typeId;
	private String buyPrice;
	private EditText editPrice, et_platformPrice, et_memeberPrice, memeberPrice;
	private String prodectId;
	/**
	 * Attribute name to attribute id, filled by loadAttrData; doSubmit looks up the shown name
	 * here, so a name with no entry cannot be submitted.
	 */
	private Map<String, String> hmData = new HashMap<String, String>();
	/**
	 * Attribute names in server order for the wheel picker; if two attributes share a name the
	 * picker lists both while hmData keeps the id of the later one.
	 */
	private ArrayList<String> attrData = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cust_attrvalue_addedit);

		prodectId = this.getIntent().getStringExtra("prodectId");
		sAttrName = this.getIntent().getStringExtra("sAttrName");
		id = this.getIntent().getStringExtra("id");
		name = this.getIntent().getStringExtra("name");
		price = this.getIntent().getStringExtra("price");
		memeberPriceStr = this.getIntent().getStringExtra("memeberPrice");
		buyPrice = this.getIntent().getStringExtra("buyPrice");
		typeId = this.getIntent().getStringExtra("typeId");
		// loadAttrData only starts the request; its callback fills hmData and attrData later,
		// after initView has run.
		loadAttrData();
		initView();
	}

	public void initView() {
		select_attr = (TextView) findViewById(R.id.select_attr);
		editAttrValueName = (EditText) findViewById(R.id.editAttrValueName);
		editPrice = (EditText) findViewById(R.id.buyPrice);
		et_platformPrice = (EditText) findViewById(R.id.platformPrice);
		et_memeberPrice = (EditText) findViewById(R.id.editmemeberPrice);
		Button butsubmit = (Button) findViewById(R.id.Butsubmit);
		ImageView attrBack = (ImageView) findViewById(R.id.attrBack);

		select_attr.setOnClickListener(this);
		butsubmit.setOnClickListener(this);
		attrBack.setOnClickListener(this);

		// The preselected name is shown before the list loads, but doSubmit still needs it to
		// match a loaded name.
		select_attr.setText(sAttrName);
		// Fields are prefilled only in edit mode; in add mode they start empty.
		if (!TextUtils.isEmpty(id)) {

			editAttrValueName.setText(name);
			et_platformPrice.setText(price);
			et_memeberPrice.setText(memeberPriceStr);
			editPrice.setText(buyPrice);
		}
		editPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				if (!b) getPrice(); // leaving the purchase price fills the platform and member prices
			}
		});

	}

	/**
	 * Asks the server for platform and member prices derived from the purchase price and product
	 * type; called when the purchase price field loses focus.
	 */
	public void getPrice() {
		String buyPrice = editPrice.getText().toString();
		// The literal text "null" is treated like an empty field, so no request is made and the
		// user is prompted for a purchase price.
		if (!TextUtils.isEmpty(buyPrice) && !buyPrice.equals("null")) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("buyPrice", buyPrice);
			params.put("productTypeId", typeId);
			params.put("uuid", UserInfo.getUuid());
			NetUtil.post(this, Constant.URL + Constant.GETPLATFORMPRICE, params,
					new NetUtil.CallBack() {
						@Override
						public String success(String data) {
							super.success(data);
							Log.i("json", data.toString());
							Gson gson = new Gson();
							PriceBean priceModel = gson.fromJson(data,
									PriceBean.class);
							// Only code 200 fills the prices; any other code leaves both fields as
							// they were, without a message.
							if (priceModel.getCode() == 200) {
								// Keeps at most two digits after the decimal point: for "12.3456"
								// i is 2 and the length 7 exceeds 4, so substring(0, 5) gives
								// "12.34"; "12.3" has length 4, not above 4, so it is shown
								// unchanged.
								int i = priceModel.getPrice().toString()
										.indexOf(".");

								if (priceModel.getPrice().length() > i + 2) {
									et_platformPrice
											.setText(priceModel.getPrice()
													.substring(0, i + 3));
								} else {
									et_platformPrice.setText(priceModel
											.getPrice());
								}
								// Same two-decimal cut for the member price, using its own dot
								// position.
								int j = priceModel.getMembersPrice().indexOf(".");
								if (priceModel.getMembersPrice().length() > j + 2) {
									et_memeberPrice.setText(priceModel.getMembersPrice()
											.substring(0, j + 3));
								} else {
									et_memeberPrice.setText(priceModel
											.getMembersPrice());
								}

							}
							return data;
						}

						@Override
						public void error(String data) {
							super.error(data);
						}
					});
		} else {
			Toast.makeText(CustAttrValueActivity.this, "请输入采购价价格",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Butsubmit:
			doSubmit();
			break;
		case R.id.attrBack:
			finish();
			break;
		case R.id.select_attr:
			// attrData is empty until loadAttrData succeeds, so tapping before then or after a
			// failed load only shows a toast.
			if (attrData.size() > 0) {
				selectUtil.alertBottomWheelOption(this, attrData,
						new selectUtil.OnWheelViewClick() {
							@Override
							public void onClick(int position) {
								// Only the shown text changes; doSubmit maps it back to an id
								// through hmData.
								select_attr.setText(attrData.get(position));
							}
						});
			} else {
				Toast.makeText(this, "暂无属性", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	public void loadAttrData() {
		dialog = DialogUIUtils
				.showLoading(CustAttrValueActivity.this, "加载中", false, true,
						false, true).show();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("uuid", UserInfo.getUuid());
		params.put("channelId", DataInfo.channelId);
		params.put("os", Constant.strOS);
		params.put("id", prodectId);
		NetUtil.post(this, DataInfo.URL + Constant.SHOP_ATTRLIST_URL, params,
				new NetUtil.CallBack() {

					@Override
					public String success(String data) {
						super.success(data);
						dialog.dismiss();
						// The repeat request is made before any parsing, so one load does not fill
						// the lists twice.
						if (NetUtil.isAgain) {
							loadAttrData();
						} else {
							// A reply that cannot be parsed, or that has no attrs list, ends in
							// the catch with a toast and leaves the lists as far as they were
							// filled.
							try {
								Gson gson = new Gson();
								Type type = new TypeToken<CustAttrResponse<List<AttrListModel>>>() {
								}.getType();
								CustAttrResponse<List<AttrListModel>> attrResponse = gson
										.fromJson(data, type);

								List<AttrListModel> attrlist = attrResponse.attrs;
								for (AttrListModel am : attrlist) {
									hmData.put(am.attrName, am.attrId);
									attrData.add(am.attrName);
								}
							} catch (Exception e) {
								Toast.makeText(CustAttrValueActivity.this,
										"服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT)
										.show();
							}
						}
						return data;
					}

					@Override
					public void error(String data) {
						super.error(data);
						dialog.dismiss();
						Toast.makeText(CustAttrValueActivity.this,
								"服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
					}

				});
	}

	public void doSubmit() {
		String attr = select_attr.getText().toString();
		String attrValueName = editAttrValueName.getText().toString().trim();
		String buyPrice = editPrice.getText().toString()
				.trim();
		String memeberPrice = et_memeberPrice.getText().toString().trim();
		String platformPrice = et_platformPrice.getText().toString().trim();
		// A shown name that is not in the loaded map, for example when loading failed or has not
		// finished, has no attribute id: the user is asked to choose one.
		String attrId = null;
		if (TextUtils.isEmpty(attr) || hmData.get(attr) == null) {
			Toast.makeText(CustAttrValueActivity.this, "请选择属性！",
					Toast.LENGTH_SHORT).show();
			return;
		} else {
			attrId = hmData.get(attr);
		}
		if (TextUtils.isEmpty(attrValueName)) {
			Toast.makeText(CustAttrValueActivity.this, "请填写名称！",
					Toast.LENGTH_SHORT).show();
			return;
		}
		// Only the attribute, value name and platform price are required; empty purchase and
		// member prices are sent as empty strings.
		if (TextUtils.isEmpty(platformPrice)) {
			Toast.makeText(CustAttrValueActivity.this, "请填写平台价格！",
					Toast.LENGTH_SHORT).show();
			return;
		}

		dialog = DialogUIUtils
				.showLoading(CustAttrValueActivity.this, "加载中", false, true,
						true, true).show();

		// The update URL is the default and is swapped for the add URL when no value id was passed
		// in.
		String url = DataInfo.URL + Constant.SHOP_ATTRVALUEUPDATE_URL;
		if (TextUtils.isEmpty(id)) {
			url = DataInfo.URL + Constant.SHOP_ATTRVALUEADD_URL;
		}

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("uuid", UserInfo.getUuid());
		params.put("channelId", DataInfo.channelId);
		params.put("os", Constant.strOS);
		// Adding sends the attribute id under "id"; updating sends it as "attrId" with the value
		// id as "valId".
		if (TextUtils.isEmpty(id)) {
			params.put("id", attrId);
		} else {
			params.put("attrId", attrId);
			params.put("valId", id);
		}

		params.put("name", attrValueName);
		params.put("price", platformPrice);
		params.put("buyPrice", buyPrice);
		params.put("membersPrice", memeberPrice);
		NetUtil.post(this, url, params, new NetUtil.CallBack() {
			@Override
			public String success(String data) {
				super.success(data);
				dialog.dismiss();
				if (NetUtil.isAgain) {
					// The repeat re-reads and re-checks the form, so it sends whatever the fields
					// hold at that moment.
					doSubmit();
				} else {
					try {
						JSONObject object = new JSONObject(data);

						String state = object.getString("state");
						if ("success".equals(state)) {
							Toast.makeText(CustAttrValueActivity.this, "操作成功！",
									Toast.LENGTH_SHORT).show();
							// Result code 5 is set only here, right before closing, so the caller
							// can tell a saved value from a back press.
							setResult(5);
							finish();
						} else {
							Toast.makeText(CustAttrValueActivity.this,
									"操作失败，请稍后重试！", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(CustAttrValueActivity.this, "服务器解析失败！",
								Toast.LENGTH_SHORT).show();
					}
				}
				return data;
			}

			@Override
			public void error(String data) {
				super.error(data);
				dialog.dismiss();
				Toast.makeText(CustAttrValueActivity.this, "服务器请求失败，请稍后重试！",
						Toast.LENGTH_SHORT).show();
			}
		});
	}
}
