/*
 * Maps an in-app product id to its item name through two parallel arrays; getInAppItem returns
 * null for a null or unknown id.
 */
package com.sylavio.mylittlecharacter.data;

public class InAppItemList {
    static String[] idList = { "mywtc_remove_ads", "none" };
    static String[] itemList = { "mywtc_remove_ads", "none" };
    /**
     * Scans every index without stopping, so if an id appeared twice the last match would win;
     * "mywtc_remove_ads" finds index 0 and returns itemList[0].
     */
    public static String  getInAppItem (String aId){
        String allItem = null;
        int size = idList.length;
        if (aId != null) {
            for (int i =0 ;i < size; i++) {
                if (aId.equals(idList[i])) {
                    allItem = itemList[i];
                }
            }
        }
        return allItem;
    }
};
