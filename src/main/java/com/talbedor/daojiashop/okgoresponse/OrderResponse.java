/*
 * Generic holder for a state string and an array payload of type T, with a fixed serialVersionUID.
 */
package com.talbedor.daojiashop.okgoresponse;

import java.io.Serializable;

public class OrderResponse<T> implements Serializable {

    private static final long serialVersionUID = -686453405647539973L;
    public String state;

    public T array;
}
