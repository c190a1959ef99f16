/*
 * Drives the equipment screens on a fresh device: which items each chooser lists, the text of the
 * detail dialogs, uninstalling, installing by scanned serial, retrying a failed save, and refusing
 * a bad serial or an empty name. Results on the server are checked by finding the serial among the
 * farms held by ServerValues.
 */
package com.valrinix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valrinix.core.FilePojoBridge;
import com.valrinix.core.UserAccount;
import com.valrinix.host.Host;
import com.valrinix.server.ServerValues;
import com.valrinix.server.model.Equipment;
import com.valrinix.server.model.Farm;
import com.valrinix.server.model.ValveControl;

import org.junit.Test;

import java.io.File;

public class EquipmentTest extends AppTest {

  private void open(String chooser) {
    launchAs(UserAccount.Database.ceres);
    host.tap("Equipment");
    host.tap(chooser);
  }

  /**
   * Searches every farm's equipment for the serial and fails the test when none matches.
   */
  private static Equipment serverSays(long serial) {
    for (Farm farm : ServerValues.getInstance().getFarms()) {
      for (Equipment equipment : farm.getEquipment()) if (equipment.getSerial() == serial) return equipment;
    }
    throw new AssertionError("No equipment " + serial);
  }

  @Test
  public void listsShowEquipmentInServiceOfTheirType() {
    open("Gateways");
    assertEquals("Gateway", host.top().getClass().getSimpleName());
    assertTrue(shows("Barn Gateway"));
    // Neither serial 1009, which is later installed as a gateway, nor the sensor River Probe
    // appears in the gateway list.
    assertFalse(shows("1009"));
    assertFalse(shows("River Probe"));
    assertTrue(shows("Install"));
    host.back();
    host.tap("Sensors");
    assertTrue(shows("North Farm (3)"));
    assertTrue(shows("Creek Farm (1)"));
    host.back();
    host.tap("Valves");
    assertTrue(shows("River Valve"));
    assertTrue(shows("Hill Valve"));
    assertFalse(shows("River Probe"));
    // The valve chooser offers no Install button.
    assertFalse(shows("Install"));
  }

  @Test
  public void detailsShowReadingsVersionsAndValves() {
    open("Gateways");
    host.tap("Barn Gateway");
    assertTrue(text("message").contains("firmware version: 2.3.4"));
    host.tap("OK");
    host.back();
    host.tap("Valves");
    host.tap("River Valve");
    String message = text("message");
    // The message is built line by line: readings first, then battery and versions, then the valve
    // mode, its paired sensor's moisture, and its settings.
    assertTrue(message, message.startsWith("air temperature: 70\u00b0F\nsoil moisture: 28%"));
    assertTrue(message, message.contains("battery: 3.5V\nhardware version: B\nfirmware version: 1.3"));
    assertTrue(message, message.contains("valve mode: sensor\nRiver Probe\n  moisture : 31%"));
    assertTrue(message, message.contains("  open : 25%\n  close: 45%\n  status: open"));
    host.tap("OK");
    // Before the valve's paired sensor has reported, the dialog shows no time for it.
    for (ValveControl valve : ServerValues.getInstance().getFarms().get(1).getValves()) valve.setLast_sensor_report(null);
    host.tap("River Valve");
    // The time after "at" is empty, which leaves "at " right before the line break.
    assertTrue(text("message").contains("River Probe\n  moisture : 31% at \n"));
    assertEquals("River Valve", text("alertTitle"));
    host.tap("OK");
    host.tap("Hill Valve");
    // A manual valve shows its status and ends with the problem line.
    assertTrue(text("message").endsWith("valve mode: manual\n  status: closed\n  VALVE PROBLEM!!!\n"));
  }

  @Test
  public void uninstallTakesItOutOfServiceOnTheServer() {
    open("Gateways");
    host.tap("Barn Gateway");
    host.tap("Uninstall");
    host.tap("YES, UNINSTALL Barn Gateway");
    // Confirming stores a REMOVE record among the archived equipment, and the server then has 1001
    // out of service.
    assertEquals(Equipment.Action.REMOVE, FilePojoBridge.getInstance().getArchivedEquipment().get(0).getAction());
    assertFalse(serverSays(1001).isService_state());
  }

  @Test
  public void installByScanPutsItInServiceOnTheServer() {
    // Gives the device a scanner and a location of 41.5, -93.6; the installed record's latitude
    // later shows the 41.5.
    Host.installScannerAndGps(41.5, -93.6);
    open("Sensors");
    host.tap("Install");
    host.scanned("2009");
    assertEquals("Sensor Installation", text("input_prompt_title"));
    host.type("input_prompt_edit_text", "Creek Probe 2");
    host.tap("Install");
    assertEquals("Creek Probe 2 Installed", snackbar());
    // Waits 2.5 s for the chooser to close back to Main.
    host.settle(2500);
    assertEquals("Main", host.top().getClass().getSimpleName());
    Equipment installed = serverSays(2009);
    assertTrue(installed.isService_state());
    assertEquals("Creek Probe 2", installed.getName());
    assertEquals(41.5, installed.getLatitude(), 0);
  }

  @Test
  public void aFailedSaveCanBeRetried() {
    File saved = new File(FilePojoBridge.SAVED_EQUIPMENT_FILE_NAME);
    // Unlike the activity test, this folder is made before launch. It blocks the saved-equipment
    // file until retrySaves removes it.
    saved.mkdirs();
    Host.installScannerAndGps(41.5, -93.6);
    open("Gateways");
    host.tap("Install");
    host.scanned("1009");
    host.type("input_prompt_edit_text", "Shed Gateway");
    host.tap("Install");
    retrySaves(saved, "ERROR SAVING Shed Gateway", "Shed Gateway Installed");
  }

  @Test
  public void aBadSerialOrAnEmptyNameIsRefused() {
    Host.installScannerAndGps(41.5, -93.6);
    open("Gateways");
    host.tap("Install");
    // A serial holding a letter is refused with a snackbar.
    host.scanned("12A");
    assertEquals("Bad Serial Number", snackbar());
    host.settle(3000);
    host.tap("Install");
    host.scanned("1009");
    // Pressing Install with no name typed keeps the prompt open and stores nothing.
    host.tap("Install");
    assertEquals("Give this device a name", snackbar());
    assertEquals("Gateway Installation", text("input_prompt_title"));
    assertTrue(FilePojoBridge.getInstance().getEquipment().isEmpty());
  }
}
