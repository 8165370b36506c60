/*
 * Converts between domain Country objects and stored NamedEntity rows by copying id and name one
 * to one, in both directions, through a single shared instance.
 */
package com.pelrator.pelrator.auth;

import com.pelrator.pelrator.data.db.NamedEntity;
import com.pelrator.pelrator.domain.model.Country;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class CountryMapper {

    public static final CountryMapper INSTANCE = new CountryMapper();

    private CountryMapper() {}

    /**
     * The destination is presized to the source size, which collectionSizeOrDefault returns for
     * any Collection, and source order is preserved. An empty input gives an empty list.
     */
    public final List<Country> toDomainCountries(List<NamedEntity> list) {
        List<Country> destination = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
        for (NamedEntity it : list) {
            destination.add(new Country(it.getId(), it.getName()));
        }
        return destination;
    }

    public final List<NamedEntity> toEntityCountries(List<Country> list) {
        List<NamedEntity> destination = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
        for (Country it : list) {
            destination.add(new NamedEntity(it.getId(), it.getName()));
        }
        return destination;
    }
}
