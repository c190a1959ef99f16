/*
 * Shows a flat, selectable list inside a fragment. newInstance places a ListAdapter in the
 * fragment's arguments, and onCreateView reads it back, attaches it to the skeleton ListView and
 * installs the adapter's own row-click listener. ChooserItemModifier draws each row. It shows the
 * SelectableItem's selected flag as a highlight and a checked box, and sends checkbox clicks back
 * into the adapter. Selection is stored on the items themselves, so getSelected only filters the
 * adapter's list once the view exists.
 */
package com.valrinix.ui.fragment.chooser;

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
import android.widget.ListView;

import com.valrinix.ceresdroid.R;
import com.valrinix.ui.SelectableItem;
import com.valrinix.ui.scaleview.ScaleTextView;
import com.valrinix.util.ApplicationContextProvider;

import java.util.ArrayList;

public class Chooser extends Fragment {

    /**
     * Argument key under which newInstance stores the adapter; onCreateView reads the adapter back
     * with the same key.
     */
    public static final String KEY_LIST_ADAPTER = "list_adapter";

    /**
     * Stays null until onCreateView finds arguments, so getListAdapter returns null and
     * getSelected returns an empty list before then.
     */
    protected ListAdapter listAdapter;

    public Chooser() {}

    /**
     * Uses the stock row renderer; with multiselect false, selecting one row clears every other
     * row.
     */
    public static Chooser newInstance(ArrayList<SelectableItem> data, boolean checkBoxes, boolean multiselect) {
        return Chooser.newInstance(new ListAdapter(data, new ChooserItemModifier(), checkBoxes, multiselect));
    }

    public static Chooser newInstance(ListAdapter listAdapter) {
        Chooser fragment = new Chooser();
        Bundle args = new Bundle();
        args.putParcelable(KEY_LIST_ADAPTER, listAdapter);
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
        View view = inflater.inflate(R.layout.list_view_skeleton_layout, container, false);

        Bundle args = getArguments();

        if (args == null) { // Nothing to inflate
            return view;
        }

        // The adapter supplies both the rows and the click behaviour: a row click toggles that
        // item's selection and redraws the clicked row.
        listAdapter = args.getParcelable(KEY_LIST_ADAPTER);
        ListView listView = view.findViewById(R.id.list_view_skeleton);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(listAdapter.getOnItemClickListener());

        return view;
    }

    // Getters
    public ListAdapter getListAdapter() {
        return listAdapter;
    }

    public static class ChooserItemModifier implements ListAdapter.ItemModifier {
        @Override
        public View convertItem(final int position, View convertView, ViewGroup parent, final ListAdapter listAdapter) {
            Drawable bg = null;

            if (convertView == null) {
                // A recycled row is reused as is; a new row is inflated with no parent, so layout
                // params from a parent are not applied to it.
                LayoutInflater layoutInflater = (LayoutInflater) ApplicationContextProvider.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = layoutInflater.inflate(R.layout.list_view_item_skeleton, null);
            }

            SelectableItem item = (SelectableItem)listAdapter.getItem(position);

            // Change background if selected.
            if (item.isSelected()) {
                bg = ContextCompat.getDrawable(convertView.getContext(), R.drawable.selected_highlight);
            }

            // bg stays null for an unselected item, which also clears a highlight left on a
            // recycled row; older platforms only offer setBackgroundDrawable.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                convertView.setBackgroundDrawable(bg);

            } else {

                convertView.setBackground(bg);
            }

            ScaleTextView title = (ScaleTextView) convertView.findViewById(R.id.list_item_title);
            final CheckBox checkbox = (CheckBox) convertView.findViewById(R.id.list_item_checkbox);

            // Hide checkbox if desired.
            if(!listAdapter.hasCheckBoxes()) {
                // INVISIBLE alone would still reserve the box's space, so its width and height are
                // forced to zero as well.
                checkbox.setWidth(0);
                checkbox.setHeight(0);
                checkbox.setVisibility(View.INVISIBLE);
            }

            // Set text label
            if (item.toString() == null || item.toString().equals("")) {
                title.setText("<No Name>");
            }else{
                title.setText(item.toString());
            }

            title.setTextColor(ContextCompat.getColor(convertView.getContext(), R.color.accent));


            // Set checkbox just in case
            checkbox.setChecked(item.isSelected());

            // The box has already toggled itself when this runs, so isChecked is the new state;
            // setSelected then notifies the adapter, and in single-select mode the other rows
            // redraw unchecked.
            checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listAdapter.setSelected(position, checkbox.isChecked());
                }
            });

            return convertView;


        }


    }

    /**
     * Returns the selected items themselves, in list order; the list is empty when no adapter has
     * been attached.
     */
    public ArrayList getSelected() {
        ArrayList selectedItems = new ArrayList();

        if (listAdapter != null && listAdapter.getItems() != null) {
            for (SelectableItem item : listAdapter.getItems()) {
                if (item.isSelected()) {
                    selectedItems.add(item);
                }
            }
        }

        return selectedItems;
    }

}
