/*
 * Plain holder for the four text fields of one style row, filled by StyleDao from a cursor and
 * read back when inserting or updating. The numeric _id of the row is not kept, so rows are found
 * again only through style_id.
 */
package com.sylavio.mylittlecharacter.db.data;

public class StyleData {
    private String style_id;
    private String style_image_url;
    private String style_name;
    private String style_image_id_list;

    public void setStyle_id(final String str) {
        style_id = str;
    }

    public String getStyle_id() {
        return style_id;
    }

    public void setStyle_image_url(final String str) {
        style_image_url = str;
    }

    public String getStyle_image_url() {
        return style_image_url;
    }

    public void setStyle_name(final String str) {
        style_name = str;
    }

    public String getStyle_name() {
        return style_name;
    }

    public void setStyle_image_id_list(final String str) {
        style_image_id_list = str;
    }

    public String getStyle_image_id_list() {
        return style_image_id_list;
    }
}
