/*
 * Lists order records, showing each row's creation time as a date string and its participation
 * count. A tap on a row's detail view is reported to an optional OrderClickListener.
 */
package com.valvavia.hot.video.view.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valvavia.hot.video.model.AwardOrderListBean
import com.video.download.status.chosen.R
import java.text.SimpleDateFormat
import java.util.Date

class OrderListAdapter(private val myOrderList: ArrayList<AwardOrderListBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @SuppressLint("SimpleDateFormat")
    private val dateFormat=SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    /**
     * Null until setOrderClickListener is called, and taps before then are dropped. Only one
     * listener is kept, so a later call replaces the earlier one.
     */
    private var listener:OrderClickListener?=null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view=LayoutInflater.from(parent.context).inflate(R.layout.item_order_list,parent,false)
        return OrderViewHolder(view)
    }

    override fun getItemCount(): Int=myOrderList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item=myOrderList[holder.adapterPosition]
        // createTime is read as epoch milliseconds.
        val date=dateFormat.format(Date(item.createTime))
        (holder as OrderViewHolder).buyTimeView?.text=date
        holder.idsView?.text=item.participateTimes.toString()
        // The lambda captures the bean bound here; a rebind replaces the listener with one for the
        // new item.
        holder.betNumView?.setOnClickListener {
            listener?.onOrderClick(item)
        }

    }

    fun setOrderClickListener(listener: OrderClickListener){
        this.listener=listener
    }

    class OrderViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        val buyTimeView=itemView.findViewById<TextView>(R.id.buy_time)
        val idsView=itemView.findViewById<TextView>(R.id.ids)
        val betNumView=itemView.findViewById<TextView>(R.id.bet_num_detail)
    }
    interface OrderClickListener{
        fun onOrderClick(buyItem: AwardOrderListBean)
    }
}
