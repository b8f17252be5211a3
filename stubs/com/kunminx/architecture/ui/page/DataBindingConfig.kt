/*
 * Stand-in for KunMinX's DataBindingConfig, which no package registry serves: the layout, its
 * state view model and the further variables that BaseActivity binds.
 */
package com.kunminx.architecture.ui.page

import androidx.lifecycle.ViewModel

class DataBindingConfig(val layout: Int, val vmVariableId: Int, val stateViewModel: ViewModel) {
    val bindingParams = linkedMapOf<Int, Any>()

    fun addBindingParam(variableId: Int, param: Any): DataBindingConfig {
        bindingParams[variableId] = param
        return this
    }
}
