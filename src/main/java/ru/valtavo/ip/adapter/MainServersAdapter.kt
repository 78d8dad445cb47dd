/*
 * RecyclerView adapter that shows a mixed list in which Server entries become server rows and
 * String entries become section titles. getItemViewType picks the row kind from each element's
 * runtime class, onCreateViewHolder inflates the matching layout and onBindViewHolder casts the
 * element back to fill it. Tapping a server row stores its id in the base config and then passes
 * the server to the click listener. Flag images are read from the app's assets into memory and
 * handed to Glide, with a generic image used when the flag file cannot be opened.
 */
package ru.valtavo.ip.adapter

import android.content.Context
import android.content.res.AssetManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Locale
import kotlin.random.Random
import ru.valtavo.ip.ApplicationClass
import ru.valtavo.ip.R
import ru.valtavo.ip.extensions.getBaseConfig
import ru.valtavo.ip.helper.getServerPingImage
import ru.valtavo.ip.vpn.Server

class MainServersAdapter (private val mContext: Context): RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * Stays null until setOnItemClickListener is called; serverSelected then skips the invoke but
     * still stores the id.
     */
    private var onClickListener: ((server:Server) -> Unit)? = null
    private var mDataset: ArrayList<Any> = ArrayList()

    private val assetManager: AssetManager = mContext.assets

    private var lastSelectedPos: Int = -1

    val DATA_ITEM: Int = 1
    val OTHER_ITEM: Int = 2

    fun setData(dataset: ArrayList<Any>) {
        // The caller's list is kept as given, not copied, and every row is redrawn.
        mDataset = dataset
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(clickListener: (server:Server) -> Unit) {
        onClickListener = clickListener
    }

    class MainViewHolder (view: View) : RecyclerView.ViewHolder(view) {
        var itemList: ConstraintLayout = view.findViewById(R.id.item)

        var imvFlag: ImageView = view.findViewById(R.id.region_image)
        var tvServerName: TextView = view.findViewById(R.id.region_title)
        var imvServerPing: ImageView = view.findViewById(R.id.imvServerPing)

        var cvConnect: CardView = view.findViewById(R.id.cv_connect)
        var tvConnect: TextView = view.findViewById(R.id.tv_connect)
        var tvPing: TextView = view.findViewById(R.id.tv_region_ping)


    }

    class OtherViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvTitle: TextView = view.findViewById(R.id.other_title)

    }

    override fun getItemCount(): Int {
        return mDataset.size
    }

    /**
     * Elements that are neither Server nor String get -1.
     */
    override fun getItemViewType(position: Int): Int {
        return if (mDataset.get(position) is Server) DATA_ITEM
        else if (mDataset.get(position) is String) OTHER_ITEM
        else -1
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return if(viewType == DATA_ITEM) {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.itemview_server_list, parent, false)
            MainViewHolder(itemView)
        }else if(viewType == OTHER_ITEM){
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.itemview_other_list, parent, false)
            OtherViewHolder(itemView)
        }else{
            // Type -1 still gets the server layout, but onBindViewHolder binds neither branch for
            // it, so the row keeps whatever the layout or a recycled view already shows.
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.itemview_server_list, parent, false)
            MainViewHolder(itemView)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemType = getItemViewType(position)
        if(itemType == DATA_ITEM){
            val mainViewHolder = holder as MainViewHolder
            val item = mDataset[position] as Server

            Log.d("flagmissed", "server: " +item +" " )


            // The flag file name up to its first dot is taken as the country code, so "de.png"
            // gives "de"; the callback writes the resolved name into the title.
            ApplicationClass.instance?.getCountryNameFromCode(item.flag?.split(".")!![0]) {
                mainViewHolder.tvServerName.text = it
                Log.e("flagmissed", "code: " + item.flag + " fetched name: $it")
            }

            showFlagImage(item, mainViewHolder.imvFlag) {

            }

            val randomPing = Random.nextInt(100) + 1
            mainViewHolder.tvPing.text = item.serverPing.toString() + "ms"
            mainViewHolder.imvServerPing.setImageResource(getServerPingImage(randomPing))

            // Only connected == 2 gives the filled primary-coloured connect button; any other
            // value gives the white one. Both branches set colours because recycled views keep
            // their previous style.
            if (item.connected == 2) {
                mainViewHolder.cvConnect.setCardBackgroundColor(mContext.getColor(R.color.primary))
                mainViewHolder.tvConnect.setTextColor(mContext.getColor(R.color.white))
            } else {
                mainViewHolder.cvConnect.setCardBackgroundColor(mContext.getColor(R.color.white))
                mainViewHolder.tvConnect.setTextColor(mContext.getColor(R.color.primary))
            }


            // The listener is set again on every bind so a recycled view selects the server it now
            // shows.
            holder.itemView.setOnClickListener {
                serverSelected(item)
            }


        }else if (itemType == OTHER_ITEM){
            val otherViewHolder = holder as OtherViewHolder
            val item = mDataset[position] as String
            otherViewHolder.tvTitle.text = item
        }




    }

    /**
     * The id is saved before the listener runs, so code inside the listener already sees the new
     * selectedServerCountry.
     */
    private fun serverSelected(server: Server){

        mContext.getBaseConfig().selectedServerCountry=server.id
        onClickListener?.invoke(server)

    }
    private fun showFlagImage(
        server: Server,
        imvFlag: ImageView,
        callback: () -> Unit
    ) {
        try {
            // Locale.ROOT keeps lowercasing independent of the device locale, so "DE.PNG" always
            // opens "flag/de.png".
            val inputStream: InputStream =
                assetManager.open("flag/${server.flag?.lowercase(Locale.ROOT)}")
            val byteArrayOutputStream = ByteArrayOutputStream()
            val buffer = ByteArray(1024)
            var length: Int
            // Copies the whole asset in 1024-byte chunks; read returns -1 at the end of the
            // stream.
            while (inputStream.read(buffer).also { length = it } != -1) {
                byteArrayOutputStream.write(buffer, 0, length)
            }
            inputStream.close()

            // Load after writing the entire input stream to the byte array
            Glide.with(mContext).load(byteArrayOutputStream.toByteArray()).into(imvFlag)

            callback()
        } catch (e: IOException) {
            // Any IOException here, such as a missing flag file, leads to the generic image, and
            // callback runs in both paths.
            Log.e("flagmissed", "Flag not Found: ${e.message}")

            val inputStream: InputStream =
                assetManager.open("flag/ic_random_connection.png")
            val byteArrayOutputStream = ByteArrayOutputStream()
            val buffer = ByteArray(1024)
            var length: Int
            while (inputStream.read(buffer).also { length = it } != -1) {
                byteArrayOutputStream.write(buffer, 0, length)
            }
            inputStream.close()

            Glide.with(mContext).load(byteArrayOutputStream.toByteArray()).into(imvFlag)

            callback()
        }
    }

}
