/*
 * Wraps an ORMLite Dao for Brand, taken from the shared DatabaseHelp, so screens add, delete and
 * list saved devices without touching the helper.
 */
package com.jalletro.record.model

import android.content.Context
import com.j256.ormlite.dao.Dao

/**
 * Stores, removes and lists the saved devices.
 */
class CacheFileDao(context: Context?) {
    private val dao: Dao<Brand, Int> = DatabaseHelp.getHelp(context).getDao(Brand::class.java)

    fun add(brand: Brand) {
        dao.create(brand)
    }

    fun delete(brand: Brand) {
        dao.delete(brand)
    }

    fun queryForAll(): List<Brand> = dao.queryForAll()
}
