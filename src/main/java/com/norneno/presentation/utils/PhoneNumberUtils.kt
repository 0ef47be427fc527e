/*
 * createWatcher turns a mask into a TextWatcher that reformats a text view's content as the user
 * types. installOnAndFill attaches it and reformats the text already there. afterTextChanged then
 * replaces any text that differs from its formatted form, and formatting keeps only digits after
 * the prefix, laid into the mask's '_' places.
 */
package com.norneno.presentation.utils

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

/**
 * The phone mask of the country's phone rule, e.g. "+47 ___ __ ___": each '_' takes a digit, the
 * other characters stand as they are.
 */
object PhoneNumberUtils {

    /**
     * Null when there is no mask to follow.
     */
    fun createWatcher(format: String?): Watcher? = format?.takeIf { it.contains(DIGIT) }?.let { MaskWatcher(it) }

    /**
     * Callers see only this, not the TextWatcher methods of the class behind it.
     */
    interface Watcher {
        fun installOnAndFill(textView: TextView)
    }

    private const val DIGIT = '_'

    private class MaskWatcher(private val mask: String) : Watcher, TextWatcher {

        // What stands before the first digit, e.g. "+47"; typed or pasted with the number, it is
        // not read as its digits.
        private val prefix = mask.substringBefore(DIGIT).trim()
        /**
         * True while afterTextChanged rewrites the text, because the replace fires
         * afterTextChanged again; the nested call returns at once.
         */
        private var formatting = false

        /**
         * The text's digits in the mask's places, up to the last digit: "91234567" gives
         * "+47 912 34 567", "912" gives "+47 912", and no digits give "". The prefix being typed,
         * e.g. "+4", stays as it is.
         */
        fun format(text: String): String {
            // With prefix "+47" and text "+4", the rest of format would give "+47 4", so deleting
            // back into the prefix would keep refilling it; this keeps "+4" as typed. "+47" itself
            // is also returned unchanged, while empty text goes on and gives "".
            if (text.isNotBlank() && prefix.startsWith(text.trim())) return text
            // The prefix's digits drop only when the trimmed text starts with the whole prefix:
            // "+47 912" gives "912", while "47912" keeps all five digits.
            val digits = text.trim().removePrefix(prefix).filter { it.isDigit() }
            val result = StringBuilder()
            var next = 0
            for (char in mask) {
                // Stops at the first place left without a digit, so no separator follows the last
                // digit; digits beyond the mask's '_' places are dropped.
                if (next == digits.length) break
                result.append(if (char == DIGIT) digits[next++] else char)
            }
            return result.toString()
        }

        override fun installOnAndFill(textView: TextView) {
            textView.addTextChangedListener(this)
            // Setting the text fires afterTextChanged, which finds it already formatted and leaves
            // it.
            textView.text = format(textView.text.toString())
        }

        override fun afterTextChanged(s: Editable) {
            if (formatting) return
            formatting = true
            val text = format(s.toString())
            // Only a differing text is replaced, so input that is already formatted causes no
            // second change.
            if (text != s.toString()) s.replace(0, s.length, text)
            formatting = false
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    }
}
