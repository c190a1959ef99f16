/*
 * An abstract chooser screen that Gateway, Sensors and Valve specialise with an icon, a label, a
 * type test and an installable flag. On creation it walks every farm from ServerValues and keeps
 * equipment that is in service and passes isEquipmentType. It then shows a multi-farm viewer when
 * more than one farm matched, a single-farm viewer for exactly one, and no fragment for none. The
 * shared equipment object is filled in step by step: scan sets the INSTALL action, and
 * onReceiveResult adds the serial, date and cached GPS location. A name dialog then completes it
 * and hands it to AsyncEquipmentWriter.
 */
package com.valrinix.activity.equipment.choosers;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valrinix.activity.EquipmentScanner;
import com.valrinix.activity.equipment.EquipmentMenu;
import com.valrinix.activity.menu.NavMenuHandler;
import com.valrinix.ceresdroid.R;
import com.valrinix.core.FragmentProvider;
import com.valrinix.server.ServerValues;
import com.valrinix.server.model.Farm;
import com.valrinix.ui.scaleview.ScaleEditText;
import com.valrinix.ui.scaleview.ScaleTextView;
import com.valrinix.util.GPSHound;

import java.util.ArrayList;
import java.util.Date;

public abstract class Equipment
    extends EquipmentScanner
    implements NavigationView.OnNavigationItemSelectedListener {

    private LinearLayout linearLayout;
    private Context context;
    /**
     * One model object per activity instance, filled in across scan, scan result and name entry
     * before it is written.
     */
    private com.valrinix.server.model.Equipment equipment;

    protected abstract boolean isInstallable();
    protected abstract Drawable equipmentIcon();
    protected abstract String equipmentType();
    protected abstract boolean isEquipmentType (com.valrinix.server.model.Equipment equipment);

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.equipment_chooser_activity);

        // Kept so the anonymous listeners can reach the activity, since inside them this refers to
        // the listener.
        context = this;
        equipment = new com.valrinix.server.model.Equipment();

        linearLayout = (LinearLayout) findViewById(R.id.equipment_content_container);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        ArrayList<Farm> farmsWithActiveEquipment = new ArrayList<>();
        ArrayList<com.valrinix.server.model.Equipment> activeEquipment = new ArrayList<>();

        boolean foundActiveEquipment;

        for (Farm farm : ServerValues.getInstance().getFarms()) {

            // Reset for each farm, so a farm is added once however many of its items match. For
            // example, farm A with two matching items and farm B with none gives two items, the
            // farm list [A], and the single-farm viewer.
            foundActiveEquipment = false;

            for (com.valrinix.server.model.Equipment e : farm.getEquipment()) {

                if (e.isService_state()) {
                    if (isEquipmentType(e)) {
                        activeEquipment.add(e);
                        foundActiveEquipment = true;
                    }
                }
            }

            if (foundActiveEquipment)
                farmsWithActiveEquipment.add(farm);
        }

        // The viewer receives the combined matching list for all farms, alongside the farms that
        // had at least one match.
        if (farmsWithActiveEquipment.size() > 1) {

            fragmentTransaction.replace(

                R.id.equipment_chooser_content_fragment_container,
                FragmentProvider.getMultiFarmEquipmentViewer(
                    this,
                    activeEquipment,
                        farmsWithActiveEquipment.toArray(new Farm[0])));

        } else if (farmsWithActiveEquipment.size() == 1) {

            fragmentTransaction.replace(

                R.id.equipment_chooser_content_fragment_container,
                FragmentProvider.getSingleFarmEquipmentViewer(
                    this,
                    activeEquipment,
                    farmsWithActiveEquipment.get(0)));
        }

        // INVISIBLE hides the install launcher but keeps its space in the layout.
        if (!isInstallable()) {
            linearLayout.findViewById(R.id.equipment_chooser_content_install_launcher).setVisibility(View.INVISIBLE);
        }

        // Committed even when no fragment was replaced, which leaves the container empty.
        fragmentTransaction.commit();

    }

    public void scan (View view) {

        // The action is set before scanning, so the object carries INSTALL when it is later
        // written.
        equipment.setAction(com.valrinix.server.model.Equipment.Action.INSTALL);

        super.scan();
    }

    @Override
    public void onBackPressed() {
        // Finishes this screen and opens EquipmentMenu explicitly instead of returning to whatever
        // lay below.
        finish();
        startActivity(new Intent(this, EquipmentMenu.class));
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return NavMenuHandler.handleNavigationItemSelected(this, item);
    }

    @Override
    protected void onReceiveResult(String result) {

        // A null or empty result does nothing: no dialog appears and no GPS object is created.
        if (result != null && !result.isEmpty()) {

            // Created before parsing so updates can be stopped on both the failure path and the
            // success path.
            GPSHound gpsHound = new GPSHound(this);

            try {
                // Long.valueOf accepts only an optional sign and digits within long range. Input
                // such as "12AB", or a number too large for a long, throws, shows "Bad Serial
                // Number" and leaves the object unwritten.
                equipment.setSerial(Long.valueOf(result));
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
                Snackbar.make(linearLayout, "Bad Serial Number", Snackbar.LENGTH_LONG).show();
                gpsHound.stopGPSUpdates();
                return;
            }

            equipment.setDate(new Date());
            equipment.setLongitude(gpsHound.getLocationCache().getLongitude());
            equipment.setLatitude(gpsHound.getLocationCache().getLatitude());

            // Updates stop right after the cached coordinates are copied onto the equipment.
            gpsHound.stopGPSUpdates();

            View inputPrompt = LayoutInflater.from(this).inflate(R.layout.input_prompt, null);

            ImageView imageView = (ImageView) inputPrompt.findViewById(R.id.input_prompt_icon);
            ScaleTextView scaleTextView = (ScaleTextView) inputPrompt.findViewById(R.id.input_prompt_title);
            final ScaleEditText scaleEditText = (ScaleEditText) inputPrompt.findViewById(R.id.input_prompt_edit_text);

            Drawable equipmentIcon = equipmentIcon();
            String title = equipmentType();
            // For example, Gateway gives the title "Gateway Installation" and the hint "Gateway
            // name", while the non-installable Valve gives "Valve Configuration".
            String nameHint = equipmentType() + " name";

            if (isInstallable())
                title += " Installation";
            else
                title += " Configuration";

            imageView.setImageDrawable(equipmentIcon);
            scaleTextView.setText(title);
            scaleEditText.setHint(nameHint);

            // the positive button listener is replaced in onShow so the dialog stays open on empty names
            final AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setView(inputPrompt)
                .setPositiveButton("Install", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int id) {}
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int id) {
                        Snackbar.make(linearLayout, "Canceled", Snackbar.LENGTH_LONG).show();
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener(){
                    // Back or a touch outside the dialog shows the same "Canceled" message as the
                    // Cancel button.
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        Snackbar.make(linearLayout, "Canceled", Snackbar.LENGTH_LONG).show();
                    }
                }).create();

            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {

                    // The button exists only once the dialog is shown, which is why it is fetched
                    // here.
                    Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // The name is stored before the check, so a rejected empty name sits
                            // on the object until the next attempt overwrites it.
                            equipment.setName(scaleEditText.getText().toString());

                            if (equipment.getName() != null && !equipment.getName().isEmpty()) {

                                // The write runs asynchronously, and the dialog is dismissed as
                                // soon as it starts, not when it finishes.
                                new AsyncEquipmentWriter(
                                    context,
                                    equipment,
                                    linearLayout).execute();

                                alertDialog.dismiss();

                            } else {
                                Snackbar.make(view, "Give this device a name", Snackbar.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });

            alertDialog.show();
        }
    }
}
