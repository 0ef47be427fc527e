package com.norneno.domain

import android.app.Application

class Globals : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        /**
         * Read as Globals.instance, or Globals.getInstance().
         */
        @get:JvmName("requireInstance")
        lateinit var instance: Globals
            private set

        @JvmStatic
        fun getInstance(): Globals = instance
    }
}
