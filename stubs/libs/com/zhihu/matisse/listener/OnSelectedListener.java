// Stand-in for Matisse 0.5.3 (com.zhihu.matisse.listener): told of the selection each time it changes.
package com.zhihu.matisse.listener;

import android.net.Uri;

import java.util.List;

public interface OnSelectedListener {
    void onSelected(List<Uri> uriList, List<String> pathList);
}
