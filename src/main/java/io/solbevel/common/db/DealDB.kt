/*
 * Builds a DealDB from the application context of an activity or a fragment, then opens a writable
 * database through DatabaseHelper using the caller's name, version and SQL.
 */
package io.solbevel.common.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity

class DealDB private constructor(val ctx: Context?) {

    /**
     * Each call builds a new helper before it takes writableDatabase.
     */
    fun open(name: String, version: Int, onOpenSql: String, onUpgradeSql: String): SQLiteDatabase? = DatabaseHelper(ctx, name, null, version, onOpenSql, onUpgradeSql).writableDatabase


    companion object {

        fun getOne(activity: AppCompatActivity?): DealDB {
            return DealDB(activity?.applicationContext)
        }

        fun getOne(fragment: Fragment?): DealDB {
            // A null fragment, or a fragment with no activity, yields a DealDB whose ctx is null.
            return DealDB(fragment?.activity?.applicationContext)
        }
    }

}
