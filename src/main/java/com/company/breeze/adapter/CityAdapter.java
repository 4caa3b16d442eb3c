/*
 * City list adapter that groups rows by the first letter of nameSort. A letter header is shown
 * above the first row of each group. A map from letter to first position, built once in the
 * constructor, lets a letter index jump to a group. Rows need to be sorted by nameSort so that
 * each letter forms one unbroken run.
 */
package com.company.breeze.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.company.breeze.R;
import com.company.breeze.entity.local.CityEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 城市列表, 按 nameSort 首字母分组
 */
public class CityAdapter extends BaseAdapter<CityEntity> {

    Context context;
    /**
     * 首字母 -> 该字母第一个城市的位置
     */
    HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();

    public CityAdapter(Context context, List<CityEntity> list) {
        super(list);
        this.context = context;
        // Keeps only the first position for each letter. For example, nameSort values "beijing",
        // "baoding", "chengdu" give B to 0 and C to 2.
        for (int i = 0; i < list.size(); i++) {
            String alpha = getAlpha(list.get(i).nameSort);
            if (!alphaIndexer.containsKey(alpha)) {
                alphaIndexer.put(alpha, i);
            }
        }
    }

    /**
     * 该字母第一个城市的位置, 没有为 null
     */
    public Integer getAlphaIndex(String letter) {
        return alphaIndexer.get(letter);
    }

    private String getAlpha(String nameSort) {
        if (TextUtils.isEmpty(nameSort)) {
            // An empty or null nameSort is grouped under "#".
            return "#";
        }
        // Takes one character and uppercases it with the device locale.
        return nameSort.substring(0, 1).toUpperCase(Locale.getDefault());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_city_list, parent, false);
            vh.tvAlpha = convertView.findViewById(R.id.tv_city_alpha);
            vh.tvName = convertView.findViewById(R.id.tv_city_name);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        CityEntity item = getItem(position);
        String alpha = getAlpha(item.nameSort);
        // 每组第一个城市上方显示字母
        String preAlpha = position > 0 ? getAlpha(list.get(position - 1).nameSort) : null;
        if (TextUtils.equals(alpha, preAlpha)) {
            vh.tvAlpha.setVisibility(View.GONE);
        } else {
            vh.tvAlpha.setVisibility(View.VISIBLE);
            vh.tvAlpha.setText(alpha);
        }
        vh.tvName.setText(item.name);
        return convertView;
    }

    class ViewHolder {
        TextView tvAlpha;
        TextView tvName;
    }
}
