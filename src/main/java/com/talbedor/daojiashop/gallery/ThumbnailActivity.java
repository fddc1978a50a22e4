/*
 * Lets the user search a thumbnail gallery by title and return one picked thumbnail to the caller.
 * onCreate takes the "keywords" extra, with a default when it is empty, builds the grid and posts
 * getData. getData sends the keywords as the "title" field and, on a ret 200 reply, stores the
 * DataBean list, fills the adapter and sets the pick limit. Taps and long presses check that limit
 * before toggling an item or starting a drag, and each selection change shows, retitles or closes
 * the contextual action bar. Its done item puts a selected item's thumb into the "url" extra and
 * finishes with result code 17.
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
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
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
import com.talbedor.daojiashop.adapter.ThumbPicAdapter;
import com.talbedor.daojiashop.model.DataBean;
import com.talbedor.daojiashop.model.GalleryNewModel;
import com.talbedor.daojiashop.utils.Constant;
import com.talbedor.daojiashop.utils.HttpUtils;
import com.wyt.searchbox.SearchFragment;
import com.wyt.searchbox.custom.IOnSearchClickListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ThumbnailActivity extends AppCompatActivity implements ThumbPicAdapter.Listener, MaterialCab.Callback, IOnSearchClickListener {
    private DragSelectRecyclerView recyclerView;
    private ThumbPicAdapter adapter;
    private Dialog dialog;
    private Context context;
    private MaterialCab cab;
    private String keywords;
    private Handler handler;
    /**
     * Written on the OkHttp thread in onResponse and read in the main-thread runnable that fills
     * the adapter. As an activity field it keeps the list from the last ret 200 reply.
     */
    private List<DataBean> data;
    /**
     * Stays 0 until a ret 200 reply, so all earlier taps on unselected items are refused. After
     * that it holds Constant.MAX_SELECT_SMALL_LOGO_NUM.
     */
    private int pictureMaxNum = 0;
    /**
     * From the "i" extra, 0 when absent; it is counted in onClick but not in onLongClick.
     */
    private int existingCount;
    private SearchFragment searchFragment;
    private String picture;
    private String cat_id;
    private String cat_id1;

    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rectangleview);
        handler = new Handler();
        context = this;
        keywords = getIntent().getStringExtra("keywords");
        existingCount = getIntent().getIntExtra("i", 0);
        // A missing or empty extra falls back to a fixed search term, so the first request carries
        // a non-empty title.
        if (TextUtils.isEmpty(keywords)) {
            keywords = "手机";
        }
        initView();
        // A null result here leaves onSelectionChanged to build a new bar on the first selection.
        cab = MaterialCab.restoreState(savedInstanceState, this, this);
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
        toolbar.setTitle("商品缩略图图库");
        toolbar.setTitleTextColor(0xffffffff);
        toolbar.setTitleMarginStart(280);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.img_back);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new GridLayoutManager(this, getResources().getInteger(R.integer.grid_width)));
        adapter = new ThumbPicAdapter(this, this);
        adapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        adapter.isFirstOnly(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setAdapter(adapter);
        initData();

    }

    private void setRefreshing(boolean refreshing) {
    }

    private void initsearch() {
        searchFragment = SearchFragment.newInstance();
        searchFragment.setOnSearchClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only stores the keyword. No request is made here, so the grid changes only when getData runs
     * again.
     */
    @Override
    public void OnSearchClick(String keyword) {
        keywords = keyword;
    }

    @Override
    public void onClick(int index) {
        // The limit becomes 1 after a 200 reply. With existingCount 0, the first pick passes (1 < 1 is false)
        // and a second is refused. Any existingCount above 0 blocks every new pick.
        if (!adapter.getSelectedIndices().contains(index) && pictureMaxNum < adapter.getSelectIndiceSize() + 1 + existingCount) {
            Toast.makeText(this, "最多选择" + pictureMaxNum + "张", Toast.LENGTH_SHORT).show();
        } else {
            adapter.toggleSelected(index);
        }
    }

    @Override
    public void onLongClick(int index) {
        // This leaves out existingCount, unlike onClick. With pictureMaxNum 1, a drag can start from the first
        // item even when taps are refused.
        if (!adapter.getSelectedIndices().contains(index) && pictureMaxNum < adapter.getSelectIndiceSize() + 1) {
            Toast.makeText(this, "最多选择" + pictureMaxNum + "张", Toast.LENGTH_SHORT).show();
        } else {
            recyclerView.setDragSelectActive(true, index);
        }
    }

    /**
     * Same bar life cycle as the detail screen: the bar is created on the first non-zero count and
     * retitled with each count. At zero it is finished and dropped, so the next selection builds a
     * new one.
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
        // Each pass overwrites picture and cat_id, so after the loop they hold the values of the
        // last index the selected-indices collection yields; with one pick, that is the picked
        // item.
        if (item.getItemId() == R.id.done) {
            int traverse = 0;
            StringBuilder sb = new StringBuilder();
            for (Integer index : adapter.getSelectedIndices()) {
                if (traverse > 0) {
                    sb.append(",");
                }
                picture = adapter.getData().get(index).getThumb();
                traverse++;
                cat_id = adapter.getData().get(index).getCat_id();

            }
            adapter.clearSelected();
            Intent intent = new Intent();
            intent.putExtra("url", picture);
            // The detail screen returns 23 with a comma-joined list instead of one thumb.
            setResult(17, intent);
            finish();
        }
        return true;
    }
    @Override
    public void onBackPressed() {
        // Back first clears a non-empty selection and leaves only when nothing is selected.
        if (!adapter.getSelectedIndices().isEmpty()) {
            adapter.clearSelected();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCabFinished(MaterialCab cab) {
        adapter.clearSelected();
        return true;
    }


    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    public void initData() {
        // Defers the request to a later main-looper pass, after onCreate has returned.
        handler.post(new Runnable() {
            @Override
            public void run() {
                getData();
            }
        });
    }

    public void getData() {
        dialog = DialogUIUtils.showLoading(this, "加载中", false, true, false, true).show();
        Map<String, String> map = new HashMap<String, String>();
        // The current keywords go out as "title", so a keyword from OnSearchClick affects only
        // requests made after it.
        map.put("title", keywords);
        HttpUtils.getHttpUtils().doPost(Constant.GALLERY, map, new okhttp3.Callback() {
            private GalleryNewModel galleryNewModel;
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
                // The dialog is dismissed here for every response, and in onFailure after a
                // network error.
                dialog.dismiss();
                if (!response.isSuccessful()) {
                    throw new IOException("Unexpected code " + response);
                } else {
                    String str  = response.body().string();
                    Log.i("str",str);
                    Gson gson = new Gson();
                    // Wrapping and unwrapping as a JsonPrimitive yields the same text, which Gson
                    // parses into the model.
                    JsonPrimitive jsonPrimitive = new JsonPrimitive(str);
                    galleryNewModel = gson.fromJson(jsonPrimitive.getAsString(), GalleryNewModel.class);
                    // Only ret 200 replaces data and sets the limit. For other codes, data keeps
                    // what an earlier 200 reply stored, or null on the first load.
                    if(galleryNewModel.getRet()==200){
                        data = galleryNewModel.getData();
                        pictureMaxNum = Constant.MAX_SELECT_SMALL_LOGO_NUM;
                    }
                    // On ret 400 the message toast goes through the main-thread handler and finish
                    // is called, then the fill step below still runs.
                    if(galleryNewModel.getRet()==400){
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ThumbnailActivity.this,galleryNewModel.getMessage(),Toast.LENGTH_SHORT).show();
                            }
                        });
                        finish();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // With a missing or empty list nothing is shown, unlike the detail
                            // screen's no-pictures toast.
                            if (data != null && data.size() > 0) {
                                adapter.setNewData(data);
                            }
                        }
                    });
                }
            }
        });
    }
}
