/*
 * Plain holder that the game fills for one purchase. The string fields start as empty strings
 * rather than null, and amount starts at 0.0.
 */
package com.teldanex.proxy.classs;

/**
 * What the game pays for: the product, its price and the game's own order.
 */
public class PayInfo {
    /**
     * Held as a double, so cent arithmetic can drift: 1.1 * 100 evaluates to 110.00000000000001,
     * not 110.
     */
    private double amount;          // price in yuan
    private String productID = "";
    private String productName = "";
    private String productDes = "";
    private String cpOrder = "";    // the game's order number
    private String extension = "";  // the game's own data, handed back with the order

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDes() {
        return productDes;
    }

    public void setProductDes(String productDes) {
        this.productDes = productDes;
    }

    public String getCpOrder() {
        return cpOrder;
    }

    public void setCpOrder(String cpOrder) {
        this.cpOrder = cpOrder;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
