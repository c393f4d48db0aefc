/*
 * Represents one video (id, title, thumbnail URL, channel, duration in seconds) and binds it to a
 * list row. toView fills the row, formats the duration and wires two click handlers. Tapping the
 * row starts PlayVideoActivity with every id from the attached VideoAdapter and this video's
 * index. Tapping the more-info button opens a context dialog picked by fragmentName. Those dialogs
 * write through DBHelper to favorites, history or playlists, then remove the same entries from the
 * shared adapter, so setAdapter and setFragmentName must be called before the row can be clicked.
 */
package com.syratia.playtube.TButils;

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

import com.squareup.picasso.Picasso;
import com.syratia.playtube.Fragments.FavoriteFragment;
import com.syratia.playtube.Fragments.HistoryFragment;
import com.syratia.playtube.Fragments.HomeFragment;
import com.syratia.playtube.R;
import com.syratia.playtube.activity.PlayVideoActivity;
import com.syratia.playtube.activity.PlaylistActivity;
import com.syratia.playtube.adapter.PlaylistFragmentAdapter;
import com.syratia.playtube.adapter.VideoAdapter;
import com.syratia.playtube.model.PlaylistItem;

import java.io.Serializable;
import java.util.List;

public class VideoItem implements Serializable {
    /**
     * Keys for the Bundle built in the row click handler: ID_VIDEOS holds the adapter's full id
     * list and CURRENT_ID holds this video's index in that list.
     */
    public static final String CURRENT_ID = "CURRENT_ID";
    public static final String MY_BUNDLE = "MY_BUNDLE";
    public static final String ID_VIDEOS = "ID_VIDEOS";
    /**
     * Never used as it stands: shareIt removes every underscore and exclamation mark from it and
     * then appends the video id to build the shared text.
     */
    public static String LINK = "h_t_t_p_!:!_/!_/_!w_!w_!w!_!._!y!_!o!_!u!_!t!_!u!_!b!_!e!_!.!_!c!_!o!_!m!_/_w_a_t_c_h_?_v_=";
    public String id;
    public String title;
    public String thumbnailUrl;
    public String channelTitle;
    /**
     * Treated as a count of seconds by the 3600 and 60 arithmetic in toView; it is unboxed there,
     * so toView expects it to be non-null.
     */
    public Integer duration;
    /**
     * Compared case-insensitively against the screens' TAG constants, both to choose which
     * more-info dialog opens and to turn off row taps inside the player screen.
     */
    public String fragmentName = "";
    /**
     * The list this item is shown in. It is used to collect all ids for the player, to find this
     * item's index, and to remove or clear rows after database deletions, which keeps the visible
     * list in step with the database.
     */
    private VideoAdapter adapter = null;
    private int position = 0;

