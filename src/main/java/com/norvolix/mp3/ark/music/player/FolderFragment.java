/*
 * Shows the paths returned by the media store query as a folder tree. onCreateView reads every
 * path and id into folderPaths and the shared MainActivity.folderIdMap, picks the start folder and
 * calls refreshList, which lists the names one level below currentPath. The back-key and
 * default-folder listeners change depth and currentPath, and the back-key listener then calls
 * refreshList again, so depth must always match currentPath. Long presses start an action mode
 * whose selection lives in FolderAdapter.
 */
package com.norvolix.mp3.ark.music.player;

import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import xyz.danoz.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;

public class FolderFragment extends Fragment implements ItemClickListener
{
    private FolderActionModeCallback actionCallback;
    android.support.v7.view.ActionMode actionMode;
    RecyclerView recyclerView;
    View rootView;
    ArrayList mediaFolders;
    ArrayList subfolders;
    ArrayList folderPaths;
    ArrayList currentNames;
    ArrayList displayItems;
    HashSet folderSet = null;
    FolderAdapter folderAdapter;
    int folderCount = 0;
    /**
     * Index into a path split on "/" that holds the name one level below currentPath. Index 0 is
     * the empty string before the leading slash, so depth equals the number of named segments in
     * currentPath plus one, which is 1 at "/".
     */
    int depth = 1;
    String currentPath = "/";
    Button setDefaultButton;
    RelativeLayout topLayout,buttonLayout;

