/*
 * Opens Settings from Main's navigation drawer and flips Developer mode. The first test checks
 * that the account moves to the dev database only once fab is pressed. The second checks that
 * flipping the switch back leaves the account as it was.
 */
package com.valrinix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valrinix.core.UserAccount;

import org.junit.Test;

public class SettingsTest extends AppTest {

  private void openSettings() {
    host.tap("Open navigation drawer");
    host.tap("Settings");
    assertEquals("Settings", host.top().getClass().getSimpleName());
  }

  @Test
  public void developerModeMovesTheAccountToCeresDev() {
    launchAs(UserAccount.Database.ceres);
    openSettings();
    assertFalse(checked("Developer mode"));
    host.tap("Developer mode");
    // Recreating Settings keeps the pending toggle and does not yet log the account out.
    host.rotate();
    assertEquals("Settings", host.top().getClass().getSimpleName());
    assertTrue(UserAccount.getInstance().exists());
    host.tap("fab");
    assertEquals("Login", host.top().getClass().getSimpleName());
    // The stored database value becomes 1; it is read with 0 as the default when unset.
    assertEquals(1, stored().getInt(UserAccount.getInstance().PREFERENCE_DATABASE, 0));
    assertFalse(UserAccount.getInstance().exists());
    assertEquals("Ceres Dev", text("title_view_title"));

    // Logging in again keeps the dev title and loads the values the Activities screen needs.
    host.type("login_activity_username_edit_text", "grower");
    host.type("login_activity_password_edit_text", "harvest");
    host.tap("fab");
    assertEquals("Ceres Dev", text("title_view_title"));
    host.tap("Activities");
    assertEquals("SELECT ACTIVITY", text("title_view_title"));
  }

  @Test
  public void switchingBackIsNoChange() {
    launchAs(UserAccount.Database.ceres);
    openSettings();
    host.tap("Developer mode");
    host.tap("Developer mode");
    host.back();
    assertEquals("Main", host.top().getClass().getSimpleName());
    assertTrue(UserAccount.getInstance().exists());
  }
}
