/*
 * Drives JavaFXTGraphics on a 100 by 100 canvas and judges each result by reading pixels from a
 * snapshot. JUnit makes a new test instance for each method, so every test starts from a fresh
 * canvas and graphics with default state. The toolkit is started once for the class, and snapshots
 * are taken on the JavaFX application thread while the test thread waits for them. Besides
 * drawing, the tests cover the conversion helpers for AWT codes and arrays, label alignment and
 * sizing, transform bookkeeping, clipping and images.
 */
package com.zalrora.crossplatform

import java.awt.BasicStroke
import java.awt.GradientPaint
import java.awt.LinearGradientPaint
import java.awt.MultipleGradientPaint.CycleMethod
import java.awt.RadialGradientPaint
import java.awt.Toolkit
import java.awt.geom.Arc2D
import java.awt.geom.Ellipse2D
import java.awt.geom.PathIterator
import java.awt.geom.RoundRectangle2D
import java.awt.image.BufferedImage
import java.util.concurrent.CompletableFuture
import javafx.application.Platform
import javafx.scene.canvas.Canvas
import javafx.scene.image.WritableImage
import javafx.scene.paint.Color
import javafx.scene.shape.StrokeLineCap
import javafx.scene.shape.StrokeLineJoin
import javafx.scene.text.Font
import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.mkui.color.CPColor
import org.mkui.color.CPColorFactory
import org.mkui.font.CPFont
import org.mkui.geom.AffineTransform
import org.mkui.geom.GeneralPath
import org.mkui.geom.Rectangle2D
import org.mkui.labeling.EnhancedLabel

class JavaFXTGraphicsTest {

    companion object {
        @JvmStatic
        @BeforeAll
        fun startToolkit() {
            // Platform.startup throws IllegalStateException if the toolkit is already running, so
            // it sits in a static @BeforeAll that runs once rather than per test.
            Platform.startup {}
        }
    }

    /**
     * An unpainted canvas snapshots as white under the default snapshot parameters, which is why
     * white serves as the paper colour in the checks below.
     */
    private val canvas = Canvas(100.0, 100.0)
    private val g = JavaFXTGraphics(canvas.graphicsContext2D)
    private val red = CPColor(Color.RED)
    private val blue = CPColor(Color.BLUE)
    private val white = Color.WHITE

    /**
     * The snapshot must be taken on the JavaFX application thread, so the test thread posts it
     * with runLater and blocks in get until the image is ready.
     */
    private fun snapshot(): WritableImage {
        val image = CompletableFuture<WritableImage>()
        Platform.runLater { image.complete(canvas.snapshot(null, null)) }
        return image.get()
    }

    /**
     * Takes a whole new snapshot for each pixel, so it suits single checks; inked reads many
     * pixels from one snapshot.
     */
    private fun at(x: Int, y: Int): Color = snapshot().pixelReader.getColor(x, y)

    /** How many pixels in [x0, x1) x [y0, y1) are not of the paper's colour. */
    private fun inked(x0: Int, y0: Int, x1: Int, y1: Int, paper: Color = white): Int {
        val pixels = snapshot().pixelReader
        // Sums, column by column, the rows whose colour differs from paper; a region of 10 columns
        // by 5 rows that is fully inked gives 50.
        return (x0 until x1).sumOf { x -> (y0 until y1).count { y -> pixels.getColor(x, y) != paper } }
    }

    @Test
    fun startsWithSansSerif12IdentityAndBlackBackground() {
        assertEquals(Font("SansSerif", 12.0), g.getFont().nativeFont)
        assertTrue(g.getTransform()!!.isIdentity)
        assertEquals(Color.BLACK, g.getBackground().native)
    }

