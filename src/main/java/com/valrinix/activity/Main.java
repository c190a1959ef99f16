/*
 * Sets the scale-view width, then opens Login and finishes when no account exists; otherwise it
 * starts a server sync and shows launchers for the app's sections. Each launcher tap goes through
 * startActivity(View), which opens the chosen section or shows Coming Soon. When the sync
 * finishes, AsyncSendServerDataSyncReport turns its counts into a text report. A Sync Report
 * snackbar action opens that report in a dialog.
 */
package com.valrinix.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.valrinix.activity.equipment.EquipmentMenu;
import com.valrinix.activity.menu.NavMenuHandler;
import com.valrinix.ceresdroid.R;
import com.valrinix.core.UserAccount;
import com.valrinix.server.ServerSync;
import com.valrinix.ui.scaleview.ScaleViewController;
import com.valrinix.ui.view.TitleView;

public class Main extends PermissionsRequester implements NavigationView.OnNavigationItemSelectedListener {
  /**
   * Passed to ScaleViewController before any layout is inflated.
   */
  private static final int PREFERRED_SCREEN_WIDTH = 1440;

  private Context context;
  private DrawerLayout drawerLayout;
  private TitleView titleView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    context = this;

    ScaleViewController.setPreferredScreenWidth_updateScaleViews(context, PREFERRED_SCREEN_WIDTH);

    // Without an account, Login is opened and this activity finished before any sync starts or
    // layout is set.
    if (!UserAccount.getInstance().exists()) {
      startActivity(new Intent(this, Login.class));
      finish();
      return;
    }

    // A sync starts each time Main is created with an account, and reports what it sent.
    new AsyncSendServerDataSyncReport().execute();

    setContentView(R.layout.main_activity);

    titleView = (TitleView)findViewById(R.id.main_content_title_view);
    // The ceres database shows Ceres; any other database shows Ceres Dev.
    if (UserAccount.getInstance().getDatabase().equals(UserAccount.Database.ceres))
      titleView.setTitle("Ceres");
    else
      titleView.setTitle("Ceres Dev");

    Toolbar toolbar = (Toolbar)findViewById(R.id.main_toolbar);

    drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
    ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
    drawerLayout.addDrawerListener(toggle);
    toggle.syncState();

    NavigationView navigationView = (NavigationView)findViewById(R.id.nav_view);
    navigationView.setNavigationItemSelectedListener(this);
  }

  @Override
  public void onBackPressed() {
    DrawerLayout drawer = (DrawerLayout)findViewById(R.id.drawer_layout);
    // Back closes an open drawer first; only with the drawer closed does the default back
    // behaviour run.
    if(drawer.isDrawerOpen(GravityCompat.START))
      drawer.closeDrawer(GravityCompat.START);
    else
      super.onBackPressed();
  }


  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.main, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    if (id == R.id.action_settings) {
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public boolean onNavigationItemSelected(MenuItem item) {
    return NavMenuHandler.handleNavigationItemSelected(this, item);
  }

  /**
   * Overloads startActivity with a View argument; the view's id picks the target. Activities and
   * issues start and then finish Main, equipment starts and keeps Main running, and payments and
   * sales only show Coming Soon. An id not listed falls through to finish() without starting
   * anything.
   */
  public void startActivity(View view){
    Snackbar comingSoonSnackBar = Snackbar.make(drawerLayout, "Coming Soon", Snackbar.LENGTH_SHORT);

    switch(view.getId()){
      case R.id.main_content_activities_launcher:
        startActivity(new Intent(this, Activity.class));
        break;
      case R.id.main_content_equipment_launcher:
        startActivity(new Intent(this, EquipmentMenu.class));
        return;
      case R.id.main_content_issues_launcher:
        startActivity(new Intent(this, Issue.class));
        break;
      case R.id.main_content_payments_launcher:
        comingSoonSnackBar.show();
        return;
      case R.id.main_content_sales_launcher:
        comingSoonSnackBar.show();
        return;
    }

    finish();
  }

  /**
   * Shows a Snackbar with a "Sync Report" action after sending data to the server; the action opens a dialog
   * summarising the sent and failed activities and issues.
   **/
  private class AsyncSendServerDataSyncReport extends ServerSync {
    @Override
    public void onPostExecute(PostSendStatus postSendStatus) {
      // ServerSync then refreshes the server values.
      super.onPostExecute(postSendStatus);
      // Adds one line per non-zero count, while a reported error replaces all of them with FATAL
      // ERROR. For example, 3 sent activities and 1 failed issue give two lines and the
      // sync-problem icon.
      String syncReport = "";
      // The icon starts as success, switches to sync-problem on any failed count, and is the sad
      // face on error.
      int alertDialogIcon = R.drawable.ic_cloud_successful;
      if (postSendStatus.getError() != null) {
        syncReport = syncReport + "FATAL ERROR";
        alertDialogIcon = R.drawable.ic_sad_face;
      } else{
        if (postSendStatus.getSentActivities() != 0) syncReport = syncReport + "Activities Sent Successfully: " + postSendStatus.getSentActivities() + "\n";
        if (postSendStatus.getFailedActivities() != 0) {
          syncReport = syncReport + "Failed Activities: " + postSendStatus.getFailedActivities() + "\n";
          alertDialogIcon = R.drawable.ic_sync_problem;
        }
        if (postSendStatus.getSentIssues() != 0) syncReport = syncReport + "Issues Sent Successfully: " + postSendStatus.getSentIssues() + "\n";
        if (postSendStatus.getFailedIssues() != 0) {
          syncReport = syncReport + "Failed Issues: " + postSendStatus.getFailedIssues() + "\n";
          alertDialogIcon = R.drawable.ic_sync_problem;
        }
      }

      final String finalSyncReport = syncReport;
      final int finalAlertDialogIcon = alertDialogIcon;
      // When nothing was sent or failed the report is empty and no snackbar is shown.
      if (!finalSyncReport.equals("")) {
        // The snackbar has no text, only the Sync Report action, and stays until dismissed; the
        // dialog's OK and cancel both just close it.
        Snackbar.make(drawerLayout, "", Snackbar.LENGTH_INDEFINITE)
                   .setAction("Sync Report", new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                       new AlertDialog.Builder(context)
                           .setTitle("Sync Report")
                           .setMessage(finalSyncReport)
                           .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                             public void onClick(DialogInterface dialog, int i) {
                             }
                           })
                           .setOnCancelListener(new DialogInterface.OnCancelListener() {
                             @Override
                             public void onCancel(DialogInterface dialog) {
                             }
                           })
                           .setIcon(finalAlertDialogIcon)
                           .show();
                     }
                   }).setActionTextColor(Color.WHITE)
                   .show();
      }
    }
  }
}
