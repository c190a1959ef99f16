package com.valrinix.server;

import com.valrinix.server.model.ActivityType;
import com.valrinix.server.model.Crop;
import com.valrinix.server.model.Farm;
import com.valrinix.server.model.Field;
import com.valrinix.server.model.FieldGroup;
import com.valrinix.server.model.IssueSubtype;
import com.valrinix.server.model.IssueType;
import com.valrinix.server.model.User;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <p>
 * Stores server values in between sessions. To ensure that the latest change from the server is
 * loaded into this class, call {@link AsyncRetrieveServerValues}.
 */
public class ServerValues {
    private static ServerValues singleton;

    /**
     * Gets the singleton instance of this class.
     *
     * @return The singleton instance of this class.
     */
    public static ServerValues getInstance() {
        if (singleton == null) {
            singleton = new ServerValues();
        }

        return singleton;
    }

    private List<Farm> farms = new ArrayList<>();
    private List<ActivityType> activityTypes = new ArrayList<>();
    private List<IssueType> issueTypes = new ArrayList<>();

    private ServerValues() {
        // intentionally blank - use getInstance method instead
    }

    /**
     * Lists all values alphabetically in an ascending order.
     */
    private void alphabetize() {
        if (activityTypes != null) {
            Collections.sort(activityTypes, ActivityType.alphabeticComparator);
        }
        if (issueTypes != null) {
            Collections.sort(issueTypes, IssueType.alphabeticComparator);

            for (IssueType type : issueTypes) {
                if (type.getSubtypes() != null) {
                    Collections.sort(type.getSubtypes(), IssueSubtype.alphabeticComparator);
                }
            }
        }
        if (farms != null) {
            Collections.sort(farms, Farm.alphabeticComparator);

            for (Farm farm : farms) {
                if (farm.getUsers() != null) {
                    Collections.sort(farm.getUsers(), User.alphabeticComparator);
                }
                if (farm.getFieldGroups() != null) {
                    Collections.sort(farm.getFieldGroups(), FieldGroup.alphabeticComparator);
                }
                if (farm.getFields() != null) {
                    Collections.sort(farm.getFields(), Field.alphabeticComparator);

                    for (Field field : farm.getFields()) {
                        if (field.getCrops() != null) {
                            Collections.sort(field.getCrops(), Crop.alphabeticComparator);
                        }
                    }
                }
            }
        }

    }

    /**
     * Determines whether any of the attributes of this class has an error.
     *
     * @return True if any of the attributes of this class has an error; false otherwise.
     */
    public boolean hasError() {
        for (Farm farm : farms) {
            if (farm.hasError()) {
                return true;
            }
        }
        for (ActivityType type : activityTypes) {
            if (type.hasError()) {
                return true;
            }
        }
        for (IssueType type : issueTypes) {
            if (type.hasError()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Saves all server values to disk.
     *
     * @throws IOException Any I/O errors.
     */
    public void save() throws IOException {
        new Farm().toDisk(farms);
        new ActivityType().toDisk(activityTypes);
        new IssueType().toDisk(issueTypes);
    }

    /**
     * Gets any {@link Farm farms} that contain at least one {@link Field field} that contains at
     * least one {@link Crop crop}.
     *
     * @return A list containing any {@link Farm farms} that contain at least one {@link Field field}
     *         that contains at least one {@link Crop crop}.
     */
    public List<Farm> getFarmsWithCrops() {
        List<Farm> farms = new ArrayList<>();

        if (this.farms == null) {
            return farms;
        }

        for (Farm farm : this.farms) {
            if (farm.getFields() == null) {
                continue;
            }

            for (Field field : farm.getFields()) {
                if (field.getCrops() != null && !field.getCrops().isEmpty()) {
                    farms.add(farm);

                    break;
                }
            }
        }

        return farms;
    }

    /**
     * Gets all farms that may be selected.
     *
     * @return All farms that may be selected.
     */
    public List<Farm> getFarms() {
        return farms;
    }

    /**
     * Sets all farms that may be selected.
     *
     * @param farms All farms that may be selected.
     */
    public void setFarms(List<Farm> farms) {
        this.farms = farms;

        alphabetize();
    }

    /**
     * Gets all activity types that may be selected.
     *
     * @return All activity types that may be selected.
     */
    public List<ActivityType> getActivityTypes() {
        return activityTypes;
    }

    /**
     * Sets all activity types that may be selected.
     *
     * @param activityTypes All activity types that may be selected.
     */
    public void setActivityTypes(List<ActivityType> activityTypes) {
        this.activityTypes = activityTypes;

        alphabetize();
    }

    /**
     * Gets all issue types that may be selected.
     *
     * @return All issue types that may be selected.
     */
    public List<IssueType> getIssueTypes() {
        return issueTypes;
    }

    /**
     * Sets all issue types that may be selected.
     *
     * @param issueTypes All issue types that may be selected.
     */
    public void setIssueTypes(List<IssueType> issueTypes) {
        this.issueTypes = issueTypes;

        alphabetize();
    }
}
