// Stand-in for the maker's CPImage, which no registry here serves: an image backed by a JavaFX WritableImage.
package org.mkui.graphics

import javafx.scene.image.Image
import javafx.scene.image.WritableImage

class CPImage(width: Int, height: Int) {
    val nativeImage: Image = WritableImage(width, height)
}
