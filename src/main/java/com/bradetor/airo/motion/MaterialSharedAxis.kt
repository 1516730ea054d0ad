/*
 * Builds Compose enter and exit transitions that pair a slide along one axis with a fade, both
 * driven by the same duration. Each slide runs for the full duration, but the duration is split
 * between the fades: fade-out takes the first 35%, and fade-in is delayed by that same amount and
 * takes the rest. The outgoing content is therefore fully transparent before the incoming content
 * starts to appear. The offset lambdas are passed to Compose unchanged and receive the full width
 * or height.
 */
package com.bradetor.airo.motion

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween

/**
 * Fraction of the duration given to the outgoing fade, and also the delay before the incoming fade
 * starts.
 */
private const val ProgressThreshold = 0.35f

/**
 * Slide in horizontally from the left or right depending on [initialOffsetX].
 */
fun materialSharedAxisXIn(
    initialOffsetX: (fullWidth: Int) -> Int,
    durationMillis: Int = MotionConstants.DEFAULT_MOTION_DURATION,
): EnterTransition {
    // With the default 300 ms, the slide runs from 0 to 300 ms while the fade-in runs from 105 to
    // 300 ms, so both end together.
    return slideInHorizontally(
        animationSpec = tween(
            durationMillis = durationMillis,
            easing = FastOutSlowInEasing,
        ),
        initialOffsetX = initialOffsetX,
    ) + fadeIn(
        animationSpec = tween(
            durationMillis = getForIncoming(durationMillis),
            delayMillis = getForOutgoing(durationMillis),
            easing = LinearOutSlowInEasing,
        ),
        initialAlpha = 0f,
    )
}

/**
 * Slide out horizontally to the left or right depending on [targetOffsetX].
 */
fun materialSharedAxisXOut(
    targetOffsetX: (fullWidth: Int) -> Int,
    durationMillis: Int = MotionConstants.DEFAULT_MOTION_DURATION,
): ExitTransition {
    // The fade-out ends at 105 of 300 ms while the slide continues, so the content keeps moving
    // unseen for the remaining 195 ms.
    return slideOutHorizontally(
        animationSpec = tween(
            durationMillis = durationMillis,
            easing = FastOutSlowInEasing,
        ),
        targetOffsetX = targetOffsetX,
    ) + fadeOut(
        animationSpec = tween(
            durationMillis = getForOutgoing(durationMillis),
            delayMillis = 0,
            easing = FastOutLinearInEasing,
        ),
        targetAlpha = 0f,
    )
}

/**
 * Slide in vertically from the top or bottom depending on [initialOffsetY].
 */
fun materialSharedAxisYIn(
    initialOffsetY: (fullHeight: Int) -> Int,
    durationMillis: Int = MotionConstants.DEFAULT_MOTION_DURATION,
): EnterTransition {
    // Same timing split as the horizontal enter transition, with the offset lambda receiving the
    // full height.
    return slideInVertically(
        animationSpec = tween(
            durationMillis = durationMillis,
            easing = FastOutSlowInEasing,
        ),
        initialOffsetY = initialOffsetY,
    ) + fadeIn(
        animationSpec = tween(
            durationMillis = getForIncoming(durationMillis),
            delayMillis = getForOutgoing(durationMillis),
            easing = LinearOutSlowInEasing,
        ),
        initialAlpha = 0f,
    )
}

/**
 * Slide out vertically to the top or bottom depending on [targetOffsetY].
 */
fun materialSharedAxisYOut(
    targetOffsetY: (fullHeight: Int) -> Int,
    durationMillis: Int = MotionConstants.DEFAULT_MOTION_DURATION,
): ExitTransition {
    // The fade-out has no delay so that it finishes before the matching enter fade begins.
    return slideOutVertically(
        animationSpec = tween(
            durationMillis = durationMillis,
            easing = FastOutSlowInEasing,
        ),
        targetOffsetY = targetOffsetY,
    ) + fadeOut(
        animationSpec = tween(
            durationMillis = getForOutgoing(durationMillis),
            delayMillis = 0,
            easing = FastOutLinearInEasing,
        ),
        targetAlpha = 0f,
    )
}

/**
 * The multiplication result is truncated by toInt, so 300 gives 105 and 0 gives 0.
 */
private fun getForOutgoing(durationMillis: Int) =
    (durationMillis * ProgressThreshold).toInt()

/**
 * Taken as the remainder so the two parts always add up exactly to durationMillis, even after
 * truncation: 300 − 105 = 195.
 */
private fun getForIncoming(durationMillis: Int) =
    durationMillis - getForOutgoing(durationMillis)
