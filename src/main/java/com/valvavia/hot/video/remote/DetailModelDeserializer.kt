/*
 * Picks the concrete DetailModel subclass from the JSON "__typename" field. Video and sidecar
 * entries are parsed into their own classes with GsonProvider's instance. Image, empty, missing or
 * unknown types are parsed as plain DetailModel with AdManager's separate Gson. Parsing
 * DetailModel itself with GsonProvider's instance would call back into this deserializer without
 * end.
 */
package com.valvavia.hot.video.remote

import android.text.TextUtils
import com.valvavia.hot.video.model.DetailModel
import com.valvavia.hot.video.model.PicSlideCarDetailModel
import com.valvavia.hot.video.model.VideoDetailModel
import com.valvavia.hot.video.utils.AdManager
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type

class DetailModelDeserializer : JsonDeserializer<DetailModel> {
    @Throws(JsonParseException::class)
    override fun deserialize(
            json: JsonElement?,
            typeOfT: Type,
            context: JsonDeserializationContext
    ): DetailModel? {
        if (json == null) return null
        // A missing "__typename" leaves this null. An element that is not a JSON object makes
        // asJsonObject throw.
        val element = json.asJsonObject.get("__typename")?.asString
        // Local, as one instance serves every network thread.
        var targetClass: Class<*>? = DetailModel::class.java
        if (!TextUtils.isEmpty(element)) {
            when (element) {
                "GraphVideo"->{
                    targetClass = VideoDetailModel::class.java
                    return GsonProvider.gson.fromJson(json, targetClass) as VideoDetailModel
                }
                "GraphImage"->{
                    // targetClass is still DetailModel here, so image entries come back as the
                    // base class.
                    return AdManager.getInstance().gson!!.fromJson(json, targetClass!!) as DetailModel
                }
                "GraphSidecar"->{
                    targetClass = PicSlideCarDetailModel::class.java
                    return GsonProvider.gson.fromJson(json, targetClass) as PicSlideCarDetailModel
                }
            }

        }

        // Reached for an empty, missing or unrecognised typename, for example "GraphFoo", which
        // yields a plain DetailModel.
        return AdManager.getInstance().gson!!.fromJson(json, targetClass!!) as DetailModel
    }
}
