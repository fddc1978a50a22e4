/*
 * Generic holder for a state string and a data payload of type T.
 */
package com.talbedor.daojiashop.okgoresponse;

import java.io.Serializable;

public class SupplierResponse<T> implements Serializable {

    public String state;
    public T data;
}
