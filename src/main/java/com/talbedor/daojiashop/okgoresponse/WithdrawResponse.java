/*
 * Generic holder for a state string and a draws payload of type T.
 */
package com.talbedor.daojiashop.okgoresponse;

import java.io.Serializable;

public class WithdrawResponse<T> implements Serializable {

    public String state;
    public T draws;

}
