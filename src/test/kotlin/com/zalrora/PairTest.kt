/*
 * Checks that Pair equality and hash codes follow both components in their order, nulls included,
 * and that create builds a pair equal to one from the constructor.
 */
package com.zalrora

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotEquals
import org.junit.jupiter.api.Test

class PairTest {

    @Test
    fun pairsCompareByContentsAndSwappedPairsDiffer() {
        assertEquals(Pair(1, "a"), Pair.create(1, "a"))
        assertEquals(Pair(1, "a").hashCode(), Pair.create(1, "a").hashCode())
        assertEquals(Pair(null, null), Pair.create(null, null))
        assertNotEquals(Pair(1, 2), Pair(2, 1))
        // A hash that ignored order, such as the sum 1 + 2, would make these two equal and fail
        // here.
        assertNotEquals(Pair(1, 2).hashCode(), Pair(2, 1).hashCode())
        assertNotEquals(Pair(1, null), Pair(null, 1))
        assertFalse(Pair(1, 2).equals("1, 2"))
    }
}
