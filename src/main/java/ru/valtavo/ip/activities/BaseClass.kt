package ru.valtavo.ip.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

/**
 * An activity that shows the root of the binding it makes.
 */
abstract class BaseClass<VB : ViewBinding> : AppCompatActivity() {

    protected val TAG: String = javaClass.simpleName

    lateinit var binding: VB

    abstract fun getViewBinding(): VB

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = getViewBinding()
        setContentView(binding.root)
    }
}
