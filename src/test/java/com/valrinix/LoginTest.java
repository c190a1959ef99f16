/*
 * Logs in through the Login screen against FieldServer and checks what is stored: the username in
 * preferences, and the server values both as files and in ServerValues. Failing logins, logout and
 * an offline start are each checked against the same stored state.
 */
package com.valrinix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valrinix.core.FilePojoBridge;
import com.valrinix.core.UserAccount;
import com.valrinix.server.ServerValues;
import com.valrinix.stub.FieldServer;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;

public class LoginTest extends AppTest {

  /**
   * Starts the app with no account, fills both login fields and taps fab. Host's tap settles for
   * 300 ms, so Main or a snackbar is showing when this returns.
   */
  private void logIn(String username, String password) {
    host.launch();
    host.type("login_activity_username_edit_text", username);
    host.type("login_activity_password_edit_text", password);
    host.tap("fab");
  }

  private String storedUsername() {
    // Reads the stored username, or null when none is stored.
    return stored().getString(UserAccount.getInstance().PREFERENCE_USERNAME, null);
  }

  @Test
  public void logInLoadsServerValuesStoresCredentialsAndOpensMain() {
    logIn("grower", "harvest");
    assertEquals("Main", host.top().getClass().getSimpleName());
    assertEquals("grower", storedUsername());
    // Each kind of server value is written as its own file under SERVER_VALUES.
    assertTrue(new File(FilePojoBridge.SERVER_VALUES, "farms").isFile());
    assertTrue(new File(FilePojoBridge.SERVER_VALUES, "activity_types").isFile());
    assertTrue(new File(FilePojoBridge.SERVER_VALUES, "issue_types").isFile());
    assertEquals("Creek Farm", ServerValues.getInstance().getFarms().get(0).toString());
  }

  @Test
  public void wrongCredentialsAnErrorPageOrNoServerStayOnLogin() {
    logIn("grower", "wrong");
    assertEquals("Invalid Credentials", snackbar());
    host.settle(3000);
    // The server answers with an HTML error page instead of login data.
    server.answerWith("<html><body>502 Bad Gateway</body></html>");
    host.tap("fab");
    assertEquals("Please Try Again", snackbar());
    host.settle(3000);
    FieldServer.stop();
    host.tap("fab");
    assertEquals("No Internet Connectivity", snackbar());
    assertEquals("Login", host.top().getClass().getSimpleName());
    // None of the three failed attempts stores a username.
    assertNull(storedUsername());
  }

  @Test
  public void logOutClearsCredentialsAndOpensLogin() {
    launchAs(UserAccount.Database.ceres);
    host.tap("Open navigation drawer");
    host.tap("Logout");
    assertEquals("Login", host.top().getClass().getSimpleName());
    assertNull(storedUsername());
    assertFalse(UserAccount.getInstance().exists());
  }

  @Test
  public void offlineSyncKeepsValuesSavedOnDevice() throws Exception {
    launchAs(UserAccount.Database.ceres);
    FieldServer.stop();
    // The server is down and the in-memory farms are emptied, so the two farms seen after relaunch
    // can only come from the files on the device.
    ServerValues.getInstance().setFarms(new ArrayList<>());
    host.launch();
    assertEquals(2, ServerValues.getInstance().getFarms().size());
    host.tap("Activities");
    assertTrue(shows("North Farm"));
  }
}
