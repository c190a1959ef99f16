/*
 * STAND-IN for the Android device, its system and the user's hands: Robolectric hosts the app
 * here. Host launches an activity as Android would and carries on with the activities it starts
 * and finishes, grants the permissions a user allows, plays the scanner app and the GPS, taps,
 * types and goes back, waits for the app's background work, and reads out what the screen shows.
 */
package com.valrinix.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class Host {

    /** The scanner app's action, as ZXing's IntentIntegrator asks for it. */
    public static final String SCAN = "com.google.zxing.client.android.SCAN";

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Set<ActivityController<? extends Activity>> stopped = new HashSet<>();
    /** AsyncTasks run one after another, as Android's serial executor runs them, and are counted. */
    private final AtomicInteger background = new AtomicInteger();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public Host() {
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            background.incrementAndGet();
            worker.execute(() -> {
                try {
                    task.run();
                } finally {
                    background.decrementAndGet();
                }
            });
        });
    }

    /** Intents for other apps (the scanner, the system settings), newest last. */
    public final List<Intent> outside = new ArrayList<>();

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The user allows every permission the app asks for. */
    public static void grantPermissions() {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** The scanner app is installed, and the GPS has a fix. */
    public static void installScannerAndGps(double latitude, double longitude) {
        Intent scan = new Intent(SCAN).addCategory(Intent.CATEGORY_DEFAULT);
        ResolveInfo scanner = new ResolveInfo();
        scanner.activityInfo = new android.content.pm.ActivityInfo();
        scanner.activityInfo.packageName = "com.google.zxing.client.android";
        scanner.activityInfo.name = "CaptureActivity";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(scan, scanner);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        LocationManager locationManager = (LocationManager) app().getSystemService(Application.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).simulateLocation(fix);
    }

    /** Starts the manifest's launcher activity. */
    public Activity launch() {
        return launch(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    public Activity launch(Intent intent) {
        start(intent);
        settle(0);
        return top();
    }

    /** The user turns the device: the top screen is made again, as for a configuration change. */
    public void rotate() {
        stack.get(stack.size() - 1).recreate();
        settle(0);
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        Activity below = top();
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (ActivityController<? extends Activity> controller : stack) controller.get().finish();
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> previous = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            if (previous != null && !below.isFinishing()) previous.pause();
            stack.add(Robolectric.buildActivity(type, intent).setup());
            if (previous != null && !below.isFinishing()) stopped.add(previous.stop());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Hands the app's started activities on, and drops the finished ones. */
    private boolean follow() {
        boolean changed = false;
        Intent next;
        while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
            changed = true;
            if (next.getComponent() == null || !next.getComponent().getPackageName().equals(app().getPackageName())) {
                if (next.getAction() == null || !next.getAction().startsWith("android.content.pm.action.REQUEST_PERMISSIONS")) {
                    outside.add(next);
                }
                continue;
            }
            start(next);
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (controller.get().isFinishing() || controller.get().isDestroyed()) {
                boolean wasTop = i == stack.size() - 1;
                stack.remove(i);
                if (!controller.get().isDestroyed()) {
                    if (!stopped.remove(controller)) controller.pause().stop();
                    controller.destroy();
                }
                if (wasTop && !stack.isEmpty() && stopped.remove(stack.get(stack.size() - 1))) {
                    stack.get(stack.size() - 1).restart().resume();
                }
                changed = true;
            }
        }
        return changed;
    }

    private boolean busy() {
        return background.get() > 0;
    }

    /**
     * Runs what is due on the main thread and waits for the background work, then lets
     * millis of time pass, and hands on what the app started.
     */
    public void settle(long millis) {
        long deadline = System.currentTimeMillis() + 20000;
        long left = millis;
        do {
            int quiet = 0;
            while (quiet < 3 && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                boolean moved = follow();
                if (busy() || moved) {
                    quiet = 0;
                    sleep();
                } else {
                    quiet++;
                }
            }
            long step = Math.min(left, 100);
            if (step > 0) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
                for (View root : roots()) scroll(root);
            }
            left -= step;
        } while (left > 0 || busy());
    }

    /** What a frame's drawing does for views that scroll or slide, such as the drawer. */
    private static void scroll(View view) {
        view.computeScroll();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) scroll(group.getChildAt(i));
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The dialogs on screen, newest last. */
    public static List<Dialog> dialogs() {
        List<Dialog> showing = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) if (dialog.isShowing()) showing.add(dialog);
        return showing;
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        List<Dialog> dialogs = dialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) roots.add(dialogs.get(i).getWindow().getDecorView());
        if (top() != null) roots.add(top().getWindow().getDecorView());
        return roots;
    }

    /** The shown view whose id is named so, or whose text is the given one; dialogs come first. */
    public View find(String idOrText) {
        for (View root : roots()) {
            View found = find(root, idOrText);
            if (found != null) return found;
        }
        throw new AssertionError("Not on screen: " + idOrText + "\n" + screen());
    }

    private static View find(View view, String idOrText) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (idOrText.equals(idName(view))) return view;
        if (view instanceof TextView && !(view instanceof EditText) && idOrText.contentEquals(((TextView) view).getText())) return view;
        if (idOrText.contentEquals(String.valueOf(view.getContentDescription()))) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), idOrText);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID || (view.getId() >>> 24) == 0) return null;
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Taps a shown view: a list row, or the nearest clickable view around it. */
    public void tap(String idOrText) {
        View view = find(idOrText);
        for (View row = view; row.getParent() instanceof View; row = (View) row.getParent()) {
            if (row.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) row.getParent();
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                settle(300);
                return;
            }
        }
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        // A finger on a view that is off does nothing.
        if (view.isEnabled()) view.performClick();
        settle(300);
    }

    /**
     * Taps a shown button as storage is slow: the background work the tap starts ends only after
     * millis have passed on screen.
     */
    public void tapSlowly(String idOrText, long millis) {
        CountDownLatch storage = new CountDownLatch(1);
        worker.execute(() -> {
            try {
                storage.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        find(idOrText).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        storage.countDown();
        settle(300);
    }

    /**
     * Types into a field, found by its id or by the label in its row: it takes the focus, as a
     * finger on it would, and then the text.
     */
    public void type(String idOrText, String text) {
        View view = find(idOrText);
        EditText field = view instanceof EditText ? (EditText) view
                : view instanceof TextView ? field((View) view.getParent()) : null;
        if (field == null) throw new AssertionError("No field to type in at: " + idOrText);
        field.requestFocus();
        field.setText(text);
        settle(0);
    }

    private static EditText field(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText field = field(((ViewGroup) view).getChildAt(i));
                if (field != null) return field;
            }
        }
        return null;
    }

    public void back() {
        top().onBackPressed();
        settle(300);
    }

    /** The scanner app answers the app's scan with the text it read. */
    public void scanned(String text) {
        if (outside.isEmpty() || !SCAN.equals(outside.get(outside.size() - 1).getAction())) {
            throw new AssertionError("No scan was asked for");
        }
        Intent scan = outside.remove(outside.size() - 1);
        Intent result = new Intent(SCAN).putExtra("SCAN_RESULT", text).putExtra("SCAN_RESULT_FORMAT", "QR_CODE");
        shadowOf(top()).receiveResult(scan, Activity.RESULT_OK, result);
        settle(300);
    }

    /** What the screen shows, a line each view: dialogs first, then the activity. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        List<Dialog> dialogs = dialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            out.append("== dialog\n");
            describe(dialogs.get(i).getWindow().getDecorView(), out, "");
        }
        if (top() != null) {
            out.append("== ").append(top().getClass().getSimpleName()).append('\n');
            describe(top().getWindow().getDecorView(), out, "");
        }
        return out.toString();
    }

    private static void describe(View view, StringBuilder out, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        String id = idName(view);
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() != null ? "(" + text.getHint() + ")" : "";
            if (view instanceof CompoundButton) shown = (((CompoundButton) view).isChecked() ? "[x] " : "[ ] ") + shown;
            if (view instanceof EditText) shown = "<" + shown + ">";
            if (!shown.isEmpty() || id != null) out.append(indent).append(shown).append(id == null ? "" : "  #" + id).append('\n');
        } else if (id != null && view.isClickable()) {
            out.append(indent).append("#").append(id).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) describe(group.getChildAt(i), out, indent + "  ");
        }
    }

    /** Draws the activity's window into a PNG file. */
    public void screenshot(String file) throws IOException {
        View root = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        for (Dialog dialog : dialogs()) {
            View window = dialog.getWindow().getDecorView();
            Canvas canvas = new Canvas(bitmap);
            canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
