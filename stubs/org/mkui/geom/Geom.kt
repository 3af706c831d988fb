// Stand-in for the maker's org.mkui.geom, which no registry here serves: hands on to java.awt.geom.
package org.mkui.geom

typealias Shape = java.awt.Shape
typealias AffineTransform = java.awt.geom.AffineTransform
typealias Arc2D = java.awt.geom.Arc2D
typealias Ellipse2D = java.awt.geom.Ellipse2D
typealias GeneralPath = java.awt.geom.GeneralPath
typealias RoundRectangle2D = java.awt.geom.RoundRectangle2D

/**
 * A class rather than a typealias, as a typealias does not reach the nested Rectangle2D.Double.
 */
open class Rectangle2D(x: kotlin.Double, y: kotlin.Double, w: kotlin.Double, h: kotlin.Double) :
    java.awt.geom.Rectangle2D.Double(x, y, w, h) {

    class Double(x: kotlin.Double, y: kotlin.Double, w: kotlin.Double, h: kotlin.Double) : Rectangle2D(x, y, w, h)
}
