/*
 * Turns domain exceptions into dialogs on a host Activity and decides what happens when the user
 * closes them. processError logs every throwable to CrashlyticsManager, then picks a handler by
 * exception type: either showMessageResDialog with a fixed string resource and a close action, or
 * a process helper that formats a message from the exception's fields. The Activity is reached
 * only through a nullable weak reference, so each handler does nothing once it is gone. Some
 * handlers cast the Activity to NorneNoBaseActivity and reset or clear controller state before the
 * dialog appears.
 */
package com.norneno.domain.errorprocessor

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.annotation.StringRes
import com.norneno.R
import com.norneno.data.dto.leftmenu.MenuTypeItem
import com.norneno.data.pref.LocationPref
import com.norneno.domain.Basket
import com.norneno.domain.Globals
import com.norneno.domain.exception.CartNotArrayException
import com.norneno.domain.exception.ChainNotWorkException
import com.norneno.domain.exception.ClientExistException
import com.norneno.domain.exception.ClientNoFoundException
import com.norneno.domain.exception.ConnectionException
import com.norneno.domain.exception.DebugErrorException
import com.norneno.domain.exception.DeprecatedApiException
import com.norneno.domain.exception.DeviceBlockedException
import com.norneno.domain.exception.EmptyFoodException
import com.norneno.domain.exception.FindItemException
import com.norneno.domain.exception.FindLocationException
import com.norneno.domain.exception.FindOrderInLastDaysException
import com.norneno.domain.exception.FoodNotStockException
import com.norneno.domain.exception.InfoDeliveryException
import com.norneno.domain.exception.UnknownException
import com.norneno.domain.exception.WorkTimeException
import com.norneno.domain.managers.CrashlyticsManager
import com.norneno.domain.utility.WeakRef
import com.norneno.extension.showDialog
import com.norneno.extension.showToast
import com.norneno.presentation.base.activity.NorneNoBaseActivity
import com.norneno.presentation.base.dialog.UpdateAppDialog
import com.norneno.presentation.base.dialog.customButton
import com.norneno.presentation.base.dialog.okButton
import com.norneno.presentation.feature.locations.activity.LocationActivity
import com.norneno.presentation.feature.main.activity.MainActivity
import javax.inject.Inject

/**
 * Class helper for processing error by user interface
 */

