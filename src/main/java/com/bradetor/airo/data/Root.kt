/*
 * Turns JSON text whose top level is an array into a Root list, converting each element to a
 * RootElement through the klaxon instance and failing on any element that cannot be converted.
 */
package com.bradetor.airo.data

import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject
import com.beust.klaxon.JsonValue
import com.beust.klaxon.KlaxonException
import java.io.StringReader

class Root: ArrayList<RootElement>{
    constructor(elements: Collection<RootElement>): super(elements)

    companion object {
        fun fromJson(json: String): Root {
            // The parse result is cast to JsonArray, so a top-level object or scalar throws
            // ClassCastException rather than KlaxonException.
            return Root((klaxon.parser(RootElement::class).parse(StringReader(json)) as JsonArray<*>).let {
                val returnArray: MutableList<RootElement> = mutableListOf()
                it.forEach {
                    if (it is JsonObject) {
                        returnArray.add(klaxon.fromJsonObject(
                            it, RootElement::class.java, RootElement::class) as RootElement? ?: throw KlaxonException("Couldn't convert $it"))
                    } else if (it != null){
                        // Non-object elements go through the converter registered for RootElement
                        returnArray.add(klaxon.findConverterFromClass(RootElement::class.java, null)
                            .fromJson(JsonValue(it, null, null, klaxon)) as RootElement)
                    } else {
                        // A JSON null element aborts the whole parse, so no partial Root is
                        // returned.
                        throw KlaxonException("Couldn't convert $it")
                    }
                }
                returnArray
            })
        }
    }
}
