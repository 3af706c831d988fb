/*
 * Declares the size bounds an implementer reports; only minimum and maximum may be null.
 */
package com.zalrora.crossplatform

import com.macrofocus.common.geom.Dimension

interface PreferredSize {

    fun getMinimumSize(): Dimension?

    fun getPreferredSize(): Dimension

    fun getMaximumSize(): Dimension?

    fun getPreferredHeight(): Double

}
