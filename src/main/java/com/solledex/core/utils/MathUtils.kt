package com.solledex.core.utils

class MathUtils {

    companion object {

        /**
         * Maps value from [min, max] onto [newMin, newMax] linearly, e.g. 0.5 of [0, 1] onto
         * [0, 100] is 50. Values outside the range map outside the new range.
         */
        @JvmStatic
        fun normalize(value: Float, min: Float, max: Float, newMin: Float, newMax: Float): Float {
            return (value - min) / (max - min) * (newMax - newMin) + newMin
        }
    }
}
