/*
 * Checks how Login handles a camera permission that the user denies, using Robolectric's shadows
 * of the application and the package manager. denyCamera builds the shared start. The two tests
 * then take the two branches that depend on whether the system would show a rationale: asking
 * again for the camera alone, or showing a dialog that opens the app's settings page.
 */
package com.valrinix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.valrinix.host.Host;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class PermissionsTest extends AppTest {

  /**
   * The order matters: Login's first request must ask for exactly these three, in this order.
   */
  private static final String[] ALL = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
      Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION};

  /** The user, at the system's prompt, denies the camera. */
  private ShadowActivity denyCamera(boolean askAgain) {
    shadowOf(Host.app()).denyPermissions(ALL);
    host.launch();
    ShadowActivity login = shadowOf(host.top());
    assertArrayEquals(ALL, login.getLastRequestedPermission().requestedPermissions);
    // Granting the other two leaves the camera as the only permission still missing when the
    // result arrives.
    shadowOf(Host.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
    shadowOf(Host.app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, askAgain);
    // The result is delivered by hand, as the system would deliver it after its prompt.
    host.top().onRequestPermissionsResult(0, new String[] {Manifest.permission.CAMERA},
        new int[] {PackageManager.PERMISSION_DENIED});
    // 300 ms lets Login's response run and lets Host pass on any intent it started.
    host.settle(300);
    return login;
  }

  @Test
  public void aDenialTheSystemWillAskAgainIsAskedAgain() {
    ShadowActivity login = denyCamera(true);
    assertArrayEquals(new String[] {Manifest.permission.CAMERA}, login.getLastRequestedPermission().requestedPermissions);
    // Asking again shows no dialog of the app's own.
    assertTrue(Host.dialogs().isEmpty());
  }

  @Test
  public void aLastingDenialLeadsToTheAppsSettings() {
    denyCamera(false);
    // Taken before the tap, because once Login finishes Host drops it from its stack and top() no
    // longer returns it.
    android.app.Activity login = host.top();
    assertEquals("We Are Missing Some Permissions", text("alertTitle"));
    host.tap("Settings");
    Intent settings = lastOutside();
    assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
    // The data URI names the app's own package.
    assertEquals("package:com.valrinix.ceresdroid", settings.getDataString());
    assertTrue(login.isFinishing());
  }
}