    @Test
    fun colourAndPaint() {
        g.setColor(red)
        g.fillRect(0, 0, 10, 10)
        // The two paints are set apart: the lime stroke must not tint the blue fill at (15, 5),
        // and the blue fill must not colour the line.
        g.setFill(blue)
        g.setStroke(CPColor(Color.LIME))
        g.fillRect(10, 0, 10, 10)
        g.strokeLine(0, 15, 100, 15)
        g.setPaint(java.awt.Color.YELLOW)
        g.fillRect(20, 0, 10, 10)
        // Yellow at half alpha over white keeps red and green at 1 and gives blue 0.5 × 0 + 0.5 ×
        // 1 = 0.5, the value checked at (35, 5).
        g.setGlobalAlpha(0.5)
        g.fillRect(30, 0, 10, 10)
        g.setGlobalAlpha(1.0)
        // Red at x 0 to blue at x 100 puts half red at x 50, checked to within 0.05 for this paint
        // and the LinearGradientPaint alike.
        g.setPaint(GradientPaint(0f, 0f, java.awt.Color.RED, 100f, 0f, java.awt.Color.BLUE))
        g.fillRect(0, 20, 100, 10)
        val fractions = floatArrayOf(0f, 1f)
        val colors = arrayOf(java.awt.Color.RED, java.awt.Color.BLUE)
        g.setPaint(LinearGradientPaint(0f, 0f, 100f, 0f, fractions, colors))
        g.fillRect(0, 30, 100, 10)
        // Centre (50, 70), radius 30, focus (35, 70); with NO_CYCLE, points at or past the radius
        // keep the last colour, so (50, 99) comes out nearly blue.
        g.setPaint(RadialGradientPaint(50f, 70f, 30f, 35f, 70f, fractions, colors, CycleMethod.NO_CYCLE))
        g.fillRect(0, 40, 100, 60)
        val image = snapshot().pixelReader
        assertEquals(Color.RED, image.getColor(5, 5))
        assertEquals(Color.BLUE, image.getColor(15, 5))
        // A 1 pixel line centred on y 15 covers half of pixel row 15, which blends lime with white
        // to about (0.5, 1, 0.5): green stays 1 while blue stays below 0.6.
        assertTrue(image.getColor(50, 15).let { it.green == 1.0 && it.blue < 0.6 })
        assertEquals(Color.YELLOW, image.getColor(25, 5))
        assertEquals(0.5, image.getColor(35, 5).blue, 0.01)
        for (y in intArrayOf(25, 35)) {
            assertTrue(image.getColor(2, y).red > 0.9 && image.getColor(97, y).blue > 0.9)
            assertEquals(0.5, image.getColor(50, y).red, 0.05)
        }
        // The focus, half the radius left of the centre, takes the first colour.
        assertTrue(image.getColor(35, 70).red > 0.9 && image.getColor(50, 99).blue > 0.9)
    }

    @Test
    fun lineWidthAndDashes() {
        g.setLineWidth(10.0)
        g.strokeLine(0, 20, 100, 20)
        g.setLineWidth(1.0)
        g.setLineDash(doubleArrayOf(10.0, 10.0))
        g.strokeLine(0, 50, 100, 50)
        // The 10 pixel line centred on y 20 spans rows 15 to 25, so (50, 16) lies wholly inside it
        // and is pure black.
        assertEquals(Color.BLACK, at(50, 16))
        assertTrue(inked(0, 48, 10, 53) > 0)
        // With dashes of 10 on and 10 off, ink runs from x 0 to 10 and the first gap from 10 to
        // 20, so columns 12 to 17 stay blank.
        assertEquals(0, inked(12, 48, 18, 53))
    }

