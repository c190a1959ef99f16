/*
 * Keeps eight in-memory lists, a saved list and an archived list each for activities, issues,
 * equipment and valve controls, and mirrors them as JSON files under a folder on external storage.
 * The first getInstance call builds the single instance, and its constructor runs update to load
 * each existing file with Gson. Write methods append to a saved list and rewrite that whole file.
 * Archive methods move an item from the saved list to the archived list and rewrite both files.
 * The lists are static, so all callers share them, and the getters return the live lists.
 */
package com.valrinix.core;

import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valrinix.server.model.Activity;
import com.valrinix.server.model.Equipment;
import com.valrinix.server.model.Issue;
import com.valrinix.server.model.ValveControl;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class FilePojoBridge {

    /**
     * Folder "Ceres" directly under the external storage root; every path constant below starts
     * from it.
     */
    public static final String ROOT = Environment.getExternalStorageDirectory() + File.separator + "Ceres";

    public static final String SAVED = ROOT + File.separator + "Saved";
    public static final String ARCHIVED = ROOT + File.separator + "Archived";

    public static final String ACTIVITIES = ROOT + File.separator + "activities";
    public static final String ISSUES = ROOT + File.separator + "issues";
    public static final String EQUIPMENT = ROOT + File.separator + "equipment";
    public static final String VALVES = ROOT + File.separator + "valves";

    public static final String SERVER_VALUES = ROOT + File.separator + "Server";

    public static final String SAVED_ACTIVITIES_FILE_NAME = SAVED + ACTIVITIES;
    public static final String ARCHIVED_ACTIVITIES_FILE_NAME = ARCHIVED + ACTIVITIES;
    public static final String SAVED_ISSUES_FILE_NAME = SAVED + ISSUES;
    public static final String ARCHIVED_ISSUES_FILE_NAME = ARCHIVED + ISSUES;
    public static final String SAVED_EQUIPMENT_FILE_NAME = SAVED + EQUIPMENT;
    public static final String ARCHIVED_EQUIPMENT_FILE_NAME = ARCHIVED + EQUIPMENT;
    public static final String SAVED_VALVES_FILE_NAME = SAVED + VALVES;
    public static final String ARCHIVED_VALVES_FILE_NAME = ARCHIVED + VALVES;

    /**
     * Static and shared by every caller; update leaves none of these null.
     */
    private static ArrayList<Activity> activities;
    private static ArrayList<Activity> archivedActivities;
    private static ArrayList<Issue> issues;
    private static ArrayList<Issue> archivedIssues;
    private static ArrayList<Equipment> equipment;
    private static ArrayList<Equipment> archivedEquipment;
    private static ArrayList<ValveControl> valves;
    private static ArrayList<ValveControl> archivedValves;


    /**
     * Created on the first getInstance call; constructing it loads all eight files.
     */
    private static FilePojoBridge singleton;

    @WorkerThread
    public static FilePojoBridge getInstance() {
        if (singleton == null) {
            singleton = new FilePojoBridge();
        }
        return singleton;
    }

    @WorkerThread
    private FilePojoBridge() {
        update();
    }

    /**
     * Reloads each list whose file exists. A missing file leaves its list as it was. A file that
     * fails to parse is deleted by read, and its list ends up empty.
     */
    @WorkerThread
    public void update() {
        if (FilesManager.fileExists(SAVED_ACTIVITIES_FILE_NAME))
            activities = read(SAVED_ACTIVITIES_FILE_NAME, new TypeToken<ArrayList<Activity>>() {
            }.getType());
        if (FilesManager.fileExists(ARCHIVED_ACTIVITIES_FILE_NAME))
            archivedActivities = read(ARCHIVED_ACTIVITIES_FILE_NAME, new TypeToken<ArrayList<Activity>>() {
            }.getType());

        if (FilesManager.fileExists(SAVED_ISSUES_FILE_NAME))
            issues = read(SAVED_ISSUES_FILE_NAME, new TypeToken<ArrayList<Issue>>() {
            }.getType());
        if (FilesManager.fileExists(ARCHIVED_ISSUES_FILE_NAME))
            archivedIssues = read(ARCHIVED_ISSUES_FILE_NAME, new TypeToken<ArrayList<Issue>>() {
            }.getType());

        if (FilesManager.fileExists(SAVED_EQUIPMENT_FILE_NAME))
            equipment = read(SAVED_EQUIPMENT_FILE_NAME, new TypeToken<ArrayList<Equipment>>() {
            }.getType());
        if (FilesManager.fileExists(ARCHIVED_EQUIPMENT_FILE_NAME))
            archivedEquipment = read(ARCHIVED_EQUIPMENT_FILE_NAME, new TypeToken<ArrayList<Equipment>>() {
            }.getType());

        if (FilesManager.fileExists(SAVED_VALVES_FILE_NAME))
            valves = read(SAVED_VALVES_FILE_NAME, new TypeToken<ArrayList<ValveControl>>() {
            }.getType());
        if (FilesManager.fileExists(ARCHIVED_VALVES_FILE_NAME))
            archivedValves = read(ARCHIVED_VALVES_FILE_NAME, new TypeToken<ArrayList<ValveControl>>() {
            }.getType());

        // read returns null for a file it cannot parse, and Gson yields null for empty content, so
        // these lines keep every list usable by the getters and write methods.
        if (activities == null) activities = new ArrayList<>();
        if (archivedActivities == null) archivedActivities = new ArrayList<>();
        if (issues == null) issues = new ArrayList<>();
        if (archivedIssues == null) archivedIssues = new ArrayList<>();
        if (equipment == null) equipment = new ArrayList<>();
        if (archivedEquipment == null) archivedEquipment = new ArrayList<>();
        if (valves == null) valves = new ArrayList<>();
        if (archivedValves == null) archivedValves = new ArrayList<>();
    }

    @Nullable
    @WorkerThread
    private ArrayList read(String fileName, Type type) {
        try {
            String json = FilesManager.read(fileName);
            if (FilesManager.fileExists(fileName))
                return new Gson().fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            // A file that cannot be parsed is discarded
            try {
                FilesManager.remove(fileName);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        // Reached when parsing failed or the file did not exist; update then substitutes an empty
        // list.
        return null;
    }

    @WorkerThread
    public void writeActivity(Activity a) throws IOException {
        activities.add(a);
        FilesManager.write(SAVED_ACTIVITIES_FILE_NAME, new Gson().toJson(activities));
    }

    @WorkerThread
    public void archiveActivity(Activity a) throws IOException {
        activities.remove(a);
        archivedActivities.add(a);
        FilesManager.write(SAVED_ACTIVITIES_FILE_NAME, new Gson().toJson(activities));
        FilesManager.write(ARCHIVED_ACTIVITIES_FILE_NAME, new Gson().toJson(archivedActivities));
    }

    @WorkerThread
    public void writeIssue(Issue i) throws IOException {
        issues.add(i);
        FilesManager.write(SAVED_ISSUES_FILE_NAME, new Gson().toJson(issues));
    }

    @WorkerThread
    public void archiveIssue(Issue i) throws IOException {
        issues.remove(i);
        archivedIssues.add(i);
        FilesManager.write(SAVED_ISSUES_FILE_NAME, new Gson().toJson(issues));
        FilesManager.write(ARCHIVED_ISSUES_FILE_NAME, new Gson().toJson(archivedIssues));
    }

    @WorkerThread
    public void writeEquipment(Equipment e) throws IOException {
        equipment.add(e);
        FilesManager.write(SAVED_EQUIPMENT_FILE_NAME, new Gson().toJson(equipment));
    }

    @WorkerThread
    public void archiveEquipment(Equipment e) throws IOException {
        equipment.remove(e);
        archivedEquipment.add(e);
        FilesManager.write(SAVED_EQUIPMENT_FILE_NAME, new Gson().toJson(equipment));
        FilesManager.write(ARCHIVED_EQUIPMENT_FILE_NAME, new Gson().toJson(archivedEquipment));
    }

    @WorkerThread
    public void writeValve(ValveControl v) throws IOException {
        valves.add(v);
        FilesManager.write(SAVED_VALVES_FILE_NAME, new Gson().toJson(valves));
    }

    @WorkerThread
    public void archiveValves(ValveControl v) throws IOException {
        valves.remove(v);
        archivedValves.add(v);
        FilesManager.write(SAVED_VALVES_FILE_NAME, new Gson().toJson(valves));
        FilesManager.write(ARCHIVED_VALVES_FILE_NAME, new Gson().toJson(archivedValves));
    }

    /**
     * Returns the shared list itself. Changes made through it reach disk only when a later write
     * or archive call rewrites that file.
     */
    public ArrayList<Activity> getActivities() {
        return activities;
    }

    public ArrayList<Activity> getArchivedActivities() {
        return archivedActivities;
    }

    public ArrayList<Issue> getIssues() {
        return issues;
    }

    public ArrayList<Issue> getArchivedIssues() {
        return archivedIssues;
    }

    public ArrayList<Equipment> getEquipment() {
        return equipment;
    }

    /**
     * Replaces the shared list without writing to disk. The argument should not be null, because
     * the write and archive methods call add and remove on it.
     */
    public void setEquipment(ArrayList<Equipment> equipment) {
        FilePojoBridge.equipment = equipment;
    }

    public ArrayList<Equipment> getArchivedEquipment() {
        return archivedEquipment;
    }

    /**
     * Same as setEquipment, for the archived equipment list.
     */
    public void setArchivedEquipment(ArrayList<Equipment> archivedEquipment) {
        FilePojoBridge.archivedEquipment = archivedEquipment;
    }

    public ArrayList<ValveControl> getValves() {
        return valves;
    }

    /**
     * Same as setEquipment, for the saved valve list.
     */
    public void setValves(ArrayList<ValveControl> valves) {
        FilePojoBridge.valves = valves;
    }

    public ArrayList<ValveControl> getArchivedValves() {
        return archivedValves;
    }

    /**
     * Same as setEquipment, for the archived valve list.
     */
    public void setArchivedValves(ArrayList<ValveControl> archivedValves) {
        FilePojoBridge.archivedValves = archivedValves;
    }
}
