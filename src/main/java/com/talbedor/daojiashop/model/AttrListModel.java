/*
 * Serializable attribute with its id, its name and a list of value entries.
 */
package com.talbedor.daojiashop.model;

import java.io.Serializable;
import java.util.List;

public class AttrListModel implements Serializable {

    public String attrId;
    public String attrName;
    public List<AttrValueModel> vals;
}
