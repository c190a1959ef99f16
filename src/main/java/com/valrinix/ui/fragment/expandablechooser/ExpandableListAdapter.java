/*
 * Backs the expandable chooser: groups of SelectableItems are exposed as list groups and children,
 * and drawing is handed to a ComponentModifier. Selection is stored on the items. A per-child
 * setSelected serves child rows and a per-group setSelected serves the header checkbox, and both
 * notify the list so visible rows redraw. The adapter also builds the child-click listener the
 * fragment installs, which toggles a child and redraws its row. It implements Parcelable so it can
 * be placed in a fragment's argument Bundle.
 */
package com.valrinix.ui.fragment.expandablechooser;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.valrinix.ui.SelectableItem;
import com.valrinix.ui.SelectableItemGroup;

import java.util.ArrayList;

public class ExpandableListAdapter extends BaseExpandableListAdapter implements Parcelable {

    /**
     * The caller's list is kept by reference; selection flags are read and written directly on its
     * items.
     */
    private final ArrayList<SelectableItemGroup> data;
    private final ComponentModifier componentModifier;
    private final boolean checkBoxes;
    private final ExpandableListView.OnChildClickListener onChildClickListener;

    public ExpandableListAdapter(final ArrayList<SelectableItemGroup> data, final ComponentModifier componentModifier, boolean checkBoxes) {
        this.data = data;
        this.componentModifier = componentModifier;
        this.checkBoxes = checkBoxes;

        final ExpandableListAdapter adapter = this;

        // Toggles the clicked child and redraws its view at once, then returns false, so the click
        // is reported as not handled.
        this.onChildClickListener = new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPos, int childPos, long id) {
                setSelected(groupPos, childPos, !isSelected(groupPos, childPos));
                componentModifier.convertChild(groupPos, childPos, view, null, adapter);
                return false;
            }
        };
    }

    /**
     * Like the first constructor, but after toggling and redrawing it passes the click and the
     * given context to onChildClickListener, which must be non-null because every child click
     * calls it.
     */
    public ExpandableListAdapter(Context context, final ArrayList<SelectableItemGroup> data, final ComponentModifier componentModifier, final OnChildClickListener onChildClickListener, boolean checkBoxes) {
        this.data = data;
        this.componentModifier = componentModifier;
        this.checkBoxes = checkBoxes;

        final ExpandableListAdapter adapter = this;

        this.onChildClickListener = new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPos, int childPos, long id) {
                setSelected(groupPos, childPos, !isSelected(groupPos, childPos));
                componentModifier.convertChild(groupPos, childPos, view, null, adapter);
                onChildClickListener.onItemClick(context, adapter, expandableListView, view, groupPos, childPos, id);
                return false;
            }
        };
    }

    // Parcelling

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public ExpandableListAdapter createFromParcel(Parcel source) {
            return null;
        }

        @Override
        public ExpandableListAdapter[] newArray(int size) {
            return new ExpandableListAdapter[size];
        }
    };

    // BaseExpandableListAdapter

    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return data.get(groupPosition).getSelectableItems().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public Object getChild(int group, int child) {
        return data.get(group).getSelectableItems().get(child);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids come from hashCode, and hasStableIds is false, so the list does not rely on ids
        // staying fixed across data changes.
        return getGroup(groupPosition).hashCode();
    }

    @Override
    public long getChildId(int group, int child) {
        return getChild(group, child).hashCode();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @NonNull
    @Override
    public View getGroupView(int position, boolean isExpanded, View convertView, ViewGroup parent) {
        return componentModifier.convertGroup(position, isExpanded, convertView, parent, this);
    }

    @NonNull
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return componentModifier.convertChild(groupPosition, childPosition, convertView, parent, this);

    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child is selectable, which lets child rows receive clicks.
        return true;
    }

    // Getters

    public ExpandableListView.OnChildClickListener getOnChildClickListener() {
        return onChildClickListener;
    }

    // Selectable

    public boolean isSelected(int groupPosition, int childPosition) {
        return data.get(groupPosition).getSelectableItems().get(childPosition).isSelected();
    }

    /**
     * Changes only the one child; other children and groups keep their flags, so any number of
     * children can be selected.
     */
    public void setSelected(int groupPosition, int childPosition, boolean selected) {
        data.get(groupPosition).getSelectableItems().get(childPosition).setSelected(selected);

        notifyDataSetChanged();
    }

    /**
     * True only when the group has children and every one of them is selected. Example: for
     * children [selected, selected, unselected] the loop stops at the third and returns false, and
     * an empty group returns false at once.
     */
    public boolean allSelected(int groupPosition) {
        boolean allSelected = true;

        ArrayList<SelectableItem> items = data.get(groupPosition).getSelectableItems();

        if (items.isEmpty()) {
            return false;
        }
        for (SelectableItem item: items) {
            if (!item.isSelected()) {
                allSelected = false;
                break;
            }
        }

        return allSelected;
    }

    /**
     * Sets every child of the group to the same state, writes the list back into the group, then
     * notifies once for the whole group.
     */
    public void setSelected(int groupPosition, boolean selected) {
        ArrayList<SelectableItem> items = data.get(groupPosition).getSelectableItems();

        for (SelectableItem item: items) {
            item.setSelected(selected);
        }

        data.get(groupPosition).setSelectableItems(items);

        notifyDataSetChanged();
    }

    public boolean hasCheckBoxes() {
        return checkBoxes;
    }

    // Getters

    public ArrayList<SelectableItemGroup> getData() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    // Inner classes

    public interface ComponentModifier {

        /**
         * convertView is null when no row is recycled, and parent is null when a click handler
         * redraws a row directly.
         */
        @NonNull
        View convertGroup(int groupPosition, boolean isExpanded, @Nullable View convertView, @Nullable ViewGroup parent, ExpandableListAdapter expandableListAdapter);

        @NonNull
        View convertChild(int groupPosition, int childPosition, @Nullable View convertView, @Nullable ViewGroup parent, ExpandableListAdapter expandableListAdapter);

    }

    public interface OnChildClickListener {

        void onItemClick(Context context, ExpandableListAdapter adapter, ExpandableListView expandableListView, View view, int groupPos, int childPos, long id);
    }

}
