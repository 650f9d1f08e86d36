/*
 * Builds a CacheHolder from public fields that callers must set first, of which directory is
 * required. When maxSizeRatio is positive, the size comes from that share of the volume holding
 * the directory, passed with minSize and maxSize through a.a_2.i; otherwise the size is 0.
 */
package app.diskcache;

import android.os.StatFs;

import app.repository.E_2;
import app.repository.z;

import java.io.File;

import kotlinx.coroutines.CoroutineDispatcher;

public final class DiskCacheBuilder {
    public E_2 directory;
    public long minSize;
    public long maxSize;
    public double maxSizeRatio;
    public z fileSystem;
    public CoroutineDispatcher dispatcher;

    public final CacheHolder build() {
        long size;
        E_2 directory = this.directory;
        if(directory == null) {
            throw new IllegalStateException("directory == null");
        }

        double ratio = this.maxSizeRatio;
        if(ratio > 0) {
            try {
                File file = directory.e();
                file.mkdir();
                String dir = file.getAbsolutePath();
                StatFs stat = new StatFs(dir);
                // Volume bytes times the ratio: 0.02 on 1,000,000 blocks of 4096 bytes gives
                // 81,920,000 before a.a_2.i is applied.
                double sizes = ratio * stat.getBlockCountLong() * stat.getBlockSizeLong();
                size = a.a_2.i((long)sizes, this.minSize, this.maxSize);
            }
            catch(Exception ignore) {
                // Any failure, such as creating the directory or reading the volume stats, falls
                // back to minSize.
                size = this.minSize;
            }
        }
        else {
            size = 0L;
        }

        return new CacheHolder(size, this.fileSystem, directory, this.dispatcher);
    }
}
