/*
 * Callback that BaseDialog invokes when its confirm image is tapped.
 */
package com.privevel.kekebo.dialog;

public interface BaseDialogInterface {
    void setApplyFor();
}
