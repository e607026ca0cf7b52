package com.privevel.kekebo.utils.richtext.comm;

import com.zhihu.matisse.engine.impl.GlideEngine;

/**
 * Image loading of the Matisse picker done with Glide 4, as the picker's own GlideEngine does it.
 */
public class MyGlideEngine extends GlideEngine {
}
