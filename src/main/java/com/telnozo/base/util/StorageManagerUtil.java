/*
 * Queries device storage through StatFs and through StorageManager methods reached by reflection.
 * getDiskInfo caches the volume array and disk list in the enum's fields and rebuilds the shared
 * diskIds list. getStorageBlockInfo fills a caller's StorageInfo with byte totals.
 */
package com.telnozo.base.util;

import android.content.Context;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: StorageManager管理类
 */
public enum StorageManagerUtil {
    INSTANCE;

    /**
     * Filled by getDiskInfo and null until that call first succeeds.
     */
    StorageVolume[] storageVolumes = null;
    List diskList = new ArrayList();
    private ArrayList mDiskList = new ArrayList();
    private ArrayList<String> diskIds = new ArrayList<>();

    public class StorageInfo {
        public String path;
        public long availableBytes;
        public long totalBytes;
    }
    /**
     * Byte totals are block counts times block size, so 1000 available blocks of 4096 bytes give
     * 4096000, and an empty or null path leaves info unchanged.
     */
    public static void getStorageBlockInfo(StorageInfo info) {
        String path = info.path;
        long availableBytes;
        long totalByte;
        if (TextUtils.isEmpty(path)) {
            return;
        }
        StatFs statFs = new StatFs(path);
        long blockSize = statFs.getBlockSizeLong();
        long totalBlocks = statFs.getBlockCountLong();
        long availableBlocks = statFs.getAvailableBlocksLong();
        totalByte = totalBlocks * blockSize;
        availableBytes = availableBlocks * blockSize;
        info.totalBytes = totalByte;
        info.availableBytes = availableBytes;
    }

    public class DiskEntry {
        public DiskEntry() {
            new ArrayList();
        }
    }


    public ArrayList<String> getDiskInfo(Context context) {
        StorageManager manager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        try {
            Method getVolumeList = StorageManager.class.getMethod("getVolumeList");
            Method getDisks = StorageManager.class.getMethod("getDisks");
            // Both calls target hidden StorageManager methods, and if either lookup fails, the
            // catch returns diskIds with its previous contents.
            storageVolumes = (StorageVolume[]) getVolumeList.invoke(manager);
            diskList = (List) getDisks.invoke(manager);
            //获取id
            Class diskInfoClass = Class.forName("android.os.storage.DiskInfo");
             Method getId = diskInfoClass.getMethod("getId");
            Field labelField = diskInfoClass.getField("label");
            Class storageVolumeClass = Class.forName("android.os.storage.StorageVolume");
            Method getVolumeId = storageVolumeClass.getMethod("getId");
            Method getStorageDescription = storageVolumeClass.getMethod("getDescription", Context.class);
            Method getPath = storageVolumeClass.getMethod("getPath");
            Method isRemovable = storageVolumeClass.getMethod("isRemovable");
            Method getState = StorageManager.class.getMethod("getVolumeState", String.class);

            // The list is cleared and refilled in place, so a list returned to an earlier caller
            // changes too, and a failure mid-loop leaves it partly filled.
            diskIds.clear();
            for (int i = 0;i < diskList.size();i++) {
                // Each element is an android.os.storage.DiskInfo, and its getId result is
                // collected in disk order.
                String id = (String) getId.invoke(diskList.get(i));
                diskIds.add(id);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return diskIds;
    }

    /**
     * 获取存储路径
     *
     * @return 存储路径数组
     */
    public String[] getStoragePath(Context context) {
        try {
            StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            Method getVolumePaths = StorageManager.class.getMethod("getVolumePaths");
            // Returns the hidden getVolumePaths result, or null when reflection fails.
            return (String[]) getVolumePaths.invoke(storageManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
