package com.valrinix;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.valrinix.core.FilePojoBridge;
import com.valrinix.core.UserAccount;
import com.valrinix.host.Host;
import com.valrinix.server.ServerValues;
import com.valrinix.stub.FieldServer;
import com.valrinix.ui.scaleview.ScaleViewController;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * A fresh device for each test: the app's singletons and files are cleared, the user allows its
 * permissions, and the field server stand-in answers with its data as shipped.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

  protected FieldServer server;
  protected Host host;

  @Before
  public void freshDevice() throws Exception {
    server = FieldServer.start();
    clearStatics(UserAccount.class);
    clearStatics(ServerValues.class);
    clearStatics(FilePojoBridge.class);
    clearStatics(ScaleViewController.class);
    delete(new File(FilePojoBridge.ROOT));
    Host.grantPermissions();
    host = new Host();
  }

  @After
  public void serverBack() throws Exception {
    FieldServer.start();
  }

  private static void clearStatics(Class<?> type) throws Exception {
    for (Field field : type.getDeclaredFields()) {
      int modifiers = field.getModifiers();
      if (!Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || field.getType().isPrimitive()) continue;
      field.setAccessible(true);
      field.set(null, null);
    }
  }

  private static void delete(File file) {
    File[] children = file.listFiles();
    if (children != null) for (File child : children) delete(child);
    file.delete();
  }

  /** A stored account, as a login leaves it. */
  protected static void account(String username, String password, UserAccount.Database database) {
    UserAccount account = UserAccount.getInstance();
    account.setUsername(username);
    account.setPassword(password);
    account.setDatabase(database);
    account.saveCredentials();
    account.saveSettingsPreferences();
  }

  /** Launches the app as grower of the given database, past its first sync. */
  protected void launchAs(UserAccount.Database database) {
    account("grower", "harvest", database);
    host.launch();
    assertEquals("Main", host.top().getClass().getSimpleName());
  }

  /** The account's preferences as stored on the device. */
  protected static SharedPreferences stored() {
    return Host.app().getSharedPreferences(UserAccount.getInstance().PREFERENCES_NAME, 0);
  }

  protected String text(String idOrText) {
    return ((TextView) host.find(idOrText)).getText().toString();
  }

  protected void fab() {
    host.tap("fab");
  }

  protected String snackbar() {
    return text("snackbar_text");
  }

  /**
   * After a save failed because a folder stands at its file: a slow RETRY fails the same way, and
   * once the folder is gone the next RETRY saves.
   */
  protected void retrySaves(File blocked, String failed, String saved) {
    assertEquals(failed, snackbar());
    host.tapSlowly("RETRY", 1000);
    assertEquals(failed, snackbar());
    blocked.delete();
    host.tap("RETRY");
    assertEquals(saved, snackbar());
  }

  protected boolean shows(String idOrText) {
    try {
      return host.find(idOrText).getVisibility() == View.VISIBLE;
    } catch (AssertionError notShown) {
      return false;
    }
  }

  /** Whether the switch, or the check box in the row of the shown text, is checked. */
  protected boolean checked(String rowText) {
    View shown = host.find(rowText);
    if (shown instanceof CompoundButton) return ((CompoundButton) shown).isChecked();
    ViewGroup row = (ViewGroup) shown.getParent();
    for (int i = 0; i < row.getChildCount(); i++) {
      if (row.getChildAt(i) instanceof CheckBox) return ((CheckBox) row.getChildAt(i)).isChecked();
    }
    throw new AssertionError("No check box beside " + rowText);
  }

  protected Intent lastOutside() {
    return host.outside.get(host.outside.size() - 1);
  }
}
