/*
 * Converts a TextData field description into a PersonalInfoModel. It first resolves the field name
 * to a TextDataModelName, then derives each display property from that enum value. Almost every
 * helper is a fixed when-lookup on the enum. The exceptions are the hint and input message for
 * SELECT_LOCATION, which read the district and city from LocationPref at the moment map runs, so
 * the output depends on that state and on the platform version.
 */
package com.norneno.domain.managers

import android.os.Build
import android.text.InputType
import android.view.View.AUTOFILL_HINT_EMAIL_ADDRESS
import android.view.View.AUTOFILL_HINT_NAME
import android.view.View.AUTOFILL_HINT_PHONE

import androidx.annotation.DrawableRes

import com.norneno.R
import com.norneno.data.dto.TextData
import com.norneno.data.dto.personal.PersonalInfoModel
import com.norneno.data.dto.textdata.TextDataModelName
import com.norneno.data.pref.LocationPref
import com.norneno.domain.Globals
import com.norneno.extension.getString
import com.norneno.presentation.base.view.inputView.InputViewType

import java.util.Locale

object TextDataModelMapper {

   fun map(data: TextData): PersonalInfoModel? {
      // Inside run the resolved enum is this and goes to every helper, while data supplies the
      // group, the required flag and the default length; the arguments follow PersonalInfoModel's
      // constructor order.
      getName(data)?.run {
         return PersonalInfoModel(
            this,
            data.group,
            data.required,
            getLength(this, data.length),
            getIcon(this),
            getInputType(this),
            getAutoFillType(this),
            getHint(this, data.required),
            getInputMessage(this),
            getInputViewType(this),
            getMaskCount(this)
         )
      }

      return null
   }

   // Unknown field names map to null
   private fun getName(data: TextData): TextDataModelName? {
      // Uppercasing with Locale.US makes matching independent of the device locale, so "street"
      // becomes "STREET" even where locale rules would change the case of letters such as "i".
      val name = data.name.toUpperCase(Locale.US)
      return try {
         // valueOf throws for any name without an exact constant match, and the catch turns that
         // into null.
         TextDataModelName.valueOf(name)
      } catch (e: Exception) {
         null
      }
   }

   /**
    * Returns a drawable resource id; any name not listed, such as ADDRESS_TYPE or CHANGE, falls
    * back to ic_change.
    */
   @DrawableRes
   internal fun getIcon(data: TextDataModelName): Int {
      return when (data) {
         TextDataModelName.ADDRESS_NAME,
         TextDataModelName.SENDER_NAME,
         TextDataModelName.RECIPIENT_NAME -> R.drawable.ic_name

         TextDataModelName.SENDER_PHONE,
         TextDataModelName.RECIPIENT_PHONE -> R.drawable.ic_telephone

         TextDataModelName.POSTCARD -> R.drawable.ic_postcard
         TextDataModelName.SENDER_EMAIL -> R.drawable.ic_email

         TextDataModelName.STREET,
         TextDataModelName.HOME,
         TextDataModelName.HOUSING,
         TextDataModelName.ZIP_CODE,
         TextDataModelName.ENTRANCE -> R.drawable.ic_mappin

         TextDataModelName.ENTRANCE_CODE -> R.drawable.ic_code
         TextDataModelName.FLOOR -> R.drawable.ic_floor
         TextDataModelName.APARTMENT -> R.drawable.ic_apartment
         TextDataModelName.DISCOUNT -> R.drawable.ic_credit_card
         TextDataModelName.PERSONS -> R.drawable.ic_person
         TextDataModelName.COMMENT -> R.drawable.ic_comment
         TextDataModelName.SELECT_ADDRESS -> R.drawable.ic_house

         TextDataModelName.ADDRESS_DISTRICT,
         TextDataModelName.SELECT_LOCATION,
         TextDataModelName.PICKUP -> R.drawable.ic_map

         TextDataModelName.PRE_ORDER_PREPARE_FOR,
         TextDataModelName.PRE_ORDER_DELIVER_TO -> R.drawable.ic_calendar
         TextDataModelName.PAYMENT_TYPE -> R.drawable.ic_wallet
         else -> R.drawable.ic_change
      }
   }

   /**
    * Chooses the widget kind for the field; any name not listed is an editable text field.
    */
   private fun getInputViewType(data: TextDataModelName): InputViewType {
      return when (data) {
         TextDataModelName.PICKUP,
         TextDataModelName.ADDRESS_TYPE,
         TextDataModelName.ADDRESS_DISTRICT,
         TextDataModelName.PAYMENT_TYPE -> InputViewType.SPINNER

         TextDataModelName.SELECT_LOCATION,
         TextDataModelName.SELECT_ADDRESS,
         TextDataModelName.PRE_ORDER_PREPARE_FOR,
         TextDataModelName.PRE_ORDER_DELIVER_TO -> InputViewType.CLICK

         else -> InputViewType.EDIT
      }
   }

