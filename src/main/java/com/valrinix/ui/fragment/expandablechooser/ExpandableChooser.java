/*
 * Shows selectable items grouped under collapsible headers inside a fragment. newInstance stores
 * an ExpandableListAdapter in the arguments. onCreateView reads it back, attaches it and its
 * child-click listener, expands every group that already holds a selected child, and takes over
 * group clicks to toggle expansion and the arrow icon. ExpandableChooserComponentModifier draws
 * group headers (name, child count, all-selected checkbox, arrow) and child rows (label,
 * highlight, checkbox), and both kinds of checkbox write back into the adapter. getSelected
 * collects the values of the selected children across all groups.
 */
package com.valrinix.ui.fragment.expandablechooser;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.valrinix.ceresdroid.R;
import com.valrinix.ui.SelectableItem;
import com.valrinix.ui.SelectableItemGroup;
import com.valrinix.ui.scaleview.ScaleTextView;
import com.valrinix.util.ApplicationContextProvider;

import java.util.ArrayList;

public class ExpandableChooser extends Fragment {

    public static final String KEY_EXPANDABLE_LIST_ADAPTER = "expandable_list_adapter";

    /**
     * Null until onCreateView finds arguments; getSelected iterates it, so call getSelected only
     * after the view has been created.
     */
    protected ExpandableListAdapter expandableListAdapter;

    public ExpandableChooser() {}

    /**
     * Uses the stock group and child renderer.
     */
    public static ExpandableChooser newInstance(ArrayList<SelectableItemGroup> data, boolean checkBoxes) {
        ExpandableChooser fragment = new ExpandableChooser();
        Bundle args = new Bundle();

        ExpandableListAdapter expandableListAdapter =
                new ExpandableListAdapter(data, new ExpandableChooserComponentModifier(), checkBoxes);

        args.putParcelable(KEY_EXPANDABLE_LIST_ADAPTER, expandableListAdapter);
        fragment.setArguments(args);
        return fragment;
    }

    public static ExpandableChooser newInstance(ExpandableListAdapter expandableListAdapter) {
        ExpandableChooser fragment = new ExpandableChooser();
        Bundle args = new Bundle();

        args.putParcelable(KEY_EXPANDABLE_LIST_ADAPTER, expandableListAdapter);
        fragment.setArguments(args);
        return fragment;
    }

