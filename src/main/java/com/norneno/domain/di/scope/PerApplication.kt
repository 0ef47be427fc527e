/*
 * Dagger scope marking bindings kept once per component instance.
 */
package com.norneno.domain.di.scope

import javax.inject.Scope

import kotlin.annotation.AnnotationRetention

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class PerApplication
