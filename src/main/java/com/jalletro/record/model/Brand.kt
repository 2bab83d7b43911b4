package com.jalletro.record.model

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.io.Serializable

/**
 * A device brand. type is 1 air conditioner, 2 fan, 3 TV, 4 set-top box, 5 light, 6 air filter;
 * filePath is the drawable id of the type's image. Saved devices are stored in cache_file_info.
 */
@DatabaseTable(tableName = "cache_file_info")
class Brand(
    @DatabaseField
    var name: String = "",
    @DatabaseField
    var type: Int = 0,
    @DatabaseField
    var filePath: Int = 0
) : Serializable {
    @DatabaseField(generatedId = true)
    var id: Int = 0
}
