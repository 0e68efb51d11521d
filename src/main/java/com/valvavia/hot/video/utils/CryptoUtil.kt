/*
 * Both entry points end in md5Hex. sign calls it directly, while encrypt goes through TextCodec,
 * which adds the null check and turns a missing algorithm into an IOException.
 */
package com.valvavia.hot.video.utils

import java.io.IOException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * Digests for request checksums and ids: lower-case hex MD5 of the UTF-8 text.
 */
object CryptoUtil {

    /**
     * Checksum of a signing payload (SignatureInterceptor).
     */
    fun sign(text: String): String {
        return md5Hex(text)
    }

    /**
     * Checksum of an ad-task token.
     */
    @Throws(IOException::class)
    fun encrypt(text: String): String? {
        return TextCodec.encode(text)
    }

    object TextCodec {
        /**
         * 32 hex digits; null for null input.
         */
        @Throws(IOException::class)
        fun encode(text: String?): String? {
            if (text == null) {
                return null
            }
            try {
                return md5Hex(text)
            } catch (e: NoSuchAlgorithmException) {
                // Callers then have only one checked exception type to handle.
                throw IOException(e)
            }
        }
    }

    private fun md5Hex(text: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
        val sb = StringBuilder(digest.size * 2)
        for (b in digest) {
            // The mask stops sign extension: byte -1 becomes 255 and prints ff rather than
            // ffffffff, and 16 digest bytes give 32 digits.
            sb.append(String.format("%02x", b.toInt() and 0xff))
        }
        return sb.toString()
    }
}
