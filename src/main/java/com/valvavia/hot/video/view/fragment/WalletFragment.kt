/*
 * Runs the wallet tab. The settings call supplies the balance and withdrawal price, and the
 * progress call supplies the check-in day, reward and next opening time; loadWalletData fires
 * both, and each updates its own views on the main thread. The check-in countdown is a
 * java.util.Timer that refreshCheckIn starts and that is cancelled on every restart and in
 * onDestroyView. The surprise-mission list is two parallel lists of ids and labels, which
 * initTasks rebuilds and updateTask shrinks at the same index. Every dialog goes through showPopu
 * and show, which dim the activity window, and resetWindow brings it back to full opacity.
 */
package com.valvavia.hot.video.view.fragment

import android.content.Context
import android.media.AudioManager
import android.media.ToneGenerator
import android.os.Bundle
import android.os.Vibrator
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.hwangjr.rxbus.RxBus
import com.valvavia.hot.video.model.AdTaskModel
import com.valvavia.hot.video.model.ProgressBean
import com.valvavia.hot.video.model.SettingModel
import com.valvavia.hot.video.model.WithdrawBean
import com.valvavia.hot.video.net.api.Api
import com.valvavia.hot.video.remote.ApiClient
import com.valvavia.hot.video.utils.CryptoUtil
import com.valvavia.hot.video.utils.DeviceIdUtils
import com.valvavia.hot.video.utils.IntervalUtils
import com.valvavia.hot.video.utils.MessageUtils
import com.valvavia.hot.video.utils.SpUtils
import com.valvavia.hot.video.utils.config.AppConfig
import com.valvavia.hot.video.view.adapter.AdTaskObserver
import com.valvavia.hot.video.view.adapter.TaskAdapter
import com.video.download.status.chosen.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.util.Timer
import java.util.UUID

/**
 * Tab 2 of MainActivity: coin balance and withdraw, daily check-in with its countdown, the
 * surprise-mission task list and the feedback reward.
 */
