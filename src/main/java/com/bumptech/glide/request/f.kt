package com.bumptech.glide.request

import com.bumptech.glide.load.engine.DiskCacheStrategy

/**
 * The premium screens' name for [RequestOptions]: d = diskCacheStrategy, o = skipMemoryCache.
 */
class f : RequestOptions() {
    fun d(strategy: DiskCacheStrategy): f = apply { diskCacheStrategy(strategy) }

    fun o(skip: Boolean): f = apply { skipMemoryCache(skip) }
}
