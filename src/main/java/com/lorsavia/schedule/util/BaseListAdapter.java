/*
 * Generic base for ListView adapters that show a list of items with a single row layout. getView
 * asks ViewHolder.get for a recycled or new holder for the row, passes it to the subclass's
 * bindHolder together with the item at that position, and returns the holder's view. The adapter
 * keeps the caller's list by reference, so setData swaps in a new list and notifies observers so
 * the rows are redrawn.
 */
package com.lorsavia.schedule.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected final int layoutId;
    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> items;

    /**
     * items must not be null, because getCount calls size on it as soon as the list asks for rows.
     */
    public BaseListAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.items = items;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with their items once the data
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = obtainHolder(position, convertView, parent);
        bindHolder(holder, getItem(position));
        return holder.getConvertView();
    }

    private ViewHolder obtainHolder(int position, View convertView,
                                    ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(
                this.context,
                convertView,
                parent,
                this.layoutId, position);
        return holder;
    }

    /**
     * Called for every row shown, recycled ones included, so each view in the holder should be set
     * here, or it keeps the values of the item it showed before.
     */
    public abstract void bindHolder(ViewHolder holder, T entity);

    /** The list the adapter shows. */
    public List<T> getDatas() {
        return items;
    }

    /** Shows another list. */
    public void setData(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

}
