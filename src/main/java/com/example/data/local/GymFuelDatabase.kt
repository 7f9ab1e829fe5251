/*
 * Declares the Room database over twelve entity tables and hands out its DAOs; getInstance builds
 * one shared instance on first use, so every caller going through it works on the same database
 * object.
 */
package com.example.data.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

/**
 * Raising version without adding a migration triggers the destructive fallback set below, which
 * drops and recreates the tables and loses all stored rows.
 */
@Database(
    entities = [
        FoodItemEntity::class,
        WaterLogEntity::class,
        UserGoalEntity::class,
        FoodCatalogEntity::class,
        ExerciseCatalogEntity::class,
        ExerciseLogEntity::class,
        BodyMeasurementEntity::class,
        SupplementLogEntity::class,
        PersonalRecordEntity::class,
        UserProfileEntity::class,
        SleepLogEntity::class,
        UrinationLogEntity::class
    ],
    version = 11,
    exportSchema = false
)
abstract class GymFuelDatabase : RoomDatabase() {

    abstract fun foodDao(): FoodDao
    abstract fun goalDao(): GoalDao
    abstract fun waterDao(): WaterDao
    abstract fun urinationDao(): UrinationDao
    abstract fun sleepDao(): SleepDao
    abstract fun exerciseDao(): ExerciseDao
    abstract fun personalRecordDao(): PersonalRecordDao
    abstract fun foodCatalogDao(): FoodCatalogDao
    abstract fun bodyMeasurementDao(): BodyMeasurementDao
    abstract fun userProfileDao(): UserProfileDao
    abstract fun supplementDao(): SupplementDao

    companion object {
        /**
         * Volatile makes an instance written under the lock visible to threads that read it on the
         * unlocked fast path.
         */
        @Volatile
        private var INSTANCE: GymFuelDatabase? = null

        fun getInstance(context: Context): GymFuelDatabase {
            return INSTANCE ?: synchronized(this) {
                // Another thread may have built the instance while this one waited for the lock.
                INSTANCE?.let { return it }
                // The application context is used so the singleton does not keep a shorter-lived
                // context such as an Activity alive.
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    GymFuelDatabase::class.java,
                    "gymfuel_database.db"
                )
                .fallbackToDestructiveMigration(true)
                .build()
                INSTANCE = instance
                instance
            }
        }
    }
}
