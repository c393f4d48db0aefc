/*
 * Models one video and renders it as a list row with its tap actions. toView fills in the
 * thumbnail, title, channel and a duration shown as m:ss or h:mm:ss, then adds two listeners.
 * Tapping the row opens PlayVideoActivity with every id from the shared VideoAdapter plus this
 * item's index. The more-info button opens a popup chosen by fragmentName, whose actions call
 * DBHelper and, for deletions, update that same adapter. setAdapter should be called before the
 * row is tapped, because the row click and the delete actions read the adapter.
 */
package com.free.itubeplay.TButils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syratia.playtube.Fragments.FavoriteFragment;
import com.syratia.playtube.Fragments.HistoryFragment;
import com.syratia.playtube.Fragments.HomeFragment;
import com.free.itubeplay.R;
import com.free.itubeplay.activity.PlayVideoActivity;
import com.free.itubeplay.activity.PlaylistActivity;
import com.syratia.playtube.adapter.PlaylistFragmentAdapter;
import com.free.itubeplay.adapter.VideoAdapter;
import com.syratia.playtube.model.PlaylistItem;
import com.syratia.playtube.TButils.DBHelper;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.List;

/**
 * Holds one video's data plus the adapter and screen tag it needs to handle taps on its own row.
 */
public class VideoItem implements Serializable {
    /**
     * Bundle key under which the row click stores the list of every video id taken from the
     * adapter.
     */
    public static final String ID_VIDEOS = "ID_VIDEOS";
    /**
     * Bundle key for the index of the tapped video within that id list, as found by getPosition.
     */
    public static final String CURRENT_ID = "CURRENT_ID";
    public static final String MY_BUNDLE = "MY_BUNDLE";
    /**
     * Text that shareIt turns into the shared link by removing every underscore and exclamation
     * mark, then appending the video id.
     */
    public static String LINK = "h_t_t_p_!:!_/!_/_!w_!w_!w!_!._!y!_!o!_!u!_!t!_!u!_!b!_!e!_!.!_!c!_!o!_!m!_/_w_a_t_c_h_?_v_=";

    public String id;
    public String title;
    public String thumbnailUrl;
    public String channelTitle;
    /**
     * Length in seconds; toView unboxes it for arithmetic, so it must not be null when a view is
     * built.
     */
    public Integer duration;
    /**
     * Tag of the screen showing this item, compared case-insensitively against screen TAG
     * constants in both listeners set by toView.
     */
    public String fragmentName = "";

    /**
     * The list adapter containing this item; used to collect all ids, find this item's index, and
     * remove or clear rows after database deletes.
     */
    private VideoAdapter adapter = null;

    private int position = 0;

    public void setPosition(int position) {
        this.position = position;
    }

    public void setAdapter(VideoAdapter adapter) {
        this.adapter = adapter;
    }

    public void setFragmentName(String fragmentName) {
        this.fragmentName = fragmentName;
    }

