/*
 * A LinearLayout that inflates a labelled input row and shows its value in one of three views: an
 * editable field, a read-only text view or a spinner, chosen by init. A two-value State drives the
 * display, and most setters change it and then call updateState. updateState refreshes the
 * remaining-character counter and the title style, shows or hides the value view, and moves the
 * title's top padding. The title rests low like a hint while inactive and rises to zero padding
 * while active. That movement is animated only for the edit type. Editor next-key actions can pass
 * focus to the following visible edit-type TextInputView inside a parent view group.
 */
package com.norneno.presentation.base.view.inputView

import android.animation.ValueAnimator
import android.content.Context
import android.os.Build
import android.support.annotation.ColorInt
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.SpinnerAdapter
import android.widget.TextView

import com.norneno.R
import com.norneno.extension.bind
import com.norneno.extension.childrenRecursiveSequence
import com.norneno.extension.convertDpToPx
import com.norneno.extension.gone
import com.norneno.extension.invisible
import com.norneno.extension.limitLength
import com.norneno.extension.onTextChanged
import com.norneno.extension.setTextStyle
import com.norneno.extension.showSoftInput
import com.norneno.extension.visible
import com.norneno.presentation.base.view.ITextViewInput
import com.norneno.presentation.base.view.inputView.TextInputView.State.ACTIVE
import com.norneno.presentation.base.view.inputView.TextInputView.State.INACTIVE

/**
 * Implements ITextViewInput so callers can set, clear and read the value without knowing which
 * value view is in use.
 */
class TextInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ITextViewInput {

    /**
     * Kept so that switchClick(true) can reattach the listener after switchClick(false) removed
     * it.
     */
    private var clickListener: OnClickListener? = null
    private val progress: ProgressBar by bind(R.id.text_input_progress)
    private val container: View by bind(R.id.text_input_container)
    private val titleView: TextView by bind(R.id.text_input_title)
    val editView: EditText by bind(R.id.text_input_edit)
    private val textView: TextView by bind(R.id.text_input_text)
    private val spinnerView: Spinner by bind(R.id.text_input_spinner)
    private val arrowView: ImageView by bind(R.id.text_input_arrow)

    private var inputType: InputViewType = InputViewType.EDIT
    /**
     * Replaced on every animated transition; the previous one is cancelled first, so two padding
     * animations never run at once.
     */
    private var animator: ValueAnimator = ValueAnimator()
    private var state: State = INACTIVE
    private var hint = ""
    private var enableColor = false
    private var enableSuffix: String? = null

    /**
     * The title's top padding from the inflated layout, used as the low resting position while
     * INACTIVE.
     */
    private val padding: Int

    /**
     * Zero turns the title counter off; it becomes non-zero only through setMaxCount with
     * enableMaskTitle set.
     */
    private var maxCount = 0
    private var currentCount: Int = 0

    //Input views of the parent view, kept for reuse between next-key actions
    private val inputViews: MutableList<TextInputView> = mutableListOf()

    /**
     * Called with the trimmed text each time the edit field loses focus.
     */
    var valueListener: ((String) -> Unit)? = null

