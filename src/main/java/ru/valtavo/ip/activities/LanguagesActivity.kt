/*
 * Builds a fixed language list, hands it to LanguagesAdapter and wires the search field to the
 * adapter's filter, so the list narrows as the user types. The activity itself only finishes when
 * a row is tapped.
 */
package ru.valtavo.ip.activities

import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.valtavo.ip.R
import ru.valtavo.ip.adapter.LanguagesAdapter
import ru.valtavo.ip.extensions.onTextChangeListener
import ru.valtavo.ip.model.LanguageModel

/**
 * Lists the app's languages; a tap stores the choice (LanguagesAdapter does) and closes the screen.
 */
class LanguagesActivity : AppCompatActivity() {

    /**
     * code holds the locale code and flagName the drawable name for the flag; the display names
     * are written in each language itself.
     */
    private val languages = listOf(
        LanguageModel("English", "en", "flag_en"),
        LanguageModel("Русский", "ru", "flag_ru"),
        LanguageModel("Deutsch", "de", "flag_de"),
        LanguageModel("Français", "fr", "flag_fr"),
        LanguageModel("Español", "es", "flag_es"),
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_languages)

        val adapter = LanguagesAdapter(this)
        adapter.setItems(languages)
        adapter.setOnClickListener { finish() }
        val recyclerView = findViewById<RecyclerView>(R.id.rcv_languages)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        // Each edit re-filters with the whole field text, so clearing the field passes an empty
        // string to the filter.
        findViewById<EditText>(R.id.edt_search).onTextChangeListener { adapter.filter.filter(it) }
    }
}
