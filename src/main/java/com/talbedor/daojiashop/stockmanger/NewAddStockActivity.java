/*
 * Lets the user enter one or more stock batches for the single product named by the intent extras
 * id and name, then submits them together to the server. onCreate starts an asynchronous supplier
 * request that fills a name-to-id map and a sorted name list used by every row's wheel picker,
 * then adds one editable row; tapping the add area appends more rows. While a row is edited,
 * leaving its purchase price asks the server for a platform price, and saving a production date
 * asks the server whether that date is allowed, recording the answer on the row's date view. On
 * submit, doStock validates all rows through printData, rejects refused or repeated dates,
 * serializes the rows with listToJson and posts them, closing the screen on success.
 */
package com.talbedor.daojiashop.stockmanger;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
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
import com.dou361.dialogui.listener.DialogUIDateTimeSaveListener;
import com.dou361.dialogui.listener.DialogUIListener;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.talbedor.daojiashop.R;
import com.talbedor.daojiashop.fileokgocallback.ActiveAndCommCallback;
import com.talbedor.daojiashop.model.StockBean;
import com.talbedor.daojiashop.okgoresponse.SupplierResponse;
import com.talbedor.daojiashop.selectview.selectUtil;
import com.talbedor.daojiashop.supplier.SupplierModel;
import com.talbedor.daojiashop.utils.Constant;
import com.talbedor.daojiashop.utils.DataInfo;
import com.talbedor.daojiashop.utils.NetUtil;
import com.talbedor.daojiashop.utils.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewAddStockActivity extends AppCompatActivity implements View.OnClickListener {

	private ImageView comBack;
	private LinearLayout addlayout;
	private LinearLayout addStockLayout;
	private Button addStockaSub;
	/**
	 * Product id from the intent; sent with every price, date-check and submit request.
	 */
	private String id;
	private Dialog dialog;
	/**
	 * Answer of the most recent date check.
	 */
	private boolean isNo;
	/**
	 * Shared by isBatchNo, which points it at the last checked date view, and doStock, which
	 * reuses it for its own scan of the rows.
	 */
	private TextView No;
	private TextView goodName;
	private String name;
	/**
	 * Rows gathered by printData and rebuilt from the views on each call; after a failed check it
	 * holds only the complete rows that came before the first incomplete one.
	 */
	private List<StockBean> list = new ArrayList<>();
	/**
	 * Text of the most recently refused date, shared by all rows; doStock shows it whichever row
	 * is refused.
	 */
	private String Nomessage = "";
	private String Pricemessage = "";
	private List<Boolean> listBoolean = new ArrayList<>();
	/**
	 * Supplier names in the order every row's wheel picker shows them; empty until getSupplier's
	 * response arrives.
	 */
	private ArrayList<String> listSupplier = new ArrayList<>();
	/**
	 * Name of the supplier last chosen in any row; doStock only checks that some row has set it.
	 */
	private String supplierName = "";
	/**
	 * Raw supplier records from the list request.
	 */
	private ArrayList<SupplierModel> listSupplierModel = new ArrayList<>() ;
	/**
	 * Supplier name to id as a string; a repeated name keeps the id of its last record.
	 */
	private HashMap<String,String> map = new HashMap<>();
	/**
	 * Id of the supplier last picked in any row; each row also keeps its own copy in its
	 * supplierid view.
	 */
	private String supplierid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_add_stock);
		// Starts the name list from empty before getSupplier appends to it.
		listSupplier.clear();
		// The light-status-bar flag needs API 23, so older devices keep their default status bar.
		if (Build.VERSION.SDK_INT >= 23) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(android.R.color.white));
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
		id = getIntent().getStringExtra("id");
		name = getIntent().getStringExtra("name");
		// The supplier request runs asynchronously, so a picker opened before its reply arrives
		// has no choices.
		getSupplier();
		initView();
		// The form starts with one empty row.
		addViewItem();
	}


	private void initView() {
		comBack = (ImageView) findViewById(R.id.comIvBack);
		goodName = (TextView) findViewById(R.id.editText4);
		goodName.setText(name);
		addStockaSub = (Button) findViewById(R.id.addStockaSub);
		addlayout = (LinearLayout) findViewById(R.id.addlayout);
		addStockLayout = (LinearLayout) findViewById(R.id.addStockLayout);

		addStockLayout.setOnClickListener(this);
		comBack.setOnClickListener(this);
		addStockaSub.setOnClickListener(this);

	}


	/**
	 * Back closes without saving; the add area appends an empty row; the submit button runs the
	 * whole validate-and-post flow.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.comIvBack:
				finish();
				break;
			case R.id.addStockLayout:
				addViewItem();
				break;
			case R.id.addStockaSub:
				doStock();

				break;
		}
	}

	/**
	 * Inflates one stock row, wires its controls and appends it to addlayout, whose child order is
	 * the order rows are later read and submitted in.
	 */
	private void addViewItem() {
		View view = LayoutInflater.from(this).inflate(R.layout.stockcontrol_item, null);
		ImageView delStock = (ImageView) view.findViewById(R.id.delStock);
		final TextView breachNo = (TextView) view.findViewById(R.id.breachNo);
		final EditText purchasePrice = (EditText) view.findViewById(R.id.purchasePrice);
		final EditText terracePrice = (EditText) view.findViewById(R.id.terracePrice);
		TextView bug_name = (TextView) view.findViewById(R.id.bug_name);
		TextView supplieridTv = (TextView) view.findViewById(R.id.supplierid);

			breachNo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The picker starts one minute after the current time. Each saved date is
					// checked with the server right away, and that result is what doStock later
					// reads from this row's date view.
					DialogUIUtils.showDatePick(NewAddStockActivity.this, Gravity.CENTER, "选择日期", System.currentTimeMillis() + 60 * 1000, 1, 0, new DialogUIDateTimeSaveListener() {
						@Override
						public void onSaveSelectedDate(int tag, String selectedDate) {
							breachNo.setText(selectedDate);
							isBatchNo(breachNo.getText().toString(), breachNo);

						}
					}).show();
				}
			});
		// Deleting asks first; the row is removed only in the dialog's onNegative callback, and
		// onPositive does nothing.
		delStock.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUIUtils.showAlert(NewAddStockActivity.this, "删除", "是否确定删除该商品条目", "", "", "取消", "确定", false, true, true, new DialogUIListener() {
					@Override
					public void onPositive() {
					}

					@Override
					public void onNegative() {
						addlayout.removeView(view);
					}
				}).show();
			}
		});


		// When the purchase price loses focus, getPrice fills this row's platform price from the
		// server; an empty price only shows a prompt.
		purchasePrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					getPrice(purchasePrice,terracePrice);
				}
			}
		});
		// Picks from the shared name list; the chosen name and its looked-up id go into this row's
		// views and also overwrite the activity-wide supplierName and supplierid.
		bug_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("list","" + listSupplier.size());
				selectUtil.alertBottomWheelOption(NewAddStockActivity.this, listSupplier, new selectUtil.OnWheelViewClick() {
					@Override
					public void onClick(int position) {
						// position indexes listSupplier, the list the wheel was built from, so map
						// yields the id for that name.
						String supplier_name = listSupplier.get(position);
						supplierid = map.get(supplier_name);
						bug_name.setText(supplier_name);
						supplieridTv.setText(supplierid);
						supplierName = bug_name.getText().toString().trim();
					}
				});
			}
		});
		addlayout.addView(view);
	}

	/**
	 * Walks the rows in order, reattaches each row's listeners and collects every complete row
	 * into list. Returns the prompt for the first empty field of the first incomplete row, or
	 * "1000" when every row is complete; with two rows where the second lacks a stock count, list
	 * holds only the first row and the stock prompt is returned.
	 */
	private String printData() {
		list.clear();
		String s;
		for (int i = 0; i < addlayout.getChildCount(); i++) {
			final View childAt = addlayout.getChildAt(i);
			EditText purchasePrice = (EditText) childAt.findViewById(R.id.purchasePrice);
			EditText terracePrice = (EditText) childAt.findViewById(R.id.terracePrice);
			final TextView breachNo = (TextView) childAt.findViewById(R.id.breachNo);
			EditText memeberPrice = (EditText) childAt.findViewById(R.id.memeberPrice);
			EditText stock = (EditText) childAt.findViewById(R.id.stock);
			final TextView bug_name = (TextView) childAt.findViewById(R.id.bug_name);
			ImageView delStock = (ImageView) childAt.findViewById(R.id.delStock);
			final TextView supplieridTv = (TextView) childAt.findViewById(R.id.supplierid);
			// Reattaching replaces the listeners set in addViewItem, since a view keeps one click
			// or focus listener; the behaviour matches, except that the supplier pick below also
			// sets the text colour.
			breachNo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogUIUtils.showDatePick(NewAddStockActivity.this, Gravity.CENTER, "选择日期", System.currentTimeMillis() + 60 * 1000, 1, 0, new DialogUIDateTimeSaveListener() {
						@Override
						public void onSaveSelectedDate(int tag, String selectedDate) {
							breachNo.setText(selectedDate);
							isBatchNo(breachNo.getText().toString(), breachNo);
						}
					}).show();
				}
			});
			delStock.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogUIUtils.showAlert(NewAddStockActivity.this, "删除", "是否确定删除该商品条目", "", "", "取消", "确定", false, true, true, new DialogUIListener() {
						@Override
						public void onPositive() {
						}

						@Override
						public void onNegative() {
							addlayout.removeView(childAt);
						}
					}).show();
				}
			});


			purchasePrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (!hasFocus) {
						getPrice(purchasePrice,terracePrice);


					}
				}
			});
			bug_name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectUtil.alertBottomWheelOption(NewAddStockActivity.this, listSupplier, new selectUtil.OnWheelViewClick() {
						@Override
						public void onClick(int position) {
							String supplier_name = listSupplier.get(position);
							bug_name.setText(supplier_name);
							bug_name.setTextColor(getResources().getColor(R.color.text_black));
							supplierid = map.get(supplier_name);
							supplierName = bug_name.getText().toString().trim();
							supplieridTv.setText(supplierid);
							Log.i("id","" + supplierid);
						}
					});
				}
			});

			String purchaseprice = purchasePrice.getText().toString().trim();
			String terraceprice = terracePrice.getText().toString().trim();
			String breachno = breachNo.getText().toString().trim();
			String stockNum = stock.getText().toString().trim();
			String buyName = bug_name.getText().toString().trim();
			String supplierId = supplieridTv.getText().toString().trim();

			// Fields are checked in this order and the first empty one ends the whole scan; the
			// supplier id view is not checked.
			if (TextUtils.isEmpty(purchaseprice)) {
				s = "请填写进货的价格";
				return s;
			}else if (TextUtils.isEmpty(terraceprice)) {
				s = "请填写平台价格";
				return s;
			} else if (TextUtils.isEmpty(breachno)) {
				s = "请填写生产日期";
				return s;
			} else if (TextUtils.isEmpty(stockNum)) {
				s = "请填写库存数量";
				return s;
			}else if (TextUtils.isEmpty(buyName)) {
				s = "请填写供货商";
				return s;
			}

			list.add(new StockBean(purchaseprice, terraceprice, breachno, stockNum, buyName, supplierId));

		}
		// Sentinel meaning every row passed; doStock compares against it.
		s = "1000";
		return s;

	}
	/**
	 * Turns each StockBean into one JSON object with the keys the submit request expects, keeping
	 * row order.
	 */
	public JSONArray listToJson(List<StockBean> list){//List->json

		JSONArray json = new JSONArray();
		for(StockBean stockBean:list){

			JSONObject jo = new JSONObject();

			try {
				jo.put("buyPice",stockBean.getBuyPice());
				jo.put("batchNo",stockBean.getBatchNo());
				jo.put("buyCount",stockBean.getBuyCount());
				jo.put("supplierName",stockBean.getSupplierName());
				jo.put("pice",stockBean.getPice());
				jo.put("supplierId",stockBean.getSupplierId());
			} catch (JSONException e) {
				// A failed put leaves the object partly filled, and it is still appended.
				e.printStackTrace();
			}
			json.put(jo);
		}
		return json;
	}

	/**
	 * Submits the rows after four checks in order: every row complete, some supplier chosen, no
	 * refused date, and no two rows with the same date. A failed check shows a toast and sends
	 * nothing.
	 */
	private void doStock() {

		// printData runs a second time only to get the message to show; it rescans the same views
		// and returns the same prompt.
		if (!"1000".equals(printData())){
			Toast.makeText(this,printData(),Toast.LENGTH_SHORT).show();
		}else if (TextUtils.isEmpty(supplierName)){
			Toast.makeText(this,"请选择供应商",Toast.LENGTH_SHORT).show();
		}else{
			// Each row's date view holds its own check: isBatchNo sets its max width to 1 when the
			// server reports the chosen date as not allowed and to 2 otherwise. No is the first row
			// whose date was refused; a row whose check has not come back is left to the server.
			No = null;
			for (int i = 0; i < addlayout.getChildCount() && No == null; i++) {
				TextView batch = (TextView) addlayout.getChildAt(i).findViewById(R.id.breachNo);
				if (batch.getMaxWidth() == 1) No = batch;
			}
			if (No != null) {
				Toast.makeText(this, Nomessage, Toast.LENGTH_SHORT).show();
			} else {

				// Compares each pair of rows once: if rows 0 and 2 share a date, the inner loop at
				// j = 0 meets y = 2 and the submit stops.
				for (int j = 0; j < list.size(); j++) {

					String batchNo = list.get(j).getBatchNo();
					String buyPice = list.get(j).getBuyPice();
					Log.i("jj", "日期===" + batchNo);
					Log.i("jj", "进货价===" + buyPice);

					for (int y = list.size() - 1; y > j; y--) {
						Log.i("jj", "已存在相同生产日期的库存,请重新选择日期===" + list.get(y).getBatchNo());
						if (batchNo.equals(list.get(y).getBatchNo())) {
							Toast.makeText(this, "已存在相同生产日期的库存,请重新选择日期", Toast.LENGTH_SHORT).show();
							return;
						}
					}
				}
				// The loading dialog is dismissed in both callbacks below.
				dialog = DialogUIUtils.showLoading(NewAddStockActivity.this, "加载中", false, true, true, true).show();

				HashMap<String, Object> maps = new HashMap<>();
				maps.put("uuid", UserInfo.getUuid());
				maps.put("channelId", DataInfo.channelId);
				maps.put("os", Constant.strOS);
				maps.put("productId",id);

				Log.i("list",listToJson(list).toString());

				// All rows go as one JSON array string in a single form field.
				maps.put("jsonArray",listToJson(list).toString());

				NetUtil.post(this, DataInfo.URL + Constant.ADDPRODUCTSTOCK, maps, new NetUtil.CallBack() {
					@Override
					public String success(String data) {
						super.success(data);
						dialog.dismiss();
						try {
							JSONObject jsonObject = new JSONObject(data);
							String state = jsonObject.getString("state");
							// Any other state only dismisses the dialog, leaving the user on the
							// form with the rows intact.
							if (state.equals("success")){

								Toast.makeText(NewAddStockActivity.this,"新增成功",Toast.LENGTH_SHORT).show();
								finish();
							}

						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(NewAddStockActivity.this, "服务器解析失败！", Toast.LENGTH_SHORT).show();
						}


						return data;
					}

					@Override
					public void error(String data) {
						super.error(data);
						dialog.dismiss();
						Toast.makeText(NewAddStockActivity.this, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
	}

	/**
	 * Asks the server for the platform price matching a purchase price for this product and shop,
	 * and writes it into the row's platform price field when the reply state is success; other
	 * states and request errors leave the field as it was.
	 */
	private void getPrice(final EditText purchasePrice, final TextView terracePrice){

		String s = purchasePrice.getText().toString();

		if (TextUtils.isEmpty(s)) {

			Toast.makeText(this, "请输入进货价格", Toast.LENGTH_SHORT).show();
		} else {

			HashMap<String, Object> maps = new HashMap<>();
			maps.put("uuid", UserInfo.getUuid());
			maps.put("channelId", DataInfo.channelId);
			maps.put("os", Constant.strOS);
			maps.put("buyPrice",s);
			maps.put("productId",id);
			maps.put("shopId", UserInfo.getShopId());

			NetUtil.post(this, DataInfo.URL + Constant.GETPRICE, maps, new NetUtil.CallBack() {
				@Override
				public String success(String data) {
					super.success(data);
					Log.i("json", data.toString());
					// The reply is mapped with Gson onto PriceModel, whose state and price are
					// read.
					PriceModel priceModel = new Gson().fromJson(data, PriceModel.class);
					if (priceModel.getState().equals("success")) {
						terracePrice.setText(priceModel.getPrice() + "");
					}
					return data;
				}

				@Override
				public void error(String data) {
					super.error(data);
				}
			});
		}
	}

	/**
	 * Asks the server whether the given production date may be used for this product and shop, and
	 * records the answer on textView itself so each row keeps its own result.
	 */
	private void isBatchNo(String batchNo,final TextView textView){
		HashMap<String, Object> map=new HashMap<>();
		map.put("uuid",UserInfo.getUuid());
		map.put("channelId",DataInfo.channelId);
		map.put("os",Constant.strOS);
		map.put("shopId",UserInfo.getShopId());
		map.put("productId",id);
		map.put("batchNo",batchNo);
		NetUtil.post(this,DataInfo.URL+Constant.ISBATCHNO,map,new NetUtil.CallBack(){
			@Override
			public String success(String data) {

				super.success(data);
				try {
					JSONObject objectjson=new JSONObject(data);
					String code=objectjson.getString("code");
					String msg=objectjson.getString("msg");
					// Only a 200 code carries an answer; other codes show the server's msg and
					// leave the row's mark unchanged.
					if (code.equals("200")){
						boolean isBatchNo=objectjson.getBoolean("isBatchNo");
						isNo=isBatchNo;
						No=textView;
						// Max width serves as a flag, not for layout; it is reset to allowed
						// first, so a later allowed date clears an earlier refusal for this row.
						No.setMaxWidth(2);
						if (! isNo){
							No.setMaxWidth(1);
							String txt=objectjson.getString("txt");
							// Kept for doStock, which shows the latest refusal text whichever row
							// is refused.
							Nomessage=txt;
							Toast.makeText(NewAddStockActivity.this, txt, Toast.LENGTH_SHORT).show();
						}else{
							No.setMaxWidth(2);
						}

					}else{
						Toast.makeText(NewAddStockActivity.this, msg, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e){
					Toast.makeText(NewAddStockActivity.this, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
				}

				return data;
			}

			@Override
			public void error(String data) {
				super.error(data);
				Toast.makeText(NewAddStockActivity.this, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
			}
		});
	}

	private Handler handler = new Handler();
	/**
	 * Fetches up to 999 suppliers in one page and builds the name-to-id map and the sorted name
	 * list used by every row's picker. A reply state of "login" leaves both untouched.
	 */
	private void getSupplier() {
		final ActiveAndCommCallback<SupplierResponse<List<SupplierModel>>> callback = new ActiveAndCommCallback<SupplierResponse<List<SupplierModel>>>() {
			@Override
			public void onSuccess(Response<SupplierResponse<List<SupplierModel>>> response) {
				String state = response.body().state;
				if (!"login".equals(state)) {
					// With null data the sort and copy below still run over whatever map already
					// holds.
					ArrayList<SupplierModel> results = (ArrayList<SupplierModel>) response.body().data;

					if (results != null){
						listSupplierModel.addAll(results);
						for (int i = 0; i < results.size(); i++) {
							SupplierModel model = results.get(i);
							map.put(model.supplier_name,model.id + "");
						}
					}

					// Ids are compared as strings, not numbers: ids "9", "10" and "2" come out as
					// "9", "2", "10".
					List<Map.Entry<String, String>> list = new ArrayList<>(map.entrySet());
					//然后通过比较器来实现排序
					Collections.sort(list, new Comparator<Map.Entry<String, String>>() {
						//按id降序排序
						public int compare(Map.Entry<String, String> o1,
										   Map.Entry<String, String> o2) {
							return o2.getValue().compareTo(o1.getValue());
						}

					});

					// Names are appended without clearing, so the list would grow if this callback
					// ran again.
					for (Map.Entry<String, String> mapping : list) {

						listSupplier.add(mapping.getKey());
					}

				}

			}

			@Override
			public void onError(Response<SupplierResponse<List<SupplierModel>>> response) {
				// Shows the exception message of the failed request.
				Toast.makeText(NewAddStockActivity.this, response.getException().getMessage(), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinish() {
			}
		};

		//网络请求
		PostRequest pr = OkGo.post(DataInfo.URL + Constant.SUPPLIERLIST)
				.headers("Content-Type", "multipart/form-data");

		pr.params("uuid", UserInfo.getUuid(), new boolean[0]);
		Log.i("uuid", UserInfo.getUuid());
		pr.params("channelId", DataInfo.channelId, new boolean[0]);
		Log.i("uuid", DataInfo.channelId);
		pr.params("os", Constant.strOS, new boolean[0]);
		// Form parameters ask for state 0 and a single page of up to 999 records; NO_CACHE sends
		// the request to the server each time the screen opens.
		pr.params("state", 0, new boolean[0]);
		pr.params("page", 1, new boolean[0]);
		pr.params("max", 999, new boolean[0]);
		pr.cacheMode(CacheMode.NO_CACHE).execute(callback);
	}
}
