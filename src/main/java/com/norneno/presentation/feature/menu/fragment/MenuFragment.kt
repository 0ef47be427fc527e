package com.norneno.presentation.feature.menu.fragment

import android.content.Context
import com.norneno.data.pref.SettingsPref
import com.norneno.domain.cache.FoodItemsCache
import com.norneno.domain.command.GetFoodItemsCommand
import com.norneno.domain.di.component.AppComponent
import com.norneno.domain.repository.favorite.IFavoriteRepository
import com.norneno.extension.getMainTitle
import com.norneno.presentation.base.fragment.BaseMainFragment
import javax.inject.Inject

/**
 * For now only its title shows, in the toolbar; its own issue completes it.
 */
class MenuFragment : BaseMainFragment() {

    @Inject
    lateinit var getFoodItemsCommand: GetFoodItemsCommand

    @Inject
    lateinit var foodItemsCache: FoodItemsCache

    @Inject
    lateinit var favoriteRepository: IFavoriteRepository

    override fun injectDI(appComponent: AppComponent) = appComponent.inject(this)

    override fun getTitleResId(context: Context): Int = SettingsPref.activityField.getMainTitle()

    companion object {
        const val TAG = "MenuFragment"

        fun newInstance() = MenuFragment()
    }
}
