/*
 * A titled vertical list of input rows built from ITitleListModel items. init shows or hides the
 * title, then creates or reuses one TitleListHolder per item and configures its TextInputView
 * according to the item's InputViewType (spinner, edit or click). The holders are stored in views,
 * keyed by model. Later calls such as updateModel, initSpinnerView, changeSpinnerIcon and
 * setSpinnerPosition find a row by modelName, using the first match. adapterCreator and
 * spinnerListenerCreator are read while spinner rows are set up, whereas clickListener is read
 * only when a row is clicked.
 */
package com.norneno.presentation.base.view.titlelist

import android.content.Context
import android.support.annotation.AttrRes
import android.support.annotation.DrawableRes
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.SpinnerAdapter
import android.widget.TextView
import com.norneno.R
import com.norneno.data.dto.textdata.TextDataModelName
import com.norneno.data.pref.LocationPref
import com.norneno.extension.bind
import com.norneno.extension.gone
import com.norneno.extension.visible
import com.norneno.presentation.base.view.inputView.InputViewType
import com.norneno.presentation.base.view.inputView.TextInputView
import com.norneno.presentation.utils.PhoneNumberUtils
import kotlin.jvm.JvmOverloads

class TitleListView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    @AttrRes defStyle: Int = 0
) : LinearLayout(context, attr, defStyle) {

    private val titleText: TextView by bind(R.id.title_list_text)
    private val itemsGroup: ViewGroup by bind(R.id.title_list_items)

    private val layoutInflater = LayoutInflater.from(context)

    var clickListener: ((TextDataModelName) -> Unit)? = null
    var adapterCreator: ((TextDataModelName) -> SpinnerAdapter?)? = null
    var spinnerListenerCreator: ((TextDataModelName) -> AdapterView.OnItemSelectedListener?)? = null

    /**
     * Rows are keyed by model object, but every lookup in this class compares modelName, so two
     * items sharing a name resolve to whichever entry comes first.
     */
    val views: MutableMap<ITitleListModel, TitleListHolder> = mutableMapOf()

    /**
     * Builds a new map on every access, so results reflect the current contents of views rather
     * than a snapshot.
     */
    val iconViews
        get() = this.views.mapValues { (_, view) ->
            view.iconView
        }

    val inputViews
        get() = this.views.mapValues { (_, view) ->
            view.textView
        }

    init {
        // Inflates the title text and the items container into this layout; the bound views above
        // resolve against it.
        inflate(context, R.layout.custom_title_list, this)
    }

    fun init(title: String?, items: List<ITitleListModel>, parentView: View? = null, listener: ((TextDataModelName, String) -> Unit)? = null) {
        if (title == null) {
            titleText.gone()
        } else {
            titleText.setText(title)
            titleText.visible()
        }
        initItems(items, parentView, listener)
    }

    private fun initItems(items: List<ITitleListModel>, parentView: View?, listener: ((TextDataModelName, String) -> Unit)?) {
        // Only the child views are removed; views keeps its holders, so createTitleListHolder can
        // hand back an existing row with the same modelName and its view is re-added below.
        itemsGroup.removeAllViews()
        for (itemModel in items) {
            // Inside apply, this is the holder, so textView and itemView refer to the holder's
            // views.
            createTitleListHolder(itemModel.modelName).apply {
                textView.init(itemModel.inputViewType)
                when(itemModel.inputViewType) {
                    InputViewType.SPINNER -> initSpinnerView(textView, itemModel.modelName)
                    InputViewType.EDIT    -> initEditInputView(textView, itemModel, parentView, listener)
                    InputViewType.CLICK   -> initClickView(textView, itemModel)
                    else                  -> {}
                }
                bindTitleListHolder(this, itemModel)
                itemsGroup.addView(itemView)
                views[itemModel] = this
            }
        }
    }

    /**
     * Does nothing when no row has that modelName.
     */
    fun updateModel(item: ITitleListModel) {
        val holder = views
            .entries
            .firstOrNull { (viewModel, _) ->
                viewModel.modelName == item.modelName
            }
            ?.value
        holder?.bindHolder(item)
    }

    fun updateModels() {
        views.forEach { (item, holder) ->
            holder.bindHolder(item)
        }
    }

    /**
     * New rows are inflated without attaching, because initItems adds them to itemsGroup itself
     * after binding.
     */
    private fun createTitleListHolder(name: TextDataModelName): TitleListHolder {
        return views
            .entries
            .firstOrNull { (viewModel, _) ->
                viewModel.modelName == name
            }
            ?.value
            ?: TitleListHolder(layoutInflater.inflate(R.layout.custom_title_list_item, itemsGroup, false))
    }
    private fun bindTitleListHolder(titleListHolder: TitleListHolder, itemModel: ITitleListModel) {
        titleListHolder.bindHolder(itemModel)
    }

    private fun initClickView(textView: TextInputView, item: ITitleListModel) {
        textView.enableUpdateColor(true, "*")
        // The listener is looked up at click time, so clickListener may be assigned after init.
        textView.initClick(OnClickListener { clickListener?.invoke(item.modelName) })
    }

    /**
     * When textView is null, the row is looked up by name. If either creator is unset or returns
     * null, the method returns before touching the spinner, so it can be called again once the
     * creators are ready.
     */
    fun initSpinnerView(textView: TextInputView? = null, name: TextDataModelName) {
        val view = textView ?: views
			.entries
            .firstOrNull { (viewModel, _) ->
                viewModel.modelName == name
            }?.value?.textView
        val adapter = adapterCreator?.invoke(name) ?: return
        val selectedListener = spinnerListenerCreator?.invoke(name) ?: return
        view?.initSpinner(adapter, selectedListener)
    }

    fun changeSpinnerIcon(@DrawableRes iconResId: Int, name: TextDataModelName) {
        iconViews.entries
            .firstOrNull { (itemModel, _) ->
                itemModel.modelName == name
            }?.let { (_, icon) ->
                icon.setImageResource(iconResId)
            }
    }

    /**
     * Does nothing when no row has that modelName.
     */
    fun setSpinnerPosition(position: Int, name: TextDataModelName) {
        inputViews.entries
            .firstOrNull{ (itemModel, _ ) ->
                itemModel.modelName == name
            }
            ?.let { (_, input) ->
                input.setSpinnerPosition(position)
            }
    }

    /**
     * Each value change is reported to listener together with the item's modelName, so one
     * callback can serve every edit row.
     */
    private fun initEditInputView(editView: TextInputView, item: ITitleListModel, parentView: View?, listener: ((TextDataModelName, String) -> Unit)?) {
        editView.run {
            holdingNextKeyForParentView(parentView)
            enableUpdateColor(true, "*")
            setInputType(item.inputTypeText)
            setAutofillType(item.autoFillTypeText)
            setMaxCount(item.maxCount, item.isEnableMaxCountMask)
            valueListener = {
                listener?.invoke(item.modelName, it)
            }
        }

        // Only the two phone fields get a formatting watcher built from
        // LocationPref.phoneFormat; when createWatcher returns null no formatting is applied.
        if (item.modelName == TextDataModelName.SENDER_PHONE || item.modelName == TextDataModelName.RECIPIENT_PHONE) {
            PhoneNumberUtils.createWatcher(LocationPref.phoneFormat)?.installOnAndFill(editView.editView)
        }
    }
}
