/*
 * Fills a grid of fixed icons, one per drawable in subIntegers, and shows an alternate image for
 * cells whose entry at the same position in the subscription list is selected.
 */
package com.brinovia.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brinovia.news.R;
import com.brinovia.news.domain.SubscribeBean;

import java.util.List;

public class SubGridviewAdapter extends BaseAdapter {
	
	private LayoutInflater mlayoutInflater;
	/**
	 * Unselected icons in cell order; the switch in getView gives the selected image for each
	 * index 0 to 13, so both must change together.
	 */
	private Integer []subIntegers ={
			R.drawable.grid1_down,
			R.drawable.grid5_down,
			R.drawable.grid6_down,
			R.drawable.grid7_down,
			R.drawable.grid8_down,
			R.drawable.grid9_down,
			R.drawable.grid10_down,
			R.drawable.grid11_down,
			R.drawable.grid12_down,
			R.drawable.grid13_down,
			R.drawable.grid14_down,
			R.drawable.grid15_down,
			R.drawable.grid16_down,
			R.drawable.grid18_down,
			};
	private List<SubscribeBean> list;
	private int clickTemp = -1;
	private Context mContext;
	public SubGridviewAdapter(Context context,List<SubscribeBean> list) {
		this.mlayoutInflater = LayoutInflater.from(context);
		this.list = list;
		this.mContext=context;
	}
	
	@Override
	public int getCount() {
		// The grid size is the icon array's length, 14, not the list's size.
		return subIntegers!=null?subIntegers.length:-1;
	}

	@Override
	public Object getItem(int position) {
		return subIntegers!=null?subIntegers[position]:null;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call; convertView is not reused.
		View view = mlayoutInflater.inflate(R.layout.sub_gridview_item, null);
		ImageView imgView = (ImageView) view.findViewById(R.id.sub_gridview_icon);
		// Reads the list at the same position, so the list needs at least 14 entries or get throws
		// IndexOutOfBoundsException.
		if (list.get(position).isSelected()) {
			switch (position) {
			case 0:
				imgView.setImageResource(R.drawable.grid1_up);
				break;
			case 1:
				imgView.setImageResource(R.drawable.grid5_up);
				break;
			case 2:
				imgView.setImageResource(R.drawable.grid6_up);
				break;
			case 3:
				imgView.setImageResource(R.drawable.grid7_up);
				break;
			case 4:
				imgView.setImageResource(R.drawable.grid8_up);
				break;
			case 5:
				imgView.setImageResource(R.drawable.grid9_up);
				break;
			case 6:
				imgView.setImageResource(R.drawable.grid10_up);
				break;
			case 7:
				imgView.setImageResource(R.drawable.grid11_up);
				break;
			case 8:
				imgView.setImageResource(R.drawable.grid12_up);
				break;
			case 9:
				imgView.setImageResource(R.drawable.grid13_up);
				break;
			case 10:
				imgView.setImageResource(R.drawable.grid14_up);
				break;
			case 11:
				imgView.setImageResource(R.drawable.grid15_up);
				break;
			case 12:
				imgView.setImageResource(R.drawable.grid16_up);
				break;
			case 13:
				imgView.setImageResource(R.drawable.grid18_up);
				break;

			default:
				break;
			}
		} else {
			// For example, position 3 unselected shows grid7_down; when selected, the switch shows
			// grid7_up.
			imgView.setImageResource(subIntegers[position]);
		}
		return view;
	}

}
