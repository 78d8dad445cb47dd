/*
 * View helpers for visibility, fade-in and text-change callbacks.
 */
package ru.valtavo.ip.extensions

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

fun View.beVisible() {
    visibility = View.VISIBLE
}

fun View.beInvisible() {
    visibility = View.INVISIBLE
}

fun View.beGone() {
    visibility = View.GONE
}

/**
 * False for both INVISIBLE and GONE.
 */
fun View.isVisible() = visibility == View.VISIBLE

/**
 * Makes the view visible and fades it in over the given milliseconds.
 */
fun View.showWithAnimation(duration: Long) {
    // Alpha is set to 0 before the view shows, so it never flashes at full opacity.
    alpha = 0f
    beVisible()
    animate().alpha(1f).setDuration(duration).start()
}

fun EditText.onTextChangeListener(onTextChanged: (String) -> Unit) {
    // Only afterTextChanged reports, with the field's whole text after each edit.
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            onTextChanged(s.toString())
        }
    })
}
