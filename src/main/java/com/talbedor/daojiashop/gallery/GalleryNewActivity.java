/*
 * Shows a grid of gallery pictures fetched by keyword and lets the user pick several, returning
 * their picture values and a category id to the caller. onCreate reads the keyword, using a
 * default when it is empty, and a count of pictures already held, builds the grid, and then
 * getData posts the keyword and fills the adapter from the reply. Taps and drags select items
 * within pictureMaxNum, which stays 0 until a reply with ret 200 arrives. A contextual action bar
 * shows while anything is selected, and its done item returns the result with code 23 and closes.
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
import com.talbedor.daojiashop.adapter.Rectangle1Adapter;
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

public class GalleryNewActivity extends AppCompatActivity
        implements Rectangle1Adapter.Listener, MaterialCab.Callback, IOnSearchClickListener
{


    private DragSelectRecyclerView recyclerView;



    /**
     * Created in onCreate on the main thread, so the runnables posted to it run there.
     */
    private Handler handler;

    private Rectangle1Adapter adapter;

    private MaterialCab cab;

    /**
     * Set only in onCabItemClicked, to the category of the last selected item visited.
     */
    private String cat_id;
    /**
     * Stays 0 until getData gets ret 200, so before then onClick refuses every new pick.
     */
    private int pictureMaxNum = 0;//默认可选的最大数量
    /**
     * Latest list from the server, written on the OkHttp callback thread and read by the UI-thread
     * runnable that fills the adapter.
     */
    private List<DataBean> data;


    private Dialog dialog;
    private Context context;
    private SearchFragment searchFragment;
    /**
     * Sent as "title" by getData; OnSearchClick overwrites it.
     */
    private String keywords;
    /**
     * Count read from extra "i"; onClick adds it to the current selection when checking the limit.
     */
    private int existingCount;


    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rectangleview);
        handler = new Handler();
        context = this;
        keywords = getIntent().getStringExtra("keywords");
        existingCount = getIntent().getIntExtra("i",0);


        if (TextUtils.isEmpty(keywords)) {
            keywords = "手机";
        }


        initView();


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
        if (cab != null)
            cab.saveState(outState);

    }

    private Toolbar toolbar;

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        recyclerView = (DragSelectRecyclerView) findViewById(R.id.recyclist);
        toolbar.setTitle("商品图标图库");
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitleMarginStart(280);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.img_back);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The column count comes from the grid_width integer resource.
        recyclerView.setLayoutManager(new GridLayoutManager(this, getResources().getInteger(R.integer.grid_width)));
        adapter = new Rectangle1Adapter(this, this);
        // scale-in item animation
        adapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        adapter.isFirstOnly(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setAdapter(adapter);

        initData();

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


    @Override
    public void OnSearchClick(String keyword) {
        keywords = keyword;

    }

    @Override
    public void onClick(int index) {
        // A tap may always deselect; a new pick needs selected + 1 + existingCount ≤ pictureMaxNum,
        // e.g. with existingCount = 1 and 2 selected, 2 + 1 + 1 = 4 is the last allowed.
        if (adapter.getSelectedIndices().contains(index) || (pictureMaxNum >= (adapter.getSelectIndiceSize()+1+existingCount))) {
            adapter.toggleSelected(index);
        } else {
            Toast.makeText(this, "最多选择" + pictureMaxNum + "张", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLongClick(int index) {
        // Unlike a tap, a long press does not count existingCount toward the limit.
        if (adapter.getSelectedIndices().contains(index) || (pictureMaxNum >= (adapter.getSelectIndiceSize()+1))) {
            // Starts drag selection anchored at the pressed index.
            recyclerView.setDragSelectActive(true, index);
        } else {
            Toast.makeText(this, "最多选择" + pictureMaxNum + "张", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onSelectionChanged(int count) {
        // The first selection creates the action bar, and later changes only retitle it with the
        // count. When the count drops to zero the bar is finished and cab set to null, so the next
        // selection builds a new one.
        if (count > 0) {
            if (cab == null) {
                cab = new MaterialCab(this, R.id.cab_stub)
                        .setMenu(R.menu.cab)
                        .setCloseDrawableRes(R.drawable.ic_close)
                        .start(this);

                cab.getToolbar().setTitleTextColor(Color.WHITE);
            }
            cab.setTitleRes(R.string.cab_title_x, count);

        } else if (cab != null && cab.isActive()) {
            cab.reset().finish();
            cab = null;
        }
    }

    @Override
    public boolean onCabCreated(MaterialCab materialCab, Menu menu) {
        return true;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public boolean onCabItemClicked(MenuItem item) {
        // Joins the picture values of the selected items with commas in getSelectedIndices order,
        // e.g. three picks give "p1,p2,p3". cat_id is overwritten on each pass and ends as the
        // last item's category. With nothing selected, the url extra is empty and cat_id keeps its
        // earlier value.
        if (item.getItemId() == R.id.done) {
            StringBuilder sb = new StringBuilder();
            int count = 0;
            for (int index : adapter.getSelectedIndices()) {
                if (count > 0) sb.append(",");
                sb.append(adapter.getData().get(index).getPicture());
                count++;
                cat_id = adapter.getData().get(index).getCat_id();
            }
            adapter.clearSelected();
            Intent intent = new Intent();
            intent.putExtra("url", sb.toString());
            intent.putExtra("cat_id",cat_id);
            setResult(23,intent);
            finish();

        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // With a selection, back only clears it; a second back press leaves the screen.
        if (!adapter.getSelectedIndices().isEmpty()) {
            adapter.clearSelected();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCabFinished(MaterialCab cab) {
        // When the action bar finishes, the selection is cleared with it.
        adapter.clearSelected();
        return true;
    }


    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }


    private void setRefreshing(final boolean refreshing) {

    }


    public void initData() {

        // Posting puts the request after the current main-thread message, so it runs once onCreate
        // has returned.
        handler.post(new Runnable() {
            @Override
            public void run() {
                getData();
            }
        });
    }


    public void getData() {
        // The dialog stays up until onFailure or onResponse dismisses it.
        dialog = DialogUIUtils.showLoading(this, "加载中", false, true, false, true).show();

        Map<String, String> map = new HashMap<>();
        map.put("title", keywords);

        HttpUtils.getHttpUtils().doPost(Constant.GALLERY, map, new okhttp3.Callback() {
            private GalleryNewModel galleryNewModel;

            @Override
            public void onFailure(Call call, final IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        Toast.makeText(GalleryNewActivity.this.context, "网络连接失败！", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                dialog.dismiss();
                if (!response.isSuccessful()) {
                    // A response that is not successful becomes an exception before the body is
                    // read.
                    throw new IOException("Unexpected code " + response);
                }

                String str = response.body().string();

                Log.i("str",str);
                final Gson gson =  new Gson();
               // JsonPrimitive(str).getAsString() returns str unchanged, so Gson parses the raw
               // body.
               final JsonPrimitive jsonPrimitive = new JsonPrimitive(str);

                galleryNewModel = gson.fromJson(jsonPrimitive.getAsString(), GalleryNewModel.class);
                // ret 200 stores the list and allows picks up to Constant.MAX_SELECT_LOGO_NUM; ret
                // 400 shows the server's message and closes the screen.
                if (galleryNewModel.getRet() == 200) {

                    data = galleryNewModel.getData();
                    pictureMaxNum = Constant.MAX_SELECT_LOGO_NUM;

                }
                if(galleryNewModel.getRet() == 400){

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(GalleryNewActivity.this, galleryNewModel.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });

                    finish();
                }

                // The adapter is changed only on the UI thread and only with a non-empty list, so
                // an empty reply leaves any items already shown in place.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != data && data.size() > 0) {
                            adapter.setNewData(data);
                        }
                    }
                });
            }
        });
    }

}
