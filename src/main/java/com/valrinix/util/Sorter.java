package com.valrinix.util;

import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Sorter {
    //sort in increasing order, so calling Sorter.concurrentSort(key, list1, list2)
    //will result in list1 and 2 being reordered the way that sorts key increasingly, so
    //the data still matches up (key itself is only reordered if it is also passed in lists)

    @SafeVarargs
    @Nullable
    public static <T extends Comparable<T>> List<?>[] concurrentSort(final List<T> key, List<?> ...lists){

        // Check for sanity
        if (key == null || lists == null) {
            throw new NullPointerException("key cannot be null");
        } else {
            for(List<?> list : lists){
                if(list.size() != key.size()){
                    throw new IllegalArgumentException("all lists must be the same size");
                }
            }
        }

        //if we don't have more than one entry, there is nothing to sort
        if(key.size() < 2) return null;

        // Create a list of indices
        List<Integer> indices = new ArrayList<>();
        for(int i = 0; i < key.size(); i ++) {
            indices.add(i);
        }

        // Sort the indices list based on key comparison
        Collections.sort(indices, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                // A null element in key throws here.
                return key.get(a).compareTo(key.get(b));
            }
        });

        // For key [3,1,2], indices become [1,2,0] and the map becomes {0→1, 1→2, 2→2}; applying
        // those swaps in that order turns [a,b,c] into [b,c,a].
        Map<Integer, Integer> swapMap = new HashMap<>(indices.size());

        for (int i = 0; i < indices.size(); i++) {
            int k = indices.get(i);

            // follow earlier swaps to find where the wanted element currently sits
            while (swapMap.containsKey(k)) {
                k = swapMap.get(k);
            }

            swapMap.put(i, k);
        }

        // Use swaps
        for(Map.Entry<Integer, Integer> e : swapMap.entrySet()){
            for(List<?> list : lists){
                Collections.swap(list, e.getKey(), e.getValue());
            }
        }

        // return the sorted list
        return lists;
    }
}
