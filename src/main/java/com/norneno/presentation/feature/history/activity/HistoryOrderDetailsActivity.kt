/*
 * Hosts HistoryOrderDetailsFragment for one order. getIntent puts the serializable Order in the
 * intent. onCreate reads it back for the toolbar title and hands it to the fragment on first
 * creation. The up arrow acts as back. The result code is set on this activity by the fragment
 * before it finishes the activity.
 */
package com.norneno.presentation.feature.history.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import com.norneno.R
import com.norneno.data.dto.history.Order
import com.norneno.domain.di.component.AppComponent
import com.norneno.presentation.base.activity.NorneNoBaseActivity
import com.norneno.presentation.feature.history.fragment.HistoryOrderDetailsFragment

/**
 * An order's details screen; it answers RESULT_OK once the order is repeated into the basket.
 */
class HistoryOrderDetailsActivity : NorneNoBaseActivity() {

    override fun injectDI(appComponent: AppComponent) = appComponent.inject(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history_order_details)
        setSupportActionBar(findViewById<Toolbar>(R.id.history_details_toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // This cast fails if the activity is started without getIntent's extra.
        val order = intent.getSerializableExtra(EXTRA_ORDER) as Order
        title = getString(R.string.history_details_title, order.number)
        // A recreated screen gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.history_details_container, HistoryOrderDetailsFragment.newInstance(order))
                    .commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Other menu items keep their default handling.
        if (item.itemId != android.R.id.home) return super.onOptionsItemSelected(item)
        // Goes back instead of starting a parent screen, so the history list underneath stays and
        // receives the result.
        onBackPressed()
        return true
    }

    companion object {
        private const val EXTRA_ORDER = "EXTRA_ORDER"

        fun getIntent(context: Context, order: Order): Intent =
                Intent(context, HistoryOrderDetailsActivity::class.java).putExtra(EXTRA_ORDER, order)
    }
}
