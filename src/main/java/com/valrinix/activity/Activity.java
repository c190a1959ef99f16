/*
 * Records one farm activity through a six-step wizard: farm, activity type, crops, labor,
 * materials used, then notes. Each step is a fragment that getFragment builds from the shared
 * model object, so a step that is revisited shows what was entered before. The floating button
 * copies the current step's input into the model and moves forward, and back copies the input the
 * same way before stepping back. On the last step the button saves the model on a background task,
 * which reports the result and returns to Main on success. If the synced server data is missing at
 * startup, a dialog sends the user back to Main instead of building the wizard.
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
import com.valrinix.server.model.ActivityType;
import com.valrinix.server.model.Crop;
import com.valrinix.server.model.Farm;
import com.valrinix.server.model.Inventory;
import com.valrinix.server.model.Labor;
import com.valrinix.server.model.MaterialUsage;
import com.valrinix.server.model.User;
import com.valrinix.ui.InputItem;
import com.valrinix.ui.SelectableItem;
import com.valrinix.ui.fragment.NoteTaker;
import com.valrinix.ui.fragment.chooser.Chooser;
import com.valrinix.ui.fragment.expandablechooser.ExpandableChooser;
import com.valrinix.ui.fragment.inputlist.InputList;
import com.valrinix.ui.view.TitleView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Activity extends FragmentSequencer
    implements NavigationView.OnNavigationItemSelectedListener {

  /**
   * Indexed by step position, so its six entries match positions 0 to 5 in getFragment and in the
   * button's switch; a new step needs a title here, or setFragment's get throws
   * IndexOutOfBoundsException.
   */
  private static final ArrayList<String> TITLES = new ArrayList<String>() {{
    add("SELECT FARM");
    add("SELECT ACTIVITY");
    add("SELECT CROPS");
    add("ENTER LABOR");
    add("MATERIALS USED");
    add("NOTES");
  }};

  /**
   * The record being built, shared by every step. It gets the current date when the screen is
   * created, and it is only saved when the button is pressed on the last step.
   */
  private com.valrinix.server.model.Activity activity;
  /**
   * True when exactly one farm has crops. The farm is then preset, step 0 is never shown, and back
   * from step 1 leaves the wizard through onBackFirstFragment.
   */
  private boolean singleFarm;
  /**
   * Set to this in onCreate so the anonymous listeners and dialogs can use it and cast it back to
   * this class to call finish.
   */
  private Context context;
  private FloatingActionButton fab;
  private TitleView titleView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    context = this;
    String dataNotFoundMessage = null;
    // The checks run in order and the first failing one picks the message. For example, farms
    // present but an empty activity type list gives "Missing Data".
    if (ServerValues.getInstance().getFarms() == null
        || ServerValues.getInstance().getFarms().isEmpty()) {
      dataNotFoundMessage = "No Farms Found";
    } else if (ServerValues.getInstance().getActivityTypes() == null
        || ServerValues.getInstance().getActivityTypes().isEmpty()) {
      dataNotFoundMessage = "Missing Data";
    } else if (ServerValues.getInstance().getFarmsWithCrops() == null
        || ServerValues.getInstance().getFarmsWithCrops().isEmpty()) {
      dataNotFoundMessage = "No Crops Found";
    }
    // A final copy is needed because dataNotFoundMessage is reassigned above, and the anonymous
    // Runnable can only capture a final or effectively final local.
    final String finalDataNotFoundMessage = dataNotFoundMessage;
    if (dataNotFoundMessage != null) {
      // The dialog is posted to run after 250 ms. OK and cancel both start Main and finish this
      // screen, so the user cannot stay on a screen that has no content.
      new Handler().postDelayed(
          new Runnable() {
            @Override
            public void run() {
              new AlertDialog.Builder(context)
                  .setTitle(finalDataNotFoundMessage)
                  .setMessage("Please connect to the internet and restart this application "
                      + "to sync with our servers.")
                  .setPositiveButton(
                      "OK",
                      new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                          startActivity(new Intent(context, Main.class));
                          ((Activity) context).finish();
                        }
                      })
                  .setOnCancelListener(
                      new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                          startActivity(new Intent(context, Main.class));
                          ((Activity) context).finish();
                        }
                      })
                  .setIcon(R.drawable.ic_alert_black)
                  .show();
            }
          }, 250);
      // Returning before setContentView means no fab, title view, model or drawer is created for
      // this instance. This is why onBackPressed checks the drawer for null.
      return;
    }
    setContentView(R.layout.activity_activity);

    activity = new com.valrinix.server.model.Activity();
    activity.setDate(new Date());

    titleView = (TitleView) findViewById(R.id.activity_content_title);

    // This must be set before setFragment(0), because FragmentSequencer replaces fragments in this
    // container.
    this.fragmentContainerId = R.id.activity_content_fragment_container;

    fab = (FloatingActionButton) findViewById(R.id.fab);
    fab.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Fragment fragment = getCurrentFragment();
        // Steps 0 to 2 need a selection: with none, a snackbar is shown and the step stays. Steps
        // 3 and 4 always advance, because their lists may be left empty. Each cast must match the
        // fragment type that getFragment returns for the same position.
        switch (getPosition()) {
          case 0:
            if (((Chooser) fragment).getSelected().isEmpty()) {
              Snackbar.make(fab, "Select a Farm", Snackbar.LENGTH_LONG).show();
            } else {
              setFarm(fragment);
              next();
            }
            break;
          case 1:
            if (((Chooser) fragment).getSelected().isEmpty()) {
              Snackbar.make(fab, "Select an Activity", Snackbar.LENGTH_LONG).show();
            } else {
              setActivityType(fragment);
              next();
            }
            break;
          case 2:
            if (((ExpandableChooser) fragment).getSelected().isEmpty()) {
              Snackbar.make(fab, "Select Affected Crops", Snackbar.LENGTH_LONG).show();
            } else {
              setCrops(fragment);
              next();
            }
            break;
          case 3:
            setLabor(fragment);
            next();
            break;
          case 4:
            setMaterialUsage(fragment);
            next();
            break;
          case 5:
            setNotes(fragment);
            // The write runs off the main thread, and this screen stays open until the save result
            // is shown. The button is off until the save fails, so further taps don't save it again.
            fab.setEnabled(false);
            new AsyncActivityWriter(context, activity, fab).execute();
            break;
        }
      }
    });
    // This runs only after fab and titleView are found, because the override below sets their icon
    // and title.
    setFragment(0);

    // The check above guarantees this list is not empty. With exactly one farm, the farm chooser
    // is first committed at position 0 and then next() replaces it with the activity type chooser
    // at position 1.
    List<Farm> farmsWithCrops = ServerValues.getInstance().getFarmsWithCrops();
    if (farmsWithCrops.size() == 1) {
      this.activity.setFarm(farmsWithCrops.get(0));
      this.singleFarm = true;
      next();
    }

    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
    ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
        this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
    drawer.addDrawerListener(toggle);
    toggle.syncState();

    NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
    navigationView.setNavigationItemSelectedListener(this);
  }

  /**
   * Each step is built from values already on the model, so going back shows earlier entries. The
   * crop, labor and material steps depend on activity.getFarm(). Positions outside 0 to 5 give
   * null, and the button saves on step 5 instead of calling next().
   */
  @Override
  protected Fragment getFragment(int position) {
    switch (position) {
      case 0: return FragmentProvider.getFarmWithCropsChooser(activity.getFarm());
      case 1: return FragmentProvider.getActivityTypeChooser(activity.getActivityType());
      case 2: return FragmentProvider.getCropsExpandableChooser(activity.getFarm(),
          activity.getCrops());
      case 3: return FragmentProvider.getLaborInputList(activity.getFarm(), activity.getLabor());
      case 4: return FragmentProvider.getMaterialUsageInputList(
          activity.getFarm(), activity.getMaterial());
      case 5: return FragmentProvider.getNoteTaker(activity.getNotes());
      default: return null;
    }
  }

  @Override
  protected void setFragment(int position) {
    super.setFragment(position);
    // Only the last step shows the done icon; every earlier step shows the forward icon.
    if (getPosition() == 5) {
      fab.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_done_white));
    } else {
      fab.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_forward_white));
    }
    titleView.setTitle(TITLES.get(getPosition()));
  }

  @Override
  public void onBackPressed() {
    // The drawer is null when onCreate returned early without setting the layout, so back then
    // does nothing.
    DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
    if (drawer == null) {
      return;
    }
    if (drawer.isDrawerOpen(GravityCompat.START)) {
      drawer.closeDrawer(GravityCompat.START);
    } else {
      // An open drawer is closed first. Otherwise the current step's input is kept on the model so
      // it reappears when the user moves forward again. Step 0 is not kept here: the farm is only
      // set from the button, because setFarm may clear later steps.
      Fragment fragment = getCurrentFragment();
      int position = getPosition();
      switch (position) {
        case 1:
          setActivityType(fragment); break;
        case 2:
          setCrops(fragment); break;
        case 3:
          setLabor(fragment); break;
        case 4:
          setMaterialUsage(fragment); break;
        case 5:
          setNotes(fragment); break;
      }
      // With a single farm, step 1 is the first visible step, so going back would show the skipped
      // farm chooser; it is treated as leaving instead. For other cases, back() from step 0 goes
      // to position -1, which also reaches onBackFirstFragment.
      if (singleFarm && position == 1) {
        onBackFirstFragment();
      } else {
        back();
      }
    }
  }

  /**
   * The caller makes sure at least one item is selected; only the first selected item is used.
   */
  private void setFarm(Fragment fragment) {
    Farm selectedFarm = (Farm) ((SelectableItem) ((Chooser) fragment)
        .getSelected().get(0)).getValue();
    // Crops, labor and materials belong to a farm, so choosing a different farm clears them.
    // Reselecting the same farm keeps them.
    if (!selectedFarm.equals(activity.getFarm())) {
      activity.setFarm(selectedFarm);
      activity.setCrops(new ArrayList<Crop>());
      activity.setLabor(new ArrayList<Labor>());
      activity.setMaterial(new ArrayList<MaterialUsage>());
    }
  }

  private void setActivityType(Fragment fragment) {
    Chooser activityTypeChooser = (Chooser) fragment;
    // Back can call this with nothing selected. The model then keeps its earlier type instead of
    // being cleared.
    if (!activityTypeChooser.getSelected().isEmpty()) {
      activity.setActivityType((ActivityType) ((SelectableItem) activityTypeChooser.getSelected()
          .get(0)).getValue());
    }
  }

  /**
   * The model's crop list is replaced with the current selection, even when that selection is
   * empty.
   */
  private void setCrops(Fragment fragment) {
    ArrayList<Crop> crops = new ArrayList<>();
    ArrayList<Object> uncastedCrops = ((ExpandableChooser) fragment).getSelected();
    for (Object uncastedCrop : uncastedCrops) {
      crops.add((Crop) uncastedCrop);
    }
    activity.setCrops(crops);
  }

  /**
   * Merges the list's entries into the model's labor. For each item with non-empty text, an
   * existing entry for the same User object is found by reference, and a new Labor replaces it at
   * the same index or is appended. For example, "2.5" for a user already listed replaces that
   * user's hours with 2.5. An item with empty text leaves any earlier entry for that user
   * unchanged.
   */
  private void setLabor(Fragment fragment) {
    ArrayList<InputItem> userInputItems = ((InputList) fragment).getListAdapter().getItems();
    for (InputItem inputItem : userInputItems) {
      if (inputItem.getValue() != null && inputItem.getValue().length() != 0) {
        Labor savedLabor = null;
        try {
          // The list can be null when the farm was preset for a single farm, because that path
          // never called setFarm to create the lists.
          if (activity.getLabor() == null) {
            activity.setLabor(new ArrayList<Labor>());
          }
          for (Labor labor : activity.getLabor()) {
            if (labor.getUser() == inputItem.getObject()) {
              savedLabor = labor;
              break;
            }
          }
          Labor labor = new Labor();
          labor.setUser((User) inputItem.getObject());
          // Double.valueOf throws NumberFormatException for text such as "abc". The catch below
          // then skips only this item, and the rest of the list is still processed.
          labor.setHours(Double.valueOf(inputItem.getValue().toString()));
          if (savedLabor != null) {
            activity.getLabor().set(activity.getLabor().indexOf(savedLabor), labor);
          } else {
            activity.getLabor().add(labor);
          }
        } catch (NumberFormatException e) {
          // Entries that aren't numbers are skipped
        }
      }
    }
  }

  /**
   * Works like setLabor, but matches entries by the Inventory object and stores the parsed amount
   * as used.
   */
  private void setMaterialUsage(Fragment fragment) {
    ArrayList<InputItem> materialInputItems = ((InputList) fragment).getListAdapter().getItems();
    for (InputItem inputItem : materialInputItems) {
      if (inputItem.getValue() != null && inputItem.getValue().length() != 0) {
        MaterialUsage savedMaterialUsage = null;
        try {
          if (activity.getMaterial() == null) {
            activity.setMaterial(new ArrayList<MaterialUsage>());
          }
          for (MaterialUsage materialUsage : activity.getMaterial()) {
            if (materialUsage.getInventory() == inputItem.getObject()) {
              savedMaterialUsage = materialUsage;
              break;
            }
          }
          MaterialUsage materialUsage = new MaterialUsage();
          materialUsage.setInventory((Inventory) inputItem.getObject());
          materialUsage.setUsed(Double.valueOf(inputItem.getValue().toString()));
          if (savedMaterialUsage != null) {
            activity.getMaterial().set(activity.getMaterial().indexOf(savedMaterialUsage),
                materialUsage);
          } else {
            activity.getMaterial().add(materialUsage);
          }
        } catch (NumberFormatException e) {
          // Entries that aren't numbers are skipped
        }
      }
    }
  }

  private void setNotes(Fragment fragment) {
    activity.setNotes(((NoteTaker) fragment).getNotes());
  }

  @Override
  protected void onBackFirstFragment() {
    if (activity.getCrops() == null || activity.getCrops().isEmpty()) {
      startActivity(new Intent(context, Main.class));
      ((Activity) context).finish();
    } else {
      new Handler().postDelayed(
          new Runnable() {
            @Override
            public void run() {
              new AlertDialog.Builder(context)
                  .setTitle("Exit Recording Activity?")
                  .setMessage("WARNING: Any data you have entered will be lost.")
                  .setNegativeButton(
                      "KEEP RECORDING",
                      new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {}
                      })
                  .setPositiveButton(
                      "EXIT",
                      new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                          startActivity(new Intent(context, Main.class));
                          ((Activity) context).finish();
                        }
                      })
                  .setIcon(R.drawable.ic_alert_black)
                  .show();
            }
          }, 250);
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.main, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    // The settings item is consumed and nothing else happens.
    if (id == R.id.action_settings) {
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public boolean onNavigationItemSelected(MenuItem item) {
    // Drawer navigation is handled by the shared menu handler.
    return NavMenuHandler.handleNavigationItemSelected(this, item);
  }

  /**
   * A static nested class, so it keeps only the context, model and view passed to it.
   * doInBackground runs the write on a worker thread, and onPostExecute reports the outcome on the
   * main thread.
   */
  private static class AsyncActivityWriter extends AsyncTask<Void, Void, Exception> {
    private final Context context;
    private final com.valrinix.server.model.Activity activity;
    private final View view;
    public AsyncActivityWriter(Context context,
        com.valrinix.server.model.Activity activity, View view) {
      this.context = context;
      this.activity = activity;
      this.view = view;
    }
    @Override
    @WorkerThread
    protected Exception doInBackground(Void... voids) {
      try {
        FilePojoBridge.getInstance().writeActivity(activity);
      } catch (IOException ioe) {
        ioe.printStackTrace();
        // The exception is returned instead of thrown, so onPostExecute can report it on the main
        // thread. A null result means the write succeeded.
        return ioe;
      }
      return null;
    }
    @Override
    @MainThread
    public void onPostExecute(Exception e) {
      if (e != null) {
        // This turns the button back on so the user can tap save again; the RETRY action below
        // gives a second way to try again.
        view.setEnabled(true);
        Snackbar snackbar = Snackbar.make(view, "ERROR SAVING ACTIVITY", Snackbar.LENGTH_INDEFINITE)
            .setAction("RETRY", new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                // An AsyncTask can be executed only once, so a retry starts a new task, anchored
                // to the same view as this one.
                new AsyncActivityWriter(context, activity, view).execute();
              }
            })
            .setActionTextColor(Color.YELLOW);
        // The snackbar's own text view is found by its design library id so the message can be
        // coloured yellow to match the action.
        TextView snackbarTextView = (TextView) snackbar.getView()
            .findViewById(R.id.snackbar_text);
        snackbarTextView.setTextColor(Color.YELLOW);
        snackbar.show();
      } else {
        final Snackbar snackbar = Snackbar.make(
            view, "Activity Saved", Snackbar.LENGTH_INDEFINITE);
        snackbar.show();
        // After 2000 ms the snackbar is dismissed, Main is started and this screen finishes. The
        // button stays off during the wait, so the record is not saved twice.
        new Handler().postDelayed(
            new Runnable() {
              @Override
              public void run() {
                snackbar.dismiss();
                context.startActivity(new Intent(context, Main.class));
                ((Activity) context).finish();
              }
            }, 2000);
      }
    }
  }

}
