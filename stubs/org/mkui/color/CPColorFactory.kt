// Stand-in for the maker's CPColorFactory, which no registry here serves: one shared factory of colours.
package org.mkui.color

import javafx.scene.paint.Color

class CPColorFactory private constructor() {

    val black = CPColor(Color.BLACK)

    companion object {
        private val instance = CPColorFactory()

        fun getInstance(): CPColorFactory {
            return instance
        }
    }
}
