/*
 * Contract for the item table: create it, insert, update, delete all rows, and read rows either
 * all together or by category.
 */
package com.sylavio.mylittlecharacter.db.dao;

import com.sylavio.mylittlecharacter.db.data.ItemData;

import java.util.List;

public interface IItemDao {

    void createTable();

    boolean update(ItemData item);

    List<ItemData> select(String category);

    List<ItemData> selectAll();

    boolean insert(ItemData item);

    void deleteAll();
}
