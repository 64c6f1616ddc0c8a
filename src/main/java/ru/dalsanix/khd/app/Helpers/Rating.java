/*
 * Fetches the body of the URL in params[0] on a background thread, decoding it as windows-1251 and
 * ending every line with "\n". The text is then handed to delegate.processFinish on the main
 * thread. Any failure yields the string "err" instead of an exception.
 */
package ru.dalsanix.khd.app.Helpers;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

public class Rating extends AsyncTask<String, Void, String> {
    private Exception exception;
    public AsyncResponse delegate =  null;

    protected void onPreExecute()
    {

    }
    protected String doInBackground(String... params) {
        try {
            URL url = new URL(params[0]);
            InputStreamReader isr = new InputStreamReader(url.openStream(), "windows-1251");
            BufferedReader reader = new BufferedReader(isr);
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line + "\n");
            }
            isr.close();
            reader.close();
            String rslt = builder.toString();
            return(rslt);
        }
        catch (Exception e)
        {
            this.exception = e;
            return("err");
        }
    }
    protected void onPostExecute(String result)
    {
        // delegate must be set before execute(), since it is called here without a null check.
        delegate.processFinish(result);
    }
}
