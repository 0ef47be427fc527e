/*
 * The application class: it builds the Dagger component at startup and exposes itself and that
 * component. Code the component cannot construct, such as the messaging service, reaches the
 * component through Globals.instance. In onCreate the order matters: instance and appComponent are
 * set before anything injected runs. The version check also runs before the new version is saved,
 * and the token update comes last.
 */
package com.norneno.domain

import android.app.Application
import com.norneno.data.pref.LocationPref
import com.norneno.data.pref.SettingsPref
import com.norneno.data.ws.services.UpdateDataService
import com.norneno.domain.background.NorneNoAsyncManager
import com.norneno.domain.background.cache.NorneNoCacheManager
import com.norneno.domain.controller.NorneNoController
import com.norneno.domain.di.component.AppComponent
import com.norneno.domain.di.component.DaggerAppComponent
import com.norneno.domain.di.module.AppModule
import com.norneno.domain.managers.ChangeVersionAppManager
import com.norneno.domain.utility.DomainUtils
import javax.inject.Inject

open class Globals : Application() {

    lateinit var appComponent: AppComponent
        private set

    @Inject
    lateinit var changeVersionManager: ChangeVersionAppManager

    /**
     * The one basket of the process, shared through the component.
     */
    private val basket = Basket()

    override fun onCreate() {
        super.onCreate()
        // Set first, so Globals.instance works for anything the following steps start.
        instance = this
        // The basket goes into AppModule, so everything the component builds shares this one
        // object.
        appComponent = DaggerAppComponent.builder().appModule(AppModule(this, basket)).build()
        appComponent.inject(this)
        // Installed after injection; CustomUncaughtExceptionHandler is handed the application.
        Thread.setDefaultUncaughtExceptionHandler(CustomUncaughtExceptionHandler(this))

        // The saved version is 0 on a first install, which the manager reads as no update.
        changeVersionManager.run(SettingsPref.savedAppVersion)
        // Saved after run, so run sees the previous version and the next start sees this one.
        SettingsPref.updateVersionApp(DomainUtils.getCurrentAppVersionCode(this))

        // The push token is sent again when it was not yet, or the app was updated. It belongs to
        // a branch, so only once a location is stored. The component injects Globals no service.
        if (LocationPref.district != null) {
            // Built by hand with the same basket the component holds.
            UpdateDataService(this, NorneNoController(this, basket, NorneNoAsyncManager(NorneNoCacheManager(this)))).updateToken()
        }
    }

    companion object {
        /**
         * lateinit, so reading it before onCreate throws UninitializedPropertyAccessException.
         */
        lateinit var instance: Globals
            private set
    }
}
