/*
 * Lazily builds one Gson, shared by ApiClient and the deserializer, with DetailModelDeserializer
 * registered for DetailModel so that type is decoded by its typename.
 */
package com.valvavia.hot.video.remote

import com.valvavia.hot.video.model.DetailModel
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

object GsonProvider {
    private var cachedGson: Gson? = null
    val gson: Gson
        get() {
            // The check is unsynchronized, so two first callers may each build an instance. The
            // last assignment is the one kept.
            if (cachedGson == null) {
                val builder = GsonBuilder()
                val pojoType = TypeToken.get(DetailModel::class.java).type
                builder.registerTypeAdapter(
                        pojoType,
                        DetailModelDeserializer()
                )
                cachedGson = builder.create()
            }

            return cachedGson!!
        }
}
