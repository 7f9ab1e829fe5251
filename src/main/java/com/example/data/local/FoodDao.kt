/*
 * Reads and writes logged food rows in the food_items table; reads come back as Flows that re-emit
 * when the table changes, and writes are suspend calls.
 */
package com.example.data.local

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface FoodDao {
    /**
     * The newest log comes first within the day, and the date must match the stored string
     * exactly.
     */
    @Query("SELECT * FROM food_items WHERE date = :date ORDER BY loggedTimestamp DESC")
    fun getFoodsForDate(date: String): Flow<List<FoodItemEntity>>

    @Query("SELECT * FROM food_items ORDER BY date DESC, loggedTimestamp DESC")
    fun getAllFoods(): Flow<List<FoodItemEntity>>

    /**
     * SUM over no rows yields SQL NULL, so a day with nothing logged emits null, not 0.
     */
    @Query("SELECT SUM(calories) FROM food_items WHERE date = :date")
    fun getTotalCaloriesForDate(date: String): Flow<Int?>

    @Query("SELECT SUM(proteinGrams) FROM food_items WHERE date = :date")
    fun getTotalProteinForDate(date: String): Flow<Double?>

    @Query("SELECT DISTINCT date FROM food_items ORDER BY date DESC")
    fun getAllLoggedDates(): Flow<List<String>>

    /**
     * REPLACE overwrites any row whose id already exists; the returned Long is the stored row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFood(food: FoodItemEntity): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFoods(foods: List<FoodItemEntity>)

    @Update
    suspend fun updateFood(food: FoodItemEntity)

    @Delete
    suspend fun deleteFood(food: FoodItemEntity)

    @Query("DELETE FROM food_items WHERE id = :id")
    suspend fun deleteFoodById(id: Long)
}
