/*
 * Starts HomeActivity with VpnStateService bindable, checks where the content and top_layout views
 * sit, and reads which activity each button starts, in start order.
 */
package ru.valtavo.ip

import android.os.Looper.getMainLooper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.valtavo.ip.activities.CountriesListActivity
import ru.valtavo.ip.activities.HomeActivity
import ru.valtavo.ip.activities.LanguagesActivity

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    @Test
    fun launcherShowsContentMainAndOpensTheListAndTheLanguages() {
        bindVpnStateService()
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val app = shadowOf(activity.application)

        assertEquals(R.id.content, activity.binding.content.id)
        // top_layout's grandparent is the binding root, so it sits two levels down.
        assertEquals(activity.binding.root, activity.findViewById<android.view.View>(R.id.top_layout).parent.parent)

        activity.binding.selectCountryLyt.performClick()
        // The looper runs before the country button's intent is read; the drawer button's intent
        // is read at once.
        shadowOf(getMainLooper()).idle()
        assertEquals(CountriesListActivity::class.java.name, app.nextStartedActivity.component!!.className)

        activity.binding.drawerBtn.performClick()
        assertEquals(LanguagesActivity::class.java.name, app.nextStartedActivity.component!!.className)
    }
}
