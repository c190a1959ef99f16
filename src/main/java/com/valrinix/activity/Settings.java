/*
 * A settings screen whose switch chooses between the ceresdev and ceres databases held by the
 * UserAccount singleton. Each toggle sets the database at once and flips switchedDeveloperMode,
 * and that flag survives recreation through the saved-state bundle. On every destruction the
 * settings preferences are saved. When the flag is set and the destruction is not a configuration
 * change, the user is logged out and sent to Login.
 */
package com.valrinix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.valrinix.activity.menu.NavMenuHandler;
import com.valrinix.ceresdroid.R;
import com.valrinix.core.UserAccount;

public class Settings
    extends PermissionsRequester
    implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Tracks the parity of toggles, not the last state. For example, on, then off, then on again
     * from an off start leaves it true, while on then off leaves it false, so there is no logout.
     */
    private boolean switchedDeveloperMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings_activity);
        // A recreation, such as on rotation, keeps whether the database was switched.
        switchedDeveloperMode = savedInstanceState != null && savedInstanceState.getBoolean("switchedDeveloperMode");

        Switch developerModeSwitch = (Switch) findViewById(R.id.settings_content_developer_mode_switch);
        // The checked state is set before the listener is attached, so this initial value does not
        // count as a toggle.
        developerModeSwitch.setChecked(UserAccount.getInstance().getDatabase().equals(UserAccount.Database.ceresdev));
        developerModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {

                if (checked) {
                    UserAccount.getInstance().setDatabase(UserAccount.Database.ceresdev);
                } else {
                    UserAccount.getInstance().setDatabase(UserAccount.Database.ceres);
                }

                // Flipping instead of setting true means switching back to the starting database
                // cancels the pending logout.
                switchedDeveloperMode = !switchedDeveloperMode;

            }
        });

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Only finishes; any logout and redirect to Login happens in onDestroy.
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onCreate, or the flag is lost on rotation.
        outState.putBoolean("switchedDeveloperMode", switchedDeveloperMode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Runs on every destruction, rotation included, so the chosen database is saved even when
        // no logout follows.
        UserAccount.getInstance().saveSettingsPreferences();

        // After a database change the session is ended and the user must log in again, once the
        // screen is left rather than recreated for a configuration change.
        if (switchedDeveloperMode && !isChangingConfigurations()) {

            UserAccount.getInstance().logout();
            startActivity(new Intent(this, Login.class));
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Navigation-drawer choices are handled by NavMenuHandler, and its return value is passed
        // straight back.
        return NavMenuHandler.handleNavigationItemSelected(this, item);
    }
}
