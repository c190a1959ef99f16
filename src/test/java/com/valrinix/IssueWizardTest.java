/*
 * Drives the issue-logging wizard with Host taps, typing and back presses, and checks its
 * snackbars, titles and the records it leaves behind. The first test saves a full issue and reads
 * it back from the device's archive and from the records the server received. The other tests
 * check four things: each step refuses to move on without a choice, going back keeps earlier
 * choices, a save error can be retried, and a single farm skips the farm step. The last test
 * checks that the wizard ends when no server answers.
 */
package com.valrinix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.valrinix.core.FilePojoBridge;
import com.valrinix.core.UserAccount;
import com.valrinix.server.model.Issue;
import com.valrinix.stub.FieldServer;

import org.junit.Test;

import java.io.File;

public class IssueWizardTest extends AppTest {

  @Test
  public void logsAnIssueOnTheDevice() {
    launchAs(UserAccount.Database.ceres);
    host.tap("Issues");
    host.tap("Creek Farm");
    fab();
    host.tap("Disease");
    fab();
    host.tap("Mildew");
    fab();
    host.tap("Creek Field (2)");
    host.tap("Onions");
    fab();
    host.type("scale_edit_text_skeleton", "north end");
    fab();
    assertEquals("Issue Saved", snackbar());
    // settle(2500) runs the main looper through 2500 ms in 100 ms steps and waits until no
    // AsyncTask is still running, so the wizard has closed before top() is read.
    host.settle(2500);
    assertEquals("Main", host.top().getClass().getSimpleName());

    // Main's sync has sent the saved record and archived it.
    Issue saved = FilePojoBridge.getInstance().getArchivedIssues().get(0);
    assertEquals("Creek Farm", saved.getFarm().toString());
    assertEquals("Disease", saved.getIssueType().toString());
    assertEquals("Mildew", saved.getIssueSubtype().toString());
    assertEquals("Onions", saved.getCrops().get(0).toString());
    assertEquals("north end", saved.getNotes());
    JsonObject sent = server.records("ceres", "issues").get(0).getAsJsonObject();
    // The server got the farm only as its id, 2 for Creek Farm here, with no nested farm object.
    assertEquals(2, sent.get("farm_id").getAsInt());
    assertFalse(sent.has("farm"));
  }

  @Test
  public void eachStepChecksItsChoiceAndIssuesFollowTheirCategory() {
    launchAs(UserAccount.Database.ceres);
    host.tap("Issues");
    fab();
    assertEquals("Select a Farm", snackbar());
    host.tap("North Farm");
    fab();
    // The first press leaves the farm step; the second, with no category tapped, is refused.
    fab();
    assertEquals("Select an Issue Category", snackbar());
    host.tap("Pests");
    fab();
    // Mildew, a Disease issue in the first test, is not offered under Pests.
    assertFalse(shows("Mildew"));
    fab();
    assertEquals("Select an Issue", snackbar());
    host.tap("Aphids");
    fab();
    fab();
    assertEquals("Select Affected Crops", snackbar());
    host.tap("River Field (2)");
    host.tap("Beans");
    fab();
    // Each back press returns to the step before it with that step's choice still checked.
    host.back();
    assertTrue(checked("Beans"));
    host.back();
    assertTrue(checked("Aphids"));
    host.back();
    host.back();
    host.back();
    // Backing out of the first step asks before leaving.
    assertEquals("Exit Logging Issue?", text("alertTitle"));
    host.tap("EXIT");
    assertEquals("Main", host.top().getClass().getSimpleName());
  }

  @Test
  public void aFailedSaveCanBeRetried() {
    File saved = new File(FilePojoBridge.SAVED_ISSUES_FILE_NAME);
    launchAs(UserAccount.Database.ceresdev);
    host.tap("Issues");
    host.tap("Pests");
    fab();
    host.tap("Slugs");
    fab();
    host.tap("Test Plot (2)");
    host.tap("Lettuce");
    // A directory made at the save file's path makes writing the issue fail, so the last press
    // shows the error text that is passed to retrySaves.
    saved.mkdirs();
    fab();
    // The first press leaves the crop step and the second saves from the notes step.
    fab();
    retrySaves(saved, "ERROR SAVING ISSUE", "Issue Saved");
  }

  @Test
  public void oneFarmSkipsTheFarmStep() {
    launchAs(UserAccount.Database.ceresdev);
    host.tap("Issues");
    assertEquals("SELECT ISSUE CATEGORY", text("title_view_title"));
    // With one farm, a single back from the category step reaches Main with no exit dialog.
    host.back();
    assertEquals("Main", host.top().getClass().getSimpleName());
  }

  @Test
  public void withoutServerValuesTheWizardReturnsToMain() {
    // Stopping the server before launch leaves no farms to choose from.
    FieldServer.stop();
    launchAs(UserAccount.Database.ceres);
    host.tap("Issues");
    assertEquals("No Farms Found", text("alertTitle"));
    host.tap("OK");
    assertEquals("Main", host.top().getClass().getSimpleName());
  }
}
