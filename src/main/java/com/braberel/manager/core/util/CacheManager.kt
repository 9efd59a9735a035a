/*
 * Reports and clears the app's on-disk caches: the image-compression cache directory and the
 * Downloads folder under the app's external files. getCacheSize sums both trees recursively and
 * formats the total in 1024-based units. clearCache also wipes cached entries in
 * LMManagerSharePref, deletes the files on ioThread, and then runs the callback on mainThread.
 */
package com.braberel.manager.core.util

import android.content.Context
import android.os.Environment

import com.braberel.manager.app.LMManagerSharePref
import com.braberel.manager.core.extension.ioThread
import com.braberel.manager.core.extension.mainThread
import com.braberel.manager.uitls.FileUtil

import io.reactivex.Completable

import java.io.File

import uama.com.image.compress.ImageCompressFactory

object CacheManager {
    fun getCacheSize(context: Context): String {
        val compressedCacheDir = File(ImageCompressFactory.getCompressCacheDir(context))
        val externalFilesDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        // This walks every file synchronously, so large trees make the call slow on the caller's
        // thread.
        val fileSize = dirSize(compressedCacheDir) +
                dirSize(externalFilesDir)
        return humanReadableByteCount(fileSize)
    }

    private fun dirSize(dir: File?): Long {
        if (dir == null) {
            return 0
        }
        var result: Long = 0
        // listFiles returns null for a missing or unreadable directory, which then counts as 0
        // bytes; subdirectories are summed recursively.
        val fileList = dir.listFiles()
        fileList?.forEach { file ->
            result += if (file.isFile) {
                file.length()
            } else {
                dirSize(file)
            }
        }
        return result
    }

    private fun humanReadableByteCount(bytes: Long): String {
        if (bytes < 1024) return "${bytes}B"
        // z is the largest power of 1024 not above the size; e.g. 1536 bytes gives z = 1 and
        // "1.50K", and 5,242,880 bytes gives z = 2 and "5.00M".
        val z = (Math.log(bytes.toDouble()) / Math.log(1024.0)).toInt()
        return String.format("%.2f%s", bytes.toDouble() / Math.pow(1024.0, z.toDouble()), "KMGTPE"[z - 1])
    }

    fun clearCache(context: Context, callback: (() -> Unit)?) {
        // If any step throws, the error is only printed and the callback never runs.
        Completable.fromAction {
            LMManagerSharePref.clearBuildRoomCache()
            LMManagerSharePref.clearDeviceManager(context)
            ImageCompressFactory.clearCacheFiles(context)

            val externalFilesDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            FileUtil.deleteDirectoryTree(externalFilesDir)
        }
                .subscribeOn(ioThread)
                .observeOn(mainThread)
                .subscribe({
                    callback?.invoke()
                }, { error ->
                    error.printStackTrace()
                })
    }

}
