/*
 * Holds two values whose equality and hash compare both slots by value, with two nulls counting as
 * equal, so pairs work as map keys.
 */
package com.zalrora

class Pair<L, R> constructor(val left: L, val right: R) {

    override fun equals(other: Any?): Boolean {
        if (other !is Pair<*, *>) {
            return false
        }

        return equal(left, other.left) && equal(right, other.right)
    }

    override fun hashCode(): Int {

        val h1 = if (left == null) 0 else left.hashCode()
        val h2 = if (right == null) 0 else right.hashCode()

        // Left hash 1 and right hash 2 give 1 + 57 * 2 = 115; Int overflow wraps silently.
        return h1 + 57 * h2
    }

    companion object {

        fun <A, B> create(left: A, right: B): Pair<A, B> {
            return Pair(left, right)
        }

        fun equal(o1: Any?, o2: Any?): Boolean {
            return if (o1 == null) o2 == null else o1 == o2
        }
    }


}
