/*
 * Binds a fixed list of task names to rows. Each row's action button gets a click lambda that
 * writes the row's live position into the button's tag and then calls the shared actionListener.
 * The listener tells rows apart by that tag, not by the view itself.
 */
package com.valvavia.hot.video.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.video.download.status.chosen.R

/**
 * Rows of the wallet's task list: a task name and its action button. A tap on any action goes to
 * actionListener with the row's position at the tap (rows above may have left) as the view's tag.
 */
class TaskAdapter(private val tasks: List<String>, private val actionListener: View.OnClickListener?) :
    RecyclerView.Adapter<TaskAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_task, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.nameView.text = tasks[position]
        // A new lambda is set on every bind, replacing the one left by the holder's previous row.
        holder.getActionView().setOnClickListener { v ->
            v.tag = holder.bindingAdapterPosition
            // With a null actionListener the tag is still written but nothing else happens.
            actionListener?.onClick(v)
        }
    }

    /**
     * The size of the list passed in; the adapter never adds or removes tasks itself.
     */
    override fun getItemCount(): Int = tasks.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.task_name)
        /**
         * Private and exposed through getActionView, so callers outside the adapter can reach the
         * button.
         */
        private val actionView: View = itemView.findViewById(R.id.task_action)

        /**
         * The action button; the wallet shakes the first row's one to draw attention to it.
         */
        fun getActionView(): View = actionView
    }
}
