/*
 * Editable stock-details adapter. Each product row has an add button that appends an entry of
 * input fields to the row's container: purchase, platform and member price, production date,
 * quantity and unit. addItemView wires each entry's date picker, unit wheel and delete dialog.
 * printData walks the entries of one container and returns the first prompt for a missing value.
 * Entries exist only as views inside the container, which is tagged with its model, so rebinding
 * the same model keeps them while binding a different one discards them.
 */
package com.talbedor.daojiashop.beLaidUp;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.listener.DialogUIDateTimeSaveListener;
import com.dou361.dialogui.listener.DialogUIListener;
import com.talbedor.daojiashop.R;
import com.talbedor.daojiashop.model.OrderListModel;
import com.talbedor.daojiashop.selectview.selectUtil;

import java.util.ArrayList;
import java.util.List;

public class StockEditDetailsAdapter extends BaseQuickAdapter<OrderListModel> {
    public OnItemClickListener listener;
    private String title;
    private String state;
    /**
     * Unit labels shown by the wheel in addItemView and printData; filled once in the constructor,
     * and the wheel's selected position indexes straight back into this list.
     */
    private ArrayList<String> typeUnit=new ArrayList<>();

    public StockEditDetailsAdapter(Context context, List<OrderListModel> data) {
        super(R.layout.stock_detail_item, data);
        typeUnit.add("件");
        typeUnit.add("包");
        typeUnit.add("袋");

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, OrderListModel model) {

        TextView codeTv = baseViewHolder.getView(R.id.code);
        TextView goodName = baseViewHolder.getView(R.id.goodName);
        LinearLayout addLayout = baseViewHolder.getView(R.id.addlayout);
        TextView addView= baseViewHolder.getView(R.id.addView);
        goodName.setText(model.shopName);
        codeTv.setText(model.refundId+"");
        // A row recycled for another product drops the entries it held for the last one.
        if (addLayout.getTag() != model) {
            addLayout.removeAllViews();
            addLayout.setTag(model);
        }
        // Set again on every bind. The captured container belongs to this holder, so the add
        // button appends to the row it sits in.
        addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addItemView(addLayout);
            }
        });

    }

    /**
     * Builds one entry and appends it to the given container. Each handler closes over this
     * entry's own views, so an entry's picker, wheel and delete button act only on that entry.
     */
    public void addItemView(LinearLayout addLayout) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.stock_edit_price_item, null);
        EditText buyPrice=view.findViewById(R.id.purchasePrice);// 采购价
        EditText platformPrice=view.findViewById(R.id.terracePrice);//平台价
        EditText  memeberPrice=view.findViewById(R.id.memeberPrice);//会员价
        TextView breachNo=view.findViewById(R.id.breachNo);//生产日期
        EditText buyNum=view.findViewById(R.id.num);//购买数量
        ImageView delStock = view.findViewById(R.id.delStock);
        TextView selectDW = view.findViewById(R.id.dw);
        breachNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker is passed the current time plus 60,000 ms, one minute ahead. The
                // chosen date string goes into the production-date field that printData later
                // reads.
                DialogUIUtils.showDatePick(mContext, Gravity.CENTER, "选择日期", System.currentTimeMillis()+60*1000, 1
                        , 0, new DialogUIDateTimeSaveListener() {
                            @Override
                            public void onSaveSelectedDate(int tag, String selectedDate) {
                                breachNo.setText(selectedDate);
                            }

                        }).show();
            }
        });

        delStock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires mContext to be an Activity.
                DialogUIUtils.showAlert((Activity)mContext, "删除", "是否确定删除该商品条目", "", "", "取消", "确定", false, true, true, new DialogUIListener() {
                    @Override
                    public void onPositive() {

                    }

                    // The entry is removed only from this negative callback; the positive callback
                    // leaves the entry in place.
                    @Override
                    public void onNegative() {
                        addLayout.removeView(view);
                    }
                }).show();

            }
        });


       buyPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
           @Override
           public void onFocusChange(View v, boolean hasFocus) {

           }
       });



        selectDW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectUtil.alertBottomWheelOption(mContext, typeUnit,
                        new selectUtil.OnWheelViewClick() {
                            @Override
                            public void onClick(int position) {
                                // position indexes typeUnit, e.g. position 1 writes the second of
                                // the three labels.
                                selectDW.setText(typeUnit.get(position));
                            }
                        });
            }
        });
        // Appended last, so entries appear in the order the add button was pressed, and printData
        // checks them in that order.
        addLayout.addView(view);
    }
    /**
     * 校验每个条目的输入，返回第一条提示信息，全部填写时返回 "100"
     * @param addLayout
     */
    public String printData(LinearLayout addLayout) {
        // With no children the loop is skipped and the success value is returned at once.
        for (int i = 0; i < addLayout.getChildCount(); i++) {
            View view =addLayout.getChildAt(i);
            EditText buyPrice=view.findViewById(R.id.purchasePrice);// 采购价
            EditText platformPrice=view.findViewById(R.id.terracePrice);//平台价
            EditText  memeberPrice=view.findViewById(R.id.memeberPrice);//会员价
            TextView breachNo=view.findViewById(R.id.breachNo);//生产日期
            EditText buyNum=view.findViewById(R.id.num);//购买数量
            ImageView delStock = view.findViewById(R.id.delStock);
            TextView selectDW = view.findViewById(R.id.dw);
            // Attaches the same date, delete and unit handlers as addItemView to each entry,
            // replacing the ones already set, before the entry's values are read.
            breachNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    DialogUIUtils.showDatePick(mContext, Gravity.CENTER, "选择日期", System.currentTimeMillis()+60*1000, 1
                            , 0, new DialogUIDateTimeSaveListener() {
                                @Override
                                public void onSaveSelectedDate(int tag, String selectedDate) {
                                    breachNo.setText(selectedDate);
                                }

                            }).show();
                }
            });

            delStock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUIUtils.showAlert((Activity)mContext, "删除", "是否确定删除该商品条目", "", "", "取消", "确定", false, true, true, new DialogUIListener() {
                        @Override
                        public void onPositive() {

                        }

                        @Override
                        public void onNegative() {
                            addLayout.removeView(view);
                        }
                    }).show();

                }
            });


            buyPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                }
            });



            selectDW.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectUtil.alertBottomWheelOption(mContext, typeUnit,
                            new selectUtil.OnWheelViewClick() {
                                @Override
                                public void onClick(int position) {
                                    selectDW.setText(typeUnit.get(position));
                                }
                            });
                }
            });

            // Each value is trimmed, so a field holding only spaces counts as empty.
            String buyPricedata = buyPrice.getText().toString().trim();//采购价
            String platformPricedata = platformPrice.getText().toString().trim();//平台价
            String memeberPricedata = memeberPrice.getText().toString().trim();//会员价
            String breachNodata = breachNo.getText().toString().trim();//生产日期
            String buyNumdata = buyNum.getText().toString().trim();//购买数量
            String selectDWdata = selectDW.getText().toString().trim();//购买单位
            // Checks run in field order and return at the first gap. E.g. with entry one complete
            // and entry two missing only its quantity, the quantity prompt is returned and no
            // later entry is examined.
            if (TextUtils.isEmpty(buyPricedata)) {
                return "请输入采购价";
            }
            if (TextUtils.isEmpty(platformPricedata)) {
                return "请输入平台价";
            }
            if (TextUtils.isEmpty(memeberPricedata)) {
                return "请输入会员价";
            }
            if (TextUtils.isEmpty(breachNodata)) {
                return "请选择生产日期";
            }
            if (TextUtils.isEmpty(buyNumdata)) {
                return "请输入购买数量";
            }
            if (TextUtils.isEmpty(selectDWdata)) {
                return "请选择单位";
            }
        }

        return "100";
    }


    public interface OnItemClickListener {
        void onClick(View v, OrderListModel model);
    }

    /**
     * Forwards a tap with its stored model to the adapter's listener, which must be set before the
     * tap.
     */
    public class MyListener implements View.OnClickListener {
        OrderListModel itemmodel;

        public MyListener(OrderListModel itemmodel) {
            this.itemmodel = itemmodel;
        }
        @Override
        public void onClick(View v) {
            listener.onClick(v, itemmodel);

        }
    }
}
