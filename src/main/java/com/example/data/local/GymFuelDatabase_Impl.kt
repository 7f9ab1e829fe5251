/*
 * Declares the full SQLite schema for twelve fitness-tracking tables, checks that schema against
 * what is on disk, and hands out one data-access object per table group. When the base database
 * opens a connection it asks createOpenDelegate for a delegate, which creates tables on a fresh
 * file, drops FTS triggers before migrations, and checks every table in onValidateSchema before
 * use. The same twelve table names appear in the CREATE and DROP statements, the validation
 * blocks, the invalidation tracker and clearAllTables. Adding or renaming a table or column means
 * editing all of these places together. Each DAO accessor returns one lazily built instance that
 * runs its queries through this database object.
 */
package com.example.data.local

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import kotlin.reflect.KClass

/**
 * Only turns off the two named compiler warnings for the class; it has no effect at run time.
 */
@Suppress(names = ["CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST"])
public class GymFuelDatabase_Impl : GymFuelDatabase() {
  /**
   * Each DAO holder is a Kotlin lazy with the default synchronized mode, so the DAO is built on
   * the first accessor call, at most once per database instance, even when threads race. Passing
   * this ties the DAO's queries to this database's connections.
   */
  private val _foodDao: Lazy<FoodDao> = lazy {
    FoodDao_Impl(this)
  }

  private val _waterDao: Lazy<WaterDao> = lazy {
    WaterDao_Impl(this)
  }

  /**
   * The goal and profile DAOs work on user_goals and user_profile, whose ids are declared without
   * AUTOINCREMENT, so rows written through them must carry an explicit id.
   */
  private val _goalDao: Lazy<GoalDao> = lazy {
    GoalDao_Impl(this)
  }

  private val _foodCatalogDao: Lazy<FoodCatalogDao> = lazy {
    FoodCatalogDao_Impl(this)
  }

  private val _exerciseDao: Lazy<ExerciseDao> = lazy {
    ExerciseDao_Impl(this)
  }

  private val _bodyMeasurementDao: Lazy<BodyMeasurementDao> = lazy {
    BodyMeasurementDao_Impl(this)
  }

  private val _supplementDao: Lazy<SupplementDao> = lazy {
    SupplementDao_Impl(this)
  }

  private val _personalRecordDao: Lazy<PersonalRecordDao> = lazy {
    PersonalRecordDao_Impl(this)
  }

  private val _userProfileDao: Lazy<UserProfileDao> = lazy {
    UserProfileDao_Impl(this)
  }

  private val _sleepDao: Lazy<SleepDao> = lazy {
    SleepDao_Impl(this)
  }

  private val _urinationDao: Lazy<UrinationDao> = lazy {
    UrinationDao_Impl(this)
  }

