/*
 * Generic holder for a state string and an attrVals payload of type T.
 */
package com.talbedor.daojiashop.okgoresponse;

import java.io.Serializable;

public class CustAttrValueResponse<T> implements Serializable {

    public String state;
    public T attrVals;
}
