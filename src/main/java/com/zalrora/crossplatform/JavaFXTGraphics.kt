/*
 * Adapts a drawing API built on mkui shapes, colours, fonts and images to a JavaFX canvas
 * GraphicsContext, turning each call into the matching gc operation. Rectangles, rounded
 * rectangles, ellipses and arcs go straight to gc primitives; any other shape is replayed segment
 * by segment into a gc path by shapeToPath, which stroke, fill and clip share. AWT paints become
 * JavaFX colours or gradients, and AWT cap, join and arc codes are mapped to JavaFX enums. A
 * mirror of the transform is updated alongside gc's own, so getTransform can report it. paintLabel
 * and clearRect bracket their temporary fill and font changes with gc save and restore.
 */
package com.zalrora.crossplatform

import com.macrofocus.common.geom.Dimension

import java.awt.BasicStroke
import java.awt.Color
import java.awt.GradientPaint
import java.awt.Image
import java.awt.LinearGradientPaint
import java.awt.MultipleGradientPaint
import java.awt.Paint
import java.awt.RadialGradientPaint
import java.awt.RenderingHints
import java.awt.Stroke
import java.awt.geom.PathIterator
import java.awt.image.BufferedImage

import javafx.embed.swing.SwingFXUtils
import javafx.geometry.VPos
import javafx.scene.canvas.GraphicsContext
import javafx.scene.image.WritableImage
import javafx.scene.paint.CycleMethod
import javafx.scene.paint.LinearGradient
import javafx.scene.paint.RadialGradient
import javafx.scene.paint.Stop
import javafx.scene.shape.ArcType
import javafx.scene.shape.StrokeLineCap
import javafx.scene.shape.StrokeLineJoin
import javafx.scene.text.Font
import javafx.scene.text.Text
import javafx.scene.text.TextAlignment

import javax.swing.SwingConstants

import kotlin.math.atan2
import kotlin.math.ceil
import kotlin.math.floor

import org.mkui.color.CPColor
import org.mkui.color.CPColorFactory
import org.mkui.font.CPFont
import org.mkui.geom.AffineTransform
import org.mkui.geom.Arc2D
import org.mkui.geom.Ellipse2D
import org.mkui.geom.GeneralPath
import org.mkui.geom.Rectangle2D
import org.mkui.geom.RoundRectangle2D
import org.mkui.geom.Shape
import org.mkui.graphics.CPImage
import org.mkui.graphics.IGraphics
import org.mkui.labeling.EnhancedLabel

class JavaFXTGraphics(private val gc: GraphicsContext) : AbstractTGraphics() {

    /**
     * Measures text off-screen for label layout, label sizing and getStringBounds.
     */
    private val headless = Headless()

