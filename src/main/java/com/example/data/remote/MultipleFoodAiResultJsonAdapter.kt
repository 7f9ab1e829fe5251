/*
 * Converts MultipleFoodAiResult to and from JSON with Moshi. fromJson matches each key against a
 * fixed option list and reads its value with an adapter built once per type. It also clears one
 * bit of a mask for each known key it sees. If all three keys were seen it calls the normal
 * constructor. Otherwise it calls the Kotlin defaults constructor, which is found once by
 * reflection and cached, and that constructor fills in defaults for the bits still set. toJson
 * writes all three keys for any non-null value.
 */
package com.example.data.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class MultipleFoodAiResultJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MultipleFoodAiResult>() {
  /**
   * The position of each name here is the index selectName returns, matching the 0, 1 and 2
   * branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("items", "totalCalories",
      "totalProteinGrams")

  private val listOfNutritionScanResultAdapter: JsonAdapter<List<NutritionScanResult>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, NutritionScanResult::class.java),
      emptySet(), "items")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "totalCalories")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "totalProteinGrams")

  @Volatile
  private var constructorRef: Constructor<MultipleFoodAiResult>? = null

  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("MultipleFoodAiResult").append(')') }

  public override fun fromJson(reader: JsonReader): MultipleFoodAiResult {
    var localItems: List<NutritionScanResult>? = null
    // These start at the defaults but only count when their mask bit is cleared; the defaults
    // constructor replaces the others.
    var localTotalCalories: Int? = 0
    var localTotalProteinGrams: Double? = 0.0
    // All bits start set, and bits 0, 1 and 2 mean items, totalCalories and totalProteinGrams are
    // still missing.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // For an unknown key, both the name and its value are skipped so the reader stays on the
          // next key.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null throws instead of falling back to the default.
          localItems = listOfNutritionScanResultAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("items", "items", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          localTotalCalories = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("totalCalories", "totalCalories", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          localTotalProteinGrams = doubleAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("totalProteinGrams", "totalProteinGrams", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
      }
    }
    reader.endObject()
    // Every property was present in the Json; use the primary constructor
    if (mask0 == 0xfffffff8.toInt()) {
      return MultipleFoodAiResult(
        localItems!!,
        localTotalCalories!!,
        localTotalProteinGrams!!
      )
    }

    // Some properties were missing; the synthetic defaults constructor fills them in
    // according to the mask
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<MultipleFoodAiResult> = this.constructorRef ?:
        MultipleFoodAiResult::class.java.getDeclaredConstructor(List::class.java,
            Int::class.javaPrimitiveType, Double::class.javaPrimitiveType,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(
      localItems,
      localTotalCalories,
      localTotalProteinGrams,
      mask0,
      null
    )
  }

  public override fun toJson(writer: JsonWriter, value_: MultipleFoodAiResult?) {
    // Nullable values need the adapter wrapped in nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("items")
    listOfNutritionScanResultAdapter.toJson(writer, value_.items)
    writer.name("totalCalories")
    intAdapter.toJson(writer, value_.totalCalories)
    writer.name("totalProteinGrams")
    doubleAdapter.toJson(writer, value_.totalProteinGrams)
    writer.endObject()
  }
}
