/*
 * Maps one style's details: a wrapper holds a Data object, and its parts array holds StyleParts
 * entries with tab-related settings. No field is assigned anywhere in this code, so values arrive
 * only through reflection, such as a JSON binder; otherwise strings and arrays stay null and ints
 * stay 0. Data and StyleParts are inner rather than static nested classes, so each instance needs
 * an enclosing StyleJsonData.
 */
package com.sylavio.mylittlecharacter.data;

public class StyleJsonData {
    private Data data;

    public Data getData(){
        return  data;
    }

    public class Data{
        private int style_price;
        /**
         * Stored as text rather than a boolean, so callers have to compare the string's content.
         */
        private String is_purchase;
        private String style_name;
        private String style_id;
        private String style_thumbnail;

        public String getStyle_thumbnail(){
            return style_thumbnail;
        }

        public String getStyle_id(){
            return style_id;
        }

        public String getStyle_name(){
            return style_name;
        }

        public String getIs_purchase() {
            return is_purchase;
        }

        public int getStyle_price() {
            return style_price;
        }

        private StyleParts[] parts;

        /**
         * Returns the parts array itself, not a copy, so a caller's changes show up in this
         * object; it is null if the field was never filled.
         */
        public StyleParts[] getList(){
            return parts;
        }

        private int style_duration;

        public int getStyle_duration(){
            return style_duration;
        }
    }

    public class StyleParts{

        private String none;
        private String show_tab;
        private String type_name;
        private String tab_name;
        private String tab_image;
        private String type;
        /**
         * A flag stored as text, like show_tab and is_purchase.
         */
        private String is_color_selector;
        /**
         * These ints default to 0 when the value is absent, so 0 cannot be told apart from a
         * missing field.
         */
        private int count;
        private int unlock_count;
        private int order;

        public String getShow_tab(){
            return show_tab;
        }

        public String getType_name(){
            return type_name;
        }

        public String getTab_name(){
            return tab_name;
        }

        public String getTab_image(){
            return tab_image;
        }

        public String getType(){
            return type;
        }

        public int getCount(){
            return count;
        }

        public int getUnlock_count(){
            return unlock_count;
        }

        public int getOrder(){
            return order;
        }

        public String getNone(){
            return none;
        }

        public String getIs_color_selector(){
            return  is_color_selector;
        }
    }
}
