/*
 * A view contract for an address form: the implementer receives its field list and the address to
 * show, and can show progress through IProgress. On save it answers through the success or the
 * failure callback, run with the Address or the message String as receiver.
 */
package com.norneno.presentation.feature.address.view

import com.norneno.data.dto.TextData
import com.norneno.data.dto.address.Address
import com.norneno.presentation.base.view.IProgress

/**
 * The address form: its fields, the address it edits, and what a save does.
 */
interface IAddressView : IProgress {

    fun initFields(items: List<TextData>)

    fun initAddress(address: Address)

    /**
     * addressSuccess gets the address built from a valid form; addressFailure the message of the
     * first field that is not.
     */
    fun saveAddress(addressSuccess: Address.() -> Unit, addressFailure: String.() -> Unit)
}
