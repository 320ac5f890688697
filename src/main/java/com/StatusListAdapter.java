/*
 * Shows each StatusItem's text in a single TextView row. The text is set on every call, so
 * recycled rows never keep the previous status.
 */
package com;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvovex.hindistatus.R;

import java.util.ArrayList;

public class StatusListAdapter extends BaseAdapter {
    Context context;
    private LayoutInflater inflater;
    ArrayList<StatusItem> statuses;

    public StatusListAdapter(Context c, ArrayList<StatusItem> list) {
        this.context = c;
        this.statuses = list;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.statuses.size();
    }

    @Override
    public Object getItem(int position) {
        return this.statuses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Concatenating with "" turns a null text into the string "null" rather than throwing.
        if (view == null) {
            view = this.inflater.inflate(R.layout.item_status, null);
        }
        ((TextView) view.findViewById(R.id.txtStatus)).setText("" + this.statuses.get(position).getText());
        return view;
    }
}
