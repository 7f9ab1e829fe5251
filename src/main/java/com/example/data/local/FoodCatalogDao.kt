package com.example.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface FoodCatalogDao {
    @Query("SELECT * FROM food_catalog ORDER BY name ASC")
    fun getAllCatalogFoods(): Flow<List<FoodCatalogEntity>>

    /**
     * Matches the query anywhere in the name. A % or _ in the query acts as a wildcard.
     */
    @Query("SELECT * FROM food_catalog WHERE name LIKE '%' || :query || '%' ORDER BY name ASC")
    fun searchFoods(query: String): Flow<List<FoodCatalogEntity>>

    @Query("SELECT * FROM food_catalog WHERE category = :category ORDER BY name ASC")
    fun getFoodsByCategory(category: String): Flow<List<FoodCatalogEntity>>

    @Query("SELECT DISTINCT category FROM food_catalog ORDER BY category ASC")
    fun getAllCategories(): Flow<List<String>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFood(food: FoodCatalogEntity): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(foods: List<FoodCatalogEntity>)

    @Query("SELECT COUNT(*) FROM food_catalog")
    suspend fun getCatalogCount(): Int

    /**
     * For each name, keeps only the non-custom row with the lowest id. Custom rows are never
     * touched.
     */
    @Query(
        "DELETE FROM food_catalog WHERE isUserCustom = 0 AND id NOT IN (SELECT MIN(id) FROM food_catalog WHERE isUserCustom = 0 GROUP BY name)"
    )
    suspend fun deduplicateFoods()
}
