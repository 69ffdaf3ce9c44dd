/*
 * Holds one item row as three strings: category, index and the is_new flag. It does not carry the
 * row id.
 */
package com.sylavio.mylittlecharacter.db.data;

public class ItemData {

    private String item_category;
    private String item_index;
    private String is_new;

    public void setItem_category(String item_category) {
        this.item_category = item_category;
    }

    public String getItem_category() {
        return item_category;
    }

    public void setItem_index(String item_index) {
        this.item_index = item_index;
    }

    public String getItem_index() {
        return item_index;
    }

    public void setIs_new(String is_new) {
        this.is_new = is_new;
    }

    public String getIs_new() {
        return is_new;
    }
}
