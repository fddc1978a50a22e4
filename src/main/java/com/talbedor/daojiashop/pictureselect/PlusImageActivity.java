/*
 * Pages through a list of picture paths with a ViewPager, keeping position in step with the shown
 * page and the counter text. Deleting moves the shown path from imgList to delImgList and rebuilds
 * the pages. The back button, the back key and deleting the last picture all end through back(),
 * which returns both lists.
 */
package com.talbedor.daojiashop.pictureselect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.listener.DialogUIListener;
import com.talbedor.daojiashop.R;
import com.talbedor.daojiashop.utils.Constant;

import java.util.ArrayList;

/**
 * Shows the picked pictures one by one, starting at "position"; the shown one can be deleted. Going
 * back hands the pictures left (img_list) and the deleted ones (delImg_list) to the caller with
 * RESULT_CODE_VIEW_IMG.
 */
public class PlusImageActivity extends Activity implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private TextView positionTv;
    private ArrayList<String> imgList;
    /**
     * Collects the paths removed on this screen, in the order they were deleted.
     */
    private final ArrayList<String> delImgList = new ArrayList<>();
    private int position;
    private PagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.products_plus_image);
        imgList = getIntent().getStringArrayListExtra(Constant.IMG_LIST);
        if (imgList == null) imgList = new ArrayList<>();
        // Clamps the start page into the list: with 3 pictures an extra of 7 gives 2, and an empty
        // list gives 0 because max lifts the -1 from size - 1.
        position = Math.max(0, Math.min(getIntent().getIntExtra(Constant.POSITION, 0), imgList.size() - 1));
        viewPager = (ViewPager) findViewById(R.id.plusViewPager);
        positionTv = (TextView) findViewById(R.id.plusPosition);
        findViewById(R.id.plusBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        findViewById(R.id.plusDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePic();
            }
        });
        adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return imgList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int i) {
                ImageView image = new ImageView(PlusImageActivity.this);
                // Glide loads each entry, whether a file path or a URL, into a fresh ImageView for
                // that page.
                Glide.with(PlusImageActivity.this).load(imgList.get(i)).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int i, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the pager drop and rebuild every page on
                // notifyDataSetChanged, so a deleted picture does not stay on screen.
                return POSITION_NONE;
            }
        };
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(position);
        showPosition();
    }

    private void showPosition() {
        // The counter is 1-based: index 1 of 5 pictures shows "2/5".
        positionTv.setText((position + 1) + "/" + imgList.size());
    }

    private void deletePic() {
        DialogUIUtils.showAlert(this, "提 示", "要删除这张图片吗？", "", "", "确定", "取消", false, false, false, new DialogUIListener() {
            @Override
            public void onPositive() {
                // Removes the shown picture and records its path for the caller.
                delImgList.add(imgList.remove(position));
                // With no picture left there is nothing to page, so the result is returned at
                // once.
                if (imgList.isEmpty()) {
                    back();
                    return;
                }
                // Keeps position valid after removal: deleting index 2 of 3 leaves 2 pictures and
                // moves to index 1, while deleting index 0 stays at 0 and shows the next picture.
                position = Math.min(position, imgList.size() - 1);
                adapter.notifyDataSetChanged();
                viewPager.setCurrentItem(position);
                showPosition();
            }

            @Override
            public void onNegative() {
            }
        }).show();
    }

    private void back() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra(Constant.IMG_LIST, imgList);
        intent.putStringArrayListExtra(Constant.DELIMG_LIST, delImgList);
        // The caller gets this result code, not RESULT_OK, and reads both lists from the intent.
        setResult(Constant.RESULT_CODE_VIEW_IMG, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The back key returns the same result as the back button instead of finishing without
        // one.
        back();
    }

    @Override
    public void onPageSelected(int i) {
        // Keeps position in step with swipes, so a later delete removes the picture on screen.
        position = i;
        showPosition();
    }

    @Override
    public void onPageScrolled(int i, float offset, int offsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
