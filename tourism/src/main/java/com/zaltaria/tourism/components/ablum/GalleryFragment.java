/*
 * Hosts the gallery grid and builds a GalleryAdapter over its constructor's lists when its view is
 * created. The lists are held by reference, so the activity changes them and calls reload to
 * refresh the grid. reload with a list instead replaces the contents of the existing data list in
 * place. The click listener must be set before the view is created, because onCreateView is the
 * only place it is applied.
 */
package com.zaltaria.tourism.components.ablum;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.components.fragments.BaseFragment;

import java.util.ArrayList;

/**
 * Lint would reject the constructors that take arguments, since fragments are expected to be
 * created with an empty constructor.
 */
@SuppressLint("ValidFragment")
public class GalleryFragment extends BaseFragment {
    private ArrayList<GalleryInfo> dataSource;
    private ArrayList<GalleryInfo> selectedSource;
    private GridView ablumView;
    private GalleryAdapter galleryAdapter;
    private AdapterView.OnItemClickListener onItemClickListener;

    /**
     * Starts with an empty data list and an empty selection.
     */
    public GalleryFragment() {
        this(new ArrayList<GalleryInfo>());
    }

    public GalleryFragment(ArrayList<GalleryInfo> dataSource) {
        this.dataSource = dataSource;
        selectedSource = new ArrayList<>();
    }

    public GalleryFragment(ArrayList<GalleryInfo> dataSource, ArrayList<GalleryInfo> selectedSource) {
        this.dataSource = dataSource;
        this.selectedSource = selectedSource;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ablum, null);
        ablumView = (GridView) rootView.findViewById(R.id.gv_ablum);
        galleryAdapter = new GalleryAdapter(getActivity(), dataSource, getColumnWidth(), selectedSource);
        ablumView.setAdapter(galleryAdapter);
        // setOnItemClickListener called after this point does not reach the grid.
        ablumView.setOnItemClickListener(onItemClickListener);
        return rootView;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void reload() {
        // Before onCreateView the adapter is null and nothing happens; the adapter reads the lists
        // as they are when it is created.
        if (galleryAdapter != null) {
            galleryAdapter.notifyDataSetChanged();
        }
    }

    public void reload(ArrayList<GalleryInfo> newDataSource) {
        // Copies into the existing list so the adapter, which holds that list by reference, sees
        // the new items.
        dataSource.clear();
        dataSource.addAll(newDataSource);
        reload();
    }

    private int getColumnWidth() {
        int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        int columns = screenWidth / getResources().getDimensionPixelOffset(R.dimen.ablum_colum_width);
        int middleSpace = getResources().getDimensionPixelOffset(R.dimen.ablum_colum_space);
        // Example: a 1080 px screen with a 350 px column width gives 3 columns; with 10 px spacing
        // the width is (1080 - 20) / 3 = 353. A screen narrower than one column makes columns 0
        // and the division throws.
        return (screenWidth - middleSpace * (columns - 1)) / columns;
    }
}