    /**
     * Returned by getBackground and used as the fill colour by clearRect; set to black by init.
     */
    private var background: CPColor = CPColorFactory.getInstance().black
    /**
     * Holds the last non-null paint given to setPaint, whatever its type.
     */
    private var paint: Paint = Color.BLACK
    /**
     * Set by setColor only, so it may be null; setFill, setStroke and gradient paints leave it
     * untouched.
     */
    private var color: CPColor? = CPColorFactory.getInstance().black
    private val stroke: Stroke = BasicStroke(1f)
    /**
     * Scratch buffer filled by currentSegment in shapeToPath; six slots hold the three points of a
     * cubic segment, and each segment's values are read before the next call overwrites them.
     */
    private val coords: DoubleArray = DoubleArray(6)
    private val zeroStrokeWidth = 0.5
    private val hints = RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT)
    /**
     * Mirror of the gc transform; null until init calls setTransform, and translate, rotate, scale
     * and getTransform dereference it with !!.
     */
    private var transform: AffineTransform? = null

    /**
     * setTransform must run here before any translate, rotate or scale, because those dereference
     * the transform mirror with !!.
     */
    init {
        setFont(CPFont(Font("SansSerif", 12.0)))
        setTransform(AffineTransform())
        setBackground(CPColorFactory.getInstance().black)
    }

    companion object {
        /**
         * Lives in the companion object, so this one slot is shared by every instance.
         */
        var text: Text? = null
    }

    override fun getColorFactory(): CPColorFactory {
        return CPColorFactory.getInstance()
    }

    /**
     * Everything between the save here and a restore stays local to this label, and both exits,
     * the early return and the end, restore. A label with null text still gets its opaque
     * background painted.
     */
    override fun paintLabel(l: EnhancedLabel?, x: Int, y: Int, w: Int, h: Int) {

        gc.save()

        if (l!!.isOpaque) {
            gc.fill = l.getBackground()!!.native
            gc.fillRect(x.toDouble(), y.toDouble(), w.toDouble(), h.toDouble())
        }

        val text: String? = l.getText()

        if (text != null) {
            // With a TOP baseline, y plus insetTop is the top edge of the text rather than its
            // baseline.
            gc.setTextBaseline(VPos.TOP)
            gc.font = l.getFont()!!.nativeFont
            gc.fill = l.getForeground()!!.native

            val minimumCharactersToDisplay = l.getMinimumCharactersToDisplay()
            // If even the first minimumCharactersToDisplay characters do not fit, no text is drawn
            // at all. For example, with a limit of 3 and text "Hello", "Hel" is measured and
            // compared to w minus both insets.
            if (minimumCharactersToDisplay != null) {

                if (text.length > minimumCharactersToDisplay) {
                    val prefix = text.substring(0, minimumCharactersToDisplay)
                    val b = headless.computeStringBounds(prefix, l.getFont()!!.nativeFont)
                    if (b.width > w - l.insetLeft - l.insetRight) {
                        gc.restore()
                        return
                    }
                }
            }

            // Alignment values other than the listed ones match no branch, so no text is drawn for
            // them.
            when (l.getHorizontalAlignment()) {
                SwingConstants.CENTER -> {
                    gc.setTextAlign(TextAlignment.LEFT)
                    val b = headless.computeStringBounds(l.getText(), l.getFont()!!.nativeFont)
                    // The offset is half the free width, clamped at zero. For w = 100, insets 5
                    // and 5 and a text width of 40, offset = 25 and the text starts at x + 30;
                    // text wider than the space starts at the left inset.
                    val offset = Math.max(0.0, (w - l.insetLeft - l.insetRight - b.width) / 2)

                    gc.fillText(text, x + offset + l.insetLeft, y + l.insetTop)
                }
                SwingConstants.RIGHT, SwingConstants.TRAILING -> {
                    // RIGHT alignment anchors the end of the text at x, so the text ends at the
                    // right inset.
                    gc.setTextAlign(TextAlignment.RIGHT)
                    gc.fillText(text, x + w - l.insetRight, y + l.insetTop)
                }
                SwingConstants.LEFT, SwingConstants.LEADING -> {
                    gc.setTextAlign(TextAlignment.LEFT)
                    gc.fillText(text, x + l.insetLeft, y + l.insetTop)
                }
            }
        }

        gc.restore()
    }

    /**
     * Each method measures when it is called, so the result follows the label's current text and
     * font; the minimum has zero width and the maximum is unbounded.
     */
    override fun sizeLabel(l: EnhancedLabel?, w: Int, h: Int): PreferredSize {

        return object : PreferredSize {

            override fun getMinimumSize(): Dimension {
                return Dimension(0, getPreferredHeight().toInt())
            }

            override fun getPreferredHeight(): Double {
                val b = headless.computeStringBounds(l!!.getText(), l.getFont()!!.nativeFont)
                return b.height
            }

            override fun getPreferredSize(): Dimension {
                val b = headless.computeStringBounds(l!!.getText(), l.getFont()!!.nativeFont)
                return Dimension(b.width.toInt(), b.height.toInt())
            }

            override fun getMaximumSize(): Dimension {
                return Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE)
            }
        }
    }

    override fun save() {
        gc.save()
    }

    override fun restore() {
        gc.restore()
    }

    override fun setGlobalAlpha(alpha: Double) {
        gc.globalAlpha = alpha
    }

    /**
     * A null paint is ignored. Plain colours go through setColor, which also updates the color
     * field; gradients set gc stroke and fill directly. Other Paint types, and multiple-gradient
     * paints that are neither radial nor linear, are only stored in paint.
     */
    fun setPaint(paint: Paint?) {
        if (paint != null) {
            this.paint = paint
            if (paint is Color) {
                setColor(CPColor(awtColorToJavaFX(paint)))
            } else if (paint is GradientPaint) {
                val colorFractions = arrayOf(
                        Stop(0.0, awtColorToJavaFX(paint.color1)),
                        Stop(1.0, awtColorToJavaFX(paint.color2)))
                val p1 = paint.point1
                val p2 = paint.point2
                val lg = LinearGradient(p1.x, p1.y, p2.x, p2.y, false, CycleMethod.NO_CYCLE, *colorFractions)
                gc.stroke = lg
                gc.fill = lg
            } else if (paint is MultipleGradientPaint) {
                val colors = paint.colors
                val fractions = paint.fractions
                // Pairs each colour with the fraction at the same index into a JavaFX Stop.
                val colorFractions = Array(colors.size,
                        { i -> Stop(fractions[i].toDouble(), awtColorToJavaFX(colors[i])) })
                if (paint is RadialGradientPaint) {
                    val center = paint.centerPoint
                    val focus = paint.focusPoint
                    // JavaFX takes the focus distance as a fraction of the radius.
                    val focusDistance = focus.distance(center) / paint.radius
                    val focusAngle = if (focus == center)
                        0.0
                    else
                        atan2(focus.y - center.y, focus.x - center.x)
                    val radius = paint.radius.toDouble()
                    val rg = RadialGradient(Math.toDegrees(focusAngle), focusDistance, center.x,
                        center.y, radius, false, CycleMethod.NO_CYCLE, *colorFractions)
                    gc.stroke = rg
                    gc.fill = rg
                } else if (paint is LinearGradientPaint) {
                    val start = paint.startPoint
                    val end = paint.endPoint
                    val lg = LinearGradient(start.x, start.y, end.x, end.y,
                        false, CycleMethod.NO_CYCLE, *colorFractions)
                    gc.stroke = lg
                    gc.fill = lg
                }
            }
        }
    }

    /**
     * Sets only the gc fill; a null colour throws through !!.
     */
    override fun setFill(c: CPColor?) {
        gc.fill = c!!.native
    }

    /**
     * Sets only the gc stroke; a null colour throws through !!.
     */
    override fun setStroke(c: CPColor?) {
        gc.stroke = c!!.native
    }

    /**
     * Sets fill and stroke together; null is passed through to gc rather than rejected.
     */
    override fun setColor(c: CPColor?) {
        color = c
        gc.fill = c?.native
        gc.stroke = c?.native
    }

    override fun setRadialGradient() {

    }

    override fun isPaintingForPrint(): Boolean {
        return false
    }

    override fun setPaintingForPrint(paintingForPrint: Boolean) {
    }

    override fun getNativeGraphics(): Any {
        return gc
    }

    override fun getIGraphics(): IGraphics {
        // Builds a new wrapper on each call, all drawing to this same GraphicsContext.
        return JavaFXIGraphics(gc)
    }

    /**
     * AWT alpha runs 0 to 255 and JavaFX opacity 0 to 1, so alpha 128 becomes about 0.502.
     */
    fun awtColorToJavaFX(c: Color): javafx.scene.paint.Color {
        return javafx.scene.paint.Color.rgb(c.red, c.green,
            c.blue, c.alpha / 255.0)
    }

    override fun getBackground(): CPColor {
        return background
    }

    override fun setBackground(color: CPColor) {
        background = color
    }

    override fun setLineWidth(lw: Double) {
        gc.lineWidth = lw
    }

    override fun setLineDash(dashPattern: DoubleArray?) {
        // A null pattern throws through !!.
        gc.setLineDashes(*dashPattern!!)
    }

    /**
     * Any code other than the three BasicStroke caps throws IllegalArgumentException.
     */
    fun awtToJavaFXLineCap(c: Int): StrokeLineCap {
        val cap: StrokeLineCap
        if (c == BasicStroke.CAP_BUTT) {
            cap = StrokeLineCap.BUTT
        } else if (c == BasicStroke.CAP_ROUND) {
            cap = StrokeLineCap.ROUND
        } else if (c == BasicStroke.CAP_SQUARE) {
            cap = StrokeLineCap.SQUARE
        } else {
            throw IllegalArgumentException("Unrecognised cap code: " + c)
        }
        return cap
    }

    /**
     * Any code other than the three BasicStroke joins throws IllegalArgumentException.
     */
    fun awtToJavaFXLineJoin(j: Int): StrokeLineJoin {
        val join: StrokeLineJoin
        if (j == BasicStroke.JOIN_BEVEL) {
            join = StrokeLineJoin.BEVEL
        } else if (j == BasicStroke.JOIN_MITER) {
            join = StrokeLineJoin.MITER
        } else if (j == BasicStroke.JOIN_ROUND) {
            join = StrokeLineJoin.ROUND
        } else {
            throw IllegalArgumentException("Unrecognised join code: " + j)
        }
        return join
    }

    /**
     * Null gives null; otherwise each element is widened into a new array of the same length.
     */
    fun floatToDoubleArray(f: FloatArray?): DoubleArray? {
        var ds: DoubleArray? = null
        if (f == null) {
            ds = null
        } else {
            ds = DoubleArray(f.size)
            for (i in f.indices) {
                ds[i] = f[i].toDouble()
            }
        }
        return ds
    }

    /**
     * The interpolation and antialiasing queries here always return false, and their setters
     * ignore the argument.
     */
    override fun isInterpolationBilinear(): Boolean {
        return false
    }

    override fun setInterpolationBilinear(bilinear: Boolean) {
    }

    override fun isAntialias(): Boolean {
        return false
    }

    override fun setAntialias(antialias: Boolean) {
    }

    override fun isTextAntialias(): Boolean {
        return false
    }

    override fun setTextAntialias(antialias: Boolean) {
    }

    /**
     * Shapes with a JavaFX primitive are stroked directly; any other shape goes through a gc path,
     * and a null shape throws there through !!.
     */
    override fun stroke(s: Shape?) {
        check(stroke is BasicStroke)
        if (s is Rectangle2D) {
            gc.strokeRect(s.getX(), s.getY(), s.getWidth(), s.getHeight())
        } else if (s is RoundRectangle2D) {
            gc.strokeRoundRect(s.getX(), s.getY(), s.getWidth(), s.getHeight(), s.getArcWidth(), s.getArcHeight())
        } else if (s is Ellipse2D) {
            gc.strokeOval(s.getX(), s.getY(), s.getWidth(), s.getHeight())
        } else if (s is Arc2D) {
            gc.strokeArc(s.getX(), s.getY(), s.getWidth(), s.getHeight(), s.getAngleStart(),
                s.getAngleExtent(), intToArcType(s.arcType))
        } else {
            shapeToPath(s!!)
            gc.stroke()
        }
    }

    /**
     * beginPath discards any path already on gc, so the caller must stroke, fill or clip right
     * after this builds the new one. An unknown segment type throws.
     */
    fun shapeToPath(s: Shape) {
        gc.beginPath()
        val iterator = s.getPathIterator(null)
        while (!iterator.isDone) {
            val segType = iterator.currentSegment(coords)
            when(segType) {
                PathIterator.SEG_MOVETO -> gc.moveTo(coords[0], coords[1])
                PathIterator.SEG_LINETO -> gc.lineTo(coords[0], coords[1])
                PathIterator.SEG_QUADTO -> gc.quadraticCurveTo(coords[0], coords[1], coords[2], coords[3])
                PathIterator.SEG_CUBICTO -> gc.bezierCurveTo(coords[0], coords[1], coords[2], coords[3], coords[4], coords[5])
                PathIterator.SEG_CLOSE -> gc.closePath()
                else -> throw RuntimeException("Unrecognised segment type " + segType)
            }
            iterator.next()
        }
    }

    /**
     * Any other value throws IllegalArgumentException.
     */
    fun intToArcType(t: Int): ArcType {
        val type: ArcType
        if (t == Arc2D.CHORD) {
            type = ArcType.CHORD
        } else if (t == Arc2D.OPEN) {
            type = ArcType.OPEN
        } else if (t == Arc2D.PIE) {
            // An AWT pie arc corresponds to JavaFX ROUND.
            type = ArcType.ROUND
        } else {
            throw IllegalArgumentException("Unrecognised t: " + t)
        }
        return type
    }

    /**
     * Uses the same dispatch as stroke, filling with the current gc fill.
     */
    override fun fill(s: Shape?) {
        if (s is Rectangle2D) {
            gc.fillRect(s.x, s.y, s.width, s.height)
        } else if (s is RoundRectangle2D) {
            gc.fillRoundRect(s.x, s.y, s.width, s.height, s.arcWidth, s.arcHeight)
        } else if (s is Ellipse2D) {
            gc.fillOval(s.x, s.y, s.width, s.height)
        } else if (s is Arc2D) {
            gc.fillArc(s.x, s.y, s.width, s.height, s.angleStart, s.angleExtent,
                intToArcType(s.arcType))
        } else {
            shapeToPath(s!!)
            gc.fill()
        }
    }

    override fun getFont(): CPFont {
        // Wraps gc's current font in a new CPFont on each call.
        return CPFont(gc.font)
    }

    override fun setFont(font: CPFont) {
        gc.font = font.nativeFont
    }

    /**
     * Measures with gc's current font, so a setFont before the call changes the result.
     */
    fun getStringBounds(text: String?): Rectangle2D {
        val stringBounds = headless.computeStringBounds(text, gc.font)
        return Rectangle2D.Double(stringBounds.minX, stringBounds.minY, stringBounds.width, stringBounds.height)
    }

    override fun getStringWidth(text: String?): Double {
        return getStringBounds(text).getWidth()
    }

    override fun fillText(str: String?, x: Int, y: Int) {
        // Int coordinates pass through Float, which holds integers exactly only up to 16,777,216
        // in magnitude.
        fillText(str, x.toFloat(), y.toFloat())
    }

    override fun fillText(str: String?, x: Float, y: Float) {
        if (str == null) {
            throw NullPointerException("Null 'str' argument.")
        }
        gc.fillText(str, x.toDouble(), y.toDouble())
    }

    override fun translate(tx: Int, ty: Int) {
        translate(tx.toDouble(), ty.toDouble())
    }

    /**
     * Updates the mirror and gc with the same values so getTransform keeps matching what gc draws
     * with.
     */
    override fun translate(tx: Double, ty: Double) {
        this.transform!!.translate(tx, ty)
        gc.translate(tx, ty)
    }

    override fun rotate(theta: Double) {
        this.transform!!.rotate(theta)
        // The mirror takes radians but gc takes degrees, so pi/2 becomes 90.
        gc.rotate(Math.toDegrees(theta))
    }

    /**
     * Moving to the pivot, rotating and moving back turns about (x, y) instead of the origin.
     */
    override fun rotate(theta: Double, x: Double, y: Double) {
        translate(x, y)
        rotate(theta)
        translate(-x, -y)
    }

    override fun scale(sx: Double, sy: Double) {
        this.transform!!.scale(sx, sy)
        gc.scale(sx, sy)
    }

    override fun shear(shx: Double, shy: Double) {
        transform(AffineTransform.getShearInstance(shx, shy))
    }

    /**
     * Builds the combined matrix from the mirror and hands it to setTransform, which replaces gc's
     * matrix with it; a null t throws through !!.
     */
    override fun transform(t: AffineTransform?) {
        val tx = getTransform()!!
        tx.concatenate(t!!)
        setTransform(tx)
    }

    override fun getTransform(): AffineTransform? {
        return AffineTransform(transform!!)
    }

    /**
     * A null t installs a freshly constructed AffineTransform; either way gc's matrix is replaced,
     * not combined.
     */
    override fun setTransform(t: AffineTransform?) {
        var t = t
        if (t == null) {
            this.transform = AffineTransform()
            t = getTransform()
        } else {
            this.transform = AffineTransform(t)
        }
        // JavaFX takes the matrix as mxx, myx, mxy, myy, mxt, myt, so shearY goes second and
        // shearX third.
        gc.setTransform(t!!.scaleX, t.shearY, t.shearX, t.scaleY, t.translateX, t.translateY)
    }

    /**
     * The clip intersects gc's current clip and stays until a restore. Rectangles have their
     * position floored and size ceiled: x 1.5 and width 2.2 become a rectangle at 1 with width 3.
     */
    override fun clip(s: Shape?) {
        if (s is Rectangle2D) {
            gc.beginPath()
            gc.rect(floor(s.x), floor(s.y), ceil(s.width), ceil(s.height))
        } else {
            shapeToPath(s!!)
        }
        gc.clip()
    }

    override fun strokeLine(x1: Int, y1: Int, x2: Int, y2: Int) {
        gc.strokeLine(x1.toDouble(), y1.toDouble(), x2.toDouble(), y2.toDouble())
    }

    override fun fillRect(x: Int, y: Int, width: Int, height: Int) {
        gc.fillRect(x.toDouble(), y.toDouble(), width.toDouble(), height.toDouble())
    }

    override fun clearRect(x: Int, y: Int, width: Int, height: Int) {
        // getBackground never returns null here; the clear fills with the background colour, and
        // restore() puts the current fill paint back.
        if (getBackground() != null) {
            gc.save()
            gc.fill = getBackground().native
            fillRect(x, y, width, height)
            gc.restore()
        }
    }

    override fun strokeRect(x: Double, y: Double, width: Double, height: Double) {
        gc.strokeRect(x, y, width, height)
    }

    override fun fillRect(x: Double, y: Double, width: Double, height: Double) {
        gc.fillRect(x, y, width, height)
    }

    override fun strokeRoundRect(x: Double, y: Double, width: Double, height: Double, arcWidth: Double, arcHeight: Double) {
        gc.strokeRoundRect(x, y, width, height, arcWidth, arcHeight)
    }

    override fun fillRoundRect(x: Double, y: Double, width: Double, height: Double, arcWidth: Double, arcHeight: Double) {
        gc.fillRoundRect(x, y, width, height, arcWidth, arcHeight)
    }

    override fun drawOval(x: Int, y: Int, width: Int, height: Int) {
        gc.strokeOval(x.toDouble(), y.toDouble(), width.toDouble(), height.toDouble())
    }

    override fun fillOval(x: Int, y: Int, width: Int, height: Int) {
        gc.fillOval(x.toDouble(), y.toDouble(), width.toDouble(), height.toDouble())
    }

    override fun drawArc(x: Int, y: Int, width: Int, height: Int, startAngle: Int, arcAngle: Int) {
        // An open arc, with no chord or radii.
        gc.strokeArc(x.toDouble(), y.toDouble(), width.toDouble(), height.toDouble(), startAngle.toDouble(), arcAngle.toDouble(), intToArcType(Arc2D.OPEN))
    }

    override fun fillArc(x: Int, y: Int, width: Int, height: Int, startAngle: Int, arcAngle: Int) {
        // A pie wedge, corner included.
        gc.fillArc(x.toDouble(), y.toDouble(), width.toDouble(), height.toDouble(), startAngle.toDouble(), arcAngle.toDouble(), intToArcType(Arc2D.PIE))
    }

    /**
     * Built without closePath, so the last point is not joined back to the first.
     */
    override fun drawPolyline(xPoints: IntArray?, yPoints: IntArray?, nPoints: Int) {
        val p = createPolygon(xPoints!!, yPoints!!, nPoints, false)
        stroke(p)
    }

    /**
     * Built with closePath, so the outline returns to the first point.
     */
    override fun drawPolygon(xPoints: IntArray?, yPoints: IntArray?, nPoints: Int) {
        val p = createPolygon(xPoints!!, yPoints!!, nPoints, true)
        stroke(p)
    }

    override fun fillPolygon(xPoints: IntArray?, yPoints: IntArray?, nPoints: Int) {
        val p = createPolygon(xPoints!!, yPoints!!, nPoints, true)
        fill(p)
    }

    /**
     * The first point is read even when nPoints is 0, so empty arrays throw, and nPoints larger
     * than either array throws too. With nPoints 3 the path is moveTo p0, lineTo p1, lineTo p2,
     * then closePath if close is set.
     */
    fun createPolygon(xPoints: IntArray, yPoints: IntArray, nPoints: Int, close: Boolean): GeneralPath {
        val p = GeneralPath()
        p.moveTo(xPoints[0].toDouble(), yPoints[0].toDouble())
        var i = 1
        while (i < nPoints) {
            p.lineTo(xPoints[i].toDouble(), yPoints[i].toDouble())
            i++
        }
        if (close) {
            p.closePath()
        }
        return p
    }

    override fun createImage(width: Int, height: Int): CPImage {
        return CPImage(width, height)
    }

    /**
     * Null counts as drawn and returns true. A negative width means the size is not yet known, so
     * nothing is drawn and false is returned. Otherwise the image is copied into an ARGB
     * BufferedImage and converted to a JavaFX image.
     */
    fun drawNativeImage(img: Image?, x: Int, y: Int): Boolean {
        val drawn: Boolean
        if (img == null) {
            drawn = true
        } else {
            val w = img.getWidth(null)
            if (w < 0) {
                drawn = false
            } else {
                val h = img.getHeight(null)
                val image = BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB)
                image.createGraphics().drawImage(img, 0, 0, null)
                gc.drawImage(SwingFXUtils.toFXImage(image, null), x.toDouble(), y.toDouble())
                drawn = true
            }
        }
        return drawn
    }

    override fun drawImage(img: CPImage?, x: Int, y: Int): Boolean {
        // The cast throws unless the native image is a WritableImage; a successful draw always
        // reports true.
        val nativeImage = img!!.nativeImage as WritableImage
        gc.drawImage(nativeImage, x.toDouble(), y.toDouble())
        return true
    }

    override fun drawImage(img: CPImage?, x: Int, y: Int, w: Int, h: Int): Boolean {
        val nativeImage = img!!.nativeImage as WritableImage
        gc.drawImage(nativeImage, x.toDouble(), y.toDouble(), w.toDouble(), h.toDouble())
        return true
    }
}
