/*
 * Plain data holder for a product being added, with only public mutable fields and no behaviour,
 * so callers set and read each value directly.
 */
package com.talbedor.daojiashop.stockmanger;

public class AddProdectBean {
    /**
     * Only productTypeId is numeric; the barcode, prices, stock and other values are kept as strings.
     */
    public String code;
    public int productTypeId;
    public String atuoStock;
    public String batchNo;
    public String buyPrice;
    public String keywords;
    public String lifeState;
    public String lifetime;
    public String limitBuy;
    /**
     * Four logo slots and, below, ten picture slots are separate fields rather than a list, so
     * each image is assigned and read individually by name.
     */
    public String logo1;
    public String logo2;
    public String logo3;
    public String logo4;
    public String marketPrice;
    public String name;
    public String pic1;
    public String pic10;
    public String pic2;
    public String pic3;
    public String pic4;
    public String pic5;
    public String pic6;
    public String pic7;
    public String pic8;
    public String pic9;
    public String price;
    public String proTypeName;
    public String rank;
    public String showSells;
    public String thumb;
    public String txt;
    public String weight;
}
