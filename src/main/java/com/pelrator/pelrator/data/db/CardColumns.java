/*
 * Lists the nineteen card column names, the same set the card table is created with in
 * DatabaseManager, in an order of their own.
 */
package com.pelrator.pelrator.data.db;

public interface CardColumns {
    String columns[] = { "_id", "rowid", "is_newly_added", "word", "translation", "information", "press_amount", "press_date", "dictionary_id", "created_date", "active",
            "dictionary_remote_id", "update_date", "studied", "changed", "word_image", "translation_image", "deleted", "is_synced"};
}
