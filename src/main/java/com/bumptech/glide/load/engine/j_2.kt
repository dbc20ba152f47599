package com.bumptech.glide.load.engine

/** The premium screens' name for [DiskCacheStrategy]: c keeps the original gif data. */
object j_2 {
    @JvmField
    val c: DiskCacheStrategy = DiskCacheStrategy.DATA
}
