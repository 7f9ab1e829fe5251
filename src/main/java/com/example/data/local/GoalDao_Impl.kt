/*
 * Maps the single user goal between UserGoalEntity and the user_goals table. Two adapters turn an
 * entity into bound INSERT or UPDATE parameters, and one converter turns a result row back into an
 * entity. getUserGoal returns a Flow that re-runs its query whenever user_goals changes. Writes
 * are suspending calls that run inside a write transaction. Only the row with id 1 is ever read,
 * so the id a caller passes to insertGoal decides whether that goal is seen at all.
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
public class GoalDao_Impl(
    private val __db: RoomDatabase
) : GoalDao {
    /**
     * INSERT OR REPLACE removes any row that already holds the same key and then writes the new
     * one, so insertGoal also works as an upsert. The id is bound as given, with no nullif, so the
     * caller chooses the key.
     */
    private val __insertAdapterOfUserGoalEntity = object : EntityInsertAdapter<UserGoalEntity>() {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `user_goals` (`id`,`dailyCalorieGoal`,`dailyProteinGoal`,`dailyCarbsGoal`,`dailyFatGoal`,`dailyWaterGoalMl`,`goalType`,`bodyWeightKg`,`targetBodyWeightKg`) VALUES (?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: UserGoalEntity) {
            statement.bindLong(1, entity.id.toLong())
            statement.bindLong(2, entity.dailyCalorieGoal.toLong())
            statement.bindDouble(3, entity.dailyProteinGoal)
            statement.bindDouble(4, entity.dailyCarbsGoal)
            statement.bindDouble(5, entity.dailyFatGoal)
            statement.bindLong(6, entity.dailyWaterGoalMl.toLong())
            statement.bindText(7, entity.goalType)
            statement.bindDouble(8, entity.bodyWeightKg)
            statement.bindDouble(9, entity.targetBodyWeightKg)
        }
    }

    /**
     * Used by updateGoal. It only changes an existing row, so updating before any insert touches
     * nothing and raises no error.
     */
    private val __updateAdapterOfUserGoalEntity = object : EntityDeleteOrUpdateAdapter<UserGoalEntity>() {
        override fun createQuery(): String =
            "UPDATE OR ABORT `user_goals` SET `id` = ?,`dailyCalorieGoal` = ?,`dailyProteinGoal` = ?,`dailyCarbsGoal` = ?,`dailyFatGoal` = ?,`dailyWaterGoalMl` = ?,`goalType` = ?,`bodyWeightKg` = ?,`targetBodyWeightKg` = ? WHERE `id` = ?"

        // id is bound twice. Position 1 rewrites the key to its own value, and position 10 selects
        // the row. For example, an entity with id 1 updates row 1 and leaves it as row 1.
        override fun bind(statement: SQLiteStatement, entity: UserGoalEntity) {
            statement.bindLong(1, entity.id.toLong())
            statement.bindLong(2, entity.dailyCalorieGoal.toLong())
            statement.bindDouble(3, entity.dailyProteinGoal)
            statement.bindDouble(4, entity.dailyCarbsGoal)
            statement.bindDouble(5, entity.dailyFatGoal)
            statement.bindLong(6, entity.dailyWaterGoalMl.toLong())
            statement.bindText(7, entity.goalType)
            statement.bindDouble(8, entity.bodyWeightKg)
            statement.bindDouble(9, entity.targetBodyWeightKg)
            statement.bindLong(10, entity.id.toLong())
        }
    }

    /**
     * Emits null until a row with id 1 exists, then emits a fresh entity after each write to
     * user_goals. A goal inserted with id 2 would never reach this query.
     */
    override fun getUserGoal(): Flow<UserGoalEntity?> {
        val _sql = "SELECT * FROM user_goals WHERE id = 1"
        return createFlow(__db, false, arrayOf("user_goals")) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                if (_stmt.step()) __entityStatementConverter_UserGoalEntity(_stmt) else null
            }
        }
    }

    /**
     * Runs writable and inside a transaction (the false and true flags). On a key clash the old
     * goal row is replaced whole.
     */
    override suspend fun insertGoal(goal: UserGoalEntity) {
        performSuspending(__db, false, true) { _connection ->
            __insertAdapterOfUserGoalEntity.insert(_connection, goal)
        }
    }

    override suspend fun updateGoal(goal: UserGoalEntity) {
        performSuspending(__db, false, true) { _connection ->
            __updateAdapterOfUserGoalEntity.handle(_connection, goal)
        }
    }

    /**
     * Expects a row that has already been stepped. Indices are found by column name, so the column
     * order of SELECT * does not matter, and a missing column throws. Long values are narrowed
     * with toInt, which keeps only the low 32 bits of anything outside Int range.
     */
    private fun __entityStatementConverter_UserGoalEntity(statement: SQLiteStatement): UserGoalEntity {
        val _columnIndexOfId = getColumnIndexOrThrow(statement, "id")
        val _columnIndexOfDailyCalorieGoal = getColumnIndexOrThrow(statement, "dailyCalorieGoal")
        val _columnIndexOfDailyProteinGoal = getColumnIndexOrThrow(statement, "dailyProteinGoal")
        val _columnIndexOfDailyCarbsGoal = getColumnIndexOrThrow(statement, "dailyCarbsGoal")
        val _columnIndexOfDailyFatGoal = getColumnIndexOrThrow(statement, "dailyFatGoal")
        val _columnIndexOfDailyWaterGoalMl = getColumnIndexOrThrow(statement, "dailyWaterGoalMl")
        val _columnIndexOfGoalType = getColumnIndexOrThrow(statement, "goalType")
        val _columnIndexOfBodyWeightKg = getColumnIndexOrThrow(statement, "bodyWeightKg")
        val _columnIndexOfTargetBodyWeightKg = getColumnIndexOrThrow(statement, "targetBodyWeightKg")
        return UserGoalEntity(
            id = statement.getLong(_columnIndexOfId).toInt(),
            dailyCalorieGoal = statement.getLong(_columnIndexOfDailyCalorieGoal).toInt(),
            dailyProteinGoal = statement.getDouble(_columnIndexOfDailyProteinGoal),
            dailyCarbsGoal = statement.getDouble(_columnIndexOfDailyCarbsGoal),
            dailyFatGoal = statement.getDouble(_columnIndexOfDailyFatGoal),
            dailyWaterGoalMl = statement.getLong(_columnIndexOfDailyWaterGoalMl).toInt(),
            goalType = statement.getText(_columnIndexOfGoalType),
            bodyWeightKg = statement.getDouble(_columnIndexOfBodyWeightKg),
            targetBodyWeightKg = statement.getDouble(_columnIndexOfTargetBodyWeightKg)
        )
    }

    /**
     * Empty because every field is bound and read with the built-in long, double and text calls.
     */
    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
