/*
 * Writes records straight into FilePojoBridge's storage, then relaunches so that Main sends them
 * to the server. Each test checks the server's records, the device's stored records and the Sync
 * Report dialog. Sent activities are removed and sent issues are archived, while records the
 * server refuses stay stored and are counted as failed.
 */
package com.valrinix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.valrinix.core.FilePojoBridge;
import com.valrinix.core.UserAccount;
import com.valrinix.server.ServerValues;
import com.valrinix.server.model.Activity;
import com.valrinix.server.model.Equipment;
import com.valrinix.server.model.Farm;
import com.valrinix.server.model.Issue;

import org.junit.Test;

public class SyncTest extends AppTest {

  @Test
  public void startOfMainSendsSavedRecordsAndReportsThem() throws Exception {
    launchAs(UserAccount.Database.ceres);
    Activity activity = new Activity();
    // Both records use farms taken from the server values loaded at launch.
    activity.setFarm(ServerValues.getInstance().getFarms().get(1));
    activity.setNotes("weeded");
    FilePojoBridge.getInstance().writeActivity(activity);
    Issue issue = new Issue();
    issue.setFarm(ServerValues.getInstance().getFarms().get(0));
    FilePojoBridge.getInstance().writeIssue(issue);

    // Relaunching starts Main again, which sends what was just written.
    host.launch();
    assertEquals("weeded", server.records("ceres", "activities").get(0).getAsJsonObject().get("notes").getAsString());
    assertEquals(1, server.records("ceres", "issues").size());
    assertTrue(FilePojoBridge.getInstance().getActivities().isEmpty());
    assertEquals(1, FilePojoBridge.getInstance().getArchivedIssues().size());
    host.tap("Sync Report");
    // The report has one line per kind of record sent, each ending in a newline.
    assertEquals("Activities Sent Successfully: 1\nIssues Sent Successfully: 1\n", text("message"));
  }

  @Test
  public void aRecordTheServerRefusesCountsAsFailedAndStaysToBeSentAgain() throws Exception {
    launchAs(UserAccount.Database.ceres);
    // Records for a farm with id 9 are refused by the server, as the assertions below show.
    Farm otherFarm = new Gson().fromJson("{\"id\": 9, \"name\": \"Test Farm\"}", Farm.class);
    Activity activity = new Activity();
    activity.setFarm(otherFarm);
    FilePojoBridge.getInstance().writeActivity(activity);
    Issue issue = new Issue();
    issue.setFarm(otherFarm);
    FilePojoBridge.getInstance().writeIssue(issue);
    Equipment equipment = new Equipment();
    equipment.setSerial(9999);
    equipment.setAction(Equipment.Action.INSTALL);
    // The equipment record also stays stored, but the report counts only activities and issues.
    FilePojoBridge.getInstance().writeEquipment(equipment);

    host.launch();
    // None of the activities reached the server.
    assertEquals(0, server.records("ceres", "activities").size());
    host.tap("Sync Report");
    assertEquals("Failed Activities: 1\nFailed Issues: 1\n", text("message"));
    assertEquals(1, FilePojoBridge.getInstance().getActivities().size());
    assertEquals(1, FilePojoBridge.getInstance().getIssues().size());
    assertEquals(1, FilePojoBridge.getInstance().getEquipment().size());
  }

  @Test
  public void nothingToSendShowsNoReport() {
    launchAs(UserAccount.Database.ceres);
    // With nothing stored, no Sync Report entry is shown.
    assertTrue(!shows("Sync Report"));
  }
}