    @Test
    fun codesAndArraysAreConvertedAndUnknownCodesThrow() {
        // Each BasicStroke cap and join code maps to the JavaFX enum of the same name, and 7 is
        // none of those codes; for arcs, Arc2D's OPEN, CHORD and PIE are 0, 1 and 2, so 3 falls
        // outside them.
        assertEquals(StrokeLineCap.BUTT, g.awtToJavaFXLineCap(BasicStroke.CAP_BUTT))
        assertEquals(StrokeLineCap.ROUND, g.awtToJavaFXLineCap(BasicStroke.CAP_ROUND))
        assertEquals(StrokeLineCap.SQUARE, g.awtToJavaFXLineCap(BasicStroke.CAP_SQUARE))
        assertEquals(StrokeLineJoin.BEVEL, g.awtToJavaFXLineJoin(BasicStroke.JOIN_BEVEL))
        assertEquals(StrokeLineJoin.MITER, g.awtToJavaFXLineJoin(BasicStroke.JOIN_MITER))
        assertEquals(StrokeLineJoin.ROUND, g.awtToJavaFXLineJoin(BasicStroke.JOIN_ROUND))
        assertThrows<IllegalArgumentException> { g.awtToJavaFXLineCap(7) }
        assertThrows<IllegalArgumentException> { g.awtToJavaFXLineJoin(7) }
        assertThrows<IllegalArgumentException> { g.intToArcType(3) }
        // Delegates everything to an empty Rectangle except the path iterator, which never reports
        // done and returns segment type 9, outside PathIterator's SEG codes 0 to 4; the fill must
        // throw on it instead of looping forever.
        val odd = object : java.awt.Shape by java.awt.Rectangle() {
            override fun getPathIterator(at: java.awt.geom.AffineTransform?) = object : PathIterator {
                override fun getWindingRule() = PathIterator.WIND_NON_ZERO
                override fun isDone() = false
                override fun next() {}
                override fun currentSegment(coords: FloatArray) = 9
                override fun currentSegment(coords: DoubleArray) = 9
            }
        }
        assertThrows<RuntimeException> { g.fill(odd) }
        // 1.5 and 2 are exact in a float, so the widened doubles compare equal without a
        // tolerance.
        assertArrayEquals(doubleArrayOf(1.5, 2.0), g.floatToDoubleArray(floatArrayOf(1.5f, 2f)))
        assertNull(g.floatToDoubleArray(null))
        assertThrows<NullPointerException> { g.setLineDash(null) }
    }

    @Test
    fun shapesAreStrokedAndFilled() {
        g.setColor(red)
        g.fill(Rectangle2D.Double(0.0, 0.0, 20.0, 20.0))
        g.fill(RoundRectangle2D.Double(20.0, 0.0, 20.0, 20.0, 6.0, 6.0))
        g.fill(Ellipse2D.Double(40.0, 0.0, 20.0, 20.0))
        val path = GeneralPath()
        path.moveTo(60.0, 0.0)
        path.quadTo(80.0, 0.0, 80.0, 10.0)
        path.curveTo(80.0, 15.0, 70.0, 20.0, 60.0, 20.0)
        path.closePath()
        g.fill(path)
        // Quarter arcs of a circle centred on (20, 40), (50, 40) and (80, 40), radius 10.
        g.fill(Arc2D.Double(10.0, 30.0, 20.0, 20.0, 0.0, 90.0, Arc2D.OPEN))
        g.fill(Arc2D.Double(40.0, 30.0, 20.0, 20.0, 0.0, 90.0, Arc2D.CHORD))
        g.fill(Arc2D.Double(70.0, 30.0, 20.0, 20.0, 0.0, 90.0, Arc2D.PIE))
        // Start 180 with extent 90 sweeps counter-clockwise from the left to the bottom of the
        // circle around (20, 40), so (18, 42), just below left of the centre, lies in the pie.
        g.fillArc(10, 30, 20, 20, 180, 90)
        g.stroke(Rectangle2D.Double(2.0, 60.0, 16.0, 16.0))
        g.stroke(RoundRectangle2D.Double(22.0, 60.0, 16.0, 16.0, 4.0, 4.0))
        g.stroke(Ellipse2D.Double(42.0, 60.0, 16.0, 16.0))
        g.stroke(Arc2D.Double(70.0, 60.0, 20.0, 20.0, 0.0, 90.0, Arc2D.PIE))
        g.strokeRect(2.0, 82.0, 16.0, 16.0)
        g.fillRoundRect(22.0, 82.0, 16.0, 16.0, 4.0, 4.0)
        g.strokeRoundRect(42.0, 82.0, 16.0, 16.0, 4.0, 4.0)
        g.drawOval(62, 82, 16, 16)
        g.fillOval(82, 82, 16, 16)
        val image = snapshot().pixelReader
        // Each point is inside one filled shape: the rectangle, round rectangle, ellipse, path,
        // fillRoundRect and fillOval.
        for ((x, y) in listOf(10 to 10, 30 to 10, 50 to 10, 65 to 10, 30 to 90, 90 to 90)) {
            assertEquals(Color.RED, image.getColor(x, y), "$x, $y")
        }
        // Near the corner of a quarter arc only the pie is filled; all three fill near the arc.
        assertEquals(listOf(white, white, Color.RED), listOf(22, 52, 82).map { image.getColor(it, 38) })
        assertEquals(listOf(Color.RED, Color.RED, Color.RED), listOf(26, 56, 86).map { image.getColor(it, 34) })
        // fillArc fills a pie, corner included.
        assertEquals(Color.RED, image.getColor(18, 42))
        // Each point lies on a stroked outline, such as the left edge of the square at x 2 or the
        // pie's centre (80, 70) and radius end (90, 70); (10, 68), inside the unfilled square,
        // stays white.
        for ((x, y) in listOf(2 to 68, 22 to 68, 42 to 68, 80 to 70, 90 to 70, 2 to 90, 42 to 90, 62 to 90)) {
            assertTrue(image.getColor(x, y) != white, "$x, $y")
        }
        assertEquals(white, image.getColor(10, 68))
    }

