// Stand-in for the maker's Dimension, which no registry here serves: a width and a height.
package com.macrofocus.common.geom

class Dimension(val width: Int, val height: Int)
