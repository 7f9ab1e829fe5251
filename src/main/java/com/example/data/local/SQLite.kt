package com.example.data.local

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/**
 * The committed GymFuelDatabase_Impl calls `SQLite.execSQL(connection, sql)`, the Java view of
 * androidx.sqlite's file facade, which Kotlin can't name; this gives that call its Kotlin target.
 */
internal object SQLite {
    fun execSQL(connection: SQLiteConnection, sql: String) = connection.execSQL(sql)
}
