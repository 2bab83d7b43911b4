package com.jalletro.record.model

import com.google.gson.annotations.SerializedName

/**
 * The oil-price API's answer: one entry per province. province is not part of the answer; Api
 * sets it to the located province.
 */
data class OilListData(
    var result: List<OilData>?,
    var province: String
)

data class OilData(
    var city: String,
    @SerializedName("92h")
    var o92: String?,
    @SerializedName("95h")
    var o95: String?,
    @SerializedName("98h")
    var o98: String?,
    @SerializedName("0h")
    var o0: String?
)