    public static FolderFragment newInstance(String text) {
        return new FolderFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState)
    {
        // The static map is replaced on every view creation, and isMediaFolder and refreshList
        // read it.
        MainActivity.folderIdMap = new HashMap<>();
        folderPaths = new ArrayList<>();
        actionCallback = new FolderActionModeCallback(this);
        rootView = inflater.inflate(R.layout.sixh_fragment_test, container, false);
        Typeface proximaNova = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/ProximaNova-Regular.otf");
        setDefaultButton = (Button) rootView.findViewById(R.id.set_default_folder);
        setDefaultButton.setTypeface(proximaNova);
        setDefaultButton.setOnClickListener(new SetDefaultFolderListener(this));
        topLayout = (RelativeLayout) rootView.findViewById(R.id.sixthFragOuter);
        topLayout.setBackgroundColor(ThemeColors.backgroundColor);
        if( ThemeColors.themeMode == 2 )
        {
            buttonLayout = (RelativeLayout) rootView.findViewById(R.id.button_outer);
            buttonLayout.setBackgroundColor(ThemeColors.backgroundColor);
        }
        recyclerView = (RecyclerView) rootView.findViewById(R.id.sixthFragRecycler);
        recyclerView.setHasFixedSize(true);
        final RecyclerView.LayoutManager layoutManager =
                new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        displayItems = new ArrayList();
        subfolders = new ArrayList();
        mediaFolders = new ArrayList();
        // Paths with a null DATA value are skipped. A path that occurs on two rows is added to
        // folderPaths twice, and the map keeps the id of the later row.
        Cursor cursor = MediaQuery.getSongsCursor(getContext(), "folders");
        if (cursor != null)
        {
            while (cursor.moveToNext())
            {
                String folderData = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                String folderId = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                if (folderData != null)
                {
                    folderPaths.add(folderData);
                    MainActivity.folderIdMap.put(folderData, folderId);
                }
            }
            BackgroundHelper.closeCursor(cursor);
        }

        // The root view must be focusable and focused, or the key listener never receives the back
        // key.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new FolderBackKeyListener(this));

        // The saved default is used when either its depth is not -1 or its path is non-empty;
        // otherwise browsing starts at the root.
        if (AppSettings.defaultFolderDepth != -1 ||
                !AppSettings.defaultFolderPath.equals(""))
        {
            depth = AppSettings.defaultFolderDepth;
            currentPath = AppSettings.defaultFolderPath;
        }
        else
        {
            depth = 1;
            currentPath = "/";
        }
        // refreshList runs before folderAdapter exists, which is why it notifies the adapter only
        // when non-null. It also needs setDefaultButton, found above.
        refreshList();
        folderAdapter = new FolderAdapter(this, this,
                displayItems, getActivity());
        recyclerView.setAdapter(folderAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        VerticalRecyclerViewFastScroller fastScroller = (VerticalRecyclerViewFastScroller)
                rootView.findViewById(R.id.sixth_frag_fast_scroller);
        fastScroller.setRecyclerView(recyclerView);
        recyclerView.setOnScrollListener(fastScroller.getOnScrollListener());
        fastScroller.setHandleColor(ThemeColors.accentColor);
        return rootView;
    }

    public void refreshList()
    {
        // The button is hidden while the current path already is the saved default.
        if (AppSettings.defaultFolderPath != null &&
                AppSettings.defaultFolderPath.equals(currentPath))
        {
            setDefaultButton.setVisibility(View.GONE);
        }
        else
        {
            setDefaultButton.setVisibility(View.VISIBLE);
        }
        displayItems.clear();
        subfolders.clear();
        mediaFolders.clear();
        folderCount = folderPaths.size();
        folderSet = new HashSet();
        currentNames = new ArrayList();
        // Collect the path segments one level below the current path
        for (int f = 0; f < folderCount; f++)
        {
            String folder = (String) folderPaths.get(f);
            // Trace with currentPath "/storage/" and depth 2: "/storage/emulated/0/a.mp3" matches
            // the prefix and splits to "", "storage", "emulated", "0", "a.mp3", so index 2 yields
            // "emulated". The set keeps one entry however many paths share it.
            if (folder.indexOf(currentPath) == 0)
            {
                List<String> pathList = Arrays.asList(folder.split("/"));
                folderSet.add(pathList.get(depth));
            }
        }
        Iterator iterator = folderSet.iterator();
        int index = 0;
        while (iterator.hasNext())
        {
            String extractedFolder = (String) iterator.next();
            ListItem newFolderItem = new ListItem(index, extractedFolder, currentPath);
            index++;
            // An entry counts as media when currentPath plus its name is itself one of the stored
            // paths, and its subtitle becomes that path's id. All other entries go to subfolders.
            if (isMediaFolder(currentPath + extractedFolder))
            {
                newFolderItem.setSubtitle((String) MainActivity.folderIdMap.get(currentPath + extractedFolder));
                mediaFolders.add(newFolderItem);
            }
            else
            {
                subfolders.add(newFolderItem);
            }
        }
        FolderComparator folderComparator = new FolderComparator(this);
        Collections.sort(subfolders, folderComparator);
        Collections.sort(mediaFolders, folderComparator);
        int mediaFolderSize = mediaFolders.size();
        for (int f = 0; f < mediaFolderSize; f++)
        {
            ListItem currentFolder = (ListItem) mediaFolders.get(f);
            currentNames.add(currentFolder.getSubtitle());
        }
        // Subfolders come before media entries, and each group is sorted by FolderComparator on
        // its own.
        displayItems.addAll(subfolders);
        displayItems.addAll(mediaFolders);
        if (folderAdapter != null)
        {
            folderAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(int position) {
        if (actionMode != null) {
            updateSelection(position);
        }
    }

    @Override
    public boolean onItemLongClick(int position)
    {
        if (actionMode == null)
        {
            actionMode = ((android.support.v7.app.AppCompatActivity) getActivity())
                    .startSupportActionMode(actionCallback);
        }
        updateSelection(position);
        return true;
    }

    /**
     * When the count drops to zero the action mode is finished. Otherwise the title shows the
     * count and invalidate refreshes the mode's menu.
     */
    private void updateSelection(int position)
    {
        folderAdapter.toggleSelection(position);
        int selectedNo = folderAdapter.getSelectedItemCount();
        if (selectedNo == 0) {
            actionMode.finish();

        } else {
            actionMode.setTitle(
                    String.valueOf(selectedNo) + getString(R.string.n_items_selected_toast));
            actionMode.invalidate();
        }
    }

    /**
     * Returns every stored full path starting with the given prefix at any depth, not only direct
     * children. It loops up to folderCount as set by the last refreshList.
     */
    public HashSet findSubfolders(String currentPath)
    {
        HashSet newFolderSet = new HashSet();
        for (int f = 0; f < folderCount; f++)
        {
            String folder = (String) folderPaths.get(f);
            if (folder.indexOf(currentPath) == 0)
            {
                newFolderSet.add(folder);
            }
        }
        return newFolderSet;
    }

    public boolean isMediaFolder(String folder)
    {

        // True only when folderIdMap holds a non-null id for this exact path.
        if (MainActivity.folderIdMap.get(folder) == null)
        {
            return false;
        }
        else
        {
            return true;
        }
    }
}
