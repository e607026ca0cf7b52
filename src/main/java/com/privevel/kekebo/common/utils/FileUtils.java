/*
 * Deletes a single regular file at a given path.
 */
package com.privevel.kekebo.common.utils;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * 删除文件，文件不存在时什么也不做
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        // Directories and missing paths return false without deleting anything.
        return file.isFile() && file.delete();
    }
}
