package ru.valtavo.ip.adapter

import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import ru.valtavo.ip.R
import ru.valtavo.ip.databinding.ItemViewLanguagesBinding
import ru.valtavo.ip.extensions.getBaseConfig
import ru.valtavo.ip.model.LanguageModel

/**
 * Shows the language list with a check icon on the stored choice, and can filter rows by name.
 */
class LanguagesAdapter(val activity: Activity) :
    RecyclerView.Adapter<LanguagesAdapter.ViewHolder>(), Filterable {

    inner class ViewHolder(val binding: ItemViewLanguagesBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun onBind(language: LanguageModel, position: Int) {
            binding.tvTitle.text = language.name

            val lastSelectedLanguage = activity.getBaseConfig().selectedLanguage
            // With no stored language the check icon is not set, so a recycled row keeps the icon
            // it last showed.
            if (lastSelectedLanguage != null) {
                Log.d("LanguagesAdapter", "onBind: code:" +language.code)
                Log.d("LanguagesAdapter", "onBind: storedcode:" +lastSelectedLanguage)

                if ( language.code=="en" && lastSelectedLanguage == "Empty") {
                    // English is shown as selected while the stored language is "Empty"
                    binding.ivSelected.setImageResource(R.drawable.ic_check_done)
                } else if ( language.code.equals(lastSelectedLanguage, ignoreCase = true)) {
                    // If the selected language matches the last selected language
                    binding.ivSelected.setImageResource(R.drawable.ic_check_done)
                } else {
                    // For other cases
                    binding.ivSelected.setImageResource(R.drawable.ic_check_empty)
                }
            }


            // getIdentifier returns 0 when flagName matches no drawable in this package.
            val resourceId =
                activity.resources.getIdentifier(
                    language.flagName,
                    "drawable",
                    activity.packageName
                )

            binding.ivCountryFlag.setImageDrawable(activity.getDrawable(resourceId))

            binding.root.setOnClickListener {
                // Tapping the already-selected row does nothing. The position is the row's index
                // in filterItems when it was bound; a new filter result forgets it.
                if (lastSelectedPosition == position) return@setOnClickListener
                lastSelectedPosition = position
                binding.ivSelected.setImageResource(R.drawable.ic_check_done)
                activity.getBaseConfig().selectedLanguage = language.code
                onClickListener.invoke(language)
                // A full rebind lets every row re-read selectedLanguage, which clears the check on
                // the old choice.
                notifyDataSetChanged()
            }

        }
    }

    /**
     * items holds the full list. filterItems is what is shown and indexed by position.
     */
    private val items = ArrayList<LanguageModel>()
    private var filterItems = ArrayList<LanguageModel>()

    /**
     * setOnClickListener must be called before any row is tapped, or the tap throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onClickListener: (LanguageModel) -> Unit

    private var lastSelectedPosition: Int = -1
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            ItemViewLanguagesBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    fun setItems(items: List<LanguageModel>) {
        this.items.clear()
        this.filterItems.clear()
        this.items.addAll(items)
        this.filterItems.addAll(items)
        notifyDataSetChanged()
    }

    fun setOnClickListener(listener: (LanguageModel) -> Unit) {
        this.onClickListener = listener
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.onBind(filterItems[position], position)
    }

    override fun getItemCount(): Int {
        return filterItems.size
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                val query = charSequence.toString()
                // An empty query shows a copy of every item. Otherwise matching is a case-insensitive
                // substring of name, so "en" matches both "English" and "French". This runs on a
                // worker thread, so filterItems is replaced only in publishResults.
                val results = if (query.isEmpty()) {
                    ArrayList(items)
                } else {
                    val filteredList = ArrayList<LanguageModel>()
                    for (item in items) {
                        if (item.name.contains(query, ignoreCase = true)) {
                            filteredList.add(item)
                        }
                    }
                    filteredList
                }
                val filteredResults = FilterResults()
                filteredResults.values = results
                return filteredResults
            }

            override fun publishResults(
                charSequence: CharSequence?,
                filterResults: FilterResults?
            ) {
                filterItems = filterResults?.values as ArrayList<LanguageModel>
                // Positions now index the new list, so no row counts as the tapped one.
                lastSelectedPosition = -1
                notifyDataSetChanged()
            }
        }
    }
}
