// Stand-in for the maker's EnhancedLabel, which no registry here serves: the label model that is
// painted and sized. Alignments are the Swing codes: 0 centre, 2 and 10 left, 4 and 11 right.
package org.mkui.labeling

import org.mkui.color.CPColor
import org.mkui.font.CPFont

class EnhancedLabel(
    private val text: String?,
    private val font: CPFont?,
    private val foreground: CPColor?,
    private val background: CPColor? = null,
    val isOpaque: Boolean = false,
    private val horizontalAlignment: Int = 10,
    private val minimumCharactersToDisplay: Int? = null,
    val insetLeft: Double = 0.0,
    val insetRight: Double = 0.0,
    val insetTop: Double = 0.0
) {
    fun getText(): String? = text

    fun getFont(): CPFont? = font

    fun getForeground(): CPColor? = foreground

    fun getBackground(): CPColor? = background

    fun getHorizontalAlignment(): Int = horizontalAlignment

    fun getMinimumCharactersToDisplay(): Int? = minimumCharactersToDisplay
}
