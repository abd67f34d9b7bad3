/*
 * ArrayAdapter that shows each gallary_Dtl image in a row, loaded by Picasso from its path and
 * resized to 720x400. The icon_patidar drawable is shown while loading and on error. Rows are
 * recycled through a ViewHolder kept as the view's tag, and no click handling is attached.
 */
package com.jay.sardar;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Tab4_Adapterimage_gallary extends ArrayAdapter<gallary_Dtl>
{
	private ArrayList<gallary_Dtl> list;
	private int resource;
	private Context context;
	private LodingDialog ld;
	SharedPreferences shre;
	SharedPreferences.Editor edit;

	public Tab4_Adapterimage_gallary(Context context, int resource, ArrayList<gallary_Dtl> list)
	{
		super(context, resource, list);
		this.resource = resource;
		this.list = list;
		this.context = context;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder;

		// A view is inflated only when none is recycled; otherwise the tag's holder already points
		// at image_gallary.
		if (convertView == null)
		{
			LayoutInflater layoutInflater = LayoutInflater.from(context);  
	        convertView = layoutInflater.inflate(resource, parent, false);
	        viewHolder = new ViewHolder();
	        convertView.setTag(viewHolder);
	        viewHolder.image_gallary=(ImageView)convertView.findViewById(R.id.image_gallary);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		String img_path=list.get(position).getImage();
	
		
		// Passing the same ImageView on a recycled row makes Picasso replace any pending load for
		// the earlier position with this one.
		Picasso.with(context).load(img_path).placeholder(R.drawable.icon_patidar).error(R.drawable.icon_patidar).resize(720,400).into(viewHolder.image_gallary);
		
		
		return convertView;
	}

	public class ViewHolder
	{
		ImageView image_gallary;
		RelativeLayout relativeLayout2;
		ProgressBar progressBar;
	}

	public void startProgressDialog()
	{
	new LodingDialog(context);
	}
	/**
	 * Text longer than 20 characters yields its first 19; anything of 20 or fewer passes through
	 * as is.
	 */
	public String text20(String text)
	{
		  if(text.length()>20)
		  {
		  text = text.substring(0,19);
		  } 
		return text;
	}

}
