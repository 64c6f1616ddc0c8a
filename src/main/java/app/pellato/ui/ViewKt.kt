/*
 * Extension helpers for Android views. They resize views and change margins through layout params,
 * switch visibility, query visible rectangles and fade alpha. Edited layout params are assigned
 * back so the change is applied. Helpers on a nullable receiver return an empty Rect or false for
 * null.
 */
package app.pellato.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.graphics.Rect
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup

fun View.setLayoutSize(width: Int, height: Int) {
    layoutParams.width = width
    layoutParams.height = height
    // Assigning the same object back calls setLayoutParams, which requests a new layout so the
    // edits take effect.
    layoutParams = layoutParams
}

/**
 * A null argument keeps that side's current margin. Views whose params are not MarginLayoutParams
 * are left untouched.
 */
fun View.setMargins(
    start: Int? = null,
    top: Int? = null,
    end: Int? = null,
    bottom: Int? = null
) {
    if (this.layoutParams is ViewGroup.MarginLayoutParams) {
        val p = this.layoutParams as ViewGroup.MarginLayoutParams
        p.marginStart = start ?: p.marginStart
        p.topMargin = top ?: p.topMargin
        p.marginEnd = end ?: p.marginEnd
        p.bottomMargin = bottom ?: p.bottomMargin
        this.layoutParams = p
    }
}

fun View?.isVisible(): Boolean {
    return this != null && this.visibility == View.VISIBLE
}

fun View?.getHitRect(): Rect {
    val r = Rect()
    this?.getHitRect(r)
    return r
}

fun View?.getLocalVisibleRect(): Rect {
    val r = Rect()
    this?.getLocalVisibleRect(r)
    return r
}

fun View?.getGlobalVisibleRect(): Rect {
    val r = Rect()
    this?.getGlobalVisibleRect(r)
    return r
}

/**
 * A null from or to value is treated as 0. Any running view Animation is cleared before the
 * property animation starts.
 */
fun View.animateAlpha(from: Float?, to: Float?, duration: Long) {
    alpha = from ?: 0f
    clearAnimation()
    animate().alpha(to ?: 0f).setDuration(duration).start()
}

fun View.toggleWithFade() {
    // INVISIBLE and GONE both count as hidden here, so either one fades in. The fade lasts one
    // double-tap timeout.
    val isVisible = visibility == View.VISIBLE
    val alphas = floatArrayOf(if (isVisible) 1f else 0f, if (isVisible) 0f else 1f)
    val animator = ObjectAnimator.ofFloat(this, "alpha", *alphas)
    animator.duration = ViewConfiguration.getDoubleTapTimeout().toLong()
    if (isVisible) {
        // Hide only once the fade-out has finished
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                gone()
            }
        })
    } else {
        visible()
    }
    animator.start()
}

fun View.visible() { visibility = View.VISIBLE }

fun View.invisible() { visibility = View.INVISIBLE }

fun View.gone() { visibility = View.GONE }

/**
 * Margins are zeroed only for margin-capable params. Width and height are always set to
 * MATCH_PARENT.
 */
fun View.resetLayoutParams() {
    setMargins(0, 0, 0, 0)
    setLayoutSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
}

/**
 * A 100x50 view scrolled half out of its parent reports (0,25,100,50), which differs from
 * (0,0,100,50), so it counts as clipped.
 */
fun View?.isClipped(): Boolean {
    return this != null && this.getLocalVisibleRect() != Rect(0, 0, this.width, this.height)
}
