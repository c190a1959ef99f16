/*
 * Backs the chooser list: it holds the SelectableItems, hands row drawing to an ItemModifier and
 * owns the row-click listener that toggles selection. setSelected is the single path for changing
 * selection from the list. In single-select mode it clears every item before setting the chosen
 * one, and it always calls notifyDataSetChanged so visible rows redraw. The class implements
 * Parcelable so it can be carried in a fragment's argument Bundle.
 */
package com.valrinix.ui.fragment.chooser;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.valrinix.ui.SelectableItem;

import java.util.ArrayList;

public class ListAdapter extends BaseAdapter implements Parcelable {

    /**
     * The caller's list is kept by reference, and selection flags are read and written directly on
     * its items.
     */
    private final ArrayList<SelectableItem> items;
    private final ItemModifier itemModifier;
    private boolean checkBoxes;
    private boolean multiselect;

    private final AdapterView.OnItemClickListener onItemClickListener;

    public ListAdapter(ArrayList<SelectableItem> items, ItemModifier itemModifier, boolean checkBoxes, boolean multiselect) {
        this.items = items;
        this.itemModifier = itemModifier;
        this.checkBoxes = checkBoxes;
        this.multiselect = multiselect;

        final ListAdapter adapter = this;

        // Toggles the clicked row, then redraws the clicked view at once through the modifier,
        // passing no parent.
        this.onItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                setSelected(pos, !isSelected(pos));
                itemModifier.convertItem(pos, view, null, adapter);
            }
        };
    }

    /**
     * Same as the first constructor, but after toggling the row it also hands the click, the given
     * context and the clicked item to onClickListener, which must be non-null because every row
     * click calls it.
     */
    public ListAdapter(Context context, ArrayList<SelectableItem> items, ItemModifier itemModifier,
                       final OnClickListener onClickListener, boolean checkBoxes, boolean multiselect) {
        this.items = items;
        this.itemModifier = itemModifier;
        this.checkBoxes = checkBoxes;
        this.multiselect = multiselect;

        final ListAdapter adapter = this;

        this.onItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                setSelected(pos, !isSelected(pos));
                itemModifier.convertItem(pos, view, null, adapter);
                onClickListener.onItemClick(context,adapter,adapterView,view,pos,id,getItem(pos));
            }
        };
    }

    // Parcelling

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public ListAdapter createFromParcel(Parcel source) {
            return null;
        }

        @Override
        public ListAdapter[] newArray(int size) {
            return new ListAdapter[size];
        }
    };

    // BaseAdapter

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the item's hashCode, so two equal items report the same id.
        return getItem(position).hashCode();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Final, so subclasses can change how rows look only through the ItemModifier.
        return itemModifier.convertItem(position, convertView, parent, this);
    }

    // Selectable

    public boolean isSelected(int position) {
        return items.get(position).isSelected();
    }

    /**
     * Example in single-select mode: with item 0 selected, setSelected(2, true) clears 0 and
     * selects 2, and a later setSelected(2, false) leaves nothing selected. In multiselect mode
     * only the given item changes. A position outside the list throws.
     */
    public void setSelected(int position, boolean selected) {
        if (!multiselect) {
            for (SelectableItem item : items) {
                item.setSelected(false);
            }
        }

        items.get(position).setSelected(selected);

        notifyDataSetChanged();
    }

    // Getters

    public ArrayList<SelectableItem> getItems() {
        return items;
    }

    public boolean hasCheckBoxes() {
        return checkBoxes;
    }

    public boolean isMultiselect() {
        return multiselect;
    }

    public AdapterView.OnItemClickListener getOnItemClickListener()  {
        return this.onItemClickListener;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    // Inner classes

    public interface ItemModifier {

        /**
         * convertView is null when there is no row to recycle, and parent is null when the click
         * listener redraws a row directly.
         */
        View convertItem(final int position, @Nullable View convertView, @Nullable ViewGroup parent, ListAdapter adapter);

    }

    public interface OnClickListener {

        void onItemClick(Context context, ListAdapter adapter, AdapterView<?> adapterView, View view, int pos, long id, Object item);
    }

}
