/*
 * Subclass of FileProvider that adds no behaviour of its own.
 */
package com.privevel.kekebo.common.utils;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
