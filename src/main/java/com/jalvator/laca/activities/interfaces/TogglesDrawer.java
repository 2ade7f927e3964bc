/*
 * Lets code holding only this interface open or close a host's drawer.
 */
package com.jalvator.laca.activities.interfaces;

public interface TogglesDrawer {
    void toggleDrawer();
}
