/*
 * Contract for storing a batch of countries and reading all of them back.
 */
package com.pelrator.pelrator.data.db;

import io.reactivex.Single;

import java.util.List;

public interface CountryDao {
    void insertCountries(List<NamedEntity> countries);

    Single<List<NamedEntity>> getCountries();
}
