/*
 * Lists the saved playlists from the local database and lets the user open, create, rename or
 * delete them. onCreateView fills the adapter once from DBHelper. A tap opens PlaylistActivity
 * with the playlist's name as an extra. A long press opens a popup whose rename and delete actions
 * change the database first and then the adapter. Creating a list writes it and then reloads the
 * whole adapter from the database, while rename and delete change only the one affected item in
 * place.
 */
package com.syratia.playtube.Fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syratia.playtube.R;
import com.syratia.playtube.TButils.DBHelper;
import com.syratia.playtube.activity.PlaylistActivity;
import com.syratia.playtube.adapter.PlaylistFragmentAdapter;
import com.syratia.playtube.model.PlaylistItem;

import java.util.List;

public class PlaylistFragment extends Fragment {
    public static String TAG = PlaylistFragment.class.getSimpleName();
    /**
     * Intent extra key. PlaylistActivity receives the playlist's name under it, so playlists are
     * passed on by name rather than by id.
     */
    public static String NAME_LIST = "NAME LIST";
    private PlaylistFragmentAdapter adapter;
    private ImageButton imgBtnAdd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_playlist, container, false);
        final ListView playlists = (ListView) rootView.findViewById(R.id.results_list);
        imgBtnAdd = (ImageButton) rootView.findViewById(R.id.imgBtnAdd);
        // The add button opens the dialog that names a new playlist.
        imgBtnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createNewList();
            }
        });
        // Shown each time the view is built, because a long press is the only way to reach rename
        // and delete.
        Toast.makeText(getActivity(), "Long touch on item to rename or delete playlist", Toast.LENGTH_SHORT).show();
        DBHelper helper = new DBHelper(getActivity());
        // The list is read here, when the view is created, and is refreshed afterwards only by the
        // actions below.
        List<PlaylistItem> listplay = helper.getAllPlaylist();
        adapter = new PlaylistFragmentAdapter(getActivity(), 0);
        adapter.addAll(listplay);
        playlists.setAdapter(adapter);
        playlists.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row is checked first, then the playlist is opened by its name.
                playlists.setItemChecked(i, true);
                Intent intent = new Intent(getActivity(),PlaylistActivity.class);
                intent.putExtra(NAME_LIST,adapter.getItem(i).getNamelist());
                startActivity(intent);
            }
        });
        playlists.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int i, long l) {
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.popup_playlist_fragment);
                TextView tvNameList = (TextView) dialog.findViewById(R.id.txtNamePlaylist);
                LinearLayout lnRename = (LinearLayout) dialog.findViewById(R.id.ln_rename_playlist);
                LinearLayout lnDelete = (LinearLayout) dialog.findViewById(R.id.ln_delete);
                LinearLayout lnCancel = (LinearLayout) dialog.findViewById(R.id.ln_cancel);
                // Captured when the popup opens. Delete and rename pass this name to the database
                // to find the playlist.
                final String namePlaylist = adapter.getItem(i).getNamelist();
                tvNameList.setText(namePlaylist);
                lnDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DBHelper helper = new DBHelper(getActivity());
                        // The database row is removed first, then the same item is removed from
                        // the adapter, which redraws the list.
                        helper.deletePlaylist(namePlaylist);
                        adapter.remove(adapter.getItem(i));
                        dialog.dismiss();
                    }
                });
                lnRename.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The action popup closes before the rename dialog opens, so only one
                        // dialog is on screen at a time.
                        dialog.dismiss();
                        final Dialog NewPlaylistDialog = new Dialog(getActivity());
                        NewPlaylistDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        NewPlaylistDialog.setContentView(R.layout.popup_create_new_playlist_layout);
                        TextView tvCancel = (TextView) NewPlaylistDialog.findViewById(R.id.tvCancel);
                        TextView tvOk = (TextView) NewPlaylistDialog.findViewById(R.id.tvOk);
                        final EditText edName = (EditText) NewPlaylistDialog.findViewById(R.id.edNameList);
                        // Prefilled with the current name and fully selected on focus, so typing
                        // replaces it.
                        edName.setText(namePlaylist);
                        edName.setSelectAllOnFocus(true);
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                NewPlaylistDialog.dismiss();
                            }
                        });
                        tvOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                DBHelper helper = new DBHelper(getActivity());
                                // Concatenating with an empty string turns the field's text into a
                                // String.
                                String nameList = edName.getText() + "";
                                // An empty name closes the dialog and leaves the database and the
                                // list untouched. A name of only spaces still gets through.
                                if (nameList.equalsIgnoreCase("")) {
                                    NewPlaylistDialog.dismiss();
                                    return;
                                }
                                // The new name is written to the database, then, where the rename
                                // took place, to the in-memory item, and the list redraws the row.
                                if (helper.renameList(namePlaylist, nameList))
                                    adapter.getItem(i).setNamelist(nameList);
                                // Runs whether or not renameList succeeded. If the rename failed,
                                // the row simply redraws unchanged.
                                adapter.notifyDataSetChanged();

                                NewPlaylistDialog.dismiss();
                            }
                        });
                        NewPlaylistDialog.show();
                    }
                });
                lnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                // Returning true marks the long press as handled.
                return true;
            }
        });

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Asks for a name. On OK it creates the playlist, then replaces the adapter's whole contents
     * with what the database now holds, so the new list appears in its stored form.
     */
    protected void createNewList() {
        final Dialog NewPlaylistDialog = new Dialog(getActivity());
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
                DBHelper helper = new DBHelper(getActivity());
                helper.createNewPlaylist(edName.getText() + "");
                List<PlaylistItem> listplay = helper.getAllPlaylist();
                // The adapter is cleared before refilling, so no playlist shows twice.
                adapter.clear();
                adapter.addAll(listplay);
            }
        });
        NewPlaylistDialog.show();
    }
}
