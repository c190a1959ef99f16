/*
 * Base screen that scans equipment codes with the ZXing IntentIntegrator. scan() opens the
 * scanner, and onActivityResult parses the returned intent and hands the scanned text to the
 * subclass through onReceiveResult. AsyncEquipmentWriter saves an Equipment on a worker thread and
 * reports the outcome in a snackbar. A failed save offers a retry, while a successful one shows a
 * message based on the action and, after two seconds, goes to Main and finishes the screen.
 */
package com.valrinix.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.annotation.MainThread;
import android.support.annotation.WorkerThread;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.valrinix.ceresdroid.R;
import com.valrinix.core.FilePojoBridge;
import com.valrinix.server.model.Equipment;

import java.io.IOException;

public abstract class EquipmentScanner extends PermissionsRequester {

  protected void scan() {
    IntentIntegrator intentIntegrator = new IntentIntegrator(this);
    intentIntegrator.initiateScan();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    final IntentResult intentResult = IntentIntegrator
        .parseActivityResult(requestCode, resultCode, intent);
    // The scanned contents are passed to the subclass as the uid.
    onReceiveResult(intentResult.getContents());
  }

  /**
   * Subclasses decide what to do with the scanned code.
   */
  protected abstract void onReceiveResult(String uid);

  protected static class AsyncEquipmentWriter extends AsyncTask<Void, Void, Exception> {
    private final Context context;
    private final Equipment equipment;
    private final View view;
    public AsyncEquipmentWriter(Context context, Equipment equipment, View view) {
      this.context = context;
      this.equipment = equipment;
      this.view = view;
    }
    @Override
    @WorkerThread
    protected Exception doInBackground(Void... voids) {
      try {
        FilePojoBridge.getInstance().writeEquipment(equipment);
      } catch (IOException ioe) {
        ioe.printStackTrace();
        // The exception is returned so onPostExecute can report it on the main thread. A null
        // result means success.
        return ioe;
      }
      return null;
    }
    @Override
    @MainThread
    public void onPostExecute(Exception e) {
      if (e != null) {
        Snackbar snackbar = Snackbar.make(view, "ERROR SAVING " + equipment.getName(),
                Snackbar.LENGTH_INDEFINITE)
            .setAction("RETRY", new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                // An AsyncTask runs only once, so a retry builds a new task with the same
                // equipment and view.
                new AsyncEquipmentWriter(context, equipment, view).execute();
              }
            })
            .setActionTextColor(Color.YELLOW);
        TextView snackbarTextView = (TextView) snackbar.getView()
            .findViewById(R.id.snackbar_text);
        snackbarTextView.setTextColor(Color.YELLOW);
        snackbar.show();
      } else {
        // The message stays empty for any action other than INSTALL or REMOVE. For example,
        // INSTALL on equipment named Pump shows "Pump Installed".
        String message = "";
        if (equipment.getAction().equals(Equipment.Action.INSTALL)) {
          message = equipment.getName() + " Installed";
        } else if (equipment.getAction().equals(Equipment.Action.REMOVE)) {
          message = "Removed";
        }
        final Snackbar snackbar = Snackbar.make(
            view, message, Snackbar.LENGTH_INDEFINITE);
        snackbar.show();
        new Handler().postDelayed(
            new Runnable() {
              @Override
              public void run() {
                snackbar.dismiss();
                context.startActivity(new Intent(context, Main.class));
                ((EquipmentScanner) context).finish();
              }
            }, 2000);
      }
    }
  }

}
