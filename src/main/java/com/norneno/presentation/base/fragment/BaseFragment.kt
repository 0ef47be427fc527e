/*
 * Base fragment whose norneNoController and basket are injected through injectDI in onAttach. Both
 * are lateinit, so reading them before onAttach throws UninitializedPropertyAccessException. The
 * controller is detached when the view is destroyed, even if the fragment lives on, for example on
 * the back stack.
 */
package com.norneno.presentation.base.fragment

import android.content.Context
import android.support.v4.app.Fragment
import com.norneno.domain.Basket
import com.norneno.domain.Globals
import com.norneno.domain.controller.IController
import com.norneno.domain.di.component.AppComponent
import javax.inject.Inject

/**
 * A fragment injects itself when it is attached, and its loads end when its view goes.
 */
abstract class BaseFragment : Fragment() {

    @Inject
    lateinit var norneNoController: IController

    @Inject
    lateinit var basket: Basket

    abstract fun injectDI(appComponent: AppComponent)

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        injectDI(Globals.instance.appComponent)
    }

    override fun onDestroyView() {
        norneNoController.detach()
        super.onDestroyView()
    }
}
