/*
 * A chooser for valves: it lists in-service equipment with the sensor hardware type and the valve
 * option mask set. It is not installable, so the install launcher is hidden and the name prompt is
 * titled "Valve Configuration".
 */
package com.valrinix.activity.equipment.choosers;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.valrinix.ceresdroid.R;

public class Valve
    extends Equipment {

    @Override
    protected String equipmentType() {
        return "Valve";
    }

    @Override
    protected Drawable equipmentIcon() {
        return ContextCompat.getDrawable(this, R.drawable.ic_valve);
    }

    // a valve is a sensor (hardware type 2) with option bit 8 set
    @Override
    protected boolean isEquipmentType(com.valrinix.server.model.Equipment equipment) {
        // The AND with hw_option_valve is non-zero when any bit of that mask is set in the
        // options. A sensor whose options hold only other bits gives 0 and is excluded.
        return equipment.getHw_type() == equipment.hw_type_sensor
            && (equipment.getHw_options() & equipment.hw_option_valve) != 0L;
    }

    @Override
    protected boolean isInstallable() {
        // Returning false hides the install launcher in onCreate and switches the prompt title
        // suffix to " Configuration".
        return false;
    }
}
