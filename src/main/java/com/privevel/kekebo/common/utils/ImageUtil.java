/*
 * Tells whether anything, whether a file or a directory, exists at a path.
 */
package com.privevel.kekebo.common.utils;

import java.io.File;

public class ImageUtil {

    public static boolean isFileExists(String path) {
        return new File(path).exists();
    }
}
