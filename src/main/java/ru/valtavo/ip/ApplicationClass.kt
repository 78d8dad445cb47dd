package ru.valtavo.ip

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.strongswan.android.security.LocalCertificateKeyStoreProvider
import ru.valtavo.ip.model.MainServerModel
import java.net.URL
import java.security.Security
import java.util.Locale

class ApplicationClass : Application() {

    /**
     * The server list fetched at start, or null when the fetch failed.
     */
    val serverResponseModel = MutableLiveData<MainServerModel?>()

    override fun onCreate() {
        super.onCreate()
        instance = this
        // The CA certificate is imported into this key-store type, kept in the app's files.
        Security.removeProvider(LocalCertificateKeyStoreProvider.NAME)
        Security.addProvider(LocalCertificateKeyStoreProvider(filesDir))

        val url = getString(R.string.server_list_url)
        CoroutineScope(Dispatchers.IO).launch {
            val model = try {
                Gson().fromJson(URL(url).readText(), MainServerModel::class.java)
            } catch (e: Exception) {
                null
            }
            serverResponseModel.postValue(model)
        }
    }

    /**
     * Hands the English name of the ISO country code to the callback.
     */
    fun getCountryNameFromCode(code: String, callback: (String) -> Unit) {
        callback(Locale("", code).getDisplayCountry(Locale.ENGLISH))
    }

    companion object {
        var instance: ApplicationClass? = null
    }
}
