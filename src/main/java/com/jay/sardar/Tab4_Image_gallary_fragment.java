/*
 * Fetches the gallery list from the server and shows it as a grid of thumbnails. onCreateView
 * calls callGetPostApi. When Constant.isOnline reports a connection, that opens a LodingDialog and
 * runs HttpHelper with the accesstoken, apiname and device_id form fields. HttpHelper posts them
 * to Constant.Base_URL on a background thread. It returns the body, or null on failure, with its
 * request code to getApiResponse on the main thread. There the Gallery array becomes gallary_Dtl
 * items in arr_post, which a new Tab4_AdapterList_news shows in grid_gallary.
 */
package com.jay.sardar;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Toast;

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

public class Tab4_Image_gallary_fragment extends Fragment
{

	private LodingDialog ld;
	private AsyncTask<Void, Void, Void> mRegisterTask;
	/**
	 * The fragment argument representing the section number for a fragment.
	 */
	private static final String ARG_SECTION_NUMBER = "section_number";
	public ArrayList<gallary_Dtl> arr_post = new ArrayList<gallary_Dtl>();
	public GridView grid_gallary;
	HttpHelper hh;
	Tab4_AdapterList_news adapterList;

	public Tab4_Image_gallary_fragment()
	{
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fragment_gallary, container, false);
		grid_gallary = (GridView)rootView.findViewById(R.id.grid_gallary);
		callGetPostApi();
		return rootView;
	}


	public void callGetPostApi()
	{
		// Offline, nothing is sent and no dialog or message appears, so the grid stays empty.
		if (Constant.isOnline(getActivity()))
		{
			startProgressDialog();
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("accesstoken", "YOUR_ACCESS_TOKEN"));
			nameValuePairs.add(new BasicNameValuePair("apiname", "gallery"));
			nameValuePairs.add(new BasicNameValuePair("device_id", Constant.getDeviceId(getActivity())));
			// CODE_SKIP is the request code getApiResponse checks before parsing; passing no
			// progress bar leaves the LodingDialog as the only progress shown.
			hh = new HttpHelper(getActivity(), Constant.CODE_SKIP, null);
			hh.execute(nameValuePairs);
		}
	}

	/**
	 * Runs on the main thread from onPostExecute. A failed request (res null) is told to the user.
	 * Otherwise the list is cleared first, so a response that fails to parse leaves it empty.
	 */
	public void getApiResponse(int _req_no, String res)
	{
		if (ld != null)
		{
			ld.hide();
		}
		// The answer is dropped once the user has left the screen.
		if (getActivity() == null)
		{
			return;
		}
		if (res == null)
		{
			Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
			return;
		}
		arr_post.clear();
		gallary_Dtl pd;
		JSONObject jobj;
		if (_req_no == Constant.CODE_SKIP)
		{
			try
			{
				JSONObject json = new JSONObject(res);
				Log.e("@@@", res);
				// The body must hold response, then responseData, then a Gallery array of objects
				// with Image and Id strings. A missing key or non-JSON text throws JSONException,
				// caught below, and then no new adapter is set.
				JSONArray jarrPost = json.getJSONObject("response").getJSONObject("responseData").getJSONArray("Gallery");
				for (int i = 0; i < jarrPost.length(); i++)
				{
					jobj = jarrPost.getJSONObject(i);
					pd = new gallary_Dtl();
					pd.Image = jobj.getString("Image");
					pd.ID = jobj.getString("Id");
					arr_post.add(pd);
				}

				// A new adapter is built for each response over the same arr_post list.
				adapterList=new Tab4_AdapterList_news(getActivity(),R.layout.activity_gallary , arr_post);
				grid_gallary.setAdapter(adapterList);
			}
			catch (JSONException e)
			{

				e.printStackTrace();
			}
		}

	}

	/**
	 * Runs one POST per execute call and carries req_no back to getApiResponse so the handler can
	 * tell requests apart.
	 */
	public class HttpHelper extends AsyncTask<Object, Integer, String>
	{
		private int req_no;
		private Object context;

		private ProgressBar pb;

		public HttpHelper(Object context, int _req_no, ProgressBar _pb)
		{
			super();
			this.context = context;
			req_no = _req_no;
			pb = _pb;
			if (pb != null)
			{
				pb.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Object... params)
		{
			// The first argument must be the list of NameValuePair built by callGetPostApi.
			return postData((List<NameValuePair>)params[0]);
		}

		@Override
		protected void onPostExecute(String result)
		{
			if (pb != null)
			{
				pb.setVisibility(View.GONE);
			}
			// onPostExecute runs on the main thread, which lets getApiResponse touch views and
			// show toasts.
			getApiResponse(req_no, result);
		}

		public String postData(List<NameValuePair> nameValuePairs)
		{
			String res = "";
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(Constant.Base_URL);
			try
			{
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				HttpResponse response = httpclient.execute(httppost);
				HttpEntity entity = response.getEntity();
				InputStream is = entity.getContent();
				// The body is decoded as ISO-8859-1 and read line by line, with a newline appended
				// to each line, so a body of lines "a" and "b" becomes "a\nb\n".
				BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null)
				{
					sb.append(line + "\n");
				}
				is.close();
				res = sb.toString();

			}
			catch (ClientProtocolException e)
			{
				// On any failure null is returned in place of JSON and handed on to getApiResponse.
				e.printStackTrace();
				res = null;
			}
			catch (IOException e)
			{
				e.printStackTrace();
				res = null;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				res = null;
			}
			return res;
		}
	}

	/**
	 * getApiResponse later hides whatever dialog ld holds when the response arrives.
	 */
	public void startProgressDialog()
	{
		ld = new LodingDialog(getActivity());
	}
	
}
