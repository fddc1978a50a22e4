/*
 * Generic holder for a state string and a comments payload of type T.
 */
package com.talbedor.daojiashop.okgoresponse;

import java.io.Serializable;

public class CommentResponse<T> implements Serializable {

    public String state;
    public T comments;

}