    @Test
    fun polylinesAndPolygons() {
        val xs = intArrayOf(10, 40, 40)
        val ys = intArrayOf(10, 10, 40)
        g.drawPolyline(xs, ys, 3)
        g.drawPolygon(xs.map { it + 50 }.toIntArray(), ys, 3)
        // This triangle is (10, 60), (40, 60), (40, 90); at y 70 its hypotenuse is at x 20 so (35,
        // 70) is inside, while at y 85 it starts at x 35, leaving (15, 85) outside.
        g.fillPolygon(xs, ys.map { it + 50 }.toIntArray(), 3)
        val image = snapshot().pixelReader
        assertTrue(image.getColor(40, 25) != white && image.getColor(90, 25) != white)
        // Only the polygon is closed, from (40, 40) back to (10, 10).
        assertEquals(white, image.getColor(25, 25))
        assertTrue(image.getColor(75, 25) != white)
        assertEquals(Color.BLACK, image.getColor(35, 70))
        assertEquals(white, image.getColor(15, 85))
        assertThrows<ArrayIndexOutOfBoundsException> { g.fillPolygon(IntArray(0), IntArray(0), 0) }
    }

    @Test
    fun clearRectFillsWithTheBackground() {
        val green = CPColor(Color.LIME)
        g.setBackground(green)
        // The exact instance passed in is returned, not a copy.
        assertSame(green, g.getBackground())
        g.setColor(red)
        // Clearing uses the lime background, not the red colour that the fillRect beside it uses.
        g.clearRect(0, 0, 50, 50)
        g.fillRect(50, 50, 50, 50)
        assertEquals(Color.LIME, at(25, 25))
        assertEquals(Color.RED, at(75, 75))
    }

    @Test
    fun text() {
        g.setFont(CPFont(Font("SansSerif", 20.0)))
        assertEquals(20.0, g.getFont().nativeFont.size)
        // The y passed is the baseline; Ww has no descenders, so its ink stays above row 45, and
        // the Int and Float overloads draw alike.
        g.fillText("Ww", 5, 40)
        g.fillText("Ww", 55f, 40f)
        assertTrue(inked(0, 20, 50, 45) > 20)
        assertTrue(inked(50, 20, 100, 45) > 20)
        assertEquals(0, inked(0, 45, 100, 100))
        val bounds = g.getStringBounds("Ww")
        // The string width is the width of the full bounds for the same text.
        assertEquals(bounds.width, g.getStringWidth("Ww"))
        assertTrue(g.getStringWidth("WwWw") > bounds.width && bounds.height > 20.0)
        // The exact message of the null check is part of what is checked.
        assertEquals("Null 'str' argument.", assertThrows<NullPointerException> { g.fillText(null, 0, 0) }.message)
    }

