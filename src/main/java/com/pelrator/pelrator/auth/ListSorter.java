/*
 * Wraps DictionarySyncInteractor.sortBySortPosition as one shared RxJava Function, so a stream of
 * dictionary lists can be sorted inside a map step.
 */
package com.pelrator.pelrator.auth;

import com.pelrator.pelrator.domain.model.Dictionary;

import io.reactivex.functions.Function;

import java.util.List;

public final class ListSorter implements Function<List<Dictionary>, List<Dictionary>> {
    public static final ListSorter INSTANCE = new ListSorter();

    private ListSorter() {}

    @Override
    public final List<Dictionary> apply(List<Dictionary> value) throws Exception {
        // The list passed in is returned itself; no new list is made here.
        DictionarySyncInteractor.sortBySortPosition(value);
        return value;
    }
}
