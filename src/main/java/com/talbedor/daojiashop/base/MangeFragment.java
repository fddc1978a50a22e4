/*
 * Fragment base that stores three strings (title, active state and order state), set from outside
 * and read back through getters; the fields are protected, so subclasses can read them directly.
 */
package com.talbedor.daojiashop.base;

import android.support.v4.app.Fragment;

public class MangeFragment extends Fragment {

  /**
   * Read and written through getTitle and setTitle, whose names differ from the field's.
   */
  protected String fragmentTitle;
  protected String activeState;
    //订单状态
  protected  String orderState;
  public String  getTitle() {
        return fragmentTitle;
    }

  public  void setTitle(String title) {
       this.fragmentTitle=title;
    }

    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public String getActiveState() {
        return activeState;
    }

    public void setActiveState(String activeState) {
        this.activeState = activeState;
    }
}
