/*
 * Feeds image paths or URLs into a picture list, loading each through Glide, and shows the
 * add-picture drawable for an entry equal to "000000". The constructor trims the list before any
 * row is drawn, and getCount follows the list's size.
 */
package com.beldalio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.beldalio.app.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class UploadImgAdapter extends BaseAdapter {
    private ArrayList<String> listUrls;
    private Context context;
    private LayoutInflater inflater;

    public UploadImgAdapter(ArrayList<String> arrayList, Context context) {
        this.listUrls = arrayList;
        this.context = context;
        // A list of exactly four entries loses its last one, so 4 entries become 3, while lists of
        // any other size are left alone; listUrls is the same object as arrayList, so the caller's
        // list shrinks too.
        if(listUrls.size() == 4){
            arrayList.remove(arrayList.size() -1);
        }
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return listUrls.size();
    }

    @Override
    public String getItem(int position) {
        return listUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UploadImgViewHolder holder;
        if (convertView == null) {
            holder = new UploadImgViewHolder();
            // Passing parent with attachToRoot false gives the row the parent's layout params
            // without adding it to the parent.
            convertView = inflater.inflate(R.layout.list_item_img, parent, false);
            holder.pictureView = (ImageView) convertView.findViewById(R.id.img_list_item_picker);
            convertView.setTag(holder);
        } else {
            holder = (UploadImgViewHolder) convertView.getTag();
        }
        String url = listUrls.get(position);
        if (url.equals("000000")) {
            holder.pictureView.setImageResource(R.drawable.bg_add_picture);
        } else {
            Glide.with(context).load(url)
                    .placeholder(R.drawable.icon_verificationcode)
                    .error(R.drawable.icon_verificationcode)
                    .centerCrop()
                    .crossFade()
                    .into(holder.pictureView);
        }
        return convertView;
    }

    public class UploadImgViewHolder {
        public ImageView pictureView;
    }
}
