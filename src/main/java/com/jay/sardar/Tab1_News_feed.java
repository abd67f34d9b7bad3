package com.jay.sardar;

import android.content.Context;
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
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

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

/**
 * Shows the news feed page by page. arr_post collects every loaded page and is the list the
 * adapter holds, so new rows show after notifyDataSetChanged.
 */
public class Tab1_News_feed extends Fragment implements AdapterCallback{
	
	
	HttpHelper hh;
	private LodingDialog ld;
	private AsyncTask<Void, Void, Void> mRegisterTask;
	ArrayList<Post_Dtl> list;
	public ArrayList<Post_Dtl> arr_post=new ArrayList<Post_Dtl>();
	Tab1_AdapterList_news adapterList;
	private ListView lst_view;
	private int askedCount;
	private static final String ARG_SECTION_NUMBER = "section_number";
	public Tab1_News_feed() {
	    }
	
	@Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState) {
		    View rootView = inflater.inflate(R.layout.fragment_news_detail,
	                container, false);

	        lst_view=(ListView) rootView.findViewById(R.id.lst_view);

			AdView mAdView = (AdView) rootView.findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
			// Each new view starts from an empty list, so pages from an earlier view do not reach
			// the adapter built for page 1.
			arr_post.clear();
			askedCount = 0;
			// The first feed request is sent from this task's onPostExecute, not here, so it
			// carries whatever GCM_ID is known by then.
			doGCMRegister();
			Tracker t = ((GoogleAnalyticsApp) getActivity().getApplication()).getTracker(GoogleAnalyticsApp.TrackerName.APP_TRACKER);
			t.setScreenName("NEWS FEED");
			t.send(new HitBuilders.AppViewBuilder().build());
			
	        return rootView;
	    }
	
	/**
	 * pos is sent as the "limit" field; for example, pos 3 becomes "3". When offline, nothing is
	 * sent and no dialog is created.
	 */
	public void callGetPostApi(int pos)
	{
		if(Constant.isOnline(getActivity()))
		{
			startProgressDialog();
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("accesstoken", "ACCESS_TOKEN_PLACEHOLDER"));
			nameValuePairs.add(new BasicNameValuePair("apiname", "newsfeed"));
			nameValuePairs.add(new BasicNameValuePair("device_token", Constant.GCM_ID));
			nameValuePairs.add(new BasicNameValuePair("device_id", Constant.getDeviceId(getActivity())));
			nameValuePairs.add(new BasicNameValuePair("app_type", "2"));
			nameValuePairs.add(new BasicNameValuePair("limit", pos+""));
			// The helper keeps pos so the response can tell the first page from later ones.
			hh = new HttpHelper(getActivity(),Constant.CODE_GET_POST,pos,null);
			hh.execute(nameValuePairs);
		}
	}
	/**
	 * The dialog is hidden before parsing, so it closes even when parsing fails. A failed request
	 * (res null) is told to the user; a JSONException from a malformed body is only printed.
	 * Rows parsed before the error stay in arr_post.
	 */
	public void getApiResponse(int _req_no, String res,int pos) {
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
			if(res==null)
			{
				Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
				return;
			}
			
			if(_req_no==Constant.CODE_GET_POST)
			{

				JSONObject json = new JSONObject(res);
	    		Log.e("@@@", res);
	    		// Expects {"response":{"responseData":{"News":[...]}}}. Each item needs NewsName,
	    		// NewsDescription, MediaImage and MediaType, or the rest of the page is dropped.
	    		JSONArray jarrPost=json.getJSONObject("response").getJSONObject("responseData").getJSONArray("News");				
				// Page 1 starts the list again, as when a registration retry asks for it once more.
				if(pos==1)
				{
					arr_post.clear();
					askedCount = 0;
				}
				for(int i=0;i<jarrPost.length();i++)
				{
					JSONObject jobj=jarrPost.getJSONObject(i);
					Post_Dtl pd=new Post_Dtl();
					pd.NewsName=jobj.getString("NewsName");
					pd.NewsDescription=jobj.getString("NewsDescription");
					pd.MediaImage=jobj.getString("MediaImage");
					pd.NewsMediaType=jobj.getString("MediaType");
					arr_post.add(pd);
				}
				
				// the first page creates the adapter, later pages only append to it
				if(pos==1)
				{
					adapterList = new Tab1_AdapterList_news(this,getActivity(),R.layout.news_postitem,arr_post);				
					lst_view.setAdapter(adapterList);
				}
				// For a later page, this needs adapterList from an earlier page 1 response;
				// otherwise it is null here.
				adapterList.notifyDataSetChanged();
	
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		} 
	}
	/**
	 * Sends one form POST off the main thread and passes the text result back on the main thread,
	 * with the request code and page.
	 */
	public class HttpHelper extends AsyncTask<Object, Integer, String> {
		private Object context;
		private int req_no,pos;		
		private ProgressBar pb;

		public HttpHelper(Object context,int _req_no,int pos,ProgressBar _pb){
			this.context = context;
			req_no  = _req_no;
			pb = _pb;
			this.pos=pos;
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
				
			return postData((List<NameValuePair>)params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			if(pb!=null)
			{
				pb.setVisibility(View.GONE);
			}
			getApiResponse(req_no,result,pos);
		}
		
		/**
		 * On any exception this returns null in place of a body.
		 */
		public String postData(List<NameValuePair> nameValuePairs) {
	        HttpClient httpclient = new DefaultHttpClient();
	        HttpPost httppost = new HttpPost(Constant.Base_URL);	       
	        
	        try {
	            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
	            HttpResponse response = httpclient.execute(httppost);
	            HttpEntity entity = response.getEntity();
	            InputStream is = entity.getContent();
	            // Bytes are decoded as ISO-8859-1, one char per byte. Each line ending becomes
	            // "\n", so a non-empty body always ends with one.
	            BufferedReader reader = new BufferedReader(new InputStreamReader(is,"iso-8859-1"), 8);
	            StringBuilder sb = new StringBuilder();
	            String line = null;
	            while ((line = reader.readLine()) != null) {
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
	 * Each call hides and replaces ld, so one dialog at most shows while requests are out.
	 */
	public void startProgressDialog() {
		if(ld!=null)
		{
			ld.hide();
		}
		ld = new LodingDialog(getActivity());
	}

	void doGCMRegister()
	{
		// The background work keeps the application's Context, which stays after the fragment
		// is detached.
		final Context context = getActivity().getApplicationContext();
		mRegisterTask = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				Constant.GCM_ID = GCMRegistrar.getRegistrationId(context);
				if (Constant.GCM_ID.equals("")) {
					GCMRegistrar.register(context, Constant.SENDER_ID);
				} else {
					if (!GCMRegistrar.isRegisteredOnServer(context)) {

					} else {

					}
				}
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {
				// Nothing more once the user has left the screen.
				if(getActivity()==null)
				{
					return;
				}
				// register only starts registration, so the id is read again here and may still be
				// empty.
				Constant.GCM_ID = GCMRegistrar.getRegistrationId(getActivity());
				// Every pass, including each delayed retry, requests page 1 again.
				callGetPostApi(1);
				mRegisterTask = null;
				// retry registration after a delay while no registration id is available
				Handler h=new Handler();
				h.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						if(getActivity()!=null && (Constant.GCM_ID==null || Constant.GCM_ID.length()<=0))
						{
							doGCMRegister();
						}						
					}
				},2000);
			}
		};
		mRegisterTask.execute(null, null, null);

	}

	
	public void banner_ad()
	{
		
	}

	/**
	 * Asks for the page after the rows held once for each count, though the adapter calls again
	 * each time the last row is bound.
	 */
	@Override
	public void onMethodCallback(int pos) {
		if (pos != askedCount) {
			askedCount = pos;
			callGetPostApi(pos);
		}
	}
}
