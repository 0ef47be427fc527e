/*
 * Wraps a DialogFragment. show puts the image URL into the fragment's arguments, and the fragment
 * builds a WebImageView from them. Because the URL lives in the arguments rather than in a field,
 * the system can recreate the fragment with it.
 */
package com.norneno.presentation.feature.menu.dialog

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.norneno.presentation.base.view.WebImageView

/**
 * Shows a picture full size; a tap closes it.
 */
class FoodPictureDialog(private val fragmentManager: FragmentManager, private val imageUrl: String) {

    fun show() {
        PictureFragment().apply { arguments = Bundle().apply { putString(KEY_URL, imageUrl) } }.show(fragmentManager, TAG)
    }

    /**
     * A nested, not inner, class with a no-argument constructor, so the framework can recreate it
     * on its own.
     */
    class PictureFragment : DialogFragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
                WebImageView(inflater.context).apply {
                    adjustViewBounds = true
                    setImageUrl(arguments?.getString(KEY_URL), scaleType = ImageView.ScaleType.FIT_CENTER)
                    setOnClickListener { dismiss() }
                }
    }

    companion object {
        const val TAG = "FoodPictureDialog"
        private const val KEY_URL = "url"
    }
}