class WalletFragment : BaseJavisFragment() {
    private var param1: String? = null
    private var param2: String? = null
    private var rootView: View? = null
    private var coinsView: TextView? = null
    private var cashView: TextView? = null
    private var checkInDayView: TextView? = null
    private var checkInRewardView: TextView? = null
    private var checkInButton: View? = null
    private var loadingView: View? = null
    private var withdrawPopu: PopupWindow? = null
    /**
     * Epoch milliseconds at which check-in opens next, taken from the progress response. While it
     * is 0 before loading, refreshCheckIn treats check-in as already open.
     */
    private var nextCheckInTime = 0L
    // Ids of the surprise missions still shown; taskNames holds their labels in the same order.
    private val taskIds = ArrayList<String>()
    private val taskNames = ArrayList<String>()
    private var taskAdapter: TaskAdapter? = null
    /**
     * At most one countdown runs at a time, because refreshCheckIn cancels the old timer before
     * creating another.
     */
    var timer: Timer? = null
    var dailyRemain: TextView? = null
    var surpriseRemain: TextView? = null
    var surpriseMission: RecyclerView? = null
    var animation: LottieAnimationView? = null
    var feedbackPopu: PopupWindow? = null
    var questionPopu: PopupWindow? = null
    var nomoneyPopu: PopupWindow? = null
    var nomoneyPopu2: PopupWindow? = null
    /**
     * Balance from the last loadData; withdraw divides it by the currency's coin price.
     */
    var coins = 0
    var currency: SettingModel.CurrencyBean? = null
    var check_in_day = 0
    var check_in_reward = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_wallet, container, false)
        rootView = view
        coinsView = view.findViewById(R.id.coins)
        cashView = view.findViewById(R.id.cash)
        checkInDayView = view.findViewById(R.id.check_in_day)
        checkInRewardView = view.findViewById(R.id.check_in_reward)
        checkInButton = view.findViewById(R.id.check_in)
        loadingView = view.findViewById(R.id.loading)
        dailyRemain = view.findViewById(R.id.daily_remain)
        surpriseRemain = view.findViewById(R.id.surprise_remain)
        surpriseMission = view.findViewById(R.id.surprise_mission)
        animation = view.findViewById(R.id.wallet_animation)
        // Type 11 marks a check-in started from this screen.
        checkInButton!!.setOnClickListener { requetDailyCheck(11) }
        view.findViewById<View>(R.id.withdraw).setOnClickListener { initQuestionPopu() }
        view.findViewById<View>(R.id.feedback).setOnClickListener { initFeedbackPopu() }
        // The last saved reward is shown at once from preferences, before loadProgress returns the
        // current one.
        check_in_reward = SpUtils.getDefault().getInt(KEY_CHECK_IN_REWARD, 0)
        checkInRewardView!!.text = "+" + check_in_reward
        initTasks()
        loadWalletData()
        return view
    }

    override fun onDestroyView() {
        // Cancelling here stops the countdown from ticking against views that are gone.
        // refreshCheckIn starts it again when progress loads.
        timer?.cancel()
        timer = null
        super.onDestroyView()
    }

    private fun initTasks() {
        taskIds.clear()
        taskNames.clear()
        // Check-in is listed only while IntervalUtils reports it stale. The watch task is always
        // listed. Feedback is listed again once 12 hours have passed by isExpiredHours.
        if (IntervalUtils.isStale(TASK_CHECK_IN)) {
            taskIds.add(TASK_CHECK_IN)
            taskNames.add("Daily check-in")
        }
        taskIds.add(TASK_WATCH)
        taskNames.add("Watch videos to earn coins")
        if (IntervalUtils.isExpiredHours(TASK_FEEDBACK, 12)) {
            taskIds.add(TASK_FEEDBACK)
            taskNames.add("Send us feedback")
        }
        // Each click carries the row position in the view's tag, and onTaskClick maps it back to
        // an id. A new adapter is built on every call, so a rebuilt list fully replaces the old
        // one.
        taskAdapter = TaskAdapter(taskNames, View.OnClickListener { v -> onTaskClick(v.tag as Int) })
        surpriseMission!!.layoutManager = LinearLayoutManager(context)
        surpriseMission!!.adapter = taskAdapter
    }

    private fun onTaskClick(position: Int) {
        // Ignores a position that no longer exists, such as a tap on a row that updateTask has
        // just removed.
        if (position !in taskIds.indices) {
            return
        }
        // Any other id, which here means TASK_WATCH, posts "2" on the SHOW_ACTION bus tag.
        when (taskIds[position]) {
            TASK_CHECK_IN -> requetDailyCheck(11)
            TASK_FEEDBACK -> initFeedbackPopu()
            else -> RxBus.get().post("SHOW_ACTION", "2")
        }
    }

    /**
     * A finished task leaves the surprise-mission list.
     */
    fun updateTask(taskId: String) {
        // Ids and names share indices, so removing the same index from both keeps them aligned. An
        // id that is not in the list, including one already removed, changes nothing.
        val index = taskIds.indexOf(taskId)
        if (index >= 0) {
            taskIds.removeAt(index)
            taskNames.removeAt(index)
            taskAdapter?.notifyItemRemoved(index)
        }
    }

    fun loadWalletData() {
        // The two requests run independently, and their results may arrive in either order.
        loadData()
        loadProgress()
    }

    /**
     * Called when the check-in countdown reaches zero.
     */
    fun refresh() {
        // The task list is rebuilt first so that a check-in that has reopened appears again, and
        // then the balance and progress are reloaded.
        initTasks()
        loadWalletData()
    }

    /**
     * Balance and the withdrawal price.
     */
    fun loadData() {
        // The full URL is built from Api.baseUrl and the settings path.
        ApiClient.api.fetchSetting(Api.baseUrl + Api.settingsPath)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle<SettingModel>())
            .subscribe({ model ->
                val data = model.data
                // A response without data leaves balance, currency and labels unchanged; errors
                // are only logged.
                if (data != null) {
                    coins = data.coins
                    currency = data.currency
                    coinsView?.text = coins.toString()
                    // The label shows "≈ " followed by the currency amount, or is cleared when
                    // there is no amount.
                    cashView?.text = if (currency?.amount != null) "≈ " + currency!!.amount else ""
                }
            }, { t -> Log.e(TAG, "loadData: ", t) })
    }

    /**
     * Check-in progress: day, today's reward and when the next check-in opens.
     */
    fun loadProgress() {
        ApiClient.api.fetchProgress(Api.baseUrl + Api.dailyCheckProgressPath)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle<ProgressBean>())
            .subscribe({ bean ->
                val data = bean.data
                if (data != null) {
                    check_in_day = data.day
                    check_in_reward = data.reward
                    nextCheckInTime = data.nextTime
                    checkInDayView?.text = "Day " + check_in_day
                    // Both tasks are posted to the root view's queue, so they run after this
                    // callback returns and in this order, each given this fragment.
                    rootView?.post(CheckInSaveTask(this))
                    rootView?.post(RefreshCheckInTask(this))
                }
            }, { t -> Log.e(TAG, "loadProgress: ", t) })
    }

    fun saveCheckInData(reward: Int) {
        // Saved so that onCreateView can show the reward before the next load.
        SpUtils.getDefault().putInt(KEY_CHECK_IN_REWARD, reward, true)
        checkInRewardView?.text = "+" + reward
    }

    /**
     * While the next check-in is in the future, the button is off and both labels count down to it.
     */
    fun refreshCheckIn() {
        // Any running countdown is stopped first, so repeated loads never leave two timers
        // ticking.
        timer?.cancel()
        timer = null
        // rounded up, so the countdown ends at the next check-in time, not up to a second before it
        val secondsLeft = (nextCheckInTime - System.currentTimeMillis() + 999) / 1000
        // With 1,500 ms left, (1500 + 999) / 1000 gives 2 seconds. With exactly 0 ms or a past
        // time the result is 0 or less, the else branch runs and the button is re-enabled.
        if (secondsLeft > 0) {
            checkInButton?.isEnabled = false
            dailyRemain?.visibility = View.VISIBLE
            surpriseRemain?.visibility = View.VISIBLE
            // The opening time is also saved under the shared countdown key.
            SpUtils.getDefault().putLong(AppConfig.Keys.countdownKey(), nextCheckInTime, true)
            timer = Timer()
            // The first tick fires after one second and then every second. The seconds count goes
            // to CountdownTimerTask in a one-element array, together with this fragment.
            timer!!.schedule(CountdownTimerTask(this, longArrayOf(secondsLeft)), 1000L, 1000L)
        } else {
            checkInButton?.isEnabled = true
            dailyRemain?.visibility = View.GONE
            surpriseRemain?.visibility = View.GONE
        }
    }

    /**
     * type 1 comes from the For You check-in entry, 11 from this screen.
     */
    fun requetDailyCheck(type: Int) {
        // This method never hides the overlay itself; it stays visible until hideLoading is
        // called.
        loadingView?.visibility = View.VISIBLE
        // The result goes to CheckInObserver along with this fragment and the caller's type.
        ApiClient.api.dailyCheck(Api.baseUrl + Api.dailyCheckPath)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CheckInObserver(this, type))
    }

    fun hideLoading() {
        loadingView?.visibility = View.GONE
    }

    fun playWav() {
        try {
            // Plays at volume 80 on ToneGenerator's 0 to 100 scale for 200 ms. Creating a
            // ToneGenerator can throw a RuntimeException when no audio resource is free, and
            // catching it lets the animation below still play.
            ToneGenerator(AudioManager.STREAM_MUSIC, 80).startTone(ToneGenerator.TONE_PROP_ACK, 200)
        } catch (e: RuntimeException) {
            e.printStackTrace()
        }
        animation?.visibility = View.VISIBLE
        animation?.playAnimation()
    }

    /**
     * Reward for a finished task (e.g. "f22d" for feedback); the checksum is built as for ad tasks.
     */
    fun requestWatchReward(taskId: String) {
        // Without a context there is no vibrator or string resource, so nothing is requested.
        val ctx = context ?: return
        val vibrator = ctx.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // The same random UUID is sent in the clear and is also part of the encrypted token, which
        // ties the token to this one request.
        val uuid = UUID.randomUUID()
        val token: String = try {
            // The plaintext joins the device id, a string resource, the UUID and a fixed suffix. A
            // null result or an IOException sends an empty token.
            CryptoUtil.encrypt(DeviceIdUtils.getDeviceId() + ctx.getString(R.string.hel_name) + uuid + "42") ?: ""
        } catch (e: IOException) {
            e.printStackTrace()
            ""
        }
        ApiClient.api.adTask(Api.baseUrl + Api.adPath, uuid.toString(), token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { model: AdTaskModel ->
                if (model.code == 0) {
                    // Only code 0 counts as success: the task then leaves the list and the balance
                    // is reloaded, all before AdTaskObserver receives the same model.
                    updateTask(taskId)
                    loadData()
                }
            }
            .subscribe(AdTaskObserver(vibrator, taskId))
    }

    fun shakeGo() {
        // Posted to the list's queue, so the shake starts after any pending layout.
        surpriseMission?.post(ShakeSurpriseMissionTask(this))
    }

    fun shakeAnimation(times: Int): Animation {
        // CycleInterpolator swings the x offset between -5 and 5 pixels, with times full swings
        // inside the 1000 ms duration; times = 3 gives three back-and-forth shakes in one second.
        val animation = TranslateAnimation(0.0f, 5.0f, 0.0f, 0.0f)
        animation.interpolator = CycleInterpolator(times.toFloat())
        animation.duration = 1000L
        return animation
    }

    private fun dimWindow() {
        val window = activity?.window ?: return
        val lp = window.attributes
        // Half-transparent window behind a dialog; resetWindow sets the alpha back to 1.
        lp.alpha = 0.5f
        window.attributes = lp
    }

    fun resetWindow() {
        val window = activity?.window ?: return
        val lp = window.attributes
        lp.alpha = 1f
        window.attributes = lp
    }

    private fun showPopu(layout: Int): Pair<View, PopupWindow> {
        // Needs the view to exist, because rootView is asserted non-null. The popup is focusable,
        // so it takes input ahead of the screen.
        val popView = LayoutInflater.from(rootView!!.context).inflate(layout, null)
        val popup = PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        return Pair(popView, popup)
    }

    private fun show(popup: PopupWindow) {
        dimWindow()
        popup.showAtLocation(rootView, Gravity.CENTER, 0, 0)
    }

    private fun initQuestionPopu() {
        val (popView, popup) = showPopu(R.layout.popu_question)
        popView.findViewById<TextView>(R.id.question_text).text =
            "Withdraw needs " + (currency?.coins ?: 0) + " coins, you have " + coins
        popView.findViewById<View>(R.id.confirm).setOnClickListener(WithdrawClickListener(this))
        popup.setOnDismissListener(WalletWindowDismissListener(this))
        questionPopu = popup
        show(popup)
    }

    fun initWithDrawPopu() {
        val (popView, popup) = showPopu(R.layout.popu_withdraw)
        val email = popView.findViewById<EditText>(R.id.email)
        // The email is read at the moment of the tap, not when the popup opens.
        popView.findViewById<View>(R.id.submit).setOnClickListener { withdraw(email.text.toString()) }
        popup.setOnDismissListener(WalletDismissListener(this))
        withdrawPopu = popup
        show(popup)
    }

    private fun withdraw(email: String) {
        // Only an empty field is rejected here; any other text goes to the server.
        if (email.isEmpty()) {
            MessageUtils.showToast("Please enter your email")
            return
        }
        val price = currency?.coins ?: 0
        // Whole withdrawal units covered by the balance, by integer division: 2500 coins at a
        // price of 1000 gives 2, and 999 coins gives 0. A price of 0, or no currency, sends 1.
        val multiple = if (price > 0) coins / price else 1
        ApiClient.api.withdraw(Api.baseUrl + Api.withdrawalPath, email, multiple.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle<WithdrawBean>())
            .subscribe({ bean ->
                if (bean.code == 0) {
                    // Success (code 0) closes the dialog and reloads the balance. Any message in
                    // data is shown whether or not the call succeeded.
                    withdrawPopu?.dismiss()
                    loadData()
                }
                if (bean.data != null) {
                    MessageUtils.showToast(bean.data!!)
                }
            }, { t ->
                MessageUtils.showToast("Withdraw failed, please try again")
                // A failed call leaves the dialog open, so the user can submit again.
                Log.e(TAG, "withdraw: ", t)
            })
    }

    /**
     * Not enough coins after a check-in: suggests the lucky draw.
     */
    fun initNoMoneyPopu() {
        val (popView, popup) = showPopu(R.layout.popu_no_money)
        popView.findViewById<View>(R.id.go_product).setOnClickListener(ProductClickListener(this))
        // Dismissing goes through a listener that receives this fragment.
        popup.setOnDismissListener(WalletWindowResetListener(this))
        nomoneyPopu = popup
        show(popup)
    }

    /**
     * Not enough coins to withdraw.
     */
    fun initNoMoney() {
        val (popView, popup) = showPopu(R.layout.popu_no_money2)
        popView.findViewById<View>(R.id.ok).setOnClickListener(NoMoneyDismissClickListener(this))
        popup.setOnDismissListener(WalletWindowResetListener(this))
        nomoneyPopu2 = popup
        show(popup)
    }

    private fun initFeedbackPopu() {
        val (popView, popup) = showPopu(R.layout.popu_feedback)
        val text = popView.findViewById<EditText>(R.id.feedback_text)
        popView.findViewById<View>(R.id.submit).setOnClickListener(FeedbackRewardSubmitListener(this, text))
        popup.setOnDismissListener(WalletDismissListener(this))
        feedbackPopu = popup
        show(popup)
    }

    companion object {
        const val TAG = "WalletFragment"
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"
        private const val KEY_CHECK_IN_REWARD = "wallet_check_in_reward"
        private const val TASK_CHECK_IN = "wfgwe"
        private const val TASK_FEEDBACK = "f22d"
        private const val TASK_WATCH = "watch"

        /**
         * The two params are stored as arguments so that onCreate can read them back when the
         * fragment is re-created.
         */
        fun newInstance(param1: String, param2: String): WalletFragment {
            val fragment = WalletFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            fragment.arguments = args
            return fragment
        }
    }
}
