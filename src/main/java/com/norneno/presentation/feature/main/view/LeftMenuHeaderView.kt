/*
 * Paints the side menu header from the stored theme settings: a blurred background image or,
 * without one, a solid color, plus an optional logo. update gathers the values and falls back to
 * white when the color cannot be parsed. updateWithColor then applies them to the views.
 */
package com.norneno.presentation.feature.main.view

import android.content.Context
import android.graphics.Color
import android.support.annotation.AttrRes
import android.support.annotation.ColorInt
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import com.norneno.R
import com.norneno.data.pref.SettingsPref
import com.norneno.domain.managers.CrashlyticsManager
import com.norneno.extension.bind
import com.norneno.extension.gone
import com.norneno.extension.visible
import com.norneno.presentation.base.view.WebImageView

class LeftMenuHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, @AttrRes defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr) {

    private val imageBackground by bind<WebImageView>(R.id.left_drawer_image_background)
    private val imageLogotype by bind<WebImageView>(R.id.left_drawer_image_logotype)

    fun update() {
        val themeSettings = SettingsPref.themeSettings
        val backgroundImage = themeSettings?.backgroundImage
        val radius = themeSettings?.radiusBlur ?: 0
        val logo = themeSettings?.logo

        // A "#" is prepended, so the setting holds bare hex: "1A2B3C" becomes "#1A2B3C". Missing
        // settings give "#null", which parseColor rejects, so the error is logged and white is
        // used. This happens even when an image will be shown.
        val backgroundColor = try {
            Color.parseColor("#${themeSettings?.colorScheme?.sideMenuBackgroundColor}")
        } catch (e: IllegalArgumentException) {
            CrashlyticsManager.logThrowable(e)
            Color.WHITE
        }
        updateWithColor(backgroundColor, backgroundImage, radius, logo)
    }

    private fun updateWithColor(@ColorInt backgroundColor: Int, backgroundImage: String?, radius: Int, logo: String?) {
        // The color is used only when there is no image. With an image, the URL is loaded with the
        // blur radius, which defaults to 0.
        if (backgroundImage.isNullOrEmpty()) {
            imageBackground.setImageBackgroundColor(backgroundColor)
        } else {
            imageBackground.setTopFill(true)
            imageBackground.setImageUrl(backgroundImage, false, radius)
        }

        // The logo view is hidden when there is no logo URL.
        if (logo.isNullOrEmpty()) {
            imageLogotype.gone()
        } else {
            imageLogotype.visible()
            imageLogotype.setImageUrl(logo, false, scaleType = ImageView.ScaleType.CENTER_CROP)
        }
    }
}