    /**
     * Most setters branch on inputType, which stays EDIT until this is called with another type.
     */
    open fun init(inputViewType: InputViewType = InputViewType.EDIT) {
        inputType = inputViewType
        when (inputViewType) {
            InputViewType.EDIT -> {
                setOnClickListener {
                    setFocus()
                }
                // Losing focus first reports the value and then calls disableFocus. That call
                // keeps the row ACTIVE while text remains, so a filled field keeps its raised
                // title.
                editView.setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        setFocus()
                    } else if (!hasFocus) {
                        valueListener?.invoke(editView.text.trim().toString())
                        disableFocus()
                    }
                }
                // Example: with maxCount 10, typing "abc" sets currentCount to 3 and the active
                // title reads "hint - 7".
                editView.onTextChanged { text ->
                    if (maxCount == 0) {
                        return@onTextChanged
                    }
                    currentCount = text.length
                    updateCount()
                }
                arrowView.gone()
            }
            InputViewType.CLICK -> {
                editView.invisible()
                textView.visible()
                arrowView.visible()
            }
            InputViewType.SPINNER -> {
                // One listener is shared by the row and the arrow, so tapping either opens the
                // spinner's own selector.
                val clickListener = OnClickListener {
                    spinnerView.performClick()
                }
                setOnClickListener(clickListener)
                arrowView.setOnClickListener(clickListener)
                editView.invisible()
                textView.visible()
                arrowView.visible()
            }
            else -> {
                editView.invisible()
                textView.visible()
                arrowView.gone()
            }
        }
    }

    open fun initClick(listener: OnClickListener) {
        clickListener = listener
        setOnClickListener(listener)
    }

    /**
     * Has no effect for any type except CLICK.
     */
    open fun switchClick(enable: Boolean) {
        if (inputType != InputViewType.CLICK) {
            return
        }
        if (enable) {
            arrowView.visible()
            setOnClickListener(clickListener)
        } else if (!enable) {
            arrowView.gone()
            setOnClickListener(null)
        }
    }

    /**
     * Forces ACTIVE so the title sits raised above the spinner. Passing false, false neither
     * requests nor clears focus.
     */
    fun initSpinner(adapter: SpinnerAdapter, itemListener: AdapterView.OnItemSelectedListener?) {
        spinnerView.visible()
        spinnerView.adapter = adapter
        spinnerView.onItemSelectedListener = itemListener
        spinnerView.setSelection(0)
        state = ACTIVE
        updateState(false, false)
    }

    override fun setSpinnerPosition(position: Int) {
        spinnerView.setSelection(position)
        updateState(false, false)
    }

    open fun setFocus(requestFocus: Boolean = true) {
        state = ACTIVE
        updateState(requestFocus)
    }

    /**
     * The row collapses to INACTIVE only when the current value is empty, whether it was cleared
     * here or already was.
     */
    open fun disableFocus(clearText: Boolean = false) {
        if (clearText) {
            when (inputType) {
                InputViewType.EDIT -> editView.setText("")
                else -> textView.text = ""
            }
        }
        val isEmpty = when (inputType) {
            InputViewType.EDIT -> editView.text.isEmpty()
            else -> textView.text.isEmpty()
        }
        if (isEmpty) {
            state = INACTIVE
            updateState()
        }
    }

    open fun setInputType(type: Int) {
        editView.inputType = type
    }

    open fun setAutofillType(autoFillType: String?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            editView.setAutofillHints(autoFillType)
        }
    }

    /**
     * A non-positive maxCount is ignored. Otherwise the length limit always applies, but the title
     * counter appears only when enableMaskTitle is true. currentCount is taken from the existing
     * text so the first counter shown is correct.
     */
    open fun setMaxCount(maxCount: Int, enableMaskTitle: Boolean) {
        if (maxCount <= 0) return
        this.maxCount = if (enableMaskTitle) maxCount else 0
        currentCount = editView.text.length
        editView.limitLength(maxCount)
    }

    open fun setTitleHint(hint: String) {
        this.hint = hint
        titleView.text = hint
    }

    /**
     * A null or empty value clears the row and collapses it. requestFocus defaults to false, so
     * setting a value from code does not open the keyboard.
     */
    open fun setInputText(text: String?, requestFocus: Boolean = false) {
        if (inputType == InputViewType.SPINNER) {
            return
        }
        if (text.isNullOrEmpty()) {
            disableFocus(true)
            return
        }
        when (inputType) {
            InputViewType.EDIT -> editView.setText(text)
            else -> textView.text = text
        }
        setFocus(requestFocus)
    }

    /**
     * Applies only to TEXT rows; other types keep their colour.
     */
    open fun setTextColor(@ColorInt color: Int) {
        if (inputType != InputViewType.TEXT) {
            return
        }
        textView.setTextColor(color)
    }

    open fun setTextValueBold(bold: Boolean) {
        if (inputType != InputViewType.TEXT) {
            return
        }
        if (bold) {
            textView.setTextStyle(R.style.ValueTextStyleBold)
        } else if (!bold) {
            textView.setTextStyle(R.style.ValueTextStyle)
        }
    }

    /**
     * A ViewGroup parent turns on next-key navigation through holdEditViewAction. Any other
     * parent, including null, gets a Done action instead.
     */
    open fun holdingNextKeyForParentView(parentView: View?, saveViews: Boolean = true) {
        if (parentView is ViewGroup) {
            editView.imeOptions = EditorInfo.IME_FLAG_NAVIGATE_NEXT
            editView.setOnEditorActionListener { _, actionId, _ ->
                return@setOnEditorActionListener holdEditViewAction(actionId, saveViews, parentView)
            }
        } else {
            editView.imeOptions = EditorInfo.IME_ACTION_DONE
        }
    }

    private fun holdEditViewAction(
        actionId: Int,
        saveViews: Boolean,
        parentView: ViewGroup
    ): Boolean {
        // Returns true only when focus was moved. Returning false lets the default editor-action
        // handling run.
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            // With saveViews false the list is rebuilt on every press, so views added or removed
            // since the last press are picked up.
            if (!saveViews) {
                inputViews.clear()
            }
            if (inputViews.isEmpty()) {
                val list = parentView.childrenRecursiveSequence().mapNotNull { view ->
                    return@mapNotNull view as? TextInputView
                }.toMutableList()
                // The views are collected from the last to the first, so reversing them before
                // caching gives the screen's order, which the forward search below walks.
                list.reverse()
                inputViews.addAll(list)
            }
            //Get next index position
            val index = inputViews.indexOf(this) + 1
            // Example: if this view is at position 2 of 5, positions 3 and 4 are searched. If it
            // is last, index equals size and nothing is searched. If it is absent, indexOf gives
            // -1, so the search starts at 0.
            if (index in 0 until inputViews.size) {
                //Find next visible edit view
                for (pos in index until inputViews.size) {
                    val nextView = inputViews[pos]
                    // Hidden rows and rows that are not edit fields are skipped.
                    if (nextView.visibility == VISIBLE && nextView.inputType == InputViewType.EDIT) {
                        nextView.setFocus()
                        return true
                    }
                }
            }
        }
        return false
    }

    open fun enableUpdateColor(enable: Boolean, suffix: String) {
        enableColor = enable
        enableSuffix = suffix
        updateColor()
    }

    /**
     * Each call shifts the title's top padding by 2dp, down when ACTIVE and up when INACTIVE, and
     * picks the title style. An inactive title containing the suffix, ignoring case, gets the
     * primary hint style.
     */
    private fun updateColor() {
        val suffix = enableSuffix
        if (!enableColor || suffix == null) {
            return
        }
        when (state) {
            ACTIVE -> {
                titleView.setPadding(
                    titleView.paddingStart,
                    titleView.paddingTop + context.convertDpToPx(2f).toInt(),
                    titleView.paddingEnd,
                    titleView.paddingBottom
                )
                titleView.setTextStyle(R.style.TitleTextStyle)
            }
            INACTIVE -> {
                titleView.setPadding(
                    titleView.paddingStart,
                    titleView.paddingTop - context.convertDpToPx(2f).toInt(),
                    titleView.paddingEnd,
                    titleView.paddingBottom
                )
                when {
                    titleView.text.contains(suffix, ignoreCase = true) -> {
                        titleView.setTextStyle(R.style.HintPrimaryTextStyle)
                    }
                    else -> {
                        titleView.setTextStyle(R.style.HintTextStyle)
                    }
                }
            }
        }
    }

    /**
     * A null or empty value is ignored. For edit fields the cursor is placed after the new text.
     */
    override fun setText(text: String?, animate: Boolean) {
        if (!text.isNullOrEmpty()) {
            when (inputType) {
                InputViewType.EDIT -> {
                    editView.setText(text)
                    editView.setSelection(text.length)
                }
                else -> textView.text = text
            }
            state = ACTIVE
            updateState(false, true, animate)
        }
    }

    /**
     * Sets INACTIVE and collapses at once without animation; edit focus is cleared.
     */
    override fun clearText() {
        when (inputType) {
            InputViewType.EDIT -> {
                editView.setText("")
                editView.setSelection(0)
            }
            else -> textView.text = ""
        }
        state = INACTIVE
        updateState(false, true, false)
    }

    override fun setErrorTextResId(errorId: Int) {
        editView.error = context.getString(errorId)
    }

    override fun getTextValue(): String {
        return when (inputType) {
            // Returns an empty string when the spinner has no selected item.
            InputViewType.SPINNER -> spinnerView.selectedItem?.toString() ?: ""
            InputViewType.EDIT -> editView.text.trim().toString()
            else -> textView.text.trim().toString()
        }
    }

    /**
     * The defaults request focus, clear focus and animate. Callers that set values from code pass
     * false for requestFocus so the keyboard stays closed.
     */
    private fun updateState(requestFocus: Boolean = true, clearFocus: Boolean = true, animate: Boolean = true) {
        updateCount()
        updateColor()
        when (state) {
            ACTIVE -> {
                when (inputType) {
                    InputViewType.SPINNER -> spinnerView.visible()
                    InputViewType.EDIT -> {
                        editView.visible()
                        if (requestFocus) {
                            editView.requestFocus()
                            editView.showSoftInput()
                        }
                    }
                    else -> textView.visible()
                }
                animateInput(true, animate)
            }
            INACTIVE -> {
                when (inputType) {
                    InputViewType.SPINNER -> spinnerView.invisible()
                    InputViewType.EDIT -> {
                        if (clearFocus) editView.clearFocus()
                        editView.invisible()
                    }
                    else -> textView.invisible()
                }
                animateInput(false, animate)
            }
        }
    }

    /**
     * Example: with a resting padding of 16px, expanding animates the title's top padding from its
     * current value to 0 over 200ms.
     */
    private fun animateInput(expand: Boolean, animate: Boolean) {
        if (inputType != InputViewType.EDIT || !animate) {
            //Update without animation
            titleView.setPadding(0, if (expand) 0 else padding, 0, 0)
            return
        }
        // Old listeners are removed so a cancelled animator cannot keep writing padding over the
        // new one.
        animator.cancel()
        animator.removeAllUpdateListeners()
        animator = if (expand) {
            ValueAnimator.ofInt(titleView.paddingTop, 0)
        } else {
            ValueAnimator.ofInt(titleView.paddingTop, padding)
        }

        animator.duration = 200L
        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            titleView.setPadding(0, value, 0, 0)
        }
        animator.start()
    }

    /**
     * While ACTIVE the title shows the hint plus the characters left; while INACTIVE it shows the
     * hint alone.
     */
    private fun updateCount() {
        if (maxCount == 0) return
        when (state) {
            ACTIVE -> {
                val title = "$hint - ${maxCount - currentCount}"
                titleView.text = title
            }
            INACTIVE -> titleView.text = hint
        }
    }

    /**
     * Stops any running padding animation so it does not keep updating the title after the view
     * leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator.cancel()
        animator.removeAllUpdateListeners()
    }

    /**
     * Hiding uses gone, so the row also gives up its layout space.
     */
    override fun setVisibility(visibly: Boolean) {
        if (visibly) this.visible() else this.gone()
    }

    /**
     * Uses invisible, so the row keeps its size while the progress bar shows.
     */
    override fun showProgress() {
        container.invisible()
        progress.visible()
    }

    override fun hideProgress() {
        container.visible()
        progress.gone()
    }

    /**
     * The layout is inflated before titleView is read, which is what gives padding its resting
     * value.
     */
    init {
        inflate(context, R.layout.custom_text_input, this)
        padding = titleView.paddingTop
    }

    enum class State {
        ACTIVE, INACTIVE
    }
}
