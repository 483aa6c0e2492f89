/*
 * Binds each CatalogueThirdDataText to a list row, showing its content and page in two text views.
 */
package com.mycompany.colleagechinese.cataloguethird;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mycompany.colleagechinese.R;

import java.util.List;

public class CatalogueThirdDataTextAdapter extends ArrayAdapter<CatalogueThirdDataText> {

    private int resourceId;

    public CatalogueThirdDataTextAdapter(Context context, int resource,List<CatalogueThirdDataText> objects){
        super(context,resource,objects);
        resourceId = resource;
    }

    /**
     * Inflates the row and caches its two text views in a ViewHolder tag only when no recycled
     * view is passed in; a recycled view reuses the cached holder. Both texts are set on every
     * call so that a reused row never keeps an earlier item's values.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parentGroup) {
        final CatalogueThirdDataText text = getItem(position);
        View view;
        final ViewHolder viewHolder;
        if (convertView == null){
            view = LayoutInflater.from(getContext()).inflate(resourceId, null);
            viewHolder = new ViewHolder();
            viewHolder.content = view.findViewById(R.id.catalogue_third_title);
            viewHolder.tv_page = view.findViewById(R.id.catalogue_third_title_page);
            view.setTag(viewHolder);
        }else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.content.setText(text.getContent());
        viewHolder.tv_page.setText(text.getPage());
        return view;
    }

    class ViewHolder{
        TextView content;
        TextView tv_page;
    }
}
