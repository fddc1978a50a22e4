/*
 * Serializable product record whose fields are mostly strings, with productTypeId and holdNum as
 * ints that default to 0. It also carries six logo fields and ten numbered pic fields.
 */
package com.talbedor.daojiashop.model;

import java.io.Serializable;

public class CommodityModel implements Serializable {
    public int productTypeId;
    public String id;
    public String name;
    public String keywords;
    public String logo;
    public String logo1;
    public String logo2;
    public String logo3;
    public String logo4;
    public String logoBig;
    public String txt;
    public String sells;
    public int holdNum;
    public String price;
    public String stock;
    public String weight;
    public String reason;
    public String state;
    public String rank;
    /**
     * Ten picture slots declared together; any slot that is not set stays null.
     */
    public String pic1,pic2,pic3,pic4,pic5,pic6,pic7,pic8,pic9,pic10;

}
