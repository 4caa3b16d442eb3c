/*
 * Gives the Info list two view types. An Info with an empty infoId becomes a separator one pixel
 * high and full width; any other becomes a row with cover, title and play icon. getItemViewType
 * chooses the type and getViewTypeCount reports two, so the ListView only passes back a recycled
 * view of the same type.
 */
package com.company.breeze.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.breeze.R;
import com.company.breeze.entity.Info;
import com.company.breeze.manager.GalleryFinalManager;

import java.util.List;

/**
 * Info 列表带分隔线
 */
public class FragmentListFixAdapter extends FragmentListAdapter {
	public static final int item_type_empty = 0;
	public static final int item_type_normal = 1;

	public FragmentListFixAdapter(Context context, List<Info> list) {
		super(context, list);
	}

	@Override
	public int getItemViewType(int position) {

		Info item = getItem(position);
		// Returns 0 or 1, both below getViewTypeCount as ListView requires. Example: an infoId of
		// "" or null gives item_type_empty.
		return TextUtils.isEmpty(item.infoId)? item_type_empty : item_type_normal;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		int type = getItemViewType(position);

		if (convertView == null) {
			vh = new ViewHolder();

			if (type == item_type_empty) {
				convertView = new TextView(context);
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1);
				convertView.setLayoutParams(lp);
			} else {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_fragment_list, parent, false);

				vh.imageView = convertView.findViewById(R.id.iv_info_icon);
				vh.imageViewPlay = convertView.findViewById(R.id.iv_info_play);
				vh.textView = convertView.findViewById(R.id.tv_info_content);
			}

			// The holder is attached even to separator rows, where its fields stay null, so the
			// getTag cast on reuse always succeeds.
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// Separator rows have nothing to bind and null holder fields, so binding is skipped for
		// them.
		if (type != item_type_empty) {
			final Info item = getItem(position);

			// 资讯封面
			GalleryFinalManager.getInstance().displayZX(vh.imageView, item.icon);
			vh.textView.setText(item.title);
			// INVISIBLE rather than GONE keeps the play icon's space when there is no filepath.
			vh.imageViewPlay.setVisibility(TextUtils.isEmpty(item.filepath) ? View.INVISIBLE : View.VISIBLE);
		}
		
		return convertView;
	}

	class ViewHolder {
		ImageView imageView;
		ImageView imageViewPlay;
		TextView textView;
	}

}
