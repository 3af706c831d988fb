package com.zalrora.crossplatform

import com.macrofocus.common.geom.Dimension

interface PreferredSize {

    /**
     * Nullable, unlike preferredSize, which every implementer must supply.
     */
    val minimumSize: Dimension?

    val preferredSize: Dimension

    val maximumSize: Dimension?

    fun getPreferredHeight(): Double

}
