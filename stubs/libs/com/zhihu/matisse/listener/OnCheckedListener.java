// Stand-in for Matisse 0.5.3 (com.zhihu.matisse.listener): told when the "original" box is ticked or cleared.
package com.zhihu.matisse.listener;

public interface OnCheckedListener {
    void onCheck(boolean isChecked);
}
