/*
 * Downloads one of two zip packages into the public Downloads folder on a background thread while
 * a horizontal progress dialog shows the percent done. onPreExecute builds and shows the dialog on
 * the UI thread. doInBackground reads the server base from default preferences and streams the
 * file in 1 KB chunks, publishing percent strings that onProgressUpdate parses into the dialog.
 * onPostExecute dismisses the dialog and reports the result. SettingsActivity.magiskInstall picks
 * the file name for both the dialog message and the download, and the cancelled flag is shared
 * between the dialog's cancel button and the worker's read loop.
 */
package xmc.androidexpert35.com.xtrememusicchecker;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class FileDownloadTask extends AsyncTask<String, String, String> {

    private String progressMessage;
    /**
     * Volatile because the cancel button sets it on the UI thread while the read loop checks it on
     * the worker thread; it also makes onPostExecute choose the cancelled toast.
     */
    private volatile boolean cancelled = false;
    private Context context;
    private ProgressDialog progressDialog;
    private String savedPath;
    /**
     * Static, so every instance shares it and it holds the URL built by the most recent
     * doInBackground call.
     */
    private static String downloadUrl;
    private File outputFile;


    /**
     * The dialog is created here against the given context and only configured and shown later in
     * onPreExecute; the same context also builds the alert dialogs and toasts.
     */
    public FileDownloadTask(Context context)
    {
        this.context = context;
        progressDialog = new ProgressDialog(this.context);
    }
    @Override
    protected String doInBackground(String... aurl) {
        String server = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("download_server", "https://downloads.example/xm-downloads/");
        if(SettingsActivity.magiskInstall) {
            downloadUrl = server + "XTREMEMusic_MAGISK_OFICIAL.zip";
            outputFile = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS) + "/XTREMEMusic_Magisk.zip");
        } else {
            downloadUrl = server + "XTREMEMusic_OFFICIAL.zip";
            outputFile = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS) + "/XTREMEMusic.zip");
            Log.d("ANDRO_ASYNC", "path set");
        }
        try {
            int count;
            String TAG="ANDRO_ASYNC";
            Log.d(TAG,"Try block");
            URL url = new URL(downloadUrl);
            Log.d(TAG,"file url got");
            URLConnection conection = url.openConnection();
            Log.d(TAG,"opening connection");
            conection.connect();
            Log.d(TAG,"Connected");
            // this will be useful so that you can show a tipical 0-100%
            // progress bar
            int lenghtOfFile = conection.getContentLength();

            // download the file
            InputStream input = url.openStream();
            Log.d(TAG,"Stream");
            FileOutputStream output;
            if(SettingsActivity.magiskInstall) {
                output = new FileOutputStream(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS) + "/XTREMEMusic_Magisk.zip");
            } else {
                output = new FileOutputStream(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS) + "/XTREMEMusic.zip");
            }
            Log.d(TAG,"Downloading");
            // Reads into a 1024-byte buffer and writes only count bytes of it each time, because
            // the last read is usually shorter than the buffer.
            byte data[] = new byte[1024];

            long total = 0;
            int temp = 0;

            // The cancelled check comes after the read, so one more chunk may be read before the
            // loop ends; the streams are then closed and null is returned as on a normal finish.
            while ((count = input.read(data)) != -1 && !cancelled) {
                total += count;
                // publishing the progress....
                int percent = lenghtOfFile > 0 ? (int) (total * 100 / lenghtOfFile) : 0;

                // The percent uses long arithmetic, e.g. 512000 of 1024000 bytes gives 51200000 /
                // 1024000 = 50. If the server sends no length, getContentLength gives -1 and the
                // percent stays 0. It is sent as a string because String is the task's progress
                // type.
                publishProgress(""+percent);
                if (percent % 10 == 0 && temp != percent) {
                    temp = percent;
                }
                // writing data to file
                output.write(data, 0, count);
            }
            // closing streams

            input.close();
            output.close();

            return null;

        } catch (Exception e) {
            // Every failure ends here, from a malformed server URL to a connection, read or write
            // error, and the exception text becomes the task's result.
            Log.d("exception", "there is an exception", e);
            return e.toString();
        }
    }

    public void showHowToDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.howto);
        builder.setMessage(R.string.howto_guide);
        builder.setPositiveButton("ok", null);
        builder.show();
    }

    /**
     * The positive button chains to showHowToDialog; the negative button only closes this dialog.
     */
    public void showInstallDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.installxm);
        builder.setMessage(R.string.installxm_content);
        builder.setPositiveButton(R.string.howtoinstall, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                showHowToDialog();
            }
        });
        builder.setNegativeButton(R.string.later, null);
        builder.show();
    }


    @Override
    protected void onPostExecute(String error) {
        // dismiss the dialog after the file was downloaded, or the download failed
        progressDialog.dismiss();
        // A null result also comes from a cancelled run, so with forceReinstall set, a cancel
        // shows the install prompt rather than the cancelled toast.
        if(SettingsActivity.forceReinstall && error == null) {
            showInstallDialog();
        } else {
            Toast mToast;
            if(cancelled) {
                mToast = Toast.makeText(context, R.string.xm_cancelled, Toast.LENGTH_LONG);
            } else if (error != null) {
                mToast = Toast.makeText(context, context.getString(R.string.xm_failed, error), Toast.LENGTH_LONG);
            } else {
                // savedPath is assigned only here, after a download that was neither cancelled nor
                // failed.
                savedPath = outputFile.toString();
                mToast = Toast.makeText(context, context.getString(R.string.xm_downloaded, savedPath), Toast.LENGTH_LONG);
            }
            mToast.show();
        }
    }

    @Override
    protected void onProgressUpdate(String... progress){
        // Integer.parseInt undoes the string form produced in doInBackground. The dialog's default
        // maximum of 100 matches the 0 to 100 percent scale.
        progressDialog.setProgress(Integer.parseInt(progress[0]));
    }

    protected void onPreExecute(){
        if(SettingsActivity.magiskInstall) {
            progressMessage = context.getString(R.string.xm_magisk);
        } else {
            progressMessage = context.getString(R.string.xm_downloading);
        }
        progressDialog.setMessage(progressMessage);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Back presses and outside touches cannot close it, so the negative button below is the
        // only way to stop the download.
        progressDialog.setCancelable(false);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.xm_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Deletes what has reached disk so far, then sets the flag that ends the read loop
                // on its next pass.
                outputFile.delete();
                cancelled = true;
                dialog.dismiss();
            }
        });
        progressDialog.show();
        super.onPreExecute();
    }
}
