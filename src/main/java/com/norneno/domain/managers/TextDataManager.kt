/*
 * Validates form fields, each given as a field model paired with its input view, and returns the
 * first error message or null when every field passes. It also fills the views from a User and
 * copies their text back into one. checkInputDataFields hands each pair to checkInputData, which
 * checks for emptiness, then email format, then phone format, and getErrorMessage turns a field
 * name into its message.
 */
package com.norneno.domain.managers

import android.content.Context
import android.util.Patterns
import com.norneno.R
import com.norneno.data.dto.User
import com.norneno.data.dto.textdata.TextDataModelName
import com.norneno.extension.getString
import com.norneno.presentation.base.view.ITextViewInput
import com.norneno.presentation.base.view.titlelist.ITitleListModel
import java.util.regex.Pattern

class TextDataManager {

    // валидация заполнения полей
    fun checkInputDataFields(context: Context, currValues: Map<ITitleListModel, ITextViewInput>,
                             regex: String?): String? {
        // The first failing field ends the loop, so which message is shown depends on the map's
        // iteration order.
        currValues.forEach {
            val errorMessage = checkInputData(context, it.key, it.value, regex)
            if (errorMessage != null)
                return errorMessage
        }
        return null
    }

    // валидация для конкретного поля
    private fun checkInputData(context: Context, model: ITitleListModel, view: ITextViewInput,
                               phoneRegex: String?): String? {
        // Fields that are not required are never checked, even when filled with a malformed email
        // or phone.
        if (model.requiredModel()) {
            val textValue = view.getTextValue()
            // Whitespace-only input counts as empty: "   " trims to "" and fails.
            if (textValue.trim().isEmpty())
                return getErrorMessage(model.modelName)
            // The email pattern is applied only to the sender email field.
            if (checkNotValidEmail(model, textValue))
                return context.getString(R.string.error_incorrect_email)
            // A phone that fails the pattern gets the same message as an empty phone field.
            if (checkNotValidPhone(model.modelName, textValue, phoneRegex))
                return getErrorMessage(model.modelName)
        }
        return null
    }

    private fun getErrorMessage(name: TextDataModelName): String? {
        return with(name) {
            val messageId = when(this) {
                TextDataModelName.SENDER_NAME -> R.string.error_empty_sender_name
                TextDataModelName.SENDER_PHONE -> R.string.error_empty_sender_phone
                TextDataModelName.SENDER_EMAIL -> R.string.error_empty_sender_email
                TextDataModelName.RECIPIENT_NAME -> R.string.error_empty_recipient_name
                TextDataModelName.RECIPIENT_PHONE -> R.string.error_empty_recipient_phone
                TextDataModelName.ZIP_CODE -> R.string.error_empty_zip_code
                TextDataModelName.STREET -> R.string.error_empty_street
                TextDataModelName.HOME -> R.string.error_empty_home
                TextDataModelName.HOUSING -> R.string.error_empty_housing
                TextDataModelName.ENTRANCE -> R.string.error_empty_entrance
                TextDataModelName.ENTRANCE_CODE -> R.string.error_empty_entrance_code
                TextDataModelName.FLOOR -> R.string.error_empty_floor
                TextDataModelName.APARTMENT -> R.string.error_empty_apartment
                TextDataModelName.PERSONS -> R.string.error_empty_persons
                TextDataModelName.DISCOUNT -> R.string.error_empty_discount
                TextDataModelName.COMMENT -> R.string.error_empty_comment
                TextDataModelName.POSTCARD -> R.string.error_empty_postcard
                TextDataModelName.PRE_ORDER_DELIVER_TO -> R.string.error_empty_delivery_to
                TextDataModelName.PRE_ORDER_PREPARE_FOR -> R.string.error_empty_delivery_to
                TextDataModelName.PAYMENT_TYPE -> R.string.error_empty_payment_type
                TextDataModelName.CHANGE -> R.string.error_empty_change
                else -> null
            }
            // Any name without a specific mapping falls back to the generic empty-field message.
            messageId?.let { getString(it) } ?: getString(R.string.error_empty_field)
        }
    }

    // валидация email
    private fun checkNotValidEmail(model: ITitleListModel, value: String) =
        model.modelName == TextDataModelName.SENDER_EMAIL &&
                !Patterns.EMAIL_ADDRESS.matcher(value).matches()

    // валидация телефона
    fun checkNotValidPhone(name: TextDataModelName?, value: String?, phoneRegex: String?): Boolean {
        // A null value is treated as invalid whatever the field name.
        if (value == null)
            return true
        else if (name == TextDataModelName.SENDER_PHONE || name == TextDataModelName.RECIPIENT_PHONE)
            // A null or empty regex skips the check, so any phone passes. matches() needs the
            // whole value to fit: with "\\d{10}", "9001234567" passes but "900 123 45 67" fails.
            // An invalid regex makes Pattern.compile throw.
            if (phoneRegex?.isNotEmpty() == true)
                return !Pattern.compile(phoneRegex).matcher(value).matches()
        // Fields other than the two phone fields always pass here.
        return false
    }

    // заприняем даные пользователя
    fun setDataInEditText(currValues: Map<ITitleListModel, ITextViewInput>, user: User) {
        currValues.forEach {
            // Each view's text is replaced by the user's value for that view's field name.
            it.value.setText(user.getData(it.key.modelName))
        }
    }

    fun saveDataInUser(originalUser: User?, currValues: Map<ITitleListModel, ITextViewInput>): User {
        // A given user is written into directly, with no copy made, and that same instance is
        // returned.
        val user = originalUser ?: User()
        currValues.forEach {
            user.setData(it.key.modelName, it.value.getTextValue())
        }
        return user
    }
}
