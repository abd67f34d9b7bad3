/*
 * Fills a list with info_Dtl entries, each shown as a title and a description in the news_postitem
 * layout, with the image and its progress spinner hidden. Rows are recycled through a ViewHolder
 * kept in the view's tag. Every bind sets the fonts, the texts and the three click listeners
 * again, so each action works on the entry now shown. The copy, send and share actions all build
 * the same plain text from the name, a newline, the description and a fixed trailing line, passed
 * through text20.
 */
package com.jay.sardar;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class Tab2_AdapterList_info extends ArrayAdapter {
	private Context context;
	private int resource;
	private ArrayList<info_Dtl> list;
	/**
	 * face is loaded from the asset font only when a new row is inflated. Recycled rows reuse the
	 * value already held; this works because the first getView call always gets a null
	 * convertView.
	 */
	Typeface face;

	public Tab2_AdapterList_info(Context context, int resource,
			ArrayList<info_Dtl> list) {
		super(context, resource, list);
		this.resource = resource;
		// This is the same ArrayList the fragment fills. The click handlers read it by position at
		// click time, not at bind time.
		this.list = list;
		this.context = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View row = convertView;
		ViewHolder ht = null;
		if (row == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			row = layoutInflater.inflate(resource, parent, false);
			ht = new ViewHolder();
			face=Typeface.createFromAsset(context.getAssets(),"fonts/shruti.ttf");
			ht.postTitleView = (TextView) row.findViewById(R.id.postnews);
			ht.news_des = (TextView) row.findViewById(R.id.news_des);
			ht.postimageview=(ImageView) row.findViewById(R.id.postimageview);
			ht.progressBar=(ProgressBar) row.findViewById(R.id.loading);
			ht.img_share = (ImageView) row.findViewById(R.id.img_share);
			ht.img_copy = (ImageView) row.findViewById(R.id.img_copy);
			ht.img_whatap = (ImageView) row.findViewById(R.id.img_whatap);
			// Storing the holder in the tag lets a recycled row skip the findViewById lookups.
			row.setTag(ht);
		}else {
			ht = (ViewHolder) row.getTag();
		}
		// The fonts are set on every bind, not only on inflation, so they also apply to rows that
		// are recycled.
		ht.postTitleView.setTypeface(face);
		ht.news_des.setTypeface(face);

		// Listeners are replaced on each bind because the captured position changes when a row is
		// recycled for another entry.
		ht.img_copy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ClipboardManager clipboard = (ClipboardManager) 
				        context.getSystemService(Context.CLIPBOARD_SERVICE);
				// "label" only describes the clip to the clipboard. The pasted text is the name, a
				// newline, the description, then the fixed line.
				ClipData clip = ClipData
			            .newPlainText("label",text20(list.get(position).NewsName.toString())+"\n "+text20(list.get(position).NewsDescription.toString())+" See More Apps :- https://play.google.com/store/apps/details?id=com.jay.sardar");
				clipboard.setPrimaryClip(clip);
				 
				Toast.makeText(context, "Copied To ClipBoard", Toast.LENGTH_SHORT).show();
			}
		});
		
		ht.img_whatap.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
		        sendIntent.putExtra(Intent.EXTRA_TEXT, text20(list.get(position).NewsName.toString())+"\n "+text20(list.get(position).NewsDescription.toString()+" See More Apps :- https://play.google.com/store/apps/details?id=com.jay.sardar"));
		        sendIntent.setType("text/plain");
		        // Limiting the intent to this package makes startActivity throw
		        // ActivityNotFoundException when that app is not installed; the user is told.
		        sendIntent.setPackage("com.whatsapp");
		        try {
		        	context.startActivity(sendIntent);
		        } catch (ActivityNotFoundException e) {
		        	Toast.makeText(context, "WhatsApp is not installed", Toast.LENGTH_SHORT).show();
		        }
				
			}
		});
		
		ht.img_share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(
						Intent.EXTRA_TEXT,
						text20(list.get(position).NewsName.toString())+"\n "+text20(list.get(position).NewsDescription.toString()+" See More Apps :- https://play.google.com/store/apps/details?id=com.jay.sardar"));
				sendIntent.setType("text/plain");
				// No package is set here, so the system picks which app receives the text.
				context.startActivity(sendIntent);
				
			}
		});
		
		ht.postTitleView.setText(list.get(position).NewsName);				
		ht.news_des.setText(list.get(position).NewsDescription);
		// info entries carry no media, so this adapter always hides the image and the loading
		// spinner.
		ht.postimageview.setVisibility(View.GONE);
		ht.progressBar.setVisibility(View.GONE);
		
		
		return row;
	}

	/**
	 * Holds a row's child views so getView looks them up only once per inflated row.
	 */
	public static class ViewHolder {
		TextView postTitleView;		
		ImageView postimageview,img_whatap;
		ImageView img_copy,img_share;
		TextView news_des;
		ProgressBar progressBar;

	}
	
	// the substring result is discarded, so the text is returned unchanged
	public String text20(String str)
	{
		// Strings of 20 characters or fewer skip the branch. A 25-character name comes back with
		// all 25 characters. A null str throws NullPointerException here.
		if(str.length()>20)
		{
			str.substring(0, 19);
		}
		return str;
	}

}
