package com.example.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface GoalDao {
    /**
     * Only the row with id 1 is read; this emits null until that row is stored.
     */
    @Query("SELECT * FROM user_goals WHERE id = 1")
    fun getUserGoal(): Flow<UserGoalEntity?>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertGoal(goal: UserGoalEntity)

    @Update
    suspend fun updateGoal(goal: UserGoalEntity)
}
