/*
 * Generic holder for a state string and an attrs payload of type T.
 */
package com.talbedor.daojiashop.okgoresponse;

import java.io.Serializable;

public class CustAttrResponse<T> implements Serializable {

    public String state;
    public T attrs;

}
