/*
 * Returning null makes Retrofit ask the next factory, so the registration order decides whether
 * String results are read here. Only a factory registered ahead of one that accepts every type can
 * win.
 */
package com.valvavia.hot.video.remote

import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Reads a response body as plain text for service methods whose result type is String. Any other
 * type is left to the other converters.
 */
class ResponseConverterFactory : Converter.Factory() {

    override fun responseBodyConverter(
            type: Type,
            annotations: Array<Annotation>,
            retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        if (type != String::class.java) {
            return null
        }
        // use closes the body even if reading throws; string() reads the whole body into memory.
        return Converter<ResponseBody, String> { body -> body.use { it.string() } }
    }
}
