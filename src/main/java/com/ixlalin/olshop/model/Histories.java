/*
 * Plain value holder for one order, filled once through the constructor; there are no setters, and
 * each getter returns its field unchanged.
 */
package com.ixlalin.olshop.model;

/**
 * Holds one order as the raw strings it was built from. getOrderDate returns order_date_create,
 * and getBedCover returns bed_cover_count.
 */
public class Histories {
    /**
     * All fields are text, even counts and the price, so callers concatenate or compare them as
     * strings.
     */
    String order_code, type, load, price, order_date_create, order_time_create, status, bed_cover_count;

    /**
     * Every parameter is a String, so swapping two arguments, such as date and time, still
     * compiles and only shows up as wrong values.
     */
    public Histories(String order_code, String type, String load, String price, String order_date_create, String order_time_create, String status, String bed_cover_count) {
        this.order_code = order_code;
        this.type = type;
        this.load = load;
        this.price = price;
        this.order_date_create = order_date_create;
        this.order_time_create = order_time_create;
        this.status = status;
        this.bed_cover_count = bed_cover_count;
    }

    public String getOrderCode() {
        return order_code;
    }

    public String getType() {
        return type;
    }

    public String getLoad() {
        return load;
    }

    public String getPrice() {
        return price;
    }

    public String getOrderDate() {
        return order_date_create;
    }

    public String getOrderTime() {
        return order_time_create;
    }

    public String getStatus() {
        return status;
    }

    public String getBedCover() {
        return bed_cover_count;
    }
}
