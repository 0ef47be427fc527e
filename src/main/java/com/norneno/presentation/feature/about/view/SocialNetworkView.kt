/*
 * One social network row: populate resolves a display name from a string resource built from the
 * network's name, and passes the link to NavigationService.openLink on tap, logging the failure
 * when no activity can handle it. hideDivider lets the enclosing card drop the last row's
 * separator.
 */
package com.norneno.presentation.feature.about.view

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.res.Resources
import android.support.annotation.AttrRes
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.norneno.R
import com.norneno.domain.managers.CrashlyticsManager
import com.norneno.extension.bind
import com.norneno.extension.gone
import com.norneno.presentation.utils.NavigationService

class SocialNetworkView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), DividerView {

    private val socialNameText by bind<TextView>(R.id.about_social_name)
    private val dividerView by bind<View>(R.id.about_divider)

    fun populate(socialName: String, socialLink: String) {
        // A name such as abc looks up the string about_social_abc in this package, and
        // getIdentifier returns 0 when no such resource exists.
        val socialNameStringId = resources.getIdentifier("about_social_$socialName", "string", context.packageName)
        // Falls back to the raw name when no localized string exists
        val socialNameNice = try {
            // getString(0) throws Resources.NotFoundException, which sends an unknown name to the
            // fallback below.
            context.resources.getString(socialNameStringId)
        } catch (notFound: Resources.NotFoundException) {
            socialName
        }

        socialNameText.text = socialNameNice
        setOnClickListener {
            try {
                NavigationService.openLink(context, socialLink)
            } catch (activityNotFound: ActivityNotFoundException) {
                CrashlyticsManager.logThrowable(activityNotFound)
            }
        }
    }

    override fun hideDivider() {
        dividerView.gone()
    }
}
