/*
 * Scans the cache directory once to total the files' sizes and count them, and records each file's
 * last-modified time in the shared fileTimes map.
 */
package com.lorsavia.schedule.util;

import java.io.File;

class CacheScanTask implements Runnable {
    final DiskCache.DiskCacheEntries cache;
    CacheScanTask(DiskCache.DiskCacheEntries cache) { this.cache = cache; }

    //扫描缓存目录，统计总容量和文件数目.
    @Override public void run() {
        int size = 0;
        int count = 0;
        final File[] cachedFiles = cache.directory.listFiles();
        // listFiles gives null when the directory is missing or unreadable; then totalSize and
        // fileCount keep their old values.
        if(cachedFiles != null) {
            for(final File file : cachedFiles) {
                size += DiskCache.DiskCacheEntries.getFileSize(cache, file);
                count += 1;
                cache.fileTimes.put(file, file.lastModified());
            }
            // The totals are set only after the loop, so readers never see a partial sum.
            cache.totalSize.set(size);
            cache.fileCount.set(count);
        }
    }
}
