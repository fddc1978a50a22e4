package com.talbedor.daojiashop.menutree;

import java.io.Serializable;

/**
 * One category of the saved category tree: flag 0 is a top-level category, otherwise the parent's id.
 */
public class MenuData implements Serializable {
    public int id;
    public String name;
    /**
     * A child's flag holds its parent's id, so a category with id 0 would make its children look
     * top-level.
     */
    public int flag;
}
