/*
 * Declares the style table operations that StyleDao implements; single-row lookups and deletes are
 * keyed by the text style id.
 */
package com.sylavio.mylittlecharacter.db.dao;

import com.sylavio.mylittlecharacter.db.data.StyleData;

import java.util.List;

public interface IStyleDao {

    void createTable();

    boolean update(final StyleData style);

    boolean insert(final StyleData style);

    // styleId -----------------------------------------
    StyleData select(final String styleId);

    List<StyleData> selectAll();

    boolean delete(final String styleId);
    // --------------------------------------------------

    void deleteAll();
}
