/*
 * Runs song transfers to and from the file-sharing service through one static controller. init
 * binds an activity, a container layout and a status adapter, and release drops them while the
 * flags, tasks and share key stay. sendFiles and startReceiving check the sending and receiving
 * flags so only one task runs, and each new task gets a callback holding this controller. The
 * container shows the key, transfer or enter-key layout, and each switch nulls view fields that
 * showProgress and validateKey test for null. init must run first, as context is set only there.
 */
package com.norvolix.mp3.ark.music.player;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.CountDownTimer;
import android.support.design.widget.TextInputLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

class PiPowerShareController{
    /**
     * Shared controller returned by getInstance; because it is static, a running transfer and its
     * flags survive while activities come and go and rebind through init.
     */
    static PiPowerShareController instance=null;
    NotificationManager notificationManager;
    Activity activity;
    Context context;
    TextView statusText;
    TextView songNameText;
    TextView progressSizeText;
    TextView expiryText;
    TextView keyView;
    TextView progressPercentText;
    Button cancelButton;
    ProgressBar progressBar;
    EditText keyField;
    TextInputLayout keyFieldLayout;
    android.support.v4.app.NotificationCompat.Builder notificationBuilder;
    MediaScannerConnection scannerConnection;
    /**
     * ShareItem entries shown by statusAdapter; cleared whenever a send or receive starts, and
     * updateStatus edits the last one.
     */
    ArrayList statusItems=new ArrayList();
    RelativeLayout container;
    Typeface regularFont;
    Typeface semiboldFont;
    /**
     * Receive key passed to KeyReceiveTask; stays 0 until the enter-key screen stores a six-digit
     * key that validateKey accepted.
     */
    String key="0";
    String shareKey=null;
    String expiresAt=null;
    /**
     * Starts at -1; sendFiles and showReceiveScreen compare it with 2571 to choose the key screen
     * over the spinner while a send is running.
     */
    int statusCode=-1;
    ProgressDialog progressDialog=null;
    ShareStatusAdapter statusAdapter=null;
    String currentFileName=null;
    String errorMessage=null;
    com.lanlazo.paprika.transfer.SendTask sendTask;
    com.lanlazo.paprika.transfer.KeyReceiveTask receiveTask;
    CountDownTimer expiryTimer=null;
    ArrayList pendingPaths=new ArrayList();
    /**
     * At most one transfer runs: both flags are checked before a send or receive starts, and
     * onTransferFinished or the spinner's cancel confirmation clears them.
     */
    boolean sending=false;
    boolean receiving=false;

    /**
     * Sets the transfer library's static API key and profile name before any task is created.
     */
    public PiPowerShareController(){
        com.lanlazo.paprika.transfer.BaseTask.setApiKey("YOUR_SEND_ANYWHERE_API_KEY");
        com.lanlazo.paprika.transfer.AuthenticatedTask.setProfileName("Pi Power Share User");
    }

    public boolean isBusy(){
        return sending||receiving;
    }

    /**
     * Creates the controller on first use and returns the same one afterwards.
     */
    public static PiPowerShareController getInstance(){
        if(instance==null){
            instance=new PiPowerShareController();
        }
        return instance;
    }

    /**
     * Must be called before any other method that uses context, since context is assigned only
     * here; it holds the application context, so it stays valid after release.
     */
    public void init(Activity act,RelativeLayout container,ShareStatusAdapter adapt){
        activity=act;
        this.container=container;
        statusAdapter=adapt;
        context=activity.getApplicationContext();
        regularFont= Typeface.createFromAsset(context.getAssets(),"fonts/ProximaNova-Regular.otf");
        semiboldFont= Typeface.createFromAsset(context.getAssets(),"fonts/ProximaNova-Semibold.otf");
    }

    /**
     * Drops the activity and the view references so the singleton keeps no finished activity
     * alive; context, tasks, flags, share key and notification builder remain, letting a transfer
     * go on until init binds a new screen.
     */
    public void release(){
        activity=null;
        container=null;
        statusAdapter=null;
        statusText=null;
        songNameText=null;
        progressSizeText=null;
        progressPercentText=null;
        cancelButton=null;
        progressBar=null;
        keyField=null;
        keyFieldLayout=null;
        expiryText=null;
        keyView=null;
        progressDialog=null;
    }