    @CallSuper
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.expandable_list_view_skeleton_layout, container, false);

        Bundle args = getArguments();

        if (args == null) { // Nothing to inflate
            return view;
        }

        // Once attached, a child click toggles that child's selection and redraws its row.
        expandableListAdapter = args.getParcelable(KEY_EXPANDABLE_LIST_ADAPTER);
        ExpandableListView expandableListView = view.findViewById(R.id.expandable_list_view_skeleton);
        expandableListView.setAdapter(expandableListAdapter);
        expandableListView.setOnChildClickListener(expandableListAdapter.getOnChildClickListener());

        // Pre-expands each group that has a selected child so existing choices are visible; the
        // break stops scanning a group after its first selected child.
        for (int i = 0; i < expandableListAdapter.getData().size(); i++) {
            for (SelectableItem childItem :
                    expandableListAdapter.getData().get(i).getSelectableItems()) {
                if (childItem.isSelected()) {
                    expandableListView.expandGroup(i);
                    break;
                }
            }
        }

        // Replaces the default group-click handling so the arrow icon can be swapped together with
        // the expansion state.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                // The group layout must contain expandable_group_indicator, or setting the
                // arrow fails.
                ImageView indicator = v.findViewById(R.id.expandable_group_indicator);


                if ( parent.isGroupExpanded(groupPosition)) {
                    parent.collapseGroup(groupPosition);

                    indicator.setImageDrawable(ContextCompat.getDrawable(parent.getContext(), R.drawable.ic_arrow_right));


                }
                else {
                    parent.expandGroup(groupPosition);
                    indicator.setImageDrawable(ContextCompat.getDrawable(parent.getContext(), R.drawable.ic_arrow_down));


                }

                // Returning true marks the click as handled, so the list does not toggle the group
                // a second time.
                return true;
            }
        });
        return view;
    }

    // Builds group and child views for ExpandableListAdapter
    public static class ExpandableChooserComponentModifier implements ExpandableListAdapter.ComponentModifier {
        @Override
        public View convertGroup(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent, final ExpandableListAdapter expandableListAdapter) {
            // When there is no recycled header, a new one is inflated without a parent.
            if (convertView == null) {
                LayoutInflater layoutInflater = (LayoutInflater) ApplicationContextProvider.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = layoutInflater.inflate(R.layout.expandable_list_view_group_skeleton, null);
            }
            // Set the background


            convertView.setBackgroundColor(ContextCompat.getColor(convertView.getContext(), R.color.light_gray));

            ScaleTextView title = (ScaleTextView) convertView.findViewById(R.id.expandable_list_group_header);
            CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.expandable_list_group_header_checkbox);

            // Hide checkbox if desired.
            if (!expandableListAdapter.hasCheckBoxes()) {
                // The box is given zero size as well as INVISIBLE, so the hidden box takes no
                // room.
                checkBox.setWidth(0);
                checkBox.setHeight(0);
                checkBox.setVisibility(View.INVISIBLE);
            }

            // Set group text label and len of group children.
            ArrayList<SelectableItem> items = expandableListAdapter.getData().get(groupPosition).getSelectableItems();
            // Example: a group whose toString is Fruits and that has three children reads Fruits
            // (3); an empty group reads Fruits (0).
            title.setText(expandableListAdapter.getData().get(groupPosition).toString() + " (" + items.size() + ")");

            // A group with no children is drawn in the warning color instead.
            if (!items.isEmpty()) {
                title.setTextColor(ContextCompat.getColor(convertView.getContext(), R.color.primaryDark));

            }else {
                title.setTextColor(ContextCompat.getColor(convertView.getContext(), R.color.warning));
            }

            // Set the checkbox
            checkBox.setChecked(expandableListAdapter.allSelected(groupPosition));

            // The arrow follows the group's state, also in a recycled row.
            ImageView indicator = (ImageView) convertView.findViewById(R.id.expandable_group_indicator);
            indicator.setImageDrawable(ContextCompat.getDrawable(convertView.getContext(), isExpanded ? R.drawable.ic_arrow_down : R.drawable.ic_arrow_right));

            // Checking the header selects every child of the group and unchecking clears them all.
            // allSelected returns false for an empty group, so such a header always shows
            // unchecked.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CheckBox cb = (CheckBox)view;
                    expandableListAdapter.setSelected(groupPosition, cb.isChecked());
                }
            });

            return convertView;
        }

        @Override
        public View convertChild(final int groupPosition, final int childPosition, View convertView, ViewGroup parent, final ExpandableListAdapter expandableListAdapter) {
            Drawable bg = null;

            if (convertView == null) {
                LayoutInflater layoutInflater = (LayoutInflater) ApplicationContextProvider.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // A recycled child row is reused when given; otherwise a new one is inflated with
                // no parent.
                convertView = layoutInflater.inflate(R.layout.expandable_list_view_child_skeleton, null);
            }

            SelectableItem selectableItem =
                    expandableListAdapter.getData().get(groupPosition)
                            .getSelectableItems().get(childPosition);

            ScaleTextView title = (ScaleTextView) convertView.findViewById(R.id.expandable_list_item_title);

            // A null or empty label falls back to a placeholder.
            if (selectableItem.toString() == null || selectableItem.toString().equals("")) {
                title.setText("<No Name>");

            }else{
                title.setText(selectableItem.toString());
            }

            if (selectableItem.isSelected()) {
                bg = ContextCompat.getDrawable(convertView.getContext(), R.drawable.selected_highlight);
            }

            // A null bg clears a highlight left on a recycled row; older platforms only offer
            // setBackgroundDrawable.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                convertView.setBackgroundDrawable(bg);

            } else {
                convertView.setBackground(bg);
            }

            final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.expandable_list_item_checkbox);

            if (!expandableListAdapter.hasCheckBoxes()) {

                // Zero size as well as INVISIBLE, so the hidden box does not reserve space.
                checkBox.setWidth(0);
                checkBox.setHeight(0);
                checkBox.setVisibility(View.INVISIBLE);
            }

            // Set checkbox just in case
            checkBox.setChecked(selectableItem.isSelected());

            // Runs after the box has toggled, so isChecked is the new state; only this child
            // changes, and its siblings keep their flags.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    expandableListAdapter.setSelected(groupPosition, childPosition, checkBox.isChecked());
                }
            });

            return convertView;
        }
    }

    // Getters

    public ArrayList<Object> getSelected() {
        ArrayList<Object> selected = new ArrayList<>();

        for (SelectableItemGroup group : expandableListAdapter.getData()) {
            for (SelectableItem item : group.getSelectableItems())
            {
                if (item.isSelected()) {
                    selected.add(item.getValue());
                }
            }
        }

        return selected;
    }


}
