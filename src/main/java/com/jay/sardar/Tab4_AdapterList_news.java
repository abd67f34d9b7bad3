/*
 * Grid adapter that shows each gallary_Dtl image as a 350x350 Picasso thumbnail and opens it in a
 * zoomable dialog when tapped. getView binds the thumbnails and hooks each tap to dialog_images.
 * dialog_images loads the same path into a TouchImageView. It also writes "0" to the shared
 * preference key check_ad while the dialog is open and "1" once it closes.
 */
package com.jay.sardar;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Tab4_AdapterList_news extends ArrayAdapter
{
	/**
	 * These three fields are static, so every instance of this adapter reads the values passed to
	 * the most recently constructed one.
	 */
	private static ArrayList<gallary_Dtl> list;
	private static int resource;
	private static Context context;
	Typeface face;
	private TouchImageView image_zoom;
	private LodingDialog ld;
	String check_ad;
	SharedPreferences shre;
	SharedPreferences.Editor edit;

	public Tab4_AdapterList_news(Context context, int resource, ArrayList<gallary_Dtl> list)
	{
		super(context, resource, list);
		
		Tab4_AdapterList_news.resource = resource;
		Tab4_AdapterList_news.list = list;
		Tab4_AdapterList_news.context = context;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder;

		// A row is inflated only when the grid offers no recycled view; the holder is stored as
		// the view's tag so a recycled view skips findViewById.
		if (convertView == null)
		{
			
			LayoutInflater layoutInflater = LayoutInflater.from(context);  
	        convertView = layoutInflater.inflate(resource, parent, false);
	        viewHolder = new ViewHolder();
	        // The typeface is kept in a field because dialog_images applies it to the dialog
	        // title.
	        face=Typeface.createFromAsset(context.getAssets(), "fonts/shruti.ttf");
	        convertView.setTag(viewHolder);
	        viewHolder.image_gallary=(ImageView)convertView.findViewById(R.id.image_gallary);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		String img_path=list.get(position).getImage();
	
		
		Picasso.with(context).load(img_path).placeholder(R.drawable.icon_patidar).error(R.drawable.icon_patidar).resize(350,350).into(viewHolder.image_gallary);

		// The listener is set again on every bind, so a recycled view opens the image for its
		// current position rather than the one it was first built for.
		viewHolder.image_gallary.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(final View v)
		    {
		    	dialog_images(list.get(position).getImage(),"");
		    }
		});   

		return convertView;
	}
	void dialog_images(String path,String title)
	{
		
			final Dialog dialog = new Dialog(context,R.style.Theme_Dialog);
			dialog.setContentView(R.layout.diloag_image);
			dialog.getWindow().setSoftInputMode(
				    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			image_zoom=(TouchImageView)dialog.findViewById(R.id.img);
			TextView tv_title=(TextView)dialog.findViewById(R.id.tv_title);
			ImageView img_close=(ImageView)dialog.findViewById(R.id.img_close);
			
			// check_ad is committed as "0" before the dialog shows; the dismiss listener below
			// commits "1", so the key reads "0" while the dialog is up.
			shre = PreferenceManager.getDefaultSharedPreferences(context);
			edit = shre.edit();
			edit.putString("check_ad", "0");
			edit.commit();
		
			Picasso.with(context).load(path).placeholder(R.drawable.icon_patidar).error(R.drawable.icon_patidar).into(image_zoom);
			tv_title.setTypeface(face);
			tv_title.setText(""+title);
			dialog.show(); 
			// The close icon ends in dismiss, which runs the dismiss listener that restores
			// check_ad.
			img_close.setOnClickListener(new View.OnClickListener() {
			    @Override
			    public void onClick(final View v)
			    {
			    	dialog.dismiss();
			    }
			});  
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
				
					edit.putString("check_ad", "1");
					edit.commit();
					dialog.dismiss();
				}
			});
		
	}

	/**
	 * Holds a row's views between binds; getView fills in only image_gallary.
	 */
	public static class ViewHolder
	{
		TextView postTitleView;
		ImageView image_gallary;
		
	}
	public void startProgressDialog()
	{
	ld= new LodingDialog(context);
	}
	/**
	 * Strings longer than 20 characters are cut to their first 19, so a 25-character title keeps
	 * characters 0 through 18; strings of 20 or fewer come back unchanged.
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
