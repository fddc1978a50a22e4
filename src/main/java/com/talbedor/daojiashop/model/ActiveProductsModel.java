/*
 * Serializable product entry with id, name, picture, stock and price as strings, plus a mutable
 * ischeck flag read and set through its accessors.
 */
package com.talbedor.daojiashop.model;

import java.io.Serializable;

public class ActiveProductsModel implements Serializable {
    public String productId;
    public String productName;
    public String productPic;
    public String productStock;
    public String productPrice;
    public boolean ischeck;

    public boolean ischeck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }
}
