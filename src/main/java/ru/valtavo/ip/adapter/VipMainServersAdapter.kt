package ru.valtavo.ip.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.valtavo.ip.R
import ru.valtavo.ip.vpn.Server
import ru.valtavo.ip.vpn.ServerModel

/**
 * Shows one VIP row per ServerModel: its title, and its server's flag and ping as the free list
 * shows them. A tap hands on the model's server.
 */
class VipMainServersAdapter(context: Context) :
    RecyclerView.Adapter<MainServersAdapter.MainViewHolder>() {

    private var mDataset: ArrayList<ServerModel> = ArrayList()

    // Binds each model's server as a one-row free list, then puts the title in place.
    private val serverRows = MainServersAdapter(context)

    fun setData(dataset: ArrayList<ServerModel>) {
        mDataset = dataset
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(clickListener: (server: Server) -> Unit) {
        serverRows.setOnItemClickListener(clickListener)
    }

    override fun getItemCount() = mDataset.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MainServersAdapter.MainViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.itemview_server_list, parent, false)
        )

    override fun onBindViewHolder(holder: MainServersAdapter.MainViewHolder, position: Int) {
        val model = mDataset[position]
        serverRows.setData(arrayListOf<Any>(model.server!!))
        serverRows.onBindViewHolder(holder, 0)
        holder.tvServerName.text = model.title
    }
}
