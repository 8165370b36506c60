package com.pelrator.pelrator.data.db;

import i.b.u;

import java.util.List;

public interface CountryDao {
    /**
     * A row whose id already exists replaces the stored row rather than failing.
     */
    void insertCountries(List<NamedEntity> dictionaryEntities);

    u<List<NamedEntity>> getCountries();
}
