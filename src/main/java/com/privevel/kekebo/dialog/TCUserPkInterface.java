/*
 * Callback receiving the id a TCuserPkDialog was built with.
 */
package com.privevel.kekebo.dialog;

public interface TCUserPkInterface {
    void btnPosion(String id);
}