    public VideoItem(String id, String title, String thumbnailUrl, String channelTitle, Integer duration) {
        this.id = id;
        this.title = title;
        this.thumbnailUrl = thumbnailUrl;
        this.channelTitle = channelTitle;
        this.duration = duration;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * to be able using dialog in the item video
     */
    public void setAdapter(VideoAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * to be able using dialog in the item video
     */
    public void setFragmentName(String name) {
        fragmentName = name;
    }

    /**
     * Fills a list row with this video's data and returns it. A recycled row passed in is reused,
     * and only a null row causes a fresh inflation, so every field below is set again on each call
     * to overwrite values left by the row's previous item.
     */
    public View toView(final Activity context, View row) {
        if (row == null) {
            int layout = R.layout.video_preview_layout;
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated with no parent and attachToRoot false, so the caller's list receives a
            // detached view it can add itself.
            row = inflater.inflate(layout, null, false);
        }

        ImageView imageView = (ImageView) row.findViewById(R.id.video_thumbnail);
        // Picasso loads the thumbnail asynchronously into the view, so the call returns before the
        // image appears.
        Picasso.with(context).load(thumbnailUrl).into(imageView);

        TextView title_item = (TextView) row.findViewById(R.id.video_title);
        title_item.setText(title);
        TextView channel_name = (TextView) row.findViewById(R.id.video_channel_name);
        channel_name.setText(channelTitle);

        // Hours are shown only when the duration reaches one hour. For example, 3725 gives hours
        // 1, minutes 2, seconds 5 and the text "1:02:05", while 125 gives "2:05" with the minutes
        // left unpadded.
        boolean hasHours = false;
        if (duration >= 3600) {
            hasHours = true;
        }
        int hours = duration / 3600;
        int minutes = (duration % 3600) / 60;
        int seconds = duration % 60;
        StringBuilder txtDuration = new StringBuilder();
        if (hasHours) {
            txtDuration.append(hours).append(':')
                    .append(String.format("%02d", minutes));
        } else {
            txtDuration.append(minutes);
        }
        // Seconds are always zero-padded to two digits, so 65 becomes "1:05" and not "1:5".
        txtDuration.append(':').append(String.format("%02d", seconds));

        TextView dur = (TextView) row.findViewById(R.id.duration);
        dur.setText(txtDuration.toString());

        // The listener captures this item, so it reads fragmentName and adapter when the tap
        // happens, not when the row is bound.
        row.setOnClickListener(new View.OnClickListener() {
            //WHEN CLICKING ON VIDEO, OPEN THE PLAYER WITH ALL VIDEO IDS AND THE CURRENT POSITION
            @Override
            public void onClick(View view) {
                // when click on viewItem in PlayVideoActivity don't do anything
                if (!fragmentName.equalsIgnoreCase(PlayVideoActivity.TAG)) {
                    // The player receives the id list of the whole adapter together with a
                    // position, which lets it work through the videos around the one tapped.
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList(ID_VIDEOS, adapter.getAllIdVideos());
                    // The index is found again by id at tap time instead of being stored, so it
                    // matches the adapter's current order even after rows have been removed.
                    bundle.putInt(CURRENT_ID, getPosition());

                    Intent i = new Intent(context, PlayVideoActivity.class);
                    i.putExtras(bundle);
                    context.startActivity(i);
                }
            }
        });
        ImageButton moreInfo = (ImageButton) row.findViewById(R.id.more_info);
        moreInfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // These are separate ifs, not else-ifs: each TAG that equals fragmentName opens
                // its own dialog, and if none match, the button does nothing.
                if (fragmentName.equalsIgnoreCase(HomeFragment.TAG)) {
                    ShowDialogMain(context);
                }
                if (fragmentName.equalsIgnoreCase(FavoriteFragment.TAG)) {
                    ShowDialogFavorite(context);
                }
                if (fragmentName.equalsIgnoreCase(HistoryFragment.TAG)) {
                    ShowDialogHistory(context);
                }
                if (fragmentName.equalsIgnoreCase(PlaylistActivity.TAG)) {
                    ShowDialogPlaylist(context);
                }
            }
        });

