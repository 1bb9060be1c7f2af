/*
 * Fills list rows with each Mode's description and image, reusing recycled row views. getView
 * inflates item_list_mode only when no view is passed in, caches the text and image views in a
 * holder stored as the view's tag, and reads that holder back on reuse. Count, items and ids all
 * come from the list given to the constructor.
 */
package com.tellalio.coolmanager.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellalio.coolmanager.R;

import java.util.List;

public class TemperatureModeAdapter extends ArrayAdapter<Mode> {

    private Context context;
    private List<Mode> modeList;

    public TemperatureModeAdapter(List<Mode> modeList, Context ctx) {

        super(ctx, R.layout.item_list_mode, modeList);
        this.modeList = modeList;
        this.context = ctx;
    }

    @Override
    public int getCount() {
        return modeList.size();
    }

    @Override
    public Mode getItem(int position) {
        return modeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the Mode object's hashCode, as Mode defines no override of it.
        return modeList.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        ModeHolder holder = new ModeHolder();

        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.item_list_mode, null);

            TextView tv = (TextView) v.findViewById(R.id.name);
            ImageView img = (ImageView) v.findViewById(R.id.img);

            holder.modeDescriptionView = tv;

            holder.img = img;
            v.setTag(holder);
        } else
            holder = (ModeHolder) v.getTag();
        Mode mode = modeList.get(position);
        holder.modeDescriptionView.setText(mode.getdescription());
        // setImageResource takes a drawable id; a Mode built without an image passes 0 here.
        holder.img.setImageResource(mode.getIdImg());
        return v;
    }

    private static class ModeHolder {
        public ImageView img;
        public TextView modeDescriptionView;
    }

}
