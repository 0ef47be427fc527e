/*
 * Declares the application-wide Dagger graph. Bindings come from AppModule and the modules it
 * includes. Each inject method fills the @Inject-annotated fields and methods of an object that
 * was built elsewhere, so it cannot be created through a constructor. Callers must hold one
 * component instance and call the matching inject before any injected member is read, or those
 * members stay unset.
 */
package com.norneno.domain.di.component

import com.norneno.data.ws.services.NorneNoMessagingService
import com.norneno.domain.Globals
import com.norneno.domain.di.module.AppModule
import com.norneno.domain.di.scope.PerApplication
import com.norneno.domain.errorprocessor.PresentationErrorProcessor
import com.norneno.presentation.feature.about.fragment.AboutFragment
import com.norneno.presentation.feature.address.activity.AddressDetailsActivity
import com.norneno.presentation.feature.address.activity.AddressListActivity
import com.norneno.presentation.feature.basket.fragment.BasketFragment
import com.norneno.presentation.feature.chat.ChatMainFragment
import com.norneno.presentation.feature.feedback.fragment.FeedBackListFragment
import com.norneno.presentation.feature.history.activity.HistoryOrderDetailsActivity
import com.norneno.presentation.feature.history.fragment.HistoryListFragment
import com.norneno.presentation.feature.history.fragment.HistoryOrderDetailsFragment
import com.norneno.presentation.feature.locations.activity.LocationActivity
import com.norneno.presentation.feature.locations.activity.LocationListActivity
import com.norneno.presentation.feature.locations.view.LocationView
import com.norneno.presentation.feature.main.activity.MainActivity
import com.norneno.presentation.feature.main.fragment.EmptyFragment
import com.norneno.presentation.feature.menu.fragment.MenuFragment
import com.norneno.presentation.feature.modifiers.activity.ModifiersActivity
import com.norneno.presentation.feature.notification.fragment.NotificationListFragment
import com.norneno.presentation.feature.personalinfo.activity.PersonalInfoActivity
import com.norneno.presentation.feature.personalinfo.view.PersonalInfoViewContent
import com.norneno.presentation.feature.sale.fragment.SalesFragment
import com.norneno.presentation.feature.webpayment.activity.WebPaymentActivity

import dagger.Component

/**
 * The PerApplication scope makes this component keep a single instance of each binding marked with
 * it for as long as this component instance lives; a second component would hold its own copies.
 */
@PerApplication
@Component(modules = [AppModule::class])
interface AppComponent {

    /**
     * Member injection goes by the declared parameter type, so an object passed as a subclass only
     * gets the members visible on that type and its supertypes.
     */
    fun inject(app: Globals)

    fun inject(errorProcessor: PresentationErrorProcessor)

    fun inject(aboutListFragment: AboutFragment)
    fun inject(addressDetailsActivity: AddressDetailsActivity)
    fun inject(addressListActivity: AddressListActivity)
    fun inject(basketListFragment: BasketFragment)
    fun inject(chatMainFragment: ChatMainFragment)
    fun inject(feedBackFragment: FeedBackListFragment)
    fun inject(historyOrderDetailsActivity: HistoryOrderDetailsActivity)
    fun inject(historyListFragment: HistoryListFragment)
    fun inject(historyOrderDetailsFragment: HistoryOrderDetailsFragment)
    fun inject(locationActivity: LocationActivity)
    fun inject(locationListActivity: LocationListActivity)
    fun inject(locationView: LocationView)
    fun inject(mainActivity: MainActivity)
    fun inject(emptyFragment: EmptyFragment)
    fun inject(menuFragment: MenuFragment)
    fun inject(modifiersActivity: ModifiersActivity)
    fun inject(notificationListFragment: NotificationListFragment)
    fun inject(personalInfoActivity: PersonalInfoActivity)
    fun inject(personalInfoViewContent: PersonalInfoViewContent)
    fun inject(salesFragment: SalesFragment)
    fun inject(webPaymentActivity: WebPaymentActivity)

    /**
     * Services use the same member injection as screens and share the application-scoped instances
     * with them.
     */
    fun inject(norneNoMessagingService: NorneNoMessagingService)

}
