/*
 * Lists downloadable items in a RecyclerView as three row kinds taken from a DownloadList: series
 * title headers, series episode rows and movie rows, the last two each with a play and a download
 * button. A click first goes through Ads.showINT, and both of its callbacks run the same
 * follow-up: play builds playURL and opens the player-choice dialog in play(), while download
 * requests permission or offers an internal or external download. The download choices set adshow
 * and load the interstitial made by ad(), whose close or load-failure callback reads adshow to
 * finish the action. The fields dlink, check_btnd, adshow, playURL, seriesplay, movieplay and
 * external_download_link carry values from a click to these later callbacks, so they hold whatever
 * the most recent click stored. DownloadFile copies dlink when it is built and hands the final URL
 * to the system DownloadManager.
 */
package com.ixdavia.app;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.lorrinex.android.library.Ads;
import com.lorrinex.android.library.adListener;

import java.io.File;
import java.util.List;

/**
 * One adapter serves all three row kinds, so every holder carries the views of both the series and
 * the movie layouts, and the click handlers write shared fields that later ad callbacks read.
 */
public class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.ViewHolder> {
    /**
     * Static, so every adapter instance and every DownloadFile read the same value and the last
     * row clicked wins. It is written before requestPermissions and before new DownloadFile(),
     * because DownloadFile copies it in its field initializers.
     */
    public static String dlink;
    /**
     * The list is stored by reference, not copied. getItemViewType, onBindViewHolder and
     * getItemCount all index into it, so header rows count as positions too.
     */
    private List<DownloadList> downloadLists;
    Context context;
    /**
     * The Activity is needed for Ads, for permission requests, for the layout inflater and assets
     * used by the toast, and for the DownloadManager system service.
     */
    Activity activity;
    /**
     * Static, so it is shared by all instances. It is set to 0 each time a holder is created and
     * after either player button in play() is pressed.
     */
    static int clickPlay=0;
    /**
     * Gates the download flow. At 0 a download click may show the dialog. Picking internal or
     * external sets it to 1, and further download clicks then do nothing until Cancel or the
     * interstitial callback for adshow 2, 4, 22 or 44 sets it back to 0. Example: internal pick
     * makes it 1, the ad closes, the toast shows and it returns to 0.
     */
    int check_btnd = 0;
    /**
     * The context inflates layouts and builds dialogs and intents, and the activity drives ads and
     * permissions, so both must outlive the adapter's visible rows.
     */
    public DownloadAdapter(List<DownloadList> downloadLists, Context context, Activity activity) {
        this.downloadLists = downloadLists;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public int getItemViewType(int position) {
        // Each row type is its own view type. Any other type maps to -1.
        switch (downloadLists.get(position).getType()) {
            case DownloadList.Series_Title:
                return DownloadList.Series_Title;
            case DownloadList.Series:
                return DownloadList.Series;
            case DownloadList.Movie:
                return DownloadList.Movie;
            default:
                return -1;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each newly created holder resets the shared play counter.
        clickPlay=0;
        try {
            // Every holder creation makes and starts loading a new interstitial, replacing
            // mInterstitialAd. The listener is attached after loadAd is called, and the whole
            // setup sits in a try, so a failure here still lets the row be built.
            mInterstitialAd = new InterstitialAd(context);
            mInterstitialAd.setAdUnitId(SplashActivity.admobIntID);
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            mInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdFailedToLoad(int i) {
                    try {
                        // loadingDialog is only dismissed here. If it is null or not showing, the
                        // exception is swallowed.
                        loadingDialog.dismiss();
                    } catch (Exception ex) {
                    }

                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdClosed() {
                    // After a close, a new request is loaded into the same instance so the next
                    // show has an ad ready.
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    try {
                        loadingDialog.dismiss();
                    } catch (Exception ex) {

                    }

                }
            });
        } catch (Exception e) {

        }
        // Header rows get a TextView built in code rather than an inflated layout, which is what
        // lets setTitle cast itemView to TextView. Margins are 16dp left, top and right and 8dp
        // bottom, converted with dpToPx; at density 2.0 that gives 32, 32, 32 and 16 pixels.
        switch (viewType) {
            case DownloadList.Series_Title:
                TextView textView = new TextView(parent.getContext());
                textView.setTypeface(null, Typeface.BOLD);
                // Header text is drawn in white.
                textView.setTextColor(Color.parseColor("#ffffff"));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(dpToPx(16,parent.getContext()), dpToPx(16,parent.getContext()), dpToPx(16,parent.getContext()), dpToPx(8,parent.getContext()));
                textView.setLayoutParams(layoutParams);
                return new ViewHolder(textView);
            case DownloadList.Series:
                View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.series_download_item, parent, false);
                return new ViewHolder(view1);
            case DownloadList.Movie:
                View view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.download_item, parent, false);
                return new ViewHolder(view2);
            default:
                // getItemViewType maps any unknown type to -1, so a row of such a type reaches
                // this branch and gets no holder.
                return null;
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Bind switches on the same type as getItemViewType, so each position gets the layout it
        // was created with and only that layout's views are touched.
        switch (downloadLists.get(position).getType()) {
            case DownloadList.Series_Title:
                holder.setTitle(downloadLists.get(position).getSeriesTitle());
                break;
            case DownloadList.Series:
                // Runs on every bind of a series or movie row. It replaces interstitial and
                // adRequest2 with a fresh ad, so the field refers to the ad of the last bound row,
                // and the ad is not loaded until a download choice calls loadAd.
                ad();
                // The series fields exist only in series_download_item. In holders built from
                // other layouts, findViewById leaves them null.
                holder.tv_s_episode.setText(downloadLists.get(position).getEpisode());
                holder.tv_s_quality.setText(downloadLists.get(position).getQuality());
                holder.tv_s_size.setText(downloadLists.get(position).getSize());
                // Both callbacks of showINT do the same thing, so the player dialog opens whether
                // the interstitial shows or another event is reported.
                holder.btn_s_play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // A new Ads helper is built for each click, tied to the Activity.
                            Ads ads = new Ads(activity);
                            ads.showINT(SplashActivity.admobIntID, "Loading", "Please Wait", false, "PARAMETER_PASS_HERE", new adListener() {
                                @Override
                                public void adShown(Object o, Object o2) {
                                    // position is captured when the row is bound. playURL is
                                    // playlink1 + the row's link + playlink2; with prefix "A",
                                    // link "x" and suffix "B" it becomes "AxB".
                                    seriesplay = downloadLists.get(position).getPlayLink();
                                    playURL=SplashActivity.playlink1 + seriesplay+SplashActivity.playlink2;
                                    // play() reads playURL when a player button is pressed, so
                                    // playURL must be set before play() is called.
                                    play();
                                }

                                @Override
                                public void otherEvent(Object o, Object o2) {
                                    // Same as adShown, so the player opens on either outcome.
                                    seriesplay = downloadLists.get(position).getPlayLink();
                                    playURL=SplashActivity.playlink1 + seriesplay+SplashActivity.playlink2;
                                    play();
                                }
                            });

                        } catch (Exception e) {
                        }


                    }
                });
                // Download click: after the interstitial step, both callbacks run the same gated
                // flow, so any change must be made in both copies.
                holder.btn_s_download.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Ads ads = new Ads(activity);
                        ads.showINT(SplashActivity.admobIntID, "Loading", "Please Wait", false, "PARAMETER_PASS_HERE", new adListener() {
                            @Override
                            public void adShown(Object o, Object o2) {
                                try {
                                    // With check_btnd at 1 an earlier choice is still waiting for
                                    // its ad callback, and the click is ignored.
                                    if (check_btnd == 0) {
                                        // A nonzero MovieDetailActivity.permission stores the
                                        // row's link in dlink and requests permissions with
                                        // request code 100. No dialog is shown on this click.
                                        if (MovieDetailActivity.permission != 0) {
                                            dlink = downloadLists.get(position).getDownloadLink();
                                            ActivityCompat.requestPermissions(activity, MovieDetailActivity.per, 100);
                                        } else {
                                            // The dialog uses the download_dialog layout, and its
                                            // window is made transparent so only the layout's own
                                            // background shows.
                                            final Dialog dialog = new Dialog(context);
                                            dialog.setContentView(R.layout.download_dialog);
                                            // Back press or an outside touch dismisses it and
                                            // leaves check_btnd at 0, since only the internal and
                                            // external buttons change it.
                                            dialog.setCancelable(true);
                                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                            TextView tv_dia= dialog.findViewById(R.id.tv_dialog);
                                            tv_dia.setText("Are you sure want to download?");
                                            dialog.show();
                                            // Cancel closes the dialog and keeps downloads open to
                                            // new clicks.
                                            Button btn_cancle= dialog.findViewById(R.id.btn_Cancle);
                                            btn_cancle.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    dialog.dismiss();
                                                   check_btnd = 0;
                                                }
                                            });
                                            Button btn_internal= dialog.findViewById(R.id.btn_internal);
                                            btn_internal.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    dialog.dismiss();
                                                    // Setting the gate before loading the ad blocks
                                                    // repeat download clicks until the interstitial
                                                    // callback resets it.
                                                    check_btnd = 1;
                                                    // Loads the interstitial made by the last ad() call,
                                                    // using adRequest2. onAdLoaded shows it, and
                                                    // onAdClosed or onAdFailedToLoad then dispatches on
                                                    // adshow, here 2, showing the toast and reopening
                                                    // the gate.
                                                    interstitial.loadAd(adRequest2);
                                                    adshow = 2;
                                                    dlink = downloadLists.get(position).getDownloadLink();
                                                    // dlink is assigned first because DownloadFile
                                                    // copies it while it is being constructed. execute()
                                                    // runs mp4load on a worker thread.
                                                    new DownloadFile().execute();

                                                }
                                            });
                                            Button btn_external= dialog.findViewById(R.id.btn_external);
                                            btn_external.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    dialog.dismiss();
                                                    check_btnd = 1;
                                                    interstitial.loadAd(adRequest2);
                                                    adshow = 22;
                                                    dlink = downloadLists.get(position).getDownloadLink();
                                                    // Only the link is built here. The ACTION_VIEW
                                                    // intent that opens it is started from the
                                                    // interstitial callback when adshow is 22.
                                                    external_download_link = SplashActivity.external_download + dlink;
                                                }
                                            });
                                        }
                                    }
                                } catch (Exception e) {
                                }
                            }

                            // Mirrors adShown above, so the download dialog appears whatever event
                            // the ad helper reports.
                            @Override
                            public void otherEvent(Object o, Object o2) {
                                // Same gate, permission check and dialog as in adShown.
                                try {
                                    if (check_btnd == 0) {
                                        if (MovieDetailActivity.permission != 0) {
                                            dlink = downloadLists.get(position).getDownloadLink();
                                            ActivityCompat.requestPermissions(activity, MovieDetailActivity.per, 100);
                                        } else {
                                            final Dialog dialog = new Dialog(context);
                                            dialog.setContentView(R.layout.download_dialog);
                                            dialog.setCancelable(true);
                                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                            TextView tv_dia= dialog.findViewById(R.id.tv_dialog);
                                            tv_dia.setText("Are you sure want to download?");
                                            dialog.show();
                                            Button btn_cancle= dialog.findViewById(R.id.btn_Cancle);
                                            btn_cancle.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    dialog.dismiss();
                                                    check_btnd = 0;
                                                }
                                            });
                                            Button btn_internal= dialog.findViewById(R.id.btn_internal);
                                            btn_internal.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    dialog.dismiss();
                                                    check_btnd = 1;
                                                    interstitial.loadAd(adRequest2);
                                                    adshow = 2;
                                                    dlink = downloadLists.get(position).getDownloadLink();
                                                    // Same internal path as adShown: dlink is set before
                                                    // DownloadFile copies it.
                                                    new DownloadFile().execute();

                                                }
                                            });
                                            Button btn_external= dialog.findViewById(R.id.btn_external);
                                            btn_external.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    dialog.dismiss();
                                                    check_btnd = 1;
                                                    interstitial.loadAd(adRequest2);
                                                    adshow = 22;
                                                    dlink = downloadLists.get(position).getDownloadLink();
                                                    // Same external path as adShown; the callback for
                                                    // adshow 22 opens this link.
                                                    external_download_link = SplashActivity.external_download + dlink;
                                                }
                                            });
                                        }
                                    }
                                } catch (Exception e) {
                                }
                            }
                        });

                    }
                });

                break;
            // Movie rows use the M_ getters and adshow codes 4 (internal) and 44 (external) in
            // place of 2 and 22, and otherwise follow the series flow.
            case DownloadList.Movie:
                ad();
                holder.tv_m_quality.setText(downloadLists.get(position).getM_quality());
                holder.tv_m_size.setText(downloadLists.get(position).getM_size());
                // As for series, both showINT callbacks build playURL from the movie link and open
                // the player dialog.
                holder.btn_m_play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            Ads ads = new Ads(activity);
                            ads.showINT(SplashActivity.admobIntID, "Loading", "Please Wait", false, "PARAMETER_PASS_HERE", new adListener() {
                                @Override
                                public void adShown(Object o, Object o2) {
                                    // playURL = playlink1 + movie link + playlink2, read later by
                                    // the player buttons.
                                    movieplay = downloadLists.get(position).getM_playLink();
                                    playURL=SplashActivity.playlink1 + movieplay+SplashActivity.playlink2;
                                    play();
                                }

                                @Override
                                public void otherEvent(Object o, Object o2) {
                                    movieplay = downloadLists.get(position).getM_playLink();
                                    playURL=SplashActivity.playlink1 + movieplay+SplashActivity.playlink2;
                                    play();
                                }
                            });
                        }catch (Exception e){}

                    }
                });
                // Movie download: the same gated flow as series, with the movie download link.
                holder.btn_m_download.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Ads ads = new Ads(activity);
                        ads.showINT(SplashActivity.admobIntID, "Loading", "Please Wait", false, "PARAMETER_PASS_HERE", new adListener() {
                            @Override
                            public void adShown(Object o, Object o2) {
                                try {
                                    if (check_btnd == 0) {
                                        if (MovieDetailActivity.permission != 0) {
                                            // Stores the movie link in dlink and requests
                                            // permissions with code 100 instead of showing the
                                            // dialog.
                                            dlink = downloadLists.get(position).getM_downloadLink();
                                            ActivityCompat.requestPermissions(activity, MovieDetailActivity.per, 100);
                                        } else {
                                            final Dialog dialog = new Dialog(context);
                                            dialog.setContentView(R.layout.download_dialog);
                                            dialog.setCancelable(true);
                                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                            TextView tv_dia= dialog.findViewById(R.id.tv_dialog);
                                            tv_dia.setText("Are you sure want to download?");
                                            dialog.show();
                                            Button btn_cancle= dialog.findViewById(R.id.btn_Cancle);
                                            btn_cancle.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    dialog.dismiss();
                                                    check_btnd = 0;
                                                }
                                            });
                                            Button btn_internal= dialog.findViewById(R.id.btn_internal);
                                            btn_internal.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    dialog.dismiss();
                                                    // adshow 4 makes the interstitial callback show the
                                                    // toast and reset the gate. Setting it before or
                                                    // after check_btnd makes no difference, since both
                                                    // are read only later.
                                                    adshow = 4;
                                                    check_btnd = 1;
                                                    interstitial.loadAd(adRequest2);
                                                    dlink = downloadLists.get(position).getM_downloadLink();
                                                    // dlink is set on the line above so the new
                                                    // DownloadFile captures the movie link.
                                                    new DownloadFile().execute();

                                                }
                                            });
                                            Button btn_external= dialog.findViewById(R.id.btn_external);
                                            btn_external.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    dialog.dismiss();
                                                    check_btnd = 1;
                                                    // adshow 44 makes the interstitial callback open
                                                    // external_download_link with ACTION_VIEW.
                                                    adshow = 44;
                                                    interstitial.loadAd(adRequest2);
                                                    dlink = downloadLists.get(position).getM_downloadLink();
                                                    // external_download + movie link, opened later by
                                                    // the ad callback.
                                                    external_download_link = SplashActivity.external_download + dlink;
                                                }
                                            });

                                        }
                                    }
                                } catch (Exception e) {
                                }
                            }

                            // Mirrors adShown for movies; keep both copies in step.
                            @Override
                            public void otherEvent(Object o, Object o2) {
                                try {
                                    if (check_btnd == 0) {
                                        if (MovieDetailActivity.permission != 0) {
                                            dlink = downloadLists.get(position).getM_downloadLink();
                                            ActivityCompat.requestPermissions(activity, MovieDetailActivity.per, 100);
                                        } else {
                                            final Dialog dialog = new Dialog(context);
                                            dialog.setContentView(R.layout.download_dialog);
                                            dialog.setCancelable(true);
                                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                            TextView tv_dia= dialog.findViewById(R.id.tv_dialog);
                                            tv_dia.setText("Are you sure want to download?");
                                            dialog.show();
                                            Button btn_cancle= dialog.findViewById(R.id.btn_Cancle);
                                            btn_cancle.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    dialog.dismiss();
                                                    check_btnd = 0;
                                                }
                                            });
                                            Button btn_internal= dialog.findViewById(R.id.btn_internal);
                                            btn_internal.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    dialog.dismiss();
                                                    adshow = 4;
                                                    check_btnd = 1;
                                                    interstitial.loadAd(adRequest2);
                                                    dlink = downloadLists.get(position).getM_downloadLink();
                                                    // Same internal movie path as in adShown.
                                                    new DownloadFile().execute();

                                                }
                                            });
                                            Button btn_external= dialog.findViewById(R.id.btn_external);
                                            btn_external.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    dialog.dismiss();
                                                    check_btnd = 1;
                                                    adshow = 44;
                                                    interstitial.loadAd(adRequest2);
                                                    dlink = downloadLists.get(position).getM_downloadLink();
                                                    // Same external movie path as in adShown.
                                                    external_download_link = SplashActivity.external_download + dlink;
                                                }
                                            });

                                        }
                                    }
                                } catch (Exception e) {
                                }
                            }
                        });
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Counts every entry, header rows included, since headers are positions in the same list.
        return downloadLists.size();
    }

    /**
     * findViewById returns null for ids missing from the inflated view. A header holder therefore
     * has every field null, and a series holder has null movie fields and the reverse.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView tv_s_episode;
        private TextView tv_s_quality;
        private TextView tv_s_size;
        private Button btn_s_play;
        private Button btn_s_download;
        private TextView tv_m_quality;
        private TextView tv_m_size;
        private Button btn_m_play;
        private Button btn_m_download;

        public ViewHolder(View itemView) {
            super(itemView);
             tv_s_episode = itemView.findViewById(R.id.tv_s_episode);
             tv_s_quality = itemView.findViewById(R.id.tv_s_quality);
             tv_s_size = itemView.findViewById(R.id.tv_s_size);
             btn_s_play = itemView.findViewById(R.id.btn_s_play);
             btn_s_download = itemView.findViewById(R.id.btn_s_download);
             tv_m_quality = itemView.findViewById(R.id.tv_m_quality);
             tv_m_size = itemView.findViewById(R.id.tv_m_size);
             btn_m_play = itemView.findViewById(R.id.btn_m_play);
             btn_m_download = itemView.findViewById(R.id.btn_m_download);
        }
        /**
         * Must be called only on holders made for Series_Title, whose itemView is the TextView
         * built in onCreateViewHolder.
         */
        private void setTitle(String title) {
            // header rows are a bare TextView
            this.title = (TextView) itemView;
            this.title.setText(title);
        }
    }

    /**
     * applyDimension multiplies dp by the display density and the cast truncates. For 16dp at
     * density 2.625 that is 42.0, giving 42; 8dp gives 21.
     */
    private int dpToPx(int dp,Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    // action after the interstitial: 1/3 play, 2/4 internal download, 22/44 external download
    int adshow;
    /**
     * The last series play link chosen, also read by the interstitial callback when adshow is 1.
     */
    String seriesplay;
    /**
     * The last movie play link chosen, read by the callback when adshow is 3.
     */
    String movieplay;
    /**
     * This opens live with the URL and the user agent from SplashActivity.okbaby.
     * NEW_TASK lets it start from a context that is not an Activity. Any exception is swallowed,
     * so a failure does nothing.
     */
    public void playM3U8(String url,Context context){
           try {
            Bundle b = new Bundle();
            b.putString("url", url);
            b.putString("userAgent", SplashActivity.okbaby);
            Intent in = new Intent(context, live.class);
            in.putExtras(b);
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(in);
        } catch (Exception ignored) {

        }
    }
    /**
     * Builds a long toast from the custom_toast layout with an alert icon and the given text. It
     * needs the activity, since it inflates with the activity's inflater and looks up
     * toast_layout_root in the activity's view tree.
     */
    public void myCustomToast(String msg) {
        Typeface.createFromAsset(activity.getAssets(), "mon3.ttf");
        LayoutInflater inflater = activity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.custom_toast,activity.findViewById(R.id.toast_layout_root));
        ImageView image = layout.findViewById(R.id.image);
        image.setImageResource(android.R.drawable.ic_dialog_alert);
        TextView text = layout.findViewById(R.id.text);
        text.setText(msg);
        Toast toast = new Toast(activity.getApplicationContext());
        // The y offset moves the toast down from the vertical center by a third of
        // MovieDetailActivity.height; a height of 1920 gives 640 pixels.
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, MovieDetailActivity.height /3);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Replaced on each ad() call, so loadAd in a dialog button acts on the ad of the last bound
     * row.
     */
    public InterstitialAd interstitial;
    /**
     * Built when the external button is pressed and read only in the interstitial callback for
     * adshow 22 or 44.
     */
    String external_download_link;
    /**
     * Read when a player button is pressed, not when the dialog opens, so it reflects the last
     * value set before the press.
     */
    String playURL;
    /**
     * Every dismiss of it is wrapped in a try, so a null or detached dialog is ignored.
     */
    ProgressDialog loadingDialog;
    /**
     * Closes any loading dialog, then shows a dialog with a banner ad and two buttons that each
     * start live with playURL.
     */
    public void play(){
        try {
            loadingDialog.dismiss();
        } catch (Exception ex) {
        }
        // Uses the app's AlertDialogDanger style, and the title starts with a sun symbol.
        AlertDialog.Builder alert = new AlertDialog.Builder(context, R.style.AlertDialogDanger);
        alert.setTitle("\u263c Select Player");
        alert.setMessage("Try to choose with your best fit player.\n\nPlayer 1 : Fullscreen, Performance\nPlayer 2 : Standard, Compatible\n\n");
        // This container goes to Ads.loadBanner. If that call throws, the dialog still shows
        // with the empty container.
        RelativeLayout relativeLayout = new RelativeLayout(context);
        try {
            Ads mAds = new Ads(activity);
            mAds.loadBanner(relativeLayout, SplashActivity.admobBannerID);
        }
        catch (Exception e){
             e.printStackTrace();
        }
        alert.setView(relativeLayout);
        // Player 1 passes url and userAgent to live, the same extras as playM3U8.
        alert.setNeutralButton("Player 1", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Bundle b = new Bundle();
                // playURL is read at press time.
                b.putString("url",playURL);
                b.putString("userAgent", SplashActivity.okbaby);
                Intent in = new Intent(context, live.class);
                in.putExtras(b);
                // NEW_TASK allows the start from a non-Activity context.
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(in);
                try {
                    loadingDialog.dismiss();
                } catch (Exception ex) {
                }
                // Resets the shared counter before closing the dialog.
                clickPlay=0;
                dialog.dismiss();
            }
        });
        // Player 2 passes only the url to live, without a user agent.
        alert.setNegativeButton("Player 2", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // No NEW_TASK flag is added here, so this start relies on context being an
                // Activity.
                Intent i = new Intent(context, live.class);
                i.putExtra("url", playURL);
                context.startActivity(i);
                try {
                    loadingDialog.dismiss();
                } catch (Exception ex) {
                }
                // Same reset as Player 1.
                clickPlay=0;
                dialog.dismiss();
            }
        });
        // The dialog is created from the builder and shown at once; nothing keeps a reference to
        // it.
        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    /**
     * Used only by the listener set up in onCreateViewHolder, separate from interstitial, which
     * ad() builds.
     */
    InterstitialAd mInterstitialAd;
    /**
     * Rebuilt by each ad() call and passed to interstitial.loadAd in the download dialog buttons.
     */
    public AdRequest adRequest2;
    String adcode;
    public void ad(){
        // The request includes the given test device ID.
        adRequest2 = new AdRequest.Builder().addTestDevice("YOUR_DEVICE_ID").build();
        // The listener shows its own instance, even after a later bind has replaced the field.
        final InterstitialAd thisAd = new InterstitialAd(context);
        interstitial = thisAd;
        // adcode keeps the ad unit ID copied from SplashActivity.admobIntID.
        adcode = SplashActivity.admobIntID;
        interstitial.setAdUnitId(adcode);
        interstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                // Shows as soon as loading finishes, so a loadAd call from a dialog button leads
                // straight to the ad.
                thisAd.show();

            }
            // Finishes the action chosen before the ad: 1 and 3 play through playM3U8, 2 and 4
            // show the toast and reopen the gate, 22 and 44 open the external link and reopen the
            // gate. adshow keeps its value after this dispatch.
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if(adshow==1){
                    playM3U8(SplashActivity.playlink1 + seriesplay+SplashActivity.playlink2,context);
                }
                else if(adshow==3){
                    playM3U8(SplashActivity.playlink1 + movieplay+SplashActivity.playlink2,context);
                }
                else if (adshow==2){
                    // A fixed toast message, then the download gate is reopened.
                    myCustomToast("\u1012\u1031\u102b\u1004\u103a\u1038\u101c\u1031\u102c\u1037\u1005\u101c\u102f\u1015\u103a\u1014\u1031\u1015\u102b\u1015\u103c\u102e\u104b");
                    check_btnd = 0;
                }
                else if (adshow==4){
                    myCustomToast("\u1012\u1031\u102b\u1004\u103a\u1038\u101c\u1031\u102c\u1037\u1005\u101c\u102f\u1015\u103a\u1014\u1031\u1015\u102b\u1015\u103c\u102e\u104b");
                    check_btnd = 0;
                }
                else if(adshow==22){
                    // ACTION_VIEW lets whichever app handles the parsed link open it. The intent
                    // carries no NEW_TASK flag, so it relies on context being an Activity.
                    Intent externalstart = new Intent(Intent.ACTION_VIEW, Uri.parse(external_download_link));
                    context.startActivity(externalstart);
                    check_btnd = 0;
                }
                else if(adshow==44){
                    Intent externalstart = new Intent(Intent.ACTION_VIEW, Uri.parse(external_download_link));
                    context.startActivity(externalstart);
                    check_btnd = 0;
                }
            }
            // Runs the same dispatch as onAdClosed, so the chosen action still completes when no
            // ad loads. Example: a movie external pick sets adshow to 44; the load fails, the
            // external link opens and check_btnd returns to 0.
            @Override
            public void onAdFailedToLoad(int errorCode) {
                if(adshow==1){
                    playM3U8(SplashActivity.playlink1 + seriesplay+SplashActivity.playlink2,context);
                }
                else if(adshow==3){
                    playM3U8(SplashActivity.playlink1 + movieplay+SplashActivity.playlink2,context);
                }
                else if (adshow==2){
                    myCustomToast("\u1012\u1031\u102b\u1004\u103a\u1038\u101c\u1031\u102c\u1037\u1005\u101c\u102f\u1015\u103a\u1014\u1031\u1015\u102b\u1015\u103c\u102e\u104b");
                    check_btnd = 0;
                }
                else if (adshow==4){
                    myCustomToast("\u1012\u1031\u102b\u1004\u103a\u1038\u101c\u1031\u102c\u1037\u1005\u101c\u102f\u1015\u103a\u1014\u1031\u1015\u102b\u1015\u103c\u102e\u104b");
                    check_btnd = 0;
                }
                else if(adshow==22){
                    Intent externalstart = new Intent(Intent.ACTION_VIEW, Uri.parse(external_download_link));
                    context.startActivity(externalstart);
                    check_btnd = 0;
                }
                else if(adshow==44){
                    Intent externalstart = new Intent(Intent.ACTION_VIEW, Uri.parse(external_download_link));
                    context.startActivity(externalstart);
                    check_btnd = 0;
                }
            }
        });
    }

    /**
     * Started with execute() and no arguments. doInBackground does not read its strings and uses
     * the URL captured at construction, and the result is null.
     */
    public class DownloadFile extends AsyncTask<String, Integer, String> {

        /**
         * These initializers run during construction, so dlink must be set before new
         * DownloadFile(). A later change to dlink alters neither this URL nor the title and file
         * name, which mp4load takes from link.
         */
        String videoToDownload = SplashActivity.downloadlink1 + dlink +SplashActivity.downloadlink2;
        String link = dlink;

        /**
         * The field initializers run before this empty body, so the copy of dlink happens here.
         */
        public DownloadFile() {

        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                mp4load(videoToDownload);
            }catch (Exception e){}
            return null;
        }
        /**
         * Builds the path external storage root + /Download/IxdaVia, and mkdirs creates any
         * missing parent folders.
         */
        public void downloadfile(){
            String folderPath = Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS+"/IxdaVia";
            File file = new File(folderPath);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        public void mp4load(String address) {
            try {
                downloadfile();
                // Adds a ts parameter with the current time in milliseconds, so each request URL
                // differs. It joins with & if a query already exists, otherwise with ?; "a/v.mp4"
                // becomes "a/v.mp4?ts=123", and "a/v.mp4?q=1" becomes "a/v.mp4?q=1&ts=123".
                if (address.contains("?")) {
                    address = address + "&ts=" + System.currentTimeMillis();
                } else {
                    address = address + "?ts=" + System.currentTimeMillis();
                }
                // Only spaces are encoded, and this happens after the timestamp is added. Other
                // characters are passed to Uri.parse unchanged.
                address = address.replaceAll(" ", "%20");
                Uri downloadUri = Uri.parse(address);
                DownloadManager.Request request = new DownloadManager.Request(downloadUri);
                request.setDescription("Downloading");
                // The download may run over mobile data or Wi-Fi.
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);

                // The title and the file name use the link captured with videoToDownload.
                request.setTitle(MovieDetailActivity.movieName+"_" + link);
                // If http.agent is unset, the concatenation gives "ixdavia/null".
                String userAgentStr = "ixdavia/";
                String defaultUserAgent = System.getProperty("http.agent");
                userAgentStr += defaultUserAgent;
                request.addRequestHeader("User-Agent", userAgentStr);
                // HONEYCOMB is API 11. The file becomes visible to the media scanner, and the
                // notification stays shown during and after completion.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                }
                // The file is saved as Download/IxdaVia/<movieName>_<dlink>.mp4, in the folder
                // that downloadfile() creates beforehand.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "IxdaVia/" + MovieDetailActivity.movieName+"_" + link+".mp4");
                // enqueue hands the request to the system service and its returned ID is not kept,
                // so the download proceeds apart from this task and adapter.
                DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
                manager.enqueue(request);
            }catch (Exception e){}
        }
    }
}
