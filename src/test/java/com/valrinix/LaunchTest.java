package com.valrinix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valrinix.core.UserAccount;
import com.valrinix.server.ServerValues;

import org.junit.Test;

public class LaunchTest extends AppTest {

  @Test
  public void withoutAccountOpensLogin() {
    host.launch();
    assertEquals("Login", host.top().getClass().getSimpleName());
    assertEquals("Ceres", text("title_view_title"));
    assertTrue(shows("login_activity_username_edit_text"));
    assertTrue(shows("login_activity_password_edit_text"));
  }

  @Test
  public void withAccountShowsHomeAndSyncs() {
    launchAs(UserAccount.Database.ceres);
    assertEquals("Ceres", text("title_view_title"));
    for (String launcher : new String[] {"Activities", "Equipment", "Issues", "Payments", "Sales"}) {
      assertTrue(launcher, shows(launcher));
    }
    assertEquals(2, ServerValues.getInstance().getFarms().size());
    assertFalse(ServerValues.getInstance().getActivityTypes().isEmpty());
  }

  @Test
  public void devDatabaseIsTitledCeresDev() {
    launchAs(UserAccount.Database.ceresdev);
    assertEquals("Ceres Dev", text("title_view_title"));
  }
}
