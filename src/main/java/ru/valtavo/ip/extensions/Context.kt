/*
 * Context helpers for settings, short toasts and a network check.
 */
package ru.valtavo.ip.extensions

import android.content.Context
import android.net.ConnectivityManager
import android.widget.Toast
import ru.valtavo.ip.helper.BaseConfig

val Context.baseConfig: BaseConfig
    /**
     * Each access builds a new BaseConfig, but all of them read one preferences file, so values
     * agree. The JvmName keeps this getter from clashing with getBaseConfig below.
     */
    @JvmName("baseConfig") get() = BaseConfig(this)

fun Context.getBaseConfig() = baseConfig

fun Context.toast(message: String) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

@Suppress("DEPRECATION")
fun Context.isNetworkAvailable(): Boolean {
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // A null active network gives false.
    return connectivityManager.activeNetworkInfo?.isConnected == true
}
