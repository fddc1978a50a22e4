/*
 * Builds a tabbed screen for one area. onCreate reads the AREA extra, and the switch adds titled
 * fragments through page() or goods(), each already given its state. The pages and titles lists
 * are filled in step. A FragmentPagerAdapter then serves them by position, and the TabLayout takes
 * its labels from getPageTitle. The area decides both how many tabs appear and which state each
 * one lists.
 */
package com.talbedor.daojiashop;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.talbedor.daojiashop.GoodsMangement.CommodityMangeMentFragment;
import com.talbedor.daojiashop.functionmanage.WithdrawalsTabFragment;
import com.talbedor.daojiashop.activemanage.ActiveTabFragment;
import com.talbedor.daojiashop.commentmange.CommentTabFragment;
import com.talbedor.daojiashop.utils.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows an area's list fragments as tabs, each given the state that picks what it lists.
 */
public class TabsActivity extends AppCompatActivity {
    public static final String AREA = "area";
    /**
     * pages and titles are parallel lists: index i of one belongs with index i of the other, and
     * page() keeps this true by adding to both.
     */
    private final List<Fragment> pages = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabs);
        // String.valueOf turns a missing extra into "null", which matches no case, where switching
        // on a null String would throw. In that case the pager simply has no pages.
        switch (String.valueOf(getIntent().getStringExtra(AREA))) {
            case "4": // Constant.home_intent_mange: goods by state, with categories, shelf actions and adding
                goods("已上架", Constant.orderState_0);
                goods("已下架", Constant.orderState_1);
                goods("审核中", Constant.orderState_2);
                goods("在库", Constant.orderState_10);
                break;
            // This area has three tabs, not four: there is no 审核中 tab.
            case "5": // Constant.home_intent_store: the same goods, each opening its stock details
                goods("已上架", Constant.orderState_0);
                goods("已下架", Constant.orderState_1);
                goods("在库", Constant.orderState_10);
                break;
            case "withdrawals":
                // Two instances of one fragment class, told apart only by the state each is given.
                WithdrawalsTabFragment paid = WithdrawalsTabFragment.newInstance(), unpaid = WithdrawalsTabFragment.newInstance();
                paid.setWithdrawalsState(Constant.WITHDRAWALS_LISTTYPE_YES);
                unpaid.setWithdrawalsState(Constant.WITHDRAWALS_LISTTYPE_NO);
                page("已出款", paid);
                page("未出款", unpaid);
                break;
            case "active":
                // Each row is a {title, state} pair: tab[0] labels the tab and tab[1] is handed to
                // the fragment.
                for (String[] tab : new String[][]{{"进行中", Constant.ACTIVE_LISTTYPE_BEGINING},
                        {"未开始", Constant.ACTIVE_LISTTYPE_NOBEGIN}, {"已结束", Constant.ACTIVE_LISTTYPE_END}}) {
                    ActiveTabFragment fragment = ActiveTabFragment.newInstance();
                    fragment.setActiveState(tab[1]);
                    page(tab[0], fragment);
                }
                break;
            case "comment":
                for (String[] tab : new String[][]{{"全部", Constant.COMMENT_LISTTYPE_ALL},
                        {"未回复", Constant.COMMENT_LISTTYPE_NO}, {"差评", Constant.COMMENT_LISTTYPE_BAD}}) {
                    CommentTabFragment fragment = CommentTabFragment.newInstance();
                    fragment.setCommendState(tab[1]);
                    page(tab[0], fragment);
                }
                break;
        }
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the instance built in onCreate; no fragment is created here.
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);
    }

    private void page(String title, Fragment fragment) {
        titles.add(title);
        pages.add(fragment);
    }

    /**
     * Goods tabs also receive the area key through setActiveState. This is how the same fragment
     * class gets "4" or "5" alongside an orderState value shared by both areas.
     */
    private void goods(String title, String orderState) {
        CommodityMangeMentFragment fragment = new CommodityMangeMentFragment();
        fragment.setTitle(title);
        fragment.setOrderState(orderState);
        fragment.setActiveState(getIntent().getStringExtra(AREA));
        page(title, fragment);
    }
}