   /**
    * Input type values combine with bitwise or: the class bits select the keyboard and the flag
    * bits add behaviour; POSTCARD and COMMENT get the same multi-line, sentence-capitalised text.
    */
   private fun getInputType(data: TextDataModelName): Int {
      return when (data) {
         TextDataModelName.SENDER_PHONE,
         TextDataModelName.RECIPIENT_PHONE -> InputType.TYPE_CLASS_PHONE

         TextDataModelName.SENDER_EMAIL -> {
            InputType.TYPE_CLASS_TEXT or
                    InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
         }

         TextDataModelName.ZIP_CODE,
         TextDataModelName.PERSONS,
         TextDataModelName.ENTRANCE,
         TextDataModelName.FLOOR,
         TextDataModelName.APARTMENT,
         TextDataModelName.CHANGE -> InputType.TYPE_CLASS_NUMBER

         TextDataModelName.POSTCARD -> {
            InputType.TYPE_CLASS_TEXT or
                    InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or
                    InputType.TYPE_TEXT_FLAG_MULTI_LINE
         }

         TextDataModelName.SENDER_NAME,
         TextDataModelName.RECIPIENT_NAME,
         TextDataModelName.STREET -> {
            InputType.TYPE_CLASS_TEXT or
                    InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
         }

         TextDataModelName.COMMENT -> {
            InputType.TYPE_CLASS_TEXT or
                    InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or
                    InputType.TYPE_TEXT_FLAG_MULTI_LINE
         }

         else -> InputType.TYPE_CLASS_TEXT
      }
   }

   private fun getAutoFillType(data: TextDataModelName): String? {
      // The autofill hint constants exist only from API 26 (O), so older devices get null; on
      // newer ones only the name, email and phone fields carry a hint.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return null
      return when (data) {
         TextDataModelName.SENDER_NAME,
         TextDataModelName.RECIPIENT_NAME -> AUTOFILL_HINT_NAME

         TextDataModelName.SENDER_EMAIL -> AUTOFILL_HINT_EMAIL_ADDRESS

         TextDataModelName.SENDER_PHONE,
         TextDataModelName.RECIPIENT_PHONE -> AUTOFILL_HINT_PHONE

         else -> null
      }
   }

   private fun getHint(data: TextDataModelName, isRequired: Boolean): String {
      var hint = when (data) {
         // Joins the district label with the stored district name; when no district is saved the
         // hint ends with a trailing space.
         TextDataModelName.SELECT_LOCATION ->
            "${getString(R.string.personal_info_district)} ${LocationPref.district?.name ?: ""}"

         else -> Globals.instance.getString(data.hintResId)
      }
      // Required fields get an asterisk, so a hint "X" becomes "X*"; for SELECT_LOCATION with no
      // district it follows that trailing space.
      if (isRequired) hint += "*"
      return hint
   }

   private fun getInputMessage(data: TextDataModelName): String {
      return when (data) {
         TextDataModelName.SELECT_LOCATION -> {
            // Plain let (not ?.let) runs the lambda even for a null city, which yields an empty
            // message instead of a label with "null".
            LocationPref.city?.name.let { city -> if (city == null) "" else "${Globals.instance.getString(R.string.personal_info_city)} $city" }
         }

         else -> ""
      }
   }

   /**
    * Address parts get fixed maximum lengths that override the length from TextData; for example,
    * HOME is always 4 whatever data.length holds.
    */
   private fun getLength(data: TextDataModelName, defaultCount: Int): Int {
      return when (data) {
         TextDataModelName.HOME -> 4
         TextDataModelName.ENTRANCE_CODE -> 10
         TextDataModelName.HOUSING,
         TextDataModelName.ENTRANCE -> 2
         TextDataModelName.FLOOR -> 3
         TextDataModelName.APARTMENT -> 4
         TextDataModelName.ZIP_CODE -> 10
         TextDataModelName.STREET,
         TextDataModelName.ADDRESS_NAME -> 50
         else -> defaultCount
      }
   }

   /**
    * Returns false for exactly the names that have a fixed length in getLength and true for all
    * others, so the two lists must change together.
    */
   private fun getMaskCount(data: TextDataModelName): Boolean = when (data) {
      TextDataModelName.HOME,
      TextDataModelName.ENTRANCE_CODE,
      TextDataModelName.HOUSING,
      TextDataModelName.ENTRANCE,
      TextDataModelName.FLOOR,
      TextDataModelName.APARTMENT,
      TextDataModelName.ZIP_CODE,
      TextDataModelName.STREET,
      TextDataModelName.ADDRESS_NAME -> false

      else -> true
   }
}
