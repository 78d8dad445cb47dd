/*
 * Reaches LanguagesActivity as a user does, by tapping Home's drawer button and building the
 * activity from the intent Home started, then finds rows by their tv_title text. The tests cover
 * the default checkmark, how a tap stores a language code and closes the screen, and how the
 * search field narrows the adapter's rows. Filtering completes after the text changes, so item
 * counts are polled with waitFor before rows are laid out and read.
 */
package ru.valtavo.ip

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.valtavo.ip.activities.HomeActivity
import ru.valtavo.ip.activities.LanguagesActivity
import ru.valtavo.ip.adapter.LanguagesAdapter
import ru.valtavo.ip.extensions.baseConfig
import ru.valtavo.ip.model.LanguageModel

/**
 * Choosing the language from Home's drawer button.
 */
@RunWith(RobolectricTestRunner::class)
class LanguagesActivityTest {

    private fun open(): Pair<LanguagesActivity, RecyclerView> {
        // Binding is set up before Home is built so that Home's bindService gets a service.
        bindVpnStateService()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.binding.drawerBtn.performClick()
        val intent = shadowOf(home).nextStartedActivity
        val activity = Robolectric.buildActivity(LanguagesActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rcv_languages)
        layOut(list)
        return activity to list
    }

    /**
     * Throws when no laid-out row has exactly that title, so a bare call also serves as an
     * existence check.
     */
    private fun row(list: RecyclerView, name: String) = (0 until list.childCount).map { list.getChildAt(it) }
        .first { it.findViewById<TextView>(R.id.tv_title).text == name }

    /**
     * Gives the drawable resource id the row's iv_selected image was created from, telling a
     * checked row from an unchecked one.
     */
    private fun checkOf(list: RecyclerView, name: String) =
        shadowOf(row(list, name).findViewById<ImageView>(R.id.iv_selected).drawable).createdFromResId

    @Test
    fun englishIsCheckedByDefaultAndATapStoresTheChoiceAndCloses() {
        val (activity, list) = open()
        // The stored value starts as "Empty", and in that state English is the checked row.
        assertEquals("Empty", activity.baseConfig.selectedLanguage)
        assertEquals(R.drawable.ic_check_done, checkOf(list, "English"))
        assertEquals(R.drawable.ic_check_empty, checkOf(list, "Deutsch"))

        row(list, "Deutsch").performClick()
        assertEquals("de", activity.baseConfig.selectedLanguage)
        assertTrue(activity.isFinishing)

        // Filtered, Français stands at the row index Deutsch had.
        activity.findViewById<TextView>(R.id.edt_search).text = "s"
        waitFor { list.adapter!!.itemCount == 4 }
        layOut(list)
        row(list, "Français").performClick()
        // The tap stores the code of the row at that filtered position, fr.
        assertEquals("fr", activity.baseConfig.selectedLanguage)
    }

    @Test
    fun theSearchFieldFiltersByNameAndEmptyTextRestoresAll() {
        val (activity, list) = open()
        // Upper-case SCH still finds Deutsch alone, so matching ignores case.
        activity.findViewById<TextView>(R.id.edt_search).text = "SCH"
        waitFor { list.adapter!!.itemCount == 1 }
        assertEquals(1, list.adapter!!.itemCount)
        layOut(list)
        row(list, "Deutsch")

        activity.findViewById<TextView>(R.id.edt_search).text = ""
        waitFor { list.adapter!!.itemCount == 5 }
        assertEquals(5, list.adapter!!.itemCount)

        (list.adapter as LanguagesAdapter).setItems(listOf(LanguageModel("English", "en", "flag_en")))
        assertEquals(1, list.adapter!!.itemCount)
    }
}
