/*
 * Checks what the app shows at start: Login when no account is set, and the title, launchers and
 * loaded server values when one is. Text sizes scale with the screen width, and tile icons scale
 * with the tile width.
 */
package com.valrinix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.valrinix.ceresdroid.R;
import com.valrinix.core.UserAccount;
import com.valrinix.server.ServerValues;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class LaunchTest extends AppTest {

  @Test
  public void withoutAccountOpensLogin() {
    host.launch();
    assertEquals("Login", host.top().getClass().getSimpleName());
    assertEquals("Ceres", text("title_view_title"));
    assertTrue(shows("login_activity_username_edit_text"));
    assertTrue(shows("login_activity_password_edit_text"));
    // The username field must have a background drawable set.
    assertNotNull(host.find("login_activity_username_edit_text").getBackground());
  }

  @Test
  public void withAccountShowsHomeAndSyncs() {
    launchAs(UserAccount.Database.ceres);
    assertEquals("Ceres", text("title_view_title"));
    for (String launcher : new String[] {"Activities", "Equipment", "Issues", "Payments", "Sales"}) {
      // The launcher's name is the failure message, so a missing launcher is named in the failure.
      assertTrue(launcher, shows(launcher));
    }
    // Launching with an account has loaded the server values: two farms and at least one activity
    // type.
    assertEquals(2, ServerValues.getInstance().getFarms().size());
    assertFalse(ServerValues.getInstance().getActivityTypes().isEmpty());
  }

  @Test
  @Config(qualifiers = "w411dp-h731dp-xxhdpi")
  public void textFollowsTheScreenWidthAndTileIconsTheTileWidth() {
    launchAs(UserAccount.Database.ceres);
    // The sizes are pixels at the preferred width of 1440, scaled to this screen's 1233.
    assertEquals(112 * 1233 / 1440f, ((TextView) host.find("Ceres")).getTextSize(), 0.5);
    // 72 pixels at 1440 is about 61.7 here, and the equipment menu's 64 is about 54.8, each within
    // 0.5.
    assertEquals(72 * 1233 / 1440f, ((TextView) host.find("Activities")).getTextSize(), 0.5);
    host.tap("Equipment");
    assertEquals(64 * 1233 / 1440f, ((TextView) host.find("Gateways")).getTextSize(), 0.5);
    View tile = host.find("equipment_menu_gateways_launcher");
    // The icon takes a quarter of its tile's width, in integer pixels.
    assertEquals(tile.getWidth() / 4, tile.findViewById(R.id.tile_view_image).getWidth());
  }

  @Test
  public void devDatabaseIsTitledCeresDev() {
    launchAs(UserAccount.Database.ceresdev);
    assertEquals("Ceres Dev", text("title_view_title"));
  }
}
