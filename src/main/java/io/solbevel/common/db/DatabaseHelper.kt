/*
 * Wraps SQLiteOpenHelper so that all schema work comes from two SQL strings the caller supplies,
 * and onCreate does nothing, so all setup is left to the open statement.
 */
package io.solbevel.common.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class DatabaseHelper(context: Context?, name: String, factory: SQLiteDatabase.CursorFactory?, version: Int, private val onOpenSql: String, private val onUpgradeSql: String) : SQLiteOpenHelper(context, name, factory, version) {
    override fun onCreate(db: SQLiteDatabase) {
        // Nothing to create here; the schema setup runs in onOpen
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        if (oldVersion != newVersion) {
            db.execSQL(onUpgradeSql)
        }
    }

    override fun onOpen(db: SQLiteDatabase) {
        super.onOpen(db)
        // This runs after super.onOpen on every open of a new or existing database, so the
        // statement in onOpenSql must succeed when it is repeated.
        db.execSQL(onOpenSql)
    }

}
