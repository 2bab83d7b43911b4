/*
 * Opens record.db at version 1 through ORMLite and creates the Brand table when the file is first
 * made; only getHelp can build it.
 */
package com.jalletro.record.model

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.TableUtils

/**
 * The app's database; it holds the saved devices (Brand).
 */
class DatabaseHelp private constructor(val context: Context) :
    OrmLiteSqliteOpenHelper(context, "record.db", null, 1) {

    override fun onCreate(database: SQLiteDatabase?, connectionSource: ConnectionSource?) {
        TableUtils.createTable(connectionSource, Brand::class.java)
    }

    /**
     * Empty, so raising the version would leave the existing table unchanged.
     */
    override fun onUpgrade(database: SQLiteDatabase?, connectionSource: ConnectionSource?, oldVersion: Int, newVersion: Int) {
    }

    companion object {
        private var help: DatabaseHelp? = null

        /**
         * One helper per application.
         */
        @Synchronized
        fun getHelp(context: Context?): DatabaseHelp {
            val appContext = context!!.applicationContext
            // With no helper yet, help?.context is null and never equals appContext, so the first
            // call builds one; a later call from another Application instance replaces it.
            if (help?.context != appContext) {
                help = DatabaseHelp(appContext)
            }
            return help!!
        }
    }
}
