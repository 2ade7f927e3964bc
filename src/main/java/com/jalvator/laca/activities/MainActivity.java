/*
 * The launcher activity shows activity_main, which holds the drawer layout. It implements
 * TogglesDrawer, so code that sees the activity only through that interface can open or close the
 * start-edge drawer.
 */
package com.jalvator.laca.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.jalvator.laca.R;
import com.jalvator.laca.activities.interfaces.TogglesDrawer;

/** The launcher activity: the Support screen beside a drawer. */
public class MainActivity extends FragmentActivity implements TogglesDrawer {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    @Override
    public void toggleDrawer() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Each call flips the state of the START drawer, so two calls in a row return it to
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START))
            drawer.closeDrawer(GravityCompat.START);
        else
            drawer.openDrawer(GravityCompat.START);
    }
}
