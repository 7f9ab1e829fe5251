/*
 * Backs FoodCatalogDao with SQL over food_catalog. One insert adapter writes entities, one
 * converter reads them back, and the query methods prepare their SQL inline. List queries are
 * createFlow Flows watching food_catalog, so they re-run after each write to it through this
 * RoomDatabase. Inserts, the count and deduplication are one-shot suspending calls. Rows with
 * isUserCustom set survive deduplicateFoods, so custom and non-custom entries can share names.
 */
package com.example.data.local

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
public class FoodCatalogDao_Impl(
    private val __db: RoomDatabase
) : FoodCatalogDao {
    /**
     * nullif(?, 0) turns id 0 into NULL so SQLite can assign a key, while a non-zero id replaces
     * the row already holding it.
     */
    private val __insertAdapterOfFoodCatalogEntity = object : EntityInsertAdapter<FoodCatalogEntity>() {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `food_catalog` (`id`,`name`,`category`,`calories`,`proteinGrams`,`carbsGrams`,`fatGrams`,`servingSize`,`brand`,`isUserCustom`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: FoodCatalogEntity) {
            statement.bindLong(1, entity.id)
            statement.bindText(2, entity.name)
            statement.bindText(3, entity.category)
            // calories is an Int widened to 64 bits for binding, and the converter narrows it back
            // with toInt.
            statement.bindLong(4, entity.calories.toLong())
            statement.bindDouble(5, entity.proteinGrams)
            statement.bindDouble(6, entity.carbsGrams)
            statement.bindDouble(7, entity.fatGrams)
            statement.bindText(8, entity.servingSize)
            val _tmpBrand = entity.brand
            if (_tmpBrand == null) {
                // brand is the only nullable field, bound as SQL NULL when absent.
                statement.bindNull(9)
            } else {
                statement.bindText(9, _tmpBrand)
            }
            // Stored as 1 or 0, matching the isUserCustom = 0 filter in deduplicateFoods.
            statement.bindLong(10, if (entity.isUserCustom) 1L else 0L)
        }
    }

    override fun getAllCatalogFoods(): Flow<List<FoodCatalogEntity>> {
        val _sql = "SELECT * FROM food_catalog ORDER BY name ASC"
        return createFlow(__db, false, arrayOf("food_catalog")) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                val _result = mutableListOf<FoodCatalogEntity>()
                while (_stmt.step()) _result.add(__entityStatementConverter_FoodCatalogEntity(_stmt))
                _result
            }
        }
    }

    /**
     * Because the bound text sits between two % signs, an empty query matches every row. By
     * default SQLite's LIKE ignores case for ASCII letters.
     */
    override fun searchFoods(query: String): Flow<List<FoodCatalogEntity>> {
        val _sql = "SELECT * FROM food_catalog WHERE name LIKE '%' || ? || '%' ORDER BY name ASC"
        return createFlow(__db, false, arrayOf("food_catalog")) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                _stmt.bindText(1, query)
                val _result = mutableListOf<FoodCatalogEntity>()
                while (_stmt.step()) _result.add(__entityStatementConverter_FoodCatalogEntity(_stmt))
                _result
            }
        }
    }

    override fun getFoodsByCategory(category: String): Flow<List<FoodCatalogEntity>> {
        val _sql = "SELECT * FROM food_catalog WHERE category = ? ORDER BY name ASC"
        return createFlow(__db, false, arrayOf("food_catalog")) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                _stmt.bindText(1, category)
                val _result = mutableListOf<FoodCatalogEntity>()
                while (_stmt.step()) _result.add(__entityStatementConverter_FoodCatalogEntity(_stmt))
                _result
            }
        }
    }

    /**
     * DISTINCT collapses repeated categories. Each result row holds only the category in column 0,
     * so it is read by position rather than through the entity converter.
     */
    override fun getAllCategories(): Flow<List<String>> {
        val _sql = "SELECT DISTINCT category FROM food_catalog ORDER BY category ASC"
        return createFlow(__db, false, arrayOf("food_catalog")) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                val _result = mutableListOf<String>()
                while (_stmt.step()) _result.add(_stmt.getText(0))
                _result
            }
        }
    }

    override suspend fun insertFood(food: FoodCatalogEntity): Long =
        performSuspending(__db, false, true) { _connection ->
            __insertAdapterOfFoodCatalogEntity.insertAndReturnId(_connection, food)
        }

    /**
     * Inserts the whole list in one transaction, so an exception partway undoes the rows already
     * written by this call.
     */
    override suspend fun insertAll(foods: List<FoodCatalogEntity>) {
        performSuspending(__db, false, true) { _connection ->
            __insertAdapterOfFoodCatalogEntity.insert(_connection, foods)
        }
    }

    /**
     * Runs read-only and outside a transaction. COUNT(*) always returns one row, which is 0 for an
     * empty table.
     */
    override suspend fun getCatalogCount(): Int {
        val _sql = "SELECT COUNT(*) FROM food_catalog"
        return performSuspending(__db, true, false) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                if (_stmt.step()) _stmt.getLong(0).toInt() else 0
            }
        }
    }

    /**
     * For example, non-custom rows named Apple with ids 2, 5 and 8 leave only id 2. A custom row
     * named Apple is neither deleted nor counted in the grouping.
     */
    override suspend fun deduplicateFoods() {
        val _sql = "DELETE FROM food_catalog WHERE isUserCustom = 0 AND id NOT IN (SELECT MIN(id) FROM food_catalog WHERE isUserCustom = 0 GROUP BY name)"
        performSuspending(__db, false, true) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                _stmt.step()
            }
        }
    }

    /**
     * Finds columns by name, so SELECT * results work whatever the column order. Only brand is
     * checked with isNull; the other columns are read as non-null.
     */
    private fun __entityStatementConverter_FoodCatalogEntity(statement: SQLiteStatement): FoodCatalogEntity {
        val _columnIndexOfId = getColumnIndexOrThrow(statement, "id")
        val _columnIndexOfName = getColumnIndexOrThrow(statement, "name")
        val _columnIndexOfCategory = getColumnIndexOrThrow(statement, "category")
        val _columnIndexOfCalories = getColumnIndexOrThrow(statement, "calories")
        val _columnIndexOfProteinGrams = getColumnIndexOrThrow(statement, "proteinGrams")
        val _columnIndexOfCarbsGrams = getColumnIndexOrThrow(statement, "carbsGrams")
        val _columnIndexOfFatGrams = getColumnIndexOrThrow(statement, "fatGrams")
        val _columnIndexOfServingSize = getColumnIndexOrThrow(statement, "servingSize")
        val _columnIndexOfBrand = getColumnIndexOrThrow(statement, "brand")
        val _columnIndexOfIsUserCustom = getColumnIndexOrThrow(statement, "isUserCustom")
        return FoodCatalogEntity(
            id = statement.getLong(_columnIndexOfId),
            name = statement.getText(_columnIndexOfName),
            category = statement.getText(_columnIndexOfCategory),
            calories = statement.getLong(_columnIndexOfCalories).toInt(),
            proteinGrams = statement.getDouble(_columnIndexOfProteinGrams),
            carbsGrams = statement.getDouble(_columnIndexOfCarbsGrams),
            fatGrams = statement.getDouble(_columnIndexOfFatGrams),
            servingSize = statement.getText(_columnIndexOfServingSize),
            brand = if (statement.isNull(_columnIndexOfBrand)) null else statement.getText(_columnIndexOfBrand),
            isUserCustom = statement.getLong(_columnIndexOfIsUserCustom).toInt() != 0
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
