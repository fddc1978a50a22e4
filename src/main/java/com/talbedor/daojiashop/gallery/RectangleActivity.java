/*
 * Shows a grid of detail pictures for the id passed as the "cat_id" extra and lets the user pick
 * some to return to the caller. onCreate builds the toolbar and grid, then initData posts getData,
 * which sends the id to the detail-pictures endpoint and, on a ret 200 reply, fills the adapter
 * and raises the pick limit from 0. Taps and long presses arrive through the adapter's Listener
 * callbacks, which check the limit before toggling an item or starting a drag. Each selection
 * change shows, retitles or closes a contextual action bar. The bar's done item joins the picked
 * strings with commas into the "url" extra and finishes with result code 23.
 */
package com.talbedor.daojiashop.gallery;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.afollestad.dragselectrecyclerview.DragSelectRecyclerView;
import com.afollestad.materialcab.MaterialCab;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.google.gson.JsonPrimitive;
import com.talbedor.daojiashop.R;
import com.talbedor.daojiashop.adapter.RectangleAdapter;
import com.talbedor.daojiashop.model.DetailsDiagramModel;
import com.talbedor.daojiashop.utils.Constant;
import com.talbedor.daojiashop.utils.HttpUtils;
import com.wyt.searchbox.SearchFragment;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class RectangleActivity extends AppCompatActivity implements RectangleAdapter.Listener, MaterialCab.Callback {
    private DragSelectRecyclerView recyclerView;
    private RectangleAdapter adapter;
    private static final int PAGE_SIZE = 6;
    private int currentPage = 1;
    private Dialog dialog;
    private Context context;
    private MaterialCab cab;
    private String keywords;
    private Handler handler;
    private String cat_id;
    /**
     * Pick limit. It stays 0 until a reply with ret 200 sets it, so before that every new pick is
     * refused with a "最多选择0张" toast, since 0 < size + 1 + existingCount holds for any non-negative
     * counts.
     */
    private int pictureMaxNum = 0;
    /**
     * Read from the "i" extra, 0 when absent, and added to the count in onClick, so pictures the
     * caller already holds use up part of the limit.
     */
    private int existingCount;
    private SearchFragment searchFragment;

    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rectangleview);
        // Created on the main thread in onCreate, so runnables posted to it from the OkHttp
        // callback run on the main thread.
        handler = new Handler();
        context = this;
        // Sent as the "picids" form field in getData; it is read before initView, which starts the
        // load.
        cat_id = getIntent().getStringExtra("cat_id");
        existingCount = getIntent().getIntExtra("i", 0);
        initView();
        // Runs after initView so the bar is restored over the built layout. When it gives null,
        // onSelectionChanged creates a new bar on the first selection.
        cab = MaterialCab.restoreState(savedInstanceState, this, this);
        // The light navigation bar flag exists from API 26; OR-ing it in keeps the flags already
        // set on the decor view.
        if (Build.VERSION.SDK_INT >= 26) {
            int flags = getWindow().getDecorView().getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            getWindow().getDecorView().setSystemUiVisibility(flags);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cab != null) {
            cab.saveState(outState);
        }
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.main_toolbar);
        recyclerView = (DragSelectRecyclerView) this.findViewById(R.id.recyclist);
        toolbar.setTitle("详情图图库");
        toolbar.setTitleTextColor(0xffffffff);
        toolbar.setTitleMarginStart(290);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.img_back);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The column count comes from a resource integer, so it can differ by configuration.
        recyclerView.setLayoutManager(new GridLayoutManager(this, getResources().getInteger(R.integer.grid_width)));
        adapter = new RectangleAdapter(this, this);
        adapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        adapter.isFirstOnly(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setAdapter(adapter);
        initData();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so the toolbar shows no option items; the back
        // icon still reaches onOptionsItemSelected as android.R.id.home.
        return true;
    }


    @Override
    public void onClick(int index) {
        // The limit counts the current selection, the new item and the extra "i". With
        // pictureMaxNum 10 and existingCount 3, a fourth pick passes (10 < 4+3 is false) and a fifth is
        // refused. An index that is already selected is always toggled, so deselecting is never
        // blocked.
        if (!adapter.getSelectedIndices().contains(index) && pictureMaxNum < adapter.getSelectIndiceSize() + 1 + existingCount) {
            Toast.makeText(this, "最多选择" + pictureMaxNum + "张", Toast.LENGTH_SHORT).show();
        } else {
            adapter.toggleSelected(index);
        }
    }


    @Override
    public void onLongClick(int index) {
        // Unlike onClick, this check leaves out existingCount, so a drag can start even when the taps would
        // already be refused. The drag itself is not limited here.
        if (!adapter.getSelectedIndices().contains(index) && pictureMaxNum < adapter.getSelectIndiceSize() + 1) {
            Toast.makeText(this, "最多选择" + pictureMaxNum + "张", Toast.LENGTH_SHORT).show();
        } else {
            recyclerView.setDragSelectActive(true, index);
        }
    }


    /**
     * A count of 0 finishes an active bar and drops it, so the next selection builds a fresh bar.
     * Selecting 3 items retitles the existing bar with cab_title_x and 3.
     */
    @Override
    public void onSelectionChanged(int count) {
        if (count > 0) {
            if (this.cab == null) {
                this.cab = new MaterialCab(this, R.id.cab_stub)
                        .setMenu(R.menu.cab)
                        .setCloseDrawableRes(R.drawable.ic_close)
                        .start(this);
                this.cab.getToolbar().setTitleTextColor(Color.WHITE);
            }
            this.cab.setTitleRes(R.string.cab_title_x, count);
        } else if (this.cab != null && this.cab.isActive()) {
            this.cab.reset().finish();
            this.cab = null;
        }
    }


    @Override
    public boolean onCabCreated(MaterialCab cab, Menu menu) {
        return true;
    }


    @SuppressLint("DefaultLocale")
    @Override
    public boolean onCabItemClicked(MenuItem item) {
        // Builds the result from the selected indices. With picks at indices 2 and 5 holding
        // strings a and b, the "url" extra is "a,b", because the separator goes before every item
        // but the first.
        if (item.getItemId() == R.id.done) {
            int traverse = 0;
            StringBuilder sb = new StringBuilder();
            for (Integer index : adapter.getSelectedIndices()) {
                if (traverse > 0) {
                    sb.append(",");
                }
                sb.append(adapter.getData().get(index));
                traverse++;
            }
            // The selection is cleared only after its indices have been read into the string.
            adapter.clearSelected();
            Log.i("sb", sb.toString());
            Intent intent = new Intent();
            intent.putExtra("url", sb.toString());
            // The thumbnail screen returns 17 instead, with a single thumb.
            setResult(23, intent);
            finish();
        }
        return true;
    }


    @Override
    public void onBackPressed() {
        // Back first clears a non-empty selection and leaves the screen only when nothing is
        // selected.
        if (!adapter.getSelectedIndices().isEmpty()) {
            adapter.clearSelected();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public boolean onCabFinished(MaterialCab cab) {
        // When the bar finishes, the selection is dropped as well, keeping the grid in step with
        // the bar.
        adapter.clearSelected();
        return true;
    }


    private void showToast(String msg) {
        Snackbar.make(recyclerView, msg, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    public void initData() {
        // Posting defers the request to a later pass of the main looper, after onCreate has
        // returned.
        handler.post(new Runnable() {

            @Override
            public void run() {
                getData();
            }
        });
    }

    public void getData() {
        // The dialog is kept in a field so both request callbacks can dismiss it.
        dialog = DialogUIUtils.showLoading(this, "加载中", false, true, false, true).show();
        Map<String, String> map = new HashMap<String, String>();
        map.put("picids", cat_id);
        HttpUtils.getHttpUtils().doPost(Constant.DETAILPICS, map, new okhttp3.Callback() {
            private List<String> data;
            private DetailsDiagramModel detailsDiagramModel;
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        Toast.makeText(context, "网络连接失败！", Toast.LENGTH_SHORT).show();

                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The dialog is dismissed from the OkHttp callback thread, before the status is
                // checked; onFailure dismisses it on the main thread.
                dialog.dismiss();
                if (!response.isSuccessful()) {
                    throw new IOException("Unexpected code " + response);
                } else {
                    String str = response.body().string();
                    Log.i("str",str);
                    Gson gson = new Gson();
                    // Wrapping the body in a JsonPrimitive and reading it back yields the same
                    // text, which Gson then parses into the model.
                    JsonPrimitive jsonPrimitive = new JsonPrimitive(str);
                    detailsDiagramModel = gson.fromJson(jsonPrimitive.getAsString(), DetailsDiagramModel.class);
                    // Only ret 200 fills data and sets the limit. Any other ret leaves data null
                    // and the limit at 0.
                    if(detailsDiagramModel.getRet()==200){
                        data = detailsDiagramModel.getData();
                        pictureMaxNum = Constant.MAX_SELECT_PIC_NUM;
                    }
                    // On ret 400 the message toast goes through the main-thread handler and finish
                    // is called, but execution goes on to the block below, which with data null
                    // shows the no-pictures toast as well.
                    if(detailsDiagramModel.getRet()==400){
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(RectangleActivity.this,detailsDiagramModel.getMessage(),Toast.LENGTH_SHORT).show();
                            }
                        });
                        finish();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An empty or missing list leaves the grid as it was and shows the
                            // no-pictures toast.
                            if (data != null && data.size() > 0) {
                                adapter.setNewData(data);
                            } else {
                                Toast.makeText(getApplicationContext(), "此商品暂无详情图片", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });


                }

            }
        });
    }
}