    /**
     * A WW label in 16 point with black text on blue, 4 pixels of inset on each side and 2 above;
     * alignment takes the Swing codes.
     */
    private fun label(alignment: Int, opaque: Boolean = false, minimum: Int? = null) = EnhancedLabel(
        "WW", CPFont(Font("SansSerif", 16.0)), CPColor(Color.BLACK), blue, opaque, alignment, minimum,
        insetLeft = 4.0, insetRight = 4.0, insetTop = 2.0)

    @Test
    fun labelsArePaintedAligned() {
        // Alignments 2, 0 and 4 are left, centre and right, each painted in its own 25 pixel row.
        for ((i, alignment) in listOf(2, 0, 4).withIndex()) {
            g.paintLabel(label(alignment), 0, 25 * i, 100, 25)
        }
        // Alignment 10 counts as left, and being opaque this label fills its whole box blue, so
        // the corner (98, 98) turns blue and its text is counted against blue paper.
        g.paintLabel(label(10, true), 0, 75, 100, 25)
        // Ink counts for a grid of three columns 33 pixels wide across each of the first three
        // rows, so ink[row][col] shows where each label's text landed.
        val ink = (0 until 3).map { row -> (0 until 3).map { col -> inked(col * 33, row * 25, col * 33 + 33, row * 25 + 25) } }
        assertTrue(ink[0][0] > 0 && ink[0][2] == 0, "left $ink")
        assertTrue(ink[1][1] > 0 && ink[1][0] == 0 && ink[1][2] == 0, "centre $ink")
        assertTrue(ink[2][2] > 0 && ink[2][0] == 0, "right $ink")
        assertEquals(Color.BLUE, at(98, 98))
        assertTrue(inked(0, 75, 50, 100, Color.BLUE) > 0)
    }

    @Test
    fun labelsWhoseFirstCharactersDoNotFitDrawNoText() {
        // A 12 pixel box less 8 pixels of inset leaves 4 pixels, too narrow for a W, so with a
        // minimum of one character no text is drawn, yet the opaque background still covers the
        // box.
        g.paintLabel(label(2, true, minimum = 1), 0, 0, 12, 25)
        g.paintLabel(label(2, minimum = 1), 50, 0, 50, 25)
        // Alignment 99 is no Swing code, and such a label is expected to leave no ink at all.
        g.paintLabel(label(99), 0, 50, 100, 25)
        assertEquals(0, inked(0, 0, 12, 25, Color.BLUE))
        assertTrue(inked(50, 0, 100, 25) > 0)
        assertEquals(0, inked(0, 50, 100, 75))
    }

    @Test
    fun labelsAreSizedInTheirOwnFont() {
        val l = label(2)
        // The preferred size is the layout bounds of WW in the label's 16 point font, truncated to
        // whole pixels; the minimum width is 0 and the maximum is Integer.MAX_VALUE in both
        // directions.
        val size = g.sizeLabel(l, 100, 25)
        val bounds = Headless().computeStringBounds("WW", Font("SansSerif", 16.0))
        assertEquals(bounds.height, size.getPreferredHeight())
        assertEquals(bounds.width.toInt(), size.getPreferredSize().width)
        assertEquals(bounds.height.toInt(), size.getPreferredSize().height)
        // The graphics still holds its 12 point default, so the label's larger width shows it is
        // measured in its own font.
        assertTrue(bounds.width > g.getStringWidth("WW"))
        assertEquals(0, size.getMinimumSize()!!.width)
        assertEquals(bounds.height.toInt(), size.getMinimumSize()!!.height)
        assertEquals(Integer.MAX_VALUE, size.getMaximumSize()!!.width)
        assertEquals(Integer.MAX_VALUE, size.getMaximumSize()!!.height)
    }