    /**
     * Linear scan for the first adapter row whose id equals this id, ignoring case; returns -1 if
     * absent. With rows a, b, c and id B it returns 1. Scanning at click time gives the index in
     * the adapter's current contents, even after earlier rows were removed.
     */
    private int getPosition() {
        int pos = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).id.equalsIgnoreCase(id)) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    /**
     * Same case-insensitive search as getPosition, then removes the matched row from the adapter
     * so the list drops it. Returns the removed index, or -1 when nothing matched and nothing was
     * removed.
     */
    private int removeItemAdapters() {
        int pos = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).id.equalsIgnoreCase(id)) {
                pos = i;
                break;
            }
        }
        if (pos != -1) {
            adapter.remove(adapter.getItem(pos));
        }
        return pos;
    }

    /**
     * Stores the values as given; adapter and fragmentName are supplied later through their
     * setters.
     */
    public VideoItem(String id, String title, String thumbnailUrl, String channelTitle, Integer duration) {
        this.id = id;
        this.title = title;
        this.thumbnailUrl = thumbnailUrl;
        this.channelTitle = channelTitle;
        this.duration = duration;
    }

    /**
     * Binds this item into a row view, inflating video_preview_layout only when no view is passed
     * in to reuse. Listeners are set again on every call, replacing those left by whichever item
     * last used a recycled view.
     */
    public View toView(final Activity context, View convertView) {
        if (convertView == null) {
            int layoutResource = R.layout.video_preview_layout;
            // Inflated with no parent, so the caller's list attaches the returned view.
            convertView = LayoutInflater.from(context).inflate(layoutResource, null, false);
        }

        ImageView ivThumbnail = (ImageView) convertView.findViewById(R.id.video_thumbnail);
        // Picasso loads the thumbnail asynchronously into the image view.
        Picasso.with(context).load(thumbnailUrl).into(ivThumbnail);

        TextView tvTitle = (TextView) convertView.findViewById(R.id.video_title);
        tvTitle.setText(title);

        TextView tvChannelTitle = (TextView) convertView.findViewById(R.id.video_channel_name);
        tvChannelTitle.setText(channelTitle);

        // Splits the seconds into parts: 3725 gives hour 1, min 2, sec 5, and 125 gives hour 0,
        // min 2, sec 5.
        boolean hasHour = duration >= 3600;
        int hour = duration / 3600;
        int min = ((duration % 3600) / 60);
        int sec = (duration % 60);

        StringBuilder sb = new StringBuilder();
        // Minutes are zero-padded only after an hour, so 3725 shows 1:02:05 while 125 shows 2:05.
        if (hasHour) {
            sb.append(hour).append(':');
            sb.append(String.format("%02d", min));
        } else {
            sb.append(min);
        }

        sb.append(':');
        // Seconds always take two digits, so 65 shows 1:05.
        sb.append(String.format("%02d", sec));

        TextView tvDuration = (TextView) convertView.findViewById(R.id.duration);
        tvDuration.setText(sb.toString());

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Rows shown inside the player screen do not relaunch it. Elsewhere, a tap passes
                // the whole id list and this item's index to the player.
                if (!fragmentName.equalsIgnoreCase(PlayVideoActivity.TAG)) {
                    Bundle bundle = new Bundle();
                    // getAllIdVideos reads the same adapter that getPosition searches, so the
                    // index matches a position in this list.
                    bundle.putStringArrayList(ID_VIDEOS, adapter.getAllIdVideos());
                    bundle.putInt(CURRENT_ID, getPosition());
                    Intent intent = new Intent(context, PlayVideoActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });
        ImageButton more_info_but = (ImageButton) convertView.findViewById(R.id.more_info);
        more_info_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The four checks are independent; a tag that matches none of them opens no popup.
                if (fragmentName.equalsIgnoreCase(HomeFragment.TAG)){
                    ShowDialogMain(context);
                }
                if (fragmentName.equalsIgnoreCase(FavoriteFragment.TAG)){
                    ShowDialogFavorite(context);
                }
                if (fragmentName.equalsIgnoreCase(HistoryFragment.TAG)){
                    ShowDialogHistory(context);
                }
                if (fragmentName.equalsIgnoreCase(PlaylistActivity.TAG)){
                    ShowDialogPlaylist(context);
                }
            }
        });
        return convertView;
    }

    /**
     * Popup for the home screen, offering add to playlist, add to favorites, share or cancel.
     */
    private void ShowDialogMain(final Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_home);
        TextView txtNameVideo = (TextView) dialog.findViewById(R.id.txtNameVideo);
        LinearLayout lnAddToPlaylist = (LinearLayout) dialog.findViewById(R.id.ln_add_to_playlist);
        LinearLayout lnAddToFavorites = (LinearLayout) dialog.findViewById(R.id.ln_add_to_favorites);
        LinearLayout lnShareThisVideo = (LinearLayout) dialog.findViewById(R.id.ln_share_this_video);
        LinearLayout lnCancel = (LinearLayout) dialog.findViewById(R.id.ln_cancel);
        ImageView img_thumbnail = (ImageView) dialog.findViewById(R.id.img_thumbnail);
        Picasso.with(activity).load(thumbnailUrl).into(img_thumbnail);
        // Titles longer than 45 characters are cut to their first 45 plus an ellipsis, so a
        // 50-character title shows 45 characters and "...".
        if (title.length() > 45) {
            String tempTitle = title.substring(0,45) + "...";
            txtNameVideo.setText(tempTitle);
        }else {
            txtNameVideo.setText(title);
        }
        lnAddToPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu is dismissed before the playlist chooser opens, so only one dialog is
                // on screen.
                dialog.dismiss();
                addToPlaylistDialogShow(activity);
            }
        });
        lnAddToFavorites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh DBHelper is created for each click, using the activity as its context.
                DBHelper helper = new DBHelper(activity);
                helper.addVideoToFavorites(id, title);
                dialog.dismiss();
            }
        });
        lnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        lnShareThisVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareIt(activity);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Lists every playlist from the database. Picking one adds this video to it by name, and New
     * playlist opens a naming dialog.
     */
    private void addToPlaylistDialogShow(final Activity activity) {
        final Dialog PlaylistDialog = new Dialog(activity);
        PlaylistDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        PlaylistDialog.setContentView(R.layout.popup_add_to_playlist_layout);
        PlaylistDialog.setCanceledOnTouchOutside(true);
        TextView tvCancel = (TextView) PlaylistDialog.findViewById(R.id.tvCancel);
        TextView tvNewPlaylist = (TextView) PlaylistDialog.findViewById(R.id.tvNewPlaylist);
        ListView listPlaylist = (ListView) PlaylistDialog.findViewById(R.id.listPlaylist);
        DBHelper helper = new DBHelper(activity);
        List<PlaylistItem> listplay = helper.getAllPlaylist();

        // A local adapter for the chooser that shadows the adapter field inside this method and
        // its listeners.
        final PlaylistFragmentAdapter adapter = new PlaylistFragmentAdapter(activity,0);
        adapter.addAll(listplay);
        listPlaylist.setAdapter(adapter);
        listPlaylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                DBHelper helper = new DBHelper(activity);
                // Here adapter is the local playlist adapter, so i indexes the chooser's rows, not
                // the video list.
                helper.addVideoToPlaylist(id,adapter.getItem(i).getNamelist());
                PlaylistDialog.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlaylistDialog.dismiss();
            }
        });
        tvNewPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chooser closes first, then a second dialog asks for the new playlist's name.
                PlaylistDialog.dismiss();
                final Dialog NewPlaylistDialog = new Dialog(activity);
                NewPlaylistDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                NewPlaylistDialog.setContentView(R.layout.popup_create_new_playlist_layout);
                TextView tvCancel = (TextView) NewPlaylistDialog.findViewById(R.id.tvCancel);
                TextView tvOk = (TextView) NewPlaylistDialog.findViewById(R.id.tvOk);
                final EditText edName = (EditText) NewPlaylistDialog.findViewById(R.id.edNameList);

                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NewPlaylistDialog.dismiss();
                    }
                });
                tvOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NewPlaylistDialog.dismiss();
                        DBHelper helper = new DBHelper(activity);
                        // Concatenating with an empty string turns the editor text into a String;
                        // an empty field gives an empty name, which is passed on unchanged.
                        String nameList = "" + edName.getText();
                        // The playlist is created first, then the video is added under that same
                        // name.
                        helper.createNewPlaylist(nameList);
                        helper.addVideoToPlaylist(id, nameList);
                    }
                });
                NewPlaylistDialog.show();
            }
        });
        PlaylistDialog.show();
    }

    /**
     * Popup for the favorites screen, offering add to playlist, delete this favorite, delete all
     * favorites, share or cancel.
     */
    private void ShowDialogFavorite(final Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_favorite);
        TextView txtNameVideo = (TextView) dialog.findViewById(R.id.txtNameVideo);
        LinearLayout lnAddToPlaylist = (LinearLayout) dialog.findViewById(R.id.ln_add_to_playlist);
        LinearLayout lnDeleteAllFavorites = (LinearLayout) dialog.findViewById(R.id.ln_delete_all);
        LinearLayout lnDelete = (LinearLayout) dialog.findViewById(R.id.ln_delete);
        LinearLayout lnShareThisVideo = (LinearLayout) dialog.findViewById(R.id.ln_share_this_video);
        LinearLayout lnCancel = (LinearLayout) dialog.findViewById(R.id.ln_cancel);
        ImageView img_thumbnail = (ImageView) dialog.findViewById(R.id.img_thumbnail);
        Picasso.with(activity).load(thumbnailUrl).into(img_thumbnail);
        if (title.length() > 45) {
            String tempTitle = title.substring(0,45) + "...";
            txtNameVideo.setText(tempTitle);
        }else {
            txtNameVideo.setText(title);
        }
        lnAddToPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                addToPlaylistDialogShow(activity);
            }
        });
        lnDeleteAllFavorites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DBHelper helper = new DBHelper(activity);
                // Clears favorites in the database, then empties the shown adapter so the list
                // matches the stored data.
                helper.deleteAllVideoFromFavorites();
                adapter.clear();
                dialog.dismiss();
            }
        });
        lnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DBHelper helper = new DBHelper(activity);
                // Deletes this favorite by id and title, then drops its row from the adapter.
                helper.deleteVideoFavorites(id, title);
                removeItemAdapters();
                dialog.dismiss();
            }
        });
        lnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        lnShareThisVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareIt(activity);
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Popup for the history screen: the favorites actions plus add to favorites, with the deletes
     * applied to history.
     */
    private void ShowDialogHistory(final Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_history);
        TextView txtNameVideo = (TextView) dialog.findViewById(R.id.txtNameVideo);
        LinearLayout lnAddToPlaylist = (LinearLayout) dialog.findViewById(R.id.ln_add_to_playlist);
        LinearLayout lnAddToFavorites = (LinearLayout) dialog.findViewById(R.id.ln_add_to_favorites);
        LinearLayout lnDeleteAllHistory = (LinearLayout) dialog.findViewById(R.id.ln_delete_all);
        LinearLayout lnDelete = (LinearLayout) dialog.findViewById(R.id.ln_delete);
        LinearLayout lnShareThisVideo = (LinearLayout) dialog.findViewById(R.id.ln_share_this_video);
        LinearLayout lnCancel = (LinearLayout) dialog.findViewById(R.id.ln_cancel);
        ImageView img_thumbnail = (ImageView) dialog.findViewById(R.id.img_thumbnail);
        Picasso.with(activity).load(thumbnailUrl).into(img_thumbnail);
        if (title.length() > 45) {
            String tempTitle = title.substring(0,45) + "...";
            txtNameVideo.setText(tempTitle);
        }else {
            txtNameVideo.setText(title);
        }
        lnAddToPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                addToPlaylistDialogShow(activity);
            }
        });
        lnAddToFavorites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                DBHelper helper = new DBHelper(activity);
                helper.addVideoToFavorites(id, title);
            }
        });
        lnDeleteAllHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DBHelper helper = new DBHelper(activity);
                helper.deleteAllVideoFromHistory();
                // This is the field adapter, so every history row disappears from the screen as
                // well.
                adapter.clear();
                dialog.dismiss();
            }
        });
        lnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DBHelper helper = new DBHelper(activity);
                helper.deleteVideoHistory(id, title);
                removeItemAdapters();
                dialog.dismiss();
            }
        });
        lnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        lnShareThisVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareIt(activity);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Popup inside a playlist screen; delete removes the video only from the playlist the adapter
     * is showing.
     */
    private void ShowDialogPlaylist(final Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_playlist_activity);
        TextView txtNameVideo = (TextView) dialog.findViewById(R.id.txtNameVideo);
        LinearLayout lnAddToPlaylist = (LinearLayout) dialog.findViewById(R.id.ln_add_to_playlist);
        LinearLayout lnAddToFavorites = (LinearLayout) dialog.findViewById(R.id.ln_add_to_favorites);
        LinearLayout lnDelete = (LinearLayout) dialog.findViewById(R.id.ln_delete);
        LinearLayout lnShareThisVideo = (LinearLayout) dialog.findViewById(R.id.ln_share_this_video);
        LinearLayout lnCancel = (LinearLayout) dialog.findViewById(R.id.ln_cancel);
        ImageView img_thumbnail = (ImageView) dialog.findViewById(R.id.img_thumbnail);
        Picasso.with(activity).load(thumbnailUrl).into(img_thumbnail);
        if (title.length() > 45) {
            String tempTitle = title.substring(0,45) + "...";
            txtNameVideo.setText(tempTitle);
        }else {
            txtNameVideo.setText(title);
        }
        lnAddToPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                addToPlaylistDialogShow(activity);
            }
        });
        lnAddToFavorites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                DBHelper helper = new DBHelper(activity);
                helper.addVideoToFavorites(id, title);
            }
        });
        lnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DBHelper helper = new DBHelper(activity);
                // getNameList on the item adapter names the playlist to delete from, so the
                // adapter must belong to the playlist screen.
                helper.deleteVideoPlaylists(adapter.getNameList(), id, title);
                removeItemAdapters();
                dialog.dismiss();
            }
        });
        lnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        lnShareThisVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareIt(activity);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Sends the title as the subject, and the cleaned LINK plus the id as the text.
     */
    private void shareIt(Activity context) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            // replaceAll treats its first argument as a regex, but an underscore and an
            // exclamation mark have no special meaning there, so each is removed literally.
            intent.putExtra(Intent.EXTRA_TEXT, LINK.replaceAll("_", "").replaceAll("!", "") + id);
            // createChooser lets the user pick the receiving app each time.
            context.startActivity(Intent.createChooser(intent, "Share via"));
    }
}