  /**
   * Called by the base class while opening the database; the returned delegate drives table
   * creation, migration hooks and schema checking on the connection it is given.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The first argument is the schema version number the library compares with the file's stored
    // version to decide between create, migrate or open. The first hash string must stay identical
    // to the one written into room_master_table in createAllTables.
    val _openDelegate = object : RoomOpenDelegate(7,
        "d35ce8e838e912c3b0bc1d37257a685c", "bdae9fbcb305b808dfaef03443eed4a7") {
      // Runs only on a fresh database file. IF NOT EXISTS makes each statement harmless if a table
      // is already there, but an existing table with a different layout is left unchanged and will
      // fail onValidateSchema instead.
      public override fun createAllTables(connection: SQLiteConnection) {
        // Every column except notes is NOT NULL, and AUTOINCREMENT means SQLite never reuses the
        // id of a deleted row. The exact types and nullability here must match the food_items
        // block in onValidateSchema.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `food_items` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT NOT NULL, `mealType` TEXT NOT NULL, `name` TEXT NOT NULL, `calories` INTEGER NOT NULL, `proteinGrams` REAL NOT NULL, `carbsGrams` REAL NOT NULL, `fatGrams` REAL NOT NULL, `servingSize` TEXT NOT NULL, `loggedTimestamp` INTEGER NOT NULL, `source` TEXT NOT NULL, `notes` TEXT)")
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `water_logs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT NOT NULL, `amountMl` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL)")
        // Unlike the log tables, the id is a plain INTEGER NOT NULL primary key with no
        // AUTOINCREMENT, so inserting a second row with the same id fails or replaces, depending
        // on the conflict strategy of the DAO query.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `user_goals` (`id` INTEGER NOT NULL, `dailyCalorieGoal` INTEGER NOT NULL, `dailyProteinGoal` REAL NOT NULL, `dailyCarbsGoal` REAL NOT NULL, `dailyFatGoal` REAL NOT NULL, `dailyWaterGoalMl` INTEGER NOT NULL, `goalType` TEXT NOT NULL, `bodyWeightKg` REAL NOT NULL, `targetBodyWeightKg` REAL NOT NULL, PRIMARY KEY(`id`))")
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `food_catalog` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `category` TEXT NOT NULL, `calories` INTEGER NOT NULL, `proteinGrams` REAL NOT NULL, `carbsGrams` REAL NOT NULL, `fatGrams` REAL NOT NULL, `servingSize` TEXT NOT NULL, `brand` TEXT, `isUserCustom` INTEGER NOT NULL)")
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `exercise_catalog` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `category` TEXT NOT NULL, `trackingType` TEXT NOT NULL, `metValue` REAL NOT NULL, `defaultCaloriesPerMinute` REAL NOT NULL, `defaultCaloriesPerRep` REAL NOT NULL, `targetMuscle` TEXT NOT NULL, `isCustom` INTEGER NOT NULL)")
        // durationMinutes, sets, reps and weightKg are the only nullable numeric columns, so a row
        // can describe either a timed or a set-based exercise. caloriesBurned and timestamp are
        // always required.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `exercise_logs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT NOT NULL, `exerciseName` TEXT NOT NULL, `category` TEXT NOT NULL, `durationMinutes` INTEGER, `sets` INTEGER, `reps` INTEGER, `weightKg` REAL, `caloriesBurned` INTEGER NOT NULL, `notes` TEXT, `timestamp` INTEGER NOT NULL)")
        // weightKg is the only required measurement; body fat and the five circumference columns
        // may each be NULL independently.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `body_measurements` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT NOT NULL, `weightKg` REAL NOT NULL, `bodyFatPercentage` REAL, `chestCm` REAL, `waistCm` REAL, `armsCm` REAL, `thighsCm` REAL, `shouldersCm` REAL, `notes` TEXT, `timestamp` INTEGER NOT NULL)")
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `supplement_logs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT NOT NULL, `name` TEXT NOT NULL, `dosage` TEXT NOT NULL, `timing` TEXT NOT NULL, `isTaken` INTEGER NOT NULL, `iconName` TEXT NOT NULL, `timestamp` INTEGER NOT NULL)")
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `personal_records` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `exerciseName` TEXT NOT NULL, `weightKg` REAL NOT NULL, `reps` INTEGER NOT NULL, `calculated1rmKg` REAL NOT NULL, `date` TEXT NOT NULL, `notes` TEXT, `timestamp` INTEGER NOT NULL)")
        // Keyed by a caller-supplied id like user_goals. profilePhotoPath is the one nullable
        // column, so every other text field needs a value, even if it is empty.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `user_profile` (`id` INTEGER NOT NULL, `fullName` TEXT NOT NULL, `age` INTEGER NOT NULL, `gender` TEXT NOT NULL, `heightCm` REAL NOT NULL, `weightKg` REAL NOT NULL, `targetWeightKg` REAL NOT NULL, `fitnessGoal` TEXT NOT NULL, `activityLevel` TEXT NOT NULL, `experienceLevel` TEXT NOT NULL, `bioMotto` TEXT NOT NULL, `profilePhotoPath` TEXT, `avatarPresetId` TEXT NOT NULL, `customApiKey` TEXT NOT NULL, `lastUpdated` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // sleepFactors is stored as a single NOT NULL text value, and only notes may be NULL among
        // the fifteen columns.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `sleep_logs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT NOT NULL, `bedtime` TEXT NOT NULL, `wakeTime` TEXT NOT NULL, `durationMinutes` INTEGER NOT NULL, `qualityRating` INTEGER NOT NULL, `deepSleepMinutes` INTEGER NOT NULL, `remSleepMinutes` INTEGER NOT NULL, `lightSleepMinutes` INTEGER NOT NULL, `wakeEpisodes` INTEGER NOT NULL, `muscleSorenessScore` INTEGER NOT NULL, `recoveryScore` INTEGER NOT NULL, `sleepFactors` TEXT NOT NULL, `notes` TEXT, `timestamp` INTEGER NOT NULL)")
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `urination_logs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `colorLevel` TEXT NOT NULL)")
        // Bookkeeping table written without backticks. It is not one of the entity tables, so
        // dropAllTables, the invalidation tracker and clearAllTables all leave it out.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE on the fixed id keeps exactly one row, so running this again
        // overwrites the stored hash instead of adding a second row.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd35ce8e838e912c3b0bc1d37257a685c')")
      }

      // Removes all twelve entity tables but not room_master_table. IF EXISTS lets it run against
      // a file where some tables were never created.
      public override fun dropAllTables(connection: SQLiteConnection) {
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `food_items`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `water_logs`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `user_goals`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `food_catalog`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `exercise_catalog`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `exercise_logs`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `body_measurements`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `supplement_logs`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `personal_records`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `user_profile`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `sleep_logs`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `urination_logs`")
      }

      // No rows are seeded when a database is first created, so every table starts empty.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Has to run on every open, not just the first, so that writes through this connection reach
      // the invalidation tracker built in createInvalidationTracker.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      // Runs before any migration step so that leftover FTS sync triggers cannot fire against
      // tables a migration is altering.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      // Nothing needs to happen after migrations; the library validates the schema separately.
      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // For each table in turn, this builds the expected TableInfo from literal column
      // definitions, reads the actual layout from the connection, and compares the two. The first
      // mismatch returns a failed result naming that table, and the later tables are not checked.
      // For example, if food_items on disk lacks the notes column, the read info has eleven
      // columns against the expected twelve, equals is false, and the method returns before
      // water_logs is read.
      public override fun onValidateSchema(connection: SQLiteConnection):
          RoomOpenDelegate.ValidationResult {
        val _columnsFoodItems: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Column arguments are name, SQL type, not-null flag, primary-key position, default value
        // and origin. A position of 1 marks the only key column, and 0 marks a column outside the
        // key.
        _columnsFoodItems.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFoodItems.put("date", TableInfo.Column("date", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFoodItems.put("mealType", TableInfo.Column("mealType", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFoodItems.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFoodItems.put("calories", TableInfo.Column("calories", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFoodItems.put("proteinGrams", TableInfo.Column("proteinGrams", "REAL", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFoodItems.put("carbsGrams", TableInfo.Column("carbsGrams", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFoodItems.put("fatGrams", TableInfo.Column("fatGrams", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFoodItems.put("servingSize", TableInfo.Column("servingSize", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFoodItems.put("loggedTimestamp", TableInfo.Column("loggedTimestamp", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFoodItems.put("source", TableInfo.Column("source", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // The false flag mirrors the missing NOT NULL on notes in the CREATE statement; changing
        // either one without the other breaks validation.
        _columnsFoodItems.put("notes", TableInfo.Column("notes", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // Empty foreign-key and index sets match the CREATE statements, which declare neither. An
        // index added to a table without being added here makes the comparison fail.
        val _foreignKeysFoodItems: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesFoodItems: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoFoodItems: TableInfo = TableInfo("food_items", _columnsFoodItems,
            _foreignKeysFoodItems, _indicesFoodItems)
        // Reads the live layout of food_items from the connection so it can be compared field by
        // field with the expected info.
        val _existingFoodItems: TableInfo = read(connection, "food_items")
        // Any difference in the table name, the column set, a column's type, its nullability or
        // its key position makes the two infos unequal.
        if (!_infoFoodItems.equals(_existingFoodItems)) {
          // The message joins the table name, the entity class it maps, and the expected and found
          // table descriptions. trimMargin strips the leading whitespace up to each bar so the
          // text lines up in logs.
          return RoomOpenDelegate.ValidationResult(false,
              """
              |food_items(com.example.data.local.FoodItemEntity).
              | Expected:
              |""".trimMargin() + _infoFoodItems + """

              | Found:
              |""".trimMargin() + _existingFoodItems)
        }
        // water_logs has four columns, all NOT NULL, with id as the only key column.
        val _columnsWaterLogs: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsWaterLogs.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterLogs.put("date", TableInfo.Column("date", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterLogs.put("amountMl", TableInfo.Column("amountMl", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWaterLogs.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysWaterLogs: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesWaterLogs: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoWaterLogs: TableInfo = TableInfo("water_logs", _columnsWaterLogs,
            _foreignKeysWaterLogs, _indicesWaterLogs)
        val _existingWaterLogs: TableInfo = read(connection, "water_logs")
        if (!_infoWaterLogs.equals(_existingWaterLogs)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |water_logs(com.example.data.local.WaterLogEntity).
              | Expected:
              |""".trimMargin() + _infoWaterLogs + """

              | Found:
              |""".trimMargin() + _existingWaterLogs)
        }
        // id carries key position 1 here even though the table has no AUTOINCREMENT. Column
        // records no autoincrement flag, so this check cannot tell the two kinds of key apart.
        val _columnsUserGoals: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsUserGoals.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserGoals.put("dailyCalorieGoal", TableInfo.Column("dailyCalorieGoal", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserGoals.put("dailyProteinGoal", TableInfo.Column("dailyProteinGoal", "REAL", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserGoals.put("dailyCarbsGoal", TableInfo.Column("dailyCarbsGoal", "REAL", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserGoals.put("dailyFatGoal", TableInfo.Column("dailyFatGoal", "REAL", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserGoals.put("dailyWaterGoalMl", TableInfo.Column("dailyWaterGoalMl", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserGoals.put("goalType", TableInfo.Column("goalType", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserGoals.put("bodyWeightKg", TableInfo.Column("bodyWeightKg", "REAL", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserGoals.put("targetBodyWeightKg", TableInfo.Column("targetBodyWeightKg", "REAL",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysUserGoals: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesUserGoals: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoUserGoals: TableInfo = TableInfo("user_goals", _columnsUserGoals,
            _foreignKeysUserGoals, _indicesUserGoals)
        // A user_goals table read from disk with a nullable goal column would differ only in the
        // not-null flag, and that alone is enough to fail validation here.
        val _existingUserGoals: TableInfo = read(connection, "user_goals")
        if (!_infoUserGoals.equals(_existingUserGoals)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |user_goals(com.example.data.local.UserGoalEntity).
              | Expected:
              |""".trimMargin() + _infoUserGoals + """

              | Found:
              |""".trimMargin() + _existingUserGoals)
        }
        // Within food_catalog only brand is nullable; isUserCustom is held as a NOT NULL INTEGER
        // like the other flag columns in this schema.
        val _columnsFoodCatalog: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsFoodCatalog.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFoodCatalog.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFoodCatalog.put("category", TableInfo.Column("category", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFoodCatalog.put("calories", TableInfo.Column("calories", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFoodCatalog.put("proteinGrams", TableInfo.Column("proteinGrams", "REAL", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFoodCatalog.put("carbsGrams", TableInfo.Column("carbsGrams", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFoodCatalog.put("fatGrams", TableInfo.Column("fatGrams", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFoodCatalog.put("servingSize", TableInfo.Column("servingSize", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFoodCatalog.put("brand", TableInfo.Column("brand", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFoodCatalog.put("isUserCustom", TableInfo.Column("isUserCustom", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFoodCatalog: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesFoodCatalog: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoFoodCatalog: TableInfo = TableInfo("food_catalog", _columnsFoodCatalog,
            _foreignKeysFoodCatalog, _indicesFoodCatalog)
        val _existingFoodCatalog: TableInfo = read(connection, "food_catalog")
        if (!_infoFoodCatalog.equals(_existingFoodCatalog)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |food_catalog(com.example.data.local.FoodCatalogEntity).
              | Expected:
              |""".trimMargin() + _infoFoodCatalog + """

              | Found:
              |""".trimMargin() + _existingFoodCatalog)
        }
        // exercise_catalog has no nullable columns, so every expected column below passes true as
        // the not-null flag.
        val _columnsExerciseCatalog: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsExerciseCatalog.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsExerciseCatalog.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsExerciseCatalog.put("category", TableInfo.Column("category", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsExerciseCatalog.put("trackingType", TableInfo.Column("trackingType", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsExerciseCatalog.put("metValue", TableInfo.Column("metValue", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsExerciseCatalog.put("defaultCaloriesPerMinute",
            TableInfo.Column("defaultCaloriesPerMinute", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsExerciseCatalog.put("defaultCaloriesPerRep",
            TableInfo.Column("defaultCaloriesPerRep", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsExerciseCatalog.put("targetMuscle", TableInfo.Column("targetMuscle", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsExerciseCatalog.put("isCustom", TableInfo.Column("isCustom", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysExerciseCatalog: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesExerciseCatalog: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoExerciseCatalog: TableInfo = TableInfo("exercise_catalog",
            _columnsExerciseCatalog, _foreignKeysExerciseCatalog, _indicesExerciseCatalog)
        // If exercise_catalog is missing entirely, the read info has no columns and the comparison
        // fails, the same as for a mismatched column.
        val _existingExerciseCatalog: TableInfo = read(connection, "exercise_catalog")
        if (!_infoExerciseCatalog.equals(_existingExerciseCatalog)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |exercise_catalog(com.example.data.local.ExerciseCatalogEntity).
              | Expected:
              |""".trimMargin() + _infoExerciseCatalog + """

              | Found:
              |""".trimMargin() + _existingExerciseCatalog)
        }
        // The four nullable columns of exercise_logs (durationMinutes, sets, reps, weightKg) and
        // notes must each pass false below, matching the CREATE statement.
        val _columnsExerciseLogs: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsExerciseLogs.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsExerciseLogs.put("date", TableInfo.Column("date", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsExerciseLogs.put("exerciseName", TableInfo.Column("exerciseName", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsExerciseLogs.put("category", TableInfo.Column("category", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsExerciseLogs.put("durationMinutes", TableInfo.Column("durationMinutes", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsExerciseLogs.put("sets", TableInfo.Column("sets", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsExerciseLogs.put("reps", TableInfo.Column("reps", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsExerciseLogs.put("weightKg", TableInfo.Column("weightKg", "REAL", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsExerciseLogs.put("caloriesBurned", TableInfo.Column("caloriesBurned", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsExerciseLogs.put("notes", TableInfo.Column("notes", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsExerciseLogs.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysExerciseLogs: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesExerciseLogs: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoExerciseLogs: TableInfo = TableInfo("exercise_logs", _columnsExerciseLogs,
            _foreignKeysExerciseLogs, _indicesExerciseLogs)
        val _existingExerciseLogs: TableInfo = read(connection, "exercise_logs")
        if (!_infoExerciseLogs.equals(_existingExerciseLogs)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |exercise_logs(com.example.data.local.ExerciseLogEntity).
              | Expected:
              |""".trimMargin() + _infoExerciseLogs + """

              | Found:
              |""".trimMargin() + _existingExerciseLogs)
        }
        // Seven of the eleven body_measurements columns are nullable: bodyFatPercentage, the five
        // circumference columns, and notes.
        val _columnsBodyMeasurements: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsBodyMeasurements.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBodyMeasurements.put("date", TableInfo.Column("date", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBodyMeasurements.put("weightKg", TableInfo.Column("weightKg", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBodyMeasurements.put("bodyFatPercentage", TableInfo.Column("bodyFatPercentage",
            "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBodyMeasurements.put("chestCm", TableInfo.Column("chestCm", "REAL", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBodyMeasurements.put("waistCm", TableInfo.Column("waistCm", "REAL", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBodyMeasurements.put("armsCm", TableInfo.Column("armsCm", "REAL", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBodyMeasurements.put("thighsCm", TableInfo.Column("thighsCm", "REAL", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBodyMeasurements.put("shouldersCm", TableInfo.Column("shouldersCm", "REAL", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBodyMeasurements.put("notes", TableInfo.Column("notes", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBodyMeasurements.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysBodyMeasurements: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesBodyMeasurements: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoBodyMeasurements: TableInfo = TableInfo("body_measurements",
            _columnsBodyMeasurements, _foreignKeysBodyMeasurements, _indicesBodyMeasurements)
        val _existingBodyMeasurements: TableInfo = read(connection, "body_measurements")
        if (!_infoBodyMeasurements.equals(_existingBodyMeasurements)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |body_measurements(com.example.data.local.BodyMeasurementEntity).
              | Expected:
              |""".trimMargin() + _infoBodyMeasurements + """

              | Found:
              |""".trimMargin() + _existingBodyMeasurements)
        }
        // Every supplement_logs column, including isTaken and iconName, is NOT NULL.
        val _columnsSupplementLogs: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSupplementLogs.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSupplementLogs.put("date", TableInfo.Column("date", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSupplementLogs.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSupplementLogs.put("dosage", TableInfo.Column("dosage", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSupplementLogs.put("timing", TableInfo.Column("timing", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSupplementLogs.put("isTaken", TableInfo.Column("isTaken", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSupplementLogs.put("iconName", TableInfo.Column("iconName", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSupplementLogs.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSupplementLogs: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSupplementLogs: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSupplementLogs: TableInfo = TableInfo("supplement_logs", _columnsSupplementLogs,
            _foreignKeysSupplementLogs, _indicesSupplementLogs)
        val _existingSupplementLogs: TableInfo = read(connection, "supplement_logs")
        if (!_infoSupplementLogs.equals(_existingSupplementLogs)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |supplement_logs(com.example.data.local.SupplementLogEntity).
              | Expected:
              |""".trimMargin() + _infoSupplementLogs + """

              | Found:
              |""".trimMargin() + _existingSupplementLogs)
        }
        // In personal_records only notes is nullable; calculated1rmKg is stored as its own REAL
        // column and is not derived by SQLite.
        val _columnsPersonalRecords: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPersonalRecords.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalRecords.put("exerciseName", TableInfo.Column("exerciseName", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalRecords.put("weightKg", TableInfo.Column("weightKg", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalRecords.put("reps", TableInfo.Column("reps", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalRecords.put("calculated1rmKg", TableInfo.Column("calculated1rmKg", "REAL",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalRecords.put("date", TableInfo.Column("date", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalRecords.put("notes", TableInfo.Column("notes", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalRecords.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPersonalRecords: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPersonalRecords: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPersonalRecords: TableInfo = TableInfo("personal_records", _columnsPersonalRecords,
            _foreignKeysPersonalRecords, _indicesPersonalRecords)
        val _existingPersonalRecords: TableInfo = read(connection, "personal_records")
        if (!_infoPersonalRecords.equals(_existingPersonalRecords)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |personal_records(com.example.data.local.PersonalRecordEntity).
              | Expected:
              |""".trimMargin() + _infoPersonalRecords + """

              | Found:
              |""".trimMargin() + _existingPersonalRecords)
        }
        // user_profile uses a caller-supplied integer key like user_goals. Its fifteen columns
        // must all match, including the NOT NULL text columns.
        val _columnsUserProfile: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsUserProfile.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserProfile.put("fullName", TableInfo.Column("fullName", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserProfile.put("age", TableInfo.Column("age", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserProfile.put("gender", TableInfo.Column("gender", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserProfile.put("heightCm", TableInfo.Column("heightCm", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserProfile.put("weightKg", TableInfo.Column("weightKg", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserProfile.put("targetWeightKg", TableInfo.Column("targetWeightKg", "REAL", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserProfile.put("fitnessGoal", TableInfo.Column("fitnessGoal", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserProfile.put("activityLevel", TableInfo.Column("activityLevel", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserProfile.put("experienceLevel", TableInfo.Column("experienceLevel", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserProfile.put("bioMotto", TableInfo.Column("bioMotto", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserProfile.put("profilePhotoPath", TableInfo.Column("profilePhotoPath", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserProfile.put("avatarPresetId", TableInfo.Column("avatarPresetId", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserProfile.put("customApiKey", TableInfo.Column("customApiKey", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserProfile.put("lastUpdated", TableInfo.Column("lastUpdated", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysUserProfile: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesUserProfile: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoUserProfile: TableInfo = TableInfo("user_profile", _columnsUserProfile,
            _foreignKeysUserProfile, _indicesUserProfile)
        val _existingUserProfile: TableInfo = read(connection, "user_profile")
        if (!_infoUserProfile.equals(_existingUserProfile)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |user_profile(com.example.data.local.UserProfileEntity).
              | Expected:
              |""".trimMargin() + _infoUserProfile + """

              | Found:
              |""".trimMargin() + _existingUserProfile)
        }
        // sleep_logs is the widest log table; all fifteen columns except notes must be NOT NULL on
        // disk.
        val _columnsSleepLogs: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSleepLogs.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSleepLogs.put("date", TableInfo.Column("date", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSleepLogs.put("bedtime", TableInfo.Column("bedtime", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSleepLogs.put("wakeTime", TableInfo.Column("wakeTime", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSleepLogs.put("durationMinutes", TableInfo.Column("durationMinutes", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSleepLogs.put("qualityRating", TableInfo.Column("qualityRating", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSleepLogs.put("deepSleepMinutes", TableInfo.Column("deepSleepMinutes", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSleepLogs.put("remSleepMinutes", TableInfo.Column("remSleepMinutes", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSleepLogs.put("lightSleepMinutes", TableInfo.Column("lightSleepMinutes", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSleepLogs.put("wakeEpisodes", TableInfo.Column("wakeEpisodes", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSleepLogs.put("muscleSorenessScore", TableInfo.Column("muscleSorenessScore",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSleepLogs.put("recoveryScore", TableInfo.Column("recoveryScore", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSleepLogs.put("sleepFactors", TableInfo.Column("sleepFactors", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSleepLogs.put("notes", TableInfo.Column("notes", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSleepLogs.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSleepLogs: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSleepLogs: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSleepLogs: TableInfo = TableInfo("sleep_logs", _columnsSleepLogs,
            _foreignKeysSleepLogs, _indicesSleepLogs)
        val _existingSleepLogs: TableInfo = read(connection, "sleep_logs")
        if (!_infoSleepLogs.equals(_existingSleepLogs)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |sleep_logs(com.example.data.local.SleepLogEntity).
              | Expected:
              |""".trimMargin() + _infoSleepLogs + """

              | Found:
              |""".trimMargin() + _existingSleepLogs)
        }
        // urination_logs is the last table checked, so passing this block means all twelve tables
        // matched.
        val _columnsUrinationLogs: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsUrinationLogs.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUrinationLogs.put("date", TableInfo.Column("date", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUrinationLogs.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUrinationLogs.put("colorLevel", TableInfo.Column("colorLevel", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysUrinationLogs: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesUrinationLogs: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoUrinationLogs: TableInfo = TableInfo("urination_logs", _columnsUrinationLogs,
            _foreignKeysUrinationLogs, _indicesUrinationLogs)
        val _existingUrinationLogs: TableInfo = read(connection, "urination_logs")
        if (!_infoUrinationLogs.equals(_existingUrinationLogs)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |urination_logs(com.example.data.local.UrinationLogEntity).
              | Expected:
              |""".trimMargin() + _infoUrinationLogs + """

              | Found:
              |""".trimMargin() + _existingUrinationLogs)
        }
        // Reached only when no earlier block returned, meaning every table matched; no message is
        // needed, hence null.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * Builds the tracker that maps writes to table names so observers of those tables are notified.
   * The shadow-table and view maps are empty because the schema declares no FTS tables or views. A
   * table created above but left out of this list would not have its writes tracked.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, MutableSet<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "food_items", "water_logs",
        "user_goals", "food_catalog", "exercise_catalog", "exercise_logs", "body_measurements",
        "supplement_logs", "personal_records", "user_profile", "sleep_logs", "urination_logs")
  }

  /**
   * Deletes every row from the twelve listed tables but keeps the tables themselves.
   * room_master_table is not listed, so its stored hash survives. The false argument says the
   * schema has no foreign keys, which matches the empty foreign-key sets in onValidateSchema.
   */
  public override fun clearAllTables() {
    super.performClear(false, "food_items", "water_logs", "user_goals", "food_catalog",
        "exercise_catalog", "exercise_logs", "body_measurements", "supplement_logs",
        "personal_records", "user_profile", "sleep_logs", "urination_logs")
  }