    /**
     * Only a granted READ_EXTERNAL_STORAGE lets the send go ahead. Any other result only
     * shows the permission toast.
     */
    void sendFiles(ArrayList urls){
        boolean canReadExt=(android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        if(canReadExt==false){
            Toast.makeText(context, R.string.ext_permission_required, Toast.LENGTH_SHORT).show();
        }else {
            // Sends are refused while a receive runs. When a send is already running, a toast is
            // shown and, if statusCode is 2571, the key screen and its ongoing notification are
            // put back.
            if (receiving==false) {
                if (sending==false) {
                    // With the warning on, both buttons start the transfer; the cancel button also
                    // turns the warning off and saves that setting. With it off, the transfer
                    // starts at once.
                    if (AppSettings.showDataWarning) {
                        cn.pedant.SweetAlert.SweetAlertDialog myAlert = new cn.pedant.SweetAlert.SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                        myAlert.setTitleText(activity.getString(R.string.please_note));
                        myAlert.setContentText(activity.getString(R.string.data_charges_may_apply));
                        myAlert.setConfirmText(activity.getString(R.string.ok_capital_text));
                        myAlert.setConfirmClickListener(new cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(cn.pedant.SweetAlert.SweetAlertDialog sweetAlertDialog) {
                                instance.startTransfer(urls);
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        });
                        myAlert.setCancelText(activity.getString(R.string.dont_show_again));
                        myAlert.setCancelClickListener(new cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(cn.pedant.SweetAlert.SweetAlertDialog sweetAlertDialog) {
                                AppSettings.showDataWarning = false;
                                MusicUtils.savePushNotificationSetting(context);
                                instance.startTransfer(urls);
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        });
                        myAlert.show();
                    } else {
                        instance.startTransfer(urls);
                    }
                }else{
                    Toast.makeText(context, R.string.another_op_in_progress, Toast.LENGTH_SHORT).show();
                    if(statusCode==2571){
                        showKeyScreen();
                        initNotification();
                        // getData's value is unboxed as a Long and multiplied by 1000 in long
                        // arithmetic, so it is taken as seconds; for example 1000000 seconds
                        // becomes 1000000000 ms.
                        Date expiryDate=new Date(1000*(Long)sendTask.getData(259));
                        // The pattern h:mm a gives a 12-hour time with AM or PM, such as 3:07 PM,
                        // in the default locale and time zone.
                        String formattedTime=new SimpleDateFormat("h:mm a").format(expiryDate);
                        String expiryText=String.format("Expires at: %s",formattedTime);
                        showNotification(shareKey+" - Pi Power Share Key",expiryText,0,0,true);
                    }
                }
            }else{
                Toast.makeText(context, R.string.another_op_in_progress, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Wraps each path in a LocalFileInfo and marks sending before the task exists, so later
     * sendFiles or startReceiving calls are refused; the spinner shows only while an activity is
     * bound. The status list is emptied so the adapter shows only this transfer, SendCallback
     * receives this controller, and the task starts last, after its base URL and listener are set.
     */
    private void startTransfer(ArrayList urls){
        ArrayList uris=new ArrayList();
        for(int i=0;i<urls.size();++i) {
            String audioSource = (String) urls.get(i);
            uris.add(new LocalFileInfo(new File(audioSource)));
        }
        sending = true;
        sendTask=new com.lanlazo.paprika.transfer.SendTask(context,uris);
        if (activity != null) {
            showProgressDialog();
        }
        statusItems.clear();
        if(statusAdapter!=null){
            statusAdapter.notifyDataSetChanged();
        }
        sendTask.setParameter(com.lanlazo.paprika.transfer.BaseTask.PARAMETER_BASE_URL, context.getString(R.string.transfer_api_url));
        sendTask.setListener(new SendCallback(this));
        sendTask.start();
    }

    /**
     * Needs write permission. When idle it shows the enter-key screen, a running receive reopens
     * the spinner, and a running send shows the key screen with its notification when statusCode
     * is 2571, otherwise the spinner. onTransferFinished clears both flags first, so from there,
     * with permission granted, it lands on the enter-key screen.
     */
    public void showReceiveScreen(){
        boolean canWriteExt=(android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        if(canWriteExt==false){
            Toast.makeText(context, R.string.ext_permission_required, Toast.LENGTH_SHORT).show();
        }else {
            if (sending == false) {
                if (receiving == false) {
                    showEnterKeyScreen();
                } else {
                    if (activity != null) {
                        showProgressDialog();
                    }
                }
            }else{
                if (statusCode == 2571) {
                    showKeyScreen();
                    initNotification();
                    Date expiryDate = new Date(1000 * (Long) sendTask.getData(259));
                    String formattedTime = new SimpleDateFormat("h:mm a").format(expiryDate);
                    String expiryText = String.format("Expires at: %s", formattedTime);
                    showNotification(shareKey + " - Pi Power Share Key", expiryText, 0, 0, true);
                } else {
                    if(activity!=null) {
                        showProgressDialog();
                    }
                }
            }
        }
    }

    /**
     * Checks both flags again because it is reached from dialog callbacks, after the earlier
     * checks. key must already hold the accepted key; the status reset, base URL and listener
     * set-up follow the same order as startTransfer.
     */
    public void startReceiving(){
        if (sending==false&&receiving==false) {
            receiving = true;
            receiveTask=new com.lanlazo.paprika.transfer.KeyReceiveTask(context, key);
            if(activity!=null){
                showProgressDialog();
            }
            statusItems.clear();
            if(statusAdapter!=null){
                statusAdapter.notifyDataSetChanged();
            }
            receiveTask.setParameter(com.lanlazo.paprika.transfer.BaseTask.PARAMETER_BASE_URL, context.getString(R.string.transfer_api_url));
            receiveTask.setListener(new ReceiveCallback(this));
            receiveTask.start();
        }else{
            Toast.makeText(context, R.string.another_op_in_progress, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a fresh builder each time, so earlier title, text and progress settings are lost
     * until showNotification sets them again.
     */
    final void initNotification(){
        notificationManager=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder=new android.support.v4.app.NotificationCompat.Builder(context);
        notificationBuilder.setSmallIcon(R.drawable.pi_notification_small);
    }

    /**
     * Builds the builder and manager first if either is missing. The notification is ongoing when
     * indeterminate or when max is non-zero, and auto-cancels only when not indeterminate: the key
     * notification (0, 0, true) stays put, while (0, 0, false) can be dismissed and clears on tap.
     * The fixed id means each call replaces the previous notification.
     */
    final void showNotification(String title,String message,int max,int progress,boolean indeterminate){
        if(notificationBuilder==null||notificationManager==null){
            initNotification();
        }
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(message);
        notificationBuilder.setProgress(max,progress,indeterminate);
        if(indeterminate||max!=0){
            notificationBuilder.setOngoing(true);
        }else{
            notificationBuilder.setOngoing(false);
        }
        notificationBuilder.setAutoCancel(!indeterminate);
        Intent intent=new Intent(context,SendAnywhereActivity.class);
        // Request code 0 means every call builds the same PendingIntent, opening
        // SendAnywhereActivity; immutable, as the system requires from target 31 on.
        PendingIntent resultIntent=PendingIntent.getActivity(context,0,intent,PendingIntent.FLAG_IMMUTABLE);
        notificationBuilder.setContentIntent(resultIntent);
        notificationManager.notify(1112,notificationBuilder.build());
    }

    /**
     * The progress text fields are cleared so showProgress sees them as null and inflates the
     * transfer screen again.
     */
    public void showKeyScreen(){
        if(container!=null) {
            progressSizeText=null;
            statusText = null;
            songNameText = null;
            progressPercentText = null;
            container.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(activity);
            container.addView(inflater.inflate(R.layout.send_anywhere_show_key_dialog, container, false));
            RelativeLayout background=(RelativeLayout)container.findViewById(R.id.send_anywhere_bg);
            // Theme id 2 gets a fixed background colour; any other theme uses
            // ThemeColors.backgroundColor.
            if(ThemeColors.themeId==2){
                background.setBackgroundColor(Color.parseColor("#3D3D3D"));
            }else {
                background.setBackgroundColor(ThemeColors.backgroundColor);
            }
            TextView moreTextView=(TextView)container.findViewById(R.id.learn_text);
            moreTextView.setClickable(true);
            moreTextView.setTypeface(regularFont);
            moreTextView.setPaintFlags(moreTextView.getPaintFlags()|Paint.UNDERLINE_TEXT_FLAG);
            moreTextView.setOnClickListener(new OpenInstructionsClickListener(this));
            TextView titleTextView=(TextView)container.findViewById(R.id.send_key_title_text);
            TextView keyTextView=(TextView)container.findViewById(R.id.send_anywhere_sending_key);
            // keyView and expiryText keep the key screen's views for use outside this method.
            keyView=keyTextView;
            TextView shareText=(TextView)container.findViewById(R.id.send_anywhere_share_key_text);
            expiryText=(TextView)container.findViewById(R.id.send_anywhere_expiry_time);
            Button shareButton=(Button)container.findViewById(R.id.send_anywhere_key_share);
            // This local shadows the cancelButton field, so the field keeps whatever button it
            // pointed to before.
            Button cancelButton=(Button)container.findViewById(R.id.send_anywhere_key_show_cancel);
            titleTextView.setTypeface(regularFont);
            expiryText.setTypeface(regularFont);
            shareText.setTypeface(regularFont);
            keyTextView.setTypeface(semiboldFont);
            shareButton.setTypeface(semiboldFont);
            cancelButton.setTypeface(semiboldFont);
            keyTextView.setText(shareKey);
            titleTextView.setTextColor(ThemeColors.textColor);
            shareText.setTextColor(ThemeColors.textColor);
            keyTextView.setTextColor(ThemeColors.textColor);
            cancelButton.setOnClickListener(new CancelSendClickListener(this));
            shareButton.setOnClickListener(new ShareKeyClickListener(this));
        }
    }

    /**
     * Asks the media scanner to index one file through the ACTION_MEDIA_SCANNER_SCAN_FILE
     * broadcast with a file URI, so a received song can show up in media queries.
     */
    public void markPathScanning(String path){
        File file=new File(path);
        Uri uri=Uri.fromFile(file);
        Intent mediaScanIntent=new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,uri);
        context.sendBroadcast(mediaScanIntent);
    }

    /**
     * Clearing keyField and keyFieldLayout makes validateKey return false while this screen shows.
     * The progress fields bound here are the ones showProgress writes to.
     */
    public void showTransferScreen(){
        if(container!=null) {
            keyFieldLayout=null;
            keyField=null;
            container.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(activity);
            container.addView(inflater.inflate(R.layout.send_anywhere_send_receive_dialog, container, false));
            RelativeLayout background=(RelativeLayout)container.findViewById(R.id.send_anywhere_bg);
            if(ThemeColors.themeId==2){
                background.setBackgroundColor(Color.parseColor("#3D3D3D"));
            }else {
                background.setBackgroundColor(ThemeColors.backgroundColor);
            }
            statusText = (TextView) container.findViewById(R.id.send_receive_text);
            songNameText = (TextView) container.findViewById(R.id.sending_song_name);
            progressSizeText = (TextView) container.findViewById(R.id.sending_progress_size);
            progressPercentText = (TextView) container.findViewById(R.id.sending_progress_percent_text);
            cancelButton = (Button) container.findViewById(R.id.sending_cancel);
            progressBar = (ProgressBar) container.findViewById(R.id.sending_progress_bar);
            statusText.setTypeface(regularFont);
            songNameText.setTypeface(regularFont);
            progressSizeText.setTypeface(regularFont);
            progressPercentText.setTypeface(regularFont);
            statusText.setTextColor(ThemeColors.textColor);
            songNameText.setTextColor(ThemeColors.textColor);
            progressSizeText.setTextColor(ThemeColors.textColor);
            progressPercentText.setTextColor(ThemeColors.textColor);
            cancelButton.setTypeface(semiboldFont);
            cancelButton.setOnClickListener(new CancelTransferClickListener(this));
        }
    }

    /**
     * Inflates the transfer screen first when it is not showing, judged by null progress views.
     * The percent uses float division and then truncates: 512 of 2048 bytes gives 0.25, so 25%,
     * and the bar gets max 2048 and progress 512.
     */
    public void showProgress(String name,String action,int total,int progress){
        if(container!=null) {
            if(songNameText==null||progressSizeText==null||progressBar==null){
                showTransferScreen();
            }
            statusText.setText(name);
            songNameText.setText(action);
            progressSizeText.setText(MusicUtils.formatFileSize(progress) + " / " + MusicUtils.formatFileSize(total));
            progressPercentText.setText(String.valueOf((int)(((float)progress/total)*100))+"%");
            progressBar.setMax(total);
            progressBar.setProgress(progress);
        }
    }

    /**
     * Both flags are cleared before showReceiveScreen so the enter-key screen comes up. Any cancel
     * button still referenced is relabelled OK and wired to ClearListClickListener. The dialog is
     * picked by a case-sensitive search of the message: Transfer complete shows the success alert,
     * and a message without complete shows the error alert. With no container bound only the state
     * is reset.
     */
    public void onTransferFinished(String message){
        sending=false;
        receiving=false;
        currentFileName=null;
        if(container!=null) {
            showReceiveScreen();
            if (cancelButton != null) {
                cancelButton.setText("OK");
                cancelButton.setOnClickListener(new ClearListClickListener(this));
            }
            if (message.contains("complete")) {
                cn.pedant.SweetAlert.SweetAlertDialog myAlert = new cn.pedant.SweetAlert.SweetAlertDialog(activity, SweetAlertDialog.SUCCESS_TYPE);
                myAlert.setTitleText(activity.getString(R.string.success));
                myAlert.setCancelable(false);
                myAlert.setContentText(message);
                myAlert.show();
            } else {
                cn.pedant.SweetAlert.SweetAlertDialog myAlert = new cn.pedant.SweetAlert.SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                myAlert.setTitleText(activity.getString(R.string.sorry));
                myAlert.setCancelable(false);
                myAlert.setContentText(message);
                myAlert.show();
            }
        }
    }

    /**
     * Clears the progress view fields so a later showProgress rebuilds the transfer screen. The
     * learn text opens the instructions activity, KeyTextWatcher watches the key field, and the
     * receive button runs validateKey first.
     */
    public void showEnterKeyScreen() {
        if (container != null) {
            progressSizeText = null;
            statusText = null;
            songNameText = null;
            progressPercentText = null;
            container.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(activity);
            container.addView(inflater.inflate(R.layout.send_anywhere_enter_key_dialog, container, false));
            LinearLayout background = (LinearLayout) container.findViewById(R.id.send_anywhere_bg);
            if (ThemeColors.themeId == 2) {
                background.setBackgroundColor(Color.parseColor("#3D3D3D"));
            } else {
                background.setBackgroundColor(ThemeColors.backgroundColor);
            }
            TextView moreTextView = (TextView) container.findViewById(R.id.learn_text);
            moreTextView.setClickable(true);
            moreTextView.setTypeface(regularFont);
            moreTextView.setPaintFlags(moreTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            moreTextView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent instructionsIntent = new Intent(activity, SendAnywhereInstructionActivity.class);
                    activity.startActivity(instructionsIntent);
                }
            });

            keyFieldLayout = (TextInputLayout) container.findViewById(R.id.send_anywhere_key_field_layout);
            keyField = (EditText) container.findViewById(R.id.send_anywhere_key_field);
            Button receiveButton = (Button) container.findViewById(R.id.enter_key_receive_button);
            keyFieldLayout.setTypeface(regularFont);
            keyField.setTypeface(regularFont);
            receiveButton.setTypeface(semiboldFont);
            keyField.setTextColor(ThemeColors.textColor);
            keyField.setHintTextColor(ThemeColors.accentColor);

            keyField.addTextChangedListener(new KeyTextWatcher(this));
            receiveButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (validateKey()) {
                        // The key is stored only after validateKey accepted the field, trimmed as
                        // validateKey checked it.
                        instance.key = keyField.getText().toString().trim();
                        // Same warning flow as sendFiles, but both buttons start a receive and the
                        // cancel button saves through savePreferences.
                        if (AppSettings.showDataWarning) {
                            cn.pedant.SweetAlert.SweetAlertDialog myAlert = new cn.pedant.SweetAlert.SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                            myAlert.setTitleText(activity.getString(R.string.please_note));
                            myAlert.setContentText(activity.getString(R.string.data_charges_may_apply));
                            myAlert.setConfirmText(activity.getString(R.string.ok_capital_text));
                            myAlert.setConfirmClickListener(new cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(cn.pedant.SweetAlert.SweetAlertDialog sweetAlertDialog) {
                                    instance.startReceiving();
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            });
                            myAlert.setCancelText(activity.getString(R.string.dont_show_again));
                            myAlert.setCancelClickListener(new cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(cn.pedant.SweetAlert.SweetAlertDialog sweetAlertDialog) {
                                    AppSettings.showDataWarning = false;
                                    MusicUtils.savePreferences(context);
                                    instance.startReceiving();
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            });
                            myAlert.show();
                        } else {
                            instance.startReceiving();
                        }

                    }
                }
            });
        }
    }

    /**
     * Sets the status text of the newest ShareItem; statusItems must not be empty, since
     * get(size() - 1) throws IndexOutOfBoundsException on an empty list.
     */
    public void updateStatus(String message){
        ShareItem item=(ShareItem)statusItems.get(statusItems.size()-1);
        if(item!=null){
            item.setStatus(message);
        }
    }

    /**
     * Accepts exactly six ASCII digits after trimming: 123456 passes and clears the error, while
     * 12345 or 12a456 show the six-digit error. Returns false without touching anything when the
     * enter-key screen is not showing.
     */
    public boolean validateKey(){
        boolean toReturn=false;
        if(keyFieldLayout!=null&&keyField!=null){
            String key=keyField.getText().toString().trim();
            if(key.isEmpty()==false&&key.matches("[0-9]+")&&key.length()==6){
                keyFieldLayout.setErrorEnabled(false);
                toReturn=true;
            }else{
                keyFieldLayout.setError(activity.getString(R.string.key_six_digit_number));
            }
        }
        return toReturn;
    }

    /**
     * Builds a new modal spinner each call and keeps it in progressDialog; it cannot be closed by
     * touching outside or by the back key, and its Cancel button asks for confirmation first.
     */
    private void showProgressDialog(){
        progressDialog=new ProgressDialog(activity);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(activity.getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, activity.getString(R.string.cancel_text), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                cn.pedant.SweetAlert.SweetAlertDialog myAlert = new cn.pedant.SweetAlert.SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                myAlert.setContentText(activity.getString(R.string.cancel_op_question));
                myAlert.setConfirmText(activity.getString(R.string.yes_text));
                myAlert.setConfirmClickListener(new cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(cn.pedant.SweetAlert.SweetAlertDialog sweetAlertDialog) {
                        // Only one flag is cleared, with sending checked first. cancel() is called on
                        // the matching task before the spinner is dismissed.
                        if(sending==true) {
                            sending = false;
                            if (sendTask != null) {
                                sendTask.cancel();
                            }
                        }else if(receiving==true){
                            receiving=false;
                            if (receiveTask != null) {
                                receiveTask.cancel();
                            }
                        }
                        dialog.dismiss();
                        sweetAlertDialog.dismissWithAnimation();
                    }
                });
                myAlert.setCancelText(activity.getString(R.string.cancel_text));
                myAlert.setCancelClickListener(new cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(cn.pedant.SweetAlert.SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                });
                myAlert.show();
            }
        });
        progressDialog.show();
    }
}
