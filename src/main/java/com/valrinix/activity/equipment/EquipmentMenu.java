package com.valrinix.activity.equipment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valrinix.activity.PermissionsRequester;
import com.valrinix.activity.equipment.choosers.Gateway;
import com.valrinix.activity.equipment.choosers.Sensors;
import com.valrinix.activity.equipment.choosers.Valve;
import com.valrinix.ceresdroid.R;

/**
 * Opens the chooser of each kind of equipment. Back returns to Main, which stays below.
 */
public class EquipmentMenu extends PermissionsRequester {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.equipment_menu_activity);
  }

  /**
   * Click handler of the launchers. The chooser's back opens this menu again, so it finishes.
   */
  public void startActivity(View view) {
    switch (view.getId()) {
      case R.id.equipment_menu_gateways_launcher:
        startActivity(new Intent(this, Gateway.class));
        break;
      case R.id.equipment_menu_sensors_launcher:
        startActivity(new Intent(this, Sensors.class));
        break;
      case R.id.equipment_menu_valves_launcher:
        startActivity(new Intent(this, Valve.class));
        break;
    }

    finish();
  }
}
