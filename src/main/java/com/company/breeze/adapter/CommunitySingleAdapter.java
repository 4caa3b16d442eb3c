/*
 * Backs a single-choice community list. Each row inflates item_community_single once, caches its
 * name TextView in a ViewHolder tag and shows the community's name. isContainerMyGroup scans the
 * same backing list to tell whether any entry is flagged as the user's own.
 */
package com.company.breeze.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.company.breeze.R;
import com.company.breeze.entity.Community;

import java.util.List;

/**
 * 社区单选列表
 */
public class CommunitySingleAdapter extends BaseAdapter<Community> {

    Context context;


    public CommunitySingleAdapter(Context context, List<Community> list) {
        super(list);
        this.context = context;
    }


    /**
     * Returns true as soon as one item has isMy equal to "1" and stops scanning. A null or empty
     * list, or one with no match, yields false. TextUtils.equals accepts a null isMy without
     * throwing.
     */
    public boolean isContainerMyGroup() {
        boolean result = false;

        if (list != null && list.size() > 0) {
            for (Community item : list) {
                if (TextUtils.equals("1", item.isMy)) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh=new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.item_community_single,parent,false);
            vh.tvOrganizationName = convertView.findViewById(R.id.tv_organization_name);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        final Community item = getItem(position);


        vh.tvOrganizationName.setText(item.communityName);
        return convertView;
    }

    class ViewHolder{
        TextView tvOrganizationName;

    }
}
