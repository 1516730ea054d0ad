/*
 * Holds the shared default transition duration, in milliseconds.
 */
package com.bradetor.airo.motion

object MotionConstants {
    const val DEFAULT_MOTION_DURATION = 300
}
