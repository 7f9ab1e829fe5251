/*
 * Backs FoodDao with SQL over food_items, a table of logged food rows keyed by date. Insert,
 * update and delete adapters bind whole entities for their statements, and one converter turns
 * result rows back into FoodItemEntity. Every query is a createFlow Flow on food_items, so daily
 * lists, totals and the date list all emit again after any write to the table, updateFood
 * included. Writes are suspending calls run inside a transaction.
 */
package com.example.data.local

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Hand-written in the shape of Room's generated code, since no annotation processor runs here.
 * Each SQL string is the DAO annotation's query, its named parameters bound in order as ?.
 */
public class FoodDao_Impl(
    private val __db: RoomDatabase
) : FoodDao {
    /**
     * nullif(?, 0) turns id 0 into NULL so SQLite can assign a key. With OR REPLACE, a non-zero id
     * that already exists is overwritten.
     */
    private val __insertAdapterOfFoodItemEntity = object : EntityInsertAdapter<FoodItemEntity>() {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `food_items` (`id`,`date`,`mealType`,`name`,`calories`,`proteinGrams`,`carbsGrams`,`fatGrams`,`servingSize`,`loggedTimestamp`,`source`,`notes`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: FoodItemEntity) {
            statement.bindLong(1, entity.id)
            statement.bindText(2, entity.date)
            statement.bindText(3, entity.mealType)
            statement.bindText(4, entity.name)
            statement.bindLong(5, entity.calories.toLong())
            statement.bindDouble(6, entity.proteinGrams)
            statement.bindDouble(7, entity.carbsGrams)
            statement.bindDouble(8, entity.fatGrams)
            statement.bindText(9, entity.servingSize)
            statement.bindLong(10, entity.loggedTimestamp)
            statement.bindText(11, entity.source)
            // notes is the only nullable field, bound as SQL NULL when absent.
            val _tmpNotes = entity.notes
            if (_tmpNotes == null) {
                statement.bindNull(12)
            } else {
                statement.bindText(12, _tmpNotes)
            }
        }
    }

    /**
     * Rewrites every column of the row whose id matches, setting id to its own value. An entity
     * whose id has no row changes nothing and raises no error. OR ABORT makes a constraint
     * violation stop this statement and undo its changes.
     */
    private val __updateAdapterOfFoodItemEntity = object : EntityDeleteOrUpdateAdapter<FoodItemEntity>() {
        override fun createQuery(): String =
            "UPDATE OR ABORT `food_items` SET `id` = ?,`date` = ?,`mealType` = ?,`name` = ?,`calories` = ?,`proteinGrams` = ?,`carbsGrams` = ?,`fatGrams` = ?,`servingSize` = ?,`loggedTimestamp` = ?,`source` = ?,`notes` = ? WHERE `id` = ?"

        override fun bind(statement: SQLiteStatement, entity: FoodItemEntity) {
            statement.bindLong(1, entity.id)
            statement.bindText(2, entity.date)
            statement.bindText(3, entity.mealType)
            statement.bindText(4, entity.name)
            statement.bindLong(5, entity.calories.toLong())
            statement.bindDouble(6, entity.proteinGrams)
            statement.bindDouble(7, entity.carbsGrams)
            statement.bindDouble(8, entity.fatGrams)
            statement.bindText(9, entity.servingSize)
            statement.bindLong(10, entity.loggedTimestamp)
            statement.bindText(11, entity.source)
            val _tmpNotes = entity.notes
            if (_tmpNotes == null) {
                statement.bindNull(12)
            } else {
                statement.bindText(12, _tmpNotes)
            }
            // Position 13 is the WHERE id, bound after the twelve SET values, so the same id fills
            // positions 1 and 13.
            statement.bindLong(13, entity.id)
        }
    }

    private val __deleteAdapterOfFoodItemEntity = object : EntityDeleteOrUpdateAdapter<FoodItemEntity>() {
        override fun createQuery(): String =
            "DELETE FROM `food_items` WHERE `id` = ?"

        override fun bind(statement: SQLiteStatement, entity: FoodItemEntity) {
            statement.bindLong(1, entity.id)
        }
    }

    /**
     * Lists one date's items, newest first by loggedTimestamp; a date with no items emits an empty
     * list.
     */
    override fun getFoodsForDate(date: String): Flow<List<FoodItemEntity>> {
        val _sql = "SELECT * FROM food_items WHERE date = ? ORDER BY loggedTimestamp DESC"
        return createFlow(__db, false, arrayOf("food_items")) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                _stmt.bindText(1, date)
                val _result = mutableListOf<FoodItemEntity>()
                while (_stmt.step()) _result.add(__entityStatementConverter_FoodItemEntity(_stmt))
                _result
            }
        }
    }

    /**
     * Sorts by the date text first and then by loggedTimestamp within each date. Dates come out
     * chronological only if the stored format sorts that way as text.
     */
    override fun getAllFoods(): Flow<List<FoodItemEntity>> {
        val _sql = "SELECT * FROM food_items ORDER BY date DESC, loggedTimestamp DESC"
        return createFlow(__db, false, arrayOf("food_items")) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                val _result = mutableListOf<FoodItemEntity>()
                while (_stmt.step()) _result.add(__entityStatementConverter_FoodItemEntity(_stmt))
                _result
            }
        }
    }

    /**
     * SUM gives NULL when the date has no rows, so the Flow emits null rather than 0. Items of 250
     * and 400 calories emit 650. The integer sum is read as a long and narrowed to Int.
     */
    override fun getTotalCaloriesForDate(date: String): Flow<Int?> {
        val _sql = "SELECT SUM(calories) FROM food_items WHERE date = ?"
        return createFlow(__db, false, arrayOf("food_items")) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                _stmt.bindText(1, date)
                if (_stmt.step() && !_stmt.isNull(0)) _stmt.getLong(0).toInt() else null
            }
        }
    }

    /**
     * Sums a real column and reads it as a double. Items with 12.5 and 30.0 grams emit 42.5, and a
     * date with no items emits null.
     */
    override fun getTotalProteinForDate(date: String): Flow<Double?> {
        val _sql = "SELECT SUM(proteinGrams) FROM food_items WHERE date = ?"
        return createFlow(__db, false, arrayOf("food_items")) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                _stmt.bindText(1, date)
                if (_stmt.step() && !_stmt.isNull(0)) _stmt.getDouble(0) else null
            }
        }
    }

    /**
     * Returns each logged date once, newest text first. The single column is read by position.
     */
    override fun getAllLoggedDates(): Flow<List<String>> {
        val _sql = "SELECT DISTINCT date FROM food_items ORDER BY date DESC"
        return createFlow(__db, false, arrayOf("food_items")) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                val _result = mutableListOf<String>()
                while (_stmt.step()) _result.add(_stmt.getText(0))
                _result
            }
        }
    }

    override suspend fun insertFood(food: FoodItemEntity): Long =
        performSuspending(__db, false, true) { _connection ->
            __insertAdapterOfFoodItemEntity.insertAndReturnId(_connection, food)
        }

    /**
     * Inserts the whole list in one transaction, so an exception partway rolls back the earlier
     * rows from this call.
     */
    override suspend fun insertFoods(foods: List<FoodItemEntity>) {
        performSuspending(__db, false, true) { _connection ->
            __insertAdapterOfFoodItemEntity.insert(_connection, foods)
        }
    }

    /**
     * Applies the update adapter, matching the row by id and overwriting all of its columns.
     */
    override suspend fun updateFood(food: FoodItemEntity) {
        performSuspending(__db, false, true) { _connection ->
            __updateAdapterOfFoodItemEntity.handle(_connection, food)
        }
    }

    /**
     * Matches on id alone; the other fields of the entity play no part.
     */
    override suspend fun deleteFood(food: FoodItemEntity) {
        performSuspending(__db, false, true) { _connection ->
            __deleteAdapterOfFoodItemEntity.handle(_connection, food)
        }
    }

    /**
     * Deletes by key without loading the entity; an id with no row passes silently.
     */
    override suspend fun deleteFoodById(id: Long) {
        val _sql = "DELETE FROM food_items WHERE id = ?"
        performSuspending(__db, false, true) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                _stmt.bindLong(1, id)
                _stmt.step()
            }
        }
    }

    /**
     * Finds columns by name and throws if one is missing. Only notes is checked with isNull; Int
     * columns are narrowed from 64-bit values with toInt.
     */
    private fun __entityStatementConverter_FoodItemEntity(statement: SQLiteStatement): FoodItemEntity {
        val _columnIndexOfId = getColumnIndexOrThrow(statement, "id")
        val _columnIndexOfDate = getColumnIndexOrThrow(statement, "date")
        val _columnIndexOfMealType = getColumnIndexOrThrow(statement, "mealType")
        val _columnIndexOfName = getColumnIndexOrThrow(statement, "name")
        val _columnIndexOfCalories = getColumnIndexOrThrow(statement, "calories")
        val _columnIndexOfProteinGrams = getColumnIndexOrThrow(statement, "proteinGrams")
        val _columnIndexOfCarbsGrams = getColumnIndexOrThrow(statement, "carbsGrams")
        val _columnIndexOfFatGrams = getColumnIndexOrThrow(statement, "fatGrams")
        val _columnIndexOfServingSize = getColumnIndexOrThrow(statement, "servingSize")
        val _columnIndexOfLoggedTimestamp = getColumnIndexOrThrow(statement, "loggedTimestamp")
        val _columnIndexOfSource = getColumnIndexOrThrow(statement, "source")
        val _columnIndexOfNotes = getColumnIndexOrThrow(statement, "notes")
        return FoodItemEntity(
            id = statement.getLong(_columnIndexOfId),
            date = statement.getText(_columnIndexOfDate),
            mealType = statement.getText(_columnIndexOfMealType),
            name = statement.getText(_columnIndexOfName),
            calories = statement.getLong(_columnIndexOfCalories).toInt(),
            proteinGrams = statement.getDouble(_columnIndexOfProteinGrams),
            carbsGrams = statement.getDouble(_columnIndexOfCarbsGrams),
            fatGrams = statement.getDouble(_columnIndexOfFatGrams),
            servingSize = statement.getText(_columnIndexOfServingSize),
            loggedTimestamp = statement.getLong(_columnIndexOfLoggedTimestamp),
            source = statement.getText(_columnIndexOfSource),
            notes = if (statement.isNull(_columnIndexOfNotes)) null else statement.getText(_columnIndexOfNotes)
        )
    }

    /**
     * Reports no type converters, since every field maps directly to an SQLite integer, real or
     * text value.
     */
    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
