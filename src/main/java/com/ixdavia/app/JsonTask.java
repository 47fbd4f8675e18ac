/*
 * Fetches the body of a URL as one string on a background thread and hands it to a listener on the
 * main thread. The constructor adds a timestamp query parameter. doInBackground runs the GET and
 * stores any exception in a field. onPostExecute then reads that field to choose between onSuccess
 * and onFailure.
 */
package com.ixdavia.app;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class JsonTask extends AsyncTask<Void, Void, String> {
    private OnEventListener<String> mCallBack;
    public Exception mException;
    private Context mContext;

    String mJsonURL;

    /**
     * The separator depends on whether a query string already exists. For example, "a/b?x=1"
     * becomes "a/b?x=1&ts=<millis>" and "a/b" becomes "a/b?ts=<millis>".
     */
    public JsonTask(String url, Context context, OnEventListener callback) {
        mCallBack = callback;
        mContext = context;
        mJsonURL = url;
        // append a timestamp parameter so the response is not served from a cache
        if (mJsonURL.contains("?"))
            mJsonURL += "&ts=" + System.currentTimeMillis();
        else
            mJsonURL += "?ts=" + System.currentTimeMillis();
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            URL url = new URL(mJsonURL);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(1000);
            urlConnection.setRequestMethod("GET");
            // The header value is read from a static field on SplashActivity at run time, so that
            // field must be set before the task executes.
            urlConnection.setRequestProperty("okbaby", SplashActivity.okbaby);
            urlConnection.connect();
            InputStreamReader inputStreamReader = new InputStreamReader(urlConnection.getInputStream());
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String line = "", result = "";
            // readLine drops line terminators, so the lines are joined with no separators between
            // them.
            while ((line = bufferedReader.readLine()) != null) {
                result += line;
            }
            bufferedReader.close();
            return result;
        } catch (Exception e) {
            // A failed run also returns null, so this recorded exception is how onPostExecute
            // tells failure apart from success.
            mException = e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(String json) {
        // With no listener, the result and any error are discarded.
        if (mCallBack != null){
            if (mException == null) mCallBack.onSuccess(json);
            else mCallBack.onFailure(mException);
        }
    }
}
