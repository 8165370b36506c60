package com.pelrator.pelrator.auth;

import io.reactivex.functions.Function;

import java.util.List;

public final class ListSorter implements Function {
    public static final ListSorter INSTANCE = new ListSorter();

    private ListSorter() {}

    @Override
    public final Object apply(Object value) throws Exception {
        List list = (List) value;
        // The same list object is returned, not a new one.
        DictionarySyncInteractor.access$2100(list);
        return list;
    }
}
