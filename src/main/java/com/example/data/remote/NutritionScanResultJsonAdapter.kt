/*
 * Converts NutritionScanResult to and from a JSON object with nine fixed keys, handing each value
 * to a Moshi adapter for its type. fromJson reads the keys in any order into local variables and
 * clears one bit of mask0 for each key it sees. If every key arrived, it calls the primary
 * constructor; otherwise it calls a reflectively found constructor that takes the mask, so absent
 * properties get their declared Kotlin defaults. That constructor is cached in constructorRef and
 * shared by later calls. toJson always writes all nine keys in one fixed order.
 */
package com.example.data.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class NutritionScanResultJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<NutritionScanResult>() {
  /**
   * selectName returns a key's position in this list, so the when branches in fromJson depend on
   * this order: 0 is isFood and 8 is notes.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("isFood", "foodName", "calories",
      "proteinGrams", "carbsGrams", "fatGrams", "servingSize", "confidence", "notes")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isFood")

  /**
   * This one adapter is shared by foodName, servingSize, confidence and notes.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "foodName")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "calories")

  /**
   * This one adapter is shared by proteinGrams, carbsGrams and fatGrams.
   */
  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "proteinGrams")

  /**
   * Volatile makes a constructor cached by one thread visible to others; if two threads race, the
   * only cost is a repeated lookup.
   */
  @Volatile
  private var constructorRef: Constructor<NutritionScanResult>? = null

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("NutritionScanResult").append(')')
  }

  override fun fromJson(reader: JsonReader): NutritionScanResult {
    // These starting values are placeholders; mask0 decides whether they are used or replaced by
    // the constructor's defaults.
    var isFood: Boolean? = false
    var foodName: String? = null
    var calories: Int? = 0
    var proteinGrams: Double? = 0.0
    var carbsGrams: Double? = 0.0
    var fatGrams: Double? = 0.0
    var servingSize: String? = null
    var confidence: String? = null
    var notes: String? = null
    // All 32 bits start set; reading a key clears its bit, so isFood clears 0x1 and notes clears
    // 0x100.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys and their values are skipped, so extra fields in the JSON do not fail the
          // parse.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null throws here rather than falling back to the default.
          isFood = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isFood", "isFood",
              reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          foodName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("foodName",
              "foodName", reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          calories = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("calories",
              "calories", reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          proteinGrams = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("proteinGrams",
              "proteinGrams", reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          carbsGrams = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("carbsGrams",
              "carbsGrams", reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          fatGrams = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fatGrams",
              "fatGrams", reader)
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          servingSize = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("servingSize",
              "servingSize", reader)
          mask0 = mask0 and 0x40.inv()
        }
        7 -> {
          confidence = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("confidence",
              "confidence", reader)
          mask0 = mask0 and 0x80.inv()
        }
        8 -> {
          notes = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("notes", "notes",
              reader)
          mask0 = mask0 and 0x100.inv()
        }
        else -> Unit
      }
    }
    reader.endObject()
    // All nine properties were present, so no defaults are needed
    if (mask0 == 0xfffffe00.toInt()) {
      // The non-null assertions hold because every branch above either assigned its variable or
      // threw.
      return NutritionScanResult(
        isFood = isFood!!,
        foodName = foodName!!,
        calories = calories!!,
        proteinGrams = proteinGrams!!,
        carbsGrams = carbsGrams!!,
        fatGrams = fatGrams!!,
        servingSize = servingSize!!,
        confidence = confidence!!,
        notes = notes!!,
      )
    } else {
      // This is the Kotlin synthetic default constructor, which takes an extra Int mask and a
      // marker argument; for each set bit it ignores the value passed and uses that parameter's
      // default.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          NutritionScanResult::class.java.getDeclaredConstructor(Boolean::class.java,
              String::class.java, Int::class.java, Double::class.java, Double::class.java,
              Double::class.java, String::class.java, String::class.java, String::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it}
      // The trailing null fills the marker parameter.
      return localConstructor.newInstance(
          isFood,
          foodName,
          calories,
          proteinGrams,
          carbsGrams,
          fatGrams,
          servingSize,
          confidence,
          notes,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: NutritionScanResult?) {
    if (value_ == null) {
      // Nulls are rejected; callers that need nullable values must use a nullSafe() wrapper.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("isFood")
    booleanAdapter.toJson(writer, value_.isFood)
    writer.name("foodName")
    stringAdapter.toJson(writer, value_.foodName)
    writer.name("calories")
    intAdapter.toJson(writer, value_.calories)
    writer.name("proteinGrams")
    doubleAdapter.toJson(writer, value_.proteinGrams)
    writer.name("carbsGrams")
    doubleAdapter.toJson(writer, value_.carbsGrams)
    writer.name("fatGrams")
    doubleAdapter.toJson(writer, value_.fatGrams)
    writer.name("servingSize")
    stringAdapter.toJson(writer, value_.servingSize)
    writer.name("confidence")
    stringAdapter.toJson(writer, value_.confidence)
    writer.name("notes")
    stringAdapter.toJson(writer, value_.notes)
    writer.endObject()
  }
}
