package com.brivofen.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ListUtilsTest {

    @Test
    public void batchesKeepOrderAndLastOneHoldsTheRest() {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < 120; i++) ids.add(i);
        List<List<Integer>> batches = ListUtils.averageAssign(ids, 50);
        assertEquals(3, batches.size());
        assertEquals(50, batches.get(1).size());
        assertEquals(20, batches.get(2).size());
        assertEquals(Integer.valueOf(50), batches.get(1).get(0));
        assertEquals(Integer.valueOf(119), batches.get(2).get(19));
    }

    @Test
    public void exactMultipleLeavesNoEmptyBatch() {
        assertEquals(2, ListUtils.averageAssign(Arrays.asList(1, 2, 3, 4), 2).size());
        assertTrue(ListUtils.averageAssign(new ArrayList<Integer>(), 50).isEmpty());
    }

    @Test
    public void nullAndEmptyCountAsEmpty() {
        assertTrue(ListUtils.isEmpty(null));
        assertTrue(ListUtils.isEmpty(new ArrayList<>()));
    }
}
