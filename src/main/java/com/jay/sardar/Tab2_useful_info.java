/*
 * Shows the information list. On view creation it loads a banner ad and, on a background
 * AsyncTask, posts a form request with apiname "information" to Constant.Base_URL. The response
 * body comes back to getApiResponse on the UI thread. There the loading dialog is hidden,
 * response.responseData.Information is parsed into info_Dtl entries, and a new
 * Tab2_AdapterList_info is set on the list. The shared static Constant.GCM_ID is sent as
 * device_token with whatever value it holds at that moment. doGCMRegister chains registration, a
 * reload and a timed retry through that same static field.
 */
package com.jay.sardar;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tab2_useful_info extends Fragment {
	
	
	HttpHelper hh;
	private LodingDialog ld;
	private AsyncTask<Void, Void, Void> mRegisterTask;
	ArrayList<info_Dtl> list;
	/**
	 * This one list object is passed to each adapter. getApiResponse clears and refills it rather
	 * than replacing it.
	 */
	public ArrayList<info_Dtl> arr_post=new ArrayList<info_Dtl>();
	Tab2_AdapterList_info adapterList;
	private ListView lst_view;
	private static final String ARG_SECTION_NUMBER = "section_number";
	public Tab2_useful_info() {
	    }
	
	@Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState) {
		    View rootView = inflater.inflate(R.layout.fragment_news_detail,
	                container, false);
			

			AdView mAdView = (AdView) rootView.findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);

		    lst_view=(ListView) rootView.findViewById(R.id.lst_view);		    
			// The request is sent at once, so device_token carries whatever Constant.GCM_ID holds
			// then. This fragment does not wait for registration.
			callGetPostApi();
	        return rootView;
	    }
	
	public void callGetPostApi()
	{
		// When offline, nothing is sent and no dialog is started, so the list stays as it was and
		// no message is shown.
		if(Constant.isOnline(getActivity()))
		{
			startProgressDialog();
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("accesstoken", "ACCESS_TOKEN_PLACEHOLDER"));
			nameValuePairs.add(new BasicNameValuePair("apiname", "information"));
			nameValuePairs.add(new BasicNameValuePair("device_token", Constant.GCM_ID));
			nameValuePairs.add(new BasicNameValuePair("device_id", Constant.getDeviceId(getActivity())));
			nameValuePairs.add(new BasicNameValuePair("app_type", "2"));
			// No ProgressBar is passed, so HttpHelper shows none and only the dialog marks the
			// request. CODE_FAB is the code getApiResponse checks for.
			hh = new HttpHelper(getActivity(),Constant.CODE_FAB,null);
			hh.execute(nameValuePairs);
		}
	}
	/**
	 * Runs on the UI thread from onPostExecute. The dialog is hidden first so it closes on every
	 * outcome. A JSONException is only printed.
	 */
	public void getApiResponse(int _req_no, String res) {
		try {
			if(ld!=null)
			{
				ld.hide();
			}
			// The answer is dropped once the user has left the screen.
			if(getActivity()==null)
			{
				return;
			}
			// A failed request has no body: the user is told, and the list stays as it was.
			if(res==null)
			{
				Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// The list is cleared before the code check and the parsing. A malformed body
			// therefore leaves it holding only the rows parsed before the error, and no new
			// adapter is set.
			arr_post.clear();
			if(_req_no==Constant.CODE_FAB)
			{

				JSONObject json = new JSONObject(res);
	    		Log.e("@@@", res);
	    		// Expects the body to have the shape response.responseData.Information holding an
	    		// array. Any missing key throws JSONException.
	    		JSONArray jarrPost=json.getJSONObject("response").getJSONObject("responseData").getJSONArray("Information");				
				for(int i=0;i<jarrPost.length();i++)
				{
					JSONObject jobj=jarrPost.getJSONObject(i);
					info_Dtl pd=new info_Dtl();
					// Title and Description go into the NewsName and NewsDescription fields, which
					// the adapter reads for display and sharing.
					pd.NewsName=jobj.getString("Title");
					pd.NewsDescription=jobj.getString("Description");
					arr_post.add(pd);
				}
				// A new adapter is made on each response. With an empty Information array, the
				// list shows no rows.
				adapterList = new Tab2_AdapterList_info(getActivity(),R.layout.news_postitem,arr_post);				
				lst_view.setAdapter(adapterList);				
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		} 
	}
	/**
	 * Keeps the request code of its single request and hands the body, or null, back to
	 * getApiResponse when done.
	 */
	public class HttpHelper extends AsyncTask<Object, Integer, String> {
		private Object context;
		private int req_no;		
		private ProgressBar pb;

		public HttpHelper(Object context,int _req_no,ProgressBar _pb){
			this.context = context;
			req_no  = _req_no;
			pb = _pb;
			if(pb!=null)
			{
				pb.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
				
			
		}

		@Override
		protected String doInBackground(Object... params) {
				
			// The caller must pass the form parameters as the first argument; any other type fails
			// the cast.
			return postData((List<NameValuePair>)params[0]);
		}

		/**
		 * Runs on the UI thread, so getApiResponse may touch views.
		 */
		@Override
		protected void onPostExecute(String result) {
			if(pb!=null)
			{
				pb.setVisibility(View.GONE);
			}
			getApiResponse(req_no,result);
		}
		
		/**
		 * Uses the same transport as the news feed: ISO-8859-1 decoding, "\n" after each line, and
		 * null returned in place of a body on failure.
		 */
		public String postData(List<NameValuePair> nameValuePairs) {
	        HttpClient httpclient = new DefaultHttpClient();
	        HttpPost httppost = new HttpPost(Constant.Base_URL);	       
	        
	        try {
	            // The parameters are sent as an application/x-www-form-urlencoded body.
	            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
	            HttpResponse response = httpclient.execute(httppost);
	            HttpEntity entity = response.getEntity();
	            InputStream is = entity.getContent();
	            // The buffer size of 8 characters only sets how much is pulled at a time; readLine
	            // still reads the whole body.
	            BufferedReader reader = new BufferedReader(new InputStreamReader(is,"iso-8859-1"), 8);
	            StringBuilder sb = new StringBuilder();
	            String line = null;
	            while ((line = reader.readLine()) != null) {
	                // Each line gets a trailing newline, so a non-empty body always ends with
	                // "\n", which JSONObject skips as whitespace.
	                sb.append(line + "\n");
	            }
	            is.close();
	            return sb.toString();
	        }
	        catch (ClientProtocolException e) {
	            e.printStackTrace();
	            return null;
	        }
	        catch (IOException e) {
	            e.printStackTrace();
	            return null;
	        }
	        catch (Exception e) {
	            e.printStackTrace();
	            return null;
	        }
	    }
	}	

	/**
	 * Each call replaces ld with a new dialog, and getApiResponse hides only the one held last.
	 */
	public void startProgressDialog() {
		ld = new LodingDialog(getActivity());
	}

	/**
	 * The background step reads the stored registration id and starts registration when it is
	 * empty. onPostExecute reads the id again and reloads the list. 2000 ms later it calls
	 * doGCMRegister again if the id is still null or empty, so each round sends one more list
	 * request.
	 */
	void doGCMRegister()
	{
		mRegisterTask = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				Constant.GCM_ID = GCMRegistrar.getRegistrationId(getActivity());
				if (Constant.GCM_ID.equals("")) {
					GCMRegistrar.register(getActivity(), Constant.SENDER_ID);
				} else {
					if (!GCMRegistrar.isRegisteredOnServer(getActivity()))
					{
					} 
					else
					{
					}
				}
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {
				// The id is read again because GCMRegistrar.register only starts registration and
				// finishes later, so it may still be empty here.
				Constant.GCM_ID = GCMRegistrar.getRegistrationId(getActivity());
				callGetPostApi();
				mRegisterTask = null;
				// retry registration after a delay while no registration id is available
				Handler h=new Handler();
				h.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						if(Constant.GCM_ID==null || Constant.GCM_ID.length()<=0)
						{
							doGCMRegister();
						}						
					}
				},2000);
			}
		};
		// The three nulls fill the Void varargs; doInBackground ignores its parameters.
		mRegisterTask.execute(null, null, null);

	}

	
	public void banner_ad()
	{
		
	}
}
