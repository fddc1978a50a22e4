package com.talbedor.daojiashop.GoodsMangement.model;

import java.io.Serializable;
import java.util.List;

/**
 * The shop's own categories, as sp/shopList answers them.
 */
public class GoodsTypeModel {
    /**
     * Not an LzyResponse: this answer carries its own state string, compared by value.
     */
    private String state;
    private List<ShopTypesBean> shopTypes;

    public String getState() {
        return state;
    }

    public List<ShopTypesBean> getShopTypes() {
        return shopTypes;
    }

    /**
     * One category; passed on to other screens inside an Intent, so it is Serializable.
     */
    public static class ShopTypesBean implements Serializable {
        private int typeId;
        private String typeName;

        public int getTypeId() {
            return typeId;
        }

        public String getTypeName() {
            return typeName;
        }
    }
}
