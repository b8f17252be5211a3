/*
 * Stand-in for KunMinX's BaseActivity, which no package registry serves: sets the data-bound
 * content view that getDataBindingConfig() describes and keeps its binding.
 */
package com.kunminx.architecture.ui.page

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

abstract class BaseActivity : AppCompatActivity() {
    protected var binding: ViewDataBinding? = null

    protected abstract fun getDataBindingConfig(): DataBindingConfig

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val config = getDataBindingConfig()
        val binding = DataBindingUtil.setContentView<ViewDataBinding>(this, config.layout)
        binding.lifecycleOwner = this
        binding.setVariable(config.vmVariableId, config.stateViewModel)
        config.bindingParams.forEach { (variableId, value) -> binding.setVariable(variableId, value) }
        this.binding = binding
    }

    open class BaseClickProxy
}
