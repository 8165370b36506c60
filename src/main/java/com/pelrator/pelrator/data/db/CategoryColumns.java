package com.pelrator.pelrator.data.db;

public interface CategoryColumns {
    /**
     * Evaluated once, when the interface is first initialized, and it is always true.
     */
    boolean initialized = initColumns();

    // Builds the category column list; the array itself is not kept
    static boolean initColumns() {
        String[] columns = {"_id", "remote_id", "name", "code"};
        return true;
    }
}
