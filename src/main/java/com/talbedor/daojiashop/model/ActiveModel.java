/*
 * Generic holder that pairs a state string with a products payload of type T.
 */
package com.talbedor.daojiashop.model;

import java.io.Serializable;

public class ActiveModel<T> implements Serializable {
    public T products;
    public String state;
}
