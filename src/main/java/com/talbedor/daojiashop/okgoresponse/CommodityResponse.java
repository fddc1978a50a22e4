/*
 * Generic holder for a state string, a typeId string and a products payload of type T.
 */
package com.talbedor.daojiashop.okgoresponse;

import java.io.Serializable;

public class CommodityResponse<T> implements Serializable {

    public String state;
    public String typeId;
    public T products;
}