  /**
   * Maps each DAO interface to the converter classes its implementation reports needing, so the
   * base class can pair registered converters with the DAOs that use them. There is one entry per
   * DAO accessor below.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(FoodDao::class, FoodDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(WaterDao::class, WaterDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(GoalDao::class, GoalDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(FoodCatalogDao::class, FoodCatalogDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ExerciseDao::class, ExerciseDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(BodyMeasurementDao::class, BodyMeasurementDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(SupplementDao::class, SupplementDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PersonalRecordDao::class, PersonalRecordDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(UserProfileDao::class, UserProfileDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(SleepDao::class, SleepDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(UrinationDao::class, UrinationDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migration spec classes are needed, so the set stays empty.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override
      /**
       * Returns an empty list, so no automatic migrations between schema versions come from this
       * class.
       */
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Like the accessors that follow, this returns the value of its lazy holder. Every call on the
   * same database gets the same DAO instance, and the first call builds it.
   */
  public override fun foodDao(): FoodDao = _foodDao.value

  public override fun waterDao(): WaterDao = _waterDao.value

  public override fun goalDao(): GoalDao = _goalDao.value

  public override fun foodCatalogDao(): FoodCatalogDao = _foodCatalogDao.value

  public override fun exerciseDao(): ExerciseDao = _exerciseDao.value

  public override fun bodyMeasurementDao(): BodyMeasurementDao = _bodyMeasurementDao.value

  public override fun supplementDao(): SupplementDao = _supplementDao.value

  public override fun personalRecordDao(): PersonalRecordDao = _personalRecordDao.value

  public override fun userProfileDao(): UserProfileDao = _userProfileDao.value

  public override fun sleepDao(): SleepDao = _sleepDao.value

  public override fun urinationDao(): UrinationDao = _urinationDao.value
}
