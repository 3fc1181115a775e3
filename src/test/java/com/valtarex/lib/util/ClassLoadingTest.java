package com.valtarex.lib.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.junit.jupiter.api.Test;

class ClassLoadingTest
{
    @Test
    void forNameFindsAClassOrSaysItIsNotThere() throws Exception
    {
        assertSame(StringArray.class, ClassLoading.forName("com.valtarex.lib.util.StringArray"));
        assertThrows(ClassNotFoundException.class, () -> ClassLoading.forName("com.valtarex.lib.util.NoSuchClass"));
    }

    @Test
    void reverseComparatorSortsBackwards()
    {
        List<String> list = new ArrayList<>(List.of("b", "c", "a"));
        Collections.sort(list, new ReverseComparator(Comparator.naturalOrder()));
        assertEquals(List.of("c", "b", "a"), list);
    }
}
