/*
 * Loads a banner ad and wires four buttons that each open upload_data_Activity. They differ only
 * in the String extra "post" they set: "1" for txt, "2" for img, "3" for aud and "4" for vid.
 */
package com.jay.sardar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Tab3_user_post extends Fragment{
		
		/**
		 * These public fields are assigned in onCreateView and stay null until the view is
		 * created.
		 */
		public Button txt,img,aud,vid;
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.user_post, container,false);
			
			txt=(Button)rootView.findViewById(R.id.txt);
			img=(Button)rootView.findViewById(R.id.img);
			aud=(Button)rootView.findViewById(R.id.aud);
			vid=(Button)rootView.findViewById(R.id.vid);
			AdView mAdView = (AdView) rootView.findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);			
			
			txt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// The extra is put as a String, so the receiving side must read it with
					// getStringExtra, not as an int.
					Intent i=new Intent(getActivity(),upload_data_Activity.class);
					i.putExtra("post", "1");
					startActivity(i);					
				}
			});
			
			img.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent i=new Intent(getActivity(),upload_data_Activity.class);
					i.putExtra("post", "2");
					startActivity(i);					
				}
			});
			
			aud.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent i=new Intent(getActivity(),upload_data_Activity.class);
					i.putExtra("post", "3");
					startActivity(i);					
				}
			});
			
			vid.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent i=new Intent(getActivity(),upload_data_Activity.class);
					i.putExtra("post", "4");
					startActivity(i);					
				}
			});
				
			return rootView;
		}	

	}
