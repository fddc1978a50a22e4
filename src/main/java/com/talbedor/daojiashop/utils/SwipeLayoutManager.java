/*
 * Process-wide singleton that records the one SwipeLayout whose menu is open. A layout may swipe
 * only when it is that one or when none is open. closeOpenInstance closes that menu and clears the
 * slot.
 */
package com.talbedor.daojiashop.utils;

/**
 * 滑动控件管理类
 */
public class SwipeLayoutManager {

    private SwipeLayout openInstance;

    /**
     * The instance is created only when getInstance first loads this holder class.
     */
    private static class LazyHolder {
        private static final SwipeLayoutManager INSTANCE = new SwipeLayoutManager();
    }

    private SwipeLayoutManager() {

    }

    public static SwipeLayoutManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * 设置展开实例
     */
    public void setOpenInstance(SwipeLayout swipeLayout) {
        this.openInstance = swipeLayout;
    }

    public boolean isCouldSwipe(SwipeLayout swipeLayout) {
        return isOpenInstance(swipeLayout) || openInstance == null;
    }

    public boolean isOpenInstance(SwipeLayout swipeLayout) {
        return swipeLayout == openInstance;
    }

    /**
     * 关闭展开实例
     */
    public void closeOpenInstance() {
        if(openInstance != null) {
            openInstance.closeDeleteMenu();
            openInstance = null;
        }
    }
}
