/*
 * Adapter for a list of channel accounts that it shares with its owner: it uses the constructor
 * list directly, and click listeners read that list by position. Each row is either an account
 * row, showing avatar, nickname, description and follow state, or an ad row. An ad row is filled
 * from the native ad that AdManager holds for the ad unit id stored in preferences.
 * getItemViewType picks the kind for each position, onCreateViewHolder inflates the matching
 * layout and onBindViewHolder fills it. addItems and setItems change the list and send the
 * matching change notices.
 */
package com.valvavia.hot.video.view.activity

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.valvavia.hot.video.model.ChannelAccountBean
import com.valvavia.hot.video.utils.AdManager
import com.valvavia.hot.video.utils.SpUtils
import com.valvavia.hot.video.utils.config.AppConfig
import com.facebook.ads.AdChoicesView
import com.facebook.ads.AdIconView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.video.download.status.chosen.R

internal class RecommendAdapter(private val mContext: Context,
                                val mValues: ArrayList<ChannelAccountBean>)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == AD_VIEW_TYPE)
        {
            return AdViewHolder(LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_ad_search, parent, false))
        }
        // Any view type other than the ad type gets an account row.
        return NormalViewHolder(LayoutInflater.from(parent.context)
            .inflate(R.layout.fragment_followed, parent, false))
    }

    override fun getItemCount(): Int {
        return mValues.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is NormalViewHolder)
        {
            val item = mValues[position]
            // For username a and description b, the text is "@+a:b".
            viewHolder.desc.text = "@+${item.username}:${item.description}"
            viewHolder.nickName.text = item.nickname
            // Glide ties the load to the item view, crops the avatar to a circle and shows the ha
            // drawable if loading fails.
            Glide.with(viewHolder.itemView)
                .load(item.avatar)
                .apply(RequestOptions.bitmapTransform(CircleCrop()).error(R.drawable.ha))
                .into(viewHolder.icon)

            if (item.followed)
            {
                viewHolder.followButton.text = "Followed"
            }
            else
            {
                viewHolder.followButton.text = "+ Follow"
            }
            // New listeners are set on every bind and capture this position; a rebind replaces
            // them.
            viewHolder.msgLayout.setOnClickListener ( AuthorClickListener(this, position, viewHolder))
            viewHolder.followButton.setOnClickListener(FollowClickListener(this, position, viewHolder))
        }
        else
        {
            // Only two holder types are ever created, so any holder that is not a NormalViewHolder
            // is an AdViewHolder.
            val adHolder = viewHolder as AdViewHolder

            val adUnitId = SpUtils.getDefault().getString(AppConfig.Keys.nativeAdIdKey(), "")
            if (adUnitId != null) {
                val nativeAd = AdManager.getInstance().getNativeAd(adUnitId)
                // With no ad, or an invalidated one, the row is hidden and given zero height so it
                // takes no space. The other branch restores WRAP_CONTENT because a recycled holder
                // may arrive collapsed.
                if (null == nativeAd || nativeAd.isAdInvalidated) {
                    adHolder.itemView.visibility = View.GONE
                    adHolder.itemView.layoutParams.height = 0
                } else {
                    adHolder.itemView.visibility = View.VISIBLE
                    adHolder.itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    // Clearing first keeps a recycled holder from stacking a second AdChoicesView.
                    adHolder.choicesContainer.removeAllViews()
                    adHolder.adView.visibility = View.VISIBLE
                    adHolder.titleView.text = nativeAd.advertiserName
                    adHolder.bodyView.text = nativeAd.adBodyText
                    adHolder.socialContextView.text =
                        nativeAd.adSocialContext
                    adHolder.sponsoredLabelView.text =
                        nativeAd.sponsoredTranslation

                    // Set the Text.
                    adHolder.callToActionButton.text =
                        nativeAd.adCallToAction
                    // INVISIBLE, not GONE, keeps the button's space in the layout.
                    adHolder.callToActionButton.visibility =
                        if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
                    val adChoicesView = AdChoicesView(mContext, nativeAd, true)
                    adHolder.choicesContainer.addView(adChoicesView, 0)


                    // Register the call to action button for clicks.
                    val clickableViews: MutableList<View> = ArrayList()
                    clickableViews.add(adHolder.callToActionButton)
                    // The whole item view is the ad container, mediaView the media and adIconView
                    // the icon. Only the call-to-action button is registered as clickable.
                    nativeAd.registerViewForInteraction(
                        adHolder.itemView,
                        adHolder.mediaView,
                        adHolder.adIconView,
                        clickableViews
                    )
                }
            }
        }
    }

    /**
     * Appends items to the list shared with the fragment and notifies only the inserted range.
     */
    fun addItems(items: ArrayList<ChannelAccountBean>) {
        // With 10 items and 3 added, the notice is notifyItemRangeInserted(10, 3).
        val size = mValues.size
        mValues.addAll(items)
        notifyItemRangeInserted(size, items.size)
    }

    /**
     * Replaces the contents of the shared list, keeping the same list object.
     */
    fun setItems(items: ArrayList<ChannelAccountBean>) {
        // items must not be mValues itself: clear() would empty it before addAll, leaving the list
        // empty.
        mValues.clear()
        mValues.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {

        // An id of -2 marks an ad row, and so does the marker row (item type 2) that the fragment
        // inserts after the first recommendation.
        if (-2 == mValues[position].id || 2 == mValues[position].itemType)
        {
            return AD_VIEW_TYPE
        }

        // Every other row is an account row.
        return NORMAL_VIEW_TYPE
    }

    /**
     * Looks up the account row's views once per holder, so binding only sets their contents.
     */
    inner class NormalViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView) {
        val followButton: Button = itemView.findViewById(R.id.follow)
        val nickName: TextView = itemView.findViewById(R.id.nick_name)
        val icon: ImageView = itemView.findViewById(R.id.icon)
        val desc: TextView = itemView.findViewById(R.id.desc)
        val msgLayout: RelativeLayout = itemView.findViewById(R.id.msg)
    }

    /**
     * Holder for ad rows; each field is set once in init.
     */
    private inner class AdViewHolder(contentView: View) : RecyclerView.ViewHolder(contentView) {
        val adView: View
        val mediaView: MediaView
        val titleView: TextView
        val bodyView: TextView
        val socialContextView: TextView
        val sponsoredLabelView: TextView
        val callToActionButton: Button
        val adIconView: AdIconView
        val choicesContainer: LinearLayout

        /**
         * Each lookup is cast to an exact widget type, so a layout with a different type at one of
         * these ids throws ClassCastException when the holder is created.
         */
        init {
            adView = contentView
            mediaView = adView.findViewById<View>(R.id.native_ad_media) as MediaView
            titleView = adView.findViewById<View>(R.id.native_ad_title) as TextView
            bodyView = adView.findViewById<View>(R.id.native_ad_body) as TextView
            socialContextView =
                adView.findViewById<View>(R.id.native_ad_social_context) as TextView
            sponsoredLabelView =
                adView.findViewById<View>(R.id.native_ad_sponsored_label) as TextView
            callToActionButton =
                adView.findViewById<View>(R.id.native_ad_call_to_action) as Button
            adIconView = adView.findViewById<View>(R.id.native_ad_icon) as AdIconView
            choicesContainer =
                adView.findViewById<View>(R.id.ad_choices_container) as LinearLayout
        }

    }

    companion object {
        /**
         * The two values only need to differ from each other.
         */
        private var NORMAL_VIEW_TYPE = 23
        private var AD_VIEW_TYPE = 223
    }

}
