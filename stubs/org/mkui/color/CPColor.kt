// Stand-in for the maker's CPColor, which no registry here serves: wraps a JavaFX colour.
package org.mkui.color

import javafx.scene.paint.Color

class CPColor(val native: Color)
