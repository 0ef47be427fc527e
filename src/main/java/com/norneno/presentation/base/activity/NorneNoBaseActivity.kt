/*
 * Base screen that receives an injected IController, as norneNoController, through injectDI and
 * the AppComponent held in Globals. It detaches the controller when the screen is destroyed.
 */
package com.norneno.presentation.base.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.norneno.domain.Globals
import com.norneno.domain.controller.IController
import com.norneno.domain.di.component.AppComponent
import javax.inject.Inject

/**
 * Every screen injects itself before its content is made, and its loads end with it.
 */
abstract class NorneNoBaseActivity : AppCompatActivity() {

    @Inject
    lateinit var norneNoController: IController

    abstract fun injectDI(appComponent: AppComponent)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the controller is already set for anything the
        // superclass restores or starts during creation.
        injectDI(Globals.instance.appComponent)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // Loads still running deliver nothing to a destroyed screen.
        norneNoController.detach()
        super.onDestroy()
    }
}