    @Test
    fun transformsFollowEveryStep() {
        g.translate(10, 20)
        g.scale(2.0, 1.0)
        g.rotate(Math.PI / 2, 5.0, 5.0)
        val expected = AffineTransform()
        expected.translate(10.0, 20.0)
        expected.scale(2.0, 1.0)
        expected.rotate(Math.PI / 2, 5.0, 5.0)
        assertEquals(expected, g.getTransform())
        // Changing the returned transform leaves the graphics unchanged, so getTransform hands
        // back a copy.
        g.getTransform()!!.translate(50.0, 50.0)
        assertEquals(expected, g.getTransform())
        // Passing null resets the transform to the identity.
        g.setTransform(null)
        assertTrue(g.getTransform()!!.isIdentity)
        g.translate(40.0, 40.0)
        g.shear(1.0, 0.0)
        g.transform(AffineTransform.getScaleInstance(1.0, 2.0))
        g.rotate(0.0)
        g.fillRect(0, 0, 10, 10)
        // The square is sheared into (40, 40) (50, 40) (70, 60) (60, 60).
        assertEquals(Color.BLACK, at(55, 50))
        // At y 55 the sheared square spans x 55 to 65, so (42, 55) is left of it while (55, 50)
        // lies inside the span of x 50 to 60 at y 50.
        assertEquals(white, at(42, 55))
        assertEquals(white, at(5, 5))
    }

    @Test
    fun clipNarrowsUntilRestore() {
        g.setColor(red)
        g.save()
        // The clip has fractional edges at 10.3 and 30.7, yet the partly covered pixels 10 and 30
        // are expected full red while 32 stays white.
        g.clip(Rectangle2D.Double(10.3, 10.3, 20.4, 20.4))
        g.fillRect(0, 0, 100, 100)
        assertEquals(Color.RED, at(10, 10))
        assertEquals(Color.RED, at(30, 30))
        assertEquals(white, at(32, 32))
        g.restore()
        g.save()
        g.clip(Ellipse2D.Double(50.0, 50.0, 40.0, 40.0))
        g.fillRect(0, 0, 100, 100)
        assertEquals(Color.RED, at(70, 70))
        // (52, 52) is about 25 from the ellipse's centre (70, 70), beyond its radius of 20, so the
        // clip keeps it white.
        assertEquals(white, at(52, 52))
        g.restore()
        // After restore the clip is gone, and the same fill reaches (52, 52).
        g.fillRect(0, 0, 100, 100)
        assertEquals(Color.RED, at(52, 52))
    }

    @Test
    fun images() {
        val image = g.createImage(10, 10)
        val nativeImage = image.nativeImage as WritableImage
        assertEquals(10.0, nativeImage.width)
        for (x in 0 until 10) for (y in 0 until 10) nativeImage.pixelWriter.setColor(x, y, Color.LIME)
        // Drawn at natural size, the image covers 5 to 14; the scaled copy covers 20 to 49, so
        // (48, 48) is lime while (52, 52) stays white.
        assertTrue(g.drawImage(image, 5, 5))
        assertTrue(g.drawImage(image, 20, 20, 30, 30))
        val awt = BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB)
        // The AWT image is filled with one opaque colour that the snapshot later reads back as
        // blue, over pixels 60 to 69.
        for (x in 0 until 10) for (y in 0 until 10) awt.setRGB(x, y, 0xFF0000FF.toInt())
        assertTrue(g.drawNativeImage(awt, 60, 60))
        // A null image returns true, while an image made from zero bytes cannot be decoded and
        // returns false.
        assertTrue(g.drawNativeImage(null, 0, 0))
        assertFalse(g.drawNativeImage(Toolkit.getDefaultToolkit().createImage(ByteArray(0)), 0, 0))
        val pixels = snapshot().pixelReader
        assertEquals(Color.LIME, pixels.getColor(14, 14))
        assertEquals(Color.LIME, pixels.getColor(48, 48))
        assertEquals(white, pixels.getColor(52, 52))
        assertEquals(Color.BLUE, pixels.getColor(60, 60))
        assertEquals(Color.BLUE, pixels.getColor(69, 69))
        assertEquals(white, pixels.getColor(70, 70))
    }

    @Test
    fun givesAtTheCanvas() {
        // Both the native graphics and the IGraphics view hand out the canvas's own context, and
        // the colour factory is the shared instance.
        assertSame(canvas.graphicsContext2D, g.getNativeGraphics())
        assertSame(canvas.graphicsContext2D, (g.getIGraphics() as JavaFXIGraphics).gc)
        assertSame(CPColorFactory.getInstance(), g.getColorFactory())
    }
}
