/*
 * A chooser for gateways: it is installable, and it lists in-service equipment whose hardware type
 * equals the model's hw_type_gateway value, under the label "Gateway" and the gateway icon.
 */
package com.valrinix.activity.equipment.choosers;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.valrinix.ceresdroid.R;

public class Gateway extends Equipment {

    @Override
    protected String equipmentType() {
        // Used as the dialog title prefix and the name hint, giving "Gateway Installation" and
        // "Gateway name".
        return "Gateway";
    }

    @Override
    protected Drawable equipmentIcon() {
        return ContextCompat.getDrawable(this, R.drawable.ic_gateway);
    }

    // hardware type 1 is a gateway
    @Override
    protected boolean isEquipmentType(com.valrinix.server.model.Equipment equipment) {
        // An exact match on the hardware type; options are not checked.
        return equipment.getHw_type() == equipment.hw_type_gateway;
    }

    @Override
    protected boolean isInstallable() {
        return true;
    }
}
