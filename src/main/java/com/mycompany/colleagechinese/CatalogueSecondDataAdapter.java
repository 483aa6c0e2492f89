/*
 * Binds each catalogue entry to a list row, showing its title and page in two text views.
 */
package com.mycompany.colleagechinese;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class CatalogueSecondDataAdapter extends ArrayAdapter<CatalogueSecondData>{

    private int resourceId;
    public CatalogueSecondDataAdapter(Context context, int resource, List<CatalogueSecondData> data){
        super(context,resource,data);
        resourceId = resource;
    }

    /**
     * Inflates a row only when no recycled view is passed in; otherwise it reuses convertView and
     * the ViewHolder stored in its tag, so findViewById runs once per row view. Both texts are set
     * on every call because a recycled row still shows its previous item.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parentGroup) {
        CatalogueSecondData catalogueSecondData = getItem(position);
        View v;
        ViewHolder viewHolder;
        if (convertView == null){
            viewHolder = new ViewHolder();
            v = LayoutInflater.from(getContext()).inflate(resourceId,null);
            viewHolder.titleTextView = v.findViewById(R.id.catalogue_second_title);
            viewHolder.pageTextView = v.findViewById(R.id.catalogue_second_page);
            v.setTag(viewHolder);
        }else{
            v = convertView;
            viewHolder = (ViewHolder) v.getTag();
        }
        viewHolder.titleTextView.setText(catalogueSecondData.getTitle());
        viewHolder.pageTextView.setText(catalogueSecondData.getPage());
        return v;
    }

    class ViewHolder{
        TextView titleTextView;
        TextView pageTextView;
    }

}
