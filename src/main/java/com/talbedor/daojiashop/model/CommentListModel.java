/*
 * Serializable comment record with id, time, star score, text and image list, all as strings.
 */
package com.talbedor.daojiashop.model;

import java.io.Serializable;

public class CommentListModel implements Serializable {
    //评论主键id
    public String id;
    //评论时间
    public String time;
    //评论星级
    public String score;
    //评论文本
    public String txt;
    //评论图片,多个用;号分割
    public String res;

    /**
     * Wraps each field in single quotes, and a null field prints as the text null, e.g.
     * txt='null'.
     */
    @Override
    public String toString() {
        return "CommentListModel{" +
                "id='" + id + '\'' +
                ", time='" + time + '\'' +
                ", score='" + score + '\'' +
                ", txt='" + txt + '\'' +
                ", res='" + res + '\'' +
                '}';
    }
}
