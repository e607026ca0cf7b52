/*
 * Contract for setting, renaming and reading a room type as strings.
 */
package com.privevel.kekebo.dialog;

public interface OpenRoomInterface {
    void setRoomType(String  Type);

    void updateTypeName(String typeName);

    String getRoomType();
}
