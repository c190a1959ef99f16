/*
 * Collects a username and password and, when the button is tapped, checks them against the
 * authentication service on a worker thread via AsyncAuthenticate. A valid response starts a
 * download of server values. Only after that succeeds is Main started on a cleared task and the
 * credentials saved. The title shows which database UserAccount points at, and back does nothing
 * on this screen.
 */
package com.valrinix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.valrinix.activity.menu.NavMenuHandler;
import com.valrinix.ceresdroid.R;
import com.valrinix.core.UserAccount;
import com.valrinix.server.AsyncRetrieveServerValues;
import com.valrinix.server.ServiceRequester;
import com.valrinix.server.model.AuthenticationResponse;
import com.valrinix.ui.scaleview.ScaleEditText;
import com.valrinix.ui.view.TitleView;

import java.io.IOException;

public class Login extends PermissionsRequester implements NavigationView.OnNavigationItemSelectedListener {
  private Context context;
  private TitleView titleView;
  private DrawerLayout drawerLayout;
  private ScaleEditText username;
  private ScaleEditText password;
  private FloatingActionButton fab;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.login_activity);

    context = this;

    titleView = (TitleView)findViewById(R.id.login_content_title_view);
    // The ceres database shows Ceres; any other database shows Ceres Dev.
    if(UserAccount.getInstance().getDatabase().equals(UserAccount.Database.ceres))
      titleView.setTitle("Ceres");
    else
      titleView.setTitle("Ceres Dev");

    Toolbar toolbar = (Toolbar)findViewById(R.id.login_toolbar);
    drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
    ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
    drawerLayout.addDrawerListener(toggle);
    toggle.syncState();

    NavigationView navigationView = (NavigationView)findViewById(R.id.nav_view);
    navigationView.setNavigationItemSelectedListener(this);

    this.username = (ScaleEditText)findViewById(R.id.login_activity_username_edit_text);
    this.password = (ScaleEditText)findViewById(R.id.login_activity_password_edit_text);
    this.fab = (FloatingActionButton)findViewById(R.id.fab);

    this.fab.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Each tap starts a new task, because an AsyncTask instance can run only once.
        new AsyncAuthenticate().execute();
      }
    });
  }

  /**
   * Back is swallowed: super is not called, so the activity is not finished.
   */
  @Override
  public void onBackPressed() {

  }

  @Override
  public boolean onNavigationItemSelected(MenuItem item) {
    return NavMenuHandler.handleNavigationItemSelected(this, item);
  }

  /**
   * Inner, non-static class so it can read this activity's text fields and fab.
   */
  private class AsyncAuthenticate extends AsyncTask<Void, Void, String> {
    @Override
    protected void onPreExecute() {
      // Copies the fields into UserAccount on the main thread before doInBackground reads them
      // back from there.
      UserAccount.getInstance().setUsername(username.getText().toString());
      UserAccount.getInstance().setPassword(password.getText().toString());
    }

    @Override
    protected String doInBackground(Void... params) {
      String json = null;
      try {
        json = ServiceRequester.getAuthenticationService(UserAccount.getInstance().getUsername(), UserAccount.getInstance().getPassword(), UserAccount.getInstance().getDatabase());
      } catch (IOException ioe) {
        ioe.printStackTrace();
        json = null;
      }

      return json;
    }

    @Override
    protected void onProgressUpdate(Void... values) {}

    @Override
    protected void onPostExecute(String json) {
      // Null and empty responses are both treated as no connectivity.
      if ((json == null) || (json.equals("")))
        Snackbar.make(fab, "No Internet Connectivity", Snackbar.LENGTH_LONG).show();
      else {
        AuthenticationResponse authenticationResponse;
        try {
          authenticationResponse = new Gson().fromJson(json, AuthenticationResponse.class);
        } catch (JsonSyntaxException jse) {
          // A body that is not the expected JSON, such as an error page, is a server failure.
          Snackbar.make(fab, "Please Try Again", Snackbar.LENGTH_LONG).show();
          return;
        }
        // A non-empty error or a missing uid both count as rejected credentials.
        if((authenticationResponse.getError() != null) && !authenticationResponse.getError().equals(""))
          Snackbar.make(fab, "Invalid Credentials", Snackbar.LENGTH_LONG).show();
        else if(authenticationResponse.getUid() == null)
          Snackbar.make(fab, "Invalid Credentials", Snackbar.LENGTH_LONG).show();
        else {
          AsyncRetrieveServerValues asyncRetrieveServerValues = new AsyncRetrieveServerValues() {
            @Override
            public void onPostExecute(Boolean error) {
              // A null error flag counts as success.
              if ((error != null) && (error)) {
                Snackbar.make(fab, "Please Try Again", Snackbar.LENGTH_LONG).show();
              } else {
                super.onPostExecute(error);
                Intent intent = new Intent(context, Main.class);
                // Clears the back stack so back from Main cannot return here; credentials are
                // saved only after the server values loaded.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                UserAccount.getInstance().saveCredentials();
                finish();
              }
            }
          };

          asyncRetrieveServerValues.execute();
        }
      }
    }
  }
}
