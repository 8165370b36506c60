package com.pelrator.pelrator.auth;

import com.pelrator.pelrator.domain.model.Dictionary;

import io.reactivex.functions.Function;

import java.util.List;

public final class ListSorter implements Function<List<Dictionary>, List<Dictionary>> {
    public static final ListSorter INSTANCE = new ListSorter();

    private ListSorter() {}

    @Override
    public final List<Dictionary> apply(List<Dictionary> value) throws Exception {
        List list = (List) value;
        // The same list object is returned, not a new one.
        DictionarySyncInteractor.access$2100(list);
        return list;
    }
}
