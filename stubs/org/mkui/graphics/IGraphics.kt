// Stand-in for the maker's IGraphics, which no registry here serves: the type of a graphics wrapper.
package org.mkui.graphics

interface IGraphics
