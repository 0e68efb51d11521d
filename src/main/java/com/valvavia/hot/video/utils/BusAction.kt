/*
 * Collects string constants used as event tags. Each is a const val, so it is inlined at use sites
 * and can appear in annotations; the class has no state of its own.
 */
package com.valvavia.hot.video.utils

import java.io.Serializable

class BusAction : Serializable {
    companion object {
        const val SHOW_WALLET = "sfwvsd"
        const val LOAD_WALLET_DATA="fsfsgsd"
        const val UPDATE_COINS = "wer23"
        const val SHOW_FOLLOW_ANIMATION = "wfdcs"
        const val ANIMATE = "ANIMATE"
        const val LOAD = "load"
        const val SHOW_ACTION = "SHOW_ACTION"
        const val JUMP = "wvsds"
        const val UPDATE_TASK = "UPDATE_TASK"
        const val COIN_RESUME = "sdfwfwf"
        const val COIN_PAUSE = "fsfs"
        const val SHAKE_WALLET="wwrts"
        const val SHOW_FOLLOW="svww"
        const val LOAD_FOLLOW_TAB="fsfws"
        const val SHOW_AUTHOR_AD="SHOW_AUTHOR_AD"
        const val UPDATE_REWARD_TASK="fwvs"
        const val CHECK_ANIMATE="wfdgsd"
        /**
         * GoogleAdListener posts the literal "AD_JUMP" rather than this constant, so the two
         * strings must stay equal for subscribers on this tag to receive it.
         */
        const val AD_JUMP="AD_JUMP"
        /**
         * LandingAdListener posts this same value as a literal, so changing it here alone would
         * separate the two.
         */
        const val LANDING_AD="sfwsgdd"
        const val SHARE_WALLET_GO="sgws"
        const val HIDE_CHECK="wfsgds"
        const val HIDE_RIGHT="HIDE_RIGHT"
        const val SHOW_RATE="SHOW_RATE"
        const val WHATH_TASK="whattask"
        const val HIDE_COIN="cwffsfs"
        const val SHOW_LIKE="SHOW_LIKE"
        const val SHARE_TASK="sharetask"
    }
}
