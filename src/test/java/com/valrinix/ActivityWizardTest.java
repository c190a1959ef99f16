/*
 * Drives the activity-recording wizard against the test FieldServer, tapping choices and pressing
 * the floating button to move on. The tests cover a full recording and its sync, the prompts for a
 * step with no choice, what Back keeps, how a change of farm resets later steps, retrying a failed
 * save, the one-farm shortcut, and the exit when no server data arrived.
 */
package com.valrinix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.valrinix.ceresdroid.R;
import com.valrinix.core.FilePojoBridge;
import com.valrinix.core.UserAccount;
import com.valrinix.server.model.Activity;
import com.valrinix.stub.FieldServer;

import org.junit.Test;

import java.io.File;

public class ActivityWizardTest extends AppTest {

  @Test
  public void recordsAnActivityOnTheDevice() {
    launchAs(UserAccount.Database.ceres);
    host.tap("Activities");
    assertEquals("SELECT FARM", text("title_view_title"));
    host.tap("North Farm");
    fab();
    host.tap("Irrigation");
    fab();
    host.tap("River Field (2)");
    host.tap("Sweet Corn");
    fab();
    assertEquals("ENTER LABOR", text("title_view_title"));
    // Ben's hours are left empty. Only the first saved labor entry, Ana's 2.5, is checked later.
    host.type("Ana Ruiz", "2.5");
    host.type("Ben Okafor", "");
    fab();
    // The materials step shows the unit of measure, tons here, in parentheses.
    assertTrue(host.screen().contains("<(tons)>"));
    host.type("Compost", "1.25");
    // A digit put in before the point, where the caret stands, gives 10.25.
    View compostRow = (View) host.find("Compost").getParent();
    ((EditText) compostRow.findViewById(R.id.input_list_item_value)).getText().insert(1, "0");
    host.type("Drip Tape", "");
    fab();
    host.type("scale_edit_text_skeleton", "east rows only");
    fab();
    assertEquals("Activity Saved", snackbar());
    host.settle(2500);
    assertEquals("Main", host.top().getClass().getSimpleName());

    // Main's sync has sent the saved record and archived it.
    FilePojoBridge.getInstance().update();
    // After the files are re-read, nothing is pending and the record sits among the archived
    // activities.
    assertTrue(FilePojoBridge.getInstance().getActivities().isEmpty());
    Activity saved = FilePojoBridge.getInstance().getArchivedActivities().get(0);
    assertEquals("North Farm", saved.getFarm().toString());
    assertEquals("Irrigation", saved.getActivityType().toString());
    assertEquals("Sweet Corn", saved.getCrops().get(0).toString());
    assertEquals(1, saved.getCrops().size());
    assertEquals("Ana Ruiz", saved.getLabor().get(0).getUser().toString());
    assertEquals(2.5, saved.getLabor().get(0).getHours(), 0);
    assertEquals("Compost", saved.getMaterial().get(0).getInventory().toString());
    assertEquals(10.25, saved.getMaterial().get(0).getUsed(), 0);
    assertEquals("east rows only", saved.getNotes());
    JsonObject sent = server.records("ceres", "activities").get(0).getAsJsonObject();
    // The sent JSON carries farm_id and no nested farm, because the farm-excluding Gson leaves the
    // Farm field out.
    assertEquals(1, sent.get("farm_id").getAsInt());
    assertFalse(sent.has("farm"));
    assertEquals("Irrigation", sent.getAsJsonObject("activityType").get("name").getAsString());
  }

  @Test
  public void eachStepChecksItsChoiceAndBackKeepsThem() {
    launchAs(UserAccount.Database.ceres);
    host.tap("Activities");
    fab();
    assertEquals("Select a Farm", snackbar());
    host.tap("North Farm");
    fab();
    // The first press moves on to the activity step; the second, made with no activity chosen, is
    // refused.
    fab();
    assertEquals("Select an Activity", snackbar());
    host.tap("Irrigation");
    fab();
    fab();
    assertEquals("Select Affected Crops", snackbar());
    host.tap("River Field (2)");
    host.tap("Beans");
    fab();
    host.type("Ben Okafor", "4");
    // Two presses of Back return through the crop step to the activity step, whose choices stay
    // checked. Going forward again shows the typed 4 kept, displayed as 4.0.
    host.back();
    assertTrue(checked("Beans"));
    host.back();
    assertTrue(checked("Irrigation"));
    fab();
    fab();
    assertTrue(host.screen().contains("<4.0>"));
  }

  @Test
  public void anotherFarmClearsCropsAndMaterialsAndLeavingWithCropsWarns() {
    launchAs(UserAccount.Database.ceres);
    host.tap("Activities");
    host.tap("North Farm");
    fab();
    host.tap("Planting");
    fab();
    host.tap("Hill Field (1)");
    host.tap("Tomatoes");
    fab();
    fab();
    host.type("Drip Tape", "12");
    fab();
    // From the notes step, five presses of Back reach the farm step and the sixth tries to leave,
    // which warns because crops were chosen.
    for (int step = 0; step < 6; step++) host.back();
    assertEquals("Exit Recording Activity?", text("alertTitle"));
    host.tap("KEEP RECORDING");
    host.tap("Creek Farm");
    fab();
    fab();
    host.tap("Creek Field (2)");
    assertFalse(checked("Garlic"));
    host.tap("Garlic");
    // Four presses pass labor, materials and notes and then save. The Drip Tape entered for North
    // Farm is gone from the saved record.
    for (int step = 0; step < 4; step++) fab();
    host.settle(2500);
    assertTrue(FilePojoBridge.getInstance().getArchivedActivities().get(0).getMaterial().isEmpty());
  }

  @Test
  public void aFailedSaveCanBeRetried() {
    File saved = new File(FilePojoBridge.SAVED_ACTIVITIES_FILE_NAME);
    launchAs(UserAccount.Database.ceresdev);
    host.tap("Activities");
    host.tap("Weeding");
    fab();
    host.tap("Test Plot (2)");
    host.tap("Kale");
    // A folder made at the saved-activities path makes the save fail until retrySaves removes it.
    saved.mkdirs();
    for (int step = 0; step < 4; step++) fab();
    retrySaves(saved, "ERROR SAVING ACTIVITY", "Activity Saved");
  }

  @Test
  public void oneFarmSkipsTheFarmStep() {
    launchAs(UserAccount.Database.ceresdev);
    host.tap("Activities");
    // With one farm, the wizard opens at the activity step, and Back from there returns straight
    // to Main.
    assertEquals("SELECT ACTIVITY", text("title_view_title"));
    host.back();
    assertEquals("Main", host.top().getClass().getSimpleName());
  }

  @Test
  public void withoutServerValuesTheWizardReturnsToMain() {
    // With the server stopped no farms arrive, so the wizard shows an alert and OK returns to
    // Main. AppTest restarts the server afterwards.
    FieldServer.stop();
    launchAs(UserAccount.Database.ceres);
    host.tap("Activities");
    assertEquals("No Farms Found", text("alertTitle"));
    host.tap("OK");
    assertEquals("Main", host.top().getClass().getSimpleName());
  }
}
