package com.zalrora.crossplatform

import javafx.geometry.Bounds
import javafx.scene.text.Font
import javafx.scene.text.Text

/**
 * Measures text without a canvas: a detached Text laid out in the given font.
 */
class Headless {

    fun computeStringBounds(text: String?, font: Font): Bounds {
        val t = Text(text)
        t.font = font
        return t.layoutBounds
    }
}