class PresentationErrorProcessor(sourceActivity: Activity) :
        IErrorProcessor {

    /**
     * Read through the WeakRef delegate, so it is nullable and every helper goes through
     * activity?.apply; when it is null, no dialog is shown and no close action runs.
     */
    private val activity: Activity? by WeakRef(sourceActivity)

    /**
     * Shared close action that finishes the host Activity; it ignores its Context argument and
     * reads the weak reference again, so it does nothing if the Activity is gone.
     */
    private val finishConsumer: (Context) -> Unit = { activity?.finish() }

    @Inject
    lateinit var basket: Basket

    /**
     * Casting the application to Globals throws ClassCastException for any other Application type;
     * basket must be injected here before a CartNotArrayException dialog can clear it.
     */
    init {
        (sourceActivity.application as Globals).appComponent.inject(this)
    }

    /**
     * The when has no else branch, so a throwable of any unlisted type is only logged and the user
     * sees nothing.
     */
    override fun processError(error: Throwable) {
        CrashlyticsManager.logThrowable(error)
        when (error) {
            is DeviceBlockedException -> processUserBlocked(error.userId, error.phone)
            is ChainNotWorkException -> showMessageResDialog(R.string.error_firm_off, finishConsumer)
            is DebugErrorException -> processDebugErrorException(error)
            is DeprecatedApiException -> showUpdateAppDialog()
            is FindItemException -> processFindItem(error)
            is FindLocationException -> showMessageResDialog(R.string.error_find_district_branch) { LocationActivity.startActivityAsTop(it) }
            is ClientNoFoundException -> showMessageResDialog(R.string.error_find_client, finishConsumer)
            is InfoDeliveryException -> processInfoDelivery()
            is CartNotArrayException -> showMessageResDialog(R.string.error_cart_not_array) { basket.clear() }
            is ClientExistException -> showMessageResDialog(R.string.error_client_exist) { MainActivity.startActivity(it, MenuTypeItem.MENU) }
            is WorkTimeException -> showMessageResDialog(R.string.error_work_time, finishConsumer)
            is ConnectionException -> showMessageResDialog(R.string.error_connection) { LocationActivity.startActivityAsTop(it) }
            is UnknownException -> showMessageResDialog(R.string.error_unknown, finishConsumer)
            is FindOrderInLastDaysException -> showMessageResDialog(R.string.error_find_order_in_last_days, null)
            is FoodNotStockException -> processStockFood(error)
            is EmptyFoodException -> showMessageResDialog(R.string.error_empty_foods, finishConsumer)
        }
    }

    private fun processUserBlocked(userId: String?, phone: String?) {
        activity?.apply {
            // A null or non-numeric userId such as "12a" is shown as 0 instead of failing the
            // format.
            val id = userId?.toIntOrNull() ?: 0
            val message = String.format(getString(R.string.error_user_blocked), id)
            showDialog(message, false) {
                // The call button is added only when a phone number is known; the close button
                // below is always present.
                if (phone != null)
                    customButton(R.string.general_call, false) {
                        try {
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.data = Uri.parse("tel:$phone")
                            startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            showToast(R.string.error_not_call_applications)
                            CrashlyticsManager.logThrowable(e)
                        }
                    }
                customButton(R.string.general_close) {
                    finishConsumer(this@apply)
                }
            }
        }
    }

    private fun processDebugErrorException(throwable: DebugErrorException) {
        activity?.apply {
            val message = String.format(getString(R.string.error_debug), throwable.message)
            showMessageDialog(message, finishConsumer)
        }
    }

    private fun showUpdateAppDialog() {
        activity?.apply { UpdateAppDialog(this, R.string.error_not_support_api, true).show() }
    }

    private fun processInfoDelivery() {
        activity?.apply {
            // Both IDs are read before the controller reset below, so the message carries the
            // values present at the time of the error.
            val branchId = LocationPref.branchId
            val districtId = LocationPref.districtId
            val message = String.format(getString(R.string.error_info_delivery), branchId, districtId)
            (this as NorneNoBaseActivity).norneNoController.resetAllSettings()
            showMessageDialog(message) { LocationActivity.startActivityAsTop(it) }
        }
    }

    private fun processStockFood(throwable: FoodNotStockException) {
        activity?.apply {
            (this as NorneNoBaseActivity).norneNoController.clearFoods()
            val message = String.format(getString(R.string.error_stock_food), throwable.name, throwable.needCount, throwable.stockCount)
            showMessageDialog(message) {
                // A stock count of 0 closes through finishWithCancelled; any partial stock, e.g. 2
                // left of 5 needed, closes with a plain finish.
                if (throwable.stockCount == 0) finishWithCancelled() else finish()
            }
        }
    }

    private fun processFindItem(throwable: FindItemException) {
        activity?.apply {
            (this as NorneNoBaseActivity).norneNoController.clearFoods()
            val message = String.format(getString(R.string.error_find_item), throwable.message)
            showMessageDialog(message) { finishWithCancelled() }
        }
    }

    /**
     * A null closeConsumer, as for FindOrderInLastDaysException, makes the OK button only dismiss
     * the dialog; otherwise the action receives the Activity itself as its Context.
     */
    private fun showMessageResDialog(@StringRes stringResId: Int, closeConsumer: ((Context) -> Unit)?) {
        activity?.apply { showDialog(stringResId, false) { okButton { closeConsumer?.invoke(this@apply) } } }
    }

    /**
     * Non-null variant for already formatted text; the close action also receives the Activity as
     * its Context.
     */
    private fun showMessageDialog(message: String, closeConsumer: (Context) -> Unit) {
        activity?.apply { showDialog(message, false) { okButton { closeConsumer(this@apply) } } }
    }

}
