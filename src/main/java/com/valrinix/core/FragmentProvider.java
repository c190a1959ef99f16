/*
 * Builds the fragments the app's pickers and editors show (single-choice lists, field-grouped crop
 * lists, per-user and per-inventory input lists, a note taker, and equipment viewers), pre-marking
 * whatever the caller already holds as selected or filled in. Most builders read the shared lists
 * kept by ServerValues, or a Farm's own lists, and wrap each entry in a SelectableItem or
 * InputItem before handing the list to the fragment's newInstance. The two equipment viewers
 * instead build their own adapters with a click listener. That listener opens an info dialog for a
 * gateway or sensor, clears the row's selection whenever the dialog closes, and offers an
 * uninstall step that writes the change through FilePojoBridge and then starts a ServerSync.
 */
package com.valrinix.core;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.valrinix.activity.modifier.InventoryInputListItemModifier;
import com.valrinix.activity.modifier.UserInputListItemModifier;
import com.valrinix.ceresdroid.R;
import com.valrinix.server.ServerSync;
import com.valrinix.server.ServerValues;
import com.valrinix.server.model.ActivityType;
import com.valrinix.server.model.Crop;
import com.valrinix.server.model.Equipment;
import com.valrinix.server.model.Farm;
import com.valrinix.server.model.Field;
import com.valrinix.server.model.Inventory;
import com.valrinix.server.model.Issue;
import com.valrinix.server.model.IssueSubtype;
import com.valrinix.server.model.IssueType;
import com.valrinix.server.model.Labor;
import com.valrinix.server.model.MaterialUsage;
import com.valrinix.server.model.User;
import com.valrinix.server.model.ValveControl;
import com.valrinix.ui.InputItem;
import com.valrinix.ui.SelectableItem;
import com.valrinix.ui.SelectableItemGroup;
import com.valrinix.ui.fragment.NoteTaker;
import com.valrinix.ui.fragment.chooser.Chooser;
import com.valrinix.ui.fragment.chooser.ListAdapter;
import com.valrinix.ui.fragment.expandablechooser.ExpandableChooser;
import com.valrinix.ui.fragment.expandablechooser.ExpandableListAdapter;
import com.valrinix.ui.fragment.inputlist.InputList;
import com.valrinix.util.VersioningHelper;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class FragmentProvider {
    /**
     * Marks a farm as selected only when it is the same object as the one passed in (reference
     * equality), so an equal farm built elsewhere stays unselected; a null selectedFarm leaves
     * every row unselected.
     */
    public static Chooser getFarmChooser(@Nullable Farm selectedFarm) {
        ArrayList<SelectableItem> farms = new ArrayList<>();
        for (Farm farm: ServerValues.getInstance().getFarms()) {
            farms.add(new SelectableItem(
                    farm,
                    farm == selectedFarm
            ));
        }
        return Chooser.newInstance(farms, true, false);
    }

    /**
     * Same shape as the farm chooser, but it draws from the shared farms-with-crops list.
     */
    public static Chooser getFarmWithCropsChooser(@Nullable Farm selectedFarm) {
        ArrayList<SelectableItem> farmsWithCrops = new ArrayList<>();
        for (Farm farm: ServerValues.getInstance().getFarmsWithCrops()) {
            farmsWithCrops.add(new SelectableItem(
                    farm,
                    farm == selectedFarm
            ));
        }
        return Chooser.newInstance(farmsWithCrops, true, false);
    }

    /**
     * An activity type is pre-selected only when it is the very instance passed in.
     */
    public static Chooser getActivityTypeChooser(@Nullable ActivityType selectedActivityType) {
        ArrayList<SelectableItem> activityTypes = new ArrayList<>();
        for (ActivityType activityType: ServerValues.getInstance().getActivityTypes()) {
            activityTypes.add(new SelectableItem(
                    activityType,
                    activityType == selectedActivityType
            ));
        }
        return Chooser.newInstance(activityTypes, true, false);
    }

    /**
     * Builds one expandable group per field and puts that field's crops under it as children.
     */
    public static ExpandableChooser getCropsExpandableChooser(@NonNull Farm farm, @Nullable ArrayList<Crop> selectedCrops) {
        List<Field> fields = farm.getFields();
        ArrayList<SelectableItemGroup> selectableItemGroups = new ArrayList<>();

        for (Field field: fields) {
            // Fields with no crops get no group at all, so no field header shows without children
            // under it.
            if (field.getCrops().isEmpty()) {
                continue;
            }

            ArrayList<SelectableItem> selectableItems = new ArrayList<>();
            // Unlike the reference checks in the other choosers, crops are matched by id. A crop
            // whose id is in selectedCrops shows as selected even when it is a different object;
            // for example, ids 4 and 9 in selectedCrops tick those two crops wherever they appear.
            for (Crop crop: field.getCrops()){
                boolean selected = false;
                if (selectedCrops != null) {
                    for (Crop selectedCrop: selectedCrops)
                        if (crop.getId() == selectedCrop.getId()) selected = true;
                }
                selectableItems.add(new SelectableItem(crop, selected));
            }

            SelectableItemGroup selectableItemGroup = new SelectableItemGroup();
            selectableItemGroup.setGroupObject(field);
            selectableItemGroup.setSelectableItems(selectableItems);

            selectableItemGroups.add(selectableItemGroup);
        }
        return ExpandableChooser.newInstance(selectableItemGroups, true);
    }

    /**
     * Yields one input row per farm user, prefilled with that user's saved hours or left empty.
     */
    public static InputList getLaborInputList(@NonNull Farm farm, @Nullable ArrayList<Labor> selectedLabor) {
        ArrayList<InputItem> inputItems = new ArrayList<>();
        for (User user: farm.getUsers()) {
            InputItem inputItem = new InputItem();
            inputItem.setObject(user);

            Labor savedLabor = null;
            // The labelled break leaves the search at the first Labor whose user is this very User
            // object, so if there are duplicates the first one wins.
            labor: if (selectedLabor != null) {
                for (Labor labor : selectedLabor) {
                    if (labor.getUser() == user) {
                        savedLabor = labor;
                        break labor;
                    }
                }
            }

            if (savedLabor != null) {
                // Hours are shown through String.valueOf, so the row's text is whatever Java
                // prints for that number.
                inputItem.setValue(String.valueOf(savedLabor.getHours()));
            } else {
                inputItem.setValue("");
            }

            inputItems.add(inputItem);
        }
        return InputList.newInstance(inputItems, new UserInputListItemModifier());
    }

    /**
     * Yields one input row per inventory item of the farm, prefilled with the saved amount used or
     * left empty.
     */
    public static InputList getMaterialUsageInputList(@NonNull Farm farm, @Nullable ArrayList<MaterialUsage> selectedMaterialUsages) {
        ArrayList<InputItem> inputItems = new ArrayList<>();
        for (Inventory inventory: farm.getInventory()) {
            InputItem inputItem = new InputItem();
            inputItem.setObject(inventory);

            MaterialUsage savedMaterialUsage = null;
            if (selectedMaterialUsages != null) {
                // This loop does not break, so when several MaterialUsage entries refer to the
                // same inventory object, the last one in the list sets the value.
                for (MaterialUsage materialUsage : selectedMaterialUsages) {
                    if (materialUsage.getInventory() == inventory) {
                        savedMaterialUsage = materialUsage;
                    }
                }
            }

            if (savedMaterialUsage != null) {
                inputItem.setValue(String.valueOf(savedMaterialUsage.getUsed()));
            } else {
                inputItem.setValue("");
            }

            inputItems.add(inputItem);
        }
        return InputList.newInstance(inputItems, new InventoryInputListItemModifier());
    }

    public static NoteTaker getNoteTaker(@Nullable String notes) {
        return NoteTaker.newInstance(notes);
    }

    /**
     * The issue's current type, compared by reference, is pre-selected; a null type leaves every
     * row unselected.
     */
    public static Chooser getIssueTypeChooser(@NonNull Issue issue) {
        ArrayList<SelectableItem> issueTypes = new ArrayList<>();
        for (IssueType issueType: ServerValues.getInstance().getIssueTypes()) {
            issueTypes.add(new SelectableItem(
                    issueType,
                    issueType == issue.getIssueType()
            ));
        }
        return Chooser.newInstance(issueTypes, true, false);
    }

    /**
     * The subtypes offered come from the issue's current type, so a type must be set before this
     * is called or getSubtypes is invoked on null.
     */
    public static Chooser getIssueSubtypeChooser(@NonNull Issue issue) {
        ArrayList<SelectableItem> issueSubtypes = new ArrayList<>();
        for (IssueSubtype issueSubtype: issue.getIssueType().getSubtypes()) {
            issueSubtypes.add(new SelectableItem(
                    issueSubtype,
                    issueSubtype == issue.getIssueSubtype()
            ));
        }
        return Chooser.newInstance(issueSubtypes, true, false);
    }

    /*
    * multi-farm equipment viewer, equipment grouped by farm
    * */
    public static ExpandableChooser getMultiFarmEquipmentViewer(Context context, ArrayList<Equipment> equipment, @NonNull Farm... farms) {
        // Every farm passed in may produce a group, and the groups keep the order of the farms
        // argument.
        ArrayList<SelectableItemGroup> selectableItemGroups = new ArrayList<>();

        for (Farm farm: farms) {
            ArrayList<SelectableItem> selectableItems = new ArrayList<>();

            // An equipment item goes into a farm's group when its serial matches any serial in
            // that farm's equipment list; the inner break stops after the first match. An item
            // whose serial appears in two farms is listed under both.
            for (Equipment e: equipment) {
                for (Equipment fe: farm.getEquipment()) {
                    if (e.getSerial() == fe.getSerial()) {
                        selectableItems.add(new SelectableItem(e, false));
                        break;
                    }
                }
            }

            // Farms with no matching equipment are left out, so the viewer shows no empty groups.
            if (selectableItems.isEmpty()) continue;

            SelectableItemGroup selectableItemGroup = new SelectableItemGroup();
            selectableItemGroup.setGroupObject(farm);
            selectableItemGroup.setSelectableItems(selectableItems);

            selectableItemGroups.add(selectableItemGroup);
        }

        ExpandableChooser.ExpandableChooserComponentModifier expandableChooserComponentModifier = new ExpandableChooser.ExpandableChooserComponentModifier();
        // Tapping a child opens that item's info dialog instead of toggling a selection; all items
        // start unselected.
        ExpandableListAdapter.OnChildClickListener expandableChooserOnClickListener = new EquipmentChooserOnClickListener.EquipmentExpandableChooserOnChildClickListener();

        ExpandableListAdapter expandableListAdapter = new ExpandableListAdapter(
                context,
                selectableItemGroups,
                expandableChooserComponentModifier,
                expandableChooserOnClickListener,
                false
        );

        return ExpandableChooser.newInstance(expandableListAdapter);
    }

    /*
     * single-farm equipment viewer, lists equipment in service
     * */
    public static Chooser getSingleFarmEquipmentViewer(Context context, ArrayList<Equipment> equipment, @NonNull Farm farm) {

        ArrayList<SelectableItem> selectableItems = new ArrayList<>();

        // Only equipment whose service state is true is listed. Equipment that was uninstalled
        // through the dialog below has that flag cleared, so it drops out the next time this list
        // is built.
        for (Equipment e: equipment) {
            if (e.isService_state()) {
                selectableItems.add(new SelectableItem(e, false));
            }
        }

        // Tapping a row opens the equipment info dialog through EquipmentChooserOnClickListener.
        Chooser.ChooserItemModifier chooserItemModifier = new Chooser.ChooserItemModifier();
        ListAdapter.OnClickListener chooserOnClickListener = new EquipmentChooserOnClickListener();

        ListAdapter listAdapter = new ListAdapter(
                context,
                selectableItems,
                chooserItemModifier,
                chooserOnClickListener,
                false,
                false
        );

        return Chooser.newInstance(listAdapter);
    }

    public static Chooser getSettingsChooser() {
        ArrayList<SelectableItem> settings = new ArrayList<>();
        // The only setting row is the current Database value, and it starts checked only when that
        // value is ceres.
        settings.add(new SelectableItem(
                UserAccount.getInstance().getDatabase(),
                UserAccount.getInstance().getDatabase().equals(UserAccount.Database.ceres)
        ));
        return Chooser.newInstance(settings, true, true);
    }

    /**
     * Shared handler for equipment rows. Its static helpers build the gateway and sensor dialogs,
     * and the nested expandable listener uses them too.
     */
    private static class EquipmentChooserOnClickListener implements ListAdapter.OnClickListener {
        @Override
        public void onItemClick(Context context, final ListAdapter listAdapter, AdapterView<?> adapterView, View view, final int position, long id, Object item) {
            // The tapped row's SelectableItem wraps the Equipment, which is unwrapped here.
            final Equipment equipment = (Equipment) ((SelectableItem) item).getValue();
            AlertDialog.Builder alertDialogBuilder = null;
            // Hardware type 1 gets the gateway dialog and type 2 the sensor dialog.
            switch (equipment.getHw_type()) {
                case 1:
                    alertDialogBuilder = getGatewayInfo(context, equipment, view);
                    break;
                case 2:
                    alertDialogBuilder = getSensorInfo(context, equipment, view);
                    break;
            }

            // The same deselect runs on OK, on dismiss and on cancel, so the tapped row stops
            // looking selected however the dialog closes.
            alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listAdapter.setSelected(position, false);
                        }
                    })
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            listAdapter.setSelected(position, false);
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            listAdapter.setSelected(position, false);
                        }
                    })
                    .show();
        }

        /*
        * alertdialogbuilder that shows a gateway's information
        * */
        private static AlertDialog.Builder getGatewayInfo(final Context context, final Equipment gateway, final View snackBarContainer) {
            String reportingDate = "";
            if (gateway.getLast_report() != null) {
                // Gateways show the report time with seconds, for example 03/07/2021 2:05:09 PM,
                // whereas sensors use a shorter format.
                SimpleDateFormat gatewayReportSdf = new SimpleDateFormat("MM/dd/yyyy h:mm:ss a");
                reportingDate = gatewayReportSdf.format(gateway.getLast_report());
            }

            // A missing or empty name is replaced on the Equipment object itself by its serial.
            // The confirmation text, the button label and the later writeEquipment call then all
            // use that serial as the name.
            if (gateway.getName() == null || gateway.getName().equals("")) {
                gateway.setName(String.valueOf(gateway.getSerial()));
            }

            String title = gateway.getName();
            // Only the low 24 bits of the firmware value are passed to dec2Version, because of the
            // 0xFFFFFF mask.
            String message = "hardware version: " + gateway.getHw_version() +
                    "\nfirmware version: " + VersioningHelper.dec2Version(gateway.getFw_version()&0xFFFFFFL) +
                    "\nhardware options: " + gateway.getHw_options();

            // The report time is added to the title only when one was known.
            if (!reportingDate.equals("")) {
                title += "\nupdated " + reportingDate;
            }

            return new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setNeutralButton("Uninstall", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialogInterface, int which) {
                            // Closing the info dialog first also fires its dismiss listener, which
                            // deselects the row before the confirmation appears.
                            dialogInterface.dismiss();
                            new AlertDialog.Builder(context)
                                    .setTitle("Uninstall Gateway?")
                                    .setMessage("Are you sure you want to Uninstall " + gateway.getName() + "?")
                                    .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface confirmationDialogInterface, int which) {
                                            // By this point the info dialog has already been
                                            // dismissed, so only the confirmation actually closes
                                            // here.
                                            dialogInterface.dismiss();
                                            confirmationDialogInterface.dismiss();
                                        }
                                    })
                                    .setPositiveButton("YES, UNINSTALL " + gateway.getName(), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Uninstalling marks the gateway for removal and takes
                                            // it out of service. This is what keeps it out of the
                                            // single-farm in-service list afterwards.
                                            gateway.setAction(Equipment.Action.REMOVE);
                                            gateway.setService_state(false);
                                            try {
                                                // The sync starts only after the local write
                                                // succeeds; if the write throws, ServerSync is
                                                // skipped and a snackbar reports the error.
                                                FilePojoBridge.getInstance().writeEquipment(gateway);
                                                new ServerSync().execute();
                                            } catch (IOException e) {
                                                Snackbar.make(snackBarContainer, "ERROR UNINSTALLING GATEWAY", Snackbar.LENGTH_LONG).show();
                                            }

                                            dialog.dismiss();
                                        }
                                    })
                                    .setIcon(R.drawable.ic_alert_black)
                                    .show();
                        }
                    })
                    .setIcon(R.drawable.ic_gateway);
        }

        /*
        * alertdialogbuilder that shows a sensor's information
        * */
        private static AlertDialog.Builder getSensorInfo(final Context context, final Equipment sensor, final View snackBarContainer) {
            String reportingDate = "";
            if (sensor.getLast_report() != null) {
                SimpleDateFormat sensorReportSdf = new SimpleDateFormat("MM/dd/yy h:mm a");
                reportingDate = sensorReportSdf.format(sensor.getLast_report());
            }

            if (sensor.getName() == null || sensor.getName().equals("")) {
                sensor.setName(String.valueOf(sensor.getSerial()));
            }

            String title = sensor.getName();

            // The stored temperatures are converted from Celsius to Fahrenheit and rounded; for
            // example, an air temperature of 25 gives 25 * 1.8 + 32 = 77.
            long airTempF = Math.round((sensor.getAir_temp() * 1.8) + 32);
            int soil_moisture = sensor.getSoil_moisture();
            long soilTemp2F = Math.round(1.8 * sensor.getSoil_temp_2() + 32);
            long soilTemp4F = Math.round(1.8 * sensor.getSoil_temp_4() + 32);
            DecimalFormat df = new DecimalFormat("#0.0"); // only show ones digit after decimal
            String message = "air temperature: " + airTempF + "\u00b0F" +
                    "\nsoil moisture: " + soil_moisture + "%" +
                    "\nsoil temperature (2 inch): " + soilTemp2F + "\u00b0F" +
                    "\nsoil temperature (4 inch): " + soilTemp4F + "\u00b0F" +
                    "\nbattery: " + df.format(sensor.getBattery()/10.0) + "V" +
                    "\nhardware version: " + VersioningHelper.int2Char(sensor.getHw_version()) +
                    "\nfirmware version: " + VersioningHelper.dec2Version(sensor.getFw_version());

            boolean vcFound;

            // hardware option bit 8 marks a valve
            if ((sensor.getHw_options() & sensor.hw_option_valve) != 0) {
                // The valve section goes only to sensors that have the valve option bit set.
                message += "\nvalve mode: ";
                vcFound = false;
                // Every valve of every shared farm is searched for one whose valve id equals this
                // sensor's serial. The labelled break stops at the first match, and vcFound
                // records whether any valve was found.
                farmsearch: for (Farm farm: ServerValues.getInstance().getFarms()) {
                    for (ValveControl vc : farm.getValves()) {
                        if (vc.getValve_id() == sensor.getSerial()) {
                            vcFound = true;
                            message += vc.getMode() + "\n";
                            if (vc.getMode().contentEquals("sensor")) {
                                // In valve sensor mode this overwrites the sensor's own report
                                // time, so the title then shows when the valve's paired sensor
                                // last reported, or is empty while that sensor has not reported.
                                reportingDate = vc.getLast_sensor_report() == null ? "" : new SimpleDateFormat("MM/dd/yy h:mm a").format(vc.getLast_sensor_report());
                                // In sensor mode the paired sensor's name and moisture are listed,
                                // along with the open and close thresholds as percentages.
                                message += vc.getSensor_name() + "\n  moisture : " + vc.getSensor_soil_moisture() + "% at " + reportingDate;
                                message += "\n  open : " + vc.getOpen_threshold() + "%\n  close: " + vc.getClose_threshold() + '%';
                                message += '\n';
                            }
                            // The open state is unboxed here, so the valve must carry a non-null
                            // open value.
                            message += "  status: " + (vc.getOpen().booleanValue()?"open\n":"closed\n");
                            if (vc.getJammed()) message += "  VALVE PROBLEM!!!\n";
                            break farmsearch;
                        }
                    }
                }
                // A valve-capable sensor with no matching valve entry is reported as not
                // configured.
                if (!vcFound) message += "not configured\n";
            }

            // For valves in sensor mode this date is the paired sensor's report time set above,
            // not the time this device last reported.
            if (!reportingDate.equals("")) {
                title += "\nupdated " + reportingDate;
            }

            return new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setNeutralButton("Uninstall", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();
                            new AlertDialog.Builder(context)
                                    .setTitle("Uninstall Sensor?")
                                    .setMessage("Are you sure you want to Uninstall " + sensor.getName() + "?")
                                    .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface confirmationDialogInterface, int which) {
                                            dialogInterface.dismiss();
                                            confirmationDialogInterface.dismiss();
                                        }
                                    })
                                    .setPositiveButton("YES, UNINSTALL " + sensor.getName(), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Uninstalling a sensor follows the same steps as for
                                            // a gateway: mark it for removal, take it out of
                                            // service, write it locally, then sync.
                                            sensor.setAction(Equipment.Action.REMOVE);
                                            sensor.setService_state(false);
                                            try {
                                                FilePojoBridge.getInstance().writeEquipment(sensor);
                                                new ServerSync().execute();
                                            } catch (IOException e) {
                                                Snackbar.make(snackBarContainer, "ERROR UNINSTALLING SENSOR", Snackbar.LENGTH_LONG).show();
                                            }

                                            dialog.dismiss();
                                        }
                                    })
                                    .setIcon(R.drawable.ic_alert_black)
                                    .show();
                        }
                    })
                    .setIcon((sensor.getHw_options() & sensor.hw_option_valve) != 0? R.drawable.ic_valve : R.drawable.ic_sensor);
        }

        /*
        * expandablechooser onchildclicklistener used to view equipment info from equipment in a farm
        * */
        private static class EquipmentExpandableChooserOnChildClickListener implements ExpandableListAdapter.OnChildClickListener {
            @Override
            public void onItemClick(Context context, final ExpandableListAdapter expandableListAdapter, ExpandableListView expandableListView, View view, final int groupPosition, final int childPosition, long id) {
                // The tapped equipment is looked up by group index and child index in the
                // adapter's current data.
                Equipment equipment = (Equipment) expandableListAdapter.getData().get(groupPosition).getSelectableItems().get(childPosition).getValue();
                AlertDialog.Builder alertDialogBuilder = null;

                switch (equipment.getHw_type()) {
                    case 1:
                        alertDialogBuilder = getGatewayInfo(context, equipment, view);
                        break;
                    case 2:
                        alertDialogBuilder = getSensorInfo(context, equipment, view);
                        break;
                }

                // As in the flat list, the child's selection is cleared on OK, on dismiss and on
                // cancel.
                alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                expandableListAdapter.setSelected(groupPosition, childPosition, false);
                            }
                        })
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                expandableListAdapter.setSelected(groupPosition, childPosition, false);
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                expandableListAdapter.setSelected(groupPosition, childPosition, false);
                            }
                        })
                        .show();
            }
        }
    }
}
