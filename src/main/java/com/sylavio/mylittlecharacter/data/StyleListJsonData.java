/*
 * Maps a list of styles: the outer object holds a Data whose array holds one StyleData per style.
 * There are no setters and nothing here assigns the fields, so they are filled by reflection or
 * keep their null and 0 defaults. Because the classes are inner rather than static, each Data or
 * StyleData instance belongs to an enclosing StyleListJsonData.
 */
package com.sylavio.mylittlecharacter.data;

public class StyleListJsonData {
    private Data data;

    public Data getData(){
        return  data;
    }

    public class Data{

        private StyleData[] list;

        public StyleData[] getList(){
            return list;
        }
    }

    public class StyleData{

        private String style_name;
        private String style_id;
        private String is_purchase;
        private String style_thumb;
        private String style_name_en;
        /**
         * Defaults to 0 when absent, the same value as an explicit zero.
         */
        private int style_ver;

        public String getStyle_id(){
            return style_id;
        }

        public String getStyle_thumb(){
            return style_thumb;
        }

        public String getStyle_name(){
            return style_name;
        }

        public String getStyle_name_en(){
            return style_name_en;
        }

        public String getIs_purchase(){
            return is_purchase;
        }

        public int getStyle_ver(){
            return style_ver;
        }
    }
}
