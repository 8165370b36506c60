package com.pelrator.pelrator.auth;

import com.pelrator.pelrator.data.db.NamedEntity;
import com.pelrator.pelrator.domain.model.Country;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Stateless singleton that maps id and name field by field, keeping order and size. The list must
 * be non-null.
 */
public final class CountryMapper {

    public static final CountryMapper INSTANCE = new CountryMapper();

    private CountryMapper() {}

    public final List<Country> toDomainCountries(List<NamedEntity> list) {
        List source = list;
        // Capacity is the list size; 10 is used only for a non-Collection source.
        Collection destination = new ArrayList(CollectionsKt.collectionSizeOrDefault(source, 10));
        for (Object item : source) {
            NamedEntity it = (NamedEntity) item;
            destination.add(new Country(it.getId(), it.getName()));
        }
        return (List) destination;
    }

    public final List<NamedEntity> toEntityCountries(List<Country> list) {
        List source = list;
        Collection destination = new ArrayList(CollectionsKt.collectionSizeOrDefault(source, 10));
        for (Object item : source) {
            Country it = (Country) item;
            destination.add(new NamedEntity(it.getId(), it.getName()));
        }
        return (List) destination;
    }
}
