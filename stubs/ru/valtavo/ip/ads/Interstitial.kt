/*
 * Stand-in for the ad network's interstitial: no ad network is reached here, so no ad is shown and
 * the callback for an ad that could not be shown runs at once.
 */
package ru.valtavo.ip.ads

import android.app.Activity

@Suppress("UNUSED_PARAMETER")
fun Activity.showAdmobInterstitial(onAdClosed: () -> Unit, onAdNotShown: () -> Unit) {
    onAdNotShown()
}
