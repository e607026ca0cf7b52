package com.privevel.kekebo.profile;

/**
 * Receives a tap on an entry of the main grid (ItemMainAdapter), by its index in the grid.
 */
public interface MainInfoAdapterInterface {

    void onClick(int index);
}
