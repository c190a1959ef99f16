/*
 * A chooser for sensors: it is installable, and it lists in-service equipment whose hardware type
 * equals the model's hw_type_sensor value, under the label "Sensor" and the sensor icon.
 */
package com.valrinix.activity.equipment.choosers;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.valrinix.ceresdroid.R;

public class Sensors
    extends Equipment {

    @Override
    protected String equipmentType() {
        // Produces the prompt title "Sensor Installation" and the hint "Sensor name".
        return "Sensor";
    }

    @Override
    protected Drawable equipmentIcon() {
        return ContextCompat.getDrawable(this, R.drawable.ic_sensor);
    }

    // hardware type 2 is a sensor
    @Override
    protected boolean isEquipmentType(com.valrinix.server.model.Equipment equipment) {
        // Options are not checked, so equipment that Valve accepts also passes here and appears in
        // this list.
        return equipment.getHw_type() == equipment.hw_type_sensor;
    }

    @Override
    protected boolean isInstallable() {
        return true;
    }
}
