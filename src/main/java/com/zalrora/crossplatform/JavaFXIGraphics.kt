package com.zalrora.crossplatform

import javafx.scene.canvas.GraphicsContext
import org.mkui.graphics.IGraphics

/**
 * The IGraphics view of a JavaFX canvas's GraphicsContext.
 */
class JavaFXIGraphics(val gc: GraphicsContext) : IGraphics
