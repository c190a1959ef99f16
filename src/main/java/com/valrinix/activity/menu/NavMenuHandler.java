/*
 * Handles a tap on a navigation drawer entry. It closes the drawer at the start edge, then either
 * logs the user out and replaces the current screen with the login screen, or opens settings. Any
 * other item only closes the drawer, and the selection is always reported as handled.
 */
package com.valrinix.activity.menu;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;

import com.valrinix.activity.Login;
import com.valrinix.activity.Settings;
import com.valrinix.ceresdroid.R;
import com.valrinix.core.UserAccount;

public class NavMenuHandler {
    public static boolean handleNavigationItemSelected(Activity activity, MenuItem item) {
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        switch (item.getItemId()) {
            case R.id.nav_logout:
                UserAccount.getInstance().logout();
                activity.startActivity(new Intent(activity.getApplicationContext(), Login.class));
                // Finishing takes the current screen off the back stack, so pressing Back after
                // logout does not return to it.
                activity.finish();
                break;
            case R.id.nav_settings:
                activity.startActivity(new Intent(activity.getApplicationContext(), Settings.class));
                break;
        }
        return true;
    }
}
