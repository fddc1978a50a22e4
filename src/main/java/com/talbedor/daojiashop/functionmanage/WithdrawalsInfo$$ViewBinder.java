/*
 * Wires a WithdrawalsInfo screen's views into its fields and clears them again. bind looks up each
 * id in the source, casts the found view to the field's type and stores it on the target. unbind
 * nulls those same sixteen fields. So a field can only be used between these two calls.
 */
package com.talbedor.daojiashop.functionmanage;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talbedor.daojiashop.R;

/**
 * The type bound lets the binder assign the target's package-visible fields directly, without
 * reflection.
 */
public class WithdrawalsInfo$$ViewBinder<T extends WithdrawalsInfo> implements ButterKnife.ViewBinder<T> {


    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails instead of returning null when the id is missing from the layout,
        // so the activity never gets a null field from this binder.
        view = finder.findRequiredView(source, R.id.tvPrice, "field 'tvPrice'");
        // castView infers the target type from the field being assigned, e.g. TextView here and
        // LinearLayout for layOrderlist.
        target.tvPrice = finder.castView(view, R.id.tvPrice, "field 'tvPrice'");
        view = finder.findRequiredView(source, R.id.tvcreatTime, "field 'tvcreatTime'");
        target.tvcreatTime = finder.castView(view, R.id.tvcreatTime, "field 'tvcreatTime'");
        view = finder.findRequiredView(source, R.id.tvShopName, "field 'tvShopName'");
        target.tvShopName = finder.castView(view, R.id.tvShopName, "field 'tvShopName'");
        view = finder.findRequiredView(source, R.id.tvOrderFee, "field 'tvOrderFee'");
        target.tvOrderFee= finder.castView(view, R.id.tvOrderFee, "field 'tvOrderFee'");
        view = finder.findRequiredView(source, R.id.tvBankName, "field 'tvBankName'");
        target.tvBankName = finder.castView(view, R.id.tvBankName, "field 'tvBankName'");
        view = finder.findRequiredView(source, R.id.tvBankNo, "field 'tvBankNo'");
        target.tvBankNo = finder.castView(view, R.id.tvBankNo, "field 'tvBankNo'");
        view = finder.findRequiredView(source, R.id.tvBankRealname, "field 'tvBankRealname'");
        target.tvBankRealname = finder.castView(view, R.id.tvBankRealname, "field 'tvBankRealname'");
        view = finder.findRequiredView(source, R.id.tvusername, "field 'tvusername'");
        target.tvusername = finder.castView(view, R.id.tvusername, "field 'tvusername'");
        view = finder.findRequiredView(source, R.id.layOrderlist, "field 'layOrderlist'");
        target.layOrderlist = finder.castView(view, R.id.layOrderlist, "field 'layOrderlist'");
        view = finder.findRequiredView(source, R.id.withdBack, "field 'withdBack'");
        target.withdBack = finder.castView(view, R.id.withdBack, "field 'withdBack'");
        view = finder.findRequiredView(source, R.id.layFinishOut, "field 'layFinishOut'");
        target.layFinishOut = finder.castView(view, R.id.layFinishOut, "field 'layFinishOut'");
        view = finder.findRequiredView(source, R.id.layNoOut, "field 'layNoOut'");
        target.layNoOut = finder.castView(view, R.id.layNoOut, "field 'layNoOut'");
        view = finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'");
        target.tvTime = finder.castView(view, R.id.tvTime, "field 'tvTime'");
        view = finder.findRequiredView(source, R.id.tvNoPrice, "field 'tvNoPrice'");
        target.tvNoPrice = finder.castView(view, R.id.tvNoPrice, "field 'tvNoPrice'");
        // The view ids withdrawal_info and withdrawal_info1 land in the fields tvWithdrawal and
        // tvWithdrawal1, so a field's name does not match its id here.
        view = finder.findRequiredView(source, R.id.withdrawal_info, "field 'tvWithdrawal'");
        target.tvWithdrawal = finder.castView(view, R.id.withdrawal_info, "field 'tvWithdrawal'");
        view = finder.findRequiredView(source, R.id.withdrawal_info1, "field 'tvWithdrawal1'");
        target.tvWithdrawal1 = finder.castView(view, R.id.withdrawal_info1, "field 'tvWithdrawal1'");

    }

    /**
     * Drops every view reference bound above, so the views are no longer reachable through the
     * target after this call.
     */
    @Override
    public void unbind(T target) {
        target.tvPrice = null;
        target.tvcreatTime= null;
        target.tvShopName = null;
        target.tvOrderFee = null;
        target.tvBankName = null;
        target.tvBankNo = null;
        target.tvBankRealname = null;
        target.tvusername = null;
        target.layOrderlist = null;
        target.withdBack = null;
        target.layFinishOut = null;
        target.layNoOut = null;
        target.tvTime = null;
        target.tvNoPrice = null;
        target.tvWithdrawal = null;
        target.tvWithdrawal1 = null;

    }
}
