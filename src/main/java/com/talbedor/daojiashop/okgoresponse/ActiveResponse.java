/*
 * Generic holder for a state string and an actives payload of type T.
 */
package com.talbedor.daojiashop.okgoresponse;

import java.io.Serializable;

public class ActiveResponse<T> implements Serializable {

    public String state;
    public T actives;
    //actives : 活动列表,
}
