/*
 * Shows AwardOrderListBean rows in one of two layouts, chosen by listType, which stays fixed for
 * the adapter's life. Type 1 inflates item_history, and type 2 or any other value inflates
 * item_history_reward. Every row uses one HistoryViewHolder. Views missing from the inflated
 * layout are skipped through safe calls. Binding first fills the common fields and then the fields
 * for the list type. It also attaches click listeners that read the row back from data at click
 * time, so data must stay public and in step with the displayed rows.
 */
package com.valvavia.hot.video.view.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valvavia.hot.video.model.AwardOrderListBean
import com.video.download.status.chosen.R
import java.text.SimpleDateFormat
import java.util.Date

/**
 * data is the list the adapter displays and changes in place; the click listeners index into it
 * with the holder's position.
 */
class AwardHistoryAdapter(val data: ArrayList<AwardOrderListBean>, private val listType: Int): RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    override fun getItemCount(): Int=data.size


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(listType){
            1->{
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_history, parent, false)
                HistoryViewHolder(view)
            }
            2->{
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_history_reward, parent, false)
                HistoryViewHolder(view)
            }
            else->{
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_history_reward, parent, false)
                HistoryViewHolder(view)
            }
        }
    }

    /**
     * Appends to the end and notifies only the new range. For example, with 10 rows, adding 5
     * notifies insertion at positions 10 to 14, so rows already bound are left alone.
     */
    fun addData(newData: ArrayList<AwardOrderListBean>) {
        val prevPosition=data.size
        this.data.addAll(newData)
        notifyItemRangeInserted(prevPosition, newData.size)
    }

    /**
     * Every row reports the same type, so holders built from one layout are never reused for the
     * other.
     */
    override fun getItemViewType(position: Int): Int {
        return listType
    }
    /**
     * One formatter is shared by all binds, and createTime is passed to Date as epoch
     * milliseconds.
     */
    @SuppressLint("SimpleDateFormat")
    private val dateFormat= SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The row is read through adapterPosition rather than the position argument.
        holder as HistoryViewHolder
        holder.nameView?.text=data[holder.adapterPosition].productName

        holder.statusLoseView?.text=data[holder.adapterPosition].prizeStatus
        holder.periodIdView?.text=data[holder.adapterPosition].periodId.toString()
        holder.periodIndexView?.text=data[holder.adapterPosition].periodIndex.toString()
        holder.dateView?.text=dateFormat.format(Date(data[holder.adapterPosition].createTime))
        holder.iconNameView?.text=data[holder.adapterPosition].imageDesc
        // Any listType other than 1 or 2 sets only the common fields; the reward layout inflated
        // for such values gets no type-specific binding.
        when(listType){
            2 -> {
                holder.numberView?.visibility=View.GONE
                holder.timesView?.text=data[holder.adapterPosition].participateTimes.toString()
                // WIN and AWARDED show both the status text and the status icon; any other status
                // shows only the text.
                if ("WIN"==data[holder.adapterPosition].prizeStatus||"AWARDED"==data[holder.adapterPosition].prizeStatus){
                    holder.statusLoseView?.visibility=View.VISIBLE
                    holder.statusIcon?.visibility=View.VISIBLE
                }else{
                    holder.statusLoseView?.visibility=View.VISIBLE
                    holder.statusIcon?.visibility=View.GONE
                }
                // showType "iphone" selects the iphone drawable; anything else, including null,
                // gets coins.
                if ("iphone"==data[holder.adapterPosition].showType){
                    holder.iconImage?.setImageResource(R.drawable.iphone)
                }else{
                    holder.iconImage?.setImageResource(R.drawable.coins)
                }
                holder.detailButton?.setOnClickListener(DetailClickListener(this,holder))
                holder.buyAgainButton?.setOnClickListener(ProductDetailClickListener(this,holder))
            }
            1 -> {
                holder.timesView?.text=data[holder.adapterPosition].awardNumber.toString()
                holder.statusLoseView?.visibility=View.GONE
                holder.statusIcon?.visibility=View.GONE
                // A null or blank prizeStatus hides the number view, and otherwise it is shown
                // with that text.
                if (data[holder.adapterPosition].prizeStatus.isNullOrBlank()){
                    holder.numberView?.visibility=View.GONE
                }else{
                    holder.numberView?.visibility=View.VISIBLE
                    holder.numberView?.text=data[holder.adapterPosition].prizeStatus
                }
            }
        }

        // This runs for every list type; if the layout has no number view, the safe call skips it.
        holder.numberView?.setOnClickListener(DetailClickListener(this,holder))
    }


    /**
     * Holds the view ids of both layouts; findViewById returns null for ids absent from the
     * inflated one.
     */
    class HistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView=itemView.findViewById<TextView>(R.id.name)
        val statusIcon=itemView.findViewById<ImageView>(R.id.status)
        val iconImage=itemView.findViewById<ImageView>(R.id.icon_)
        val periodIdView=itemView.findViewById<TextView>(R.id.period_id)
        val dateView=itemView.findViewById<TextView>(R.id.date)
        val periodIndexView=itemView.findViewById<TextView>(R.id.period_index)
        val statusLoseView=itemView.findViewById<TextView>(R.id.status_lose)
        val numberView=itemView.findViewById<TextView>(R.id.number)
        val iconNameView=itemView.findViewById<TextView>(R.id.icon_name)
        val timesView=itemView.findViewById<TextView>(R.id.times)
        val buyAgainButton=itemView.findViewById<Button>(R.id.buy_again)
        val detailButton=itemView.findViewById<Button>(R.id.detail)
    }
}
