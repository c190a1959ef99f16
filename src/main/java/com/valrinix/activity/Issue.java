/*
 * Walks the user through five steps to log a crop issue: farm, issue category, issue, affected
 * crops and notes. These build one issue object, which is written through FilePojoBridge at the
 * end. FragmentSequencer supplies the step position and navigation, and getFragment builds each
 * step's fragment from the issue's current values. The floating button checks that the current
 * step has a selection, copies it into the issue with a setX helper and advances, while back
 * copies the selection before leaving a step. On the last step the button hands the issue to
 * AsyncIssueWriter on a worker thread, which then returns to Main or offers a retry.
 */
package com.valrinix.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.MainThread;
import android.support.annotation.WorkerThread;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.valrinix.activity.menu.NavMenuHandler;
import com.valrinix.ceresdroid.R;
import com.valrinix.core.FilePojoBridge;
import com.valrinix.core.FragmentProvider;
import com.valrinix.server.ServerValues;
import com.valrinix.server.model.Crop;
import com.valrinix.server.model.Farm;
import com.valrinix.server.model.IssueSubtype;
import com.valrinix.server.model.IssueType;
import com.valrinix.ui.SelectableItem;
import com.valrinix.ui.fragment.NoteTaker;
import com.valrinix.ui.fragment.chooser.Chooser;
import com.valrinix.ui.fragment.expandablechooser.ExpandableChooser;
import com.valrinix.ui.view.TitleView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Issue extends FragmentSequencer implements NavigationView.OnNavigationItemSelectedListener {
  /**
   * Step titles indexed by sequencer position; their order must match the cases in getFragment and
   * in the fab's click switch, and the last index (4) marks the step whose button saves.
   */
  private static final ArrayList<String> TITLES = new ArrayList<String>() {{
    add("SELECT FARM");
    add("SELECT ISSUE CATEGORY");
    add("SELECT ISSUE");
    add("SELECT CROPS");
    add("NOTES");
  }};

  /**
   * Holds this activity so anonymous listeners and dialogs can use it and cast it back to Issue to
   * finish it.
   */
  private Context context;
  /**
   * The issue being built; created in onCreate, stamped with the current time, and filled in step
   * by step.
   */
  private com.valrinix.server.model.Issue issue;
  private TitleView titleView;
  private FloatingActionButton fab;
  /**
   * True when only one farm has crops, so the farm step is skipped and back from step 1 leaves the
   * flow instead.
   */
  private boolean singleFarm;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    context = this;

    String dataNotFoundMessage = null;
    // The first missing data set wins, checked in the order farms, activity types, farms with
    // crops; for example, with farms present but no activity types the message is Missing Data.
    if ((ServerValues.getInstance().getFarms() == null) || ServerValues.getInstance().getFarms().isEmpty())
      dataNotFoundMessage = "No Farms Found";
    else if ((ServerValues.getInstance().getActivityTypes() == null) || ServerValues.getInstance().getActivityTypes().isEmpty())
      dataNotFoundMessage = "Missing Data";
    else if ((ServerValues.getInstance().getFarmsWithCrops() == null) || ServerValues.getInstance().getFarmsWithCrops().isEmpty())
      dataNotFoundMessage = "No Crops Found";

    final String finalDataNotFoundMessage = dataNotFoundMessage;
    if (finalDataNotFoundMessage != null) {
      // The alert is posted 250 ms later; both OK and cancelling it open Main and finish this
      // activity.
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          new AlertDialog.Builder(context)
                             .setTitle(finalDataNotFoundMessage)
                             .setMessage("Please connect to the internet and restart this application to sync with our servers.")
                             .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                               public void onClick(DialogInterface dialog, int i) {
                                 startActivity(new Intent(context, Main.class));
                                 ((Issue)context).finish();
                               }
                             })
                             .setOnCancelListener(new DialogInterface.OnCancelListener() {
                               @Override
                               public void onCancel(DialogInterface dialog) {
                                 startActivity(new Intent(context, Main.class));
                                 ((Issue)context).finish();
                               }
                             })
                             .setIcon(R.drawable.ic_alert_black)
                             .show();
        }
      }, 250);
      // Returns before the layout is set, so fab, titleView and issue stay null and no step is
      // shown.
      return;
    }

    setContentView(R.layout.issue_activity);

    issue = new com.valrinix.server.model.Issue();
    issue.setDate(new Date());

    titleView = (TitleView)findViewById(R.id.issue_content_title);

    // Set before the first setFragment call below, which places step fragments in this container.
    fragmentContainerId = R.id.issue_content_fragment_container;

    fab = (FloatingActionButton)findViewById(R.id.fab);
    fab.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Each case casts the current fragment to the type getFragment returns for that position,
        // so the two switches must stay in step.
        Fragment fragment = getCurrentFragment();
        switch(getPosition()) {
          case 0:
            if (((Chooser)fragment).getSelected().isEmpty())
              Snackbar.make(fab, "Select a Farm", Snackbar.LENGTH_LONG).show();
            else {
              setFarm(fragment);
              next();
            }
            break;
          case 1:
            if (((Chooser)fragment).getSelected().isEmpty())
              Snackbar.make(fab, "Select an Issue Category", Snackbar.LENGTH_LONG).show();
            else {
              setIssueType(fragment);
              next();
            }
            break;
          case 2:
            if (((Chooser)fragment).getSelected().isEmpty())
              Snackbar.make(fab, "Select an Issue", Snackbar.LENGTH_LONG).show();
            else {
              setIssueSubtype(fragment);
              next();
            }
            break;
          case 3:
            if (((ExpandableChooser)fragment).getSelected().isEmpty())
              Snackbar.make(fab, "Select Affected Crops", Snackbar.LENGTH_LONG).show();
            else {
              setCrops(fragment);
              next();
            }
            break;
          case 4:
            // The notes step requires no input; whatever the NoteTaker holds is copied in, and
            // then the issue is saved.
            setNotes(fragment);
            // Off until the save fails, so further taps don't save the issue again.
            fab.setEnabled(false);
            new AsyncIssueWriter(context, issue, fab)
                    .execute();

            break;
        }
      }
    });

    // setFragment is overridden to update fab and titleView, so both must be found before this
    // first call.
    setFragment(0);

    List<Farm> farmsWithCrops = ServerValues.getInstance().getFarmsWithCrops();
    // With exactly one farm with crops, that farm is set directly and the flow jumps to step 1;
    // with two or more, the user picks one at step 0. An empty list cannot reach here because the
    // check above returns first.
    if(farmsWithCrops.size() == 1) {
      issue.setFarm(farmsWithCrops.get(0));
      singleFarm = true;
      next();
    }

    Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);

    DrawerLayout drawer = (DrawerLayout)findViewById(R.id.drawer_layout);
    ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
    drawer.addDrawerListener(toggle);
    toggle.syncState();

    NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
    navigationView.setNavigationItemSelectedListener(this);
  }

  /**
   * Accessor. Returns the Fragment specified by the provided position as identified in {@link FragmentSequencer}
   * @param position The position of the Fragment to return
   * @return The Fragment corresponding to the position specified
   **/
  @Override
  protected Fragment getFragment(int position) {
    switch(position) {
      case 0:
        return FragmentProvider.getFarmWithCropsChooser(issue.getFarm());
      case 1:
        return FragmentProvider.getIssueTypeChooser(issue);
      case 2:
        return FragmentProvider.getIssueSubtypeChooser(issue);
      case 3:
        // Passes the chosen farm and any crops already picked; setFarm empties the crops whenever
        // the farm changes, so crops from another farm are not passed here.
        return FragmentProvider.getCropsExpandableChooser(issue.getFarm(), issue.getCrops());
      case 4:
        return FragmentProvider.getNoteTaker(issue.getNotes());
      default:
        return null;
    }
  }


  @Override
  protected void setFragment(int position) {
    super.setFragment(position);
    // Position 4, the last of the five titles, shows the done icon; every other step shows the
    // forward icon.
    if(getPosition() == TITLES.size() - 1)
      fab.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_done_white));
    else
      fab.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_forward_white));

    titleView.setTitle(TITLES.get(getPosition()));
  }

  @Override
  public void onBackPressed() {
    DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
    // Without the drawer layout, as after onCreate returned early for missing data, back does
    // nothing.
    if(drawer == null)
      return;
    else if (drawer.isDrawerOpen(GravityCompat.START))
      drawer.closeDrawer(GravityCompat.START);
    else {
      // Before leaving a step, its selection is copied into the issue, so going forward again
      // rebuilds that step from it via getFragment; position 0 is not copied, since the farm is
      // set only when moving forward.
      Fragment fragment = getCurrentFragment();
      int position = getPosition();
      switch(position) {
        case 1:
          setIssueType(fragment);
          break;
        case 2:
          setIssueSubtype(fragment);
          break;
        case 3:
          setCrops(fragment);
          break;
        case 4:
          setNotes(fragment);
          break;
      }

      // With the farm step skipped, back from step 1 is handled as leaving the first step rather
      // than showing a farm chooser the user never saw.
      if(singleFarm && (position == 1))
            onBackFirstFragment();
      else
        back();
    }
  }

  @Override
  protected void onBackFirstFragment() {
    // Asks for confirmation only once crops have been chosen; before that it returns to Main
    // straight away. KEEP Logging just closes the dialog.
    if ((issue.getCrops() != null) && (!issue.getCrops().isEmpty())) {
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          new AlertDialog.Builder(context)
                  .setTitle("Exit Logging Issue?")
                  .setMessage("WARNING: Any data you have entered will be lost.")
                  .setNegativeButton("KEEP Logging", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int i) {
                    }
                  })
                  .setPositiveButton("EXIT", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int i) {
                      startActivity(new Intent(context, Main.class));
                      ((Issue) context).finish();
                    }
                  })
                  .setIcon(R.drawable.ic_alert_black)
                  .show();
        }
      }, 250);
    }
    else {
      startActivity(new Intent(context, Main.class));
      ((Issue) context).finish();
    }
  }

  /**
   * Takes the first selected item. Crops are reset to an empty list only when the farm differs
   * from the current one; for example, switching from Farm A to Farm B drops A's crops, while
   * choosing A again keeps them.
   */
  private void setFarm(Fragment fragment) {
    Chooser chooser = (Chooser)fragment;
    if(!chooser.getSelected().isEmpty()) {
      Farm selectedFarm = (Farm) ((SelectableItem)chooser.getSelected().get(0)).getValue();
      if(!selectedFarm.equals(issue.getFarm())) {
        issue.setFarm(selectedFarm);
        issue.setCrops(new ArrayList<Crop>());
      }
    }
  }

  private void setIssueType(Fragment fragment) {
    Chooser chooser = (Chooser)fragment;
    if(!chooser.getSelected().isEmpty())
      issue.setIssueType((IssueType) ((SelectableItem)chooser.getSelected().get(0)).getValue());
  }

  private void setIssueSubtype(Fragment fragment) {
    Chooser chooser = (Chooser)fragment;
    if(!chooser.getSelected().isEmpty())
      issue.setIssueSubtype((IssueSubtype) ((SelectableItem)chooser.getSelected().get(0)).getValue());
  }

  /**
   * Replaces the issue's crops with a new list of everything selected; an empty selection gives an
   * empty list.
   */
  private void setCrops(Fragment fragment) {
    ArrayList<Crop> crops = new ArrayList<>();
    ArrayList<Object> uncastedCrops = ((ExpandableChooser)fragment).getSelected();
    for(Object uncastedCrop : uncastedCrops)
      crops.add((Crop)uncastedCrop);

    issue.setCrops(crops);
  }

  private void setNotes(Fragment fragment) {
    issue.setNotes(((NoteTaker)fragment).getNotes());
  }


  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.main, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    //noinspection SimplifiableIfStatement
    if (id == R.id.action_settings) {
      // The settings item is consumed without any action.
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public boolean onNavigationItemSelected(MenuItem item) {
    // Drawer navigation is delegated to NavMenuHandler.
    return NavMenuHandler.handleNavigationItemSelected(this, item);
  }

  /**
   * Static, so it reaches the activity only through its context field; the view is the fab, which
   * the caller disables while saving.
   */
  private static class AsyncIssueWriter extends AsyncTask<Void, Void, Exception> {
    private final Context context;
    private final com.valrinix.server.model.Issue issue;
    private final View view;

    public AsyncIssueWriter(Context context, com.valrinix.server.model.Issue issue, View view) {
      this.context = context;
      this.issue = issue;
      this.view = view;
    }

    @Override
    @WorkerThread
    protected Exception doInBackground(Void... params) {
      Exception exception = null;
      try {
        // Runs off the main thread; only IOException is caught, and it is returned for
        // onPostExecute rather than thrown.
        FilePojoBridge.getInstance().writeIssue(issue);
      } catch (IOException ioe) {
        ioe.printStackTrace();
        exception = ioe;
      }

      return exception;
    }

    @Override
    @MainThread
    public void onPostExecute(Exception exception) {
      // On failure the fab is re-enabled and an indefinite yellow snackbar offers RETRY, which
      // starts a new writer with the same issue and view, since an AsyncTask instance can run only
      // once.
      if (exception != null) {
        view.setEnabled(true);
        Snackbar snackbar = Snackbar.make(view, "ERROR SAVING ISSUE", Snackbar.LENGTH_INDEFINITE)
                                    .setAction("RETRY", new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                        new AsyncIssueWriter(context, issue, view).execute();
                                      }
                                    })
                                    .setActionTextColor(Color.YELLOW);
        // Looks up the snackbar's own message view by the support library id so the message can be
        // coloured yellow too.
        TextView snackbarTextView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        snackbarTextView.setTextColor(Color.YELLOW);

        snackbar.show();
      }
      else {
        // On success the message stays for 2000 ms, then Main is opened and the activity finished;
        // context must be an Issue activity for the cast.
        final Snackbar snackbar = Snackbar.make(view, "Issue Saved", Snackbar.LENGTH_INDEFINITE);
        snackbar.show();
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            snackbar.dismiss();
            context.startActivity(new Intent(context, Main.class));
            ((Issue)context).finish();
          }
        }, 2000);
      }
    }
  }
}
