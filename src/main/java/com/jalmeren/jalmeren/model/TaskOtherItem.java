/*
 * Describes one store product that can be picked for a task. selected and quantity have setters so
 * the screen can mark the item and change its count, while name and price are only read. quantity
 * defaults to 0 and selected to false until set.
 */
package com.jalmeren.jalmeren.model;

/**
 * One store product (StoreProducts.list) a delivery task can add.
 */
public class TaskOtherItem {
    private boolean selected;
    private String name;
    private int quantity;
    private float price;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public float getPrice() {
        return price;
    }
}
