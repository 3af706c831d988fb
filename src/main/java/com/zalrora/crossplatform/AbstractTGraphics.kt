/*
 * Declares, as abstract members only, the drawing operations that a platform's graphics class must
 * supply, so that callers can draw through one type on any platform. Setters for colour, alpha,
 * line width and dash, font, antialiasing and transform hold state that later stroke, fill, text
 * and image calls draw with, and save and restore bracket that state. Most shapes come in an Int
 * form and a Double form. The native context and the IGraphics view are handed out for code that
 * needs the platform directly.
 */
package com.zalrora.crossplatform

import org.mkui.color.CPColor
import org.mkui.color.CPColorFactory
import org.mkui.font.CPFont
import org.mkui.geom.AffineTransform
import org.mkui.geom.Shape
import org.mkui.graphics.CPImage
import org.mkui.graphics.IGraphics
import org.mkui.labeling.EnhancedLabel

/**
 * The drawing API that a platform's graphics implement: shapes, paints, text, labels, transforms,
 * clips and images. Angles of rotate are in radians, those of the arcs in degrees.
 */
abstract class AbstractTGraphics {

    abstract fun getColorFactory(): CPColorFactory

    /**
     * Draws the label inside the box whose top-left corner is x, y and whose size is w by h;
     * sizeLabel measures the same label for that space and returns preferred, minimum and maximum
     * sizes in a PreferredSize.
     */
    abstract fun paintLabel(l: EnhancedLabel?, x: Int, y: Int, w: Int, h: Int)

    abstract fun sizeLabel(l: EnhancedLabel?, w: Int, h: Int): PreferredSize

    /**
     * Anything set after save, a clip included, is undone by the matching restore, so calls should
     * nest in pairs.
     */
    abstract fun save()

    abstract fun restore()

    abstract fun setGlobalAlpha(alpha: Double)

    abstract fun setFill(c: CPColor?)

    abstract fun setStroke(c: CPColor?)

    abstract fun setColor(c: CPColor?)

    abstract fun setRadialGradient()

    abstract fun isPaintingForPrint(): Boolean

    abstract fun setPaintingForPrint(paintingForPrint: Boolean)

    /**
     * Returns Any, so a caller must cast the result to the platform's own context type before
     * using it.
     */
    abstract fun getNativeGraphics(): Any

    abstract fun getIGraphics(): IGraphics

    abstract fun getBackground(): CPColor

    abstract fun setBackground(color: CPColor)

    abstract fun setLineWidth(lw: Double)

    abstract fun setLineDash(dashPattern: DoubleArray?)

    abstract fun isInterpolationBilinear(): Boolean

    abstract fun setInterpolationBilinear(bilinear: Boolean)

    abstract fun isAntialias(): Boolean

    abstract fun setAntialias(antialias: Boolean)

    abstract fun isTextAntialias(): Boolean

    abstract fun setTextAntialias(antialias: Boolean)

    abstract fun stroke(s: Shape?)

    abstract fun fill(s: Shape?)

    abstract fun getFont(): CPFont

    abstract fun setFont(font: CPFont)

    abstract fun getStringWidth(text: String?): Double

    abstract fun fillText(str: String?, x: Int, y: Int)

    abstract fun fillText(str: String?, x: Float, y: Float)

    abstract fun translate(tx: Int, ty: Int)

    abstract fun translate(tx: Double, ty: Double)

    abstract fun rotate(theta: Double)

    abstract fun rotate(theta: Double, x: Double, y: Double)

    abstract fun scale(sx: Double, sy: Double)

    abstract fun shear(shx: Double, shy: Double)

    /**
     * Composes t onto the current transform, as translate, scale, rotate and shear do, whereas
     * setTransform replaces the current transform outright.
     */
    abstract fun transform(t: AffineTransform?)

    abstract fun getTransform(): AffineTransform?

    abstract fun setTransform(t: AffineTransform?)

    abstract fun clip(s: Shape?)

    abstract fun strokeLine(x1: Int, y1: Int, x2: Int, y2: Int)

    abstract fun fillRect(x: Int, y: Int, width: Int, height: Int)

    /**
     * Unlike fillRect, which paints with the current fill, clearRect paints with the colour given
     * to setBackground.
     */
    abstract fun clearRect(x: Int, y: Int, width: Int, height: Int)

    abstract fun strokeRect(x: Double, y: Double, width: Double, height: Double)

    abstract fun fillRect(x: Double, y: Double, width: Double, height: Double)

    abstract fun strokeRoundRect(x: Double, y: Double, width: Double, height: Double, arcWidth: Double, arcHeight: Double)

    abstract fun fillRoundRect(x: Double, y: Double, width: Double, height: Double, arcWidth: Double, arcHeight: Double)

    abstract fun drawOval(x: Int, y: Int, width: Int, height: Int)

    abstract fun fillOval(x: Int, y: Int, width: Int, height: Int)

    abstract fun drawArc(x: Int, y: Int, width: Int, height: Int, startAngle: Int, arcAngle: Int)

    abstract fun fillArc(x: Int, y: Int, width: Int, height: Int, startAngle: Int, arcAngle: Int)

    abstract fun drawPolyline(xPoints: IntArray?, yPoints: IntArray?, nPoints: Int)

    abstract fun drawPolygon(xPoints: IntArray?, yPoints: IntArray?, nPoints: Int)

    abstract fun fillPolygon(xPoints: IntArray?, yPoints: IntArray?, nPoints: Int)

    abstract fun createImage(width: Int, height: Int): CPImage

    abstract fun drawImage(img: CPImage?, x: Int, y: Int): Boolean

    abstract fun drawImage(img: CPImage?, x: Int, y: Int, w: Int, h: Int): Boolean
}