        return row;
    }

    /**
     * the dialog in homeFragment
     */
    private void ShowDialogMain(final Activity activity) {
        final Dialog dialog = new Dialog(activity);
        // The title feature has to be requested before setContentView; Android rejects
        // requestWindowFeature once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_home);

        TextView txtNameVideo = (TextView) dialog.findViewById(R.id.txtNameVideo);
        LinearLayout lnAddToPlaylist = (LinearLayout) dialog.findViewById(R.id.ln_add_to_playlist);
        LinearLayout lnAddToFavorites = (LinearLayout) dialog.findViewById(R.id.ln_add_to_favorites);
        LinearLayout lnShareThisVideo = (LinearLayout) dialog.findViewById(R.id.ln_share_this_video);
        LinearLayout lnCancel = (LinearLayout) dialog.findViewById(R.id.ln_cancel);

        ImageView imageView = (ImageView) dialog.findViewById(R.id.img_thumbnail);
        Picasso.with(activity).load(thumbnailUrl).into(imageView);

        // Titles longer than 45 characters are cut to their first 45 characters and followed by
        // "...", so a 50-character title is shown as 48 characters.
        if (title.length() > 45) {
            String tempTitle = title.substring(0, 45) + "...";
            txtNameVideo.setText(tempTitle);
        } else {
            txtNameVideo.setText(title);
        }

        lnAddToPlaylist.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This dialog is dismissed first, so only the playlist picker stays on screen.
                dialog.dismiss();
                addToPlaylistDialogShow(activity);
            }
        });
        lnAddToFavorites.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new DBHelper is created for each tap. The favorite is stored under both the id
                // and the title.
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
            public void onClick(View v) {
                shareIt(activity);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * when adding to playlist
     */
    private void addToPlaylistDialogShow(final Activity activity) {
        // Lists every stored playlist. Tapping one adds this video to it, and "new playlist" opens
        // a second dialog that creates a list and adds the video to it in one step.
        final Dialog PlaylistDialog = new Dialog(activity);
        PlaylistDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        PlaylistDialog.setContentView(R.layout.popup_add_to_playlist_layout);
        // Lets a tap outside the dialog close it without doing anything.
        PlaylistDialog.setCanceledOnTouchOutside(true);

        final TextView tvCancel = (TextView) PlaylistDialog.findViewById(R.id.tvCancel);
        TextView tvNewPlaylist = (TextView) PlaylistDialog.findViewById(R.id.tvNewPlaylist);
        ListView playlists = (ListView) PlaylistDialog.findViewById(R.id.listPlaylist);

        /**
         * getting all playlist
         */
        DBHelper helper = new DBHelper(activity);
        List<PlaylistItem> listplay = helper.getAllPlaylist();

        // The list adapter is filled with a snapshot taken when the dialog opens, so playlists
        // created later do not appear until the dialog is opened again.
        final PlaylistFragmentAdapter adapter = new PlaylistFragmentAdapter(activity, 0);
        adapter.addAll(listplay);
        playlists.setAdapter(adapter);

        playlists.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                DBHelper helper = new DBHelper(activity);
                // The qualified VideoItem.this.id is needed because the onItemClick parameter
                // named id (a long row id) hides the field here.
                helper.addVideoToPlaylist(VideoItem.this.id, adapter.getItem(position).getNamelist());
                PlaylistDialog.dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PlaylistDialog.dismiss();
            }
        });

        /**
         * Create New Playlist
         */
        tvNewPlaylist.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picker closes before the name dialog opens; cancelling the name dialog
                // therefore returns to the list screen, not to the picker.
                PlaylistDialog.dismiss();

                final Dialog NewPlaylistDialog = new Dialog(activity);
                NewPlaylistDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                NewPlaylistDialog.setContentView(R.layout.popup_create_new_playlist_layout);

                TextView tvCancel = (TextView) NewPlaylistDialog.findViewById(R.id.tvCancel);
                TextView tvOk = (TextView) NewPlaylistDialog.findViewById(R.id.tvOk);
                final EditText edName = (EditText) NewPlaylistDialog.findViewById(R.id.edNameList);

                tvCancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NewPlaylistDialog.dismiss();
                    }
                });

                tvOk.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NewPlaylistDialog.dismiss();

                        DBHelper helper = new DBHelper(activity);
                        // Concatenating with "" turns the Editable into a String. The text is used
                        // exactly as typed, without trimming.
                        String nameList = "" + edName.getText();
                        // The playlist is created before the video is added, because the add step
                        // looks up the playlist by this name.
                        helper.createNewPlaylist(nameList);
                        // Here id resolves to the field, since no parameter in this listener hides
                        // it.
                        helper.addVideoToPlaylist(id, nameList);
                    }
                });

                NewPlaylistDialog.show();
            }
        });

        PlaylistDialog.show();
    }

    /**
     * the dialog in favoriteFragment
     */
    private void ShowDialogFavorite(final Activity activity) {
        // The favorites-screen menu. Its delete actions change both the database and the adapter,
        // so the list updates without being reloaded.
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_favorite);

        TextView txtNameVideo = (TextView) dialog.findViewById(R.id.txtNameVideo);
        LinearLayout lnAddToPlaylist = (LinearLayout) dialog.findViewById(R.id.ln_add_to_playlist);
        LinearLayout lnDeleteAllFavorites = (LinearLayout) dialog.findViewById(R.id.ln_delete_all);
        LinearLayout lnDelete = (LinearLayout) dialog.findViewById(R.id.ln_delete);
        LinearLayout lnShareThisVideo = (LinearLayout) dialog.findViewById(R.id.ln_share_this_video);
        LinearLayout lnCancel = (LinearLayout) dialog.findViewById(R.id.ln_cancel);

        ImageView imageView = (ImageView) dialog.findViewById(R.id.img_thumbnail);
        Picasso.with(activity).load(thumbnailUrl).into(imageView);

        if (title.length() > 45) {
            String tempTitle = title.substring(0, 45) + "...";
            txtNameVideo.setText(tempTitle);
        } else {
            txtNameVideo.setText(title);
        }

        lnAddToPlaylist.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                addToPlaylistDialogShow(activity);
            }
        });
        lnDeleteAllFavorites.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DBHelper helper = new DBHelper(activity);
                helper.deleteAllVideoFromFavorites();
                // Clearing the adapter empties the visible list to match
                // deleteAllVideoFromFavorites, which removes every favorite and not just this one.
                adapter.clear();
                dialog.dismiss();
            }
        });
        lnDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DBHelper helper = new DBHelper(activity);
                helper.deleteVideoFavorites(id, title);
                // Removes only the row whose id matches this video, after the database row keyed
                // by id and title has been deleted.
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
            public void onClick(View v) {
                shareIt(activity);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * the dialog in historyFragment
     */
    private void ShowDialogHistory(final Activity activity) {
        // The history-screen menu. It mirrors the favorites menu, with an added add-to-favorites
        // action and delete actions that act on history.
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

        ImageView imageView = (ImageView) dialog.findViewById(R.id.img_thumbnail);
        Picasso.with(activity).load(thumbnailUrl).into(imageView);

        if (title.length() > 45) {
            String tempTitle = title.substring(0, 45) + "...";
            txtNameVideo.setText(tempTitle);
        } else {
            txtNameVideo.setText(title);
        }

        lnAddToPlaylist.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                addToPlaylistDialogShow(activity);
            }
        });
        lnAddToFavorites.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike the home menu, this one dismisses before writing the favorite; the
                // outcome is the same either way.
                dialog.dismiss();

                DBHelper helper = new DBHelper(activity);
                helper.addVideoToFavorites(id, title);
            }
        });

        lnDeleteAllHistory.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DBHelper helper = new DBHelper(activity);
                helper.deleteAllVideoFromHistory();
                // Empties the visible history list to match the database after every history entry
                // has been deleted.
                adapter.clear();
                dialog.dismiss();
            }
        });
        lnDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DBHelper helper = new DBHelper(activity);
                helper.deleteVideoHistory(id, title);
                // Takes this video's row out of the adapter after its history entry has been
                // removed.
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
            public void onClick(View v) {
                shareIt(activity);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * the dialog in playlistActivity
     */
    private void ShowDialogPlaylist(final Activity activity) {
        // The menu inside a single playlist screen. Its delete action removes this video only from
        // the playlist that the adapter is showing.
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_playlist_activity);

        TextView txtNameVideo = (TextView) dialog.findViewById(R.id.txtNameVideo);
        LinearLayout lnAddToPlaylist = (LinearLayout) dialog.findViewById(R.id.ln_add_to_playlist);
        LinearLayout lnAddToFavorites = (LinearLayout) dialog.findViewById(R.id.ln_add_to_favorites);
        LinearLayout lnDelete = (LinearLayout) dialog.findViewById(R.id.ln_delete);
        LinearLayout lnShareThisVideo = (LinearLayout) dialog.findViewById(R.id.ln_share_this_video);
        LinearLayout lnCancel = (LinearLayout) dialog.findViewById(R.id.ln_cancel);

        ImageView imageView = (ImageView) dialog.findViewById(R.id.img_thumbnail);
        Picasso.with(activity).load(thumbnailUrl).into(imageView);

        if (title.length() > 45) {
            String tempTitle = title.substring(0, 45) + "...";
            txtNameVideo.setText(tempTitle);
        } else {
            txtNameVideo.setText(title);
        }

        lnAddToPlaylist.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                addToPlaylistDialogShow(activity);
            }
        });
        lnAddToFavorites.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

                DBHelper helper = new DBHelper(activity);
                helper.addVideoToFavorites(id, title);
            }
        });
        lnDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DBHelper helper = new DBHelper(activity);
                // The playlist name comes from the adapter, so the same VideoItem class can remove
                // entries from whichever playlist is open.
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
            public void onClick(View v) {
                shareIt(activity);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * finds this video's index in the adapter by comparing ids
     */
    private int getPosition() {
        // Returns the index of the first adapter entry whose id equals this id, ignoring case, or
        // -1 if no entry matches. For example, with ids [a, B, c] and this id "b", the result is
        // 1.
        int pos = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            VideoItem item = adapter.getItem(i);
            if (item.id.equalsIgnoreCase(id)) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    /**
     * removes the adapter entry with this video's id
     */
    private int removeItemAdapters() {
        // Uses the same first-match search as getPosition and removes only that single entry, so a
        // duplicate id further down the list stays. The index, or -1, is returned, but the shown
        // callers ignore it.
        int pos = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            VideoItem item = adapter.getItem(i);
            if (item.id.equalsIgnoreCase(id)) {
                pos = i;
                break;
            }
        }
        if (pos != -1) {
            adapter.remove(adapter.getItem(pos));
        }
        return pos;
    }

    private void shareIt(Activity context) {
        // Builds a plain-text share intent: the title becomes the subject and the link becomes the
        // body.
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = title;
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareBody);
        shareBody =
                LINK.replaceAll("_", "").replaceAll("!", "") + id;
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        // The chooser lets the user pick the target app each time, even if a default app has been
        // set for sharing.
        context.startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }
}
