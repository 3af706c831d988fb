/*
 * Opens a 400 by 300 window whose canvas is painted once through JavaFXTGraphics with a gradient
 * rectangle, an ellipse, an outlined rectangle and triangle, a line of text and an opaque label,
 * all before the scene is shown.
 */
package com.zalrora.crossplatform

import java.awt.Color
import java.awt.GradientPaint
import java.awt.geom.Ellipse2D
import javafx.application.Application
import javafx.scene.Group
import javafx.scene.Scene
import javafx.scene.canvas.Canvas
import javafx.scene.text.Font
import javafx.stage.Stage
import org.mkui.color.CPColor
import org.mkui.font.CPFont
import org.mkui.geom.Rectangle2D
import org.mkui.labeling.EnhancedLabel

/**
 * Opens a window with a Canvas drawn through JavaFXTGraphics.
 */
class Example : Application() {

    override fun start(stage: Stage) {
        val canvas = Canvas(400.0, 300.0)
        val g = JavaFXTGraphics(canvas.graphicsContext2D)
        g.setBackground(CPColor(javafx.scene.paint.Color.WHITE))
        // Clears to the white set just above; the background starts black, so clearing before
        // setBackground would paint the canvas black.
        g.clearRect(0, 0, 400, 300)
        // The gradient runs from x 20 to x 180, the left and right edges of the rectangle filled
        // next, so its whole range shows.
        g.setPaint(GradientPaint(20f, 0f, Color.ORANGE, 180f, 0f, Color.MAGENTA))
        g.fill(Rectangle2D.Double(20.0, 20.0, 160.0, 100.0))
        g.setColor(CPColor(javafx.scene.paint.Color.STEELBLUE))
        g.fill(Ellipse2D.Double(220.0, 20.0, 150.0, 100.0))
        g.setLineWidth(4.0)
        g.setColor(CPColor(javafx.scene.paint.Color.DARKGREEN))
        g.stroke(Rectangle2D.Double(20.0, 140.0, 160.0, 60.0))
        // Drawn with the dark green colour and the 4 pixel width still set, and closed back from
        // (295, 140) to (220, 200).
        g.drawPolygon(intArrayOf(220, 370, 295), intArrayOf(200, 200, 140), 3)
        g.setFont(CPFont(Font("SansSerif", 18.0)))
        g.setColor(CPColor(javafx.scene.paint.Color.BLACK))
        g.fillText("Drawn through JavaFXTGraphics", 20, 240)
        val label = EnhancedLabel("An opaque label, centred", CPFont(Font("SansSerif", 14.0)),
            CPColor(javafx.scene.paint.Color.WHITE), CPColor(javafx.scene.paint.Color.NAVY), true, 0,
            insetLeft = 5.0, insetRight = 5.0, insetTop = 4.0)
        // Alignment 0 centres the text in the 360 by 26 box, and since the label is opaque its
        // navy background fills that box.
        g.paintLabel(label, 20, 255, 360, 26)
        stage.title = "JavaFXTGraphics example"
        stage.scene = Scene(Group(canvas))
        stage.show()
    }
}

fun main() {
    Application.launch(Example::class.java)
}
