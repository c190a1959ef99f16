/*
 * A base activity that, on every resume, asks Android for whichever of the storage-write, camera
 * and fine-location permissions are not yet granted. It skips that request while its own
 * missing-permissions dialog is on screen. The static helpers check each permission through
 * ActivityCompat and collect the denied ones into one request under REQUEST_ALL_PERMISSIONS. When
 * the grant results come back, the first denied entry decides the outcome. If Android would still
 * show a rationale, the request is sent again. Otherwise a dialog offers the app's settings page,
 * and any way out of that dialog closes the activities through exit().
 */
package com.valrinix.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.valrinix.ceresdroid.R;

import java.util.ArrayList;

public abstract class PermissionsRequester extends AppCompatActivity {

    /**
     * Kept so onResume can tell whether the dialog is on screen. It stays null until the first
     * denial without a rationale, and each later denial of that kind replaces it with a new
     * dialog.
     */
    private AlertDialog permissionsDeniedAlertDialog;

    @Override

    @CallSuper
    public void onResume() {
        super.onResume();

        // A null field means no dialog was ever built, so the request goes out. While a dialog is
        // showing, no new system prompt is stacked over it.
        if (permissionsDeniedAlertDialog == null || !permissionsDeniedAlertDialog.isShowing()) {
            requestAllDeniedPermissions(this);
        }

    }

    /**
     * unique number to distinguish requests
     */
    public final static int REQUEST_ALL_PERMISSIONS = 0;

    /**
     * Builds the array in a fixed order: storage, camera, location, keeping only the missing ones.
     * For example, with only camera granted the result is {WRITE_EXTERNAL_STORAGE,
     * ACCESS_FINE_LOCATION}. With everything granted it is an empty array, not null.
     */
    @NonNull
    public static String[] getAllDeniedPermissions(Activity activity) {

        ArrayList<String> deniedPermissions = new ArrayList<>();

        //storage
        if (!hasStorage(activity))
            deniedPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        //camera
        if (!hasCamera(activity))
            deniedPermissions.add(Manifest.permission.CAMERA);

        //location
        if (!hasLocation(activity))
            deniedPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);

        return deniedPermissions.toArray(new String[deniedPermissions.size()]);
    }

    /**
     * Sends nothing when the array is empty, so onRequestPermissionsResult is only reached when
     * something was actually asked for.
     */
    public static void requestAllDeniedPermissions(Activity activity) {

        String[] deniedPermissions = getAllDeniedPermissions(activity);

        if (deniedPermissions.length != 0)
            ActivityCompat.requestPermissions(
                activity,
                deniedPermissions,
                REQUEST_ALL_PERMISSIONS);

    }

    /**
     * Anything other than PERMISSION_GRANTED counts as missing. The same holds in hasCamera and
     * hasLocation.
     */
    public static boolean hasStorage(Activity activity) {

        return ActivityCompat.checkSelfPermission(
            activity,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
            == PackageManager.PERMISSION_GRANTED;

    }

    public static boolean hasCamera(Activity activity) {

        return ActivityCompat.checkSelfPermission(
            activity,
            Manifest.permission.CAMERA)
            == PackageManager.PERMISSION_GRANTED;

    }

    public static boolean hasLocation(Activity activity) {

        return ActivityCompat.checkSelfPermission(
            activity,
            Manifest.permission.ACCESS_FINE_LOCATION)
            == PackageManager.PERMISSION_GRANTED;

    }

    /**
     * Declared final, so subclasses cannot replace this handling. Results under any request code
     * other than REQUEST_ALL_PERMISSIONS are ignored.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public final void onRequestPermissionsResult(
        int requestCode,
        String[] permissions,
        int[] grantResults) {

        if (requestCode == REQUEST_ALL_PERMISSIONS) {

            // permissions and grantResults are parallel arrays, so index x names the same
            // permission in both. The return after the first denied entry means at most one
            // re-request or one dialog per callback. Below API 23 the condition is never true, so
            // denials pass without action.
            for (int x = 0; x < grantResults.length; x++) {
                if (grantResults[x] == PackageManager.PERMISSION_DENIED
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    // A true rationale means the user denied without choosing not to be asked
                    // again, so asking again can still show the system prompt. A false value leads
                    // to the settings dialog instead.
                    if (shouldShowRequestPermissionRationale(permissions[x]))
                        requestAllDeniedPermissions(this);
                    else {
                        // Stored in the field before showing, so onResume sees it as showing and
                        // holds back further requests.
                        permissionsDeniedAlertDialog = new AlertDialog.Builder(this)
                            .setTitle("We Are Missing Some Permissions")
                            .setMessage("To use this application, please enable all permissions")
                            .setIcon(ContextCompat.getDrawable(this, R.drawable.ic_sad_face))
                            .setPositiveButton("Settings",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Opens the system's app-details screen for this package,
                                        // where permissions can be switched on by hand. The three
                                        // flags keep that screen out of this app's back stack and
                                        // its recents entry.
                                        Intent intent = new Intent();
                                        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

                                        intent.addCategory(Intent.CATEGORY_DEFAULT);

                                        intent.setData(Uri.parse("package:" + getPackageName()));

                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

                                        startActivity(intent);
                                        // The app's activities are closed once the settings screen
                                        // has been launched.
                                        exit();
                                    }
                                }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialogInterface) {
                                        // Every way the dialog can close, including back, ends the
                                        // activities, so the screen never stays open with a
                                        // permission missing. Pressing Settings also dismisses the
                                        // dialog, so exit runs from both listeners.
                                        exit();
                                    }
                                })
                            .create();

                        permissionsDeniedAlertDialog.show();
                    }
                    return;
                }
            }
        }
    }

    /**
     * From API 16 on, finishAffinity closes this activity and the ones below it in the task that
     * share its affinity. On older devices only this activity is finished. Left protected so
     * subclasses can override it.
     */
    protected void exit() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            finishAffinity();
        else
            finish();

    }

}
