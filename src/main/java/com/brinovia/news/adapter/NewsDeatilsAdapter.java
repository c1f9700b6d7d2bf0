/*
 * Shows an article body as a list of rows, each one DeatilsBean drawn from the shared img_txt_item
 * layout as either an image or styled text. getView picks the form from the bean's type string:
 * "1" loads the content as an image URL, "2" draws bold black text, and any other type draws HTML
 * text with bold off. Tapping an image row opens ViewImageActivity on the whole imageUrls list,
 * positioned at the tapped picture. The text size passed to the constructor is applied on each
 * bind.
 */
package com.brinovia.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinovia.news.R;
import com.brinovia.news.domain.DeatilsBean;
import com.brinovia.news.smartimage.SmartImageView;
import com.brinovia.news.ui.ViewImageActivity;
import com.brinovia.news.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class NewsDeatilsAdapter extends BaseAdapter{
	
	private LayoutInflater inf;
	
	private Context context;
	
	private List<DeatilsBean> deatilsList;
	
	private ArrayList<String> imageUrls;
	
	public static int textSize;
	
	private String TAG = "NewsDeatilsAdapter";
	
	/**
	 * imageUrls should hold the same URL strings as the type "1" contents, because a tap finds its
	 * picture by string equality against this list.
	 */
	public NewsDeatilsAdapter(Context context,List<DeatilsBean> deatilsList,ArrayList<String> imageUrls,int textSize){
		
		this.context = context;
		
		this.deatilsList = deatilsList;
		
		this.textSize=textSize;
		
		this.imageUrls=imageUrls;
		
		inf = LayoutInflater.from(context);
		
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return deatilsList!=null?deatilsList.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the bean, so callers that need the data must
		// read deatilsList.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * 取消Item点击效果
	 */
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyView mv;
		// Rows are recycled, so the holder keeps the two views found once per inflated row; each
		// branch below sets both visibilities again to clear what an earlier row left behind.
		if(convertView == null)
		{
			mv = new MyView();
			convertView = inf.inflate(R.layout.img_txt_item, null);
			mv.img = (SmartImageView) convertView.findViewById(R.id.img);
			mv.txt = (TextView) convertView.findViewById(R.id.txt);
			convertView.setTag(mv);
		}
		else{
			mv = (MyView) convertView.getTag();
		}
		
		if("1".equals(deatilsList.get(position).getType()))
		{
			mv.txt.setVisibility(View.GONE);
			mv.img.setVisibility(View.VISIBLE);
			mv.img.setImageUrl(deatilsList.get(position).getContent(),R.drawable.bg_shuffling,R.drawable.bg_shuffling);
			
			mv.img.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Scans for the index of this row's URL; with imageUrls [a, b, c] and content
					// b, extra_image becomes 1 and the viewer opens on the second picture.
					for(int i=0;i<imageUrls.size();i++){
						Logger.d(TAG, "=="+imageUrls.get(i).toString());
						if((deatilsList.get(position).getContent()).equals(imageUrls.get(i).toString())){
							Intent intent = new Intent(context, ViewImageActivity.class);
							intent.putStringArrayListExtra("extra_str", imageUrls);
							intent.putExtra("extra_image", i );
							// The new-task flag lets startActivity work when context is not an
							// Activity.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							
							if(imageUrls.size()>0){
								context.startActivity(intent);
							}

						}
					}
					
				}
			});
			
		}
		else{
			// Content exactly equal to one of these short runs of spaces or newlines hides the
			// whole row; the comparison is by exact string, with no trimming.
			if(" ".equals(deatilsList.get(position).getContent())
				|| "  ".equals(deatilsList.get(position).getContent())
				|| "   ".equals(deatilsList.get(position).getContent())
				|| "    ".equals(deatilsList.get(position).getContent())
				|| "     ".equals(deatilsList.get(position).getContent())
				|| "      ".equals(deatilsList.get(position).getContent())
				|| "        ".equals(deatilsList.get(position).getContent())
				|| "\n".equals(deatilsList.get(position).getContent()) 
				|| "\n\n".equals(deatilsList.get(position).getContent())
				|| "\n\n\n".equals(deatilsList.get(position).getContent())
				|| "\n\n\n\n".equals(deatilsList.get(position).getContent())
				|| "\n\n\n\n\n".equals(deatilsList.get(position).getContent())
				|| "\n\n\n\n\n\n".equals(deatilsList.get(position).getContent())
				|| "\n\n\n\n\n\n\n".equals(deatilsList.get(position).getContent()))
			{
				mv.txt.setVisibility(View.GONE);
				mv.img.setVisibility(View.GONE);
			}
			else{
				mv.txt.setVisibility(View.VISIBLE);
				// Content is parsed as HTML and prefixed with four spaces as a paragraph indent.
				mv.txt.setText("    " + Html.fromHtml(deatilsList.get(position).getContent()));
				mv.img.setVisibility(View.GONE);
				mv.txt.setTextSize(textSize);
				
				if("2".equals(deatilsList.get(position).getType()))
				{
					mv.txt.setTextColor(Color.BLACK);// title 设置为 黑色
					
					mv.txt.getPaint().setFakeBoldText(true);
				}
				else{
					// Bold is reset here because a recycled view may have shown a type "2" title
					// before.
					mv.txt.getPaint().setFakeBoldText(false);
				}
				
			}
			
		}
		
		return convertView;
	}
	
	class MyView
	{
		SmartImageView img;
		TextView txt;
	}

}
