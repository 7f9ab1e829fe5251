/*
 * Backs UserProfileDao on the user_profile table. getUserProfile wraps a fixed id-1 query in
 * createFlow, so collectors get a new value whenever user_profile changes and get null while that
 * row is absent. insertOrUpdateProfile writes the whole entity through the insert adapter inside a
 * writable transaction. The adapter's bind order and the converter's name lookups both follow the
 * fifteen columns, with updatedAt stored under the column name lastUpdated.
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
public class UserProfileDao_Impl(
    private val __db: RoomDatabase
) : UserProfileDao {
    /**
     * Unlike the log tables, id is bound as given with no nullif, so the default id of 1 makes
     * every save replace the single profile row instead of adding another.
     */
    private val __insertAdapterOfUserProfileEntity = object : EntityInsertAdapter<UserProfileEntity>() {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `user_profile` (`id`,`fullName`,`age`,`gender`,`heightCm`,`weightKg`,`targetWeightKg`,`fitnessGoal`,`activityLevel`,`experienceLevel`,`bioMotto`,`profilePhotoPath`,`avatarPresetId`,`customApiKey`,`lastUpdated`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: UserProfileEntity) {
            // Int fields such as id and age are widened to Long for binding and narrowed back with
            // toInt in the converter.
            statement.bindLong(1, entity.id.toLong())
            statement.bindText(2, entity.fullName)
            statement.bindLong(3, entity.age.toLong())
            statement.bindText(4, entity.gender)
            statement.bindDouble(5, entity.heightCm)
            statement.bindDouble(6, entity.weightKg)
            statement.bindDouble(7, entity.targetWeightKg)
            statement.bindText(8, entity.fitnessGoal)
            statement.bindText(9, entity.activityLevel)
            statement.bindText(10, entity.experienceLevel)
            statement.bindText(11, entity.bioMotto)
            // profilePhotoPath is the entity's only nullable field, so it alone needs an explicit
            // bindNull; every other field binds directly.
            val _tmpProfilePhotoPath = entity.profilePhotoPath
            if (_tmpProfilePhotoPath == null) {
                statement.bindNull(12)
            } else {
                statement.bindText(12, _tmpProfilePhotoPath)
            }
            statement.bindText(13, entity.avatarPresetId)
            statement.bindText(14, entity.customApiKey)
            // updatedAt fills the lastUpdated column, position 15 in the column list.
            statement.bindLong(15, entity.updatedAt)
        }
    }

    override fun getUserProfile(): Flow<UserProfileEntity?> {
        val _sql = "SELECT * FROM user_profile WHERE id = 1"
        // Nothing is bound because the id is written into the SQL; the first step decides the
        // result, a row giving the entity and no row giving null.
        return createFlow(__db, false, arrayOf("user_profile")) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                if (_stmt.step()) __entityStatementConverter_UserProfileEntity(_stmt) else null
            }
        }
    }

    override suspend fun insertOrUpdateProfile(profile: UserProfileEntity) {
        // insert discards the rowid; with REPLACE, a later save of id 1 overwrites the earlier
        // one.
        performSuspending(__db, false, true) { _connection ->
            __insertAdapterOfUserProfileEntity.insert(_connection, profile)
        }
    }

    /**
     * Indexes come from column names, and updatedAt is read from lastUpdated; a missing column
     * throws.
     */
    private fun __entityStatementConverter_UserProfileEntity(statement: SQLiteStatement): UserProfileEntity {
        val _columnIndexOfId = getColumnIndexOrThrow(statement, "id")
        val _columnIndexOfFullName = getColumnIndexOrThrow(statement, "fullName")
        val _columnIndexOfAge = getColumnIndexOrThrow(statement, "age")
        val _columnIndexOfGender = getColumnIndexOrThrow(statement, "gender")
        val _columnIndexOfHeightCm = getColumnIndexOrThrow(statement, "heightCm")
        val _columnIndexOfWeightKg = getColumnIndexOrThrow(statement, "weightKg")
        val _columnIndexOfTargetWeightKg = getColumnIndexOrThrow(statement, "targetWeightKg")
        val _columnIndexOfFitnessGoal = getColumnIndexOrThrow(statement, "fitnessGoal")
        val _columnIndexOfActivityLevel = getColumnIndexOrThrow(statement, "activityLevel")
        val _columnIndexOfExperienceLevel = getColumnIndexOrThrow(statement, "experienceLevel")
        val _columnIndexOfBioMotto = getColumnIndexOrThrow(statement, "bioMotto")
        val _columnIndexOfProfilePhotoPath = getColumnIndexOrThrow(statement, "profilePhotoPath")
        val _columnIndexOfAvatarPresetId = getColumnIndexOrThrow(statement, "avatarPresetId")
        val _columnIndexOfCustomApiKey = getColumnIndexOrThrow(statement, "customApiKey")
        val _columnIndexOfUpdatedAt = getColumnIndexOrThrow(statement, "lastUpdated")
        // A NULL profilePhotoPath is checked with isNull before reading, so it comes back as null
        // instead of being read as text.
        return UserProfileEntity(
            id = statement.getLong(_columnIndexOfId).toInt(),
            fullName = statement.getText(_columnIndexOfFullName),
            age = statement.getLong(_columnIndexOfAge).toInt(),
            gender = statement.getText(_columnIndexOfGender),
            heightCm = statement.getDouble(_columnIndexOfHeightCm),
            weightKg = statement.getDouble(_columnIndexOfWeightKg),
            targetWeightKg = statement.getDouble(_columnIndexOfTargetWeightKg),
            fitnessGoal = statement.getText(_columnIndexOfFitnessGoal),
            activityLevel = statement.getText(_columnIndexOfActivityLevel),
            experienceLevel = statement.getText(_columnIndexOfExperienceLevel),
            bioMotto = statement.getText(_columnIndexOfBioMotto),
            profilePhotoPath = if (statement.isNull(_columnIndexOfProfilePhotoPath)) null else statement.getText(_columnIndexOfProfilePhotoPath),
            avatarPresetId = statement.getText(_columnIndexOfAvatarPresetId),
            customApiKey = statement.getText(_columnIndexOfCustomApiKey),
            updatedAt = statement.getLong(_columnIndexOfUpdatedAt)
        )
    }

    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
