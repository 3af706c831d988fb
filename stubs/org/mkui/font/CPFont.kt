// Stand-in for the maker's CPFont, which no registry here serves: wraps a JavaFX font.
package org.mkui.font

import javafx.scene.text.Font

class CPFont(val nativeFont: Font)
